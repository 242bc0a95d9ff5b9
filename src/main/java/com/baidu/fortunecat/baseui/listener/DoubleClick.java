/*
 * Turns taps on a view into single-click or double-click callbacks. Each tap is counted, and the
 * decision waits until the system double-tap timeout has passed, on the handler of the thread that
 * built the object.
 */
package com.baidu.fortunecat.baseui.listener;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

public class DoubleClick implements View.OnClickListener {

    private long DOUBLE_CLICK_INTERVAL = ViewConfiguration.getDoubleTapTimeout();
    private final DoubleClickListener doubleClickListener;
    private final Handler mHandler = new Handler();
    private int clicks;
    private boolean isBusy;


    public DoubleClick(DoubleClickListener doubleClickListener) {
        isBusy = false;
        this.doubleClickListener = doubleClickListener;
    }


    private void dispatchClicks(View v) {
        // Three or more quick taps still count as one double click, because any count of two or
        // more takes this branch.
        if (clicks >= 2) {
            doubleClickListener.onDoubleClick(v);
        }

        if (clicks == 1) {
            doubleClickListener.onSingleClick(v);
        }

        clicks = 0;
    }


    @Override
    public void onClick(final View v) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            // Each tap schedules its own check. The first check to run reads the count and resets
            // it, so later checks see zero and call nothing. For example, two taps within the
            // timeout give clicks=2 and one onDoubleClick.
            mHandler.postDelayed(() -> dispatchClicks(v), DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}
