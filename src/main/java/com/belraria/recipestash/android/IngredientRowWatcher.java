/*
 * Keeps an empty ingredient row at the end of the custom-recipe form. Each ingredient field gets a
 * watcher that knows its row position and the container. When that field is the last one and
 * receives text, the watcher adds another row below it.
 */
package com.belraria.recipestash.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Watch ingredient text fields and add a new row when user has entered ingredient
 */
class IngredientRowWatcher implements TextWatcher {

  final AddCustomRecipeFragment fragment;
  final int position;
  final ViewGroup container;

  IngredientRowWatcher(AddCustomRecipeFragment fragment, int position, ViewGroup container) {
    this.fragment = fragment;
    this.position = position;
    this.container = container;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // A row is added only for non-empty text, and only while this watcher's position equals the
    // number of ids in ingredientViewIds. For example, with position 3 and three ids, a new row
    // goes below the view whose id sits at index 2.
    if (!charSequence.toString().isEmpty() && position == fragment.ingredientViewIds.size()) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT
      );
      params.addRule(
          RelativeLayout.BELOW,
          fragment.ingredientViewIds.get(fragment.ingredientViewIds.size() - 1)
      );

      // The new row comes from the fragment's addIngredientRow and is placed with the BELOW rule
      // built above.
      container.addView(fragment.addIngredientRow(container), params);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // do nothing
  }
}
