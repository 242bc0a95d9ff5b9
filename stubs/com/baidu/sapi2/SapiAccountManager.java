// Stand-in for the sign-in SDK's account manager: a local sign-in service.
// A user signs in with a phone number and the 6-digit code that this service "sent" to it (the code is
// kept in memory and shown as a notification, as an SMS would arrive); the session is kept in
// SharedPreferences until logout. There is no built-in account and no other way in.
package com.baidu.sapi2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.sapi2.callback.GlobalCallback;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.result.WebAuthResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SapiAccountManager {
    private static final String TAG = "SapiAccountManager";
    private static final String PREFS = "sapi_account";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_DISPLAYNAME = "displayname";
    private static final String KEY_BDUSS = "bduss";
    private static final String KEY_PTOKEN = "ptoken";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_UID_OF_PHONE = "uid_of_";
    private static final String SMS_CHANNEL = "sapi_sms";

    /** Result codes of the SMS login. */
    public static final int SMS_CODE_WRONG = -1;
    public static final int SMS_CODE_NOT_SENT = -2;
    public static final int SMS_PHONE_INVALID = -3;

    private static SapiAccountManager instance;
    private static GlobalCallback globalCallback;

    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Phone number to the code last sent to it; a code is used once. */
    private final Map<String, String> sentCodes = new HashMap<>();
    private SapiConfiguration configuration;
    private SapiAccountService accountService;

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    public static void setGlobalCallback(GlobalCallback callback) {
        globalCallback = callback;
    }

    public synchronized void init(SapiConfiguration config) {
        this.configuration = config;
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    public synchronized SapiAccountService getAccountService() {
        if (accountService == null) {
            accountService = new SapiAccountService(this);
        }
        return accountService;
    }

    Context getContext() {
        if (configuration == null) {
            if (globalCallback != null) {
                globalCallback.onNeedInitPassSdk();
            }
            if (configuration == null) {
                return null;
            }
        }
        return configuration.context;
    }

    private SharedPreferences prefs() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return getSession() != null;
    }

    /** The signed-in account, or null. */
    public SapiAccount getSession() {
        SharedPreferences sp = prefs();
        if (sp == null || TextUtils.isEmpty(sp.getString(KEY_BDUSS, null))) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.uid = sp.getString(KEY_UID, null);
        account.username = sp.getString(KEY_USERNAME, null);
        account.displayname = sp.getString(KEY_DISPLAYNAME, null);
        account.bduss = sp.getString(KEY_BDUSS, null);
        account.ptoken = sp.getString(KEY_PTOKEN, null);
        account.phone = sp.getString(KEY_PHONE, null);
        return account;
    }

    /** One field of the session by name (uid, username, displayname, bduss, ptoken), or null. */
    public String getSession(String key) {
        SapiAccount account = getSession();
        if (account == null || key == null) {
            return null;
        }
        switch (key) {
            case KEY_UID:
                return account.uid;
            case KEY_USERNAME:
                return account.username;
            case KEY_DISPLAYNAME:
                return account.displayname;
            case KEY_BDUSS:
                return account.bduss;
            case KEY_PTOKEN:
                return account.ptoken;
            default:
                return null;
        }
    }

    public void logout() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_UID).remove(KEY_USERNAME).remove(KEY_DISPLAYNAME)
                    .remove(KEY_BDUSS).remove(KEY_PTOKEN).remove(KEY_PHONE).apply();
        }
    }

    /** No SIM operator offers one-key login here: the answer is always "not available". */
    public void getOneKeyLoginIsAvailable(final OneKeyLoginCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.unAvailable(
                new OneKeyLoginResult(SapiResult.ERROR_CODE_NOT_AVAILABLE, SapiResult.ERROR_MSG_NOT_AVAILABLE)));
    }

    // ---- the SMS sign-in that SmsLoginView drives ----

    static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Makes a new 6-digit code for the number, keeps it and delivers it as a notification (the SMS).
     * Returns false for a number that is not an 11-digit mobile number.
     */
    public boolean sendSmsCode(String phone) {
        Context context = getContext();
        if (!isPhoneNumber(phone) || context == null) {
            return false;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (sentCodes) {
            sentCodes.put(phone, code);
        }
        String text = "验证码 " + code + "，用于手机号 " + maskPhone(phone) + " 登录。";
        Log.i(TAG, "SMS to " + maskPhone(phone) + ": " + text);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            android.app.Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(SMS_CHANNEL, "短信", NotificationManager.IMPORTANCE_HIGH));
                builder = new android.app.Notification.Builder(context, SMS_CHANNEL);
            } else {
                builder = new android.app.Notification.Builder(context);
            }
            builder.setSmallIcon(android.R.drawable.sym_action_email)
                    .setContentTitle("短信验证码")
                    .setContentText(text)
                    .setAutoCancel(true);
            nm.notify(SMS_CHANNEL, phone.hashCode(), builder.build());
        }
        return true;
    }

    /**
     * Signs in with the number and the code sent to it. On success the session is stored; the
     * number keeps its uid across sign-ins.
     */
    public WebAuthResult loginBySms(String phone, String code) {
        SharedPreferences sp = prefs();
        if (!isPhoneNumber(phone) || sp == null) {
            return new WebAuthResult(SMS_PHONE_INVALID, "请输入正确的手机号");
        }
        synchronized (sentCodes) {
            String sent = sentCodes.get(phone);
            if (sent == null) {
                return new WebAuthResult(SMS_CODE_NOT_SENT, "请先获取验证码");
            }
            if (!sent.equals(code)) {
                return new WebAuthResult(SMS_CODE_WRONG, "验证码错误");
            }
            sentCodes.remove(phone);
        }
        String uid = sp.getString(KEY_UID_OF_PHONE + phone, null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
        }
        String masked = maskPhone(phone);
        sp.edit().putString(KEY_UID_OF_PHONE + phone, uid)
                .putString(KEY_UID, uid)
                .putString(KEY_USERNAME, masked)
                .putString(KEY_DISPLAYNAME, masked)
                .putString(KEY_BDUSS, newToken(48))
                .putString(KEY_PTOKEN, newToken(16))
                .putString(KEY_PHONE, phone)
                .apply();
        return new WebAuthResult(SapiResult.RESULT_CODE_SUCCESS, "登录成功");
    }

    String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    Handler mainHandler() {
        return mainHandler;
    }
}
