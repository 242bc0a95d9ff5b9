// Stand-in for the IM SDK's account state: who is signed in to the in-process IM (a user by uid and
// token, or a guest by device id), the login type and the state listeners.
package com.baidu.android.imsdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;

public class AccountManager {
    /** Login states: 0 not signed in, 1 signing in, 2 signed in. */
    public static final int STATE_LOGOUT = 0;
    public static final int STATE_LOGGING = 1;
    public static final int STATE_LOGIN = 2;
    /** Login types: 1 user (uid and token), 6 guest (device id). */
    public static final int LOGIN_TYPE_USER = 1;
    public static final int LOGIN_TYPE_CUID = 6;

    private static int loginState = STATE_LOGOUT;
    private static int loginType = -1;
    private static String loginUser;
    private static String token;
    private static long uk = -1;
    private static ILoginStateChangedListener stateListener;

    /** Signs in (used by BIMManager.login). */
    public static synchronized boolean login(Context context, String uid, String loginToken, int type) {
        if (TextUtils.isEmpty(loginToken) || (type == LOGIN_TYPE_USER && TextUtils.isEmpty(uid))) {
            setState(STATE_LOGOUT);
            return false;
        }
        if (loginUser != null && !loginUser.equals(uid == null ? loginToken : uid)) {
            ChatMessageDBManager.getInstance(context).clear();
        }
        loginType = type;
        token = loginToken;
        loginUser = uid == null ? loginToken : uid;
        long id;
        try {
            id = Long.parseLong(loginUser);
        } catch (NumberFormatException e) {
            id = loginUser.hashCode() & 0x7fffffffL;
        }
        uk = id;
        setState(STATE_LOGIN);
        return true;
    }

    /** Signs out and forgets the stored messages (used by BIMManager.logout). */
    public static synchronized void logout(Context context) {
        if (context != null) {
            ChatMessageDBManager.getInstance(context).clear();
        }
        loginType = -1;
        loginUser = null;
        token = null;
        uk = -1;
        setState(STATE_LOGOUT);
    }

    private static void setState(int state) {
        if (loginState == state) {
            return;
        }
        loginState = state;
        if (stateListener != null) {
            stateListener.onLoginStateChanged(state);
        }
    }

    public static synchronized int getLoginState(Context context) {
        return loginState;
    }

    public static synchronized boolean isLogin() {
        return loginState == STATE_LOGIN;
    }

    public static synchronized int getLoginType() {
        return loginType;
    }

    public static synchronized String getLoginUser() {
        return loginUser;
    }

    /** The signed-in user's IM id, or -1. */
    public static synchronized long getUK(Context context) {
        return uk;
    }

    public static synchronized boolean isCuidLogin(Context context) {
        return loginState == STATE_LOGIN && loginType == LOGIN_TYPE_CUID;
    }

    public static void setLogStateChangedListener(Context context, ILoginStateChangedListener listener) {
        stateListener = listener;
    }

    /** Signs in again with the last uid and token. */
    public static void retryLogin(Context context, ILoginListener listener) {
        String user;
        String t;
        int type;
        synchronized (AccountManager.class) {
            user = loginType == LOGIN_TYPE_CUID ? null : loginUser;
            t = token;
            type = loginType;
        }
        final boolean ok = t != null && login(context, user, t, type);
        ChatMessageDBManager.getInstance(context).mainHandler().post(() -> {
            if (listener != null) {
                listener.onLoginResult(ok ? 0 : 1000, ok ? "success" : "not signed in");
            }
        });
    }
}
