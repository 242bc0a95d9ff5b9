// Stand-in for the sign-in SDK's per-product stoken callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

public abstract class GetTplStokenCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(GetTplStokenResult result);

    public abstract void onFailure(GetTplStokenResult result);
}
