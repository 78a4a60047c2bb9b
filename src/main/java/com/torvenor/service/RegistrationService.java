/*
 * Started service that gathers device and location details, sends them in one asynchronous
 * registration call, and saves the user id from a successful reply. The location comes from the
 * most accurate last-known fix across the enabled providers and is reverse-geocoded into address
 * parts. Both the success and the failure callbacks call stopSelf, so the service lives only as
 * long as that one request.
 */
package com.torvenor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.torvenor.R;
import com.torvenor.api_interface.Api_Interface;
import com.torvenor.bean.ApplicationRegisterationResponse;
import com.torvenor.model_utils.RegisterUtils;
import com.torvenor.utils.AppPreferences;
import com.torvenor.utils.TelephonyHelpher;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers this device with the catalogue server once and stores the user id it returns.
 */
public class RegistrationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = this;
        // Every location field starts as an empty string, so the request still goes out when there
        // is no fix or geocoding fails.
        String latitude = "", longitude = "", address = "", city = "", state = "", country = "", pincode = "";
        Location location = getLastKnownLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            try {
                // The reverse lookup asks for at most one result. It can throw when the lookup
                // service is unavailable; that is caught below, and registration continues with
                // coordinates only.
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address found = addresses.get(0);
                    address = TextUtils.isEmpty(found.getAddressLine(0)) ? "" : found.getAddressLine(0);
                    city = found.getLocality();
                    state = found.getAdminArea();
                    country = found.getCountryName();
                    pincode = found.getPostalCode();
                }
            } catch (Exception e) {
                Log.e("RegistrationService", "Geocoder " + e.getMessage());
            }
        }
        String appVersion = "";
        try {
            // The versionName comes from this app's own package info. If the lookup fails, the
            // version is sent as an empty string.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RegistrationService", e.getMessage());
        }
        // A new RestAdapter and API proxy are built on every start command. Retrofit 1 runs the
        // request on its own executor and delivers the Callback on the main thread.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api-host.example").build();
        Api_Interface api = restAdapter.create(Api_Interface.class);
        // The arguments are positional strings, so their order alone has to match the parameter
        // order of applicationRegisteration. The Callback comes last.
        api.applicationRegisteration(AppPreferences.getGCMToken(context), Build.MANUFACTURER, TelephonyHelpher.PhoneModel, state,
                TelephonyHelpher.getCurrentOperatorName(context), TelephonyHelpher.AndroidVersion, TelephonyHelpher.getSimType(context),
                TelephonyHelpher.getIMEINumber(context), TelephonyHelpher.getMacAddress(context), getString(R.string.app_name), appVersion,
                TelephonyHelpher.getMCC_Code(context), TelephonyHelpher.getMNC_Code(context), TelephonyHelpher.getLanguage_Code(),
                address, city, state, country, pincode, latitude, longitude, new Callback<ApplicationRegisterationResponse>() {
                    @Override
                    public void success(ApplicationRegisterationResponse registerationResponse, Response response) {
                        // The id is saved only on a reported success with a non-empty id;
                        // otherwise any id stored earlier is left unchanged.
                        if (registerationResponse != null && registerationResponse.isSuccess() && !TextUtils.isEmpty(registerationResponse.getUser_id())) {
                            RegisterUtils.setUserId(RegistrationService.this, registerationResponse.getUser_id());
                        }
                        // stopSelf runs whether or not the id was saved, ending the service after
                        // its single request.
                        stopSelf();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("RegistrationService", "RetrofitError " + error.getMessage());
                        stopSelf();
                    }
                });
        // START_NOT_STICKY means the system does not restart a killed service, so registration
        // waits for the next explicit start.
        return START_NOT_STICKY;
    }

    /**
     * Scans the enabled providers' cached fixes and keeps the one with the smallest accuracy
     * radius. Returns null if no provider has a fix or if the SecurityException for missing
     * location permission is caught.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // getAccuracy is a radius in metres, so lower is better. For example, a fix at 8 m
                // replaces one at 40 m.
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e("RegistrationService", e.getMessage());
        }
        return best;
    }
}
