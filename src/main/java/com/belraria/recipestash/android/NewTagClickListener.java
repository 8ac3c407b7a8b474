package com.belraria.recipestash.android;

import android.view.View;
import android.view.ViewManager;

/**
 * Remove a newly added tag when it is clicked
 */
class NewTagClickListener implements View.OnClickListener {

  final TagInputWatcher watcher;

  NewTagClickListener(TagInputWatcher watcher) {
    this.watcher = watcher;
  }

  /**
   * Removes the tapped tag from its parent layout. Any ViewGroup parent works, since it implements
   * ViewManager.
   */
  @Override
  public void onClick(View view) {
    ((ViewManager) view.getParent()).removeView(view);
  }
}
