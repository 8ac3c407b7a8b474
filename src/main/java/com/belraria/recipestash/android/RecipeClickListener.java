package com.belraria.recipestash.android;

import android.view.View;

/**
 * Implemented by RecipeItemClickListener and called by RecipeTouchListener on a tap.
 */
public interface RecipeClickListener {

  /**
   * When a recipe is clicked, pass it to the given listener.
   *
   * @param view Layout item listener captured
   * @param position Adapter position of the item clicked
   */
  public void onItemClick(View view, int position);
}
