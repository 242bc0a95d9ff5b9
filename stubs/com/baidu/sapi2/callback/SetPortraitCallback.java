// Stand-in for the sign-in SDK's portrait upload callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SetPortraitResult;

public interface SetPortraitCallback {
    void onStart();

    void onFinish();

    void onSuccess(SetPortraitResult result);

    void onFailure(SetPortraitResult result);

    void onBdussExpired(SetPortraitResult result);
}
