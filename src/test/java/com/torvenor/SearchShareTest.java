package com.torvenor;

import static com.torvenor.AppTestSupport.app;
import static com.torvenor.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.torvenor.activity.HomeActivity;
import com.torvenor.activity.SearchProductActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class SearchShareTest {

    static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void submittedQueryListsMatchesWithSearchAndShareHidden() {
        AppTestSupport.grantAll();
        HomeActivity home = HomeActivityTest.startHome(null);
        searchView(home.findViewById(R.id.toolbar)).setQuery("puzzle", true);
        Intent intent = AppTestSupport.started(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(SearchProductActivity.class.getName()));
        assertEquals(Arrays.asList("https"), CatalogueServer.schemes("/cloudAPI/search_apps.php/puzzle/"));

        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.left_drawer);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(list).contains("Puzzle Blocks"));
        AppTestSupport.settle();
        Menu menu = ((Toolbar) results.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_share).isVisible());
    }

    @Test
    public void emptyUnmatchedAndOfflineQueriesToast() {
        AppTestSupport.grantAll();
        HomeActivity home = HomeActivityTest.startHome(null);
        SearchView search = searchView(home.findViewById(R.id.toolbar));
        home.onQueryTextSubmit("");
        assertEquals(home.getString(R.string.enter_search_text), ShadowToast.getTextOfLatestToast());
        search.setQuery("zzzz", true);
        idleUntil(() -> home.getString(R.string.no_record_found_msg).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.setOnline(false);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).expandActionView();
        search.setQuery("puzzle", true);
        assertEquals(home.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithTheBranchLink() throws Exception {
        AppTestSupport.grantAll();
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.email", "com.android.email.Compose"));
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.email", "com.android.email.Compose"),
                new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        HomeActivity home = HomeActivityTest.startHome(null);
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = AppTestSupport.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = target.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("tags=tag1&tags=tag2&channel=FaceBook&feature=share&stage=1"));
        String data = new String(Base64.decode(Uri.parse(link).getQueryParameter("data"), Base64.DEFAULT));
        assertFalse(data, data.contains("490154203237518"));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        LabeledIntent labeled = (LabeledIntent) extra[0];
        assertEquals(link, labeled.getStringExtra(Intent.EXTRA_TEXT));
    }
}
