/*
 * Holds feed list policy settings read from a server JSON object. Each value is clamped or
 * defaulted into a usable range, and durations are converted to milliseconds. The constructor
 * seeds a few defaults through initNecessary and then runs fromJson, which can be called again
 * later to overwrite fields in place. Ad settings go into an AdPolicy built by its static parse,
 * and the convenience getters return fixed fallbacks when none was sent. toJson writes the fields
 * back under the same keys, dividing durations back to the units fromJson reads, so its output can
 * be fed to fromJson again. An ExtendPolicy attached with setExtendPolicy receives the
 * extend_policy object on each later fromJson call.
 */
package com.baidu.searchbox.feed.model.list;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPolicyModelNew {

    /**
     * Serves both as the default and as the upper clamp for the four refresh timeouts, which
     * fromJson keeps between 1 and 30.
     */
    private static final int DEFAULT_REFRESH_TIMEOUT = 30;
    private static final String DEFAULT_PREFETCH_SWITCH = "1";
    private static final String DEFAULT_LOAD_HISTORY = "0";
    /**
     * Floor for scrollFeedbackInterval in milliseconds, that is 5 seconds.
     */
    public static final long MIN_SCROLL_FEEDBACK_INTERVAL = 5000L;
    /**
     * Floor for refreshInterval in milliseconds; 1,800,000 ms is 30 minutes.
     */
    public static final long MIN_REFRESH_INTERVAL = 1800000L;
    public static final int DEFAULT_MIN_REFRESH_TIMEOUT = 1;
    public static final int DEFAULT_MAX_REFRESH_TIMEOUT = DEFAULT_REFRESH_TIMEOUT;
    private static final String DEFAULT_FEED_LIST_PRELOAD_POSITION = "0";
    private static final String DEFAULT_AUTO_PLAY_SWITCH = "1";
    private static final String DEFAULT_PREVIEW_6S_SWITCH = "0";
    /**
     * Default auto refresh interval in minutes, used when the key is missing or not positive; 120
     * minutes becomes 7,200,000 ms.
     */
    private static final long DEFAULT_REFRESH_TIME = 120L;
    private static final int DEFAULT_CLEAR_CACHE_LIMIT = 20;
    /**
     * Default cache clear interval in days; multiplied by 86,400,000 it gives 1,555,200,000 ms.
     */
    private static final long DEFAULT_CLEAR_CACHE_TIME = 18L;
    private static final int DEFAULT_SCROLL_FEEDBACK_INTERVAL = 30;
    public static final String LOAD_HISTORY_OPEN = "1";
    private static final String DEFAULT_REMOVE_DUPLICATE_SWITCH = "1";
    /**
     * Fallback in seconds when left_landpage_timeout exceeds the 18000 maximum.
     */
    private static final int DEFAULT_LEFT_LANDPAGE_TIMEOUT = 1800;
    private static final int DEFAULT_LEFT_FEEDLIST_TIMEOUT = 300;
    /**
     * Upper bound in seconds for both "left" timeouts; above it the value is replaced by that
     * timeout's default rather than clamped to 18000.
     */
    private static final int MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT = 18000;
    private static final int DEFAULT_AD_INTERVAL_LIMIT = 0, DEFAULT_FIRST_AD_POS_LIMIT = 0;
    public static final int MAX_AD_INTERVAL_LIMIT = 100, MAX_FIRST_AD_POS_LIMIT = 100;

    private static final int DB_DEFAULT_NUM = 20;
    /**
     * Cap for clearCacheLimit, so a server value of 500 is stored as 200.
     */
    private static final int DB_MAX_NUM = 200;

    private String mKey;
    /**
     * Counts and rates as read from the server; grCount and prefetchVideoCount become 0 when their
     * keys are absent.
     */
    public int serverCount, insertRate, grCount, prefetchVideoCount;
    /**
     * All four are stored in milliseconds once fromJson has converted them, and toJson divides
     * them back.
     */
    public long scrollFeedbackInterval, refreshInterval, leftLandPageTimeout, leftFeedListTimeout;
    /**
     * Each is clamped into the range 1 to 30 by fromJson.
     */
    public int refreshCTimeout, refreshRTimeout, autoRefreshCTimeout, autoRefreshRTimeout;
    /**
     * Switch values are kept as the strings sent, such as "0" or "1"; feedBlackTs starts as "0"
     * from initNecessary.
     */
    public String removeDuplicateSwitch, prefetchSwitch, loadHistory,
            feedBlackTs, autoPlaySwitch, preview6sSwitch, immersiveHighlightSwitch;
    public long clearCacheInterval;
    public int clearCacheLimit;
    /**
     * Parsed from the preload_position string; 0 when that string is not an integer.
     */
    public int feedListPreLoadPosition = 0;
    /**
     * Only replaced by a positive server value, so 0 or a negative value keeps whatever was stored
     * before.
     */
    public int displayFeedbackLimit;
    /**
     * fromJson keeps both within 0 to 100 and uses 0 for anything outside.
     */
    public int adIntervalLimit, firstAdPosLimit;

    /**
     * Replaced only when filter_list.item is a non-empty array; otherwise the previous list,
     * possibly null, stays.
     */
    public ArrayList<String> feedBlackList;
    /**
     * Never null after construction, since initNecessary creates one with version "0" and fromJson
     * only swaps in a new instance.
     */
    public ClearCachePolicy clearCachePolicy;
    /**
     * Null when the last parsed JSON had no ad_policy object; the getters below then return fixed
     * fallbacks.
     */
    public AdPolicy adPolicy;
    /**
     * Must be attached through setExtendPolicy before fromJson is called for extend_policy to be
     * parsed.
     */
    public ExtendPolicy extendPolicy;
    public MinivideoPolicyModel minivideoPolicy;

    public ExtendPolicy getExtendPolicy() {
        return extendPolicy;
    }

    public void setExtendPolicy(ExtendPolicy extendPolicy) {
        this.extendPolicy = extendPolicy;
    }

    /**
     * A non-static inner class, so every subclass instance is tied to an enclosing
     * FeedPolicyModelNew. initFromJson receives null when extend_policy is missing, and
     * toJsonString must return text the JSONObject constructor accepts, because toJson parses it.
     */
    public abstract class ExtendPolicy {

        public abstract void initFromJson(JSONObject json);

        public abstract String toJsonString();

    }

    /**
     * needClear holds the clear_cache.switch value; only "1" makes needClearCache return true.
     */
    public static class ClearCachePolicy {
        public String needClear;
        public String version;
    }

    /**
     * Created only when minivideo_policy is present; topicPage becomes "0" when that object lacks
     * the key.
     */
    public static class MinivideoPolicyModel {
        public String topicPage;
    }

    public FeedPolicyModelNew(String key) {
        // With null JSON only the initNecessary defaults are set, and refreshInterval and the
        // other durations stay 0.
        this(key, null);
    }

    public FeedPolicyModelNew(String key, JSONObject jsonObject) {
        mKey = key;
        // Defaults go in first because fromJson returns at once on null input and replaces the
        // black list timestamp and clear cache policy only when their objects are present.
        initNecessary();
        // Runs before any setter can, so extendPolicy is still null here and the constructor never
        // passes extend_policy on.
        fromJson(jsonObject);
    }

    /**
     * Trims and parses the text: " 12 " gives 12, while "abc" prints the stack trace and gives 0.
     */
    private static int getFeedPreLoadPosition(String position) {
        int result = 0;
        try {
            result = Integer.valueOf(position.trim());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    /**
     * Sets what fromJson keeps when filter_list or clear_cache is missing: timestamp "0" and a
     * clear cache policy with version "0". clearCacheInterval is set too, though any non-null
     * fromJson call overwrites it.
     */
    private void initNecessary() {
        // days to milliseconds
        clearCacheInterval = DEFAULT_CLEAR_CACHE_TIME
                * 86400000L;
        feedBlackTs = "0";
        clearCachePolicy = new ClearCachePolicy();
        clearCachePolicy.version = "0";
    }

    /**
     * Can be called repeatedly; each field is either overwritten or, for optional nested objects
     * and a few checked values, left as it was. Null input changes nothing.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        long refreshTime = jsonObject.optLong("auto_refresh_interval", DEFAULT_REFRESH_TIME);
        // Zero or negative minutes fall back to 120.
        refreshTime = (refreshTime <= 0) ? DEFAULT_REFRESH_TIME : refreshTime;
        // Minutes to milliseconds, so 10 becomes 600,000 ms.
        refreshTime = refreshTime * 60 * 1000;
        if (refreshTime != this.refreshInterval) {
            // Anything at or below 30 minutes is raised to the floor: 10 minutes is stored as
            // 1,800,000 ms, while 120 minutes is kept as 7,200,000 ms.
            if (refreshTime > MIN_REFRESH_INTERVAL) {
                this.refreshInterval = refreshTime;
            } else {
                this.refreshInterval = MIN_REFRESH_INTERVAL;
            }
        }
        clearCacheInterval = jsonObject.optLong("auto_clear_cache_interval", DEFAULT_CLEAR_CACHE_TIME);
        // Zero or negative days fall back to 18 before days become milliseconds; 2 days gives
        // 172,800,000 ms.
        clearCacheInterval = (clearCacheInterval <= 0) ? DEFAULT_CLEAR_CACHE_TIME : clearCacheInterval;
        clearCacheInterval = clearCacheInterval * 86400000L;
        JSONObject filterObject = jsonObject.optJSONObject("filter_list");
        if (filterObject != null) {
            // The timestamp is updated whenever filter_list exists, even when its item array is
            // empty and the old list is kept.
            feedBlackTs = filterObject.optString("ts", "0");
            JSONArray jsonArray = filterObject.optJSONArray("item");
            if (jsonArray != null && jsonArray.length() > 0) {
                feedBlackList = new ArrayList<String>(10);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // optString turns every element into a string, so numeric items are stored as
                    // their text.
                    String temp = jsonArray.optString(i);
                    feedBlackList.add(temp);
                }
            }
        }
        JSONObject clearCache = jsonObject.optJSONObject("clear_cache");
        if (clearCache != null) {
            // A fresh policy replaces the old one; a missing switch or version inside it becomes
            // "0".
            clearCachePolicy = new ClearCachePolicy();
            clearCachePolicy.needClear = clearCache.optString("switch", "0");
            clearCachePolicy.version = clearCache.optString("version", "0");
        }
        JSONObject minivideoPolicyJson = jsonObject.optJSONObject("minivideo_policy");
        if (minivideoPolicyJson != null) {
            minivideoPolicy = new MinivideoPolicyModel();
            minivideoPolicy.topicPage = minivideoPolicyJson.optString("minivideo_topic_page", "0");
        }

        int DEFAULT_CLEAR_CACHE_LIMIT_NEW = 20;
        // An absent key gives 20; 1 to 200 is kept, anything above 200 is capped at 200, and 0 or
        // negative gives 20.
        int clearCacheLimit = jsonObject.optInt("auto_clear_cache_limit", DEFAULT_CLEAR_CACHE_LIMIT_NEW);
        if (clearCacheLimit > 0) {
            clearCacheLimit = clearCacheLimit > DB_MAX_NUM ? DB_MAX_NUM : clearCacheLimit;
        } else {
            clearCacheLimit = DEFAULT_CLEAR_CACHE_LIMIT_NEW;
        }
        if (clearCacheLimit != this.clearCacheLimit) {
            this.clearCacheLimit = clearCacheLimit;
        }

        // Seconds are multiplied in int arithmetic and stored as milliseconds; the default 30
        // gives 30,000 ms, while 3 gives 3,000 and is raised to the 5,000 ms floor.
        long scrollFeedbackInterval = jsonObject.optInt("scroll_feedback_interval", DEFAULT_SCROLL_FEEDBACK_INTERVAL) * 1000;
        if (scrollFeedbackInterval > MIN_SCROLL_FEEDBACK_INTERVAL) {
            this.scrollFeedbackInterval = scrollFeedbackInterval;
        } else {
            this.scrollFeedbackInterval = MIN_SCROLL_FEEDBACK_INTERVAL;
        }

        String removeDuplicateSwitch = jsonObject.optString("remove_duplicate_switch", DEFAULT_REMOVE_DUPLICATE_SWITCH);
        if (removeDuplicateSwitch != null && !removeDuplicateSwitch.equals(this.removeDuplicateSwitch)) {
            this.removeDuplicateSwitch = removeDuplicateSwitch;
        }
        String prefetchSwitch = jsonObject.optString("prefetch_switch", DEFAULT_PREFETCH_SWITCH);
        if (prefetchSwitch != null && !prefetchSwitch.equals(this.prefetchSwitch)) {
            this.prefetchSwitch = prefetchSwitch;
        }
        // Sent as a string; text that does not parse maps to 0.
        int preLoadPosition = getFeedPreLoadPosition(jsonObject.optString("preload_position", DEFAULT_FEED_LIST_PRELOAD_POSITION));
        if (preLoadPosition != feedListPreLoadPosition) {
            feedListPreLoadPosition = preLoadPosition;
        }

        int displayFeedbackLimit = jsonObject.optInt("display_feedback_limit", 0);
        if (displayFeedbackLimit > 0 && displayFeedbackLimit != this.displayFeedbackLimit) {
            this.displayFeedbackLimit = displayFeedbackLimit;
        }
        // No default is given, so an absent key resets the count to 0.
        int prefetchVideoCount = jsonObject.optInt("prefetch_video_count");
        if (prefetchVideoCount != this.prefetchVideoCount) {
            this.prefetchVideoCount = prefetchVideoCount;
        }

        String autoPlaySwitch = jsonObject.optString("auto_play_switch", DEFAULT_AUTO_PLAY_SWITCH);
        if (autoPlaySwitch != null && !TextUtils.equals(autoPlaySwitch, this.autoPlaySwitch)) {
            this.autoPlaySwitch = autoPlaySwitch;
        }

        String preview6sSwitch = jsonObject.optString("preview_6s_switch", DEFAULT_PREVIEW_6S_SWITCH);
        if (preview6sSwitch != null && !TextUtils.equals(preview6sSwitch, this.preview6sSwitch)) {
            this.preview6sSwitch = preview6sSwitch;
        }

        // Assigned without a change check; an absent key gives "0", whereas LOAD_HISTORY_OPEN is
        // "1".
        this.loadHistory = jsonObject.optString("load_history", DEFAULT_LOAD_HISTORY);


        this.grCount = jsonObject.optInt("gr_count");

        // Replaced on every call, so a response without ad_policy sets the ad settings to null.
        this.adPolicy = AdPolicy.parse(jsonObject);

        JSONObject afterReading = jsonObject.optJSONObject("after_reading");
        if (afterReading != null) {
            // Read as a string and parsed; an empty or non-numeric value, or a missing
            // after_reading object, leaves insertRate unchanged, and the parse exception is
            // ignored.
            String tmp = afterReading.optString("insert_rate");
            if (!TextUtils.isEmpty(tmp)) {
                try {
                    this.insertRate = Integer.valueOf(tmp);
                } catch (Exception e) {
                }
            }
        }

        int autoRefreshCTimeoutTemp = jsonObject.optInt("auto_refresh_ctimeout", DEFAULT_REFRESH_TIMEOUT);
        // Clamps into 1 to 30: 0 becomes 1, 45 becomes 30, and 12 stays 12. The same clamp is
        // repeated for the next three timeouts.
        autoRefreshCTimeoutTemp = autoRefreshCTimeoutTemp < DEFAULT_MIN_REFRESH_TIMEOUT ? DEFAULT_MIN_REFRESH_TIMEOUT : (autoRefreshCTimeoutTemp > DEFAULT_MAX_REFRESH_TIMEOUT) ? DEFAULT_MAX_REFRESH_TIMEOUT : autoRefreshCTimeoutTemp;
        if (this.autoRefreshCTimeout != autoRefreshCTimeoutTemp) {
            this.autoRefreshCTimeout = autoRefreshCTimeoutTemp;
        }

        int autoRefreshRTimeoutTemp = jsonObject.optInt("auto_refresh_rtimeout", DEFAULT_REFRESH_TIMEOUT);
        autoRefreshRTimeoutTemp = autoRefreshRTimeoutTemp < DEFAULT_MIN_REFRESH_TIMEOUT ? DEFAULT_MIN_REFRESH_TIMEOUT : (autoRefreshRTimeoutTemp > DEFAULT_MAX_REFRESH_TIMEOUT) ? DEFAULT_MAX_REFRESH_TIMEOUT : autoRefreshRTimeoutTemp;
        if (autoRefreshRTimeoutTemp != this.autoRefreshRTimeout) {
            autoRefreshRTimeout = autoRefreshRTimeoutTemp;
        }

        int refreshCTimeoutTemp = jsonObject.optInt("refresh_ctimeout", DEFAULT_REFRESH_TIMEOUT);
        refreshCTimeoutTemp = refreshCTimeoutTemp < DEFAULT_MIN_REFRESH_TIMEOUT ? DEFAULT_MIN_REFRESH_TIMEOUT : (refreshCTimeoutTemp > DEFAULT_MAX_REFRESH_TIMEOUT) ? DEFAULT_MAX_REFRESH_TIMEOUT : refreshCTimeoutTemp;
        if (refreshCTimeoutTemp != this.refreshCTimeout) {
            this.refreshCTimeout = refreshCTimeoutTemp;
        }

        int refreshRTimeoutTemp = jsonObject.optInt("refresh_rtimeout", DEFAULT_REFRESH_TIMEOUT);
        refreshRTimeoutTemp = refreshRTimeoutTemp < DEFAULT_MIN_REFRESH_TIMEOUT ? DEFAULT_MIN_REFRESH_TIMEOUT : (refreshRTimeoutTemp > DEFAULT_MAX_REFRESH_TIMEOUT) ? DEFAULT_MAX_REFRESH_TIMEOUT : refreshRTimeoutTemp;
        if (refreshRTimeoutTemp != this.refreshRTimeout) {
            this.refreshRTimeout = refreshRTimeoutTemp;
        }

        // No default is given, so a missing key yields an empty string.
        String tempImmersiveHighlightSwtich = jsonObject.optString("immersive_highlight");
        if (!TextUtils.equals(tempImmersiveHighlightSwtich, this.immersiveHighlightSwitch)) {
            this.immersiveHighlightSwitch = tempImmersiveHighlightSwtich;
        }
        int tempFirstAdPosLimit = jsonObject.optInt("ad_min_pos_limit", DEFAULT_FIRST_AD_POS_LIMIT);
        // Values outside 0 to 100 are replaced by 0 rather than clamped, so 150 becomes 0.
        if (tempFirstAdPosLimit >= 0 && tempFirstAdPosLimit <= MAX_FIRST_AD_POS_LIMIT) {
            this.firstAdPosLimit = tempFirstAdPosLimit;
        } else {
            this.firstAdPosLimit = DEFAULT_FIRST_AD_POS_LIMIT;
        }

        int tempAdIntervalLimit = jsonObject.optInt("ad_min_limit", DEFAULT_AD_INTERVAL_LIMIT);
        if (tempAdIntervalLimit >= 0 && tempAdIntervalLimit <= MAX_AD_INTERVAL_LIMIT) {
            this.adIntervalLimit = tempAdIntervalLimit;
        } else {
            this.adIntervalLimit = DEFAULT_AD_INTERVAL_LIMIT;
        }

        // Read in seconds with 0 as default; negatives become 0, and values above 18000 fall back
        // to 1800 before conversion to milliseconds. So 20000 ends as 1,800,000 ms, while 600 ends
        // as 600,000 ms.
        long tempLandPageTimeout = jsonObject.optInt("left_landpage_timeout", 0);
        if (tempLandPageTimeout < 0) {
            this.leftLandPageTimeout = 0;
        } else if (tempLandPageTimeout > MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT) {
            this.leftLandPageTimeout = DEFAULT_LEFT_LANDPAGE_TIMEOUT;
        } else {
            this.leftLandPageTimeout = tempLandPageTimeout;
        }
        this.leftLandPageTimeout = this.leftLandPageTimeout * 1000;

        // Same rule as the landing page timeout, but the fallback above 18000 is 300 seconds,
        // giving 300,000 ms.
        long tempFeedListTimeout = jsonObject.optInt("left_feedlist_timeout", 0);
        if (tempFeedListTimeout < 0) {
            this.leftFeedListTimeout = 0;
        } else if (tempFeedListTimeout > MAX_LEFT_LANDPAGE_OR_FEEDLIST_TIMEOUT) {
            this.leftFeedListTimeout = DEFAULT_LEFT_FEEDLIST_TIMEOUT;
        } else {
            this.leftFeedListTimeout = tempFeedListTimeout;
        }
        this.leftFeedListTimeout = this.leftFeedListTimeout * 1000;

        if (extendPolicy != null) {
            // The subclass receives null when extend_policy is missing.
            extendPolicy.initFromJson(jsonObject.optJSONObject("extend_policy"));
        }
    }

    /**
     * Plain holder for the ad_policy object; its field defaults apply only to instances made
     * directly, because parse supplies its own default for each key.
     */
    public static class AdPolicy {

        public int tailInterval = 0;
        public boolean needDownloadDialog = true;
        public boolean needInstallDialog = true;
        public boolean needAdChangeDownloadCenter = false;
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
        public int durationLogSwitch = 0; //1打开
        public int firstAdFloor = 4; //默认值为 4
        public int adIntervalFloor = 10; //默认 10
        public int requestAheadFloor = 2; //默认为 2
        // 广告卡片展开状态
        public boolean expandState = false;
        // 广告卡片展开时长
        public int expandTime = 0;
        // feed流广告异步化楼层间隔, 默认值 4楼
        public int feedAsyncIntervalFloor = 4;
        // 视频播放类广告是否自动播放，默认值 0。 1代表自动播放，0代表不自动播放
        public int autoPlaySwitchAd = 0;

        public boolean afterReadSwitch = false;
        public int afterReadInterval = 4;
        public int afterReadReplaceCount = 2;
        public boolean afterReadReplaceCountSwitch = false;
        public boolean afterReadReplaceDupSwitch = false;

        public int motionDetectTimeout = 0;
        // TrueView 广告展示状况开关 ： 0 代表关闭， 1代表打开
        public int enableTrueView = 0;

        /**
         * Returns null when the input or its ad_policy object is missing. Some keys feed several
         * fields with different defaults: tail_interval fills tailInterval and
         * immersiveTailDownInterval (default 0) and adIntervalFloor (default 10), and
         * first_request_pos fills immersiveFirstRequestFloor (0) and firstAdFloor (4).
         */
        public static AdPolicy parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            JSONObject policy = jsonObject.optJSONObject("ad_policy");
            if (policy == null) {
                return null;
            }
            AdPolicy adPolicy = new AdPolicy();
            adPolicy.tailInterval = policy.optInt("tail_interval", 0);
            // Any nonzero value turns the dialog on, and an absent key counts as 1.
            adPolicy.needDownloadDialog = policy.optInt("need_download_dialog_android", 1) != 0;
            adPolicy.needInstallDialog = policy.optInt("need_install_dialog_android", 1) != 0;
            // Only exactly 1 enables this, unlike the dialog flags above where any nonzero value
            // does.
            adPolicy.needAdChangeDownloadCenter = policy.optInt("need_change_download_center_android", 0) == 1;
            adPolicy.immersiveTailUpInterval = policy.optInt("top_interval", 0);
            adPolicy.immersiveTailDownInterval = policy.optInt("tail_interval", 0);
            adPolicy.immersiveRpcUpInterval = policy.optInt("top_interval_rpc", 0);
            adPolicy.immersiveRpcDownInterval = policy.optInt("tail_interval_rpc", 0);
            adPolicy.immersiveFirstFloorUpInterval = policy.optInt("top_interval_first", 0);
            adPolicy.immersiveFirstFloorDownInterval = policy.optInt("tail_interval_first", 0);
            adPolicy.immersiveFirstRequestFloor = policy.optInt("first_request_pos", 0);
            adPolicy.videoTailJumpSwitch = policy.optInt("video_tail_cmd_android", 0) == 1;
            adPolicy.adImmersiveHighlight = policy.optInt("ad_immersive_highlight", 0);
            adPolicy.adImmersivePlayerButton = policy.optInt("ad_immersive_player_button", 0);
            adPolicy.durationLogSwitch = policy.optInt("duration_log_switch", 0);
            adPolicy.firstAdFloor = policy.optInt("first_request_pos", 4);
            adPolicy.adIntervalFloor = policy.optInt("tail_interval", 10);
            adPolicy.requestAheadFloor = policy.optInt("interval_request", 2);
            // An absent key counts as 1 here, so expandState becomes true even though the field
            // starts false.
            adPolicy.expandState = policy.optInt("ad_immersive_float_state", 1) == 1;
            adPolicy.expandTime = policy.optInt("ad_immersive_float_open", 10);
            adPolicy.feedAsyncIntervalFloor = policy.optInt("feed_async_interval_floor", 4);
            adPolicy.motionDetectTimeout = policy.optInt("ad_motion_detect_timeout", 0);
            adPolicy.autoPlaySwitchAd = policy.optInt("auto_play_switch_ad", 0);

            adPolicy.afterReadSwitch = policy.optInt("feed_async_replace_switch", 0) == 1;
            adPolicy.afterReadInterval = policy.optInt("feed_async_replace_interval", 4);
            adPolicy.afterReadReplaceCount = policy.optInt("feed_async_replace_count", 2);
            adPolicy.afterReadReplaceCountSwitch = policy.optInt("feed_async_replace_count_switch", 0) == 1;
            adPolicy.afterReadReplaceDupSwitch = policy.optInt("feed_async_replace_dup_switch", 0) == 1;
            // An absent key gives 1, so TrueView is on unless the server sends another value,
            // although the field itself starts at 0.
            adPolicy.enableTrueView = policy.optInt("enable_true_view_switch", 1);

            return adPolicy;
        }

        /**
         * Builds a JSON string with the keys parse reads, writing booleans as 1 or 0. A null
         * policy gives "{}", and a JSONException keeps only the keys written before it.
         */
        public static String toString(AdPolicy policy) {
            JSONObject jsonObject = new JSONObject();
            if (policy != null) {
                try {
                    jsonObject.put("tail_interval", policy.tailInterval);
                    jsonObject.put("need_download_dialog_android", policy.needDownloadDialog ? 1 : 0);
                    jsonObject.put("need_install_dialog_android", policy.needInstallDialog ? 1 : 0);
                    jsonObject.put("need_change_download_center_android", policy.needAdChangeDownloadCenter ? 1 : 0);
                    jsonObject.put("top_interval", policy.immersiveTailUpInterval);
                    jsonObject.put("tail_interval", policy.immersiveTailDownInterval);
                    jsonObject.put("top_interval_rpc", policy.immersiveRpcUpInterval);
                    jsonObject.put("tail_interval_rpc", policy.immersiveRpcDownInterval);
                    jsonObject.put("top_interval_first", policy.immersiveFirstFloorUpInterval);
                    jsonObject.put("tail_interval_first", policy.immersiveFirstFloorDownInterval);
                    jsonObject.put("first_request_pos", policy.immersiveFirstRequestFloor);
                    jsonObject.put("video_tail_cmd_android", policy.videoTailJumpSwitch ? 1 : 0);
                    jsonObject.put("ad_immersive_highlight", policy.adImmersiveHighlight);
                    jsonObject.put("ad_immersive_player_button", policy.adImmersivePlayerButton);
                    jsonObject.put("duration_log_switch", policy.durationLogSwitch);
                    jsonObject.put("first_request_pos", policy.firstAdFloor);
                    jsonObject.put("tail_interval", policy.adIntervalFloor);
                    jsonObject.put("interval_request", policy.requestAheadFloor);
                    jsonObject.put("ad_immersive_float_state", policy.expandState ? 1 : 0);
                    jsonObject.put("ad_immersive_float_open", policy.expandTime);
                    jsonObject.put("feed_async_interval_floor", policy.feedAsyncIntervalFloor);
                    jsonObject.put("ad_motion_detect_timeout", policy.motionDetectTimeout);
                    jsonObject.put("auto_play_switch_ad", policy.autoPlaySwitchAd);

                    jsonObject.put("feed_async_replace_switch", policy.afterReadSwitch ? 1 : 0);
                    jsonObject.put("feed_async_replace_interval", policy.afterReadInterval);
                    jsonObject.put("feed_async_replace_count", policy.afterReadReplaceCount);
                    jsonObject.put("feed_async_replace_count_switch", policy.afterReadReplaceCountSwitch ? 1 : 0);
                    jsonObject.put("feed_async_replace_dup_switch", policy.afterReadReplaceDupSwitch ? 1 : 0);
                    jsonObject.put("enable_true_view_switch", policy.enableTrueView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject.toString();
        }
    }

    /**
     * True when no ad policy was parsed.
     */
    public boolean getNeedDownloadDialog() {
        return adPolicy == null || adPolicy.needDownloadDialog;
    }

    /**
     * Also true when no ad policy exists, while a parsed policy lacking the key gives false.
     */
    public boolean getNeedAdChangeDownloadCenter() {
        return adPolicy == null || adPolicy.needAdChangeDownloadCenter;
    }

    public boolean getNeedInstallDialog() {
        return adPolicy == null || adPolicy.needInstallDialog;
    }

    public int getAdTailInterval() {
        return adPolicy == null ? 0 : adPolicy.tailInterval;
    }

    public boolean getAdTailJumpSwitch() {
        return adPolicy != null && adPolicy.videoTailJumpSwitch;
    }

    /**
     * True only when duration_log_switch was exactly 1.
     */
    public boolean getDurationLogSwitch() {
        return adPolicy != null && adPolicy.durationLogSwitch == 1;
    }

    public boolean isRecommendAdExpand() {
        return adPolicy != null && adPolicy.expandState;
    }

    public int recommendAdExpandTime() {
        return adPolicy != null ? adPolicy.expandTime : 0;
    }

    /**
     * True only when clear_cache.switch was "1"; the initial policy has needClear null and so
     * gives false.
     */
    public boolean needClearCache() {
        return clearCachePolicy != null && "1".equals(clearCachePolicy.needClear);
    }

    /**
     * fromJson already keeps the value in range, so this matters only for values written straight
     * into the public field.
     */
    public boolean isFirstAdPosLimitValid() {
        return this.firstAdPosLimit >= 0 && this.firstAdPosLimit <= MAX_FIRST_AD_POS_LIMIT;
    }

    public boolean isAdIntervalLimitValid() {
        return this.adIntervalLimit >= 0 && this.adIntervalLimit <= MAX_AD_INTERVAL_LIMIT;
    }

    /**
     * Only the value 1 counts as on, and a missing ad policy means off.
     */
    public boolean isAdAutoPlaySwitch() {
        return adPolicy != null && adPolicy.autoPlaySwitchAd == 1;
    }

    /**
     * With a parsed policy lacking enable_true_view_switch this is true, since parse defaults it
     * to 1.
     */
    public boolean isAdTrueViewEnable() {
        return adPolicy != null && adPolicy.enableTrueView == 1;
    }

    /**
     * Converts back to the units fromJson reads: minutes, days and seconds, with integer division
     * truncating. ad_policy and extend_policy are written as nested objects when present.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Milliseconds back to minutes, so 7,200,000 ms is written as 120.
            jsonObject.put("auto_refresh_interval", refreshInterval / (60 * 1000));
            jsonObject.put("auto_clear_cache_interval", clearCacheInterval / 86400000L);
            JSONObject filterObject = new JSONObject();
            filterObject.put("ts", feedBlackTs);
            JSONArray jsonArray = new JSONArray();
            // A null list is written as an empty array, which fromJson then skips, keeping its
            // current list.
            int listSize = (feedBlackList != null) ? feedBlackList.size() : 0;
            for (int i = 0; i < listSize; ++i) {
                jsonArray.put(i, feedBlackList.get(i));
            }
            filterObject.put("item", jsonArray);
            jsonObject.put("filter_list", filterObject);
            if (clearCachePolicy != null) {
                JSONObject clearJsonObject = new JSONObject();
                clearJsonObject.put("switch", clearCachePolicy.needClear);
                clearJsonObject.put("version", clearCachePolicy.version);
                jsonObject.put("clear_cache", clearJsonObject);
            }
            if (minivideoPolicy != null) {
                JSONObject minivideoPolicyJson = new JSONObject();
                minivideoPolicyJson.put("minivideo_topic_page", minivideoPolicy.topicPage);
                jsonObject.put("minivideo_policy", minivideoPolicyJson);
            }
            jsonObject.put("auto_clear_cache_limit", clearCacheLimit);
            jsonObject.put("scroll_feedback_interval", scrollFeedbackInterval / 1000);
            jsonObject.put("remove_duplicate_switch", removeDuplicateSwitch);
            jsonObject.put("prefetch_switch", prefetchSwitch);
            // Written as a string because fromJson reads preload_position through a string parse.
            jsonObject.put("preload_position", String.valueOf(feedListPreLoadPosition));
            jsonObject.put("display_feedback_limit", displayFeedbackLimit);
            jsonObject.put("prefetch_video_count", prefetchVideoCount);
            jsonObject.put("auto_play_switch", autoPlaySwitch);
            jsonObject.put("preview_6s_switch", preview6sSwitch);
            jsonObject.put("load_history", loadHistory);
            jsonObject.put("gr_count", grCount);
            // org.json drops a key put with a null value, so ad_policy is absent when there is no
            // policy; otherwise the AdPolicy string is parsed back into a nested object.
            jsonObject.put("ad_policy", adPolicy != null ? new JSONObject(AdPolicy.toString(adPolicy)) : null);

            // insert_rate goes out as a number; fromJson reads it with optString, which yields its
            // text, and parses that.
            JSONObject afterReadingObject = new JSONObject();
            afterReadingObject.put("insert_rate", insertRate);
            jsonObject.put("after_reading", afterReadingObject);

            jsonObject.put("auto_refresh_ctimeout", autoRefreshCTimeout);
            jsonObject.put("auto_refresh_rtimeout", autoRefreshRTimeout);
            jsonObject.put("refresh_ctimeout", refreshCTimeout);
            jsonObject.put("refresh_rtimeout", refreshRTimeout);
            jsonObject.put("immersive_highlight", immersiveHighlightSwitch);
            jsonObject.put("ad_min_pos_limit", firstAdPosLimit);
            jsonObject.put("ad_min_limit", adIntervalLimit);

            // Milliseconds back to seconds, the unit fromJson reads.
            jsonObject.put("left_landpage_timeout", this.leftLandPageTimeout / 1000);
            jsonObject.put("left_feedlist_timeout", this.leftFeedListTimeout / 1000);


            // Without an extend policy an empty string is written, which fromJson's optJSONObject
            // treats as no object.
            jsonObject.put("extend_policy", extendPolicy != null ? new JSONObject(extendPolicy.toJsonString()) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
