/*
 * Every overload ends in the CharSequence, duration and gravity method. That method takes the app
 * context from AppRuntime, maps the duration, builds either a toast from the custom layout or a
 * system toast, and shows it. The layout ids live in static fields shared by all callers.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * Toasts of the capture module. A custom layout set through setCustomToastRes is used for every
 * later toast; without it the system toast is shown. Durations are Toast.LENGTH_SHORT/LONG, or a
 * time in ms where more than 2000 ms counts as long.
 */
public class MToast {

    /**
     * Zero means no custom layout is registered; the text view id is read only when the layout id
     * is non-zero.
     */
    private static int sCustomLayoutId = 0;
    private static int sCustomTextId = 0;

    public static void setCustomToastRes(int layoutId, int textId) {
        sCustomLayoutId = layoutId;
        sCustomTextId = textId;
    }

    public static void showToastMessage(int resId) {
        showToastMessage(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(int resId, int duration) {
        showToastMessage(resId, duration, 0);
    }

    public static void showToastMessage(int resId, int duration, int gravity) {
        showToastMessage(AppRuntime.getAppContext().getString(resId), duration, gravity);
    }

    public static void showToastMessage(CharSequence message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(CharSequence message, int duration) {
        showToastMessage(message, duration, 0);
    }

    public static void showToastMessage(CharSequence message, int duration, int gravity) {
        // A null or empty message shows no toast at all.
        if (message == null || message.length() == 0) {
            return;
        }
        Context context = AppRuntime.getAppContext();
        // Example: duration 3500 is above 2000 and becomes LENGTH_LONG; 1500 becomes LENGTH_SHORT,
        // as does any value up to 2000 other than LENGTH_LONG.
        int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        if (sCustomLayoutId != 0) {
            View view = LayoutInflater.from(context).inflate(sCustomLayoutId, null);
            TextView text = view.findViewById(sCustomTextId);
            // If the layout lacks the registered text view, the layout is still shown, without the
            // message.
            if (text != null) {
                text.setText(message);
            }
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(length);
        } else {
            toast = Toast.makeText(context, message, length);
        }
        // Gravity 0 keeps the toast's default placement.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
