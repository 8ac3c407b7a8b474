/*
 * Reports every single tap as handled, so the detector returns true for that tap and
 * RecipeTouchListener reports the click.
 */
package com.belraria.recipestash.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

  final RecipeTouchListener touchListener;

  TapGestureListener(RecipeTouchListener touchListener) {
    super();
    this.touchListener = touchListener;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }

}
