// Stand-in for the sign-in SDK's process-wide callback (login state changed elsewhere, SDK needs init).
package com.baidu.sapi2.callback;

public abstract class GlobalCallback {
    public void onLoginStatusChange() {
    }

    public void onNeedInitPassSdk() {
    }
}
