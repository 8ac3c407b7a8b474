/*
 * Ion completion callback for a recipe page fetch: onCompleted forwards the exception and page
 * source to startParse, which shows the recipe-error dialog on failure and otherwise starts a
 * RecipeParseTask that reads this callback's url and activity.
 */
package com.belraria.recipestash.android;

import com.koushikdutta.async.future.FutureCallback;

class RecipeUrlCallback implements FutureCallback<String> {

    final String url;
    final AddRecipeActivity activity;

    RecipeUrlCallback(AddRecipeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onCompleted(Exception e, String result) {
        startParse(e, result);
    }

    public void startParse(Exception e, String source) {
        // A page that could not be fetched has nothing to parse.
        if (e != null) {
            activity.showRecipeErrorDialog();
            return;
        }
        new RecipeParseTask(this).execute(new String[]{source});

    }

}
