/*
 * Base activity that gives subclasses a white status bar with a stable, immersive layout, plus
 * toast helpers that are safe to call from any thread. Subclasses call applyImmersion after
 * setContentView, as both activities here do. The toast helpers drop empty text and hop onto the
 * UI thread before calling ToastDialog.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    /**
     * Uses reflection to read a vendor-specific window flag constant and call setExtraFlags(value,
     * mask) on the window. dark=true sets the flag bit and dark=false clears it under the same
     * mask. It returns true only when the invoke succeeds; any reflection failure is swallowed and
     * gives false, so on windows without that API it changes nothing.
     */
    private boolean setMIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    result = true;
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void applyImmersion() {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist from API 21, so older
        // devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // The status-bar colour only takes effect when the window draws system bar backgrounds
            // and is not translucent-status, hence the clear followed by the add.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bd_im_white));

            String mp = Build.MANUFACTURER;
            // For this one manufacturer string, the vendor window flag is also set through
            // reflection on top of the standard light-status-bar flag.
            if (TextUtils.equals(mp, "Xiaomi")) {
                setMIUISetStatusBarLightMode(window, true);
                return;
            }
        }
    }

    /**
     * 显示在界面中间的toast
     *
     * @param msg 要显示的消息体
     */
    public void showCenterToast(final String msg) {
        // Null or empty messages are ignored. runOnUiThread lets SDK callback threads call this
        // directly.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastDialog.getInstance().showCenterToast(getApplicationContext(), msg);
                }
            });
        }
    }

    /**
     * 显示toast
     *
     * @param msg 要显示的消息体
     */
    public void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastDialog.getInstance().showToast(getApplicationContext(), msg);
                }
            });
        }
    }
}
