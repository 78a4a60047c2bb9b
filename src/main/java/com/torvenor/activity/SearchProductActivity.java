/*
 * Lists the search results that BaseActivity.callSearchApi passes in under the productDetailsBean
 * extra. It uses the same ProductAdapter and divider as the category screen. The list is fixed at
 * launch with no paging, so the footer is off, and BaseActivity hides search and share on this
 * screen.
 */
package com.torvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.torvenor.R;
import com.torvenor.adapter.ProductAdapter;
import com.torvenor.bean.ProductDetailsBean;
import com.torvenor.utils.SimpleDivider;

import java.util.ArrayList;

public class SearchProductActivity extends BaseActivity {
  private Context context;
  private RecyclerView recyclerView;
  private ProductAdapter adapter;
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("");
    setTitleInCenterPosition(getResources().getString(R.string.app_name));
    setVisibleNaviationButton(true);
    context = this;
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background_color));
    recyclerView = (RecyclerView) findViewById(R.id.left_drawer);
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.addItemDecoration(new SimpleDivider(context));

    // Without extras no adapter is set, and the list stays empty.
    if (getIntent() != null && getIntent().getExtras() != null) {
    ArrayList<ProductDetailsBean> productlist= (ArrayList<ProductDetailsBean>) getIntent().getExtras().getSerializable(
        "productDetailsBean");
      adapter = new ProductAdapter(this, productlist);
      adapter.enableFooter(false);
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  protected int getLayoutResource() {
    // This layout must contain toolbar and left_drawer, which onCreate looks up.
    return R.layout.search;
  }


}
