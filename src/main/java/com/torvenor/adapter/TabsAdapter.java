/*
 * Supplies a ViewPager's tabs from a prebuilt list of fragments, each titled by the matching
 * MenuBean name. On each getItem call it gives that fragment a new argument bundle. The bundle
 * holds three beans copied from the bundle passed to the constructor, plus the tab position as a
 * string.
 */
package com.torvenor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvenor.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tab fragments, passing each one the beans from the original
 * bundle together with its menu position.
 */

public class TabsAdapter extends FragmentStatePagerAdapter
{

    Bundle bundle;
    Bundle oldBundle;
    List<Fragment> fragmentList;
    ArrayList<MenuBean> list;

    public TabsAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<MenuBean> menus, Bundle oldBundle)
    {
        super(fm);
        this.list = menus;
        this.fragmentList = fragments;
        this.oldBundle = oldBundle;
    }

    @Override
    public Fragment getItem(int i)
    {
        // A new Bundle per call keeps tabs from sharing one arguments object.
        bundle = new Bundle();
        if (null != oldBundle)
        {
            bundle.putSerializable("productDetailsBean", oldBundle.getSerializable("productDetailsBean"));
            bundle.putSerializable("menuAppsBean", oldBundle.getSerializable("menuAppsBean"));
            bundle.putSerializable("bannerBean", oldBundle.getSerializable("bannerBean"));
        }
        // The position is stored as a string, so readers fetch it with getString and must parse
        // it.
        bundle.putString("menu_position_key", i + "");
        Fragment fragment = fragmentList.get(i);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return list.get(position).getMenuName();
    }

    @Override
    public int getCount()
    {
        // The count follows the menu list, so the fragment list needs at least as many entries.
        return list == null ? 0 : list.size();
    }

}
