// Stand-in for the growth data collector's ChannelData: the fields of one channel statistic.
package com.baidu.searchbox.datacollector.growth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Builder writes each field onto the one instance it holds, so build() always returns that
 * same object. toJson() maps the fields under fixed keys and leaves out any that are still null.
 */
public class ChannelData {
    private String startType;
    private String source;
    private String launchChannel;
    private String downChannel;
    private String schema;
    private JSONObject extend;

    private ChannelData() {
    }

    /** The statistic as JSON. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("startType", startType);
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
        private final ChannelData data = new ChannelData();

        public Builder(String startType) {
            data.startType = startType;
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

        public ChannelData build() {
            return data;
        }
    }
}
