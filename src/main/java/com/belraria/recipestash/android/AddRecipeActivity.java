/*
 * Turns a recipe link shared from another app into a "Recipes" Parse object and saves it when the
 * user taps the save action. onCreate pulls the link out of the shared text, shows a dialog if
 * there is none, and otherwise fetches the page with Ion, passing the URL to RecipeUrlCallback.
 * parseRecipe reads a jsoup Document for that URL with per-site CSS selectors, or with schema.org
 * Recipe markup as a last resort, filling the shared recipe object and both flags.
 * onOptionsItemSelected saves only after parseRecipe has set both flags. Failures inside
 * parseRecipe are posted to the UI thread as runnables built with this activity.
 */
package com.belraria.recipestash.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.koushikdutta.ion.Ion;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AddRecipeActivity extends AppCompatActivity {

	/**
	 * Kept so the dialog builders and the runOnUiThread calls in parseRecipe can reach the
	 * activity by a field.
	 */
	Activity activity = this;
	private AdView adView;
	/**
	 * The one record this screen builds: parseRecipe puts fields into it and the save action
	 * queues it. It is created with the activity, so each new instance starts empty.
	 */
	ParseObject recipe = new ParseObject("Recipes");
	/**
	 * Both flags start false and are only set to true together, at the end of a successful site
	 * branch, after every put. An exception part-way through a branch leaves them false, so the
	 * save action refuses a half-filled recipe.
	 */
	boolean recipeFound = false;
	boolean recipeValid = false; // Set together with recipeFound once a recipe has been parsed

	// Show a dialog telling the user that the shared recipe is invalid
	final void showInvalidRecipeDialog() {
		// Shown from onCreate when the shared text has no "http". Each button gets a listener
		// built with this activity, which decides what happens next.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.invalid_recipe_text))
		.setTitle(getString(R.string.invalid_recipe))
		.setPositiveButton(getString(R.string.request), new DismissAndFinishPositiveListener(this))
		.setNegativeButton(getString(android.R.string.cancel), new DismissAndFinishListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	// Show an error dialog when the recipe could not be read.
	final void showRecipeErrorDialog() {
		// Has a single OK button, whose listener is also built with this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.recipe_error_text))
		.setTitle(getString(R.string.recipe_error_title))
		.setPositiveButton(getString(android.R.string.ok), new DismissAndFinishNegativeListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void setupActionBar() {
		// getSupportActionBar returns the Toolbar set in onCreate, so this must run after
		// setSupportActionBar. Here it is called from onCreateOptionsMenu, which the framework
		// runs after onCreate.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.add_recipe));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrecipe);

		Toolbar toolbar = (Toolbar) findViewById(R.id.add_recipe_actionbar);
		setSupportActionBar(toolbar);

		// With ads disabled, adView is never assigned and stays null. onDestroy checks for that
		// before calling destroy.
		if (!((RecipeStashApplication) getApplication()).adsDisabled) {
			adView = (AdView) findViewById(R.id.add_recipe_adview);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
		}

		// The shared text contains the link; take everything from "http" on. Without one there is no
		// page to read.
		String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		// A missing extra is treated like text without a link: the dialog opens and nothing is
		// fetched.
		if (text == null || !text.contains("http")) {
			showInvalidRecipeDialog();
			return;
		}
		// Keeps everything from the first "http" to the end. For shared text "Try this httpX
		// more", url becomes "httpX more", so leading words are dropped but any trailing words
		// stay in the URL.
		String url = text.substring(text.indexOf("http"));

		// The fetch is asynchronous, and onCreate returns before the page arrives. Until the
		// recipe flags are set, the save action only shows the not-loaded toast.
		Ion.with(this).load(url).asString().setCallback(new RecipeUrlCallback(this, url));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_recipe, menu);
		super.onCreateOptionsMenu(menu);
		// The title is set here rather than in onCreate, so it is applied each time the options
		// menu is created.
		setupActionBar();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Null when ads were disabled in onCreate.
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_save) {
			// Both flags are needed. Before parsing ends, or after a failed or unmatched page,
			// they are false and the user gets a toast instead of a save.
			if (recipeFound && recipeValid) {
				// saveEventually queues the save with Parse and returns at once. The activity
				// finishes without waiting for the save to finish or checking whether it worked.
				recipe.saveEventually();
				Toast.makeText(this, getString(R.string.saving), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, getString(R.string.recipe_not_loaded), Toast.LENGTH_SHORT).show();
			}

			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}


	@Override
	public void onStart() {
		// Runs on every start, including returning to this screen, so one screen view is sent per
		// start.
		super.onStart();

		// Get tracker.
		Tracker t = ((RecipeStashApplication) getApplication())
				.getTracker(AnalyticsTracker.APP_TRACKER);

		// Set screen name.
		t.setScreenName(getString(R.string.analytics_screen_add_recipe));

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Fills recipe from the page. The first if-branch whose condition holds (the URL contains that
	 * site's string and a probe selector matches) is the only one tried. A later branch is not
	 * tried when an earlier one fails inside. When no branch matches, the flags stay false.
	 */
	void parseRecipe(String url, Document doc) {
		// Save user and site specific data
		SharedPreferences sharedPref = getSharedPreferences(
				getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		// Falls back to "" when no username was ever stored. The username, link and empty tags
		// array are put before any site match, so they are set even when no branch runs.
		recipe.put("username", sharedPref.getString("username", ""));
		recipe.put("link", url);
		recipe.put("tags", new JSONArray());

		try {
			// Case: Mobile allrecipes
			if (url.contains(getString(R.string.site_allrecipes_mobile)) && doc.select(".recipe-summary__h1").size() != 0) {
				Elements temp = doc.select(".recipe-summary__h1");
				// get(0) on an empty selection throws IndexOutOfBoundsException. That jumps
				// straight to the catch at the end, so no further fields are put in this branch.
				String name = temp.get(0).text();

				temp = doc.select(".rec-photo");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select(".recipe-ingred_txt");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					String ing = element.text();
					// Ingredient texts containing "{" are left out of the list.
					if (!ing.contains("{")) {
						ingredients.put(ing);
					}
				}

				Elements instr = doc.select(".recipe-directions__list--item");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					directions.put(element.text());
				}

				// Every branch ends with this pattern. The fields are put and the flags set
				// together, or, in the else path, a branch-specific runnable is posted to the UI
				// thread.
				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableTwelve(this));
				}
			} // Case: All recipes
			else if (url.contains(getString(R.string.site_allrecipes)) && doc.select("#itemTitle").size() != 0) {
				Elements temp = doc.select("#itemTitle");
				String name = temp.get(0).text();

				temp = doc.select("#imgPhoto");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				Elements dirs = doc.select("[itemprop=recipeInstructions] > ol > li");
				JSONArray directions = new JSONArray();
				for (Element dir : dirs) {
					// Uses only the first span of each list item. An item with no span throws at
					// get(0) and ends the whole parse in the catch.
					Elements e = dir.select("span");
					directions.put(e.get(0).text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableThirteen(this));
				}
			} // Case: Food network
			else if (url.contains(getString(R.string.site_foodnetwork)) &&
					(doc.select(".recipe-info").size() != 0 || doc.select(".title").size() != 0)) {

				// The probe accepts either ".recipe-info" or ".title". A page with only ".title"
				// gets past the probe, but this select finds no h1 and get(0) throws into the
				// catch.
				Elements temp = doc.select(".recipe-info > h1");
				String name = temp.get(0).text();

				temp = doc.select(".photo-single > .pic");
				String image = temp.get(0).attr("style");
				if (image != null) {
					// The image URL is cut out of the inline style, from the first "http" up to
					// the first ")". If either is missing, or ")" comes first, substring throws
					// StringIndexOutOfBoundsException, which the IndexOutOfBoundsException catch
					// handles.
					image = image.substring(image.indexOf("http"), image.indexOf(")"));
				}

				Elements ings = doc.select(".recipe-ingredients > .ingredient");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				Elements dirs = doc.select(".recipe-directions > p");
				JSONArray directions = new JSONArray();
				for (Element dir : dirs) {
					directions.put(dir.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableFourteen(this));
				}
			} // Case: FOOD
			else if (url.contains(getString(R.string.site_food)) && doc.select("[itemprop=name]").size() != 0) {
				Elements temp = doc.select("[itemprop=name]");
				String name = temp.get(0).text();

				temp = doc.select(".smallPageImage");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("span.ingredient");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				Elements dirs = doc.select(".instructions > ol > li > .txt");
				JSONArray directions = new JSONArray();
				for (Element dir : dirs) {
					directions.put(dir.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableFifteen(this));
				}
			} // Case: Yummly
			else if (url.contains(getString(R.string.site_yummly)) && doc.select("[itemprop=name]").size() != 0) {
				Elements temp = doc.select("[itemprop=name]");
				String name = temp.get(0).text();

				temp = doc.select("[itemprop=image]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select(".ingredient");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				// This branch reads no directions, so the saved list is always empty.
				JSONArray directions = new JSONArray();

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new AddRecipeUpdateRunnable(this));
				}
			} // Case: CHOW
			else if (url.contains(getString(R.string.site_chow)) && doc.select("#title > h1").size() != 0) {
				Elements temp = doc.select("#title > h1");
				String name = temp.get(0).text();

				temp = doc.select("[itemprop=photo]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("#ingredients > ul > li > span");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				Elements dirs = doc.select("#instructions > ol > li");
				JSONArray directions = new JSONArray();
				for (Element dir : dirs) {
					directions.put(dir.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new AddRecipeRefreshRunnable(this));
				}
			} // Case: EPICURIOUS
			else if (url.contains(getString(R.string.site_epicurious)) && doc.select("h1[itemprop=name]").size() != 0) {
				Elements temp = doc.select("h1[itemprop=name]");
				String name = temp.get(0).text();

				temp = doc.select(".photo[itemprop=image]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element ing : ings) {
					ingredients.put(ing.text());
				}

				Elements dirs = doc.select(".instructions > p");
				JSONArray directions = new JSONArray();
				for (Element dir : dirs) {
					directions.put(dir.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", "http://" + getString(R.string.site_epicurious) + image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableOne(this));
				}
			} // Case: SIMPLY RECIPES Mobile Version
			else if (url.contains(getString(R.string.site_simplyrecipes_mobile)) && doc.select(".entry-title").size() != 0) {
				Elements temp = doc.select(".entry-title");
				String name = temp.get(0).text();

				temp = doc.select(".entry-photo > img");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("#recipe-ingredients > ul > li");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				Elements instr = doc.select("#recipe-method > p");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					// Emptying the children keeps only the paragraph's own text and drops text
					// inside nested tags. This changes the Document in place.
					element.children().empty();
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableTwo(this));
				}
			} // Case: SIMPLY RECIPES
			else if (url.contains(getString(R.string.site_simplyrecipes)) && doc.select(".entry-title").size() != 0) {
				Elements temp = doc.select(".entry-title");
				String name = temp.get(0).text();

				temp = doc.select(".photo[itemprop=image]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select(".ingredient");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				Elements instr = doc.select("[itemprop=recipeInstructions] > p");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					element.children().empty();
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableThree(this));
				}
			} // Case: Betty Crocker
			else if (url.contains(getString(R.string.site_bettycrocker)) && doc.select("h1[itemprop=name]").size() != 0) {
				Elements temp = doc.select("h1[itemprop=name]");
				String name = temp.get(0).text();

				// The image is the first element whose alt attribute equals the recipe name
				// exactly. If nothing matches, get(0) throws into the catch.
				temp = doc.getElementsByAttributeValue("alt", name);
				String image = temp.get(0).attr("src");

				Elements ings = doc.select(".recipePartIngredient");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text().trim());
				}

				Elements instr = doc.select(".recipePartStepDescription");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					element.children().empty();
					directions.put(element.text());
				}

				// Only the image is checked here, not the name.
				if (image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableFour(this));
				}
			} // Case: MyRecipes
			else if (url.contains(getString(R.string.site_myrecipes)) && doc.select("[itemprop=name] > a").size() != 0) {
				Elements temp = doc.select("[itemprop=name] > a");
				String name = temp.get(0).text();

				temp = doc.select("[itemprop=photo]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("[itemprop=ingredient]");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					// Each ingredient is trimmed and has every "$" removed.
					ingredients.put(element.text().trim().replace("$", ""));
				}

				Elements instr = doc.select("[itemprop=instructions] > li");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					element.children().empty();
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableFive(this));
				}
			} // Case: EatingWell
			else if (url.contains(getString(R.string.site_eatingwell)) && doc.select("[itemprop=name]").size() != 0) {
				Elements temp = doc.select("[itemprop=name]");
				String name = temp.get(0).text();

				temp = doc.select("[itemprop=image]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					String ingredient = element.text();
					// Blank ingredient entries are skipped, so the list holds only non-empty text.
					if (!ingredient.equals("")) {
						ingredients.put(element.text());
					}
				}

				Elements instr = doc.select("[itemprop=recipeinstructions] > li");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					element.children().empty();
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableSix(this));
				}
			} // Case: EatingWell Mobile
			else if (url.contains(getString(R.string.site_eatingwell_mobile)) && doc.select("h1").size() != 0) {
				Elements temp = doc.select("h1");
				String name = temp.get(0).text();

				temp = doc.select(".full-width");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select(".ingredients > li");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				// Directions come from the second ol on the page (index 1). A page with fewer than
				// two ol elements throws into the catch.
				Elements instr = doc.select("ol").get(1).select("li");
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					element.children().empty();
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableSeven(this));
				}
			} // Case: Cooks.com
			else if (url.contains(getString(R.string.site_cooks)) && doc.select(".title > span").size() != 0) {
				Elements temp = doc.select(".title > span");
				String name = temp.get(0).text();

				String image = "";

				Elements ings = doc.select(".ingredient");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				// The first block is cleaned on a clone, so emptying its children does not change
				// the Document used for the second select below.
				Elements instr = doc.select(".instructions").clone();
				JSONArray directions = new JSONArray();
				instr.get(0).children().empty();
				// The first entry is the first instructions block's own text, with child-tag text
				// removed.
				directions.put(instr.get(0).text());

				// This select reads the original elements. directions therefore continues with the
				// full text of every instructions block, the first included.
				instr = doc.select(".instructions");
				for (Element element : instr) {
					directions.put(element.text());
				}

				if (name != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableEight(this));
				}
			} // Case: Spoonful
			else if (url.contains(getString(R.string.site_spoonful)) && doc.select("#mast-title").size() != 0) {
				Elements temp = doc.select("#mast-title");
				String name = temp.get(0).text();

				temp = doc.select("[itemprop=image]");
				String image = temp.get(0).attr("src");

				Elements ings = doc.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				Elements dirs = doc.select(".detail-instructions > ol > li");
				JSONArray directions = new JSONArray();
				for (Element element : dirs) {
					// Takes the second p of each step when there are two or more, otherwise the
					// first. A step with no p throws into the catch.
					if (element.select("p").size() > 1) {
						directions.put(element.select("p").get(1).text());
					} else {
						directions.put(element.select("p").get(0).text());
					}
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableNine(this));
				}
			} // Case: Pinterest
			else if (url.contains(getString(R.string.site_pinterest)) && doc.select("[itemprop=name]").size() != 0) {
				// The probe checks itemprop=name anywhere on the page, but the fields come from
				// the first schema.org Recipe container. A page without one throws here into the
				// catch.
				Elements temp = doc.select("[itemtype=http://schema.org/Recipe]");
				Element recipe_container = temp.get(0);

				temp = recipe_container.select("[itemprop=name]");
				String name = temp.get(0).text();

				temp = doc.select(".pinImage");
				// The image comes from the whole page, not from the recipe container.
				String image = temp.get(0).attr("src");

				Elements ings = recipe_container.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					// Uses the parent's text, so any text beside the ingredient inside its parent
					// is included.
					ingredients.put(element.parent().text());
				}

				Elements dirs = recipe_container.select(".instruction");
				JSONArray directions = new JSONArray();
				for (Element element : dirs) {
					directions.put(element.text());
				}

				if (name != null && image != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableTen(this));
				}
			} // Case: Any with <div itemtype="http://schema.org/Recipe" ...>
			// Requires at least a name; a missing image is stored as "" and missing instructions as an empty list
			else if (doc.select("[itemtype=http://schema.org/Recipe]").size() != 0) {
				Elements temp = doc.select("[itemtype=http://schema.org/Recipe]");
				Element recipe_container = temp.get(0);

				// Name
				temp = recipe_container.select("[itemprop=name]");
				String name = temp.get(0).text();

				// Image, taken from the src of the first itemprop="image" element
				String image = "";
				// Without an itemprop=image element, image stays "" and is saved that way.
				if(recipe_container.select("[itemprop=image]").size()>0) {
					Element e = recipe_container.select("[itemprop=image]").get(0);
					image = e.attr("src");
				}
				// Fix URLs absent http/https
				if(image.startsWith("/")) {
					if (url.contains("https")) image = "https://" + extractHost(url) + image;
					else image = "http://" + extractHost(url) + image;
				}

				// Ingredients
				Elements ings = recipe_container.select("[itemprop=ingredients]");
				JSONArray ingredients = new JSONArray();
				for (Element element : ings) {
					ingredients.put(element.text());
				}

				// Instructions: prefer .instruction elements, else itemprop="recipeInstructions" elements
				Elements instr = new Elements();
				// The ".instruction" elements win whenever any exist. With neither kind present,
				// instr stays empty and directions is saved as an empty list.
				if(recipe_container.select(".instruction").size()>0) {
					instr = recipe_container.select(".instruction");
				}
				else if(recipe_container.select("[itemprop=recipeInstructions]").size()>0) {
					instr = recipe_container.select("[itemprop=recipeInstructions]");
				}
				JSONArray directions = new JSONArray();
				for (Element element : instr) {
					String dir = element.text();
					directions.put(dir);
				}

				if (name != null) {
					recipe.put("name", name);
					recipe.put("image", image);
					recipe.put("ingredients", ingredients);
					recipe.put("directions", directions);

					// To be saved, the recipe needs a name
					recipeValid = true;
					recipeFound = true;
				} else {
					activity.runOnUiThread(new ActivityUpdateRunnableEleven(this));
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// Only these two exception types are caught, and any other propagates out of
			// parseRecipe. Both are reported on the UI thread with the exception attached, and the
			// flags stay false.
			activity.runOnUiThread(new LogIndexErrorRunnable(this, e));
		} catch (IllegalArgumentException e) {
			activity.runOnUiThread(new LogArgumentErrorRunnable(this, e));
		}
	}

	/**
	 * Extract hostname from URL.
	 */
	public static String extractHost(final String url) {
		// An empty or null URL yields "" rather than throwing.
		if (url == null || url.length() == 0) return "";
		int doubleslash = url.indexOf("//");
		// With no "//", the host is read from the start of the string. For "host/path" the result
		// is "host".
		if (doubleslash == -1) doubleslash = 0;
		else doubleslash += 2;
		int end = url.indexOf('/', doubleslash);
		end = end >= 0 ? end : url.length();
		// The port is searched only after the host start. It cuts the result only when the colon
		// comes before the first path slash.
		int port = url.indexOf(':', doubleslash);
		end = (port > 0 && port < end) ? port : end;

		return url.substring(doubleslash, end);
	}

}
