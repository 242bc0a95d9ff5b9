package com.baidu.searchbox.live.floating;

import com.baidu.searchbox.live.data.pojo.LiveBean;

/**
 * The room that left for the floating window: the floating player's layer reads it back.
 */
public final class LiveFloatingData {
    private static LiveBean sLiveBean;

    private LiveFloatingData() {
    }

    public static void setExitLiveBean(LiveBean liveBean) {
        sLiveBean = liveBean;
    }

    public static LiveBean getsLiveBean() {
        return sLiveBean;
    }
}
