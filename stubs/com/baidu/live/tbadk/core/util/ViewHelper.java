// Stand-in for the Ala SDK's view helper (com.baidu.live.tbadk.core.util.ViewHelper): the login page is
// the host's, asked for through the SDK's account callback.
package com.baidu.live.tbadk.core.util;

import android.content.Context;

import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void skipToLoginActivity(Context context) {
        LiveSdkDelegate.getInstance().startLogin();
    }
}
