package com.baidu.fortunecat.im.ui.material.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A notice at the top of the chat (an error, "hold to talk"), with an optional icon, shown for a
 * given time.
 */
public class IMTopDialog {

    private static IMTopDialog sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public static synchronized IMTopDialog getInstance() {
        if (sInstance == null) {
            sInstance = new IMTopDialog();
        }
        return sInstance;
    }

    /**
     * @param iconRes  the notice's icon (0: none); the toast shows the text only
     * @param duration time on screen in ms
     */
    public void show(Context context, int iconRes, String text, int duration) {
        if (context == null) {
            return;
        }
        dismiss();
        mToast = Toast.makeText(context.getApplicationContext(), text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        mToast.show();
        final Toast shown = mToast;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToast == shown) {
                    dismiss();
                }
            }
        }, duration);
    }

    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
