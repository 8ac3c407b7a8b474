/*
 * Robolectric tests of smaller app rules: RecipeAdapter's name filter, FlowLayout's wrapping into
 * lines, tag entry in TagsDialogFragment and the drawer's tag rows. The static helpers build the
 * inputs (recipe objects, attribute sets, child views) and turn the results into plain strings, so
 * each assertion compares simple lists.
 */
package com.belraria.recipestash.android;

import static com.belraria.recipestash.android.RecipeDetailsTest.tagTexts;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RulesTest extends AppTestCase {

  /**
   * A size-0 spec in UNSPECIFIED mode, which lets the layout choose its own size along that axis.
   */
  static final int ANY = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

  @Test
  public void filterMatchesNamesIgnoringCase() {
    RecipeAdapter adapter = new RecipeAdapter(Arrays.asList(recipe("Apple pie"), recipe("Bread"), recipe("Pie crust")));
    assertEquals(Arrays.asList("Apple pie", "Pie crust"), filter(adapter, "PIE"));
    assertEquals(Arrays.asList("Apple pie", "Bread", "Pie crust"), filter(adapter, ""));
  }

  @Test
  public void flowLayoutPlacesChildrenInLines() {
    FlowLayout row = new FlowLayout(app, attrs(R.attr.horizontalSpacing, "10px", R.attr.verticalSpacing, "10px"));
    View[] kids = addChildren(row, 4, 40, 20);
    ((FlowLayoutParams) kids[3].getLayoutParams()).newLine = true;
    layOut(row, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), ANY);
    // 40 + 10 + 40 fits in 100; the third would end at 140 and wraps; the fourth asks for a new line.
    assertEquals(Arrays.asList("0,0", "50,0", "0,30", "0,60"), positions(kids));
    // Three lines of 20 with two gaps of 10 between them: 20 + 10 + 20 + 10 + 20 = 80.
    assertEquals(80, row.getMeasuredHeight());

    // Vertical, with no spacing set. In a column 50 high, two children of 20 fit, at tops 0 and
    // 20. The third would end at 60, so it starts a new column at the first column's width, 30.
    FlowLayout column = new FlowLayout(app, attrs(R.attr.orientation, "vertical"));
    kids = addChildren(column, 3, 30, 20);
    layOut(column, ANY, MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
    assertEquals(Arrays.asList("0,0", "0,20", "30,0"), positions(kids));
  }

  @Test
  public void tagIsAddedWhenSpaceFollowsText() {
    MainActivity activity = launchMain();
    TagsDialogFragment.newInstance("[]").show(activity.getSupportFragmentManager(), null);
    waitFor("tags dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    EditText input = (EditText) dialog.findViewById(R.id.tags_edit);
    FlowLayout tags = (FlowLayout) dialog.findViewById(R.id.tags_container);

    // When the whole text is set at once, none of these three values produces a tag, and the empty
    // tag container stays GONE.
    input.setText("soup");
    input.setText(" stew ");
    input.setText(" ");
    assertEquals(Collections.emptyList(), tagTexts(tags));
    assertEquals(View.GONE, tags.getVisibility());

    input.setText("soup");
    // Appending a space after "soup" turns the word into a tag, shows the container and empties
    // the input.
    input.append(" ");
    assertEquals(Arrays.asList("soup"), tagTexts(tags));
    assertEquals(View.VISIBLE, tags.getVisibility());
    assertEquals("", input.getText().toString());

    // Entering "soup " again empties the input but leaves a single "soup", so the repeated tag is
    // not added a second time.
    input.setText("soup ");
    assertEquals(Arrays.asList("soup"), tagTexts(tags));
    assertEquals("", input.getText().toString());
  }

  @Test
  public void drawerListsSortedTagsAfterRecipes() {
    MainActivity activity = launchMain();
    // The object with no fields adds no tags. The expected rows are one reading "Recipes",
    // followed by the tags of all recipes in sorted order.
    activity.setDrawerTags(Arrays.asList(recipe("A", "soup", "beef"), new ParseObject("Recipes"), recipe("C", "apple")));
    assertEquals(Arrays.asList("Recipes", "apple", "beef", "soup"), drawerRows(activity));

    // A recipe with an empty tag array leaves only the "Recipes" row, so tags from the earlier
    // call are replaced rather than kept.
    activity.setDrawerTags(Arrays.asList(recipe("B"), new ParseObject("Recipes")));
    assertEquals(Arrays.asList("Recipes"), drawerRows(activity));
  }

  static ParseObject recipe(String name, String... tags) {
    ParseObject recipe = new ParseObject("Recipes");
    recipe.put("name", name);
    recipe.put("tags", new JSONArray(Arrays.asList(tags)));
    return recipe;
  }

  /** Filters as the search box does, and waits for the result to reach the main thread. */
  static List<String> filter(RecipeAdapter adapter, String query) {
    // A one-element array, because the lambda can only change state reached through an effectively
    // final variable; the listener sets it once filtering has finished.
    boolean[] done = {false};
    adapter.getFilter().filter(query, count -> done[0] = true);
    waitFor("filter " + query, () -> done[0]);
    List<String> names = new ArrayList<>();
    for (Object recipe : adapter.filteredRecipes) names.add(((ParseObject) recipe).getString("name"));
    return names;
  }

  static AttributeSet attrs(Object... pairs) {
    org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
    // Pairs must alternate an attribute id (Integer) and its value (String). An odd length throws
    // at pairs[i + 1], and a wrong type throws ClassCastException.
    for (int i = 0; i < pairs.length; i += 2) builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
    return builder.build();
  }

  View[] addChildren(FlowLayout layout, int count, int width, int height) {
    View[] kids = new View[count];
    for (int i = 0; i < count; i++) {
      kids[i] = new View(app);
      layout.addView(kids[i], new FlowLayoutParams(width, height));
    }
    return kids;
  }

  static void layOut(FlowLayout layout, int widthSpec, int heightSpec) {
    layout.measure(widthSpec, heightSpec);
    // The view is laid out at the origin with its measured size, so each child's left and top are
    // the offsets that positions reports.
    layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
  }

  static List<String> positions(View[] kids) {
    List<String> at = new ArrayList<>();
    for (View kid : kids) at.add(kid.getLeft() + "," + kid.getTop());
    return at;
  }
}
