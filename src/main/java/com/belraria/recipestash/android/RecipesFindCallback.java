/*
 * Handles the result of the recipe query. It stores the returned list on the list fragment,
 * refreshes the drawer tags, and installs a new RecipeAdapter on the RecyclerView. It then swaps
 * the progress bar for either the list or the empty text. On Honeycomb and later this swap is
 * animated; older versions switch visibility directly.
 */
package com.belraria.recipestash.android;

import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Take recipes from user back from Parse and populate list
 */
class RecipesFindCallback implements FindCallback<ParseObject> {

  final LoginCallback2 callback;
  final TextView emptyText;
  final ProgressBar progressBar;

  RecipesFindCallback(LoginCallback2 callback, TextView emptyText, ProgressBar progressBar) {
    this.callback = callback;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
  }

  @Override
  public void done(List returnedRecipes, ParseException e) {
    // Whatever came back replaces the fragment's list. RecipeAdapter falls back to an empty list
    // when it is null, and a failed query shows its error in place of the empty-list text.
    callback.fragment.recipes = returnedRecipes;
    if (e != null) {
      // The error message is formatted into R.string.recipes_not_loaded and shown in the
      // empty-text view.
      emptyText.setText(emptyText.getContext().getString(R.string.recipes_not_loaded, e.getMessage()));
    }

    // getActivity() is null once the fragment is detached, so the drawer tags are updated only
    // while it is added.
    if (callback.fragment.isAdded()) {
      ((MainActivity) callback.fragment.getActivity()).setDrawerTags(callback.fragment.recipes);
    }

    // A new adapter is built for each result, and the fragment keeps it so the search listener and
    // item clicks can use it.
    final RecipeAdapter adapter = new RecipeAdapter(callback.fragment.recipes);
    callback.fragment.adapter = adapter;
    callback.fragment.recipeList.setAdapter(adapter);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // The list starts fully transparent but visible, so it can fade in.
      callback.fragment.recipeList.setAlpha(0f);
      callback.fragment.recipeList.setVisibility(View.VISIBLE);

      // When the fragment is detached its resources cannot be read, so the duration stays 0 and
      // the fades finish at once.
      int duration = 0;
      if (callback.fragment.isAdded()) {
        duration = callback.fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime);
      }

      // Only one view fades in: the list when it has at least one item, otherwise the empty text.
      if (adapter.getItemCount() > 0) {
        callback.fragment.recipeList.animate().alpha(1f).setDuration(duration).setListener(null);
      } else {
        emptyText.animate().alpha(1f).setDuration(duration).setListener(null);
      }

      // The progress bar fades out, and HideProgressListener then sets it to GONE.
      progressBar.animate().alpha(0f).setDuration(duration).setListener(
          new HideProgressListener(this));
    } else {
      // Older versions skip the animations and only set visibility.
      progressBar.setVisibility(View.GONE);

      if (adapter.getItemCount() > 0) {
        callback.fragment.recipeList.setVisibility(View.VISIBLE);
      } else {
        emptyText.setVisibility(View.VISIBLE);
      }
    }
  }
}
