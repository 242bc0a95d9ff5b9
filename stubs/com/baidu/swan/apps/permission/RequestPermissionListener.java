// Stand-in for the mini-program engine's RequestPermissionListener: told whether permissions were granted.
package com.baidu.swan.apps.permission;

public interface RequestPermissionListener {
    void onAuthorizedSuccess(String msg);

    void onAuthorizedFailed(int errorCode, String errorMsg);
}
