// Stand-in for the YY live SDK's LoginResultListener (com.yy.mobile.internal.yy2union): result of
// the host's login dialog.
package com.yy.mobile.internal.yy2union;

public interface LoginResultListener {
    void onResult(int state);

    void onBtnClick(int clickFrom);
}
