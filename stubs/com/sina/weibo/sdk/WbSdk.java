// Stand-in for the Weibo SDK 4.x entry (com.sina.weibo.sdk.WbSdk): keeps the app's AuthInfo. No
// Weibo client or server is reached from here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }
}
