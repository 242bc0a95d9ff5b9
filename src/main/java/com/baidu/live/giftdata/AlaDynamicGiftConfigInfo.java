package com.baidu.live.giftdata;

import org.json.JSONObject;

/**
 * How a frame-animation gift plays: frame size, rate, count and repeats, and its place on the
 * screen (oppositeX / oppositeY: fractions of the screen, from the bottom when isBottomMargin).
 */
public class AlaDynamicGiftConfigInfo {
    public int width;
    public int height;
    public double frame_rate;
    public int frame_count;
    public int repeatCount;
    public double oppositeX;
    public double oppositeY;
    private boolean bottomMargin;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        width = json.optInt("width");
        height = json.optInt("height");
        frame_rate = json.optDouble("frame_rate", 25);
        frame_count = json.optInt("frame_count");
        repeatCount = json.optInt("repeat_count", 1);
        oppositeX = json.optDouble("opposite_x", 0);
        oppositeY = json.optDouble("opposite_y", 0);
        bottomMargin = json.optInt("is_bottom_margin") == 1;
    }

    public boolean isBottomMargin() {
        return bottomMargin;
    }
}
