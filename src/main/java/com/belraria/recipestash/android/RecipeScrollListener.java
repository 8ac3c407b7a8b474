/*
 * Holds its RecipeListFragment and keeps all the scroll callbacks it inherits unchanged.
 */
package com.belraria.recipestash.android;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for recipe list
 */
class RecipeScrollListener extends RecyclerView.OnScrollListener {

  final RecipeListFragment fragment;

  RecipeScrollListener(RecipeListFragment fragment) {
    this.fragment = fragment;
  }
}
