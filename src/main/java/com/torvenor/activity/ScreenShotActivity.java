/*
 * Shows a list of screenshot URLs as swipeable pages, starting on the page given by the VALUE
 * extra, or 0 when it is absent. One ScreenShotFragment is created per URL up front. When the
 * pager asks for a page, the adapter hands that fragment its URL as the key argument.
 */
package com.torvenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torvenor.R;
import com.torvenor.fragment.ScreenShotFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ScreenShotActivity extends AppCompatActivity {

  ViewPager mPager;
  ScreenShotAdapter mAdapter;
  ArrayList<String> list;
  int defaultpositon = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_shot);
    if (getIntent() != null && getIntent().getExtras() != null) {
      list = getIntent().getExtras().getStringArrayList("screen_shot_list");
      defaultpositon = getIntent().getExtras().getInt("VALUE");
    }
    List<Fragment> fragments = new Vector<Fragment>();

    // The loop variable is unused; each URL reaches its fragment later, in getItem.
    for (String s : list) {
      ScreenShotFragment fragment = (ScreenShotFragment) ScreenShotFragment.instantiate(this, ScreenShotFragment.class.getName());
      fragments.add(fragment);
    }

    mAdapter = new ScreenShotAdapter(getSupportFragmentManager(), fragments, list);
    mAdapter.notifyDataSetChanged();
    mPager = (ViewPager) findViewById(R.id.pager);
    mPager.setAdapter(mAdapter);
    mPager.setCurrentItem(defaultpositon);

  }

  public class ScreenShotAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    FragmentManager fm;
    ArrayList<String> urls;

    public ScreenShotAdapter(FragmentManager _fm, List<Fragment> fragments, ArrayList<String> urls) {
      super(_fm);
      this.fragments = fragments;
      this.fm = _fm;
      this.urls = urls;
    }

    @Override
    public int getCount() {
      // urls and fragments are both built from the same list, so their sizes match.
      return urls.size();
    }

    @Override
    public Fragment getItem(int position) {

      // Returns the premade instance for this position, with its arguments set to the URL before
      // the pager adds it.
      Fragment fragment = fragments.get(position);
      Bundle arguments = new Bundle();
      arguments.putString("key",
          urls.get(position));
      fragment.setArguments(arguments);
      return fragment;
    }

  }

}
