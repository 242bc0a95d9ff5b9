package com.baidu.searchbox.live.guide.follow;

import android.os.SystemClock;

import com.baidu.searchbox.live.data.pojo.LiveBean;

/**
 * How long the viewer has stayed in the current room, and whether the follow guide was shown in it.
 */
public final class LiveRoomTimeRecord {
    private static final LiveRoomTimeRecord INSTANCE = new LiveRoomTimeRecord();

    private LiveBean liveBean;
    private long enterTime;
    private boolean isShowed;

    private LiveRoomTimeRecord() {
    }

    public static LiveRoomTimeRecord getInstance() {
        return INSTANCE;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void enterRoomTimeSave() {
        enterTime = SystemClock.elapsedRealtime();
    }

    public void enterRoomTimeClear() {
        enterTime = 0;
        isShowed = false;
    }

    /** Seconds since entering the room; 0 before entering. */
    public long stayTimeInterval() {
        return enterTime == 0 ? 0 : (SystemClock.elapsedRealtime() - enterTime) / 1000;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }
}
