/*
 * Tests AddRecipeActivity, the screen that receives shared text, fetches the linked page and turns
 * it into a recipe. Each test starts two loopback servers: an HTTP server with a recipe page and a
 * page without one, and a plain socket that never replies, so a fetch from it stays pending. The
 * share helper builds the activity from an ACTION_SEND intent. The tests then wait for the preview
 * or a dialog, press save through the toolbar menu and read the stored recipe back with recipesOf.
 * The parse helper skips the network and feeds HTML straight into parseRecipe to test the per-site
 * rules and the schema.org case.
 */
package com.belraria.recipestash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddRecipeActivityTest extends AppTestCase {

  /**
   * A page with schema.org microdata: a name, a relative image path, two ingredients and two
   * instruction steps. The image path only becomes a full URL by joining it to the page's own
   * address.
   */
  static final String PIE = "<html><body><div itemscope itemtype=\"http://schema.org/Recipe\">"
      + "<h1 itemprop=\"name\">Apple pie</h1><img itemprop=\"image\" src=\"/pie.png\">"
      + "<li itemprop=\"ingredients\">6 apples</li><li itemprop=\"ingredients\">1 crust</li>"
      + "<p itemprop=\"recipeInstructions\">Fill.</p><p itemprop=\"recipeInstructions\">Bake.</p>"
      + "</div></body></html>";

  /**
   * Bound to port 0 so the system picks a free port; local reads that port back.
   */
  HttpServer server;
  ServerSocket silent; // takes connections and never answers: the page stays loading

  @Before
  public void startServers() throws Exception {
    // A backlog of 0 leaves the system default, and binding the loopback address keeps the server
    // off other interfaces.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/pie", e -> reply(e, PIE));
    server.createContext("/news", e -> reply(e, "<html><body><p>No recipe here.</p></body></html>"));
    server.start();
    // Nothing ever calls accept on this socket; connections wait in its backlog of 10, so a fetch
    // from it gets no reply.
    silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
  }

  @After
  public void stopServers() throws Exception {
    // stop(0) shuts the server down at once without waiting for open exchanges.
    server.stop(0);
    silent.close();
  }

  /**
   * The exact byte length is sent as the content length before the body is written, and close ends
   * the exchange.
   */
  static void reply(HttpExchange e, String page) throws IOException {
    byte[] body = page.getBytes(StandardCharsets.UTF_8);
    e.sendResponseHeaders(200, body.length);
    e.getResponseBody().write(body);
    e.close();
  }

  String local(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  String silentUrl() {
    return "http://127.0.0.1:" + silent.getLocalPort() + "/";
  }

  /**
   * Returns the controller without starting it, so each test chooses full setup or only create.
   */
  static ActivityController<AddRecipeActivity> share(String text) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    return Robolectric.buildActivity(AddRecipeActivity.class, intent);
  }

  static void save(AddRecipeActivity activity) {
    ((Toolbar) activity.findViewById(R.id.add_recipe_actionbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
  }

  static String text(AddRecipeActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void sharedRecipePageIsPreviewedAndSaved() throws Exception {
    ParseUser user = signedInUser();
    // LoginCallback2 stores the username when the recipe list loads; parseRecipe reads it.
    prefs().edit().putString("username", user.getUsername()).apply();
    // The link sits among other words; the activity picks the URL out of the text, and both the
    // link shown and the link saved are the URL alone.
    AddRecipeActivity activity = share("Try this pie " + local("/pie")).setup().get();
    // add_recipe_root turns VISIBLE only once the preview is filled, after the fetch.
    waitFor("the preview", () -> activity.findViewById(R.id.add_recipe_root).getVisibility() == View.VISIBLE);
    assertEquals("Apple pie", text(activity, R.id.add_recipe_name));
    assertEquals(local("/pie"), text(activity, R.id.add_recipe_link));
    // (?s) lets the dot cross newlines, so the two ingredients may sit on separate lines as long
    // as they come in this order.
    assertTrue(text(activity, R.id.add_recipe_ingredients).matches("(?s).*6 apples.*1 crust.*"));

    save(activity);
    // Save finishes the activity at once while the backend write may still be running, hence the
    // wait that follows.
    assertTrue(activity.isFinishing());
    waitFor("the saved recipe", () -> !recipesOf(user).isEmpty());
    ParseObject saved = recipesOf(user).get(0);
    assertEquals("Apple pie", saved.getString("name"));
    assertEquals(local("/pie"), saved.getString("link"));
    assertEquals(Arrays.asList("6 apples", "1 crust"), saved.getList("ingredients"));
    assertEquals(Arrays.asList("Fill.", "Bake."), saved.getList("directions"));
  }

  @Test
  public void pageOrTextWithoutRecipeShowsInvalidRecipeDialog() {
    // A page that loads but holds no recipe shows the invalid_recipe_text dialog after the fetch.
    share(local("/news")).setup();
    waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertInvalidRecipeDialog();

    // Shared text without a link, and a start with no text at all.
    ShadowAlertDialog.reset();
    // No wait is needed here: text without a link shows the dialog during setup, without any
    // fetch.
    share("Grandma's soup").setup();
    assertInvalidRecipeDialog();
    // Reset clears the latest dialog, so each check sees only the dialog of the start that follows
    // it.
    ShadowAlertDialog.reset();
    Robolectric.buildActivity(AddRecipeActivity.class, new Intent(Intent.ACTION_SEND)).setup();
    assertInvalidRecipeDialog();
  }

  void assertInvalidRecipeDialog() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.invalid_recipe_text), shadowOf(dialog).getMessage().toString());
  }

  @Test
  public void pageThatCannotBeFetchedShowsRecipeError() throws Exception {
    // Binding and then closing frees a port on which nothing listens, so the fetch fails to
    // connect.
    ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    closed.close();
    share("http://127.0.0.1:" + closed.getLocalPort() + "/pie").setup();
    waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // A failed fetch gives recipe_error_text, a different message from a page without a recipe.
    assertEquals(app.getString(R.string.recipe_error_text),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void saveBeforeLoadShowsNotLoaded() {
    // The silent socket keeps the page loading, so save comes before any recipe exists; it shows
    // recipe_not_loaded and the activity stays open.
    AddRecipeActivity activity = share(silentUrl()).setup().get();
    save(activity);
    assertEquals(app.getString(R.string.recipe_not_loaded), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void extractHostTakesTheHostOnly() {
    // extractHost drops the scheme, path and port. The second case shows a colon in the path is
    // not taken for the port's, the third that a URL without a scheme still yields its host, and
    // the last that empty input gives empty output.
    assertEquals("www.epicurious.com", AddRecipeActivity.extractHost("http://www.epicurious.com/recipes/1"));
    assertEquals("127.0.0.1", AddRecipeActivity.extractHost("https://127.0.0.1:8080/a:b"));
    assertEquals("cooks.com", AddRecipeActivity.extractHost("cooks.com/rec/1"));
    assertEquals("", AddRecipeActivity.extractHost(""));
  }

  /** parseRecipe of an activity whose own fetch never answers. */
  AddRecipeActivity parse(String url, String html) {
    // Only create is run, and the shared URL points at the silent socket, so no fetched page
    // arrives to compete with the HTML passed in here.
    AddRecipeActivity activity = share(silentUrl()).create().get();
    // Jsoup.parse is given no base URI, so parseRecipe learns the page address only through url.
    activity.parseRecipe(url, Jsoup.parse(html));
    return activity;
  }

  @Test
  public void namedSitesAreReadByTheirOwnRules() {
    // Each named site is chosen by the host in the URL, built from the site strings, and read
    // through its own element ids and classes.
    ParseObject r = parse("http://" + app.getString(R.string.site_allrecipes) + "/recipe/1", "<h1 id=itemTitle>Soup</h1><img id=imgPhoto src=\"http://img/soup.jpg\">"
        + "<li itemprop=ingredients>water</li><div itemprop=recipeInstructions><ol>"
        + "<li><span>Boil.</span></li><li><span>Serve.</span></li></ol></div>").recipe;
    assertEquals("Soup", r.getString("name"));
    assertEquals("http://img/soup.jpg", r.getString("image"));
    assertEquals(Arrays.asList("water"), r.getList("ingredients"));
    assertEquals(Arrays.asList("Boil.", "Serve."), r.getList("directions"));

    // The image comes from the url(...) inside the inline style, taken out without that wrapper.
    ParseObject chili = parse("https://www." + app.getString(R.string.site_foodnetwork) + "/recipes/3",
        "<div class=recipe-info><h1>Chili</h1></div><div class=photo-single><div class=pic"
        + " style=\"background-image: url(https://img/chili.jpg)\"></div></div>").recipe;
    assertEquals("Chili", chili.getString("name"));
    assertEquals("https://img/chili.jpg", chili.getString("image"));

    AddRecipeActivity cooks = parse("http://www." + app.getString(R.string.site_cooks) + "/rec/2",
        "<div class=title><span>Stew</span></div><span class=ingredient>beef</span>"
        + "<div class=instructions>Brown. <b>Slowly.</b></div>");
    // Both flags are set when a named site's page has the elements its rule looks for.
    assertTrue(cooks.recipeFound && cooks.recipeValid);
    assertEquals("Stew", cooks.recipe.getString("name"));
    // A page with no image element stores an empty string, not null.
    assertEquals("", cooks.recipe.getString("image"));
    assertEquals(Arrays.asList("beef"), cooks.recipe.getList("ingredients"));
    assertEquals(Arrays.asList("Brown.", "Brown. Slowly."), cooks.recipe.getList("directions"));
  }

  @Test
  public void schemaOrgRecipeOnAnySiteGetsAFullImageUrl() {
    AddRecipeActivity https = parse("https://example.org/r/1", PIE);
    assertTrue(https.recipeFound && https.recipeValid);
    assertEquals("Apple pie", https.recipe.getString("name"));
    assertEquals("https://example.org/pie.png", https.recipe.getString("image"));
    assertEquals(Arrays.asList("6 apples", "1 crust"), https.recipe.getList("ingredients"));
    assertEquals(Arrays.asList("Fill.", "Bake."), https.recipe.getList("directions"));
    assertEquals("http://example.org/pie.png", parse("http://example.org:8080/r/1", PIE).recipe.getString("image"));
  }

  @Test
  public void namedSitePageMissingAnElementIsNoRecipe() {
    // Only the title is present; with the other elements missing, both flags stay false rather
    // than a partial recipe being kept.
    AddRecipeActivity activity = parse("http://" + app.getString(R.string.site_allrecipes) + "/recipe/1",
        "<h1 id=itemTitle>Soup</h1>");
    assertFalse(activity.recipeFound);
    assertFalse(activity.recipeValid);
  }

  /**
   * Queries the backend directly for every Recipes row with the user's name. A ParseException
   * becomes an AssertionError, so lambdas passed to waitFor need no checked exception.
   */
  static List<ParseObject> recipesOf(ParseUser user) {
    try {
      return ParseQuery.getQuery("Recipes").whereEqualTo("username", user.getUsername()).find();
    } catch (com.parse.ParseException e) {
      throw new AssertionError(e);
    }
  }
}
