// Stand-in for the mini-program engine's ISwanAccountAdapter: the account functions that the host provides to mini programs.
package com.baidu.swan.bdprivate.account.ioc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.swan.apps.account.OnSwanAppLoginResultListener;
import com.baidu.swan.apps.account.SwanAppAccountStatusChangedListener;
import com.baidu.swan.bdprivate.account.OnGetTplStokenResult;
import com.baidu.swan.bdprivate.account.UserInfo;
import com.baidu.swan.bdprivate.account.VerifyUserFaceIDListener;
import com.baidu.swan.bdprivate.address.ChooseAddressDelegation;
import com.baidu.swan.bdprivate.api.GetOpenBdussApi;
import com.baidu.swan.bdprivate.extensions.loginauthmobile.SwanAppPhoneLoginDialog;
import com.baidu.swan.bdprivate.extensions.quicklogin.QuickLoginResultListener;
import com.baidu.swan.bdprivate.invoice.ChooseInvoiceDelegation;

import java.util.ArrayList;
import java.util.List;

public interface ISwanAccountAdapter {
    void loadOneKeyLogin(Activity activity, String pendTitle, QuickLoginResultListener listener);

    void getOpenBduss(String appId, ArrayList<String> scopes, GetOpenBdussApi.OpenBdussCallback callback);

    void chooseAddress(Context context, ChooseAddressDelegation.ChooseAddressResult result);

    void chooseInvoice(Context context, ChooseInvoiceDelegation.ChooseInvoiceResult result);

    void faceVerifyByPass(Activity activity, String bizName, String extra, VerifyUserFaceIDListener listener);

    String getBduss(Context context);

    String getCuid(Context context);

    String getPtoken(Context context);

    void getTplStoken(OnGetTplStokenResult.OnGetTplStokenCallback callback, String bduss, List<String> tpl);

    String getUid(Context context);

    UserInfo getUserInfo(Context context);

    String getZid(Context context);

    boolean isLogin(Context context);

    void login(Context context, Bundle bundle, OnSwanAppLoginResultListener listener);

    void realNameCertifyByPass(Activity activity, String businessScene, String bduss, VerifyUserFaceIDListener listener);

    void registerLoginStatusListener(SwanAppAccountStatusChangedListener listener);

    void startSmsViewLogin(Context context, SwanAppPhoneLoginDialog.SwanAppPhoneLoginCallback callback, String statsId);
}
