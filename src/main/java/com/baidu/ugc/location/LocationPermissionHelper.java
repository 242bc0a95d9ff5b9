/*
 * Static checks around the fine and coarse location permissions; each method reports true only
 * when both permissions give the same positive answer.
 */
package com.baidu.ugc.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LocationPermissionHelper {

    /**
     * Both must be granted; having only coarse location granted returns false.
     */
    public static boolean checkPermission(Context context) {
        int permissionFine = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permissionFine == PackageManager.PERMISSION_GRANTED
                && permissionCoarse == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Index 0 and index 1 are read as the two location results, so this fits a request that listed
     * exactly those two permissions; {GRANTED, GRANTED} returns true, while {GRANTED, DENIED},
     * null or a shorter array returns false.
     */
    public static boolean locationPermissionResult(int[] grantResults) {
        if (grantResults != null && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * True only when the system says a rationale should be shown for both permissions; if only one
     * of them qualifies, this returns false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity context) {
        boolean shouldShowFine = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldShowCoarse = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (shouldShowFine && shouldShowCoarse) {
            return true;
        }
        return false;
    }

}
