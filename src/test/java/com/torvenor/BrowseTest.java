/*
 * Robolectric tests of browsing from the home screen: drawer categories, menu tabs, looping
 * banners and product rows. Each is checked by the intent it starts, and lists also by their item
 * count and the form body CatalogueServer received. Lists are paged: the tests wait for the first
 * ten items, scroll to the last one, and wait for the next page.
 */
package com.torvenor;

import static com.torvenor.AppTestSupport.idleUntil;
import static com.torvenor.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvenor.activity.AppDetailActivity;
import com.torvenor.activity.CategoryProductActivity;
import com.torvenor.activity.HomeActivity;
import com.torvenor.activity.WebViewActivity;
import com.torvenor.adapter.ImagePagerAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The path ends in a page mark; the tests see 10 for the first page and 20 for the next.
     */
    static final String COMMON = "/cloudAPI/get_common_detail.php/";

    static HomeActivity home() {
        // Permissions are granted first so that the home screen loads without waiting on a
        // permission answer.
        AppTestSupport.grantAll();
        return HomeActivityTest.startHome(null);
    }

    static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so it never equals an expected count of 0 or more.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The touch point is 5 px inside the view's top-left corner, in the parent's coordinates.
        float x = view.getLeft() + 5, y = view.getTop() + 5;
        // Touches are dispatched through the parent, which must be a RecyclerView or the cast
        // fails. The down and up events are 10 ms apart.
        RecyclerView parent = (RecyclerView) view.getParent();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String lastBody(String path) {
        List<String> bodies = CatalogueServer.requests(path);
        // Returns the most recent body, and throws if the path received no request.
        return bodies.get(bodies.size() - 1);
    }

    @Test
    public void drawerCategoryListsTenProductsAndTenMoreAtTheEnd() {
        HomeActivity home = home();
        DrawerLayout drawerLayout = home.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        AppTestSupport.settle();
        // Child 1 of the DrawerLayout is the drawer list, and its row 1 is expected to be category
        // 11.
        RecyclerView drawer = (RecyclerView) drawerLayout.getChildAt(1);
        tap(drawer.getChildAt(1));
        Intent intent = nextStartedActivity();
        assertEquals(CategoryProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("category_id_key"));

        CategoryProductActivity activity = Robolectric.buildActivity(CategoryProductActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.left_drawer);
        idleUntil(() -> count(list) == 10);
        // The form body carries contentType 2 with the category id.
        assertEquals("contentType=2&contentId=11", lastBody(COMMON + "10"));
        // Scrolling to item 9, the last of the first ten, must fetch the next page.
        list.smoothScrollToPosition(9);
        idleUntil(() -> count(list) == 20);
        assertEquals("contentType=2&contentId=11", lastBody(COMMON + "20"));
    }

    @Test
    public void categoryOfflineShowsErrorAndRefreshLoads() {
        AppTestSupport.setOnline(false);
        Intent intent = new Intent().putExtra("category_id_key", "12");
        CategoryProductActivity activity = Robolectric.buildActivity(CategoryProductActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.left_drawer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
        AppTestSupport.setOnline(true);
        activity.findViewById(R.id.refresh).performClick();
        // Category 12 is expected to list three products once refresh succeeds.
        idleUntil(() -> count(list) == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void menuTabListsItsMenuByPosition() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        // Tab 2 is a menu tab; its request must carry contentType 3 and menu id 2.
        pager.setCurrentItem(2, false);
        AppTestSupport.settle();
        RecyclerView list = home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.left_drawer);
        idleUntil(() -> count(list) == 10);
        assertTrue(CatalogueServer.requests(COMMON + "10").contains("contentType=3&contentId=2"));
        assertTrue(AppTestSupport.texts(list).contains("Space Miner"));
        list.smoothScrollToPosition(9);
        // This menu is expected to hold 13 products: 10 on the first page and 3 on the second.
        idleUntil(() -> count(list) == 13);
        assertTrue(CatalogueServer.requests(COMMON + "20").contains("contentType=3&contentId=2"));
    }

    @Test
    public void bannersLoopAndEachTypeOpensItsTarget() {
        HomeActivity home = home();
        ViewPager banners = home.findViewById(R.id.banner_pager);
        ImagePagerAdapter adapter = (ImagePagerAdapter) banners.getAdapter();
        // The count is Integer.MAX_VALUE so the pager can keep scrolling. The starting item is a
        // multiple of 4, the number of banners, so it shows banner 0.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals(0, banners.getCurrentItem() % 4);

        // Positions 4 to 7 wrap to banners 0 to 3, one of each target type: app 103, category 11,
        // an outside URL in a browser, and a page in WebViewActivity.
        adapter.getView(4, null, banners).performClick();
        Intent app = nextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("103", app.getStringExtra("app_id"));
        adapter.getView(5, null, banners).performClick();
        assertEquals("11", nextStartedActivity().getStringExtra("category_id_key"));
        adapter.getView(6, null, banners).performClick();
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://example.com/promo"), browser.getData());
        adapter.getView(7, null, banners).performClick();
        Intent internal = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), internal.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, internal).setup().get();
        // The WebView is taken as the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://catalog.example/pages/offer.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void productRowOpensItsAppDetails() {
        HomeActivity home = home();
        // Fragment 0 is the featured tab; its row 1 is expected to open app 103.
        RecyclerView featured = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.left_drawer);
        featured.getChildAt(1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("app_id"));
    }
}
