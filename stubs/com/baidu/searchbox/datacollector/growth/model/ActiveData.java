// Stand-in for the growth data collector's ActiveData: the fields of one active statistic.
package com.baidu.searchbox.datacollector.growth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Builder sets fields on one instance, and toJson() puts them under fixed keys, leaving out
 * any field that is null.
 */
public class ActiveData {
    private String channel;
    private String type;
    private JSONObject extend;

    private ActiveData() {
    }

    /** The statistic as JSON. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("type", type);
            json.put("extend", extend);
        } catch (JSONException ignored) {
            // keys are constants
        }
        return json;
    }

    public static class Builder {
        private final ActiveData data = new ActiveData();

        public Builder(String channel) {
            data.channel = channel;
        }

        public Builder setType(String type) {
            data.type = type;
            return this;
        }

        public Builder setExtend(JSONObject extend) {
            data.extend = extend;
            return this;
        }

        public ActiveData build() {
            return data;
        }
    }
}
