package com.baidu.searchbox.live.data.pojo;

import android.graphics.Bitmap;

import org.json.JSONObject;

/** A sticker the anchor put on the room: its image and the link it opens. */
public class LiveStickerInfo {
    public String image;
    public String link;
    public Bitmap bitmap;

    public static LiveStickerInfo parse(JSONObject json) {
        LiveStickerInfo info = new LiveStickerInfo();
        if (json != null) {
            info.image = json.optString("image");
            info.link = json.optString("link");
        }
        return info;
    }
}
