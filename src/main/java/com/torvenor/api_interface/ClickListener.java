/*
 * Callback contract for a tapped or long-pressed item view, passed together with its list
 * position.
 */
package com.torvenor.api_interface;

import android.view.View;

public interface ClickListener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}
