/*
 * Holds an anchor's rank and tip text read from a JSON object; null input leaves both fields
 * unchanged.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveAnchorRankInfo {
    public int rank;
    public String tips;

    /**
     * Missing keys give rank 0 and tips "".
     */
    public void loadFromJSON(JSONObject json) {
        if (json != null) {
            try {
                this.rank = json.optInt("rank");
                this.tips = json.optString("tips");
            } catch (Exception ignored) {
            }
        }
    }
}
