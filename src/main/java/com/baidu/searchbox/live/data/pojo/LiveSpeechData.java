package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/** Voice chat with the anchor ("speech" of the enter-room answer): whether it is paid and its price. */
public class LiveSpeechData {
    /** 1 when a paid (accelerated) voice chat is offered. */
    public int isSupportPay;
    public long priceTdou;
    public int priceRmb;
    public long bubbleWaitTs;
    /** How many times the paid voice-chat guide bubble may show. */
    public int globalBubbleCount;
    /** A voice-chat application as the IM "connect_apply_group" notice tells it. */
    public String connectUserId;
    public String applyUserName;
    public boolean isAnonymity;
    public String anonymityName;
    public String text;
    /** The connected speaker shown on the voice pendant: 2 while connected, the name, avatar and mute flag. */
    public int status;
    public String nickName;
    public String avatar;
    public boolean isMute;

    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        isSupportPay = json.optInt("is_support_pay");
        priceTdou = json.optLong("price_tdou");
        priceRmb = json.optInt("price_rmb");
        bubbleWaitTs = json.optLong("bubble_wait_ts");
        globalBubbleCount = json.optInt("global_bubble_count");
        connectUserId = json.optString("user_id");
        applyUserName = json.optString("user_name");
        isAnonymity = json.optInt("anonymity") == 1;
        anonymityName = json.optString("anonymity_name");
        text = json.optString("text");
        status = json.optInt("status");
        nickName = json.optString("nickname", applyUserName);
        avatar = json.optString("avatar");
        isMute = json.optInt("is_mute") == 1;
    }
}
