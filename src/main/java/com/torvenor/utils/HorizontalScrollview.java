/*
 * Horizontal scroller that replaces its content with one LinearLayout row and fills it with every
 * item view of a BaseAdapter at once, without recycling. A null adapter leaves the row empty.
 */
package com.torvenor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * HorizontalScrollView that shows every view of a BaseAdapter in one horizontal row.
 */
public class HorizontalScrollview extends HorizontalScrollView {

    public HorizontalScrollview(Context context) {
        super(context);
    }

    public HorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, BaseAdapter adapter) {
        // HorizontalScrollView accepts only one direct child, so the old row must go before the
        // new one is added.
        removeAllViews();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build every item view fresh.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
