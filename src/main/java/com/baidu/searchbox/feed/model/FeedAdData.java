/*
 * Reads and writes the ad part of a feed item as JSON, and fills placeholder tags in the item's
 * command strings with an extra-params value taken from the item's ad ext. fromJson and addJson
 * mirror each other for most keys, and ExtData handles the nested monitor, charge and download
 * block. replaceCmdExts drives the substitution over every command-bearing field and then sets
 * runtimeStatus.isCmdJointed, which later calls check so that shared work is not repeated.
 * ScrollInfo and TrueViewItem are per-item runtime records of scroll samples and time spent in
 * screen slots.
 */
package com.baidu.searchbox.feed.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.ad.download.ioc.IFileDownloader;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.ad.util.LimitedLinkedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdData {
    /**
     * Same text that fromJson uses as the default and fallback subTag for ad items.
     */
    public static final String AD_ICON_TEXT = "广告";
    public static final String AUTO_PLAY_SWITCH_CLOSE = "0";
    public static final String AUTO_PLAY_SWITCH_OPEN = "1";
    public static final double DEFAULT_IMG_SCALE = 1.5d;
    public static final String KEY_AD_EXTRA_PARAMS = "extra_param";
    private static final String KEY_LP_CMD = "lp_cmd";
    public static final String TAG_ACTION_CONTROL = "action_control";
    private static final String TAG_AD_AUTO_INVOKE = "__AUTO_INVOKE__";
    private static final String TAG_AD_EXT_0 = "__AD_EXTRA_PARAM_ENCODE_0__";
    private static final String TAG_AD_EXT_1 = "__AD_EXTRA_PARAM_ENCODE_1__";
    private static final String TAG_AD_EXT_2 = "__AD_EXTRA_PARAM_ENCODE_2__";
    private static final String TAG_AD_EXT_3 = "__AD_EXTRA_PARAM_ENCODE_3__";
    public static final String TAG_PLAY_CMD_DEEPLINK = "CMD";
    public static final String TAG_PLAY_CMD_NOT_DEEPLINK = "LP_CMD";
    public static final int TRUE_VIEW_SCREEN_SPLIT_COUNT = 10;
    /**
     * Equal to the literal length of mTrueViewItems.
     */
    public static final int TRUE_VIEW_SLOT_COUNT = 11;
    /**
     * Keys are the placeholder tags that shouldReplaceExt and replaceExt look for; values are
     * passed to encodeExtMulti as the encode count.
     */
    private static final HashMap<String, Integer> mTagMap;
    /**
     * fromJson defaults this to "0", the AUTO_PLAY_SWITCH_CLOSE value, when the key is missing.
     */
    public String mAdAutoPlaySwitch;
    public String mAdRealLpUrl;
    public String mBackCmd;
    public Map<String, String> mCmdMap;
    public String mDazzleUrl;
    public ExtData mExtData;
    public Map<String, String> mFeedAdSwitch;
    public boolean mHasTrueViewReported;
    /**
     * fromJson falls back to DEFAULT_IMG_SCALE (1.5) when "image_scale" is absent; addJson does
     * not write it back.
     */
    public double mImgScale;
    public boolean mIsUseFragment;
    public int mLastUsedSlotIndex;
    public String mLpCmd;
    public int mPrefetchType;
    public int mViewHeight;
    public boolean isRunningSecVisibleMonitor = false;
    public boolean mIsDurationPost = false;
    /**
     * When this is exactly "CMD" or "LP_CMD", replacePlayCmd swaps it for the item's cmd or
     * landing-page cmd.
     */
    public String mPlayCmd = "";
    public boolean mParticipatedInPreload = false;
    /**
     * Created with every entry null.
     */
    public final TrueViewItem[] mTrueViewItems = new TrueViewItem[11];
    public final ScrollInfo mScrollInfo = new ScrollInfo();

    /**
     * Monitoring, charging and download info held under the "extra_data" key.
     */
    public static final class ExtData {
        public AdDownload adDownload;
        public boolean mTwoSecMonitorRecorded;
        public boolean mZeroSecMonitorRecorded;
        public ArrayList<MonitorUrl> monitorUrls;
        public ArrayList<String> twoSecUrl;
        public ArrayList<String> zeroSecUrl;
        public String mainChargeUrl = "";
        public String subChargeUrl = "";
        public int visibleShowMonitor = 0;
        public boolean isRunningVisibleMonitor = false;
        public boolean isPostVisibleLogSuccess = false;
        public String cpvUrl = "";

        /**
         * Returns null for null input. The monitor and second-URL lists stay null when their
         * arrays are absent or empty, so toJson's size checks leave them out again. Missing string
         * keys become "" through optString.
         */
        public static ExtData fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            ExtData ext = new ExtData();
            JSONArray monitorArr = json.optJSONArray("ad_monitor_url");
            if (monitorArr != null && monitorArr.length() > 0) {
                ArrayList<MonitorUrl> monitorUrls = new ArrayList<>(monitorArr.length());
                for (int i = 0; i < monitorArr.length(); i++) {
                    JSONObject obj = monitorArr.optJSONObject(i);
                    // Skips non-object entries and empty objects, so monitorUrls can end up
                    // shorter than the array, or even empty.
                    if (obj != null && obj.length() >= 1) {
                        MonitorUrl monitorData = new MonitorUrl();
                        monitorData.clickUrl = obj.optString("click_url");
                        monitorData.showUrl = obj.optString("show_url");
                        monitorUrls.add(monitorData);
                    }
                }
                ext.monitorUrls = monitorUrls;
            }
            // parseTwoSecUrl drops empty strings, so an array holding only empty strings yields an
            // empty list, and that list is not stored.
            ArrayList<String> twoSecUrl = FeedAdData.parseTwoSecUrl(json);
            if (twoSecUrl != null && !twoSecUrl.isEmpty()) {
                ext.twoSecUrl = twoSecUrl;
            }
            ext.mTwoSecMonitorRecorded = json.optBoolean("two_sec_url_record");
            ArrayList<String> zeroSecUrl = FeedAdData.parseZeroSecUrl(json);
            if (zeroSecUrl != null && !zeroSecUrl.isEmpty()) {
                ext.zeroSecUrl = zeroSecUrl;
            }
            ext.mZeroSecMonitorRecorded = json.optBoolean("zero_sec_url_record");
            JSONObject downloadObj = json.optJSONObject("ad_download");
            if (downloadObj != null) {
                ext.adDownload = new AdDownload();
                ext.adDownload.packageName = downloadObj.optString("pkgname");
                ext.adDownload.key = downloadObj.optString("key");
                ext.adDownload.downloadUrl = downloadObj.optString("download_url");
                ext.adDownload.deferredCmd = downloadObj.optString("deferred_cmd", "");
                ext.adDownload.isExemptionsPkgName = downloadObj.optBoolean("is_exemptions_pkg_name", false);
                JSONObject extraJson = downloadObj.optJSONObject("extra");
                // extraJson may be null here when the download object has no "extra" key.
                ext.adDownload.extra = AdDownloadExtra.create(ext.adDownload, extraJson);
            }
            ext.mainChargeUrl = json.optString("main_charge");
            ext.subChargeUrl = json.optString("sub_charge");
            ext.visibleShowMonitor = json.optInt("vshow_monitor", 0);
            ext.isPostVisibleLogSuccess = json.optBoolean("post_visible_log", false);
            ext.cpvUrl = json.optString("cpv_url");
            return ext;
        }

        /**
         * Returns null on null input or on a JSONException. Empty lists and an empty deferredCmd
         * are left out, and fromJson reads them back as null or "". Runtime flags such as
         * isRunningVisibleMonitor and MonitorUrl.showHandled are not written, so they reset after
         * a round trip.
         */
        public static JSONObject toJson(ExtData extData) {
            if (extData == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                // A null list counts as zero, so the loop is skipped and "ad_monitor_url" is
                // omitted.
                int cnt = extData.monitorUrls == null ? 0 : extData.monitorUrls.size();
                JSONArray arr = new JSONArray();
                for (int i = 0; i < cnt; i++) {
                    MonitorUrl item = extData.monitorUrls.get(i);
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("click_url", item.clickUrl);
                    itemJson.put("show_url", item.showUrl);
                    arr.put(itemJson);
                }
                if (cnt > 0) {
                    json.put("ad_monitor_url", arr);
                }
                JSONArray twoSecUrls = FeedAdData.twoSecUrlToJson(extData);
                if (twoSecUrls != null && twoSecUrls.length() > 0) {
                    json.put("two_sec_url", twoSecUrls);
                }
                json.put("two_sec_url_record", extData.mTwoSecMonitorRecorded);
                JSONArray zeroSecUrls = FeedAdData.zeroSecUrlToJson(extData);
                if (zeroSecUrls != null && zeroSecUrls.length() > 0) {
                    json.put("zero_sec_url", zeroSecUrls);
                }
                json.put("zero_sec_url_record", extData.mZeroSecMonitorRecorded);
                json.put("main_charge", extData.mainChargeUrl);
                json.put("sub_charge", extData.subChargeUrl);
                json.put("vshow_monitor", extData.visibleShowMonitor);
                json.put("post_visible_log", extData.isPostVisibleLogSuccess);
                json.put("cpv_url", extData.cpvUrl);
                if (extData.adDownload != null) {
                    JSONObject ad = new JSONObject();
                    ad.put("pkgname", extData.adDownload.packageName);
                    ad.put("download_url", extData.adDownload.downloadUrl);
                    ad.put("key", extData.adDownload.key);
                    if (!TextUtils.isEmpty(extData.adDownload.deferredCmd)) {
                        ad.put("deferred_cmd", extData.adDownload.deferredCmd);
                    }
                    ad.put("is_exemptions_pkg_name", extData.adDownload.isExemptionsPkgName);
                    if (extData.adDownload.extra != null) {
                        ad.put("extra", extData.adDownload.extra.toJson());
                    }
                    json.put("ad_download", ad);
                }
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * showHandled is not serialized by ExtData.toJson, so it is false again after a reload.
     */
    public static final class MonitorUrl {
        public String clickUrl;
        public String showUrl;
        public boolean showHandled;

        public MonitorUrl() {
            this.showHandled = false;
        }
    }

    /**
     * Keeps recent scroll samples for the ad view in a LimitedLinkedList built with a limit of 10,
     * plus a count of in/out switches and the last scroll time.
     */
    public static class ScrollInfo {
        public int mInOutSwitchTimes;
        public long mLastScrollTime;
        public final LimitedLinkedList<ScrollInfoItem> mScrollItems;

        public static class ScrollInfoItem {
            public final long currentTS;
            public final int scrolledY;
            public final long scrolledTimeDelta;
            public final int top;

            public ScrollInfoItem(int top, long timeDelta, int scrolledY) {
                this.currentTS = System.currentTimeMillis();
                this.top = top;
                this.scrolledTimeDelta = timeDelta;
                this.scrolledY = scrolledY;
            }
        }

        public ScrollInfo() {
            this.mScrollItems = new LimitedLinkedList<>(10);
        }

        /**
         * Records an ordinary scroll that does not count as an in/out switch.
         */
        public void addScrollInfo(int top, long timeDelta, int scrolledY) {
            addScrollInfo(false, top, timeDelta, scrolledY);
        }

        /**
         * Every call stamps mLastScrollTime and appends a sample. Only calls with inOut true raise
         * mInOutSwitchTimes.
         */
        public void addScrollInfo(boolean inOut, int top, long timeDelta, int scrolledY) {
            if (inOut) {
                this.mInOutSwitchTimes++;
            }
            this.mLastScrollTime = System.currentTimeMillis();
            this.mScrollItems.append(new LimitedLinkedList.Item<>(new ScrollInfoItem(top, timeDelta, scrolledY)));
        }
    }

    /**
     * Adds up the time spent in one screen slot. Call enterSlot, then sumTime. For example,
     * enterSlot at 1000 ms and sumTime at 1350 ms add 350 to mDelayTime.
     */
    public static class TrueViewItem {
        public int mDelayTime;
        public boolean mShouldStop;
        public final int mScreenSlot;
        private long mStartTime;

        public TrueViewItem(int screenSlot) {
            this.mScreenSlot = screenSlot;
        }

        public void enterSlot() {
            this.mStartTime = System.currentTimeMillis();
        }

        /**
         * Adds nothing when enterSlot was not called since the last sum (mStartTime is 0) or when
         * mShouldStop is set. Clearing mStartTime afterwards keeps a repeated sumTime from
         * counting the same interval twice.
         */
        public void sumTime() {
            if (this.mStartTime > 0 && !this.mShouldStop) {
                // The running total is kept as an int milliseconds value.
                this.mDelayTime = (int) (((long) this.mDelayTime) + (System.currentTimeMillis() - this.mStartTime));
            }
            this.mStartTime = 0;
        }
    }

    // Placeholder tag -> number of times the ext value is URL-encoded before substitution
    static {
        HashMap<String, Integer> tempMap = new HashMap<>();
        // tempMap and mTagMap are the same map, so puts through either name fill it.
        mTagMap = tempMap;
        // Count 0 means the raw ext is substituted, because encodeExtMulti returns the value
        // unchanged for counts of 0 or less.
        tempMap.put(TAG_AD_EXT_0, 0);
        mTagMap.put(TAG_AD_EXT_1, 1);
        mTagMap.put(TAG_AD_EXT_2, 2);
        mTagMap.put(TAG_AD_EXT_3, 3);
    }

    /**
     * Returns null for an empty key or an absent or empty switch map, and otherwise the map's
     * value, which is null for unknown keys.
     */
    public String getAdSwitch(String key) {
        if (!TextUtils.isEmpty(key) && this.mFeedAdSwitch != null && this.mFeedAdSwitch.size() != 0) {
            return this.mFeedAdSwitch.get(key);
        }
        return null;
    }

    /**
     * Writes into the caller's object and returns that same object, or null if either argument is
     * null. On a JSONException the trace is printed and the partly filled json is still returned.
     * Empty bak_cmd, dazzle_url and play_cmd are omitted, and fromJson reads them back as "".
     * mImgScale and mCmdMap are not written.
     */
    public static JSONObject addJson(FeedAdData adData, JSONObject json) {
        if (adData == null || json == null) {
            return null;
        }
        try {
            // When ExtData.toJson returns null, Android's JSONObject.put with a null value removes
            // "extra_data" rather than storing a null.
            json.put("extra_data", ExtData.toJson(adData.mExtData));
            json.put("prefetch_upload", adData.mPrefetchType);
            json.put("lp_real_url", adData.mAdRealLpUrl);
            json.put("auto_play_switch_ad", adData.mAdAutoPlaySwitch);
            if (adData.mFeedAdSwitch != null && adData.mFeedAdSwitch.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (String key : adData.mFeedAdSwitch.keySet()) {
                    jsonObject.put(key, adData.mFeedAdSwitch.get(key));
                }
                json.put("exp_ad_switch", jsonObject);
            }
            json.put("is_use_fragment", adData.mIsUseFragment);
            json.put("is_duration_post", adData.mIsDurationPost);
            if (!TextUtils.isEmpty(adData.mBackCmd)) {
                json.put("bak_cmd", adData.mBackCmd);
            }
            if (!TextUtils.isEmpty(adData.mDazzleUrl)) {
                json.put("dazzle_url", adData.mDazzleUrl);
            }
            if (!TextUtils.isEmpty(adData.mPlayCmd)) {
                json.put("play_cmd", adData.mPlayCmd);
            }
            json.put(KEY_LP_CMD, adData.mLpCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null for null json. As a side effect it sets feedItemData.subTag when the item is an
     * ad item.
     */
    public static FeedAdData fromJson(JSONObject json, FeedItemData feedItemData) {
        if (json == null) {
            return null;
        }
        FeedAdData adData = new FeedAdData();
        JSONObject extDataJson = json.optJSONObject("extra_data");
        if (extDataJson != null) {
            adData.mExtData = ExtData.fromJson(extDataJson);
        }
        adData.mPrefetchType = json.optInt("prefetch_upload", 0);
        adData.mAdRealLpUrl = json.optString("lp_real_url", "");
        adData.mAdAutoPlaySwitch = json.optString("auto_play_switch_ad", "0");
        JSONObject feedAdSwitch = json.optJSONObject("exp_ad_switch");
        if (feedAdSwitch != null && feedAdSwitch.length() > 0) {
            adData.mFeedAdSwitch = new HashMap();
            Iterator<String> keys2 = feedAdSwitch.keys();
            while (keys2.hasNext()) {
                String key = keys2.next();
                adData.mFeedAdSwitch.put(key, feedAdSwitch.optString(key));
            }
        }
        adData.mIsUseFragment = json.optBoolean("is_use_fragment", false);
        if (FeedAdUtil.isAdItem(feedItemData)) {
            // The optString default only covers a missing key. The check below also covers a key
            // present with an empty value, so the subTag is never left empty.
            String subTag = json.optString("sub_tag", "广告");
            feedItemData.subTag = subTag;
            if (TextUtils.isEmpty(subTag)) {
                feedItemData.subTag = "广告";
            }
        }
        adData.mIsDurationPost = json.optBoolean("is_duration_post", false);
        adData.mBackCmd = json.optString("bak_cmd", "");
        adData.mDazzleUrl = json.optString("dazzle_url", "");
        adData.mImgScale = json.optDouble("image_scale", DEFAULT_IMG_SCALE);
        // optString with no default yields "" when the key is missing, which matches the field's
        // initial value.
        adData.mPlayCmd = json.optString("play_cmd");
        adData.mLpCmd = json.optString(KEY_LP_CMD);
        // Only pairs whose key and value are both non-empty are kept, and an empty object still
        // produces an empty map.
        JSONObject cmdMapObj = json.optJSONObject("cmd_map");
        if (cmdMapObj != null) {
            adData.mCmdMap = new HashMap();
            Iterator<String> it2 = cmdMapObj.keys();
            while (it2 != null && it2.hasNext()) {
                String key2 = it2.next();
                String cmd = cmdMapObj.optString(key2);
                if (!TextUtils.isEmpty(key2) && !TextUtils.isEmpty(cmd)) {
                    adData.mCmdMap.put(key2, cmd);
                }
            }
        }
        return adData;
    }

    /**
     * True only when the download data passes checkDownloadAdData, both deferredCmd and the
     * package name are non-empty, and the downloader reports the package as installed.
     */
    public static boolean isNeedAdDelayInvoke(@NonNull FeedBaseModel baseModel) {
        FeedItemData feedItemData = baseModel.data;
        if (!FeedAdUtil.checkDownloadAdData(baseModel)) {
            return false;
        }
        AdDownload ad = feedItemData.ad.feed.mExtData.adDownload;
        String deferredCmd = ad.deferredCmd;
        String pkgName = ad.packageName;
        if (!TextUtils.isEmpty(deferredCmd) && !TextUtils.isEmpty(pkgName)) {
            return IFileDownloader.Impl.get().hasInstalled(FeedRuntime.getAppContext(), pkgName);
        }
        return false;
    }

    /**
     * Runs only when checkReplaceAdExt passes and the ext is non-empty. It substitutes into
     * feedback.ext and into the schemes of actions whose id equals TAG_ACTION_CONTROL. Only the
     * action substitutions mark the model dirty.
     */
    public static void replaceAdExt(FeedBaseModel feedBaseModel) {
        if (checkReplaceAdExt(feedBaseModel)) {
            String ext = getFeedAdExt(feedBaseModel);
            if (!TextUtils.isEmpty(ext) && shouldReplaceExt(feedBaseModel.feedback.ext)) {
                feedBaseModel.feedback.ext = replaceExt(feedBaseModel.feedback.ext, ext);
            }
            if (!TextUtils.isEmpty(ext) && feedBaseModel.feedback.actionList != null) {
                for (FeedActionData feedActionData : feedBaseModel.feedback.actionList) {
                    if (!TextUtils.isEmpty(feedActionData.scheme) && TextUtils.equals(feedActionData.actionId, "action_control") && shouldReplaceExt(feedActionData.scheme)) {
                        feedActionData.scheme = replaceExt(feedActionData.scheme, ext);
                        feedBaseModel.runtimeStatus.isDirty = true;
                    }
                }
            }
        }
    }

    /**
     * Unlike replaceAdExt, this covers every non-null action, not only action_control ones. It is
     * skipped once isCmdJointed is set; replaceCmdExts calls it before setting that flag.
     */
    public static void replaceAdFeedbackScheme(FeedBaseModel feedBaseModel) {
        if (!feedBaseModel.runtimeStatus.isCmdJointed && checkReplaceAdExt(feedBaseModel)) {
            String ext = getFeedAdExt(feedBaseModel);
            if (!TextUtils.isEmpty(ext) && feedBaseModel.feedback.actionList != null) {
                for (FeedActionData feedActionData : feedBaseModel.feedback.actionList) {
                    if (feedActionData != null && shouldReplaceExt(feedActionData.scheme)) {
                        feedActionData.scheme = replaceExt(feedActionData.scheme, ext);
                        feedBaseModel.runtimeStatus.isDirty = true;
                    }
                }
            }
        }
    }

    /**
     * Substitutes the ext into each cmd map value, then replaces every occurrence of each map key
     * in mOriginCriusData with the URL-encoded value. Finally it reparses mCriusData from that
     * string.
     */
    public static void replaceAdCmdMapScheme(FeedBaseModel baseModel) {
        if ((baseModel.data instanceof FeedItemDataAdCrius) && ((FeedItemDataAdCrius) baseModel.data).mCmdMap != null && !baseModel.runtimeStatus.isCmdJointed && checkReplaceAdExt(baseModel)) {
            FeedItemDataAdCrius itemData = (FeedItemDataAdCrius) baseModel.data;
            Map<String, String> cmdMap = itemData.mCmdMap;
            String ext = getFeedAdExt(baseModel);
            if (!TextUtils.isEmpty(ext)) {
                for (Map.Entry<String, String> cmdEntry : cmdMap.entrySet()) {
                    if (shouldReplaceExt(cmdEntry.getValue())) {
                        cmdMap.put(cmdEntry.getKey(), replaceExt(cmdEntry.getValue(), ext));
                        baseModel.runtimeStatus.isDirty = true;
                    }
                    if (itemData.mOriginCriusData != null) {
                        // Reads the value back from cmdMap, so the already-substituted cmd is what
                        // gets encoded into the origin data.
                        itemData.mOriginCriusData = itemData.mOriginCriusData.replaceAll(cmdEntry.getKey(), Uri.encode(cmdMap.get(cmdEntry.getKey())));
                    }
                }
            }
            try {
                // Reparses even when the ext was empty. On a JSONException the trace is printed
                // and mCriusData keeps its old value.
                itemData.mCriusData = itemData.parseCriusDataFromJson(new JSONObject(itemData.mOriginCriusData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ext may be null here, because checkReplaceFeedAsyncParams does not look at it;
     * replaceExt then returns the params unchanged.
     */
    public static void replaceAfterReadFeedAsyncParams(FeedBaseModel baseModel) {
        if (!checkReplaceFeedAsyncParams(baseModel)) {
            return;
        }
        String ext = getFeedAdExt(baseModel);
        String extParams = baseModel.data.ad.ext.feedAsyncParams;
        if (!TextUtils.isEmpty(extParams) && shouldReplaceExt(extParams)) {
            baseModel.data.ad.ext.feedAsyncParams = replaceExt(extParams, ext);
        }
    }

    /**
     * True only when model, data and feedback are all non-null, feedback.simplified equals "3" and
     * the data is an ad item.
     */
    public static boolean checkReplaceAdExt(FeedBaseModel feedBaseModel) {
        return (feedBaseModel == null || feedBaseModel.data == null || feedBaseModel.feedback == null || !TextUtils.equals("3", feedBaseModel.feedback.simplified) || !FeedAdUtil.isAdItem(feedBaseModel.data)) ? false : true;
    }

    /**
     * Also accepts empty-order items whatever their simplified value, which checkReplaceAdExt
     * would reject.
     */
    public static boolean checkReplaceFeedAsyncParams(FeedBaseModel baseModel) {
        if (baseModel == null || baseModel.data == null || baseModel.feedback == null) {
            return false;
        }
        return (FeedAdUtil.isAdItem(baseModel.data) && TextUtils.equals("3", baseModel.feedback.simplified)) || FeedAdUtil.isEmptyOrder(baseModel.data);
    }

    /**
     * Expands a button cmd that is exactly "CMD" or "LP_CMD"; any other value is left as it is.
     */
    public static void replaceButtonCmd(@NonNull FeedBaseModel feedBaseModel) {
        if (feedBaseModel.data == null) {
            return;
        }
        if (FeedAdUtil.checkOperateButton(feedBaseModel) && !TextUtils.isEmpty(feedBaseModel.data.operate.button.cmd) && feedBaseModel.data.ad.feed != null) {
            feedBaseModel.data.operate.button.cmd = replaceVideoCmd(feedBaseModel, feedBaseModel.data.operate.button.cmd);
        }
    }

    public static void replaceButtonCmdExt(FeedBaseModel baseModel) {
        if (!(FeedAdUtil.checkOperateButton(baseModel) && !TextUtils.isEmpty(baseModel.data.operate.button.cmd))) {
            return;
        }
        baseModel.data.operate.button.cmd = replaceCmd(baseModel, baseModel.data.operate.button.cmd);
    }

    /**
     * Dereferences baseModel.data without a null check, so callers must pass a model with data
     * set.
     */
    public static void replaceDataCmdExt(FeedBaseModel baseModel) {
        if (TextUtils.isEmpty(baseModel.data.cmd)) {
            return;
        }
        FeedItemData feedItemData = baseModel.data;
        feedItemData.cmd = replaceCmd(baseModel, feedItemData.cmd);
    }

    public static void replaceDataLpCmdExt(@NonNull FeedBaseModel baseModel) {
        if (baseModel.data.ad.feed == null) {
            return;
        }
        String lpCmd = baseModel.data.ad.feed.mLpCmd;
        if (TextUtils.isEmpty(lpCmd)) {
            return;
        }
        baseModel.data.ad.feed.mLpCmd = replaceCmd(baseModel, lpCmd);
    }

    /**
     * Replaces every occurrence of TAG_AD_AUTO_INVOKE with "0" when the package is installed and
     * with "1" otherwise. It does nothing when the package name or the deferred cmd is empty, or
     * when the tag is absent.
     */
    public static void replaceDeferredCmd(@NonNull FeedBaseModel baseModel) {
        if (!FeedAdUtil.checkDownloadAdData(baseModel)) {
            return;
        }
        AdDownload ad = baseModel.data.ad.feed.mExtData.adDownload;
        if (TextUtils.isEmpty(ad.packageName) || TextUtils.isEmpty(ad.deferredCmd) || !ad.deferredCmd.contains(TAG_AD_AUTO_INVOKE)) {
            return;
        }
        String type = IFileDownloader.Impl.get().hasInstalled(FeedRuntime.getAppContext(), ad.packageName) ? "0" : "1";
        ad.deferredCmd = ad.deferredCmd.replace(TAG_AD_AUTO_INVOKE, type);
    }

    private static void replaceDeferredCmdExt(FeedBaseModel baseModel) {
        if (!(FeedAdUtil.checkDownloadAdData(baseModel) && !TextUtils.isEmpty(baseModel.data.ad.feed.mExtData.adDownload.deferredCmd))) {
            return;
        }
        AdDownload download = baseModel.data.ad.feed.mExtData.adDownload;
        download.deferredCmd = replaceCmd(baseModel, download.deferredCmd);
    }

    /**
     * Applies to ad items only. Every helper runs before isCmdJointed is set, so the two that
     * check the flag (feedback schemes and the cmd map) do their work on this pass. Setting the
     * flag afterwards lets replaceVideoCmd use data.cmd and mLpCmd without substituting them
     * again.
     */
    public static void replaceCmdExts(FeedBaseModel feedBaseModel) {
        if (!FeedAdUtil.isAdItem(feedBaseModel.data)) {
            return;
        }
        replaceDataCmdExt(feedBaseModel);
        replaceDataLpCmdExt(feedBaseModel);
        replaceButtonCmdExt(feedBaseModel);
        replaceDeferredCmdExt(feedBaseModel);
        replaceCarouselCmdExt(feedBaseModel);
        replaceAdFeedbackScheme(feedBaseModel);
        replaceAdExt(feedBaseModel);
        replaceAfterReadFeedAsyncParams(feedBaseModel);
        replaceAdCmdMapScheme(feedBaseModel);
        feedBaseModel.runtimeStatus.isCmdJointed = true;
    }

    /**
     * mPlayCmd must be non-null here, because replaceVideoCmd calls String.replace on it in the
     * placeholder cases.
     */
    public static void replacePlayCmd(@NonNull FeedBaseModel feedBaseModel) {
        if (feedBaseModel.data == null || feedBaseModel.data.ad.feed == null) {
            return;
        }
        feedBaseModel.data.ad.feed.mPlayCmd = replaceVideoCmd(feedBaseModel, feedBaseModel.data.ad.feed.mPlayCmd);
    }

    /**
     * extraParams holds a JSON string, and this returns its "extra_param" member. For example,
     * {"extra_param":"abc"} gives "abc". A missing member gives "", while empty or invalid JSON
     * gives null.
     */
    public static String getFeedAdExt(FeedBaseModel feedBaseModel) {
        String ext;
        if (feedBaseModel != null && feedBaseModel.data != null && feedBaseModel.data.ad.ext != null && (ext = feedBaseModel.data.ad.ext.extraParams) != null) {
            if (TextUtils.isEmpty(ext)) {
                return null;
            }
            try {
                return new JSONObject(ext).optString(KEY_AD_EXTRA_PARAMS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Applies Uri.encode count times. For example, "a b" with count 2 becomes "a%20b" and then
     * "a%2520b".
     */
    private static String encodeExtMulti(String value, int count) {
        if (count <= 0) {
            return value;
        }
        String good = value;
        for (int i = 0; i < count; i++) {
            good = Uri.encode(good);
        }
        return good;
    }

    /**
     * True as soon as any tag in mTagMap occurs in the scheme; false for empty or null input.
     */
    private static boolean shouldReplaceExt(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        for (Map.Entry<String, Integer> entry : mTagMap.entrySet()) {
            if (scheme.contains(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each tag present is replaced, in every occurrence, by the ext encoded as many times as the
     * tag's count. For example, ext "a=b" in "x?p=__AD_EXTRA_PARAM_ENCODE_1__" gives "x?p=a%3Db".
     */
    private static String replaceExt(String scheme, String ext) {
        if (scheme == null || ext == null) {
            return scheme;
        }
        for (Map.Entry<String, Integer> entry : mTagMap.entrySet()) {
            if (scheme.contains(entry.getKey())) {
                scheme = scheme.replaceAll(entry.getKey(), encodeExtMulti(ext, entry.getValue().intValue()));
            }
        }
        return scheme;
    }

    /**
     * Marks the model dirty whenever the ext is non-empty, even if the value held no tags.
     */
    private static String replaceCmd(@NonNull FeedBaseModel feedBaseModel, @NonNull String value) {
        String ext = getFeedAdExt(feedBaseModel);
        if (!TextUtils.isEmpty(ext)) {
            value = replaceExt(value, ext);
            feedBaseModel.runtimeStatus.isDirty = true;
        }
        return value;
    }

    /**
     * Only the exact strings "CMD" and "LP_CMD" are expanded, and the whole value becomes data.cmd
     * or mLpCmd. Before isCmdJointed is set, the target cmd is first given its ext substitution.
     * For example, "LP_CMD" returns the substituted mLpCmd.
     */
    private static String replaceVideoCmd(FeedBaseModel baseModel, String videoCmd) {
        if (TextUtils.equals("CMD", videoCmd)) {
            if (!baseModel.runtimeStatus.isCmdJointed) {
                replaceDataCmdExt(baseModel);
            }
            return videoCmd.replace("CMD", baseModel.data.cmd);
        } else if (!TextUtils.equals("LP_CMD", videoCmd)) {
            return videoCmd;
        } else {
            if (!baseModel.runtimeStatus.isCmdJointed) {
                replaceDataLpCmdExt(baseModel);
            }
            return videoCmd.replace("LP_CMD", baseModel.data.ad.feed.mLpCmd);
        }
    }

    /**
     * Rewrites each carousel cmd, but only when checkCarouselCmdExt accepts the list.
     */
    public static void replaceCarouselCmdExt(FeedBaseModel baseModel) {
        FeedItemData feedItemData = baseModel.data;
        if ((feedItemData instanceof FeedItemDataAdCarousel) && checkCarouselCmdExt(((FeedItemDataAdCarousel) feedItemData).mAdCarouselList)) {
            for (int i = 0; i < ((FeedItemDataAdCarousel) baseModel.data).mAdCarouselList.size(); i++) {
                String cmd = ((FeedItemDataAdCarousel) baseModel.data).mAdCarouselList.get(i).cmd;
                ((FeedItemDataAdCarousel) baseModel.data).mAdCarouselList.get(i).cmd = replaceCmd(baseModel, cmd);
            }
        }
    }

    /**
     * Requires at least four items, each with a non-empty cmd. A single empty cmd blocks the
     * rewrite for the whole list.
     */
    private static boolean checkCarouselCmdExt(ArrayList<FeedItemDataAdCarousel.AdCarouselItem> adCarouselItems) {
        if (adCarouselItems == null || adCarouselItems.size() < 4) {
            return false;
        }
        for (FeedItemDataAdCarousel.AdCarouselItem item : adCarouselItems) {
            if (TextUtils.isEmpty(item.cmd)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the result or "two_sec_url" is missing or empty. Otherwise it returns the
     * non-empty strings in order, which may leave an empty list.
     */
    public static ArrayList<String> parseTwoSecUrl(JSONObject result) {
        if (result == null) {
            return null;
        }
        JSONArray monitorArray = result.optJSONArray("two_sec_url");
        if (monitorArray == null || monitorArray.length() <= 0) {
            return null;
        }
        ArrayList<String> twoSecUrls = new ArrayList<>();
        for (int i = 0; i < monitorArray.length(); i++) {
            String monitorUrl = monitorArray.optString(i);
            if (!TextUtils.isEmpty(monitorUrl)) {
                twoSecUrls.add(monitorUrl);
            }
        }
        return twoSecUrls;
    }

    /**
     * Can return an empty array when every stored URL is empty; ExtData.toJson then omits the key.
     */
    private static JSONArray twoSecUrlToJson(ExtData extData) {
        if (extData == null || extData.twoSecUrl == null || extData.twoSecUrl.isEmpty()) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (String m : extData.twoSecUrl) {
            if (!TextUtils.isEmpty(m)) {
                result.put(m);
            }
        }
        return result;
    }

    /**
     * Same rules as parseTwoSecUrl, applied to "zero_sec_url".
     */
    public static ArrayList<String> parseZeroSecUrl(JSONObject result) {
        if (result == null) {
            return null;
        }
        JSONArray monitorArray = result.optJSONArray("zero_sec_url");
        if (monitorArray == null || monitorArray.length() <= 0) {
            return null;
        }
        ArrayList<String> zeroSecUrls = new ArrayList<>();
        for (int i = 0; i < monitorArray.length(); i++) {
            String monitorUrl = monitorArray.optString(i);
            if (!TextUtils.isEmpty(monitorUrl)) {
                zeroSecUrls.add(monitorUrl);
            }
        }
        return zeroSecUrls;
    }

    /**
     * Same rules as twoSecUrlToJson, applied to zeroSecUrl.
     */
    private static JSONArray zeroSecUrlToJson(ExtData extData) {
        if (extData == null || extData.zeroSecUrl == null || extData.zeroSecUrl.isEmpty()) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (String m : extData.zeroSecUrl) {
            if (!TextUtils.isEmpty(m)) {
                result.put(m);
            }
        }
        return result;
    }
}
