/*
 * Robolectric tests of MainActivity's recipe list, built on AppTestCase helpers. Each test signs a
 * user in or stores a session token, saves recipes, launches the activity and polls with waitFor
 * until the expected rows, texts or dialogs appear. Row names are sorted before comparing because
 * the tests do not fix their display order. One test calls RecipesFindCallback directly, with a
 * LoginCallback2 built by hand, to feed it an error and then a result that arrives after the list
 * fragment is gone.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecipeListTest extends AppTestCase {

  /**
   * Sorts a copy, so the list the caller read from the screen keeps its order.
   */
  private static List<String> sorted(List<String> names) {
    List<String> copy = new ArrayList<>(names);
    Collections.sort(copy);
    return copy;
  }

  @Test
  public void storedSessionIsRestoredAndRecipesListed() throws Exception {
    // This recipe belongs to a first signed-in user; the assertion below expects only the second
    // user's two recipes, so this one must not be listed.
    saveRecipe(signedInUser(), "Someone else's soup");
    ParseUser user = signedInUser();
    saveRecipe(user, "Beef stew");
    saveRecipe(user, "Apple pie");

    MainActivity activity = launchMain();
    assertEquals(Arrays.asList("Apple pie", "Beef stew"), sorted(waitForNames(activity, 2)));
  }

  @Test
  public void userWithoutRecipesSeesEmptyText() throws Exception {
    signedInUser();
    MainActivity activity = launchMain();
    TextView empty = (TextView) activity.findViewById(R.id.main_empty_text);
    // The empty text counts as shown once its alpha reaches 1, so the wait polls alpha rather than
    // visibility.
    waitFor("the empty text", () -> empty.getAlpha() == 1f);
    assertTrue(shownNames(activity).isEmpty());
  }

  @Test
  public void invalidStoredSessionShowsProblemThenSignIn() {
    // The app must reject this stored token: launching with it is expected to bring up the
    // problem_logging_in dialog.
    prefs().edit().putString(app.getString(R.string.session_token), "r:not-a-session").apply();
    MainActivity activity = launchMain();
    waitFor("the problem dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.problem_logging_in),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

    // Confirming the dialog must lead to the sign-in screen, which is recognised by its
    // parse_login_button view.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor("sign-in screen", () -> activity.findViewById(R.id.parse_login_button) != null);
  }

  @Test
  public void failedQueryShowsItsErrorAndLateResultIsDropped() throws Exception {
    saveRecipe(signedInUser(), "Apple pie");
    MainActivity activity = launchMain();
    waitForNames(activity, 1);
    FragmentManager fm = activity.getSupportFragmentManager();
    RecipeListFragment list = (RecipeListFragment) fm.findFragmentById(R.id.container);
    // Built around the live list fragment, fragment manager and preferences, so the callbacks
    // below work on the screen the activity is showing.
    LoginCallback2 session = new LoginCallback2(list, fm, prefs());
    TextView empty = (TextView) activity.findViewById(R.id.main_empty_text);
    ProgressBar loading = (ProgressBar) activity.findViewById(R.id.main_loading);

    // What the SDK hands the query's callback when the phone is offline.
    new RecipesFindCallback(session, empty, loading).done(null, new ParseException(ParseException.CONNECTION_FAILED, "i/o failure"));
    waitFor("the error", () -> empty.getAlpha() == 1f);
    assertEquals(app.getString(R.string.recipes_not_loaded, "i/o failure"), empty.getText().toString());

    // An answer that comes after the list was left.
    fm.beginTransaction().remove(list).commit();
    fm.executePendingTransactions();
    new RecipesFindCallback(session, empty, loading).done(new ArrayList<>(), null);
  }

  @Test
  public void searchFiltersByNameInAnyCaseAndTapOpensShownRecipe() throws Exception {
    ParseUser user = signedInUser();
    saveRecipe(user, "Beef stew");
    saveRecipe(user, "Apple pie");
    saveRecipe(user, "Cherry Pie");
    MainActivity activity = launchMain();
    waitForNames(activity, 3);

    SearchView search = (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.action_search));
    // With submit false the filter has to follow the typed text alone; "PIE" in capitals must
    // still match both pies and drop "Beef stew".
    search.setQuery("PIE", false);
    List<String> names = sorted(waitForNames(activity, 2));
    assertEquals(Arrays.asList("Apple pie", "Cherry Pie"), names);

    // The name is read from row 1 before the tap, so the check holds whatever order the rows are
    // in.
    String tapped = shownNames(activity).get(1);
    tapRow(activity, 1);
    waitFor("the recipe's details", () -> activity.findViewById(R.id.details_name) != null);
    assertEquals(tapped, ((TextView) activity.findViewById(R.id.details_name)).getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.details_name).getVisibility());
  }
}
