package com.baidu.searchbox.feed.ad.log;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Watches an ad's view on the main thread, one check every mTimeInterval ms: while the view is
 * visible enough the visible time adds up, and once it is long enough the log is sent and the
 * watch ends; an invisible view starts the count again.
 */
public abstract class AdVisibleBaseMonitor {
    private static final int MSG_CHECK = 1;

    protected final WeakReference<View> mAdViewReference;
    protected int mTimeInterval = 100;
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_CHECK) {
                return;
            }
            if (shouldStopMonitor()) {
                stopMonitor();
                return;
            }
            if (!checkViewVisible()) {
                initViewState();
            } else if (checkViewDuration()) {
                handlePostLog();
                stopMonitor();
                return;
            }
            sendEmptyMessageDelayed(MSG_CHECK, mTimeInterval);
        }
    };

    public AdVisibleBaseMonitor(View view) {
        mAdViewReference = new WeakReference<>(view);
    }

    /** The percentage (0 to 100) of the view's area that is on screen. */
    protected int calculatePercentage(View view) {
        Rect visible = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (int) (100L * visible.width() * visible.height() / area);
    }

    public abstract boolean checkViewDuration();

    public abstract boolean checkViewVisible();

    public abstract void handlePostLog();

    public abstract void initViewState();

    public abstract boolean shouldStopMonitor();

    public abstract boolean startMonitor();

    public abstract void stopMonitor();
}
