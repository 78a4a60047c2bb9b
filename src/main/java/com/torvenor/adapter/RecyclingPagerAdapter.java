/*
 * Base PagerAdapter for pagers whose pages are plain views. A subclass builds each page in
 * getView, and pages the pager discards go into a pool that the next instantiateItem draws from.
 * The page view itself is the key object, so isViewFromObject is an identity check.
 */
package com.torvenor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that works with plain views and hands destroyed page views back to getView for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> recycledViews = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently destroyed view, if any. With an empty pool, getView receives
        // null and has to build a new view.
        View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The pool is unbounded and not keyed by position or view type. getView may therefore get
        // a view last used for any page, and must reset all of its contents.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
