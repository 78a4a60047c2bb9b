/*
 * Static Android helpers: a connectivity check, a blocking spinner dialog and its dismissal, email
 * validation, opening a URL in another app, and a check for an installed package. They keep no
 * state, and each takes the Context it needs. The Dialog that showProgressDialog returns is the
 * one cancelProgressDialog expects later.
 */
package com.torvenor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.Window;
import android.widget.ProgressBar;

import com.torvenor.R;

public class Utils {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline; the tests go offline by
        // setting the active network to null.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The dialog is not cancelable, so back cannot close it; the caller must pass it to
        // cancelProgressDialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void cancelProgressDialog(Dialog dialog) {
        // A null dialog or one already hidden is ignored, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void externalBrowserOpen(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a Context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
