/*
 * Static helpers for Android runtime permissions. They check whether a set of request results, or
 * the current grants, are all positive, and whether the system would show a rationale for any
 * permission in a set.
 */
package com.torvenor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Contains helper method for Permissions.
 */

public abstract class PermissionUtil {

    /**
     * An empty result array returns false. So do any results that are not PERMISSION_GRANTED. Only
     * a non-empty array with every entry granted returns true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    /**
     * Stops at the first permission that needs a rationale and returns true. An empty array
     * returns false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity mcontext, String[] permissions) {
        boolean allowRationle = false;

        for (String permission : permissions) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(mcontext,
                    permission)) {
                allowRationle = true;
                break;
            }
        }

        return allowRationle;
    }


    /**
     * After a denial, the loop keeps going even though the result is already false. Unlike
     * verifyPermissions, an empty array returns true.
     */
    public static boolean checkPermissionAlreadyAvailable(Activity mcontext, String[] permissions) {
        boolean permissionsAvailable = true;

        for (String permission : permissions) {

            if (ActivityCompat.checkSelfPermission(mcontext,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsAvailable = false;
            }
        }

        return permissionsAvailable;
    }
}
