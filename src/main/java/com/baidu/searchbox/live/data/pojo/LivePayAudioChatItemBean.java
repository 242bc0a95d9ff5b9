package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/**
 * One paid voice-chat offer: its title, type (0 chat, 1 gift chat, 2 timed queue gift chat), price
 * (fee, and spFee when isSp is "1"), minutes and charging model.
 */
public class LivePayAudioChatItemBean {
    public String title;
    public String type;
    public String fee;
    public String spFee;
    public String time;
    public String isSp;
    public String model;

    /** Type 0 is the plain voice chat; the gift chats (1, 2) are paid. */
    public boolean isPay() {
        return type != null && !"0".equals(type);
    }

    /** A free chat (type 0) that runs for a set number of minutes. */
    public boolean isFreeDuration() {
        return "0".equals(type) && time != null && !time.isEmpty();
    }

    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        type = json.optString("type");
        fee = json.optString("fee");
        spFee = json.optString("sp_fee");
        time = json.optString("time");
        isSp = json.optString("is_sp");
        model = json.optString("model");
    }
}
