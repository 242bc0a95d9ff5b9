package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/** An icon the server configures for an entry of the room, under its code. */
public class LiveCloudIconInfo {
    public String code;
    public String icon;
    public String text;

    public void loadFromJSON(JSONObject json) {
        if (json != null) {
            icon = json.optString("icon");
            text = json.optString("text");
        }
    }
}
