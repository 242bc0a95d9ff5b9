// Stand-in for the mini-program engine's SwanAppPhoneLoginDialog callback: how an SMS login ended.
package com.baidu.swan.bdprivate.extensions.loginauthmobile;

public final class SwanAppPhoneLoginDialog {
    private SwanAppPhoneLoginDialog() {
    }

    public interface SwanAppPhoneLoginCallback {
        void onSuccess();

        void onFailure();
    }
}
