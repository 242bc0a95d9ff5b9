package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/** The paid room's terms ("pay_service" of the enter-room answer): price, free time, whether the viewer paid. */
public class LivePayServiceInfo {
    public String payNid;
    public boolean isPayingUser;
    public PayInfo payInfo;
    public ShelfInfo shelfInfo;

    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        payNid = json.optString("pay_nid");
        isPayingUser = json.optInt("is_paying_user") == 1;
        JSONObject pay = json.optJSONObject("pay_info");
        if (pay != null) {
            payInfo = new PayInfo();
            payInfo.freeTime = pay.optInt("free_time");
            payInfo.realFreeTime = pay.optInt("real_free_time", payInfo.freeTime);
            payInfo.originalPrice = pay.optString("original_price");
            payInfo.discountPrice = pay.optString("discount_price");
            payInfo.isDiscount = pay.optInt("is_discount") == 1;
        }
        JSONObject shelf = json.optJSONObject("shelf_info");
        if (shelf != null) {
            shelfInfo = new ShelfInfo();
            shelfInfo.jsonString = shelf.toString();
        }
    }

    public static class PayInfo {
        /** Seconds of free watching the room gives. */
        public int freeTime;
        /** Seconds of free watching left to this viewer. */
        public int realFreeTime;
        public String originalPrice;
        public String discountPrice;
        public boolean isDiscount;
    }

    public static class ShelfInfo {
        public String jsonString;
    }
}
