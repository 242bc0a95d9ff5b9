package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/** The preview video of a room that has not begun ("preview" of the enter-room answer). */
public class LivePreviewInfo {
    public String url;

    public void loadFromJSON(JSONObject json) {
        if (json != null) {
            url = json.optString("url");
        }
    }
}
