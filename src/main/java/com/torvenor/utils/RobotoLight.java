/*
 * TextView whose constructors swap its typeface for Roboto Light loaded from assets, keeping the
 * bold or italic style set in XML. The typeface is loaded once into a static field and shared by
 * every instance.
 */
package com.torvenor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in Roboto Light from the app's assets.
 */
public class RobotoLight extends TextView {

    private static Typeface robotoLight;

    public RobotoLight(Context context) {
        super(context);
        applyFont(context);
    }

    public RobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public RobotoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // In the layout preview, the asset load is skipped and the default font is kept.
        if (isInEditMode()) {
            return;
        }
        if (robotoLight == null) {
            robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");
        }
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        // Passing the old style makes TextView synthesize bold or italic on the light face when
        // the face lacks them.
        setTypeface(robotoLight, style);
    }
}
