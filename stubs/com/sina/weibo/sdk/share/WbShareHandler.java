// Stand-in for the Weibo SDK 4.x WbShareHandler (com.sina.weibo.sdk.share): shares through the Weibo
// client. No Weibo client is here, so a share reports failure to the activity (when it takes share
// results), and a result intent reports cancel or failure, never success.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** Result code extra of a share result intent; 1 means the user cancelled. */
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    private static final int ERRCODE_CANCEL = 1;

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (mActivity instanceof WbShareCallback) {
            ((WbShareCallback) mActivity).onWbShareFail();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (intent != null && intent.getIntExtra(EXTRA_ERRCODE, -1) == ERRCODE_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
