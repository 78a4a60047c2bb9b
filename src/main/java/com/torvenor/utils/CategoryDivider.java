/*
 * RecyclerView decoration that reserves a thin strip below every item and paints it one solid
 * colour, light grey by default; the protected constructor lets subclasses pick the colour.
 * getItemOffsets makes the space and onDraw fills it, and both use the same height.
 */
package com.torvenor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Light grey line under each drawer row.
 */
public class CategoryDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public CategoryDivider(Context context) {
        this(context, 0xFFE0E0E0);
    }

    protected CategoryDivider(Context context, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Half a dp rounded to whole pixels, never below 1. Density 1.0 gives 1 px, 3.0 gives 2 px
        // (1.5 rounds up), and 4.0 gives 2 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's padded width rather than each child's width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY makes the line follow an item while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
