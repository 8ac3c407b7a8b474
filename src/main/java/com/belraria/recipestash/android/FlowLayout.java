/*
 * Lays out child views in wrapping lines: in rows, left to right, when orientation is 0, and in
 * columns, top to bottom, otherwise. onMeasure does all the placement work: it measures each
 * visible child, decides the line breaks against the available length and stores each child's
 * top-left corner in its FlowLayoutParams. onLayout only reads those stored corners, so it depends
 * on a measure pass having run first. Spacing comes from the layout's attributes unless a child's
 * params set their own. With the debug flag on, drawChild paints spacing arrows and line-break
 * ticks over each child after drawing it.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    /**
     * Default gap after each child along a row; in columns it becomes the gap between columns,
     * because onMeasure swaps the two spacings.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * 0 means rows; onMeasure and the debug markers treat every other value as columns.
     */
    private int orientation = 0;
    /**
     * When set, drawChild adds spacing and line-break markers over each child.
     */
    private boolean debugMode = false;

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(context, attributeSet);
    }

    /**
     * Reads spacing, orientation and the debug flag from the FlowLayout styleable. Missing
     * attributes fall back to no spacing, orientation 0 and debug off. The array is recycled even
     * if a read throws.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            horizontalSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = array.getInteger(R.styleable.FlowLayout_orientation, 0);
            debugMode = array.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Builds a new anti-aliased Paint with a 2-pixel stroke on every call; drawDebugMarkers calls
     * it three times for each child it draws.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }

    /**
     * A child's own spacing wins whenever its params report one as set; otherwise the layout-wide
     * default is used. The vertical variant below follows the same rule.
     */
    private int resolveHorizontalSpacing(FlowLayoutParams params) {
        return params.hasHorizontalSpacing() ? params.horizontalSpacing : horizontalSpacing;
    }

    private int resolveVerticalSpacing(FlowLayoutParams params) {
        return params.hasVerticalSpacing() ? params.verticalSpacing : verticalSpacing;
    }

    /**
     * Arrows start mid-edge, at the child's right edge for the horizontal gap and its bottom edge
     * for the vertical gap, and end in a 4-pixel head. Yellow marks a positive per-child spacing;
     * green marks the layout default, used when the child has none above zero. A red tick on the
     * leading edge marks a forced newLine, vertical for rows and horizontal for columns.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (debugMode) {
            Paint yellow = createPaint(Color.YELLOW);
            Paint green = createPaint(Color.GREEN);
            Paint red = createPaint(Color.RED);
            final FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            if (params.horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + (child.getHeight() / 2f);
                canvas.drawLine(x, y, x + params.horizontalSpacing, y, yellow);
                canvas.drawLine(x + params.horizontalSpacing - 4, y - 4, x + params.horizontalSpacing, y, yellow);
                canvas.drawLine(x + params.horizontalSpacing - 4, y + 4, x + params.horizontalSpacing, y, yellow);
            } else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + (child.getHeight() / 2f);
                canvas.drawLine(x, y, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, green);
            }
            if (params.verticalSpacing > 0) {
                float x = child.getLeft() + (child.getWidth() / 2f);
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + params.verticalSpacing, yellow);
                canvas.drawLine(x - 4, y + params.verticalSpacing - 4, x, y + params.verticalSpacing, yellow);
                canvas.drawLine(x + 4, y + params.verticalSpacing - 4, x, y + params.verticalSpacing, yellow);
            } else if (verticalSpacing > 0) {
                float x = child.getLeft() + (child.getWidth() / 2f);
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, green);
                canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, green);
                canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, green);
            }
            if (params.newLine) {
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + (child.getHeight() / 2f);
                    canvas.drawLine(x, y - 6, x, y + 6, red);
                } else {
                    float x = child.getLeft() + (child.getWidth() / 2f);
                    float y = child.getTop();
                    canvas.drawLine(x - 6, y, x + 6, y, red);
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first so the debug markers paint over it; the superclass result is
        // passed back unchanged.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return more;
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * Inflation calls this for children declared in XML, which is how per-child attributes reach
     * FlowLayoutParams.
     */
    public FlowLayoutParams createLayoutParams(AttributeSet attributeSet) {
        return new FlowLayoutParams(getContext(), attributeSet);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    protected FlowLayoutParams toFlowLayoutParams(ViewGroup.LayoutParams params) {
        return new FlowLayoutParams(params);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return toFlowLayoutParams(params);
    }

    /**
     * Returning false for any other params type makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a child is added, so the casts in onMeasure,
     * onLayout and drawDebugMarkers hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof FlowLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // onMeasure has already stored each position with padding included, so this pass only
            // places each child at its stored corner with its measured size; the l, t, r and b
            // bounds are not consulted.
            child.layout(params.x, params.y,
                    params.x + child.getMeasuredWidth(),
                    params.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size left inside the padding; along the primary axis this is the line length that
        // children wrap against.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int primaryLength;
        int primaryMode;

        // The primary axis is the one children flow along: width for rows, height for columns.
        if (orientation == 0) {
            primaryLength = selfWidth;
            primaryMode = selfWidthMode;
        } else {
            primaryLength = selfHeight;
            primaryMode = selfHeightMode;
        }

        // primaryLocation is where the next child starts on the current line, spacing included.
        // secondaryLocation is the offset of the current line. secondarySizeWithOffset is the
        // current line's thickness plus its spacing and is used to step to the next line.
        // maxLocation tracks the furthest line end.
        int secondarySizeWithOffset = 0;
        int secondarySize = 0;
        int primaryLocation = 0;
        int secondaryLocation = 0;
        int maxLocation = 0;
        final int childCount = getChildCount();
        int maxSecondaryLocation = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // GONE children are neither measured nor repositioned and take no space.
            if (child.getVisibility() == GONE) {
                continue;
            }

            FlowLayoutParams layoutParams = (FlowLayoutParams) child.getLayoutParams();
            // Children are measured against the parent's specs less padding, not against the space
            // left on the line, so one child may take a whole line.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));

            int primaryOffset = resolveHorizontalSpacing(layoutParams);
            int secondaryOffset = resolveVerticalSpacing(layoutParams);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childLength;
            int childThickness;

            // In columns the spacings are swapped so that primaryOffset always runs along the line
            // and secondaryOffset between lines: vertical spacing separates items in a column, and
            // horizontal spacing separates columns.
            if (orientation == 0) {
                childLength = childWidth;
                childThickness = childHeight;
            } else {
                childLength = childHeight;
                childThickness = childWidth;
                int tempOffset = primaryOffset;
                primaryOffset = secondaryOffset;
                secondaryOffset = tempOffset;
            }

            // End of the child along the line, before spacing
            int primaryEnd = primaryLocation + childLength;
            // The next child starts after this child's spacing, but the wrap test below uses
            // primaryEnd, so trailing spacing never forces a break. Example in rows, with line
            // length 100, spacing 10 and three children 40 wide: the first two end at 40 and 90,
            // and the third would end at 140, so it wraps.
            primaryLocation = primaryEnd + primaryOffset;

            // A break comes from newLine, or from overflow when the primary size is bounded; under
            // UNSPECIFIED a line never wraps. A first child that overflows also breaks, but
            // secondaryLocation then grows by the initial 0, so it stays on the top line.
            boolean lineChange = layoutParams.newLine ||
                    (primaryMode != MeasureSpec.UNSPECIFIED && primaryEnd > primaryLength);

            int lineSecondarySize;
            // The child starts the new line at primary 0. The next start becomes its length plus
            // spacing, and the line offset grows by the previous line's thickness plus spacing.
            // Continuing the example with height 20 and vertical spacing 5, the third child lands
            // at x 0, y 25, and the next would start at 50.
            if (lineChange) {
                //Line changed
                secondarySize = childThickness;
                lineSecondarySize = childThickness + secondaryOffset;
                primaryLocation = primaryOffset + childLength;
                secondaryLocation += secondarySizeWithOffset;
                primaryEnd = childLength;
            } else {
                lineSecondarySize = secondarySizeWithOffset;
            }

            // A line steps by its thickest child plus that child's secondary spacing;
            // secondarySize keeps the bare thickness for the measured extent.
            secondarySizeWithOffset = Math.max(lineSecondarySize, secondaryOffset + childThickness);
            secondarySize = Math.max(secondarySize, childThickness);

            int childX;
            int childY;
            // primaryEnd - childLength is the child's start on its line; padding is added here, so
            // the stored positions are relative to this view's own top-left corner.
            if (orientation == 0) {
                childX = getPaddingLeft() + primaryEnd - childLength;
                childY = getPaddingTop() + secondaryLocation;
            } else {
                childX = getPaddingLeft() + secondaryLocation;
                childY = getPaddingTop() + primaryEnd - childHeight;
            }
            layoutParams.setPosition(childX, childY);

            // maxSecondaryLocation is overwritten rather than maximised because lines only move
            // forward. It ends as the last line's offset plus its thickness, with no trailing
            // spacing: 25 + 20 = 45 in the example, while maxLocation is 90.
            maxLocation = Math.max(maxLocation, primaryEnd);
            maxSecondaryLocation = secondaryLocation + secondarySize;
        }

        int selfWidthM, selfHeightM;

        // Both values are built as primary and secondary extents; for columns the
        // setMeasuredDimension call below swaps them back, so selfHeightM becomes the width and
        // selfWidthM the height.
        if (orientation == 0) {
            selfWidthM = getPaddingLeft() + getPaddingRight() + maxLocation;
            selfHeightM = maxSecondaryLocation + getPaddingBottom() + getPaddingTop();
        } else {
            selfWidthM = getPaddingBottom() + getPaddingTop() + maxLocation;
            selfHeightM = maxSecondaryLocation + getPaddingLeft() + getPaddingRight();
        }

        if (orientation == 0) {
            // resolveSize caps the content size at an AT_MOST limit and replaces it with an
            // EXACTLY size, so the example's 90 by 45 becomes 100 wide under an exact 100-pixel
            // width.
            setMeasuredDimension(resolveSize(selfWidthM, widthMeasureSpec), resolveSize(selfHeightM, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(selfHeightM, widthMeasureSpec), resolveSize(selfWidthM, heightMeasureSpec));
        }
    }
}
