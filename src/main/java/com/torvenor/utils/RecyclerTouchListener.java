/*
 * Turns raw touches on a RecyclerView into item taps and long presses for a ClickListener. Each
 * intercepted event is fed to a GestureDetector, and the touch point is mapped to the child under
 * it and that child's adapter position. It never intercepts, so the list keeps scrolling and the
 * children still get their own events.
 */
package com.torvenor.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torvenor.api_interface.ClickListener;

/**
 * Reports taps and long presses on RecyclerView items to a ClickListener.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event of a single tap, which onInterceptTouchEvent
                // uses as its trigger to report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are reported from the detector's own callback, using the point
                // where the press happened.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // Children without an adapter position, such as ones being removed, are
                    // skipped.
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector returns true only for a single tap's up event, and the child under that
        // same event receives the click.
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null && clickListener != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // Returning false leaves the gesture with the RecyclerView, so this listener's
        // onTouchEvent is never called for it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
