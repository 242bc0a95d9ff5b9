// Stand-in for the QQ open SDK entry (com.tencent.tauth.Tencent): shares to QQ and Qzone go through
// the QQ client. With the QQ client on the phone, a share's parameters are handed to it as they are
// (an activity of the client's package, the parameters as its extras); the client answers later, so
// the listener hears nothing then. Without the client, every share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** The SDK's code for "QQ client not installed". */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;
    /** The QQ client's package. */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Hands the share to the QQ client; tells the listener when the phone has none. */
    private void handOff(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ client is not installed", null));
            }
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        if (params != null) {
            share.putExtras(params);
        }
        activity.startActivity(share);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        handOff(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        handOff(activity, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        handOff(activity, params, listener);
    }
}
