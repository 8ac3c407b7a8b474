/*
 * Opens saved recipes from the main list and checks the details screen: its fields, the share
 * intent, delete with confirmation, the tags dialog and a recreate. Recipes are saved through
 * saveRecipe and sometimes changed before the screen starts. openDetails taps a row by name and
 * waits until the name and ingredients are shown. Backend results are read with count, which
 * queries the server rather than fetching. Dialogs are found through ShadowAlertDialog, which is
 * reset before a dialog that must be the latest.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RecipeDetailsTest extends AppTestCase {

  @Test
  public void showsTappedRecipe() throws Exception {
    ParseUser user = signedInUser();
    ParseObject pie = saveRecipe(user, "Apple pie");
    // With an image address set, details_image is shown; Bread keeps the empty image from
    // saveRecipe and has it hidden.
    pie.put("image", "http://127.0.0.1:9/pie.png");
    pie.save();
    ParseObject bread = saveRecipe(user, "Bread");
    // An empty directions list makes the directions header hide.
    bread.put("directions", new JSONArray());
    bread.save();
    MainActivity activity = launchMain();

    // Two recipes are listed, and the tapped row is looked up by name rather than by position.
    openDetails(activity, 2, "Apple pie");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.details_image).getVisibility());
    assertEquals("http://example.com/Apple-pie", text(activity, R.id.details_link));
    // Ingredients are shown as bullet lines and directions are separated by a blank line; trim
    // drops the surrounding whitespace.
    assertEquals("\u2022 2 eggs\n\u2022 1 cup flour", text(activity, R.id.details_ingredients).trim());
    assertEquals("Mix.\n\nBake.", text(activity, R.id.details_directions).trim());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.details_directions_header).getVisibility());

    // Back returns to the list, where Bread is then found and opened.
    activity.onBackPressed();
    openDetails(activity, 2, "Bread");
    assertEquals(View.GONE, activity.findViewById(R.id.details_image).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.details_directions_header).getVisibility());
  }

  @Test
  public void shareCarriesWholeRecipe() throws Exception {
    saveRecipe(signedInUser(), "Apple pie");
    MainActivity activity = launchMain();
    // The details text is built in the background; here it is held back until the menu exists.
    PausedExecutorService background = new PausedExecutorService();
    // The AsyncTask work is queued on this executor and runs only at runAll, after the share item
    // is present.
    ShadowPausedAsyncTask.overrideExecutor(background);
    tapRow(activity, waitForNames(activity, 1).indexOf("Apple pie"));
    waitFor("menu", () -> menu(activity).findItem(R.id.details_action_share) != null);
    background.runAll();
    waitFor("the details text", () -> !text(activity, R.id.details_ingredients).isEmpty());

    Intent share = menu(activity).findItem(R.id.details_action_share).getIntent();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The share text is the name, the link, the ingredients each after " - ", then the directions
    // separated by blank lines.
    assertEquals("Apple pie\n\nhttp://example.com/Apple-pie\n\n - 2 eggs\n - 1 cup flour\n\n\nMix.\n\nBake.\n\n",
        share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void openRecipeSurvivesTurningThePhone() throws Exception {
    saveRecipe(signedInUser(), "Apple pie");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    openDetails(controller.get(), 1, "Apple pie");
    // After recreate, the list must be shown again with its one recipe.
    controller.recreate();
    waitForNames(controller.get(), 1);
  }

  @Test
  public void deleteAsksThenDeletesOnBackend() throws Exception {
    String id = saveRecipe(signedInUser(), "Apple pie").getObjectId();
    MainActivity activity = launchMain();
    openDetails(activity, 1, "Apple pie");

    // The negative button keeps the recipe: after the pause the backend still counts one row with
    // that id.
    confirmDelete(activity, DialogInterface.BUTTON_NEGATIVE);
    // A queued delete reaches the local backend well within this time.
    settle();
    assertEquals(1, count(id));

    confirmDelete(activity, DialogInterface.BUTTON_POSITIVE);
    // The positive button deletes it; the wait polls count until the row is gone.
    waitFor("recipe deleted on the backend", () -> count(id) == 0);
  }

  @Test
  public void tagsDialogEditsAndSavesTags() throws Exception {
    String id = saveRecipe(signedInUser(), "Apple pie", "dessert").getObjectId();
    MainActivity activity = launchMain();
    openDetails(activity, 1, "Apple pie");
    menu(activity).performIdentifierAction(R.id.details_action_tags, 0);
    waitFor("tags dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    EditText input = (EditText) dialog.findViewById(R.id.tags_edit);
    FlowLayout tags = (FlowLayout) dialog.findViewById(R.id.tags_container);

    // Each text ending in a space becomes a tag chip in the FlowLayout, added after the existing
    // dessert.
    input.setText("soup ");
    input.setText("stew ");
    assertEquals(Arrays.asList("dessert", "soup", "stew"), tagTexts(tags));
    // Clicking a chip removes it; stew at index 2 goes first, so dessert is still at index 0 for
    // the second click.
    tags.getChildAt(2).performClick();
    tags.getChildAt(0).performClick();
    assertEquals(Arrays.asList("soup"), tagTexts(tags));

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor("dialog closed", () -> !dialog.isShowing());
    // The drawer already lists only soup after the Recipes row, while the backend may take longer,
    // hence the wait after it.
    assertEquals(Arrays.asList("Recipes", "soup"), drawerRows(activity));
    waitFor("tags saved on the backend",
        () -> count(id, "soup") == 1 && count(id, "dessert") == 0);
  }

  static void openDetails(MainActivity activity, int count, String name) {
    // indexOf gives -1 for a missing name, so getChildAt in tapRow returns null and the tap
    // throws.
    tapRow(activity, waitForNames(activity, count).indexOf(name));
    waitFor("details of " + name, () -> name.equals(text(activity, R.id.details_name))
        && !text(activity, R.id.details_ingredients).isEmpty());
  }

  static String text(MainActivity activity, int id) {
    TextView view = (TextView) activity.findViewById(id);
    // Gives empty text when the view is not on screen, so waits can poll before the details exist.
    return view == null ? "" : view.getText().toString();
  }

  static void confirmDelete(MainActivity activity, int button) {
    // Reset first, so the dialog read below is the delete prompt and not an earlier one.
    ShadowAlertDialog.reset();
    menu(activity).performIdentifierAction(R.id.details_action_delete, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Delete this recipe?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(button).performClick();
    waitFor("dialog closed", () -> !dialog.isShowing());
  }

  static List<String> tagTexts(FlowLayout tags) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < tags.getChildCount(); i++) texts.add(((TextView) tags.getChildAt(i)).getText().toString());
    return texts;
  }

  /**
   * Counts on the server: the SDK keeps one object per id, so a fetched recipe would still show
   * the app's unsaved changes.
   */
  static int count(String id, String... tags) {
    ParseQuery<ParseObject> query = ParseQuery.getQuery("Recipes").whereEqualTo("objectId", id);
    // whereContainsAll matches only rows holding every listed tag; with no tags the query counts
    // by id alone.
    if (tags.length > 0) query.whereContainsAll("tags", Arrays.asList(tags));
    try {
      return query.count();
    } catch (ParseException e) {
      throw new AssertionError(e);
    }
  }
}
