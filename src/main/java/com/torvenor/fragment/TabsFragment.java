/*
 * Shows one menu's products fetched from the server and grows the list as the user scrolls to its
 * end. onCreateView wires the list, a refresh button on an error layout and an endless-scroll
 * listener, then makes the first request for the menu_position_key argument. getCommonApi sends
 * initialValue as the item count. Its callback replaces the shown items with the reply, updates
 * isNextAvailable and hides the loading footer. setErrorPage switches between the error layout and
 * the list, so only one is visible.
 */
package com.torvenor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvenor.R;
import com.torvenor.adapter.ProductAdapter;
import com.torvenor.api_interface.Api_Interface;
import com.torvenor.bean.CommonResponseBean;
import com.torvenor.bean.ProductDetailsBean;
import com.torvenor.utils.AppConstant;
import com.torvenor.utils.EndlessRecyclerOnScrollListener;
import com.torvenor.utils.SimpleDivider;
import com.torvenor.utils.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TabsFragment extends Fragment {


    private ProductAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private String menu_position_key;

    /**
     * Number of items asked for on each request. It starts at 10 and rises by 10 per load-more, so
     * after two load-mores the request asks for 30.
     */
    private int initialValue=10;
    /**
     * Null until the first successful reply; after that it is the list shown by the adapter and is
     * refilled in place.
     */
    private ArrayList<ProductDetailsBean> productlist = null;
    /**
     * Only a successful reply sets this, so no load-more happens before the first reply arrives,
     * and a failure keeps the last value.
     */
    private boolean isNextAvailable = false;
    /**
     * Set only by the refresh button, so the first load started from onCreateView shows no
     * progress dialog.
     */
    private Dialog progressDialog=null;
    private LinearLayout errorLayout;
    private ImageView refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        context=getActivity();
        View view = inflater.inflate(R.layout.activity_tabs, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.left_drawer);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDivider(context));


        errorLayout=(LinearLayout)view.findViewById(R.id.errorLayout);
        refresh=(ImageView)view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when a network is available, hiding the error page first so the
                // list is visible when the reply comes; when offline the button shakes instead.
                if (Utils.isNetWorkAvailable(v.getContext())) {
                    setErrorPage(false);
                    progressDialog = Utils.showProgressDialog(context);
                    getCommonApi(menu_position_key);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
                    refresh.startAnimation(shake);
                }
            }
        });

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener( mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                // Shows a loading footer before the request; each callback path turns it off again
                // whenever an adapter exists.
                if(isNextAvailable) {
                    adapter.enableFooter(true);
                    adapter.notifyDataSetChanged();

                    initialValue=initialValue+10;
                    getCommonApi(menu_position_key);
                }
            }
        });


        if (getArguments() != null) {

            menu_position_key=getArguments().getString("menu_position_key");

            if (Utils.isNetWorkAvailable(context)) {

                getCommonApi(menu_position_key);
            }else {
                setErrorPage(true);
            }

        }
        return view;
    }

    /**
     * Requests the products of the given menu, up to initialValue items.
     *
     * @param menuId id of the selected menu
     */
    private void getCommonApi(String menuId){

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://store-api.example").build();
        Api_Interface apiInterface = restAdapter.create(Api_Interface.class);
        // The menu id goes in the form body and initialValue in the path, so the first load-more
        // asks for 20 items.
        apiInterface.getMenuData(initialValue,AppConstant.MENU_CONTENT_TYPE,""+menuId,new Callback<CommonResponseBean>() {

            @Override
            public void success(CommonResponseBean commonResponseBean, Response response) {
                Utils.cancelProgressDialog(progressDialog);

                if (commonResponseBean != null) {

                    isNextAvailable = commonResponseBean.isNext_record();


                    // The first reply creates the adapter. Later replies clear productlist and
                    // copy the new payload into it, so the list object given to the adapter stays
                    // the same one. Items are replaced, not appended, so each reply's payload
                    // becomes the whole visible list.
                    if (productlist == null) {

                        productlist = commonResponseBean.getPayload();
                        adapter = new ProductAdapter(context, productlist);
                        adapter.enableFooter(false);
                        recyclerView.setAdapter(adapter);

                    } else {
                        // A null payload on a later reply keeps the items already shown.
                        if (commonResponseBean.getPayload() != null) {
                            productlist.clear();
                            productlist.addAll(commonResponseBean.getPayload());
                        }
                        adapter.enableFooter(false);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    // A null reply shows the error page only when nothing has been shown yet, and
                    // any existing items remain.
                    if(productlist== null || productlist.size()==0){
                        setErrorPage(true);
                    }
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                        adapter.enableFooter(false);
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                Utils.cancelProgressDialog(progressDialog);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                    adapter.enableFooter(false);
                }
                // The same rule applies on failure: a failed load-more keeps the current items and
                // only hides the footer.
                if(productlist== null || productlist.size()==0){
                    setErrorPage(true);
                }
                Log.e("TabFragment ", "RetrofitError" + error.getStackTrace().toString());
            }
        });
}
    private void setErrorPage(boolean value) {
        if (value) {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
