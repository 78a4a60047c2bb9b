/*
 * Reads and writes one string, the registration user id, in the app's default SharedPreferences
 * under a single key.
 */
package com.torvenor.model_utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user id that the registration server hands out, kept in the default SharedPreferences.
 */
public class RegisterUtils {

    private static String USER_ID = "user_id";

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, until an id has been stored, so callers can test with
        // isEmpty.
        return sharedPreferences.getString(USER_ID, "");
    }

    public static void setUserId(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, value);
        // commit writes synchronously and blocks the caller until the value is persisted.
        editor.commit();
    }
}
