package com.baidu.searchbox.feed.statistic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One failure of the feed (network, parse, data) as the reliability log reports it: its kind
 * (type), a short name (description) and the details (message).
 */
public class FeedException {
    public int type;
    public String description;
    public String message;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("description", description);
            json.put("message", message);
        } catch (JSONException e) {
            // keys and values are plain; nothing to report
        }
        return json;
    }
}
