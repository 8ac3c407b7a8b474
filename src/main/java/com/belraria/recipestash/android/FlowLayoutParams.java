/*
 * Holds per-child layout values for a flow layout. These are an assigned position, optional
 * horizontal and vertical spacing, and a flag to start a new line. The values can come from XML
 * attributes or from a plain size. The flow layout writes the position through setPosition and
 * checks the has-spacing methods to tell a set spacing from an absent one.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FlowLayoutParams extends ViewGroup.LayoutParams {

  /**
   * Sentinel meaning no spacing was given. It is compared by value in hasHorizontalSpacing and
   * hasVerticalSpacing, so a real spacing of -1 pixels would read as unset.
   */
  private static int UNSET = -1;

  /**
   * Child position, written only through setPosition; both coordinates start at 0.
   */
  int x;
  int y;

  int horizontalSpacing = UNSET;
  int verticalSpacing = UNSET;
  boolean newLine = false;

  public FlowLayoutParams(int width, int height) {
    super(width, height);
  }

  public FlowLayoutParams(Context c, AttributeSet attrs) {
    super(c, attrs);
    readAttributes(c, attrs);
  }

  /**
   * Copying from generic params takes only width and height, so spacing stays UNSET and newLine
   * stays false.
   */
  public FlowLayoutParams(ViewGroup.LayoutParams params) {
    super(params);
  }

  private void readAttributes(Context c, AttributeSet attrs) {
    TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);

    try {
      // A spacing attribute that is absent stays UNSET, so hasHorizontalSpacing or
      // hasVerticalSpacing returns false.
      horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, UNSET);
      verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, UNSET);
      newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
    } finally {
      // The TypedArray is recycled in finally, so it is released even if reading an attribute
      // throws.
      a.recycle();
    }
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public boolean hasHorizontalSpacing() {
    return (horizontalSpacing != UNSET);
  }

  public boolean hasVerticalSpacing() {
    return (verticalSpacing != UNSET);
  }
}
