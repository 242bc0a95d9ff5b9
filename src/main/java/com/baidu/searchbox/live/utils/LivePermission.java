package com.baidu.searchbox.live.utils;

import android.os.SystemClock;

import com.baidu.searchbox.live.data.pojo.LiveBean;

/**
 * Whether the viewer may send a chat message now: one message per interval after the last one
 * that went out (sendTimeSave); a failed send (sendTimeClear) frees the next at once.
 */
public final class LivePermission {
    private static final long SEND_INTERVAL_MS = 1000L;
    private static final LivePermission INSTANCE = new LivePermission();

    private LiveBean liveBean;
    private long lastSendTime;

    private LivePermission() {
    }

    public static LivePermission getInstance() {
        return INSTANCE;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public synchronized boolean canSendMessage() {
        boolean can = lastSendTime == 0 || SystemClock.elapsedRealtime() - lastSendTime >= SEND_INTERVAL_MS;
        if (!can) {
            ToastUtils.show("发送太频繁，请稍后再试");
        }
        return can;
    }

    public synchronized void sendTimeSave() {
        lastSendTime = SystemClock.elapsedRealtime();
    }

    public synchronized void sendTimeClear() {
        lastSendTime = 0;
    }
}
