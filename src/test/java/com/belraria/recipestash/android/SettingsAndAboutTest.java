/*
 * Robolectric tests of two menu actions in MainActivity. In settings, the first row logs the user
 * out and starts MainActivity again at the sign-in screen; about shows the about text in a dialog.
 * Robolectric only records a started activity, so its intent is taken from the shadow and built by
 * hand.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsAndAboutTest extends AppTestCase {

  private static void chooseMenuItem(MainActivity activity, int id) {
    // Waits because the menu item may not exist yet right after launch.
    waitFor("the menu", () -> menu(activity).findItem(id) != null);
    menu(activity).performIdentifierAction(id, 0);
  }

  @Test
  public void logOutClearsSessionAndReopensSignIn() throws Exception {
    signedInUser();
    MainActivity main = launchMain();
    chooseMenuItem(main, R.id.action_settings);
    Intent settingsIntent = shadowOf(main).getNextStartedActivity();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();

    settings.getListView().performItemClick(null, 0, 0);

    // Log-out is expected to leave the stored token empty, finish settings and start MainActivity
    // anew.
    assertEquals("", storedToken());
    assertTrue(settings.isFinishing());
    Intent next = shadowOf(settings).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity reopened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    waitFor("sign-in screen", () -> reopened.findViewById(R.id.parse_login_button) != null);
  }

  @Test
  public void aboutShowsAboutText() {
    MainActivity main = launchMain();
    chooseMenuItem(main, R.id.action_about);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.about_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }
}
