// Stand-in for the IM SDK's public account subscription answer.
package com.baidu.android.imsdk.pubaccount;

public interface IIsSubscribedListener {
    void onIsSubscribedResult(int resultCode, String resultDesc, long paId, boolean isSubscribed);
}
