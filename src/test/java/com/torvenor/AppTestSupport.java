/*
 * Test helpers that act as the device and its user. They start CatalogueServer, grant permissions,
 * switch the active network, run the main looper until a condition holds, pick out started
 * activities and collect visible text. Every helper that touches the application goes through
 * app(), so CatalogueServer.start() and the install-time permissions always come first.
 */
package com.torvenor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.CatalogueServer;

/** What the tests do as the phone and its user: network, permissions, waiting for the main looper. */
public final class AppTestSupport {

    /**
     * These are the runtime permissions the home screen asks for. Tests pass grant results in this
     * same order.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private AppTestSupport() {
    }

    /** The app, with the permissions that the phone grants at install. */
    public static Application app() {
        // Called on every use of app(), before any request can be made.
        CatalogueServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        return app;
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means a null active network, which Utils.isNetWorkAvailable reads as no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper, with the clock moving on, until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor moves Robolectric's clock on by 10 ms on
        // each pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                // A short real pause gives work on other threads time to progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets requests in flight finish and their callbacks run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition is only time, so this idles the looper for about 300 ms of real time, with
        // the looper clock moving 10 ms on each pass.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static int requestCount(String path) {
        return CatalogueServer.requests(path).size();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for a started activity that matches, passing over the others. */
    public static Intent started(Predicate<Intent> match) {
        // A one-element array is used because the lambda cannot assign a local. Intents that do
        // not match are consumed from the queue and lost.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = nextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible is skipped together with all its children, and empty
        // TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
