package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/** An icon the server configures for an entry of the room, under its code. */
public class LiveCloudIconInfo {
    public String code;
    public String icon;
    public String text;
    /** 1: an image at url; 2: a looping Lottie animation at url; else the entry's own icon. */
    public int urlType;
    public String url;
    /** The icon's size in dp. */
    public float width;
    public float height;

    public void loadFromJSON(JSONObject json) {
        if (json != null) {
            icon = json.optString("icon");
            text = json.optString("text");
            urlType = json.optInt("url_type");
            url = json.optString("url");
            width = (float) json.optDouble("width", 0);
            height = (float) json.optDouble("height", 0);
        }
    }
}
