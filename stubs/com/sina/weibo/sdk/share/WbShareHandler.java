// Stand-in for the Weibo SDK 4.x WbShareHandler (com.sina.weibo.sdk.share): shares through the Weibo
// client. With the client on the phone, a share's text and picture are handed to it (an activity of
// its package: the text as EXTRA_TEXT, the picture's bytes as "imageData"); the client answers later
// with a result intent, whose error code tells success (0), cancel (1) or failure. Without the
// client, a share reports failure to the activity (when it takes share results).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** Result code extra of a share result intent. */
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    private static final int ERRCODE_OK = 0;
    private static final int ERRCODE_CANCEL = 1;

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!WbSdk.isWbInstall(mActivity)) {
            if (mActivity instanceof WbShareCallback) {
                ((WbShareCallback) mActivity).onWbShareFail();
            }
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setPackage(WbSdk.WEIBO_PACKAGE);
        if (message.textObject != null) {
            share.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null) {
            share.putExtra("imageData", message.imageObject.imageData);
        }
        mActivity.startActivity(share);
    }

    /** The client's answer to a share; an intent without its error code is no share's answer. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback == null || intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERRCODE, -1);
        if (code == ERRCODE_OK) {
            callback.onWbShareSuccess();
        } else if (code == ERRCODE_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
