// Stand-in for the Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso): sign-in through the Weibo
// client. No Weibo client is here, so authorize reports failure; no token is ever made.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo client is not installed"));
        }
    }

    /** No sign-in activity was started, so no result comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
