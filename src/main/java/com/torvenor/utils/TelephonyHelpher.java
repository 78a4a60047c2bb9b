/*
 * Reads device and network properties from Build, TelephonyManager, WifiManager and the default
 * Locale, and returns them as strings. The static fields capture Build values once, when the class
 * loads. The methods query system services on every call. Failures are handled differently per
 * method. getIMEINumber catches any exception. A missing network operator gives "". A null MAC
 * address is replaced with a message. getCurrentOperatorName and getSimType use the service
 * without any check.
 */
package com.torvenor.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * HELPER CLASSES TO GET THE PROPERTY OF PHONE
 */
public class TelephonyHelpher {
    /**
     * Set once at class load. DeviceType is joined at that moment, so brand "acme" and model "X1"
     * give "acme-X1". The fields are public and not final, and reassigning Brand or PhoneModel
     * later does not update DeviceType.
     */
    public static String PhoneModel = Build.MODEL;
    public static String AndroidVersion = Build.VERSION.RELEASE;
    public static String Brand = Build.BRAND;
    public static String APIKEY = "";
    public static String DeviceType = Brand + "-" + PhoneModel;

    /* to get imei number*/
    public static String getIMEINumber(Context contaxt) {
        // Starts as "", so any exception, such as a SecurityException when phone-state permission
        // is missing, makes the method return "". A null from getDeviceId is returned as is.
        String imeinumber = "";
        try {
            TelephonyManager telephonymanager = (TelephonyManager) contaxt
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imeinumber = telephonymanager.getDeviceId();
        } catch (Exception ex) {

        }

        return imeinumber;
    }

    /* to get operator name */
    public static String getCurrentOperatorName(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimOperatorName();
    }

    /* to get wi-fi mac address */
    public static String getMacAddress(Context context) {
        // A null MAC address is replaced by a readable sentence. Callers therefore get either an
        // address or that text, never null.
        WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            macAddress = "Device don't have mac address or wi-fi is disabled";
        }
        return macAddress;
    }

    /* to get mcc code */
    public static String getMCC_Code(Context context) {
        String mcc;
        TelephonyManager tel = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The network operator string is the 3-digit MCC followed by the MNC. For "12345",
        // getMCC_Code returns "123" and getMNC_Code returns "45". A null or empty operator gives
        // "" in both methods.
        String networkOperator = tel.getNetworkOperator();
        if (networkOperator != null && !"".equalsIgnoreCase(networkOperator)) {
            mcc = networkOperator.substring(0, 3);
        } else {
            mcc = "";
        }
        return mcc;
    }

    /* to get mnc code */
    public static String getMNC_Code(Context context) {
        String mnc;
        TelephonyManager tel = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = tel.getNetworkOperator();
        if (networkOperator != null && !"".equalsIgnoreCase(networkOperator)) {
            // substring(3) keeps everything after the MCC, which is 2 or 3 digits.
            mnc = networkOperator.substring(3);
        } else {
            mnc = "";
        }
        return mnc;
    }
    /* to get display language of the default locale */
    public static String getLanguage_Code() {
        // Returns the language name in the default locale's own language, such as "English", not a
        // short code like "en".
        return Locale.getDefault().getDisplayLanguage();
    }

    /* find out network type */
    public static String getSimType(Context mContext) {

        // Each listed network type maps to a label. NETWORK_TYPE_UNKNOWN gives "Unknown", and any
        // type not listed falls to the default branch and gives "". The result is never null.
        String type = null;

        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

        int networkTypeNumber = tm.getNetworkType();

        switch (networkTypeNumber){


            // GPRS
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = "GPRS";
                break;

            // EDGE
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = "EDGE";
                break;

            // CDMA
            case TelephonyManager.NETWORK_TYPE_CDMA:
                type = "CDMA";
                break;

            // EVDO revision 0
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = "EVDO rev. 0";
                break;

            // EVDO revision A
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = "EVDO rev. A";
                break;

            // 1xRTT
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = "1xRTT";
                break;

            // HSDPA
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                type = "HSDPA";
                break;

            // HSUPA
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                type = "HSUPA";
                break;

            // HSPA
            case TelephonyManager.NETWORK_TYPE_HSPA:
                type = "HSPA";
                break;

            // iDen
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = "iDen";
                break;

            // EVDO revision B
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                type = "EVDO rev. B";
                break;

            // LTE
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = "LTE";
                break;

            // eHRPD
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = "eHRPD";
                break;

            // HSPA+
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = "HSPA+";
                break;

            // UMTS
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = "UMTS";
                break;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                type = "Unknown";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * For example, SDK_INT 23 with release "6.0" yields "Android SDK: 23 (6.0)".
     */
    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release +")";
    }

    public static String getISoCoutnryCode(Context mcontext)
    {
        TelephonyManager tm = (TelephonyManager)mcontext.getSystemService(Context.TELEPHONY_SERVICE);
        // TextUtils.isEmpty is true for both null and "", so a missing SIM country is returned as
        // "".
        String countryCode = tm.getSimCountryIso();
        if(TextUtils.isEmpty(countryCode))
        {
            countryCode="";
        }
        return  countryCode;
    }
}
