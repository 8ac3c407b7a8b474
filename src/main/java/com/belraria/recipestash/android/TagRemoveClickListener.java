/*
 * Removes a clicked tag view from the parent that holds it.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.view.ViewManager;

/**
 * Tag removal button clicked
 */
class TagRemoveClickListener implements View.OnClickListener {

  final TagsDialogFragment fragment;

  TagRemoveClickListener(TagsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ((ViewManager) view.getParent()).removeView(view);
  }
}
