/*
 * Opens the add-recipe screen when the add button is tapped. The list fragment's container is
 * swapped for a new AddCustomRecipeFragment, and the step goes on the back stack.
 */
package com.belraria.recipestash.android;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Click listener for add button
 */
class AddRecipeClickListener implements View.OnClickListener {

  final RecipeListFragment fragment;

  AddRecipeClickListener(RecipeListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    FragmentManager fm = fragment.getActivity().getSupportFragmentManager();

    // Because the replace is added to the back stack, Back pops the custom-recipe fragment and
    // restores the list fragment in R.id.container.
    fm.beginTransaction().replace(
        R.id.container,
        AddCustomRecipeFragment.newInstance(),
        fragment.getString(R.string.custom_recipe_fragment_tag)
    ).addToBackStack(fragment.getString(R.string.main_fragment_backstack)).commit();
  }
}
