/*
 * Persists settings and cached responses in the default SharedPreferences, with one getter/setter
 * pair per key. Strings, longs and booleans are stored directly. The two bean types are written to
 * JSON with Gson and parsed back on read. Each setter writes with commit(), which blocks until the
 * write finishes. Each getter falls back to "", 0 or false when its key was never written. No
 * state is kept in the class, because every call fetches the preferences again from the given
 * Context.
 */
package com.torvenor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.torvenor.bean.CashingBean;
import com.torvenor.bean.GetHomeResponse;

public class AppPreferences {


    /**
     * Key names under which values are stored. Changing a value leaves data already saved under
     * the old name unreachable. GCM_TOKEN has the same string as AppConstant.GCM_TOKEN, so both
     * refer to the same stored entry.
     */
    private static String GCM_TOKEN = "gcm_token";
    private static String INSTALLED_APPLICATION_PACKAGE = "installed_application_package";
    private static String USER_EMAIL_ID = "user_email_id";
    private static String GET_HOME_RESPONSE = "GET_HOME_RESPONSE";
    private static String EXPIRED_TIME = "expired_time";
    private static String CASHED_DATA = "CashedData";
    private static String FIRST_TIME_DELETE_RECORD_ENTRY = "deleteFirstTimeRecordEntry";

    public static String getGCMToken(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(GCM_TOKEN, "");
    }

    public static void setGCMToken(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GCM_TOKEN, value);
        // commit() writes to storage on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    public static String getInstalledApplicationPackage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(INSTALLED_APPLICATION_PACKAGE, "");
    }

    public static void setInstalledApplicationPackage(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INSTALLED_APPLICATION_PACKAGE, value);
        editor.commit();
    }

    public static String getUserEmailId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(USER_EMAIL_ID, "");
    }

    public static void setUserEmailId(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_EMAIL_ID, value);
        editor.commit();
    }

    /**
     * Until setHomeResponse has run, the stored string is "", and Gson returns null for empty
     * input. Callers must therefore expect null here.
     */
    public static GetHomeResponse getHomeResponse(Context mcontext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        GetHomeResponse homeResponse;
        Gson gson = new Gson();
        String json = sharedPreferences.getString(GET_HOME_RESPONSE, "");
        homeResponse = gson.fromJson(json, GetHomeResponse.class);
        return homeResponse;
    }

    /**
     * Gson turns a null bean into the text "null", which reads back as null in getHomeResponse.
     */
    public static void setHomeResponse(Context mcontext, GetHomeResponse getHomeResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(getHomeResponse);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GET_HOME_RESPONSE, json);
        editor.commit();
    }

    /**
     * Returns 0 when no expiry time has ever been stored.
     */
    public static long getExpiredTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(EXPIRED_TIME, 0);
    }

    public static void setExpiredTime(Context context, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(EXPIRED_TIME, value);
        editor.commit();
    }

    /**
     * Like getHomeResponse, this returns null before setCashedData has stored anything.
     */
    public static CashingBean getCashedData(Context mcontext) {
        CashingBean cashingBean;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(CASHED_DATA, "");
        cashingBean = gson.fromJson(json, CashingBean.class);
        return cashingBean;
    }

    public static void setCashedData(Context mcontext, CashingBean cashingBean) {
        Gson gson = new Gson();
        String json = gson.toJson(cashingBean);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CASHED_DATA, json);
        editor.commit();
    }


    /**
     * Returns false until setFirstTimeDeleteRecordEntry has stored a value.
     */
    public static boolean getFirstTimeDeleteRecordEntry(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(FIRST_TIME_DELETE_RECORD_ENTRY, false);
    }

    public static void setFirstTimeDeleteRecordEntry(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_TIME_DELETE_RECORD_ENTRY, value);
        editor.commit();
    }
}
