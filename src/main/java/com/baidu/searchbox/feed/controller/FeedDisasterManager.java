/*
 * Keeps per-channel "disaster" settings that turn feed features off during a configured time
 * window, and answers queries about them by channel id. Settings come from two places. Stored
 * settings are read from a JSON array in quick preferences when the singleton is built
 * (mDisasterData). Server settings arrive through parseJsonFromServer and go into
 * mDisasterDataTemp. Lookups read only mDisasterData, so server settings take effect once
 * saveAllDisasterDataToSP merges them in and writes the combined map back. Each can* query returns
 * true outside an active window and the stored flag inside one. A channel with no entry is treated
 * as active during a built-in default window.
 */
package com.baidu.searchbox.feed.controller;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDisasterManager {

    public static final String DISASTER = "disaster";

    public static final String MAIN_FEED_TAB_ID = "1";

    private static final String KEY_DISASTER = "feed_refresh_disaster";

    private static final String DISASTER_SWITCH = "switch";
    private static final String DISASTER_START_TIME = "start_time";
    private static final String DISASTER_END_TIME = "end_time";
    private static final String DISASTER_REFRESH_INTERVAL = "refresh_interval";
    private static final String DISASTER_REFRESH_TEXT = "refresh_text";
    private static final String DISASTER_IMAGE_PRE = "image_preconnect";
    private static final String DISASTER_REFRESH_PRE = "refresh_preconnect";
    private static final String DISASTER_UPLOAD_CLK = "upload_clk";
    private static final String DISASTER_UPLOAD_SHOW = "upload_show";
    private static final String DISASTER_UPLOAD_IDS = "upload_ids";

    // 无本地数据时的默认生效时间段（秒）
    private static final long DISASTER_START_TIME_DEFAULT = 1549279800L;
    /**
     * Both defaults are epoch seconds, compared with System.currentTimeMillis() / 1000 in
     * isDisasterInForce.
     */
    private static final long DISASTER_END_TIME_DEFAULT = 1549297800L;

    /**
     * Upper bound on the refresh wait in milliseconds: 2 * 60 * 1000 = 120000, i.e. two minutes.
     */
    private static final long DISASTER_REFRESH_INTERVAL_MAX = 2 * 60 * 1000;

    /**
     * Key under which the channel id is stored in the saved JSON.
     */
    private static final String DISASTER_CHANNEL = "disaster_channel";

    private Map<String, DisasterData> mDisasterData; //从SP缓存中读取的数据
    private Map<String, DisasterData> mDisasterDataTemp; //从服务器读取的数据

    /**
     * volatile so that the double-checked creation in getsInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile FeedDisasterManager sInstance;

    /**
     * Creates the instance on the first call, which loads stored settings; later calls return the
     * same object.
     */
    public static FeedDisasterManager getsInstance() {
        if (sInstance == null) {
            synchronized (FeedDisasterManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedDisasterManager();
                }
            }
        }
        return sInstance;
    }

    private FeedDisasterManager() {
        loadAllDisasterDataFromSP();
    }

    /**
     * Starts both maps empty, then parses the stored array. The default "[]" yields no entries.
     */
    private void loadAllDisasterDataFromSP() {
        mDisasterData = new HashMap<String, DisasterData>();
        mDisasterDataTemp = new HashMap<String, DisasterData>();
        String data = FeedPreferenceUtils.getQuickString(KEY_DISASTER, "[]");
        parseJsonFromSP(data);
    }

    /**
     * Outside an active window every feature is allowed. Inside one, the channel's flag decides. A
     * window that is active only through the defaults, because the channel has no entry, disallows
     * the feature.
     */
    public boolean canImagePre(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.imagePre;
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same rule as canImagePre, for the refresh preconnect flag.
     */
    public boolean canRefreshPre(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.refreshPre;
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same rule as canImagePre, for the click upload flag.
     */
    public boolean canUploadClk(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.uploadClk;
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same rule as canImagePre, for the ids upload flag.
     */
    public boolean canUploadIds(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.uploadIds;
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same rule as canImagePre, for the show upload flag.
     */
    public boolean canUploadShow(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.uploadShow;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null for an empty id, an empty map, or a channel with no entry.
     */
    public DisasterData getDisasterDataById(String channelId) {
        if (!TextUtils.isEmpty(channelId) && mDisasterData != null && mDisasterData.size() > 0) {
            return mDisasterData.get(channelId);
        }
        return null;
    }

    /**
     * Returns an empty string both outside a window and when the channel has no entry.
     */
    public String getDisasterRefreshText(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            if (data != null) {
                return data.refreshText;
            }
            return "";
        }
        return "";
    }

    /**
     * With an entry, all of these must hold: the switch is on, both times are positive, end is
     * after start, and now (in seconds) lies within [start, end] inclusive. For start 100 and end
     * 200, the result is true for now 100 through 200 and false for 201; start 200 with end 100 is
     * always false. Without an entry, only the default window is checked.
     */
    public boolean isDisasterInForce(String channelId) {
        DisasterData data = getDisasterDataById(channelId);
        long curSeconds = System.currentTimeMillis() / 1000;
        if (data == null) {
            if (curSeconds >= DISASTER_START_TIME_DEFAULT && curSeconds <= DISASTER_END_TIME_DEFAULT) {
                return true;
            }
            return false;
        }
        if (data.disasterSwitch && data.startTime > 0 && data.endTime > 0
                && data.endTime > data.startTime &&
                curSeconds >= data.startTime && curSeconds <= data.endTime) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isDisasterInForce, this ignores the time window and looks only at the switch.
     */
    public boolean isDisasterSwitchOpen(String channelId) {
        DisasterData data = getDisasterDataById(channelId);
        if (data == null || data.disasterSwitch) { //没有本地数据也采取开启策略，有数据才关闭
            return true;
        }
        return false;
    }

    /**
     * refreshInterval holds an absolute deadline in milliseconds. The result is true while now is
     * at or before the deadline and the deadline is no more than two minutes ahead. A deadline of
     * now+30000 gives true; a deadline already passed gives false.
     */
    public boolean isInRefreshInterval(String channelId) {
        if (isDisasterInForce(channelId)) {
            DisasterData data = getDisasterDataById(channelId);
            long curTime = System.currentTimeMillis();
            if (data != null && curTime <= data.refreshInterval && data.refreshInterval - curTime <= DISASTER_REFRESH_INTERVAL_MAX) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds or overwrites entries by channel id without clearing the map. A malformed string is
     * ignored, keeping whatever entries were parsed before the error. Array elements that are not
     * objects give null from optJSONObject and are skipped.
     */
    public void parseJsonFromSP(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                DisasterData disasterDataBean = DisasterData.fromSPJson(jsonObject);
                if (disasterDataBean != null) {
                    mDisasterData.put(disasterDataBean.channelId, disasterDataBean);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Only buffers server settings; the queries cannot see them until saveAllDisasterDataToSP
     * runs. An empty cateId or a null object adds nothing.
     */
    public void parseJsonFromServer(String cateId, JSONObject jsonobj) {
        DisasterData disasterDataBean = DisasterData.fromServerJson(cateId, jsonobj);
        if (disasterDataBean != null) {
            mDisasterDataTemp.put(disasterDataBean.channelId, disasterDataBean);
        }
    }

    /**
     * Server entries overwrite stored ones for the same channel, then the whole map is written,
     * not just the changed channels. An empty map writes "[]".
     */
    public void saveAllDisasterDataToSP() {
        //先把mDisasterDataTemp合并mDisasterData，再存SP
        if (mDisasterData != null && mDisasterDataTemp != null && mDisasterDataTemp.size() > 0) {
            mDisasterData.putAll(mDisasterDataTemp);
        }

        JSONArray jsonArray = new JSONArray();
        if (mDisasterData != null && mDisasterData.size() > 0) {
            for (DisasterData data : mDisasterData.values()) {
                JSONObject jsonObject = DisasterData.toSPJson(data);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        FeedPreferenceUtils.putQuickString(KEY_DISASTER, jsonArray.toString());
    }

    /**
     * Settings for one channel. startTime and endTime are epoch seconds; refreshInterval is an
     * absolute time in milliseconds.
     */
    public static final class DisasterData {
        public String channelId;
        public boolean disasterSwitch;
        public long startTime;
        public long endTime;
        public long refreshInterval;
        public String refreshText;
        public boolean imagePre;
        public boolean refreshPre;
        public boolean uploadClk;
        public boolean uploadShow;
        public boolean uploadIds;

        /**
         * Reads the stored form, where flags are real booleans. The switch defaults to off, the
         * five feature flags default to on, and missing numbers become 0.
         */
        public static DisasterData fromSPJson(JSONObject jsonObject) {
            DisasterData disasterDataBean = null;
            if (jsonObject != null) {
                disasterDataBean = new DisasterData();
                disasterDataBean.channelId = jsonObject.optString(DISASTER_CHANNEL);
                disasterDataBean.disasterSwitch = jsonObject.optBoolean(DISASTER_SWITCH, false);
                disasterDataBean.startTime = jsonObject.optLong(DISASTER_START_TIME);
                disasterDataBean.endTime = jsonObject.optLong(DISASTER_END_TIME);
                disasterDataBean.refreshInterval = jsonObject.optLong(DISASTER_REFRESH_INTERVAL);
                disasterDataBean.refreshText = jsonObject.optString(DISASTER_REFRESH_TEXT);
                disasterDataBean.uploadShow = jsonObject.optBoolean(DISASTER_UPLOAD_SHOW, true);
                disasterDataBean.uploadClk = jsonObject.optBoolean(DISASTER_UPLOAD_CLK, true);
                disasterDataBean.refreshPre = jsonObject.optBoolean(DISASTER_REFRESH_PRE, true);
                disasterDataBean.imagePre = jsonObject.optBoolean(DISASTER_IMAGE_PRE, true);
                disasterDataBean.uploadIds = jsonObject.optBoolean(DISASTER_UPLOAD_IDS, true);
            }
            return disasterDataBean;
        }

        /**
         * Reads the server form, where flags arrive as "1"/"0" strings. The switch is on only for
         * exactly "1", and each feature flag is off only for exactly "0", so a missing flag means
         * on. The relative refresh_interval in seconds is turned into an absolute deadline.
         */
        public static DisasterData fromServerJson(String cateId, JSONObject jsonObject) {
            DisasterData disasterDataBean = null;
            if (!TextUtils.isEmpty(cateId) && jsonObject != null) {
                disasterDataBean = new DisasterData();
                disasterDataBean.channelId = cateId;
                disasterDataBean.disasterSwitch = TextUtils.equals(jsonObject.optString(DISASTER_SWITCH, "0"), "1");
                disasterDataBean.startTime = jsonObject.optLong(DISASTER_START_TIME);
                disasterDataBean.endTime = jsonObject.optLong(DISASTER_END_TIME);
                //当前时间加上请求参数得到计算出缓存中的定时器时间
                long interval = jsonObject.optLong(DISASTER_REFRESH_INTERVAL) * 1000;
                if (interval < 0) {
                    disasterDataBean.refreshInterval = System.currentTimeMillis();
                } else if (interval > DISASTER_REFRESH_INTERVAL_MAX) {
                    disasterDataBean.refreshInterval = System.currentTimeMillis() + DISASTER_REFRESH_INTERVAL_MAX;
                } else {
                    disasterDataBean.refreshInterval = System.currentTimeMillis() + interval;
                }
                disasterDataBean.refreshText = jsonObject.optString(DISASTER_REFRESH_TEXT);
                disasterDataBean.uploadShow = !TextUtils.equals(jsonObject.optString(DISASTER_UPLOAD_SHOW, "1"), "0");
                disasterDataBean.uploadClk = !TextUtils.equals(jsonObject.optString(DISASTER_UPLOAD_CLK, "1"), "0");
                disasterDataBean.refreshPre = !TextUtils.equals(jsonObject.optString(DISASTER_REFRESH_PRE, "1"), "0");
                disasterDataBean.imagePre = !TextUtils.equals(jsonObject.optString(DISASTER_IMAGE_PRE, "1"), "0");
                disasterDataBean.uploadIds = !TextUtils.equals(jsonObject.optString(DISASTER_UPLOAD_IDS, "1"), "0");
            }
            return disasterDataBean;
        }

        /**
         * Writes the fields under the same keys fromSPJson reads, so a saved entry reloads with
         * the same values. Returns null for null input or if a put fails.
         */
        public static JSONObject toSPJson(DisasterData disasterDataBean) {
            JSONObject jsonObject = null;
            if (disasterDataBean != null) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put(DISASTER_CHANNEL, disasterDataBean.channelId);
                    jsonObject.put(DISASTER_SWITCH, disasterDataBean.disasterSwitch);
                    jsonObject.put(DISASTER_START_TIME, disasterDataBean.startTime);
                    jsonObject.put(DISASTER_END_TIME, disasterDataBean.endTime);
                    jsonObject.put(DISASTER_REFRESH_INTERVAL, disasterDataBean.refreshInterval);
                    jsonObject.put(DISASTER_REFRESH_TEXT, disasterDataBean.refreshText);
                    jsonObject.put(DISASTER_UPLOAD_SHOW, disasterDataBean.uploadShow);
                    jsonObject.put(DISASTER_UPLOAD_CLK, disasterDataBean.uploadClk);
                    jsonObject.put(DISASTER_REFRESH_PRE, disasterDataBean.refreshPre);
                    jsonObject.put(DISASTER_IMAGE_PRE, disasterDataBean.imagePre);
                    jsonObject.put(DISASTER_UPLOAD_IDS, disasterDataBean.uploadIds);
                } catch (JSONException e) {
                    jsonObject = null;
                }
            }
            return jsonObject;
        }
    }
}
