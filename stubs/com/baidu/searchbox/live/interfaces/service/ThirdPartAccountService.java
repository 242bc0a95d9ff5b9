// Stand-in for the live SDK interface ThirdPartAccountService (com.baidu.searchbox.live.interfaces.service): the host's open
// account for third-party plug-ins (open access token, login dialog, phone binding). ServiceManager hands it out under
// ("live", "thirdPartAccount") when the host registers one; this host registers none, so the YY side stays logged out.
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ThirdPartAccountService {
    ServiceReference<ThirdPartAccountService> SERVICE_REFERENCE = new ServiceReference<>("live", "thirdPartAccount");

    void getOpenAccessToken(OpenAccessTokenCallback callback, boolean forceRefresh);

    void showLoginDialog(Context context, LoginResultCallback callback);

    void bindPhone(Context context, BindPhoneCallback callback);

    interface OpenAccessTokenCallback {
        void onResult(String accessToken);

        void onFailed(String errMsg);
    }

    interface LoginResultCallback {
        void onResult(int state);

        void onBtnClick(int clickFrom);
    }

    interface BindPhoneCallback {
        void onResult(int state);
    }
}
