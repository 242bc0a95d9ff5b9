/*
 * Turns one tab's feed policy JSON into typed fields, applying defaults, unit conversions and
 * range checks as it goes. Both constructors store the tab id first and then call initFromJson.
 * initFromJson reads the top-level keys, hands the nested "ad_policy" object to AdPolicy.parse and
 * passes the "disaster" object to FeedDisasterManager. As side effects it writes the two leave
 * timeouts and the business extension through FeedPolicy's static save methods, keyed by tab id.
 * The public accessors read AdPolicy and return fixed answers when no ad policy was parsed.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.controller.FeedDisasterManager;
import com.baidu.searchbox.feed.controller.FeedPolicy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public and mutable. With a null JSON object nothing is parsed, so numeric fields stay
 * 0 and strings and nested policies stay null, except refreshDirection (1),
 * feedListPreLoadPosition (0) and businessExt (empty).
 */
public class FeedPolicyModel {
    private static final int DEFAULT_AD_INTERVAL_LIMIT = 0;
    private static final String DEFAULT_AUTO_PLAY_SWITCH = "1";
    private static final int DEFAULT_CLEAR_CACHE_LIMIT = 20;  // 0-200
    private static final long DEFAULT_CLEAR_CACHE_TIME = 18L;  // 天
    private static final String DEFAULT_FEED_LIST_PRELOAD_POSITION = "0";
    private static final int DEFAULT_FIRST_AD_POS_LIMIT = 0;
    /**
     * Used only when the server value exceeds MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT; a missing key
     * gives 0 instead of these.
     */
    private static final int DEFAULT_LEFT_FEEDLIST_TIMEOUT = 300;
    private static final int DEFAULT_LEFT_LANDPAGE_TIMEOUT = 1800;
    private static final String DEFAULT_LOAD_HISTORY = "0";
    private static final String DEFAULT_PREVIEW_6S_SWITCH = "0";
    private static final long DEFAULT_REFRESH_TIME = 120L; //分钟
    private static final int DEFAULT_REFRESH_TIMEOUT = 30;
    public static final int HIDE_NEWS_NUM_DEFAULT = 0;
    /**
     * For both ad keys, a value outside 0..100 is replaced by FeedPolicy's current limit, not by
     * the DEFAULT_ constants; those apply only when the key is missing.
     */
    private static final String KEY_AD_INTERVAL_LIMIT = "ad_min_limit";
    private static final String KEY_FIRST_AD_POS_LIMIT = "ad_min_pos_limit";
    public static final int MAX_AD_INTERVAL_LIMIT = 100;
    public static final int MAX_FIRST_AD_POS_LIMIT = 100;
    /**
     * Upper bound in seconds for both leave timeouts, checked before the conversion to
     * milliseconds.
     */
    private static final int MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT = 18000;
    /**
     * Values for refreshDirection. The field starts at RECOMMEND_REQUEST_DOWN and changes only
     * when the JSON contains refresh_direction.
     */
    public static final int RECOMMEND_REQUEST_DOWN = 1;
    public static final int RECOMMEND_REQUEST_INIT = 0;
    public static final int RECOMMEND_REQUEST_UP = -1;
    private static final String DEFAULT_REMOVE_DUPLICATE_SWITCH = "1";

    private static final int DEFAULT_SCROLL_FEEDBACK_INTERVAL  = 30; //秒
    /**
     * Both intervals hold milliseconds once parsed, and stay 0 when no JSON was given.
     */
    public long refreshInterval;
    public long clearCacheInterval;
    public ClearCachePolicy clearCachePolicy;
    public String feedBlackTs;
    public int refreshDirection = RECOMMEND_REQUEST_DOWN; // 1代表下拉刷新，-1代表上拉加载
    /**
     * Null unless filter_list.item is a non-empty array, so callers must handle null rather than
     * an empty list.
     */
    public ArrayList<String> feedBlackList;
    /**
     * Both leave timeouts hold milliseconds after parsing and are also handed to FeedPolicy per
     * tab.
     */
    public long leftLandPageTimeout;
    public long leftFeedListTimeout;
    public int displayFeedbackLimit;
    public String loadHistory;
    public int adIntervalLimit;
    public String autoPlaySwitch;
    public String preview6sSwitch;
    public int prefetchVideoCount;
    public int firstAdPosLimit;
    public MinivideoPolicyModel minivideoPolicy;
    public String removeDuplicateSwitch;
    public String prefetchSwitch;
    public int hideNewsNum;
    public int grCount;
    public int clearCacheLimit;
    public long scrollFeedbackInterval;
    public AdPolicy adPolicy;
    public int autoRefreshCTimeout;
    public int autoRefreshRTimeout;
    public int refreshCTimeout;
    public int refreshRTimeout;
    public String immersiveHighlightSwitch;
    public int feedListPreLoadPosition = 0;
    public int serverCount;
    public String businessExt = "";
    /**
     * Key under which FeedPolicy and FeedDisasterManager store this tab's values; it must be set
     * before initFromJson runs.
     */
    private String mTabId;
    public int insertRate; //插卡概率


    public static class MinivideoPolicyModel {
        public String topicPage;

    }

    private static final String DEFAULT_PREFETCH_SWITCH = "1";

    /**
     * Leaves every policy field at its declared initial value, because initFromJson skips a null
     * object.
     */
    public FeedPolicyModel(String tabId) {
        this(tabId, null);
    }

    public FeedPolicyModel(String tabId, JSONObject jsonObj) {
        // Assigned before parsing because initFromJson uses mTabId for the timeouts, the business
        // extension and the disaster policy.
        mTabId = tabId;
        initFromJson(jsonObj);
    }

    /**
     * Trims before parsing, so " 3 " gives 3, while non-integer text such as "abc" prints the
     * stack trace and gives 0. The caller passes a non-null string because optString supplies the
     * default.
     */
    private static int getFeedPreLoadPosition(String cmd) {
        int ret = 0;
        try {
            ret = Integer.valueOf(cmd.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Does nothing for null input. Otherwise each key falls back to a default when absent, and
     * several values are range-checked; for example, auto_clear_cache_limit 500 becomes 200 and 0
     * becomes 20.
     */
    private void initFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A negative value falls back to 120 minutes, but 0 is kept and gives an interval of 0
            // ms; 120 minutes becomes 7,200,000 ms.
            refreshInterval = jsonObject.optLong("auto_refresh_interval",
                    DEFAULT_REFRESH_TIME);
            if (refreshInterval < 0) {
                refreshInterval = DEFAULT_REFRESH_TIME;
            }
            refreshInterval = refreshInterval * 1000 * 60; //分钟变毫秒
            // Unlike the refresh interval, 0 is rejected here as well; the default of 18 days
            // becomes 1,555,200,000 ms.
            clearCacheInterval = jsonObject.optLong("auto_clear_cache_interval",
                    DEFAULT_CLEAR_CACHE_TIME);
            if (clearCacheInterval <= 0) {
                clearCacheInterval = DEFAULT_CLEAR_CACHE_TIME;
            }
            clearCacheInterval = clearCacheInterval * 1000 * 60 * 60 * 24; //天变毫秒
            JSONObject itemJson;
            JSONObject feedBlackJson = jsonObject.optJSONObject("filter_list");
            if (feedBlackJson != null) {
                // The timestamp reuses DEFAULT_LOAD_HISTORY, so a missing ts becomes "0".
                feedBlackTs = feedBlackJson.optString("ts", DEFAULT_LOAD_HISTORY);
                JSONArray itemArray = feedBlackJson.optJSONArray("item");
                if (itemArray != null && itemArray.length() > 0) {
                    // A new list replaces any earlier one; the 10 is only an initial capacity.
                    feedBlackList = new ArrayList<>(10);
                    int length = itemArray.length();
                    for (int i = 0; i < length; i++) {
                        feedBlackList.add(itemArray.optString(i));
                    }
                }
            }
            JSONObject clearCacheJson = jsonObject.optJSONObject("clear_cache");
            if (clearCacheJson != null) {
                clearCachePolicy = new ClearCachePolicy();
                // needClearCache compares needClear with "1", so any other value, including the
                // default "0", means no clearing.
                clearCachePolicy.needClear = clearCacheJson.optString("switch", "0");
                clearCachePolicy.version = clearCacheJson.optString("version", "0");
            }
            JSONObject minivideoPolicyJson = jsonObject.optJSONObject("minivideo_policy");
            if (minivideoPolicyJson != null) {
                minivideoPolicy = new MinivideoPolicyModel();
                minivideoPolicy.topicPage = minivideoPolicyJson.optString("minivideo_topic_page", "0");
            }

            // Checked with has so that a missing key keeps the current direction instead of
            // resetting it.
            if (jsonObject.has("refresh_direction")) {
                refreshDirection =  jsonObject.optInt("refresh_direction", RECOMMEND_REQUEST_DOWN);
            }
            // Out-of-range limits are repaired in two ways: zero or negative returns to 20, and
            // anything above 200 is capped at 200.
            int clearCacheLimit = jsonObject.optInt("auto_clear_cache_limit", DEFAULT_CLEAR_CACHE_LIMIT);
            if (clearCacheLimit <= 0) {
                clearCacheLimit = DEFAULT_CLEAR_CACHE_LIMIT;
            } else if (clearCacheLimit > 200) {
                clearCacheLimit = 200;
            }

            this.clearCacheLimit = clearCacheLimit;

            // Seconds to milliseconds; the default 30 gives 30,000.
            scrollFeedbackInterval = jsonObject.optInt("scroll_feedback_interval", DEFAULT_SCROLL_FEEDBACK_INTERVAL) * 1000;

            removeDuplicateSwitch = jsonObject.optString("remove_duplicate_switch", DEFAULT_REMOVE_DUPLICATE_SWITCH);
            prefetchSwitch = jsonObject.optString("prefetch_switch", DEFAULT_PREFETCH_SWITCH);
            feedListPreLoadPosition = getFeedPreLoadPosition(jsonObject.optString("preload_position", DEFAULT_FEED_LIST_PRELOAD_POSITION));
            displayFeedbackLimit = jsonObject.optInt("display_feedback_limit",0);
            // No explicit default, so a missing key gives 0; gr_count below works the same way.
            prefetchVideoCount = jsonObject.optInt("prefetch_video_count");
            autoPlaySwitch = jsonObject.optString("auto_play_switch", DEFAULT_AUTO_PLAY_SWITCH);
            preview6sSwitch = jsonObject.optString("preview_6s_switch", DEFAULT_PREVIEW_6S_SWITCH);
            loadHistory = jsonObject.optString("load_history", DEFAULT_LOAD_HISTORY);
            grCount = jsonObject.optInt("gr_count");

            // Null when the JSON has no ad_policy object; the accessors below substitute fixed
            // values in that case.
            adPolicy = AdPolicy.parse(jsonObject);


            itemJson = jsonObject.optJSONObject("after_reading");
            if (itemJson != null) {
                // A missing or empty insert_rate skips parsing entirely.
                String insertRate = itemJson.optString("insert_rate");
                if (!TextUtils.isEmpty(insertRate)) {
                    try {
                        this.insertRate = Integer.valueOf(insertRate);
                    } catch (Exception e) {
                        // 非法值时保留原值
                    }
                }

            }

            autoRefreshCTimeout = jsonObject.optInt("auto_refresh_ctimeout", DEFAULT_REFRESH_TIMEOUT);
            autoRefreshRTimeout = jsonObject.optInt("auto_refresh_rtimeout", DEFAULT_REFRESH_TIMEOUT);
            refreshCTimeout = jsonObject.optInt("refresh_ctimeout", DEFAULT_REFRESH_TIMEOUT);
            refreshRTimeout = jsonObject.optInt("refresh_rtimeout", DEFAULT_REFRESH_TIMEOUT);

            // optString without a default gives an empty string when the key is absent.
            immersiveHighlightSwitch = jsonObject.optString("immersive_highlight");

            // 首次广告位置限制
            int temp = jsonObject.optInt(KEY_FIRST_AD_POS_LIMIT, DEFAULT_FIRST_AD_POS_LIMIT);
            // For example, 150 falls back to FeedPolicy's limit, 100 is kept, and a missing key
            // gives 0, which is in range.
            if (temp < 0 || temp > MAX_FIRST_AD_POS_LIMIT) {
                this.firstAdPosLimit = FeedPolicy.getFirstAdPosLimit();
            } else {
                this.firstAdPosLimit = temp;
            }
            // 两个广告坑位之间视频数量限制
            temp = jsonObject.optInt(KEY_AD_INTERVAL_LIMIT, DEFAULT_AD_INTERVAL_LIMIT);
            // Same rule for the interval limit: negative values or values above 100 fall back to
            // FeedPolicy's value.
            if (temp < 0 || temp > MAX_AD_INTERVAL_LIMIT) {
                this.adIntervalLimit = FeedPolicy.getAdIntervalLimit();
            } else {
                this.adIntervalLimit = temp;
            }

            //视频超过多长时间离开详情页返回，触发下拉刷新
            long leftLandPageTimeout = (long)jsonObject.optInt("left_landpage_timeout", 0);
            if (leftLandPageTimeout < 0) {
                this.leftLandPageTimeout = 0;
            } else if (leftLandPageTimeout > MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT) {
                this.leftLandPageTimeout = DEFAULT_LEFT_LANDPAGE_TIMEOUT;
            } else {
                this.leftLandPageTimeout = leftLandPageTimeout ;
            }
            this.leftLandPageTimeout = this.leftLandPageTimeout * 1000;
            // The save is called only when the value differs from what FeedPolicy returns for this
            // tab.
            if (this.leftLandPageTimeout != FeedPolicy.getLeftLandPageTimeout(mTabId)) {
                FeedPolicy.saveLeftLandPageTimeout(this.leftLandPageTimeout, mTabId);
            }
            //视频超过多长时间未刷新feedlist，触发下拉刷新
            long leftFeedListTimeout = (long)jsonObject.optInt("left_feedlist_timeout", 0);
            if (leftFeedListTimeout < 0) {
                this.leftFeedListTimeout = 0;
            } else if (leftFeedListTimeout > MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT) {
                this.leftFeedListTimeout = DEFAULT_LEFT_FEEDLIST_TIMEOUT;
            } else {
                this.leftFeedListTimeout = leftFeedListTimeout;
            }
            this.leftFeedListTimeout = this.leftFeedListTimeout * 1000;
            if (this.leftFeedListTimeout != FeedPolicy.getLeftFeedListTimeout(mTabId)) {
                FeedPolicy.saveLeftFeedListTimeout(this.leftFeedListTimeout, mTabId);
            }
            // disasterPolicy is null when the key is absent and is passed on unchanged.
            JSONObject disasterPolicy = jsonObject.optJSONObject("disaster");
            FeedDisasterManager.getsInstance().parseJsonFromServer(mTabId, disasterPolicy);

            // Read from the key spelled hiden_news_num; negative counts become 0.
            int hideNewsNum = jsonObject.optInt("hiden_news_num", HIDE_NEWS_NUM_DEFAULT);
            if (hideNewsNum < 0) {
                hideNewsNum = HIDE_NEWS_NUM_DEFAULT;
            }
            this.hideNewsNum = hideNewsNum;
            // A missing key gives an empty string, which is saved unconditionally, unlike the
            // timeouts above.
            this.businessExt = jsonObject.optString("business_ext");
            FeedPolicy.saveBusinessExt(businessExt, mTabId);
        }
    }

    /**
     * True only when a clear_cache object was parsed and its switch is exactly "1".
     */
    public boolean needClearCache() {
        return clearCachePolicy != null && "1".equals(clearCachePolicy.needClear);
    }
    /**
     * Both checks use the same 0..100 bounds that parsing applies to server values; the fallback
     * taken from FeedPolicy is not checked during parsing.
     */
    public boolean isFirstAdPosLimitValid() {
        return this.firstAdPosLimit >= 0 && this.firstAdPosLimit <= MAX_FIRST_AD_POS_LIMIT;
    }
    public boolean isAdIntervalLimitValid() {
        return this.adIntervalLimit >= 0 && this.adIntervalLimit <= MAX_AD_INTERVAL_LIMIT;
    }

    public static class ClearCachePolicy {
        //是否清缓存开关
        public String needClear;
        // 层流的版本
        public String version;
    }

    public AdPolicy getAdPolicy() {
        return adPolicy;
    }

    /**
     * Each accessor tolerates a missing ad policy: the install, download and download-center
     * switches return true, the other switches return false, numbers return 0, and the download
     * type returns "1".
     */
    public boolean isAdTrueViewEnable() {
        return getAdPolicy() != null &&
                getAdPolicy().enableTrueView == 1;
    }

    public int getAdTailInterval() {
        return getAdPolicy() == null ? 0 : getAdPolicy().tailInterval;
    }

    public boolean getNeedInstallDialog() {
        return getAdPolicy() == null || getAdPolicy().needInstallDialog;
    }

    public boolean getNeedDownloadDialog() {
        return getAdPolicy() == null || getAdPolicy().needDownloadDialog;
    }

    public boolean getNeedAdChangeDownloadCenter() {
        return getAdPolicy() == null || getAdPolicy().needAdChangeDownloadCenter;
    }

    public boolean isCriusLogSwitch() {
        return getAdPolicy() != null &&
                getAdPolicy().criusLogSwitch == 1;
    }

    public String getAdDownloadType() {
        return getAdPolicy() == null ? "1" : getAdPolicy().adDownloadType;
    }

    public boolean getDurationLogSwitch() {
        return getAdPolicy() != null && getAdPolicy().durationLogSwitch == 1;
    }

    public int recommendAdExpandTime() {
        return getAdPolicy() != null ? getAdPolicy().expandTime : 0;
    }

    /**
     * Returns false without an ad policy, even though a parsed policy that lacks
     * ad_immersive_float_state yields true.
     */
    public boolean isRecommendAdExpand() {
        return getAdPolicy() != null && getAdPolicy().expandState;
    }

    public boolean getAdTailJumpSwitch() {
        AdPolicy policy = getAdPolicy();
        return policy != null && policy.videoTailJumpSwitch;
    }

    public boolean isAdAutoPlaySwitch() {
        return getAdPolicy() != null && getAdPolicy().autoPlaySwitchAd == 1;
    }
    /**
     * parse assigns every field, so for a parsed policy the defaults that count are those passed
     * to optInt. Several of them differ from these initialisers: enableTrueView 1 against 0,
     * expandState true against false, expandTime 10 against 0.
     */
    public static class AdPolicy {
        public int tailInterval = 0;
        public boolean needDownloadDialog = true;
        public boolean needInstallDialog = true;
        public boolean needAdChangeDownloadCenter = true;
        public String adDownloadType = "1";
        public int immersiveTailUpInterval = 0;
        public int immersiveTailDownInterval = 0;
        public int immersiveRpcUpInterval = 0;
        public int immersiveRpcDownInterval = 0;
        public int immersiveFirstFloorUpInterval = 0;
        public int immersiveFirstFloorDownInterval = 0;
        public int immersiveFirstRequestFloor = 0;
        public boolean videoTailJumpSwitch = false;
        public int adImmersiveHighlight = 0;
        public int adImmersivePlayerButton = 0;
        public int durationLogSwitch = 0;
        public int firstAdFloor = 4;
        public int adIntervalFloor = 10;
        public int requestAheadFloor = 2;
        public boolean expandState = false;
        public int expandTime = 0;
        public int feedAsyncIntervalFloor = 4;
        public int motionDetectTimeout = 0;
        // 广告稿子的自动播放开关
        public int autoPlaySwitchAd = 0;
        // 回读新策略，回读广告个数（回读类）
        public boolean afterReadSwitch = false;
        public int afterReadInterval = 4;
        public int afterReadReplaceCount = 2;
        public boolean afterReadReplaceCountSwitch = false;
        public boolean afterReadReplaceDupSwitch = false;
        /**
         * 真实曝光，服务器控制开关
         */
        public int enableTrueView = 0;
        // 开启Feed滑动跟踪记录， 1为打开，0为关闭
        public boolean enableFeedScrollTrace = true;
        // 开启Feed 异步Context 上传，1为打开，0为关闭
        public boolean enableFeedAsyncUploadContext = true;
        //空广告也要回填
        public boolean afterReadEmptySwitch = false;
        public int afterReadEmptyInterval = 4;
        public int afterReadEmptyReplaceCount = 2;
        public boolean afterReadEmptyReplaceCountSwitch = false;
        public boolean afterReadEmptyReplaceDupSwitch = false;
        // 回读替换类上报时间间隔
        public long afterReadAsyncReplaceMinTimeDelta;
        public long afterReadAsyncReplaceMaxTimeDelta;
        public long afterReadEmptyAsyncReplaceMinTimeDelta;
        public long afterReadEmptyAsyncReplaceMaxTimeDelta;
        // 下载时长
        public int fakeDownloadTime;
        public int fakeDownloadPercent;
        public boolean fakeDownloadOptSwitch;
        // feed item交互区域扩展
        public int feedClickZoneRatio;
        public int criusLogSwitch = 0;

        /**
         * Returns null when the container or its ad_policy object is missing.
         * need_download_dialog_android and need_install_dialog_android are on for any non-zero
         * value, while the other boolean keys are on only for exactly 1, so a value of 2 enables
         * the dialogs but not the download-center change.
         */
        public static AdPolicy parse(JSONObject container) {
            if (container == null) return null;
            JSONObject adPolicyJson = container.optJSONObject("ad_policy");
            if (adPolicyJson == null) return null;
            AdPolicy adPolicy = new AdPolicy();
            adPolicy.tailInterval = adPolicyJson.optInt("tail_interval", 0);
            adPolicy.needDownloadDialog = (adPolicyJson.optInt("need_download_dialog_android", 1) != 0);
            adPolicy.needInstallDialog = (adPolicyJson.optInt("need_install_dialog_android", 1) != 0);
            // 兼容现有规则, 只要不是1都不走下载中心
            adPolicy.needAdChangeDownloadCenter = (adPolicyJson.optInt("need_change_download_center_android", 1) == 1);
            adPolicy.adDownloadType = adPolicyJson.optString("ad_download_type", "1");
            adPolicy.immersiveTailUpInterval = adPolicyJson.optInt("top_interval",0);
            // tail_interval is read three times: into tailInterval and this field with default 0,
            // and into adIntervalFloor with default 10. All three agree when the key is present
            // but differ when it is absent.
            adPolicy.immersiveTailDownInterval = adPolicyJson.optInt("tail_interval",0);
            adPolicy.immersiveRpcUpInterval = adPolicyJson.optInt("top_interval_rpc",0);
            adPolicy.immersiveRpcDownInterval = adPolicyJson.optInt("tail_interval_rpc",0);
            adPolicy.immersiveFirstFloorUpInterval = adPolicyJson.optInt("top_interval_first",0);
            adPolicy.immersiveFirstFloorDownInterval = adPolicyJson.optInt("tail_interval_first",0);
            // first_request_pos likewise feeds both this field (default 0) and firstAdFloor
            // (default 4).
            adPolicy.immersiveFirstRequestFloor = adPolicyJson.optInt("first_request_pos",0);
            // 视频尾帧点击跳转配置 1打开，其他关闭
            adPolicy.videoTailJumpSwitch = adPolicyJson.optInt("video_tail_cmd_android", 0) == 1;
            adPolicy.adImmersiveHighlight = adPolicyJson.optInt("ad_immersive_highlight",0);
            adPolicy.adImmersivePlayerButton = adPolicyJson.optInt("ad_immersive_player_button",0);
            adPolicy.durationLogSwitch = adPolicyJson.optInt("duration_log_switch",0);
            adPolicy.firstAdFloor = adPolicyJson.optInt("first_request_pos",4);
            adPolicy.adIntervalFloor = adPolicyJson.optInt("tail_interval",10);
            adPolicy.requestAheadFloor = adPolicyJson.optInt("interval_request",2);
            adPolicy.expandState = (adPolicyJson.optInt("ad_immersive_float_state",1) == 1);
            adPolicy.expandTime = adPolicyJson.optInt("ad_immersive_float_open",10);

            adPolicy.feedAsyncIntervalFloor = adPolicyJson.optInt("feed_async_interval_floor", 4);
            adPolicy.motionDetectTimeout = adPolicyJson.optInt("ad_motion_detect_timeout", 0);
            adPolicy.autoPlaySwitchAd = adPolicyJson.optInt("auto_play_switch_ad", 0);

            // 回读新策略，回读广告个数（回读类）
            adPolicy.afterReadSwitch = adPolicyJson.optInt("feed_async_replace_switch", 0) == 1;
            adPolicy.afterReadInterval = adPolicyJson.optInt("feed_async_replace_interval", 4);
            adPolicy.afterReadReplaceCount = adPolicyJson.optInt("feed_async_replace_count", 2);
            adPolicy.afterReadReplaceCountSwitch = adPolicyJson.optInt("feed_async_replace_count_switch", 0) == 1;
            adPolicy.afterReadReplaceDupSwitch = adPolicyJson.optInt("feed_async_replace_dup_switch", 0) == 1;
            // Defaults to 1, so a parsed policy without the key has true view on, while
            // isAdTrueViewEnable returns false when there is no policy at all.
            adPolicy.enableTrueView = adPolicyJson.optInt("enable_true_view_switch", 1);
            adPolicy.enableFeedScrollTrace = adPolicyJson.optInt("enable_feed_scroll_trace", 1) == 1;
            adPolicy.feedClickZoneRatio = adPolicyJson.optInt("feed_click_zone_ratio", 0);
            adPolicy.enableFeedAsyncUploadContext = adPolicyJson.optInt("enable_feed_async_upload_context", 1) == 1;

            // The time deltas are read as longs with no unit conversion, and absent keys give 0.
            adPolicy.afterReadAsyncReplaceMinTimeDelta = adPolicyJson.optLong("feed_async_replace_min_time_delta", 0);
            adPolicy.afterReadAsyncReplaceMaxTimeDelta = adPolicyJson.optLong("feed_async_replace_max_time_delta", 0);

            adPolicy.afterReadEmptySwitch = adPolicyJson.optInt("feed_async_empty_replace_switch", 0) == 1;
            adPolicy.afterReadEmptyInterval = adPolicyJson.optInt("feed_async_empty_replace_interval", 4);
            adPolicy.afterReadEmptyReplaceCount = adPolicyJson.optInt("feed_async_empty_replace_count", 2);
            adPolicy.afterReadEmptyReplaceCountSwitch = adPolicyJson.optInt("feed_async_empty_replace_count_switch", 0) == 1;
            adPolicy.afterReadEmptyReplaceDupSwitch = adPolicyJson.optInt("feed_async_empty_replace_dup_switch", 0) == 1;
            adPolicy.afterReadEmptyAsyncReplaceMinTimeDelta = adPolicyJson.optLong("feed_async_empty_replace_min_time_delta", 0);
            adPolicy.afterReadEmptyAsyncReplaceMaxTimeDelta = adPolicyJson.optLong("feed_async_empty_replace_max_time_delta", 0);

            // Missing keys give 20, 50 and an enabled switch, whereas a constructed but unparsed
            // AdPolicy holds 0, 0 and false.
            adPolicy.fakeDownloadTime = adPolicyJson.optInt("download_button_opt_time", 20);
            adPolicy.fakeDownloadPercent = adPolicyJson.optInt("download_button_opt_percent", 50);
            adPolicy.fakeDownloadOptSwitch = adPolicyJson.optInt("download_button_opt_switch", 1) == 1;
            adPolicy.criusLogSwitch = adPolicyJson.optInt("crius_log_switch", 0);
            return adPolicy;
        }
    }
}
