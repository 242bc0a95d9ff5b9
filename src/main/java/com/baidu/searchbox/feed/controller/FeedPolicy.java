/*
 * Stores each policy value as one entry in the feed preference store. The key comes from key(): a
 * fixed prefix, the value's name and, for per-tab values, the tab id. Every getter supplies its
 * own default, which holds until the matching save method has run. A getter and its saver are
 * paired only by spelling the same name, so renaming one side strands the stored value. The
 * refresh interval, clear-cache limit, the two leave time-outs and the business extra take a tab
 * id. All other values share one global key.
 */
package com.baidu.searchbox.feed.controller;

import com.baidu.searchbox.feed.FeedPreferenceUtils;

/**
 * The feed policy that the server sends with each feed page (refresh interval, cache limits, time-outs,
 * switches, ad limits), kept in the feed's preferences so that it holds from one start to the next.
 * The values named per tab are kept once for each channel. Defaults are those of FeedPolicyModel.
 */
public final class FeedPolicy {
    /**
     * Starts every key, which keeps policy entries apart from other keys in the same preference
     * store.
     */
    private static final String PREFIX = "feed_policy_";

    private FeedPolicy() {
    }

    /**
     * A null tab id gives the global key, e.g. "feed_policy_clearCacheLimit", and tab "1" gives
     * "feed_policy_clearCacheLimit_1". A value saved under one tab id is not seen under another id
     * or under null.
     */
    private static String key(String name, String tabId) {
        return tabId == null ? PREFIX + name : PREFIX + name + "_" + tabId;
    }

    public static long getRefreshIntervalTime(String tabId) {
        // The default is 120 minutes in milliseconds, 120 × 60 × 1000 = 7,200,000. It is used for
        // any tab that has no saved value.
        return FeedPreferenceUtils.getFeedPreference().getLong(key("refreshIntervalTime", tabId), 120L * 60 * 1000);
    }

    /**
     * Writes only the given tab's key. Passing null writes the global key, and reads with a tab id
     * never fall back to that key.
     */
    public static void saveRefreshIntervalTime(long value, String tabId) {
        FeedPreferenceUtils.getFeedPreference().putLong(key("refreshIntervalTime", tabId), value);
    }

    public static long getClearCacheIntervalTime() {
        // The default is 18 days in milliseconds, 18 × 24 × 60 × 60 × 1000 = 1,555,200,000.
        return FeedPreferenceUtils.getFeedPreference().getLong(key("clearCacheIntervalTime", null), 18L * 24 * 60 * 60 * 1000);
    }

    public static void saveClearCacheIntervalTime(long value) {
        FeedPreferenceUtils.getFeedPreference().putLong(key("clearCacheIntervalTime", null), value);
    }

    public static String getClearCacheFlagVersion() {
        // Kept as a string with default "0". The value is stored exactly as given, with no parsing
        // or comparison here.
        return FeedPreferenceUtils.getFeedPreference().getString(key("clearCacheFlagVersion", null), "0");
    }

    public static void saveClearCacheFlagVersion(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("clearCacheFlagVersion", null), value);
    }

    public static String getFeedFilterTimeStamp() {
        // Also a string defaulting to "0", so callers that need a number parse it themselves.
        return FeedPreferenceUtils.getFeedPreference().getString(key("feedFilterTimeStamp", null), "0");
    }

    public static void saveFeedFilterTimeStamp(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("feedFilterTimeStamp", null), value);
    }

    public static int getClearCacheLimit(String tabId) {
        // The default is 20 entries. Like the refresh interval, it is kept separately for each
        // tab.
        return FeedPreferenceUtils.getFeedPreference().getInt(key("clearCacheLimit", tabId), 20);
    }

    public static void saveClearCacheLimit(int value, String tabId) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("clearCacheLimit", tabId), value);
    }

    public static long getScrollFeedbackInterval() {
        // The default is 30 seconds in milliseconds, 30 × 1000 = 30,000.
        return FeedPreferenceUtils.getFeedPreference().getLong(key("scrollFeedbackInterval", null), 30L * 1000);
    }

    public static void saveScrollFeedbackInterval(long value) {
        FeedPreferenceUtils.getFeedPreference().putLong(key("scrollFeedbackInterval", null), value);
    }

    public static String getRemoveDuplicateSwitch() {
        // Switches are stored as strings. This one defaults to "1", while the prefetch and
        // six-second preview switches default to "0".
        return FeedPreferenceUtils.getFeedPreference().getString(key("removeDuplicateSwitch", null), "1");
    }

    public static void saveRemoveDuplicateSwitch(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("removeDuplicateSwitch", null), value);
    }

    public static String getPrefetchSwitch() {
        return FeedPreferenceUtils.getFeedPreference().getString(key("prefetchSwitch", null), "0");
    }

    public static void savePrefetchSwitch(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("prefetchSwitch", null), value);
    }

    public static int getFeedPreLoadPosition() {
        // Defaults to 0, as do the display feedback limit, video prefetch count, first ad
        // position, ad interval and the fake progress values.
        return FeedPreferenceUtils.getFeedPreference().getInt(key("feedPreLoadPosition", null), 0);
    }

    public static void saveFeedPreLoadPosition(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("feedPreLoadPosition", null), value);
    }

    public static int getDisplayFeedbackLimit() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("displayFeedbackLimit", null), 0);
    }

    public static void saveDisplayFeedbackLimit(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("displayFeedbackLimit", null), value);
    }

    public static int getPrefetchVideoCount() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("prefetchVideoCount", null), 0);
    }

    public static void savePrefetchVideoCount(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("prefetchVideoCount", null), value);
    }

    public static String getAutoPlaySwitch() {
        return FeedPreferenceUtils.getFeedPreference().getString(key("autoPlaySwitch", null), "1");
    }

    public static void saveAutoPlaySwitch(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("autoPlaySwitch", null), value);
    }

    public static String getPreview6sSwitch() {
        return FeedPreferenceUtils.getFeedPreference().getString(key("preview6sSwitch", null), "0");
    }

    public static void savePreview6sSwitch(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("preview6sSwitch", null), value);
    }

    public static boolean getNeedAdDownloadDialog() {
        // The download dialog, install dialog and download-center flags are booleans that all
        // default to true.
        return FeedPreferenceUtils.getFeedPreference().getBoolean(key("needAdDownloadDialog", null), true);
    }

    public static void saveNeedAdDownloadDialog(boolean value) {
        FeedPreferenceUtils.getFeedPreference().putBoolean(key("needAdDownloadDialog", null), value);
    }

    public static boolean getNeedAdInstallDialog() {
        return FeedPreferenceUtils.getFeedPreference().getBoolean(key("needAdInstallDialog", null), true);
    }

    public static void saveNeedAdInstallDialog(boolean value) {
        FeedPreferenceUtils.getFeedPreference().putBoolean(key("needAdInstallDialog", null), value);
    }

    public static boolean getNeedAdChangeDownloadCenter() {
        return FeedPreferenceUtils.getFeedPreference().getBoolean(key("needAdChangeDownloadCenter", null), true);
    }

    public static void saveNeedAdChangeDownloadCenter(boolean value) {
        FeedPreferenceUtils.getFeedPreference().putBoolean(key("needAdChangeDownloadCenter", null), value);
    }

    public static String getAdDownloadType() {
        // The download type is a string that defaults to "1".
        return FeedPreferenceUtils.getFeedPreference().getString(key("adDownloadType", null), "1");
    }

    public static void saveAdDownloadType(String value) {
        FeedPreferenceUtils.getFeedPreference().putString(key("adDownloadType", null), value);
    }

    public static int getAutoRefreshCTimeout() {
        // The four refresh time-outs each default to 30, in whatever unit their callers use. Auto
        // refresh and manual refresh keep separate C and R values.
        return FeedPreferenceUtils.getFeedPreference().getInt(key("autoRefreshCTimeout", null), 30);
    }

    public static void saveAutoRefreshCTimeout(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("autoRefreshCTimeout", null), value);
    }

    public static int getAutoRefreshRTimeout() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("autoRefreshRTimeout", null), 30);
    }

    public static void saveAutoRefreshRTimeout(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("autoRefreshRTimeout", null), value);
    }

    public static int getRefreshCTimeout() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("refreshCTimeout", null), 30);
    }

    public static void saveRefreshCTimeout(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("refreshCTimeout", null), value);
    }

    public static int getRefreshRTimeout() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("refreshRTimeout", null), 30);
    }

    public static void saveRefreshRTimeout(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("refreshRTimeout", null), value);
    }

    public static boolean getVideoTailJumpSwitch() {
        // Defaults to false, as does the fake progress switch below.
        return FeedPreferenceUtils.getFeedPreference().getBoolean(key("videoTailJumpSwitch", null), false);
    }

    public static void saveVideoTailJumpSwitch(boolean value) {
        FeedPreferenceUtils.getFeedPreference().putBoolean(key("videoTailJumpSwitch", null), value);
    }

    public static int getFirstAdPosLimit() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("firstAdPosLimit", null), 0);
    }

    public static void saveFirstAdPosLimit(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("firstAdPosLimit", null), value);
    }

    public static int getAdIntervalLimit() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("adIntervalLimit", null), 0);
    }

    /**
     * Despite "Intervals" in the name, this writes the same "adIntervalLimit" key that
     * getAdIntervalLimit reads, so the two stay paired.
     */
    public static void saveAdIntervalsLimit(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("adIntervalLimit", null), value);
    }

    public static float getAdFeedClickZoneRatio() {
        // Stored as a float with default 0, unlike the int limits around it.
        return FeedPreferenceUtils.getFeedPreference().getFloat(key("adFeedClickZoneRatio", null), 0f);
    }

    public static void saveAdFeedClickZoneRatio(float value) {
        FeedPreferenceUtils.getFeedPreference().putFloat(key("adFeedClickZoneRatio", null), value);
    }

    public static boolean getAdFakeProgressSwitch() {
        return FeedPreferenceUtils.getFeedPreference().getBoolean(key("adFakeProgressSwitch", null), false);
    }

    public static void saveAdFakeProgressSwitch(boolean value) {
        FeedPreferenceUtils.getFeedPreference().putBoolean(key("adFakeProgressSwitch", null), value);
    }

    public static int getAdFakeProgressTime() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("adFakeProgressTime", null), 0);
    }

    public static void saveAdFakeProgressTime(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("adFakeProgressTime", null), value);
    }

    public static int getAdFakeProgress() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("adFakeProgress", null), 0);
    }

    public static void saveAdFakeProgress(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("adFakeProgress", null), value);
    }

    public static int getAdCriusLogSwitch() {
        return FeedPreferenceUtils.getFeedPreference().getInt(key("adCriusLogSwitch", null), 0);
    }

    public static void saveAdCriusLogSwitch(int value) {
        FeedPreferenceUtils.getFeedPreference().putInt(key("adCriusLogSwitch", null), value);
    }

    public static long getLeftLandPageTimeout(String tabId) {
        // Kept per tab, with a default of 1800 in the callers' unit.
        return FeedPreferenceUtils.getFeedPreference().getLong(key("leftLandPageTimeout", tabId), 1800L);
    }

    public static void saveLeftLandPageTimeout(long value, String tabId) {
        FeedPreferenceUtils.getFeedPreference().putLong(key("leftLandPageTimeout", tabId), value);
    }

    public static long getLeftFeedListTimeout(String tabId) {
        // Kept per tab, with a default of 300.
        return FeedPreferenceUtils.getFeedPreference().getLong(key("leftFeedListTimeout", tabId), 300L);
    }

    public static void saveLeftFeedListTimeout(long value, String tabId) {
        FeedPreferenceUtils.getFeedPreference().putLong(key("leftFeedListTimeout", tabId), value);
    }

    public static String getBusinessExt(String tabId) {
        // A per-tab string that is empty when nothing was saved for that tab.
        return FeedPreferenceUtils.getFeedPreference().getString(key("businessExt", tabId), "");
    }

    public static void saveBusinessExt(String value, String tabId) {
        // Overwrites only this tab's value; other tabs and the global key keep theirs.
        FeedPreferenceUtils.getFeedPreference().putString(key("businessExt", tabId), value);
    }
}
