/*
 * Wraps the account service obtained from the service manager to start a native login or check
 * login state. login tags the request with a caller-given source, reports the result to the given
 * listener and returns the service instance. headerLogin does the same with the fixed source
 * "feed_header" and no listener. isLogin returns false when the service is not available.
 */
package com.baidu.searchbox.feed.util;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.searchbox.account.ILoginResultListener;
import com.baidu.searchbox.account.data.UserAccountActionItem;
import com.baidu.searchbox.account.params.LoginParams;
import com.baidu.searchbox.feed.FeedRuntime;

/**
 * Login support
 */

public class FeedLoginUtils {
    public static BoxAccountManager login(ILoginResultListener loginResultListener, String loginType) {
        BoxAccountManager accountManager =
                ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE);
        // The login source records a LOGIN action of NATIVE type, with loginType as the source tag
        // used by the account service.
        LoginParams loginParams = new LoginParams.Builder()
                .setLoginSrc(new UserAccountActionItem(
                        UserAccountActionItem.UserAccountAction.LOGIN,
                        UserAccountActionItem.UserAccountType.NATIVE,
                        loginType))
                .build();

        accountManager.login(FeedRuntime.getAppContext(), loginParams,loginResultListener);
        return accountManager;
    }

    public static boolean isLogin() {
        BoxAccountManager accountManager
                = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE);
        // Treats a missing account service as not logged in.
        return (accountManager != null) && accountManager.isLogin();
    }

    public static void headerLogin() {
        BoxAccountManager accountManager
                = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE);
        LoginParams loginParams = new LoginParams.Builder()
                .setLoginSrc(new UserAccountActionItem(
                        UserAccountActionItem.UserAccountAction.LOGIN,
                        UserAccountActionItem.UserAccountType.NATIVE,
                        "feed_header"))
                .build();
        accountManager.login(FeedRuntime.getAppContext(), loginParams, null);
    }

}
