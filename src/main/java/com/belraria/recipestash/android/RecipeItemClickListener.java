package com.belraria.recipestash.android;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.parse.ParseObject;

/**
 * Click listener for {@link android.support.v7.widget.RecyclerView}
 */
class RecipeItemClickListener implements RecipeClickListener {

  final RecipeListFragment fragment;

  RecipeItemClickListener(RecipeListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View v, int position) {
    FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
    // The position from the RecyclerView is looked up in the list the adapter shows, which a search
    // may have filtered. The cast assumes every entry is a ParseObject.
    ParseObject recipe = (ParseObject) fragment.adapter.filteredRecipes.get(position);

    // The detail fragment is tagged with detail_fragment_tag. TagsDialogFragment looks it up by
    // that tag when it is dismissed.
    fm.beginTransaction().replace(
        R.id.container,
        RecipeDetailsFragment.newInstance(recipe),
        fragment.getString(R.string.detail_fragment_tag)
    ).addToBackStack(fragment.getString(R.string.main_fragment_backstack)).commit();
  }
}
