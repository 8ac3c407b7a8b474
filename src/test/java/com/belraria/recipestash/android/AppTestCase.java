package com.belraria.recipestash.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the local Parse backend (stubs/parse-server), which the
 * README's test command starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  Application app;

  @Before
  public void grantPermissions() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    // The host's quirk, not the app's: appcompat's TintResources loads the spinner's drawable class
    // outside Robolectric's sandbox. One spinner made from the app context caches it from inside.
    new ProgressBar(app);
  }

  @After
  public void resetParse() {
    ParseUser.logOutInBackground();
    ParseReset.reset();
  }

  /** Lets the main thread run, as a phone would, until the condition holds or 30 s pass. */
  static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Lets a request that shows nothing when it fails run its course. */
  static void settle() {
    long end = System.currentTimeMillis() + 3000;
    waitFor("a pause", () -> System.currentTimeMillis() > end);
  }

  SharedPreferences prefs() {
    return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
  }

  String storedToken() {
    return prefs().getString(app.getString(R.string.session_token), "");
  }

  /** A new account on the backend, signed up through the SDK. */
  static ParseUser newUser(String password) throws Exception {
    ParseUser user = new ParseUser();
    user.setUsername("cook" + System.nanoTime());
    user.setPassword(password);
    user.signUp();
    return user;
  }

  /** A new account whose session is stored as sign-in stores it. */
  ParseUser signedInUser() throws Exception {
    ParseUser user = newUser("secret");
    prefs().edit().putString(app.getString(R.string.session_token), user.getSessionToken()).apply();
    return user;
  }

  static ParseObject saveRecipe(ParseUser owner, String name, String... tags) throws Exception {
    ParseObject recipe = new ParseObject("Recipes");
    recipe.put("username", owner.getUsername());
    recipe.put("name", name);
    recipe.put("image", "");
    recipe.put("link", "http://example.com/" + name.replace(' ', '-'));
    recipe.put("ingredients", new JSONArray(Arrays.asList("2 eggs", "1 cup flour")));
    recipe.put("directions", new JSONArray(Arrays.asList("Mix.", "Bake.")));
    recipe.put("tags", new JSONArray(Arrays.asList(tags)));
    recipe.save();
    return recipe;
  }

  static MainActivity launchMain() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The menu of the main screen's toolbar, which the app uses as its action bar. */
  static Menu menu(MainActivity activity) {
    return ((Toolbar) activity.findViewById(R.id.main_actionbar)).getMenu();
  }

  static RecyclerView recipeList(MainActivity activity) {
    return (RecyclerView) activity.findViewById(R.id.recipe_list);
  }

  /** The recipe names that the list shows, top to bottom. */
  static List<String> shownNames(MainActivity activity) {
    RecyclerView list = recipeList(activity);
    List<String> names = new ArrayList<>();
    if (list == null || list.getVisibility() != View.VISIBLE) return names;
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.template_recipe_title)).getText().toString());
    }
    return names;
  }

  static List<String> waitForNames(MainActivity activity, int count) {
    waitFor(count + " recipes in the list", () -> shownNames(activity).size() == count);
    return shownNames(activity);
  }

  /** The rows of the drawer's list, top to bottom. */
  static List<String> drawerRows(MainActivity activity) {
    ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    ListAdapter adapter = drawer.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      rows.add(((TextView) adapter.getView(i, null, drawer).findViewById(R.id.drawer_text)).getText().toString());
    }
    return rows;
  }

  /** A finger's tap on the row at the given place in the list. */
  static void tapRow(MainActivity activity, int index) {
    RecyclerView list = recipeList(activity);
    View row = list.getChildAt(index);
    float x = row.getLeft() + 5;
    float y = row.getTop() + 5;
    long now = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }
}
