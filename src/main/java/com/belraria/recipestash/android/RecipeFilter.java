/*
 * Filters recipes by name for the search box. performFiltering builds the matching subset from the
 * adapter's full list. publishResults then makes that subset the adapter's shown list and
 * refreshes the view.
 */
package com.belraria.recipestash.android;

import android.widget.Filter;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for recipe by name from {@link android.support.v7.widget.SearchView}
 */
class RecipeFilter extends Filter {

  final RecipeAdapter adapter;

  RecipeFilter(RecipeAdapter adapter) {
    super();

    this.adapter = adapter;
  }

  @Override
  protected FilterResults performFiltering(CharSequence query) {
    // Lower-casing both the query and each name makes the match case-insensitive.
    query = query.toString().toLowerCase();
    FilterResults filterResults = new FilterResults();
    List filteredRecipes = new ArrayList();

    if (query.length() > 0) {
      for (int i = 0; i < adapter.recipes.size(); i++) {
        ParseObject recipe = (ParseObject) adapter.recipes.get(i);
        // This is a substring match: the query "Pie" matches a recipe named "Apple pie". The name
        // must not be null, or the call throws.
        if (recipe.getString("name").toLowerCase().contains(query)) {
          filteredRecipes.add(recipe);
        }
      }

      filterResults.values = filteredRecipes;
      filterResults.count = filteredRecipes.size();
    } else {
      // An empty query shows the full list again, as the same list object.
      filterResults.values = adapter.recipes;
      filterResults.count = adapter.recipes.size();
    }

    return filterResults;
  }

  @Override
  protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
    // Filter calls publishResults on the UI thread, so the adapter's list is swapped where the
    // RecyclerView reads it.
    adapter.filteredRecipes = (List) filterResults.values;
    adapter.notifyDataSetChanged();
  }
}
