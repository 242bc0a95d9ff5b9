// Stand-in for the capture SDK's permission settings helper (com.baidu.ugc.feature.authority.util): opens the app's
// page of the system settings, where the user grants what was refused.
package com.baidu.ugc.feature.authority.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionSettingUtils {

    /** True when the settings page could be opened. */
    public static boolean gotoPermissionSetting(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void openAppDetailPage(Context context) {
        gotoPermissionSetting(context);
    }
}
