/*
 * Reads the JSON string in an intent's "params" extra into Params: channel id, ceiling flag, the
 * tts object as a string, the tab extend info object and a refresh flag. getFeedChannel also
 * removes the keys it consumed and writes the remaining JSON back into the same extra, so later
 * readers of the intent see only the keys left unconsumed. getParam parses a given string the same
 * way without touching any intent and never sets the refresh flag.
 */
package com.baidu.searchbox.feed.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SchemeUtil to deal with feed scheme intent.
 *
 */
public final class FeedSchemeUtil {
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "FeedSchemeUtil";
    private static final String SCHEME_FEED_CHANNEL_ID_KEY = "channel";
    private static final String SCHEME_FEED_CEILING_KEY = "ceiling";
    public static final String CEILING_YES = "1";
    public static final String CEILING_NO = "0";
    public static final String SCHEME_FEED_REFRESH_KEY = "refresh";
    public static final String REFRESH_YES = "1";
    public static final String REFRESH_NO = "0";

    public static final String FROM_PUSH = "push";
    private static final String SCHEME_FEED_PARAMS_KEY = "params";

    private static final String SCHEME_FEED_EXTEND_TAB_INFO = "tab_extend_info";
    private static final String SCHEME_FEED_TTS_KEY = "tts";
    public static final String TTS_FROM = "from";
    public static final String TTS_IS_OPEN_RAL = "isOpenKanting";
    public static final String TTS_IS_OPEN_RAL_YES = "1";


    /**
     * On malformed JSON, returns an empty Params with null fields rather than null. Missing keys
     * read as "" through optString, and isRefresh stays false.
     */
    public static Params getParam(String paramJson) {
        Params params = new Params();
        try {
            JSONObject paramsJsonObject = new JSONObject(paramJson);
            String channelId = paramsJsonObject.optString(SCHEME_FEED_CHANNEL_ID_KEY);
            String ceiling = paramsJsonObject.optString(SCHEME_FEED_CEILING_KEY);
            JSONObject ttsJson = paramsJsonObject.optJSONObject(SCHEME_FEED_TTS_KEY);
            JSONObject extendInfoJson = paramsJsonObject.optJSONObject(SCHEME_FEED_EXTEND_TAB_INFO);
            params.channel = channelId;
            params.ceiling = ceiling;
            params.tabExtendInfo = extendInfoJson;
            if (ttsJson != null) {
                params.tts = ttsJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static Params getFeedChannel(Intent intent) {
        // Returns null for a null intent, a missing or empty extra, or malformed JSON. In the last
        // case the intent keeps its original extra because the write-back happens only after
        // parsing succeeds.
        if (intent == null) {
            return null;
        }
        String paramJson = intent.getStringExtra(SCHEME_FEED_PARAMS_KEY);
        if (TextUtils.isEmpty(paramJson)) {
            return null;
        }
        try {
            Params params = new Params();
            JSONObject paramsJsonObject = new JSONObject(paramJson);
            String channelId = paramsJsonObject.optString(SCHEME_FEED_CHANNEL_ID_KEY);
            String ceiling = paramsJsonObject.optString(SCHEME_FEED_CEILING_KEY);
            JSONObject ttsJson = paramsJsonObject.optJSONObject(SCHEME_FEED_TTS_KEY);
            JSONObject extendInfoJson = paramsJsonObject.optJSONObject(SCHEME_FEED_EXTEND_TAB_INFO);
            // Defaults to "0" when absent; only the exact string "1" sets isRefresh.
            String isRefresh = paramsJsonObject.optString(SCHEME_FEED_REFRESH_KEY, REFRESH_NO);
            paramsJsonObject.remove(SCHEME_FEED_CHANNEL_ID_KEY);
            paramsJsonObject.remove(SCHEME_FEED_CEILING_KEY);
            paramsJsonObject.remove(SCHEME_FEED_TTS_KEY);
            paramsJsonObject.remove(SCHEME_FEED_EXTEND_TAB_INFO);
            paramsJsonObject.remove(SCHEME_FEED_REFRESH_KEY);
            params.channel = channelId;
            params.ceiling = ceiling;
            params.tabExtendInfo = extendInfoJson;
            params.isRefresh = TextUtils.equals(isRefresh, REFRESH_YES);

            if (ttsJson != null) {
                params.tts = ttsJson.toString();
            }
            // For example {"channel":"1","refresh":"1","from":"push"} leaves {"from":"push"} in
            // the extra.
            intent.putExtra(SCHEME_FEED_PARAMS_KEY, paramsJsonObject.toString());
            if (DEBUG) {
                Log.d(TAG, "getFeedChannel: " + channelId + ", ceiling: " + ceiling);
            }
            return params;
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, "getFeedChannel Exp: " + e.getLocalizedMessage());
            }

            return null;
        }
    }

    /**
     * Parsed scheme values; missing string keys read as "", while tts and tabExtendInfo stay null.
     */
    public static class Params {
        public String channel;
        public String ceiling;
        public String tts;
        public JSONObject tabExtendInfo;
        public boolean isRefresh;
    }
}
