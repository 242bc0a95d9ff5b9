package com.baidu.searchbox.feed.abtest;

import android.text.TextUtils;

import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.feed.net.FeedProtocolConfig;

/**
 * The feed's experiment switches, read from the AB test service with the defaults of
 * FeedAbtestConstants.
 */
public final class FeedAbtestManager {
    private static final String FEED_BACK_REFRESH_CLOSE = "feed_back_refresh_close";

    private FeedAbtestManager() {
    }

    /**
     * The REST protocol is used when the host app names its own feed list address, or when the
     * experiment turns it on.
     */
    public static boolean isRestfulProtocol() {
        return !TextUtils.isEmpty(FeedProtocolConfig.getCustomListUrl())
                || AbTestManager.getInstance().getSwitch(FeedAbtestConstants.FEED_USE_RESTFUL_PROTOCOL,
                FeedAbtestConstants.FEED_USE_RESTFUL_PROTOCOL_DEFAULT);
    }

    public static boolean isAdAsyncSwitch() {
        return AbTestManager.getInstance().getSwitch(FeedAbtestConstants.AD_ESHOW_ASYNC_SWITCH,
                FeedAbtestConstants.AD_ESHOW_ASYNC_SWITCH_DEFAULT);
    }

    public static int getVideoOptSwitch() {
        return AbTestManager.getInstance().getSwitch(FeedAbtestConstants.FEED_LANDVIDEO_OPT,
                FeedAbtestConstants.VIDEO_OPT_DEFAULT);
    }

    public static boolean isPrefetchInTouchDown() {
        return AbTestManager.getInstance().getSwitch(FeedAbtestConstants.IMG_PREFETCH_IN_TOUCHDOWN_SWITCH,
                FeedAbtestConstants.IMG_PREFETCH_IN_TOUCHDOWN_DEFAULT);
    }

    public static boolean isBackRefreshClose() {
        return AbTestManager.getInstance().getSwitch(FEED_BACK_REFRESH_CLOSE, false);
    }
}
