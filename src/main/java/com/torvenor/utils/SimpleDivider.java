package com.torvenor.utils;

import android.content.Context;

/**
 * Grey line under each list row.
 */
public class SimpleDivider extends CategoryDivider {

    public SimpleDivider(Context context) {
        super(context, 0xFFC8C8C8);
    }
}
