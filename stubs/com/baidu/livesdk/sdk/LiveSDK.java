// Stand-in for the live IM/like SDK's entry (com.baidu.livesdk.sdk.LiveSDK): one instance per
// process that keeps what the host hands in (params, like request and view, account, live IM).
package com.baidu.livesdk.sdk;

import android.content.Context;

import com.baidu.livesdk.sdk.im.live.LiveIMManager;

public final class LiveSDK {
    private static LiveSDK sInstance;
    private final Context mContext;
    private LiveSDKParams mParams;
    private Object mLikeRequest;
    private Object mLikeView;
    private Object mAccount;
    private LiveIMManager mLiveIM;

    private LiveSDK(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LiveSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LiveSDK(context);
        }
        return sInstance;
    }

    public void setLiveSDKParams(LiveSDKParams params) {
        mParams = params;
    }

    public Object getLikeRequest() {
        return mLikeRequest;
    }

    public void setLikeRequest(Object likeRequest) {
        mLikeRequest = likeRequest;
    }

    public Object getLikeView() {
        return mLikeView;
    }

    public void setLikeView(Object likeView) {
        mLikeView = likeView;
    }

    public Object getAccount() {
        return mAccount;
    }

    public void setAccount(Object account) {
        mAccount = account;
    }

    public void setLiveIM(LiveIMManager liveIM) {
        mLiveIM = liveIM;
    }
}
