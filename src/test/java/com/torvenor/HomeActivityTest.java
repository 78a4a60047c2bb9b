/*
 * Robolectric tests of the home screen. They cover the home call that fills the tabs and the
 * drawer, its one-hour cache kept through AppPreferences, recreation, the offline page, runtime
 * permissions and their rationale, device registration, push commands passed in the message extra,
 * the registration dialog's checks, and exiting with two presses of back. startHome builds the
 * activity and waits until the tab pager has pages. CatalogueServer request counts show whether a
 * launch went to the network.
 */
package com.torvenor;

import static com.torvenor.AppTestSupport.app;
import static com.torvenor.AppTestSupport.idleUntil;
import static com.torvenor.AppTestSupport.requestCount;
import static com.torvenor.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvenor.activity.HomeActivity;
import com.torvenor.fragment.FeaturedFragment;
import com.torvenor.fragment.TabsFragment;
import com.torvenor.model_utils.RegisterUtils;
import com.torvenor.service.RegistrationService;
import com.torvenor.utils.AppPreferences;
import com.torvenor.utils.FloatingLabelView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The home call, whose request count shows whether the cache was used.
     */
    static final String HOME = "/cloudAPI/get_home_details.php/4";
    static final String REGISTER_USER = "/cloudAPI/registered_user.php";

    static HomeActivity startHome(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A tab count above 0 is taken as the sign that home data has arrived.
        idleUntil(() -> tabCount(activity) > 0);
        return activity;
    }

    static int tabCount(HomeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Returns 0 while the pager has no adapter yet.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void homeShowsMenusAsTabsCategoriesInDrawerAndIsCachedForAnHour() {
        AppTestSupport.grantAll();
        int before = requestCount(HOME);
        HomeActivity activity = startHome(null);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Featured", pager.getAdapter().getPageTitle(0));
        assertEquals("New", pager.getAdapter().getPageTitle(2));
        // The three menus must appear as labels in the tab strip, not only as adapter titles.
        assertTrue(texts(activity.findViewById(R.id.tabs)).containsAll(Arrays.asList("Featured", "Popular", "New")));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FeaturedFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof TabsFragment);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        AppTestSupport.settle();
        RecyclerView drawer = (RecyclerView) drawerLayout.getChildAt(1);
        // There are five drawer items, the first with view type 1, and all five are laid out as
        // children.
        assertEquals(5, drawer.getAdapter().getItemCount());
        assertEquals(1, drawer.getAdapter().getItemViewType(0));
        assertEquals(5, drawer.getChildCount());
        assertTrue(texts(drawer).contains("Tools"));
        // The whole first launch makes exactly one home request.
        assertEquals(before + 1, requestCount(HOME));

        // A stamp from 59 minutes ago is inside the hour, so no new request is made and the stored
        // stamp stays unchanged.
        long stamp = System.currentTimeMillis() - Duration.ofMinutes(59).toMillis();
        AppPreferences.setExpiredTime(app(), stamp);
        startHome(null);
        assertEquals(before + 1, requestCount(HOME));
        assertEquals(stamp, AppPreferences.getExpiredTime(app()));

        // A stamp from 61 minutes ago is past the hour, so one more request is made.
        AppPreferences.setExpiredTime(app(), System.currentTimeMillis() - Duration.ofMinutes(61).toMillis());
        startHome(null);
        assertEquals(before + 2, requestCount(HOME));

        AppPreferences.setExpiredTime(app(), System.currentTimeMillis() - Duration.ofMinutes(61).toMillis());
        // A failing response still counts as a request. The finally block restores success for
        // other tests even if startHome throws.
        CatalogueServer.setHomeSuccess(false);
        try {
            startHome(null);
        } finally {
            CatalogueServer.setHomeSuccess(true);
        }
        assertEquals(before + 3, requestCount(HOME));
    }

    /**
     * Returns true once the featured fragment's banner pager has child views, and false while no
     * such fragment has a view.
     */
    static boolean featuredShowsBanners(HomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeaturedFragment && fragment.getView() != null) {
                ViewGroup banners = fragment.getView().findViewById(R.id.featured_view_pager);
                return banners.getChildCount() > 0;
            }
        }
        return false;
    }

    @Test
    public void rotatedHomeComesBackWithItsTabsAndBannersAndKeepsThemWhenRebuilt() {
        AppTestSupport.grantAll();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> tabCount(controller.get()) > 0);
        // recreate() rebuilds the activity, which must come back with three tabs and its banners.
        controller.recreate();
        HomeActivity activity = controller.get();
        idleUntil(() -> tabCount(activity) == 3 && featuredShowsBanners(activity));
        assertEquals("Featured", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));

        // Grant results of 0 mean granted. Answering after rotation must still leave the banners
        // showing.
        activity.onRequestPermissionsResult(10, AppTestSupport.PERMISSIONS, new int[] {0, 0, 0});
        AppTestSupport.settle();
        idleUntil(() -> featuredShowsBanners(activity));
    }

    @Test
    public void offlineWithoutCacheShowsErrorAndRefreshLoadsOnceOnline() {
        AppTestSupport.grantAll();
        AppTestSupport.setOnline(false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorLayout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.innerLayout).getVisibility());

        activity.findViewById(R.id.refresh).performClick();
        // Clicking refresh starts an animation on it even while offline.
        assertNotNull(activity.findViewById(R.id.refresh).getAnimation());
        AppTestSupport.settle();
        // The device is still offline, so the error page stays.
        assertEquals(View.VISIBLE, error.getVisibility());

        AppTestSupport.setOnline(true);
        activity.findViewById(R.id.refresh).performClick();
        idleUntil(() -> tabCount(activity) == 3);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.innerLayout).getVisibility());
    }

    @Test
    public void missingPermissionsAreRequestedAndEitherAnswerLoadsHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the permissions, setup asks for all three with request code 10 and loads nothing
        // yet.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(0, tabCount(activity));

        // Results of -1 mean denied; home must still load and show the not-granted message.
        activity.onRequestPermissionsResult(10, AppTestSupport.PERMISSIONS, new int[] {-1, -1, -1});
        idleUntil(() -> tabCount(activity) == 3);
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.permissions_not_granted)));

        AppTestSupport.grantAll();
        HomeActivity granted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        granted.onRequestPermissionsResult(10, AppTestSupport.PERMISSIONS, new int[] {0, 0, 0});
        idleUntil(() -> tabCount(granted) == 3);
        assertTrue(texts(granted.getWindow().getDecorView()).contains(granted.getString(R.string.permissions_granted)));
    }

    @Test
    public void rationaleSnackbarAsksOnlyWhenOkIsTapped() {
        // With a rationale due for READ_PHONE_STATE, no request is made until the snackbar's
        // action is clicked.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(AppTestSupport.PERMISSIONS[0], true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.settle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.grant_permission_read_phone_state)));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deviceRegistersOnceWithItsLocation() {
        AppTestSupport.grantAll();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.5);
        location.setLongitude(77.25);
        // A GPS fix at 12.5, 77.25 must appear as latitude and longitude in the registration form.
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        int before = requestCount("/cloudAPI/registration.php/4");
        startHome(null);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), service.getComponent().getClassName());
        // The started service is only recorded, so the test creates it and runs one command by
        // hand.
        Robolectric.buildService(RegistrationService.class, service).create().startCommand(0, 1);
        // A non-empty user id marks the registration reply as stored.
        idleUntil(() -> !RegisterUtils.getUserId(app()).isEmpty());
        // Index before picks the first registration request made by this test.
        String form = CatalogueServer.requests("/cloudAPI/registration.php/4").get(before);
        assertTrue(form, form.contains("latitude=12.5") && form.contains("longitude=77.25") && form.contains("make="));

        // Once the device is registered, a new home launch must not start the service again.
        shadowOf(app()).clearStartedServices();
        startHome(null);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void pushCommandsOpenBrowserAndMessageDialog() {
        AppTestSupport.grantAll();
        // The message extra is a JSON command; upgrade_application opens its url in a browser.
        Intent upgrade = new Intent().putExtra("message", "{\"command\":\"upgrade_application\",\"url\":\"http://example.com/new\"}");
        startHome(upgrade);
        // Other started activities are passed over until the VIEW intent turns up.
        Intent browser = AppTestSupport.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(Uri.parse("http://example.com/new"), browser.getData());

        Intent message = new Intent().putExtra("message", "{\"command\":\"simple_text_message\",\"title\":\"Hello\",\"message\":\"Sale today\"}");
        startHome(message);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog holds the title, the message and both buttons, in layout order.
        assertEquals(Arrays.asList("Hello", "Sale today", "Cancel", "OK"), texts(dialog.findViewById(R.id.mainLayout)));
    }

    @Test
    public void registrationDialogChecksTheFormAndRegistersANewEmail() {
        AppTestSupport.grantAll();
        HomeActivity activity = startHome(new Intent().putExtra("message", "{\"command\":\"registration\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        FloatingLabelView email = dialog.findViewById(R.id.et_emailId);
        FloatingLabelView phone = dialog.findViewById(R.id.et_phone_number);
        View save = dialog.findViewById(R.id.btn_save);
        // Checks run in order: empty email, bad email format, then phone number, and each failure
        // shows its own toast.
        save.performClick();
        assertEquals(activity.getString(R.string.empty_email_id_validation), ShadowToast.getTextOfLatestToast());
        email.getEditText().setText("not-an-email");
        save.performClick();
        assertEquals(activity.getString(R.string.invalid_email_id_validation), ShadowToast.getTextOfLatestToast());
        email.getEditText().setText("new.user@example.com");
        // With no SIM country set by the test, four digits are rejected and five are accepted.
        phone.getEditText().setText("1234");
        save.performClick();
        assertEquals(activity.getString(R.string.invalid_phone_no), ShadowToast.getTextOfLatestToast());

        int before = requestCount(REGISTER_USER);
        phone.getEditText().setText("12345");
        save.performClick();
        idleUntil(() -> !dialog.isShowing());
        // The new email is sent as a JSON email_id field to registered_user.php.
        assertTrue(CatalogueServer.requests(REGISTER_USER).get(before).contains("\"email_id\":\"new.user@example.com\""));
        assertEquals(activity.getString(R.string.registeration_successfully_msg), ShadowToast.getTextOfLatestToast());
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        AppTestSupport.settle();
        // After registering, the drawer must list the new email.
        assertTrue(texts(drawerLayout.getChildAt(1)).contains("new.user@example.com"));
    }

    @Test
    public void knownEmailClosesTheDialogAndIndianNumbersNeedTenDigits() {
        AppTestSupport.grantAll();
        // With SIM country "in", the phone field keeps ten digits, so 98765432101 is cut to
        // 9876543210, and five digits are rejected.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        HomeActivity activity = startHome(new Intent().putExtra("message", "{\"command\":\"registration\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FloatingLabelView) dialog.findViewById(R.id.et_emailId)).getEditText().setText("known@example.com");
        FloatingLabelView phone = dialog.findViewById(R.id.et_phone_number);
        phone.getEditText().setText("98765432101");
        assertEquals("9876543210", phone.getText().toString());
        phone.getEditText().setText("98765");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.invalid_phone_no), ShadowToast.getTextOfLatestToast());

        phone.getEditText().setText("9876543210");
        dialog.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> !dialog.isShowing());
        // A known email closes the dialog and is stored. The latest toast is still the earlier
        // phone error, so no new toast appeared.
        assertEquals("known@example.com", AppPreferences.getUserEmailId(app()));
        assertEquals(activity.getString(R.string.invalid_phone_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws InterruptedException {
        AppTestSupport.grantAll();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        // A 3100 ms wait passes the three-second window, so this press only warns again. The press
        // right after it finishes the activity.
        Thread.sleep(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
