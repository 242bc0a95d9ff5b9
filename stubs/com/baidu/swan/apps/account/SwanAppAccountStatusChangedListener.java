// Stand-in for the mini-program engine's SwanAppAccountStatusChangedListener: a listener of account changes that the engine registers with the host.
package com.baidu.swan.apps.account;

public interface SwanAppAccountStatusChangedListener {
    void onLoginStatusChanged(boolean isLogin);
}
