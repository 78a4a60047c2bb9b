/*
 * Robolectric tests of the app detail screen, which is driven by its app_id and key intent extras
 * and served by CatalogueServer. The helpers open the activity, run the main looper until the
 * detail layout shows, and read TextViews. The tests then click views and check the intents the
 * shadow application recorded, the toasts shown, and the screen's response when AppTestSupport
 * switches the network.
 */
package com.torvenor;

import static com.torvenor.AppTestSupport.app;
import static com.torvenor.AppTestSupport.idleUntil;
import static com.torvenor.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvenor.activity.AppDetailActivity;
import com.torvenor.activity.HomeActivity;
import com.torvenor.activity.ScreenShotActivity;
import com.torvenor.utils.AppPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    static ActivityController<AppDetailActivity> open(String appId, String key) {
        Intent intent = new Intent(app(), AppDetailActivity.class).putExtra("app_id", appId).putExtra("key", key);
        // setup() takes the activity through create, start and resume, but the detail response may
        // still be pending, so callers wait for it themselves.
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
    }

    static AppDetailActivity loaded(String appId) {
        AppDetailActivity activity = open(appId, null).get();
        // Loading counts as done once innerMainLayout becomes visible; the key extra is passed as
        // null.
        idleUntil(() -> activity.findViewById(R.id.innerMainLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(AppDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowPriceAndToggleTheLongDescription() {
        AppDetailActivity activity = loaded("101");
        assertEquals("Puzzle Quest", text(activity, R.id.appName));
        assertEquals("Free", text(activity, R.id.paid));
        String cut = text(activity, R.id.tv_description_text);
        // The collapsed text is expected to be 100 characters plus five dots, 105 in all. The
        // message argument shows the actual text if this fails.
        assertTrue(cut, cut.startsWith("Puzzle Quest mixes") && cut.endsWith(".....") && cut.length() == 105);

        activity.findViewById(R.id.more).performClick();
        assertEquals("Show Less", text(activity, R.id.more));
        assertTrue(text(activity, R.id.tv_description_text).contains("Plays offline"));
        activity.findViewById(R.id.more).performClick();
        assertEquals(activity.getString(R.string.read_more), text(activity, R.id.more));
        // After collapsing again, the test expects the same first 100 characters followed by a
        // space and four dots, which is again 105 characters.
        assertEquals(cut.substring(0, 100) + " ....", text(activity, R.id.tv_description_text));

        // App 103 is paid, so its price shows with a dollar sign and a space.
        assertEquals("$ 1.99", text(loaded("103"), R.id.paid));
    }

    @Test
    public void emptyDetailRowsAreHidden() {
        // App 127 has no update date and no size, so those rows must be gone while the version row
        // stays.
        AppDetailActivity activity = loaded("127");
        assertEquals(View.GONE, activity.findViewById(R.id.updated_header_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_size_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.current_version_header_layout).getVisibility());
        assertEquals("1.5", text(activity, R.id.current_version));
    }

    @Test
    public void unknownAppOrOfflineShowsErrorPageAndRefreshReloads() {
        // An id that CatalogueServer does not know must end on the error page.
        AppDetailActivity unknown = open("999", null).get();
        idleUntil(() -> unknown.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);

        AppTestSupport.setOnline(false);
        AppDetailActivity activity = open("101", null).get();
        // This check runs with no looper idling, so the error page must already show after setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        AppTestSupport.setOnline(true);
        // Refresh is clicked only after going back online, and it must reload the same app.
        activity.findViewById(R.id.refresh).performClick();
        idleUntil(() -> "Puzzle Quest".equals(text(activity, R.id.appName)));
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void backOrToolbarNavigationWithOtherKeyGoesHome() {
        // With key "other_key", back is expected to start HomeActivity and finish the detail
        // screen.
        AppDetailActivity activity = open("101", "other_key").get();
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        AppDetailActivity viaToolbar = open("101", "other_key").get();
        Toolbar toolbar = viaToolbar.findViewById(R.id.toolbar);
        toolbar.collapseActionView();
        // The navigation button has no id, so it is found as the ImageButton that shows the
        // toolbar's navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(viaToolbar.isFinishing());
    }

    @Test
    public void screenshotOpensTheViewerOnItsPage() {
        AppDetailActivity activity = loaded("101");
        // The gallery is the first child of the horizontal scroll view; app 101 has two
        // screenshots.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizantalScrollView)).getChildAt(0);
        assertEquals(2, gallery.getChildCount());
        gallery.getChildAt(1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped index 1 travels in the VALUE extra, next to the full list of screenshot URLs.
        assertEquals(1, intent.getIntExtra("VALUE", -1));
        ArrayList<String> urls = intent.getStringArrayListExtra("screen_shot_list");
        assertEquals("http://catalog.example/images/p101_s2.png", urls.get(1));

        ScreenShotActivity viewer = Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Each pager fragment carries its URL under the argument "key", in the same order as the
        // list.
        assertEquals(urls.get(1), ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getArguments().getString("key"));
        assertEquals(urls.get(0), ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getArguments().getString("key"));
    }

    @Test
    public void downloadOpensTheStoreAndUninstallDeletesThePackage() {
        AppDetailActivity activity = loaded("101");
        assertEquals("Download", text(activity, R.id.download));
        activity.findViewById(R.id.download).performClick();
        // Tapping Download stores the package name and then opens the market details URI.
        assertEquals("com.example.puzzlequest", AppPreferences.getInstalledApplicationPackage(app()));
        assertEquals(Uri.parse("market://details?id=com.example.puzzlequest"), nextStartedActivity().getData());

        // With activity checking on, starting an intent that no activity resolves throws, and the
        // screen must show the no-package toast. Checking is turned off again so that later starts
        // are only recorded.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.downloadIcon).performClick();
        assertEquals("No Package available on market place.", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.puzzlequest";
        // Once the shadow package manager knows the package, a reopened screen labels the button
        // Uninstall, and tapping it sends ACTION_DELETE with a package: URI.
        shadowOf(app().getPackageManager()).installPackage(installed);
        ActivityController<AppDetailActivity> controller = open("101", null);
        AppDetailActivity again = controller.get();
        idleUntil(() -> "Uninstall".equals(text(again, R.id.download)));
        again.findViewById(R.id.download).performClick();
        Intent delete = nextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.puzzlequest"), delete.getData());

        // Offline, the same button must show the no-internet toast instead.
        AppTestSupport.setOnline(false);
        again.findViewById(R.id.download).performClick();
        assertEquals(again.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
