/*
 * Shows a featured screen built only from fragment arguments, with no network call: a banner pager
 * on top and a product list below. onCreateView inflates the layout and sets up the list. Only if
 * arguments exist does it read the two serializable lists and pass them to displayBanner and a
 * ProductAdapter. Without arguments both views stay empty.
 */
package com.torvenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvenor.R;
import com.torvenor.adapter.BannerAdapter;
import com.torvenor.adapter.ProductAdapter;
import com.torvenor.bean.BannerBean;
import com.torvenor.bean.ProductDetailsBean;
import com.torvenor.utils.DynamicHeightViewPager;
import com.torvenor.utils.SimpleDivider;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends Fragment {

    private Context context;
    private ProductAdapter adapter;
    private RecyclerView recyclerView;
    private DynamicHeightViewPager featured_view_pager;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.featured_fragment, container, false);
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.left_drawer);
        // Tells RecyclerView that item changes never alter the list's own size, so it can skip
        // relaying out the view itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDivider(context));

        featured_view_pager=(DynamicHeightViewPager)view.findViewById(R.id.featured_view_pager);

        if (getArguments() != null) {
            ArrayList<ProductDetailsBean> bean=(ArrayList<ProductDetailsBean>)getArguments().getSerializable("productDetailsBean");
            ArrayList<BannerBean> bannerBean=(ArrayList<BannerBean>)getArguments().getSerializable("bannerBean");

            displayBanner(bannerBean);
            adapter=new ProductAdapter(getActivity(),bean);
            // The footer stays off because this list is fixed and never loads more items.
            adapter.enableFooter(false);
            recyclerView.setAdapter(adapter);

        }
        return view;
    }


    /**
     * Wraps all banners in one BannerFragment, so the pager always holds exactly one page. The
     * child fragment manager is used because that page is nested inside this fragment.
     */
    private void displayBanner(ArrayList<BannerBean> beanList){

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        BannerFragment bannerFragment = new BannerFragment(getActivity(),beanList);

        fragmentList.add(bannerFragment);

        BannerAdapter bannerAdapter = new BannerAdapter(getChildFragmentManager(),fragmentList);
        featured_view_pager.setAdapter(bannerAdapter);
        featured_view_pager.setCurrentItem(0);

    }
}
