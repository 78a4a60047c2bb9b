/*
 * Shows the products of one category in a scrolling list and loads more as the user nears the end.
 * onCreate reads the category id and sets up the RecyclerView with an endless scroll listener. It
 * then either calls getCommonApi or, when offline, shows the error layout. Each response sets
 * isNextAvailable and replaces the list contents, and each load-more raises initialValue by ten
 * and requests again with the adapter footer enabled. The refresh button on the error layout
 * retries the same request once the network is back.
 */
package com.torvenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoryProductActivity extends BaseActivity {

  private Toolbar toolbar;
  private Context context = null;
  private RecyclerView recyclerView;
  /**
   * Sent as the first argument of getMenuData. It starts at 10 and grows by 10 on each load-more,
   * so the third load-more sends 40.
   */
  private int initialValue = 10;
  private String categoryId;
  private ProductAdapter adapter;
  private ArrayList<ProductDetailsBean> productlist = null;
  /**
   * Copied from the last response's next_record flag; load-more does nothing while it is false.
   */
  private boolean isNextAvailable = false;
  private Dialog progressDialog = null;
  private ImageView refresh;
  private LinearLayout errorLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("");
    setTitleInCenterPosition(getResources().getString(R.string.app_name));
    setVisibleNaviationButton(true);
    context = this;
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background_color));
    if (getIntent() != null && getIntent().getExtras() != null) {
      // If the extra is missing, categoryId stays null and "" + categoryId later sends the text
      // null.
      categoryId = getIntent().getExtras().getString("category_id_key");
    }
    recyclerView = (RecyclerView) findViewById(R.id.left_drawer);
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.addItemDecoration(new SimpleDivider(context));

    recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
      @Override
      public void onLoadMore(int current_page) {
        if (isNextAvailable) {
          // The footer stays on until one of the callbacks turns it off again.
          adapter.enableFooter(true);
          adapter.notifyDataSetChanged();
          initialValue = initialValue + 10;
          getCommonApi(categoryId);
        }
      }
    });

    errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
    refresh = (ImageView) findViewById(R.id.refresh);


    // A retry keeps the current initialValue. When still offline, the button shakes and the error
    // layout stays.
    refresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Utils.isNetWorkAvailable(v.getContext())) {

          setErrorPage(false);
          progressDialog = Utils.showProgressDialog(context);
          getCommonApi(categoryId);
        } else {
          Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
          refresh.startAnimation(shake);
        }
      }
    });
    if (Utils.isNetWorkAvailable(context)) {
      setErrorPage(false);
      progressDialog = Utils.showProgressDialog(context);
      getCommonApi(categoryId);
    } else {

      setErrorPage(true);

    }

  }

  private void getCommonApi(String categoryId) {

    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://catalog.example").build();
    Api_Interface apiInterface = restAdapter.create(Api_Interface.class);

    apiInterface.getMenuData(initialValue, AppConstant.CATEGORY_CONTENT_TYPE, "" + categoryId, new retrofit.Callback<CommonResponseBean>() {
      @Override
      public void success(CommonResponseBean commonResponseBean, Response response) {
        Utils.cancelProgressDialog(progressDialog);

        if (commonResponseBean != null) {
          isNextAvailable = commonResponseBean.isNext_record();

          // The first reply builds the adapter around the payload list itself. Later replies clear
          // and refill that same list, which replaces the rows rather than appending to them.
          if (productlist == null) {
            productlist = commonResponseBean.getPayload();
            adapter = new ProductAdapter(context, productlist);
            adapter.enableFooter(false);
            recyclerView.setAdapter(adapter);
          } else {
            if (commonResponseBean.getPayload() != null) {
              productlist.clear();
              productlist.addAll(commonResponseBean.getPayload());
            }
            adapter.enableFooter(false);
            adapter.notifyDataSetChanged();
          }
        } else {
          // A null body shows the error layout only when nothing is listed yet. If rows are
          // already shown, they stay and only the footer is turned off.
          if (productlist == null || productlist.size() == 0) {

            setErrorPage(true);
          }
          if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.enableFooter(false);

          }
        }
      }

      @Override
      public void failure(RetrofitError error) {
        Utils.cancelProgressDialog(progressDialog);
        // Handled the same as a null body: existing rows stay visible, and an empty screen
        // switches to the error layout.
        if (adapter != null) {
          adapter.notifyDataSetChanged();
          adapter.enableFooter(false);

        }
        if (productlist == null || productlist.size() == 0) {

          setErrorPage(true);
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Cancels a dialog that is still showing if the activity is destroyed before the reply
    // arrives.
    Utils.cancelProgressDialog(progressDialog);
    super.onDestroy();
  }

  @Override
  protected int getLayoutResource() {
    // This layout must contain toolbar, left_drawer, errorLayout and refresh, which onCreate looks
    // up.
    return R.layout.category_product;
  }

  /**
   * The error layout and the list are always shown one at a time, never together.
   */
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
