// Stand-in for the growth data collector's ClipBoardData: the fields of one clipboard statistic.
package com.baidu.searchbox.datacollector.growth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Builder fills one instance and build() returns it. toJson() puts the five fields under fixed
 * keys and leaves out any that are null.
 */
public class ClipBoardData {
    private String source;
    private String launchChannel;
    private String downChannel;
    private String schema;
    private JSONObject extend;

    private ClipBoardData() {
    }

    /** The statistic as JSON. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("source", source);
            json.put("launchChannel", launchChannel);
            json.put("downChannel", downChannel);
            json.put("schema", schema);
            json.put("extend", extend);
        } catch (JSONException ignored) {
            // keys are constants
        }
        return json;
    }

    public static class Builder {
        private final ClipBoardData data = new ClipBoardData();

        public Builder() {
        }

        public Builder setSource(String source) {
            data.source = source;
            return this;
        }

        public Builder setLaunchChannel(String launchChannel) {
            data.launchChannel = launchChannel;
            return this;
        }

        public Builder setDownChannel(String downChannel) {
            data.downChannel = downChannel;
            return this;
        }

        public Builder setSchema(String schema) {
            data.schema = schema;
            return this;
        }

        public Builder setExtend(JSONObject extend) {
            data.extend = extend;
            return this;
        }

        public ClipBoardData build() {
            return data;
        }
    }
}
