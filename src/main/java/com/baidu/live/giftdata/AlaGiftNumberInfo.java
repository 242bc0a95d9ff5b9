package com.baidu.live.giftdata;

import org.json.JSONObject;

/** One choice of the send-count list (e.g. 66 "six six"): the count and its name. */
public class AlaGiftNumberInfo {
    private int number;
    private String name;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        number = json.optInt("number");
        name = json.optString("name");
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
