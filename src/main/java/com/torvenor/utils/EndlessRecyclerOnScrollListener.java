package com.torvenor.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView OnScrollListener that listens for scroll events on the
 * attached RecyclerView and fires the subclass' onLoadMore method when
 * the end of the list is on screen.
 *
 * Includes a String TAG for subclasses to use when debugging.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private boolean loading = false;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    int lastVisiblePosition;
    /**
     * Incremented before each onLoadMore call, so the first load asks for page 2. It is never
     * reset, so starting over needs a new listener.
     */
    private int current_page = 1;

    int feed_scrollstate = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Initializes the OnScrollListener with the RecyclerView's layout manager.
     * @param linearLayoutManager - The layout manager used by this RecyclerView
     */
    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /*******************************
     * RecyclerView.OnScrollListener overridden methods
     ******************************/

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Decisions use the state before this change (feed_scrollstate), which is only overwritten at
     * the end of the method. A load fires only when leaving a non-idle state while the end of the
     * list is on screen.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        boolean onScreen = false;
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();


        // The end counts as reached when the first visible position plus the child count covers
        // the item count, e.g. 15 + 5 >= 20.
        onScreen = (firstVisibleItem + visibleItemCount >= totalItemCount);

        // The flag clears only after an idle state, so at most one load fires per scroll gesture.
        if(feed_scrollstate==RecyclerView.SCROLL_STATE_IDLE)
            loading=false;



        if(!loading && onScreen && feed_scrollstate != RecyclerView.SCROLL_STATE_IDLE)
        {

            current_page++;

            onLoadMore(current_page);

            loading = true;
        }




        feed_scrollstate = newState;

        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Abstract method responsible for loading data
     * when the RecyclerView hits the end of the set.
     * Subclasses should append the new data
     * to the list of existing data.
     */
    public abstract void onLoadMore(int page);
}
