// Stand-in implementation of the account SDK's BoxAccountManager: answers from the app's own
// PassportManager and starts its login page; the listener gets 0 when the user logged in, -1 when
// not. There are no guest accounts here, so a phone binding is a plain login.
package com.baidu.searchbox.account;

import android.content.Context;
import android.util.Log;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.account.params.LoginParams;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class BoxAccountManagerImpl implements BoxAccountManager {
    private static final String TAG = "BoxAccountManager";
    private static final String PASSPORT = "com.baidu.fortunecat.passport.PassportManager";

    private static Object passport() throws Exception {
        return Class.forName(PASSPORT).getField("INSTANCE").get(null);
    }

    @Override
    public boolean isLogin() {
        try {
            Object p = passport();
            return (Boolean) p.getClass().getMethod("isLogin").invoke(p);
        } catch (Exception e) {
            Log.w(TAG, "no passport: " + e);
            return false;
        }
    }

    @Override
    public boolean isGuestLogin() {
        return false;
    }

    @Override
    public void login(Context context, LoginParams params, final ILoginResultListener listener) {
        Function1<Boolean, Unit> onState = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loggedIn) {
                if (listener != null) {
                    listener.onResult(Boolean.TRUE.equals(loggedIn) ? 0 : -1);
                }
                return Unit.INSTANCE;
            }
        };
        try {
            Object p = passport();
            Method login = p.getClass().getMethod("login", Function1.class, Function0.class, String.class,
                    boolean.class, Context.class);
            login.invoke(p, onState, null, "", true, context);
        } catch (Exception e) {
            Log.w(TAG, "cannot start login: " + e);
            if (listener != null) {
                listener.onResult(-1);
            }
        }
    }

    @Override
    public String getSession(String key) {
        String field = key == null ? null
                : SapiAccountManager.getInstance().getSession(key.replaceFirst("^BoxAccount_", ""));
        return field == null ? "" : field;
    }

    @Override
    public void bindPhone(Context context, LoginParams params, ILoginResultListener listener) {
        login(context, params, listener);
    }
}
