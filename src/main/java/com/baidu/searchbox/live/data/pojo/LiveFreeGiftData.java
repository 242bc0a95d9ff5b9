/*
 * Reads free-gift settings from a JSON object.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveFreeGiftData {
    public boolean enable;
    public int freeGiftCount;
    public boolean needFollow;
    public int waitTime;

    public void loadFromJson(JSONObject json) {
        if (json != null) {
            // Accepts either form of the flag: true or "true" pass optBoolean, and 1 or "1" pass
            // optInt. Anything else, including a missing key, yields false.
            this.enable = json.optBoolean("enable") || json.optInt("enable") == 1;
            this.needFollow = json.optBoolean("need_follow") || json.optInt("need_follow") == 1;
            this.waitTime = json.optInt("wait_time");
            this.freeGiftCount = json.optInt("gift_count");
        }
    }
}
