/*
 * Holds one traced network call with its timing, URL, type and two header lists, and serializes it
 * as an eleven-element positional array. String fields start empty and the header lists start as
 * empty lists, so values never set come out as empty strings and empty arrays rather than nulls.
 */
package com.baidu.qapm.agent.harvest.record;

import java.util.ArrayList;

import org.json.JSONArray;

public class NetworkTraceDetailRecord implements JsonRecord {

    private String tag = "";
    private String host = "";
    private String url = "";
    private String method = "";
    private String protocol = "";
    private int type;
    private ArrayList<String> headers;
    private ArrayList<String> requestHeaders;
    private ArrayList<String> responseHeaders;

    private long beginTime;
    private long endTime;

    public NetworkTraceDetailRecord() {
        headers = new ArrayList<String>();
        requestHeaders = new ArrayList<String>();
        responseHeaders = new ArrayList<String>();
    }

    /**
     * Stores the caller's list itself, not a copy, so changes the caller makes before toJsonArray
     * show up in the output.
     */
    public void setRequestHeaders(ArrayList<String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * 将该bean转成jsonArray
     */
    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(tag);
        jsonArray.put(host);
        jsonArray.put(beginTime);
        jsonArray.put(method);
        jsonArray.put(url);
        jsonArray.put(type);
        jsonArray.put(endTime);
        jsonArray.put(protocol);
        // Fixed -1 placeholder keeps the two header arrays at the last two positions, 9 and 10
        // counting from 0.
        jsonArray.put(-1);

//      Header 1
        jsonArray.put(new JSONArray(requestHeaders));
//        Header 2
        jsonArray.put(new JSONArray(responseHeaders));
        return jsonArray;

    }

    @Override
    public String toLogString() {
        return null;
    }

    public void setResponseHeaders(ArrayList<String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
