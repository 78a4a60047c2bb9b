package com.torvenor.utils;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Text field whose hint floats above it as a label once the field has focus or text.
 */
public class FloatingLabelView extends TextInputLayout {

    public FloatingLabelView(Context context) {
        this(context, null);
    }

    public FloatingLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextInputEditText(getContext()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Editable getText() {
        return getEditText().getText();
    }
}
