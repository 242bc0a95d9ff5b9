// Stand-in for the YY live SDK's YY2UnionLoginAction (com.yy.mobile.internal.yy2union): the host's
// account for the YY side.
package com.yy.mobile.internal.yy2union;

import android.content.Context;

public interface YY2UnionLoginAction {
    void getOpenAccessToken(Context context, OpenThirdPartyInfoCallback callback, boolean forceRefresh);

    String getOpenId();

    boolean isHostLogined();

    void showLoginDialog(Context context, LoginResultListener listener);
}
