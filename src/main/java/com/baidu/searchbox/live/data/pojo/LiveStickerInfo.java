package com.baidu.searchbox.live.data.pojo;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A sticker the anchor put on the room: its id, type (1: image, 2: text), text, the image and the
 * link it opens, and its centre as fractions of the room's width and height.
 */
public class LiveStickerInfo {
    public int id;
    public int type;
    public String text;
    public double centerX;
    public double centerY;
    public String image;
    public String link;
    public Bitmap bitmap;

    public static LiveStickerInfo parse(JSONObject json) {
        LiveStickerInfo info = new LiveStickerInfo();
        if (json != null) {
            info.id = json.optInt("sticker_id");
            info.type = json.optInt("type");
            info.text = json.optString("text");
            info.centerX = json.optDouble("center_x", 0.5);
            info.centerY = json.optDouble("center_y", 0.5);
            info.image = json.optString("image");
            info.link = json.optString("link");
        }
        return info;
    }

    /** Takes over another sticker's content (same id). */
    public void copy(LiveStickerInfo other) {
        type = other.type;
        text = other.text;
        centerX = other.centerX;
        centerY = other.centerY;
        image = other.image;
        link = other.link;
        bitmap = other.bitmap;
    }
}
