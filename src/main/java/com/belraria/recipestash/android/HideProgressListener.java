/*
 * Hides the progress bar with View.GONE once its fade-out animation ends, so the transparent bar
 * stops taking layout space.
 */
package com.belraria.recipestash.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideProgressListener extends AnimatorListenerAdapter {

  final RecipesFindCallback callback;

  HideProgressListener(RecipesFindCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    callback.progressBar.setVisibility(View.GONE);
  }
}
