// Stand-in for the IM SDK's login/logout result listener.
package com.baidu.android.imsdk.account;

public interface ILoginListener {
    void onLoginResult(int errorCode, String errorMsg);

    void onLogoutResult(int errorCode, String errorMsg, int logoutReason);
}
