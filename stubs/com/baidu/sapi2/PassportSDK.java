// Stand-in for the sign-in SDK's page entry points. The local sign-in service has one way in: the SMS
// login view (see SmsLoginView), which the web sign-in and registration page holds too (WebLoginActivity).
// The address page picks the signed-in user's default address (else the first) from the address book that
// the app's stand-in server keeps (ma/address/list, found through the "standin.url" property). Third-party
// and operator one-key login, and the other web pages of the account (invoice, bind, real name, face) are
// not available here: each answers with a failure result, on the main thread, as a page that could not
// open would.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.callback.SmsViewLoginCallback;
import com.baidu.sapi2.callback.VerifyUserFaceIDCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.FaceIDVerifyDTO;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.dto.WebRegDTO;
import com.baidu.sapi2.dto.WebSocialLoginDTO;
import com.baidu.sapi2.ecommerce.callback.AddressManageCallback;
import com.baidu.sapi2.ecommerce.callback.InvoiceBuildCallback;
import com.baidu.sapi2.ecommerce.dto.AddressManageDTO;
import com.baidu.sapi2.ecommerce.dto.InvoiceBuildDTO;
import com.baidu.sapi2.ecommerce.result.AddressManageResult;
import com.baidu.sapi2.ecommerce.result.InvoiceBuildResult;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PassportSDK {
    private static final int NA = SapiResult.ERROR_CODE_NOT_AVAILABLE;
    private static final String NA_MSG = SapiResult.ERROR_MSG_NOT_AVAILABLE;
    private static PassportSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SmsViewLoginCallback smsViewLoginCallback;

    public static synchronized PassportSDK getInstance() {
        if (instance == null) {
            instance = new PassportSDK();
        }
        return instance;
    }

    /** Binds the SMS login view on screen to this callback: its result goes here. */
    public void startSmsViewLogin(SmsViewLoginCallback callback, String extraJson) {
        this.smsViewLoginCallback = callback;
    }

    /** The callback of the SMS login view on screen (set by startSmsViewLogin). */
    public SmsViewLoginCallback getSmsViewLoginCallback() {
        return smsViewLoginCallback;
    }

    public void loadOneKeyLogin(Context context, String sign, final OneKeyLoginCallback callback) {
        mainHandler.post(() -> callback.onFail(new OneKeyLoginResult(NA, NA_MSG)));
    }

    public void startLogin(Context context, final WebAuthListener listener, WebLoginDTO dto) {
        WebLoginActivity.open(context, listener);
    }

    /** Registration is a sign-in with a number that has no account yet: the same page. */
    public void startRegister(final WebAuthListener listener, WebRegDTO dto) {
        Context context = SapiAccountManager.getInstance().getContext();
        if (context == null) {
            mainHandler.post(() -> listener.onFailure(new WebAuthResult(NA, NA_MSG)));
            return;
        }
        WebLoginActivity.open(context, listener);
    }

    public void loadThirdPartyLogin(final WebAuthListener listener, WebSocialLoginDTO dto) {
        mainHandler.post(() -> listener.onFailure(new WebAuthResult(NA, NA_MSG)));
    }

    /** Answer of the WeChat app to a WeChat login; no WeChat login is started here, so it is dropped. */
    public void handleWXLoginResp(Activity activity, String state, String authCode, int errCode) {
    }

    public void loadAddressManage(Context context, AddressManageDTO dto, final AddressManageCallback callback) {
        new Thread(() -> {
            AddressManageResult result = pickAddress();
            mainHandler.post(() -> callback.onFinish(result));
        }).start();
    }

    private static AddressManageResult pickAddress() {
        String base = System.getProperty("standin.url");
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (base == null || bduss == null) {
            return new AddressManageResult(NA, NA_MSG);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "ma/address/list").openConnection();
            conn.setRequestProperty("Cookie", "BDUSS=" + bduss);
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONArray list = new JSONObject(body).getJSONObject("data").getJSONArray("list");
            JSONObject pick = null;
            for (int i = 0; i < list.length(); i++) {
                if (pick == null || list.getJSONObject(i).optInt("is_default") == 1) {
                    pick = list.getJSONObject(i);
                }
            }
            if (pick == null) {
                return new AddressManageResult(NA, NA_MSG);
            }
            AddressManageResult result = new AddressManageResult(0, "");
            result.map.put("addrId", pick.optString("addr_id"));
            result.map.put("addrInfo", pick.optString("detail_info"));
            result.map.put("addrRegion", pick.optString("region"));
            result.map.put("mobile", pick.optString("tel_number"));
            result.map.put("name", pick.optString("user_name"));
            result.map.put("isDefault", String.valueOf(pick.optInt("is_default") == 1));
            return result;
        } catch (Exception e) {
            return new AddressManageResult(NA, NA_MSG);
        }
    }

    public void loadInvoiceBuild(Context context, InvoiceBuildDTO dto, final InvoiceBuildCallback callback) {
        mainHandler.post(() -> callback.onFinish(new InvoiceBuildResult(NA, NA_MSG)));
    }

    /** The account page closes at once: the account is neither destroyed nor frozen. */
    public void loadAccountCenter(final AccountCenterCallback callback, AccountCenterDTO dto) {
        mainHandler.post(() -> {
            AccountCenterResult result = new AccountCenterResult();
            result.setResultCode(NA);
            result.setResultMsg(NA_MSG);
            callback.onFinish(result);
        });
    }

    public void loadBindWidget(final WebBindWidgetCallback callback, WebBindWidgetDTO dto) {
        mainHandler.post(() -> callback.onFinish(new WebBindWidgetResult(NA, NA_MSG)));
    }

    public void loadAccountRealName(Context context, final AccountRealNameCallback callback, RealNameDTO dto) {
        mainHandler.post(() -> callback.onFinish(new AccountRealNameResult(NA, NA_MSG)));
    }

    public void verifyUserFaceId(Activity activity, final VerifyUserFaceIDCallback<SapiResult> callback,
                                 FaceIDVerifyDTO dto) {
        mainHandler.post(() -> callback.onFailure(new SapiResult(NA, NA_MSG)));
    }
}
