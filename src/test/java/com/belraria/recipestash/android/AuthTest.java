/*
 * Drives the sign-in screen of MainActivity against the backend: sign-up, a log-in with a wrong
 * and then a right password, a password-reset request and the Facebook button. Each test launches
 * the main screen, waits for the log-in button, types into the two fields and clicks a button. It
 * then checks which fragment sits in the container and what session token is stored in the
 * preferences. Accounts made through the SDK are logged out again in existingUser, so the app
 * starts signed out.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.parse.ParseUser;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTestCase {

  private static void type(MainActivity activity, String username, String password) {
    ((EditText) activity.findViewById(R.id.login_username_input)).setText(username);
    ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
  }

  private static Fragment shown(MainActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private static MainActivity signInScreen() {
    MainActivity activity = launchMain();
    waitFor("sign-in screen", () -> activity.findViewById(R.id.parse_login_button) != null);
    return activity;
  }

  /**
   * Signing up through the SDK leaves that user current; logOut clears it before the app is
   * launched.
   */
  private static String existingUser(String password) throws Exception {
    ParseUser user = newUser(password);
    ParseUser.logOut();
    return user.getUsername();
  }

  @Test
  public void signUpStoresSessionAndOpensList() {
    MainActivity activity = signInScreen();
    // nanoTime gives each run a fresh username.
    type(activity, "new" + System.nanoTime(), "pw1");
    activity.findViewById(R.id.parse_signup_button).performClick();

    waitFor("the recipe list", () -> shown(activity) instanceof RecipeListFragment);
    // A stored token starting with r: shows that the session was saved on sign-up.
    assertTrue(storedToken().startsWith("r:"));
  }

  @Test
  public void logInRefusesWrongPasswordThenOpensList() throws Exception {
    String username = existingUser("right");
    MainActivity activity = signInScreen();

    type(activity, username, "wrong");
    activity.findViewById(R.id.parse_login_button).performClick();
    // A failed log-in shows the backend's error text as a toast, keeps the sign-in fragment and
    // stores no token.
    waitFor("the reason", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
    assertTrue(shown(activity) instanceof AuthFragment);
    assertEquals("", storedToken());

    type(activity, username, "right");
    activity.findViewById(R.id.parse_login_button).performClick();
    waitFor("the recipe list", () -> shown(activity) instanceof RecipeListFragment);
    assertTrue(storedToken().startsWith("r:"));
  }

  @Test
  public void passwordResetMailIsWrittenForTypedName() throws Exception {
    String username = existingUser("pw");
    MainActivity activity = signInScreen();
    type(activity, username, "");
    activity.findViewById(R.id.parse_login_help).performClick();

    // The reset mail is looked for as a file in the local backend's mail folder, matched by the
    // username in double quotes.
    File mail = new File("stubs/parse-server/mail");
    waitFor("the reset mail", () -> {
      File[] files = mail.listFiles();
      // listFiles gives null while the folder does not exist yet, which counts as not found.
      if (files == null) return false;
      for (File file : files) {
        try {
          if (new String(Files.readAllBytes(file.toPath())).contains("\"" + username + "\"")) return true;
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }
      return false;
    });
  }

  @Test
  public void facebookLogInIsRefused() {
    MainActivity activity = signInScreen();
    activity.findViewById(R.id.facebook_login).performClick();
    // Nothing is shown when this fails, so settle waits a fixed time before the checks that the
    // screen and token are unchanged.
    settle();
    assertTrue(shown(activity) instanceof AuthFragment);
    assertEquals("", storedToken());
  }
}
