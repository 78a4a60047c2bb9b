/*
 * Contract for an indicator bound to a ViewPager. By extending OnPageChangeListener, every
 * implementer also receives the pager's page-change callbacks. It can also accept a further
 * listener.
 */
package com.torvenor.utils;

import android.support.v4.view.ViewPager;

public  interface PageIndicator extends ViewPager.OnPageChangeListener{
    public  void setViewPager(ViewPager view);

    public  void setViewPager(ViewPager view, int initialPosition);

    public  void setCurrentItem(int item);

    public  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public  void notifyDataSetChanged();

}
