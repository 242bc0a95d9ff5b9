/*
 * Reads a single limit, max_guided_times, from JSON; null input or a missing key leaves it
 * unchanged or 0.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveExitGuildData {
    public int maxGuidedTimes;

    public void loadFromJson(JSONObject json) {
        if (json != null) {
            this.maxGuidedTimes = json.optInt("max_guided_times");
        }
    }
}
