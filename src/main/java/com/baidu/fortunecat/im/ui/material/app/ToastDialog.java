package com.baidu.fortunecat.im.ui.material.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The IM screens' toasts: one at a time; plain ones stand above the chat's bottom bar
 * (updateDialogLayout gives its height), centre ones in the middle of the screen.
 */
public class ToastDialog {

    private static ToastDialog sInstance;

    private Toast mToast;
    private int mBottomOffset = 0;

    public static synchronized ToastDialog getInstance() {
        if (sInstance == null) {
            sInstance = new ToastDialog();
        }
        return sInstance;
    }

    /** Height (px) of what covers the screen's bottom: plain toasts show above it. */
    public void updateDialogLayout(int bottomOffset) {
        mBottomOffset = bottomOffset;
    }

    public void showToast(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, mBottomOffset);
    }

    public void showCenterToast(Context context, String msg) {
        show(context, msg, Gravity.CENTER, 0);
    }

    public void showSubscribeToast(Context context, String msg) {
        show(context, msg, Gravity.CENTER, 0);
    }

    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private void show(Context context, String msg, int gravity, int yOffset) {
        if (context == null || msg == null) {
            return;
        }
        dismiss();
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, yOffset);
        mToast.show();
    }
}
