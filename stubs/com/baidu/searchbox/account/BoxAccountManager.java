// Stand-in for the account SDK's BoxAccountManager: the account service that modules ask whether the
// user is logged in and through which they start a login. ServiceManager hands out
// BoxAccountManagerImpl for SERVICE_REFERENCE.
package com.baidu.searchbox.account;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.account.params.LoginParams;

public interface BoxAccountManager {
    ServiceReference<BoxAccountManager> SERVICE_REFERENCE = new ServiceReference<>("account", "BoxAccountManager");

    boolean isLogin();

    boolean isGuestLogin();

    void login(Context context, LoginParams params, ILoginResultListener listener);

    void bindPhone(Context context, LoginParams params, ILoginResultListener listener);

    /** A field of the signed-in session by key ("BoxAccount_bduss", "BoxAccount_uid", ...); "" when signed out. */
    String getSession(String key);
}
