// Stand-in for the live SDK's login state keeper (com.baidu.tieba.sdk.login.LoginManager).
package com.baidu.tieba.sdk.login;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private int mAccountChanges;

    public static LoginManager getInst() {
        return INSTANCE;
    }

    /** The host says the signed-in account changed: what the SDK cached for the old one is stale. */
    public void onReceiveAccountChanged() {
        mAccountChanges++;
    }
}
