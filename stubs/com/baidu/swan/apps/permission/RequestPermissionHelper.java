// Stand-in for the mini-program engine's RequestPermissionHelper: reports success when the app holds all the permissions; otherwise asks for them (from an activity) and reports that they are not granted yet.
package com.baidu.swan.apps.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class RequestPermissionHelper {
    private RequestPermissionHelper() {
    }

    public static void requestPermissions(String[] permissions, int requestCode, Context context,
                                          RequestPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onAuthorizedSuccess("granted");
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        }
        listener.onAuthorizedFailed(1, "permission not granted");
    }
}
