// Stand-in for the live SDK interface AccountManagerService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "account").
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.searchbox.live.interfaces.data.UserAccount;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface AccountManagerService {
    ServiceReference<AccountManagerService> SERVICE_REFERENCE = new ServiceReference<>("live", "account");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<AccountManagerService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void addLoginStatusChangedListener(AccountStatusChangedListener listener);

    void removeLoginStatusChangedListener(AccountStatusChangedListener listener);

    UserAccount getAccount();

    String getSocialDecrypt(String plaintext, String tag);

    String getSocialEncryption(String plaintext, String tag);

    String getUid();

    boolean isLogin(@LoginType int type);

    void login(Context context, LoginResultListener listener);

    interface AccountStatusChangedListener {
        void onAccountStatusChanged(boolean newStatus);
    }

    interface LoginResultListener {
        void onResult(@LoginResult int state);
    }
}
