package com.baidu.live.giftdata;

import org.json.JSONObject;

/** The gift panel's look that the room's answer gives ("gift" / "bg_info"): background picture and colour. */
public class AlaLiveGiftUIInfo {
    private String bgUrl;
    private String bgColor;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        bgUrl = json.optString("bg_url");
        bgColor = json.optString("bg_color");
    }
}
