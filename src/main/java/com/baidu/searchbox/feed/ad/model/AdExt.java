/*
 * Carries the string extension fields of an experiment-feed ad and converts them to and from JSON
 * under fixed keys.
 */
package com.baidu.searchbox.feed.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdExt {

    public String refreshCount;

    public String floor;

    public String refreshTime;

    public String extraParams;

    public String refreshState;

    public String feedAsyncParams;


    public static AdExt fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        AdExt ext = new AdExt();
        // optString yields an empty string for a missing key, so a parsed AdExt holds no null
        // fields and a round trip writes missing keys back as empty strings.
        ext.refreshCount = json.optString("refresh_count");
        ext.floor = json.optString("floor");
        ext.refreshTime = json.optString("refresh_time");
        ext.extraParams = json.optString("extraParams");
        ext.refreshState = json.optString("refresh_state");
        ext.feedAsyncParams = json.optString("feed_async_params");
        return ext;
    }

    public static JSONObject toJson(AdExt ext) {

        if (ext == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {

            // org.json drops a key whose value is null, so any field set to null after parsing is
            // omitted rather than written.
            json.put("refresh_count", ext.refreshCount);
            json.put("floor", ext.floor);
            json.put("refresh_time", ext.refreshTime);
            json.put("extraParams", ext.extraParams);
            json.put("refresh_state", ext.refreshState);
            json.put("feed_async_params", ext.feedAsyncParams);

        } catch (JSONException e) {
            // A failing put is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
