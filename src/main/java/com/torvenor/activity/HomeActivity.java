/*
 * Drives the home screen. onCreate wires the toolbar, navigation drawer and retry control, then
 * populateUI asks for any missing phone-state or location permissions on API 23+ before reaching
 * callHomeApi. callHomeApi chooses between an error panel, the cached home response in
 * AppPreferences and a fresh fetch through getHomeDetailApi, which stores each successful response
 * with a timestamp. populateHomeUI fills the drawer list, builds one pager tab per menu entry and
 * then acts on a push-message command in the launching intent; that command may open a
 * registration dialog whose details are posted to the server. Leaving takes two back presses
 * within three seconds.
 */
package com.torvenor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenor.R;
import com.torvenor.adapter.SliderDrawerAdapter;
import com.torvenor.adapter.TabsAdapter;
import com.torvenor.api_interface.Api_Interface;
import com.torvenor.api_interface.ClickListener;
import com.torvenor.bean.CategoryBean;
import com.torvenor.bean.GetHomeResponse;
import com.torvenor.bean.MenuBean;
import com.torvenor.bean.ResponseBean;
import com.torvenor.fragment.FeaturedFragment;
import com.torvenor.fragment.TabsFragment;
import com.torvenor.model_utils.RegisterUtils;
import com.torvenor.service.RegistrationService;
import com.torvenor.utils.AppConstant;
import com.torvenor.utils.AppPreferences;
import com.torvenor.utils.CategoryDivider;
import com.torvenor.utils.ContainerHolderSingleton;
import com.torvenor.utils.FloatingLabelView;
import com.torvenor.utils.FontHelper;
import com.torvenor.utils.PermissionUtil;
import com.torvenor.utils.RecyclerTouchListener;
import com.torvenor.utils.SlidingTabLayout;
import com.torvenor.utils.TelephonyHelpher;
import com.torvenor.utils.TypedJsonString;
import com.torvenor.utils.Utils;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class HomeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private SlidingTabLayout tabs;
    private ViewPager pager;
    /**
     * Rebuilt by tabInitialization on every population, with one fragment per menu entry: a
     * FeaturedFragment first, then TabsFragment instances.
     */
    List<Fragment> tabFragments = null;
    private TabsAdapter adapter;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast, because the current time minus 0 is far above 3000.
     */
    private long last_pressed = 0;
    /**
     * Kept as a field so the registration network callbacks can dismiss the dialog after the
     * request returns.
     */
    private Dialog registerationDialog = null;
    /**
     * Shared by both network calls. Each call overwrites it, and each callback cancels whatever
     * dialog the field holds when the callback runs.
     */
    private Dialog progressDialog = null;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RecyclerView sliderRecyclerView;
    private ActionBarDrawerToggle drawerToggle;
    private SliderDrawerAdapter sliderAdapter;
    /**
     * Kept so the previous touch listener can be removed before a new one is attached when the
     * drawer is repopulated.
     */
    private RecyclerTouchListener sliderTouchListener;
    private Context mContext;
    private View rootLayout;
    /**
     * linearLayout points at the same rootLayout view. innerLayout holds the home content, and
     * errorLayout replaces it when there is neither usable cached data nor a network connection.
     */
    private LinearLayout linearLayout, innerLayout, errorLayout;
    private ImageView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // The title is drawn by the base class's centered title instead of the toolbar's own
        // title, which was blanked just above.
        setTitleInCenterPosition(getResources().getString(R.string.app_name));
        setVisibleNaviationButton(true);
        mContext = this;
        // rootLayout serves as the anchor view for every Snackbar shown in this activity.
        rootLayout = findViewById(R.id.rootLayout);
        linearLayout = (LinearLayout) findViewById(R.id.rootLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation icon closes this activity rather than going to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_background_color));
        innerLayout = (LinearLayout) findViewById(R.id.innerLayout);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        // Hidden until callHomeApi decides whether there is anything to show.
        errorLayout.setVisibility(View.GONE);
        refresh = (ImageView) findViewById(R.id.refresh);
        // Retry reruns the whole permission and data flow when a network is available. Offline it
        // only shakes the icon and changes nothing else.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetWorkAvailable(v.getContext())) {
                    populateUI();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
                    refresh.startAnimation(shake);
                }
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Both drawer callbacks only call through to the toggle, which keeps the hamburger icon in
        // step with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        sliderRecyclerView = (RecyclerView) findViewById(R.id.left_drawer);
        sliderRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        sliderRecyclerView.setLayoutManager(mLayoutManager);
        // CategoryDivider draws separators between the drawer's category rows.
        sliderRecyclerView.addItemDecoration(
                new CategoryDivider(this));
        // Starts the data flow. The screen stays empty until callHomeApi or a permission result
        // fills it.
        populateUI();
    }

    private void populateUI() {
        // Runtime permissions exist only from API 23. There, getPermissions reaches callHomeApi
        // directly when nothing is missing, and otherwise onRequestPermissionsResult does so after
        // the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            getPermissions();
        } else {
            callHomeApi();
        }
    }

    private void setSliderDrawerDataInRecylerView(ArrayList<CategoryBean> list) {
        // A new adapter replaces the old one each time home data is shown, so the drawer always
        // reflects the latest category list.
        sliderAdapter = new SliderDrawerAdapter(this, list);
        sliderRecyclerView.setAdapter(sliderAdapter);
        // Without this removal, every repopulation would stack another listener, and one tap would
        // start one activity per stacked listener.
        sliderRecyclerView.removeOnItemTouchListener(sliderTouchListener);
        sliderTouchListener = new RecyclerTouchListener(this, sliderRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                drawerLayout.closeDrawers();
                // Row 0 is the header row that populateHomeUI inserts, so it opens nothing. Row n
                // maps to index n-1 of the categories read back from preferences; for example,
                // tapping row 3 opens the category at index 2.
                if (position > 0) {
                    GetHomeResponse response = AppPreferences.getHomeResponse(mContext);
                    Intent intent = new Intent(view.getContext(), CategoryProductActivity.class);
                    intent.putExtra("category_id_key", response.getGet_home_detailsResult().getPayload().getCategories().get(position - 1).getCategoryId());
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        sliderRecyclerView.addOnItemTouchListener(sliderTouchListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the state is restored so the toggle icon matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust its icon to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button click to open or close the drawer; any other item
        // goes to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the three permissions in a fixed order: phone state, fine location, then coarse
     * location. Only those not yet granted are kept. For example, if only fine location is
     * granted, the result is [READ_PHONE_STATE, ACCESS_COARSE_LOCATION]. When all three are
     * granted it returns null, not an empty array, which is why getPermissions checks for both.
     */
    private String[] getRequiredPermissionArray() {
        String[] params = null;
        String accessReadPhoneStatePermission = Manifest.permission.READ_PHONE_STATE;
        String accessFineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        String accessCoarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
        List<String> permissions = new ArrayList<>();
        int hasAccessReadPhoneStatePermission = ActivityCompat.checkSelfPermission(this, accessReadPhoneStatePermission);
        if (hasAccessReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(accessReadPhoneStatePermission);
        }
        int hasAccessFineLocPermission = ActivityCompat.checkSelfPermission(this,
                accessFineLocationPermission);
        if (hasAccessFineLocPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(accessFineLocationPermission);
        }
        int hasAccessCoarseLocPermission = ActivityCompat.checkSelfPermission(this,
                accessCoarseLocationPermission);
        if (hasAccessCoarseLocPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(accessCoarseLocationPermission);
        }
        if (!permissions.isEmpty()) {
            params = permissions.toArray(new String[permissions.size()]);
        }
        return params;
    }

    public void getPermissions() {
        String[] params = getRequiredPermissionArray();
        // With something missing, loading waits for the permission result; otherwise the home data
        // is requested right away.
        if (params != null && params.length > 0) {
            requestRequiredPermissions(params);
        } else {
            callHomeApi();
        }
    }

    private void callHomeApi() {
        // The registration check runs on every home load, whatever path the data then takes.
        checkRegisteration();
        GetHomeResponse response = AppPreferences.getHomeResponse(mContext);
        errorLayout.setVisibility(View.GONE);
        innerLayout.setVisibility(View.VISIBLE);
        // The error panel is shown only when there is no successful cached response and no
        // network. With a cached success offline, the else branch shows the cache, because
        // getTimeExpired is always false offline.
        if ((response == null || response.getGet_home_detailsResult() == null || !response.getGet_home_detailsResult().isSuccess()) && !Utils.isNetWorkAvailable(mContext)) {
            errorLayout.setVisibility(View.VISIBLE);
            innerLayout.setVisibility(View.GONE);
        } else {
            if (response != null && response.getGet_home_detailsResult() != null && response.getGet_home_detailsResult().isSuccess()) {
                // A successful cache is refetched once it is an hour old. Otherwise the response
                // is read again from preferences and shown without any network call.
                if (getTimeExpired()) {
                    getHomeDetailApi();
                } else {
                    populateHomeUI(AppPreferences.getHomeResponse(mContext));
                }
            } else {
                getHomeDetailApi();
            }
        }
    }

    // getting one hour expired time
    private boolean getTimeExpired() {
        boolean flag = false;
        if (Utils.isNetWorkAvailable(mContext)) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Expired only when online and when at least EXPIRED_TIME (3,600,000 ms) has passed
            // since the stored stamp. A stamp taken at 10:00 expires from 11:00 on. Offline this
            // is always false, so cached data keeps being shown.
            if (currentTime - AppPreferences.getExpiredTime(mContext) >= AppConstant.EXPIRED_TIME) {
                flag = true;
            }
        }
        return flag;
    }

    // Notification handle
    private void notificationHandle() {
        // The "message" extra must hold JSON whose "command" field selects the action, and unknown
        // commands are ignored. A missing extra, bad JSON or a missing key throws, and the
        // exception is only logged. Because this runs at the end of every populateHomeUI, the same
        // intent is handled again each time the home UI is repopulated.
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                String message = getIntent().getExtras().getString("message");
                JSONObject _object = new JSONObject(message);
                String action = _object.getString("command");
                if ("registration".equalsIgnoreCase(action)) {
                    registerDialog(this);
                } else if ("upgrade_application".equalsIgnoreCase(action)) {
                    Utils.externalBrowserOpen(this, _object.getString("url"));
                } else if ("simple_text_message".equalsIgnoreCase(action)) {
                    String title = _object.getString("title");
                    String msg = _object.getString("message");
                    normalMessageDialog(this, title, msg);
                }
            } catch (Exception e) {
                Log.e("HomeActivity : ", e.getStackTrace().toString());
            }
        }
    }

    // getting response from getHomeDetail API
    private void getHomeDetailApi() {
        try {
            // The progress dialog is shown before the asynchronous request. Both callbacks and the
            // catch block cancel it, so it closes on every outcome.
            progressDialog = Utils.showProgressDialog(mContext);
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api-host.example").build();
            Api_Interface apiInterface = restAdapter.create(Api_Interface.class);
            apiInterface.getHomeDetails(new Callback<GetHomeResponse>() {
                @Override
                public void success(GetHomeResponse getHomeResponse, Response response) {
                    Utils.cancelProgressDialog(progressDialog);
                    // Only a response flagged as successful is stored and stamped. Any other body
                    // falls back to the last good cache, so a bad reply never overwrites good
                    // data.
                    if (getHomeResponse != null && getHomeResponse.getGet_home_detailsResult() != null && getHomeResponse.getGet_home_detailsResult().isSuccess()) {
                        // The hour checked by getTimeExpired is counted from this successful fetch.
                        AppPreferences.setExpiredTime(mContext, Calendar.getInstance().getTimeInMillis());
                        AppPreferences.setHomeResponse(mContext, getHomeResponse);
                        populateHomeUI(getHomeResponse);
                    } else {
                        populateCachedHomeUI();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Utils.cancelProgressDialog(progressDialog);
                    // On a network failure the last good cache is shown if there is one. Without
                    // one, the screen stays as it was, with the error panel hidden.
                    populateCachedHomeUI();
                    Log.e("Exception ", "" + error.getStackTrace().toString());
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or issuing the request, before any callback
            // could run.
            Utils.cancelProgressDialog(progressDialog);
            Log.d("Exception", "Exception e : " + e.getStackTrace().toString());
        }
    }

    // shows the last successful cached response, if there is one
    private void populateCachedHomeUI() {
        GetHomeResponse response = AppPreferences.getHomeResponse(mContext);
        // The same success test as callHomeApi, so a failed or empty cached response is never
        // rendered.
        if (response != null && response.getGet_home_detailsResult() != null && response.getGet_home_detailsResult().isSuccess()) {
            populateHomeUI(response);
        }
    }

    // home page view population method using GetHomeResponse
    private void populateHomeUI(GetHomeResponse getHomeResponse) {
        CategoryBean bean = new CategoryBean();
        bean.setType(AppConstant.TYPE_HEADER);
        // A header-type bean is inserted at index 0 so the drawer has a header row. The drawer
        // click handler relies on this shift when it subtracts 1 from the position.
        getHomeResponse.getGet_home_detailsResult().getPayload().getCategories().add(0, bean);
        setSliderDrawerDataInRecylerView(getHomeResponse.getGet_home_detailsResult().getPayload().getCategories());
        // Products, menu apps and banners travel to TabsAdapter in one bundle, together with the
        // menus that decide how many tabs there are.
        Bundle bundle = new Bundle();
        bundle.putSerializable("productDetailsBean", getHomeResponse.getGet_home_detailsResult().getPayload().getProducts());
        bundle.putSerializable("menuAppsBean", getHomeResponse.getGet_home_detailsResult().getPayload().getMenusApps());
        bundle.putSerializable("bannerBean", getHomeResponse.getGet_home_detailsResult().getPayload().getBannerList());
        tabInitialization(getHomeResponse.getGet_home_detailsResult().getPayload().getMenus(), mContext, bundle);
        // Runs last so any dialog from a push command appears over an already populated screen.
        notificationHandle();
    }

    private void requestRequiredPermissions(final String[] permission) {
        // When a rationale is due, an indefinite Snackbar explains it, and the request is made
        // only after the user taps OK. Otherwise the request is made at once. Both use
        // REQUEST_FOR_PERMISSIONS so onRequestPermissionsResult can recognize the answer.
        if (PermissionUtil.shouldShowRequestPermissionRationale(HomeActivity.this, permission)) {
            Snackbar.make(rootLayout, getRequestMessage(permission),
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    permission, AppConstant.REQUEST_FOR_PERMISSIONS);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(HomeActivity.this, permission, AppConstant.REQUEST_FOR_PERMISSIONS);
        }
    }

    private String getRequestMessage(String[] permission) {
        // The loop stops at the first recognized permission, so the text covers only the first
        // element. With the order from getRequiredPermissionArray, a missing phone-state
        // permission always wins. Each text prefers a non-empty string from the remote container
        // and falls back to the local resource. If nothing matches, the result is an empty string.
        String requestMessage = "";
        for (String str : permission) {
            if (str.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_read_phone_state"))) {
                    requestMessage = ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_read_phone_state");
                } else {
                    requestMessage = getResources().getString(R.string.grant_permission_read_phone_state);
                }
                break;
            }
            if (str.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_access_fine_location"))) {
                    requestMessage = ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_access_fine_location");
                } else {
                    requestMessage = getResources().getString(R.string.grant_permission_access_fine_location);
                }
                break;
            }
            if (str.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_access_coarse_location"))) {
                    requestMessage = ContainerHolderSingleton.getContainerHolder().getContainer().getString("grant_permission_access_coarse_location");
                } else {
                    requestMessage = getResources().getString(R.string.grant_permission_access_coarse_location);
                }
                break;
            }
        }
        return requestMessage;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any request code other than the one requestRequiredPermissions passes go to
        // the superclass.
        if (requestCode == AppConstant.REQUEST_FOR_PERMISSIONS) {
            // With every permission granted, loading continues and the result is confirmed in a
            // Snackbar.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                Snackbar.make(rootLayout, R.string.permissions_granted, Snackbar.LENGTH_SHORT)
                        .show();
                callHomeApi();
            } else {
                boolean isDenied = false;
                // Any denied entry still lets the home data load, but registration is not started
                // without both location permissions and no device identity is sent without phone
                // state. If this branch finds no denied entry, nothing happens.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isDenied = true;
                    }
                }
                if (isDenied) {
                    callHomeApi();
                    Snackbar.make(rootLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // setup tab structure
    private void tabInitialization(ArrayList<MenuBean> menus, Context mContext, Bundle bundle) {
        // With null or empty menus, the pager and tabs are left untouched.
        if (menus != null && menus.size() > 0) {
            tabFragments = new Vector<Fragment>();
            FeaturedFragment featuredFragment = (FeaturedFragment) Fragment.instantiate(mContext, FeaturedFragment.class.getName());
            // The flag marks only the first menu entry, which gets the FeaturedFragment; every
            // later entry gets a TabsFragment. For example, 4 menus produce Featured plus 3
            // TabsFragment pages.
            boolean flag = true;
            for (MenuBean menu : menus) {
                if (flag) {
                    tabFragments.add(featuredFragment);
                    flag = false;
                } else {
                    tabFragments.add(Fragment.instantiate(mContext, TabsFragment.class.getName()));
                }
            }
            adapter = new TabsAdapter(getSupportFragmentManager(), tabFragments, menus, bundle);
            pager = (ViewPager) findViewById(R.id.pager);
            adapter.notifyDataSetChanged();
            pager.setAdapter(adapter);
            // The limit equals the page count minus one, so every tab stays alive once created.
            // With 4 tabs the limit is 3.
            pager.setOffscreenPageLimit(tabFragments.size() - 1);
            tabs = (SlidingTabLayout) findViewById(R.id.tabs);
            tabs.setDistributeEvenly(true);
            // Every tab position gets the same indicator color.
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.tabs_indicator_color);
                }

            });
            tabs.setViewPager(pager);
        }
    }

    // back press event handle and exit from application
    @Override
    public void onBackPressed() {
        String message = "";
        // The exit hint prefers a non-empty string from the remote container and falls back to the
        // local resource.
        if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("press_once_again_to_exit"))) {
            message = ContainerHolderSingleton.getContainerHolder().getContainer().getString("press_once_again_to_exit");
        } else {
            message = getResources().getString(R.string.press_once_again_to_exit);
        }
        Toast onBackPressedToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        long currentTime = System.currentTimeMillis();
        // The first press, or any press more than 3000 ms after the last toast, shows the toast
        // and restarts the window. A second press within 3000 ms cancels the toast and leaves. For
        // example, presses at 0 ms and 2500 ms exit, while presses at 0 ms and 3500 ms only show
        // the toast again.
        if (currentTime - last_pressed > 3000) {
            onBackPressedToast.show();
            last_pressed = currentTime;
        } else {
            onBackPressedToast.cancel();
            super.onBackPressed();
        }
    }

    private void sendUinqueIdentityToBranch() {
        // The identity goes to Branch only on API 23+ and only with phone-state permission. On
        // lower API levels this method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            String accessReadPhoneStatePermission = Manifest.permission.READ_PHONE_STATE;
            int hasAccessReadPhoneStatePermission = ActivityCompat.checkSelfPermission(this, accessReadPhoneStatePermission);
            if (hasAccessReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                Branch.getInstance(getApplicationContext()).setIdentity(TelephonyHelpher.getIMEINumber(this));
            }
        }
    }

    // check user is registerd or not
    private void checkRegisteration() {
        sendUinqueIdentityToBranch();
        String userId = RegisterUtils.getUserId(this);
        // Registration starts only when no user id is stored, and the service is started only when
        // both location permissions are granted. Otherwise this call changes nothing and a later
        // home load tries again.
        if (TextUtils.isEmpty(userId)) {
            int hasAccessFineLocationStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasaccessCoarseLocationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasAccessFineLocationStatePermission == PackageManager.PERMISSION_GRANTED && hasaccessCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(this, RegistrationService.class));
            }
        }
    }

    // un-registered user register dialog for user-input
    public void registerDialog(final Context activity) {
        // The dialog cannot be cancelled by touching outside it, and the key listener set after
        // show swallows Back. Only the Cancel and Save buttons close it.
        registerationDialog = new Dialog(activity, R.style.Theme_Dialog_Translucent);
        registerationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerationDialog.setContentView(R.layout.registeration_dialog);
        registerationDialog.setCancelable(false);
        FontHelper.applyFont(this, registerationDialog.findViewById(R.id.mainLayout), "fonts/roboto_light.ttf");
        final FloatingLabelView et_firstName, et_lastName, et_emailId, et_phoneNumber;
        et_firstName = (FloatingLabelView) registerationDialog.findViewById(R.id.et_firstName);
        et_firstName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        et_lastName = (FloatingLabelView) registerationDialog.findViewById(R.id.et_lastName);
        et_lastName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        et_emailId = (FloatingLabelView) registerationDialog.findViewById(R.id.et_emailId);
        et_emailId.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_phoneNumber = (FloatingLabelView) registerationDialog.findViewById(R.id.et_phone_number);
        et_phoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone field is capped at 10 characters when the device's country code is IN and at
        // 16 otherwise. Save enforces matching length rules.
        if (!TextUtils.isEmpty(TelephonyHelpher.getISoCoutnryCode(activity)) && "IN".equalsIgnoreCase(TelephonyHelpher.getISoCoutnryCode(activity))) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(10);
            et_phoneNumber.getEditText().setFilters(filterArray);
        } else {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(16);
            et_phoneNumber.getEditText().setFilters(filterArray);
        }
        Button cancel = (Button) registerationDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerationDialog.dismiss();
            }
        });
        Button save = (Button) registerationDialog.findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: email present, email format, phone length, then
                // network. The first failure shows a toast and stops. For IN the phone number must
                // be exactly 10 characters, elsewhere at least 5, so 9 digits in IN is rejected.
                // First and last names are not checked.
                if (TextUtils.isEmpty(et_emailId.getText().toString().trim())) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.empty_email_id_validation), Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidEmail(et_emailId.getText().toString().trim())) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.invalid_email_id_validation), Toast.LENGTH_LONG).show();
                } else {
                    if (!TextUtils.isEmpty(TelephonyHelpher.getISoCoutnryCode(activity)) && "IN".equalsIgnoreCase(TelephonyHelpher.getISoCoutnryCode(activity))) {
                        if (et_phoneNumber.getText().toString().length() != 10) {
                            Toast.makeText(v.getContext(), getResources().getString(R.string.invalid_phone_no), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (et_phoneNumber.getText().toString().length() < 5) {
                            Toast.makeText(v.getContext(), getResources().getString(R.string.invalid_phone_no), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // The dialog stays open while the request runs. Only the response callbacks
                    // dismiss it.
                    if (Utils.isNetWorkAvailable(activity)) {
                        userRegisteration(et_phoneNumber.getText().toString(), et_emailId.getText().toString(), et_firstName.getText().toString(), et_lastName.getText().toString());
                    } else {
                        String message = "";
                        if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_internet_connection"))) {
                            message = ContainerHolderSingleton.getContainerHolder().getContainer().getString("no_internet_connection");
                        } else {
                            message = getResources().getString(R.string.no_internet_connection);
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        registerationDialog.show();
        registerationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    // user register to our server
    private void userRegisteration(String phoneNumber, final String emailId, String firstName, String lastName) {
        try {
            progressDialog = Utils.showProgressDialog(mContext);
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api-host.example").build();
            Api_Interface apiInterface = restAdapter.create(Api_Interface.class);
            // The body carries the stored user id and the device IMEI along with the typed
            // details. It is sent as a raw JSON string through TypedJsonString.
            JSONObject _object = new JSONObject();
            _object.put("user_id", RegisterUtils.getUserId(mContext));
            _object.put("imei_no", TelephonyHelpher.getIMEINumber(mContext));
            _object.put("phone_no", phoneNumber);
            _object.put("email_id", emailId);
            _object.put("first_name", firstName);
            _object.put("last_name", lastName);
            TypedInput in = new TypedJsonString(_object.toString());
            apiInterface.userRegisteration(in, new Callback<ResponseBean>() {
                @Override
                public void success(ResponseBean responseBean, Response response) {
                    Utils.cancelProgressDialog(progressDialog);
                    // On success the email is saved, a confirmation appears and the drawer adapter
                    // is refreshed so it can show the new user details.
                    if (responseBean != null && responseBean.isSuccess()) {
                        registerationDialog.dismiss();
                        AppPreferences.setUserEmailId(mContext, emailId);
                        String message = "";
                        if (ContainerHolderSingleton.getContainerHolder() != null && !TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("registeration_successfully_msg"))) {
                            message = ContainerHolderSingleton.getContainerHolder().getContainer().getString("registeration_successfully_msg");
                        } else {
                            message = getResources().getString(R.string.registeration_successfully_msg);
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        if (sliderAdapter != null) {
                            sliderAdapter.notifyDataSetChanged();
                        }
                    } else if (responseBean != null && !TextUtils.isEmpty(responseBean.getMessage()) && "user already exist".equalsIgnoreCase(responseBean.getMessage())) {
                        registerationDialog.dismiss();
                        AppPreferences.setUserEmailId(mContext, emailId);
                        if (sliderAdapter != null) {
                            sliderAdapter.notifyDataSetChanged();
                        }
                    } else if (responseBean != null && !responseBean.isSuccess()) {
                        registerationDialog.dismiss();
                        if (Build.VERSION.SDK_INT >= 23) {
                            Toast.makeText(mContext, getResources().getString(R.string.permission_required_msg), Toast.LENGTH_LONG).show();
                            getPermissions();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure keeps the dialog open so the user can try Save again.
                    Utils.cancelProgressDialog(progressDialog);
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                    Log.e("Exception ", "" + error.getStackTrace().toString());
                }
            });
        } catch (Exception e) {
            Utils.cancelProgressDialog(progressDialog);
            Log.d("Exception", "Exception e : " + e.getStackTrace().toString());
            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
        }
    }

    // show normal message dialog
    public void normalMessageDialog(Context activity, String title, String message) {
        // Both buttons only dismiss the dialog. It is not cancelable, and the key listener
        // swallows Back, so the message must be closed with a button.
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.normal_messagae_dialog);
        dialog.setCancelable(false);
        FontHelper.applyFont(this, dialog.findViewById(R.id.mainLayout), "fonts/roboto_light.ttf");
        TextView tv_title, tv_message;
        tv_title = (TextView) dialog.findViewById(R.id.header);
        tv_message = (TextView) dialog.findViewById(R.id.message);
        tv_title.setText(title);
        tv_message.setText(message);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button save = (Button) dialog.findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
