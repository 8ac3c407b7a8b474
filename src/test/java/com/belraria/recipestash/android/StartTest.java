/*
 * Robolectric tests of what MainActivity shows at launch: the AuthFragment sign-in screen in
 * R.id.container when no session is stored, and the signed-in user's recipes when one is.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.parse.ParseUser;

import org.junit.Test;

public class StartTest extends AppTestCase {

  @Test
  public void withoutStoredSessionShowsSignIn() {
    MainActivity activity = launchMain();
    waitFor("sign-in screen", () -> activity.findViewById(R.id.parse_login_button) != null);
    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
    assertTrue(shown instanceof AuthFragment);
  }

  @Test
  public void withStoredSessionShowsRecipeList() throws Exception {
    ParseUser user = signedInUser();
    saveRecipe(user, "Apple pie");
    MainActivity activity = launchMain();
    // One saved recipe gives exactly one row, holding its name.
    assertEquals("Apple pie", waitForNames(activity, 1).get(0));
  }
}
