/*
 * Hands out DisplayReportUtil instances: one per channel id, kept in a static map, plus two lazily
 * created ones for the commend and video immersion cases, both tagged "video_landing". destroy
 * calls release() on every cached util and drops all references. A later getUtil call rebuilds the
 * map, so the class stays usable after destroy.
 */
package com.baidu.searchbox.feed.statistic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedDisplayReport {
    public static final int REPORT_TYPE_FEED_FLOW_ON_PAUSE = 2;
    public static final int REPORT_TYPE_FEED_FLOW_SCROLL = 1;
    public static final int REPORT_TYPE_STICK_TOP = 0;
    private static DisplayReportUtil mCommendUtil;
    private static DisplayReportUtil sVideoImmersionUtil;
    /**
     * Keyed by channel id, with a null id stored under "". destroy sets it to null and getUtil
     * recreates it on demand.
     */
    private static HashMap<String, DisplayReportUtil> sUtilsCache = new HashMap<>();

    public static void destroy() {
        if (sUtilsCache != null && sUtilsCache.size() > 0) {
            for (Map.Entry<String, DisplayReportUtil> entry : sUtilsCache.entrySet()) {
                if (!(entry == null || entry.getValue() == null)) {
                    entry.getValue().release();
                }
            }
            sUtilsCache.clear();
        }
        sUtilsCache = null;
        // These two utils are not in the map, so they are dropped here without release().
        mCommendUtil = null;
        sVideoImmersionUtil = null;
    }

    public static DisplayReportUtil getCommendUtil() {
        if (mCommendUtil == null) {
            mCommendUtil = new DisplayReportUtil(null);
            mCommendUtil.mFrom = "video_landing";
        }
        return mCommendUtil;
    }

    public static DisplayReportUtil getUtil(String id) {
        return getUtil(id, null);
    }

    public static DisplayReportUtil getVideoImmersionUtil() {
        if (sVideoImmersionUtil == null) {
            sVideoImmersionUtil = new DisplayReportUtil(null);
            sVideoImmersionUtil.mFrom = "video_landing";
        }
        return sVideoImmersionUtil;
    }

    public static DisplayReportUtil getUtil(String id, String from) {
        if (sUtilsCache == null) {
            sUtilsCache = new HashMap<>();
        }
        String key = id;
        if (id == null) {
            key = "";
        }
        DisplayReportUtil util = sUtilsCache.get(key);
        // A cached util is replaced when its getChannelId no longer equals the key. The from
        // argument applies only when a util is created: if the util's channel id stays "a",
        // getUtil("a", "x") then getUtil("a", "y") returns the same util, still marked "x". An
        // empty or null from falls back to "feed".
        if (util == null || !TextUtils.equals(key, util.getChannelId())) {
            util = new DisplayReportUtil(key);
            if (!TextUtils.isEmpty(from)) {
                util.mFrom = from;
            } else {
                util.mFrom = "feed";
            }
            sUtilsCache.put(key, util);
        }
        return util;
    }
}
