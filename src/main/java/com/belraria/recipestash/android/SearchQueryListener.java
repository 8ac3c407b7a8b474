/*
 * Filters the recipe list as the search text changes, by passing every new query to the adapter's
 * RecipeFilter.
 */
package com.belraria.recipestash.android;

import android.support.v7.widget.SearchView;

/**
 * Listen for text change in search view
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

  final RecipeListFragment fragment;

  SearchQueryListener(RecipeListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit handling to the SearchView itself.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Filtering runs asynchronously, and the adapter's shown list changes when RecipeFilter
    // publishes its results.
    fragment.adapter.getFilter().filter(newText);
    return true;
  }
}
