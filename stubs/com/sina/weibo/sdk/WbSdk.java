// Stand-in for the Weibo SDK 4.x entry (com.sina.weibo.sdk.WbSdk): keeps the app's AuthInfo, and tells
// the SDK's handlers whether the Weibo client is on the phone. No Weibo client or server is reached from here.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /** The Weibo client's package. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static AuthInfo sAuthInfo;

    /** Whether the Weibo client is on the phone (the sign-in and the share go through it). */
    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }
}
