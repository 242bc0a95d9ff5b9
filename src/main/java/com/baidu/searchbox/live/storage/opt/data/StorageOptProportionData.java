/*
 * Holds the media and YY cache proportions parsed from a server reply at data.proportion. Both
 * fields stay at -1 unless that object is present.
 */
package com.baidu.searchbox.live.storage.opt.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存分配比例数据
 */
public class StorageOptProportionData {

    public double media = -1.0; // 媒体缓存占比
    public double yy = -1.0; // yy缓存

    /**
     * Empty input, invalid JSON, or a missing "data" or "proportion" object leaves both fields
     * untouched.
     */
    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        JSONObject dataData = jsonObject.optJSONObject("data");
        if (dataData == null) {
            return;
        }
        JSONObject proportionData = dataData.optJSONObject("proportion");
        if (proportionData != null) {
            // optDouble without a fallback yields NaN for a missing or non-numeric key.
            media = proportionData.optDouble("media");
            yy = proportionData.optDouble("yy");
        }
    }

}
