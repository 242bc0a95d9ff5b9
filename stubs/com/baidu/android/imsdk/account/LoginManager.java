// Stand-in for the IM SDK's login manager: whether the in-process IM is signed in.
package com.baidu.android.imsdk.account;

import android.content.Context;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isIMLogined() {
        return AccountManager.isLogin();
    }
}
