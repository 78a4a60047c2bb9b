/*
 * Callback contract with one method that receives a view and a boolean.
 */
package com.torvenor.utils;

import android.view.View;

public interface OnFloatingLableFocusChangeListener {
    void onFocusChange(View view, boolean b);
}
