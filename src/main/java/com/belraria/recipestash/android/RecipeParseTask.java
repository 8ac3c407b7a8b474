/*
 * Background step of importing a recipe from a fetched web page: doInBackground parses the HTML
 * with Jsoup, asks the callback's AddRecipeActivity to extract a recipe, and flattens that JSON
 * recipe into a five-item list. onPostExecute hands the list to showRecipe on the main thread,
 * which fills the add-recipe views and swaps the progress bar for the content. A null list means
 * failure, so showRecipe hides the progress bar and shows the invalid-recipe dialog. The task
 * reads the activity's recipeValid and recipe fields, so activity.parseRecipe must set them before
 * they are checked.
 */
package com.belraria.recipestash.android;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class RecipeParseTask extends AsyncTask {

        /**
         * Supplies the page URL and the activity whose fields and views this task reads and
         * updates.
         */
        final RecipeUrlCallback callback;

        RecipeParseTask(RecipeUrlCallback callback) {
            super();
            this.callback = callback;
        }

        /**
         * Returns five strings in a fixed order: image, name, link, ingredients HTML and
         * directions HTML. showRecipe reads them by index. Returns null when the activity does not
         * mark the recipe valid, or when its fields cannot be read.
         */
        protected List parseRecipe(String... params) {
            List recipeContent = new ArrayList<>();

            // params[0] holds the whole page source; RecipeUrlCallback passes it as the only
            // element.
            Document doc = Jsoup.parse(params[0]);
            // Runs on the background thread; the recipeValid flag and recipe object it leaves on
            // the activity are read right after.
            this.callback.activity.parseRecipe(callback.url, doc);

            if (this.callback.activity.recipeValid) {
                try {
                    StringBuilder ingString = new StringBuilder();
                    StringBuilder directionsString = new StringBuilder();
                    JSONArray recipeIngredients = this.callback.activity.recipe.getJSONArray("ingredients");
                    for (int i = 0; i < recipeIngredients.length(); i++) {

                        String ing = recipeIngredients.getString(i);
                        // Each ingredient becomes one bullet line, for example "2 eggs" becomes
                        // "&#8226; 2 eggs<br/>".
                        String ingFormatted = "&#8226; " + Html.escapeHtml(ing) + "<br/>";
                        ingString.append(ingFormatted);
                    }

                    JSONArray instructions = this.callback.activity.recipe.getJSONArray("directions");
                    for (int i = 0; i < instructions.length(); i++) {
                        // Each direction becomes an escaped paragraph, for example "Stir well"
                        // becomes "<p>Stir well</p>"; an empty array yields an empty string, which
                        // later hides the directions header.
                        directionsString.append("<p>").append(Html.escapeHtml(instructions.getString(i))).append("</p>");
                    }

                    // getString throws JSONException when a key is missing, which sends control to
                    // the catch below.
                    recipeContent.add(this.callback.activity.recipe.getString("image"));
                    recipeContent.add(this.callback.activity.recipe.getString("name"));
                    recipeContent.add(this.callback.activity.recipe.getString("link"));
                    recipeContent.add(ingString.toString());
                    recipeContent.add(directionsString.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A partial list would be read past its end, so it counts as no recipe.
                    recipeContent = null;
                }
            } else {
                recipeContent = null;
            }

            return recipeContent;
        }

        protected void showRecipe(List recipe) {
            if (recipe != null) {


                RelativeLayout recipeContainer = (RelativeLayout) this.callback.activity.findViewById(R.id.add_recipe_root);
                ProgressBar progressBar = (ProgressBar) this.callback.activity.findViewById(R.id.add_recipe_loading);

                ImageView recipeImage = (ImageView) this.callback.activity.findViewById(R.id.add_recipe_image);
                TextView nameView = (TextView) this.callback.activity.findViewById(R.id.add_recipe_name);
                TextView linkView = (TextView) this.callback.activity.findViewById(R.id.add_recipe_link);
                TextView ingView = (TextView) this.callback.activity.findViewById(R.id.add_recipe_ingredients);
                TextView directionsView = (TextView) this.callback.activity.findViewById(R.id.add_recipe_directions);
                TextView directionsHeader = (TextView) this.callback.activity.findViewById(R.id.add_recipe_directions_header);

                // View.animate exists only from Honeycomb, so older devices just switch visibility
                // without a fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Converting the directions HTML to plain text detects a list with no visible
                    // text; only then is the header hidden.
                    if (Html.fromHtml(recipe.get(4).toString()).toString().equals("")){
                        directionsHeader.setVisibility(View.GONE);
                    }
                    // Setting alpha 0 before making the container visible keeps it from flashing
                    // at full opacity before the fade-in starts.
                    recipeContainer.setAlpha(0f);
                    recipeContainer.setVisibility(View.VISIBLE);

                    int mediumDuration = this.callback.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime);

                    // setListener(null) clears any listener left on this view's reused animator,
                    // so no stale callback fires at the end.
                    recipeContainer.animate().alpha(1f).setDuration(mediumDuration).setListener(null);
                    // The progress bar fades out over the same duration; HideProgressListener2
                    // then sets it to GONE.
                    progressBar.animate().alpha(0f).setDuration(mediumDuration).setListener(new HideProgressListener2(this, progressBar));

                } else {
                    progressBar.setVisibility(View.GONE);
                    recipeContainer.setVisibility(View.VISIBLE);
                }

                // An empty image string means the recipe has no picture, so the image view is
                // removed instead of loading anything.
                if (!recipe.get(0).equals("")) {
                    Ion.with(recipeImage)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.error)
                            .load(recipe.get(0).toString());
                } else {
                    recipeImage.setVisibility(View.GONE);
                }


                nameView.setText(recipe.get(1).toString());
                linkView.setText(recipe.get(2).toString());
                // Html.fromHtml turns the bullet and paragraph markup built in parseRecipe into
                // styled text.
                ingView.setText(Html.fromHtml(recipe.get(3).toString()));
                directionsView.setText(Html.fromHtml(recipe.get(4).toString()));


            } else {
                // On failure no recipe views are filled; the spinner is removed before the
                // invalid-recipe dialog appears.
                ProgressBar progressBar = (ProgressBar) this.callback.activity.findViewById(R.id.add_recipe_loading);
                progressBar.setVisibility(View.GONE);
                this.callback.activity.showInvalidRecipeDialog();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask is used raw here, so params arrive as Object[]; the cast holds because
            // startParse executes with a String array.
            return parseRecipe((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, which lets showRecipe touch views.
            showRecipe((List) result);
        }

    }
