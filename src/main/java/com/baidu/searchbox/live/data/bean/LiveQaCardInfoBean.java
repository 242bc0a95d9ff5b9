package com.baidu.searchbox.live.data.bean;

import org.json.JSONObject;

/**
 * One question card of a consult room: the question, its answer state ("2" answered, with a replay
 * at playerUrl) and its views.
 */
public class LiveQaCardInfoBean {
    public String id;
    public String askId;
    public String content;
    /** The card's tag text shown before its title. */
    public String tag;
    public String status;
    public int viewNums;
    public int duration;
    public String orderId;
    public String playerUrl;
    /** The answer's page (opened from the card's "detail"). */
    public String jumpUrl;
    /** The topic card put in front of the list when no answered card is there. */
    public boolean isThemeCard;
    public boolean isPlaying;
    public boolean isAsking;

    /** Reads the fields under the same keys as the IM card message (type 421). */
    public static LiveQaCardInfoBean parseQaCardBean(JSONObject obj) {
        LiveQaCardInfoBean card = new LiveQaCardInfoBean();
        if (obj == null) {
            return card;
        }
        card.id = obj.optString("question_id");
        card.askId = obj.optString("ask_id");
        card.content = obj.optString("content");
        card.tag = obj.optString("tag");
        card.status = obj.optString("status");
        card.viewNums = obj.optInt("views_num");
        card.duration = obj.optInt("duration");
        card.orderId = obj.optString("order_id");
        card.playerUrl = obj.optString("jump_url");
        card.jumpUrl = card.playerUrl;
        return card;
    }
}
