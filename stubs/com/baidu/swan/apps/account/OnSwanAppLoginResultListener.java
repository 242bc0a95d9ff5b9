// Stand-in for the mini-program engine's OnSwanAppLoginResultListener: told how a login ended (0: logged in).
package com.baidu.swan.apps.account;

public interface OnSwanAppLoginResultListener {
    void onResult(int resultCode);
}
