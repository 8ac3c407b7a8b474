/*
 * Turns a tap on a RecyclerView row into a RecipeClickListener call. Each touch event goes to a
 * GestureDetector. A TapGestureListener marks single taps, and the row under the touch point is
 * reported with its position.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener to capture a tap on a recipe
 */
public class RecipeTouchListener extends RecyclerView.SimpleOnItemTouchListener {

  private RecipeClickListener listener;
  GestureDetector gestureDetector;

  public RecipeTouchListener(Context context, RecipeClickListener listener) {
    this.listener = listener;
    this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

    // A click is reported only when a row is under the touch point, a listener is set and the
    // detector returns true. The detector returns true for the up event of a single tap.
    if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
      listener.onItemClick(childView, recyclerView.getChildPosition(childView));
    }

    // Returning false never intercepts the touch, so the RecyclerView still scrolls and the row
    // still receives its own touches.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    // do nothing
  }
}
