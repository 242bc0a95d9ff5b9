// Stand-in for the Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso): sign-in through the Weibo
// client. With the client on the phone, it is asked for the sign-in (an activity of its package,
// started for a result); its answer makes the token (uid, access_token, expires_in in seconds), and
// RESULT_CANCELED is a cancel. Without the client, authorize reports failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    /** The request code of the sign-in asked of the client. */
    private static final int REQUEST_SIGN_IN = 0x5e1;

    private final Activity mActivity;
    private WbAuthListener mListener;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        if (!WbSdk.isWbInstall(mActivity)) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo client is not installed"));
            return;
        }
        mListener = listener;
        mActivity.startActivityForResult(new Intent().setPackage(WbSdk.WEIBO_PACKAGE), REQUEST_SIGN_IN);
    }

    /** The client's answer to the sign-in asked in authorize; other results are not for this handler. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WbAuthListener listener = mListener;
        if (requestCode != REQUEST_SIGN_IN || listener == null) {
            return;
        }
        mListener = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(data.getStringExtra("uid"));
            token.setToken(data.getStringExtra("access_token"));
            token.setExpiresTime(System.currentTimeMillis() + data.getLongExtra("expires_in", 0) * 1000);
            listener.onSuccess(token);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else {
            listener.onFailure(new WbConnectErrorMessage(String.valueOf(resultCode), "Weibo sign-in failed"));
        }
    }
}
