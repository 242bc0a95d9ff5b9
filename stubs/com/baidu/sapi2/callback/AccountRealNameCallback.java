// Stand-in for the sign-in SDK's real-name verification callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountRealNameResult;

public class AccountRealNameCallback {
    public void onFinish(AccountRealNameResult result) {
    }
}
