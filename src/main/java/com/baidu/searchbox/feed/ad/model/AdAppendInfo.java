/*
 * Holds whether an ad slot may be swapped, read from and written to the can_replace integer flag.
 */
package com.baidu.searchbox.feed.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAppendInfo {

    // 是否可以调换广告的坑，默认是0
    public boolean mCanReplace = false;

    public static AdAppendInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        AdAppendInfo info = new AdAppendInfo();
        // Only the value 1 means true; 0, 2 or a missing key all give false.
        info.mCanReplace = json.optInt("can_replace", 0) == 1;
        return info;
    }

    public static JSONObject toJson(AdAppendInfo info) {

        // Null input gives null; otherwise the flag is written back as 1 or 0.
        if (info == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {

            json.put("can_replace", info.mCanReplace ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
