/*
 * Keeps the raw enable string; a missing key gives an empty string, and null input leaves it null.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveMoneyYYData {
    public String enable;

    public void loadFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        enable = jsonObject.optString("enable");
    }
}
