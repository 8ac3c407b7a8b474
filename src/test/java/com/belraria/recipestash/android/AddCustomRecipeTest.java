/*
 * Drives the custom-recipe form on the main screen under Robolectric and checks what reaches the
 * backend. The first test signs a user in, opens the form from the floating button and presses
 * save twice: once with nothing typed and once with a filled form. It then reads the stored fields
 * back through AddRecipeActivityTest.recipesOf. The static helpers find the form's fields,
 * ingredient rows and save item by id, so they only work once the form fragment is in the
 * container. The second test sets the fragment's private idCounter through reflection and reads
 * two ids from nextViewId.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddCustomRecipeTest extends AppTestCase {

  /**
   * Returns null when no view with that id is on screen; a view of another type makes the cast
   * throw.
   */
  static EditText field(MainActivity activity, int id) {
    return (EditText) activity.findViewById(id);
  }

  /**
   * Each child of acr_ingredients is a row holding its own aci_ingredient field, so the row is
   * picked by index and the field is looked up inside it. An index past the last row makes
   * getChildAt return null and the call throw.
   */
  static EditText ingredientRow(MainActivity activity, int index) {
    ViewGroup rows = (ViewGroup) activity.findViewById(R.id.acr_ingredients);
    return (EditText) rows.getChildAt(index).findViewById(R.id.aci_ingredient);
  }

  static void save(MainActivity activity) {
    // Presses the save item through the toolbar menu as a tap would, so the item must already be
    // in the menu, which the test waits for first.
    menu(activity).performIdentifierAction(R.id.action_save, 0);
  }

  /**
   * True only when the container holds AddCustomRecipeFragment and its name field can also be
   * found in the activity.
   */
  static boolean formShown(MainActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddCustomRecipeFragment
        && activity.findViewById(R.id.acr_name) != null;
  }

  @Test
  public void typedRecipeIsSavedForTheUserAndNeedsAName() throws Exception {
    ParseUser user = signedInUser();
    MainActivity activity = launchMain();
    // Waits until the empty-list text is fully shown, with alpha exactly 1, before tapping the
    // button.
    waitFor("the empty list", () -> activity.findViewById(R.id.main_empty_text).getAlpha() == 1f);
    activity.findViewById(R.id.fab).performClick();
    waitFor("the form and its save item", () -> formShown(activity)
        && menu(activity).findItem(R.id.action_save) != null);

    // Saving with a blank name must show the invalid_recipe toast and leave the form in place.
    save(activity);
    assertEquals(app.getString(R.string.invalid_recipe), ShadowToast.getTextOfLatestToast());
    assertTrue(formShown(activity));

    field(activity, R.id.acr_name).setText("Pancakes");
    ingredientRow(activity, 0).setText("2 eggs");
    ingredientRow(activity, 1).setText("1 cup milk");
    // Three rows exist after two are filled, so the form keeps a row beyond the typed ones; the
    // save below stores only the two non-empty rows.
    assertEquals(3, ((ViewGroup) activity.findViewById(R.id.acr_ingredients)).getChildCount());
    // The directions are typed as one text, and the save splits them at the newline into the list
    // Mix., Fry.
    field(activity, R.id.acr_directions).setText("Mix.\nFry.");
    save(activity);

    // The save finishes in the background, so the test polls the backend until a recipe appears.
    waitFor("the saved recipe", () -> !AddRecipeActivityTest.recipesOf(user).isEmpty());
    // The blank name saved nothing: the one recipe is the one typed.
    List<ParseObject> saved = AddRecipeActivityTest.recipesOf(user);
    assertEquals(1, saved.size());
    assertEquals("Pancakes", saved.get(0).getString("name"));
    assertEquals(Arrays.asList("2 eggs", "1 cup milk"), saved.get(0).getList("ingredients"));
    assertEquals(Arrays.asList("Mix.", "Fry."), saved.get(0).getList("directions"));
    // A form without tags still stores an empty tags list rather than no list.
    assertEquals(Collections.emptyList(), saved.get(0).getList("tags"));
  }

  @Test
  public void nextViewIdWrapsBackToOne() throws Exception {
    // idCounter is a private static AtomicInteger, so it is read with a null instance after
    // setAccessible.
    Field counter = AddCustomRecipeFragment.class.getDeclaredField("idCounter");
    counter.setAccessible(true);
    ((AtomicInteger) counter.get(null)).set(0x00ffffff);
    // With the counter set to 0x00ffffff, nextViewId returns that value once, and the next call
    // starts again at 1 instead of going higher.
    assertEquals(0x00ffffff, AddCustomRecipeFragment.nextViewId());
    assertEquals(1, AddCustomRecipeFragment.nextViewId());
  }
}
