/*
 * Converts an ad recommendation record between a JSONObject and three public fields. parseFromJson
 * and parseToJson use the same three keys, so each reverses the other.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRecommendData {

    public int animationSwitch;
    public int nextReqTime;
    public String sboxSessionId;

    public static AdRecommendData parseFromJson(JSONObject jsonObject) {
        // Missing keys fall back to the empty string from optString and to 0 from optInt, so a
        // partial object still yields a record.
        if (jsonObject == null) return null;
        AdRecommendData data = new AdRecommendData();
        data.sboxSessionId = jsonObject.optString("sbox_session_id");
        data.nextReqTime = jsonObject.optInt("next_req_time");
        data.animationSwitch = jsonObject.optInt("animation_switch");
        return data;
    }

    public static JSONObject parseToJson(AdRecommendData data) {
        if (data == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbox_session_id", data.sboxSessionId);
            jsonObject.put("next_req_time", data.nextReqTime);
            jsonObject.put("animation_switch", data.animationSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
