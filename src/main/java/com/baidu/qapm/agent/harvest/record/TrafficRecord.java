/*
 * Holds traffic byte counts for a tag at a time and serializes them as a four-element array.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

import com.baidu.qapm.agent.util.Logger;

/**
 * 流量记录：tag, time, sentBytes, receivedBytes
 */
public class TrafficRecord implements JsonRecord {
    private String tag = "";

    private long time;
    /**
     * Byte counts are int here, while NetworkRequestRecord keeps its counts as long.
     */
    private int sentBytes;
    private int receivedBytes;

    /**
     * 将该bean转成jsonArray
     */
    @Override
    public JSONArray toJsonArray() {
        // Order is tag, time, sentBytes, receivedBytes; each serialization is also written to the
        // debug log, and counts never set come out as 0.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(tag);
        jsonArray.put(time);
        jsonArray.put(sentBytes);
        jsonArray.put(receivedBytes);
        Logger.logDebug(jsonArray.toString());
        return jsonArray;
    }

    @Override
    public String toLogString() {
        return null;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSentBytes(int sentBytes) {
        this.sentBytes = sentBytes;
    }

    public void setReceivedBytes(int receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
