/*
 * Supplies the shared toolbar, search box and share action that the catalog screens extend.
 * onCreate inflates the layout the subclass returns from getLayoutResource and wires the toolbar.
 * onCreateOptionsMenu then builds the search view, whose submit path runs callSearchApi and either
 * opens SearchProductActivity with the results or shows a toast. The share item asks the Branch
 * session for a short link and passes it to onShareClick, which builds a chooser of send targets.
 * The Branch session is opened in onStart and closed in onStop, and isFirstTime is shared by the
 * submit handler, both search callbacks and onPostResume.
 */
package com.torvenor.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenor.R;
import com.torvenor.api_interface.Api_Interface;
import com.torvenor.bean.GetSearchResultBean;
import com.torvenor.utils.ContainerHolderSingleton;
import com.torvenor.utils.Utils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
  private Toolbar toolbar;
  private TextView title;
  private SearchView searchView;
  private Context context;
  /**
   * Package-private and assigned in onStart from Branch.getInstance, so onShare relies on onStart
   * having run first.
   */
  Branch branch;
  private MenuItem searchMenuItem;
  /**
   * Gate that lets only one search request run at a time. Submitting clears it, and the success
   * callback, the failure callback or onPostResume sets it again. Example: submitting twice before
   * the first reply arrives sends one request.
   */
  private boolean isFirstTime = true;
  /**
   * Kept in a field so that whichever search callback fires can cancel the dialog that
   * callSearchApi opened.
   */
  private Dialog progressDialog = null;
  private MenuItem shareMenuItem;
  /**
   * Read only when this activity is an AppDetailActivity; it decides whether the navigation button
   * opens HomeActivity before finishing.
   */
  private String key;

  /**
   * Method will return Search Menu Item
   */
  private MenuItem getSearchMenuItem() {
    return searchMenuItem;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before any view lookup, because toolbar and toolbar_title are found in the layout the
    // subclass returns. Both are optional here and are null-checked.
    setContentView(getLayoutResource());
    context = this;
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      // getSupportActionBar is non-null at this point because setSupportActionBar has just run.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    if (context instanceof AppDetailActivity) {
      if (getIntent() != null && getIntent().getExtras() != null) {
        key = getIntent().getExtras().getString("key");
      }
    }
    if (toolbar != null) {
      toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background_color));
      toolbar.setNavigationIcon(R.drawable.navigation);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getContext() instanceof AppDetailActivity) {
            // The key is compared case-insensitively, so OTHER_KEY also matches. An empty or
            // absent key skips the home screen and the activity only finishes.
            if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase("other_key")) {
              Intent intent = new Intent(v.getContext(), HomeActivity.class);
              startActivity(intent);
            }
            finish();
          } else {
            finish();
          }
        }
      });
    }
    // Null when the layout has no toolbar_title; setTitleInCenterPosition checks for that.
    title = (TextView) findViewById(R.id.toolbar_title);
  }

  /**
   * Each subclass returns the layout that onCreate inflates before anything else.
   */
  protected abstract int getLayoutResource();

  protected void setActionBarIcon(int iconRes) {
    toolbar.setLogo(iconRes);
  }

  protected void setVisibleNaviationButton(boolean value) {
    // Enable the Up button
    getSupportActionBar().setDisplayHomeAsUpEnabled(value);
  }

  /**
   * Overloads Activity.setTitle for String arguments and writes to the support action bar. It
   * therefore needs setSupportActionBar to have run, which happens only when the layout has a
   * toolbar.
   */
  protected void setTitle(String title) {
    getSupportActionBar().setTitle(title);
  }

  /**
   * @param textTitle sets custom title view
   */
  protected void setTitleInCenterPosition(String textTitle) {
    if (title != null) {
      // textTitle must be non-null. It is trimmed first, so " Home " is shown as "Home".
      title.setText(textTitle.trim());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    searchMenuItem = menu.findItem(R.id.action_search);
    searchMenuItem.expandActionView();
    searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);// use v4 compat class
    shareMenuItem = menu.findItem(R.id.action_share);

    // search_button and search_src_text are the support SearchView's own child ids. They are
    // restyled here with a custom icon, white text and a font loaded from assets.
    ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
    v.setImageResource(R.drawable.search_icon);
    EditText edit = (EditText) searchView.findViewById(R.id.search_src_text);
    edit.setHintTextColor(ContextCompat.getColor(context, R.color.white));
    edit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf"));
    edit.setTextColor(getResources().getColor(R.color.white));
    // The results screen hides both search and share, so a new search cannot be started from
    // there.
    if (context instanceof SearchProductActivity) {
      searchMenuItem.setVisible(false);
      shareMenuItem.setVisible(false);

    }

    searchView.setQueryHint(getResources().getString(R.string.search_hint));
    // Routes submit and text-change events to this activity's onQueryTextSubmit and
    // onQueryTextChange.
    searchView.setOnQueryTextListener(this);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // A null or empty query shows a prompt and collapses the box without calling the API.
    if (TextUtils.isEmpty(query)) {
      Toast.makeText(BaseActivity.this, getResources().getString(R.string.enter_search_text), Toast.LENGTH_LONG).show();
      closeSearchView();
    } else if (Utils.isNetWorkAvailable(BaseActivity.this)) {
      // The search callback runs later and sets the flag back to true when the reply arrives, so a
      // second submit before then does nothing.
      if (isFirstTime) {
        callSearchApi(query);
        isFirstTime = false;
      }

    } else {
      String message;
      // Prefers the text held by the ContainerHolderSingleton container. It falls back to the
      // bundled string when no container is loaded or its value is empty.
      if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_internet_connection"))) {
        message = ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_internet_connection");

      } else {
        message = getResources().getString(R.string.no_internet_connection);
      }
      Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
    }

    // Returning false leaves the SearchView free to run its own default submit handling.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {

    // There is no live filtering; only a submit triggers a search.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag;
    // Share is handled here; every other item, including toolbar home, goes to the superclass.
    if (item.getItemId() == R.id.action_share) {
      onShare();
      flag = true;
    } else {
      flag = super.onOptionsItemSelected(item);
    }
    return flag;


  }


  /**
   * Api will call search item
   *
   * @param query search text
   */
  private void callSearchApi(String query) {
    progressDialog = Utils.showProgressDialog(context);
    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://catalog.example").build();
    Api_Interface apiInterface = restAdapter.create(Api_Interface.class);

    // The query text is passed as both arguments of searchProduct.
    apiInterface.searchProduct(query, query, new retrofit.Callback<GetSearchResultBean>() {
      @Override
      public void success(GetSearchResultBean getSearchResultBean, Response response) {
        Utils.cancelProgressDialog(progressDialog);
        // Reopens the gate so the next submit can search.
        isFirstTime = true;
        // Results open only when the product list is non-empty. A null bean, a null nested result
        // or an empty list all fall through to the no-record message.
        if (getSearchResultBean != null && getSearchResultBean.getSearch_appsResult() != null && getSearchResultBean.getSearch_appsResult().getSearchproduct() != null && getSearchResultBean.getSearch_appsResult().getSearchproduct().size() > 0) {
          Intent intent = new Intent(context, SearchProductActivity.class);
          Bundle bundle = new Bundle();
          // Passed as a Serializable extra under productDetailsBean, the key SearchProductActivity
          // reads.
          bundle.putSerializable("productDetailsBean", getSearchResultBean.getSearch_appsResult().getSearchproduct());
          intent.putExtras(bundle);
          startActivity(intent);
          closeSearchView();
        } else {
          String message;
          if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_record_found_msg"))) {
            message = ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_record_found_msg");

          } else {
            message = getResources().getString(R.string.no_record_found_msg);
          }
          Toast.makeText(context, message, Toast.LENGTH_LONG).show();
          closeSearchView();
        }

      }

      @Override
      public void failure(RetrofitError error) {
        Utils.cancelProgressDialog(progressDialog);
        Log.e("BaseActivity ", "RetrofitError", error);
        // On failure the search box stays open, unlike both success paths, which collapse it.
        Toast.makeText(context, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
        isFirstTime = true;
      }
    });
  }

  /**
   * Method will close search view
   *
   */
  protected void closeSearchView() {
    // Null until onCreateOptionsMenu has run.
    MenuItem searchMenuItem = getSearchMenuItem();
    if (searchMenuItem != null) {
      searchMenuItem.collapseActionView();
    }
    searchView.onActionViewCollapsed();
    // Passing false clears the text without firing onQueryTextSubmit again.
    searchView.setQuery("", false);
    searchView.clearFocus();
  }

  public void onShare() {

    JSONObject params = new JSONObject();

    ArrayList<String> tags = new ArrayList<>();
    tags.add("tag1");
    tags.add("tag2");
    // The listener receives either a URL or an error. A null URL shows the generic error toast
    // instead of opening the chooser.
    branch.getShortUrl(tags, "FaceBook", "share", "1", params, new Branch.BranchLinkCreateListener() {
      @Override
      public void onLinkCreate(String url, BranchError error) {
        if (url != null) {
          onShareClick(url);
        } else {
          Toast.makeText(context, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  public void onShareClick(String url) {

    // Base intent of the chooser, typed message/rfc822. The extra entries below are instead found
    // by querying a text/plain send intent.
    Intent emailIntent = new Intent();
    emailIntent.setAction(Intent.ACTION_SEND);
    emailIntent.putExtra(Intent.EXTRA_TEXT, url);
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
    emailIntent.setType("message/rfc822");

    PackageManager pm = getPackageManager();
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
    Intent openInChooser = Intent.createChooser(emailIntent, "");
    // Every activity that accepts a text/plain ACTION_SEND becomes one extra chooser entry.
    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
    for (int i = 0; i < resInfo.size(); i++) {
      // Repackage each share target in a LabeledIntent
      ResolveInfo ri = resInfo.get(i);
      String packageName = ri.activityInfo.packageName;
      // A mail client reuses emailIntent, with its package set to that app.
      if (packageName.contains("android.email")) {
        emailIntent.setPackage(packageName);
        intentList.add(new LabeledIntent(emailIntent, packageName, ri.loadLabel(pm), ri.icon));
      } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("com.whatsapp")) {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
        if (packageName.contains("twitter")) {
          shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        } else if (packageName.contains("facebook")) {
          shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        } else if (packageName.contains("mms")) {


          shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        } else if (packageName.contains("android.gm")) {
          shareIntent.putExtra(Intent.EXTRA_TEXT, url);
          shareIntent.setType("message/rfc822");

        } else if (packageName.contains("com.whatsapp")) {
          shareIntent.setPackage("com.whatsapp");
          shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        }

        intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));

      } else {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("message/rfc822");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));
      }
    }
    // convert intentList to array
    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
    // The labeled entries are shown alongside the chooser's own matches for emailIntent.
    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

    startActivity(openInChooser);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Branch init
    branch = Branch.getInstance(getApplicationContext());
    // The session is opened here and closed in onStop, so each start is paired with a stop.
    branch.initSession(this);

  }

  @Override
  protected void onStop() {
    super.onStop();
    branch.closeSession();

  }

  @Override
  protected void onPostResume() {

    // Reset here so that a search left pending when the screen paused cannot block new searches
    // after returning.
    isFirstTime = true;

    super.onPostResume();
  }
}
