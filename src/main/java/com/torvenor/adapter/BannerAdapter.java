/*
 * Pager adapter that serves fragments straight from a caller-supplied list. Page n is list element
 * n, and the page count is the list size.
 */
package com.torvenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BannerAdapter extends FragmentPagerAdapter
{

    private List<Fragment> fragmentList;

    public BannerAdapter(FragmentManager fm, List<Fragment> fragmentList)
    {
        super(fm);
        // The list is stored, not copied, and getItem and getCount read it on every call.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragmentList.get(position);
    }

    @Override
    public int getCount()
    {
        return fragmentList.size();
    }
}
