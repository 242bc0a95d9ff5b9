// Stand-in for the sign-in SDK's face verification callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public abstract class VerifyUserFaceIDCallback<R extends SapiResult> {
    public abstract void onSuccess(R result);

    public abstract void onFailure(R result);
}
