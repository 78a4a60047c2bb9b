/*
 * Loads a typeface from an asset path once per call, then walks a view tree depth-first and sets
 * it on every TextView, which includes subclasses such as buttons and edit texts.
 */
package com.torvenor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets an asset font on every text view in a view tree.
 */
public final class FontHelper {

    private FontHelper() {
    }

    public static void applyFont(Context context, View root, String fontPath) {
        // A null root returns before the asset is read.
        if (root == null) {
            return;
        }
        // A missing asset throws here, before any view has been changed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        applyFont(root, typeface);
    }

    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
