/*
 * Checks the navigation drawer's tag rows and how picking one filters the recipe list. Three
 * tagged recipes are saved, and the main screen is built through a controller that is kept so it
 * can be recreated. Rows are picked by position through performItemClick.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DrawerTest extends AppTestCase {

  /**
   * performItemClick with a null view picks the row at that position as a tap would, passing the
   * position as its id too.
   */
  private static void pick(MainActivity activity, int position) {
    ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    drawer.performItemClick(null, position, position);
  }

  /**
   * Names are sorted before comparing, so the list's own order does not matter.
   */
  private static List<String> sortedNames(MainActivity activity, int count) {
    List<String> names = new ArrayList<>(waitForNames(activity, count));
    Collections.sort(names);
    return names;
  }

  @Test
  public void tagListsOnlyItsRecipesAndRecipesListsAllAgain() throws Exception {
    ParseUser user = signedInUser();
    saveRecipe(user, "Cherry pie", "dessert");
    saveRecipe(user, "Beef stew", "dinner");
    saveRecipe(user, "Apple pie", "dessert", "baking");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    waitForNames(activity, 3);
    waitFor("the drawer's tags", () -> drawerRows(activity).size() == 5);
    // The Recipes row comes first; a tag used by two recipes appears twice, as the tag rows are
    // sorted but not made unique.
    assertEquals(Arrays.asList("Recipes", "baking", "dessert", "dessert", "dinner"), drawerRows(activity));

    // Position 2 is the first dessert row, which leaves the two pies.
    pick(activity, 2);
    assertEquals(Arrays.asList("Apple pie", "Cherry pie"), sortedNames(activity, 2));

    pick(activity, 0);
    assertEquals(Arrays.asList("Apple pie", "Beef stew", "Cherry pie"), sortedNames(activity, 3));

    // Turning the phone while a tag is picked brings the screen back before the tags are loaded.
    pick(activity, 2);
    waitForNames(activity, 2);
    controller.recreate();
    waitFor("the list after turning", () -> !shownNames(controller.get()).isEmpty());
  }
}
