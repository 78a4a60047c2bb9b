/*
 * Fragment that receives a banner list through its arguments Bundle and, when the list is
 * non-empty, shows it in a ViewPager driven by ImagePagerAdapter in infinite-loop mode. Because
 * the list is kept in the arguments, a fragment recreated through the empty constructor reads it
 * back from the same Bundle.
 */
package com.torvenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvenor.R;
import com.torvenor.adapter.ImagePagerAdapter;
import com.torvenor.bean.BannerBean;

import java.util.ArrayList;

/**
 * Shows the banners in a looping pager.
 */
public class BannerFragment extends Fragment {

    public BannerFragment() {
    }

    public BannerFragment(Activity activity, ArrayList<BannerBean> bannerList) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("bannerList", bannerList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_fragment, container, false);
        // With a null or empty list, the pager gets no adapter and the inflated layout shows no
        // banners.
        ArrayList<BannerBean> bannerList = (ArrayList<BannerBean>) getArguments().getSerializable("bannerList");
        if (bannerList != null && bannerList.size() > 0) {
            ViewPager bannerPager = (ViewPager) view.findViewById(R.id.banner_pager);
            bannerPager.setAdapter(new ImagePagerAdapter(getActivity(), bannerList).setInfiniteLoop(true));
            // Starts on the first banner in the middle of the loop, so it can be swiped both ways.
            int middle = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the list size. With 3 banners, middle 1073741823
            // already is one; with 4 banners it becomes 1073741820.
            bannerPager.setCurrentItem(middle - middle % bannerList.size());
        }
        return view;
    }
}
