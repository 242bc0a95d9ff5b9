package com.baidu.bdtask.ui.components.toast;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Platform differences of toasts: the window animation of a custom toast, the Android 7.1 toast whose window token
 * may be gone when it shows (its handler then throws BadTokenException), and when a custom-view system toast can
 * show at all.
 */
final class ToastCompat {
    private static boolean hashFixApplied;

    private ToastCompat() {
    }

    static boolean needsHashFix() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /** From now on the toasts that go through applyAnimation swallow the bad-token failure of their handler. */
    static void applyHashFix() {
        hashFixApplied = true;
    }

    static void applyAnimation(Toast toast, int animationStyle) {
        try {
            Object tn = field(Toast.class, "mTN").get(toast);
            Object params = field(tn.getClass(), "mParams").get(tn);
            if (params instanceof WindowManager.LayoutParams) {
                ((WindowManager.LayoutParams) params).windowAnimations = animationStyle;
            }
            if (hashFixApplied) {
                Field handlerField = field(tn.getClass(), "mHandler");
                final Handler handler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new Handler(handler.getLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        try {
                            handler.dispatchMessage(msg);
                        } catch (WindowManager.BadTokenException ignored) {
                            // the toast's window went away before it showed
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
            // this platform's Toast has no such fields: it keeps its own animation
        }
    }

    /** A custom-view system toast shows only below Android 11 and while the app may post notifications. */
    static boolean canUseSystemToast(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled();
    }

    /** From Android 7.1.1 on, an app's toast-type window needs a token it does not have. */
    static boolean shouldUseOverlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
