// Stand-in for the sign-in SDK's account centre page callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public abstract class AccountCenterCallback {
    public abstract void onFinish(AccountCenterResult result);

    public void onSocialBind(String type) {
    }

    public void onJumpTo(String scheme) {
    }
}
