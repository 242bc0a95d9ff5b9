/*
 * Holds a traced network call with timing, URL, type, an extra string and two header lists,
 * serialized as a nine-element positional array. It has no host, method or protocol slots, and
 * type starts at -1, so a type never set serializes as -1.
 */
package com.baidu.qapm.agent.harvest.record;

import java.util.ArrayList;

import org.json.JSONArray;

public class NetworkTraceRecord implements JsonRecord {

    private String tag = "";
    private String url = "";
    private int type = -1;
    private String extra = "";
    private ArrayList<String> headers;
    private ArrayList<String> requestHeaders;
    private ArrayList<String> responseHeaders;

    private long beginTime;
    private long endTime;

    public NetworkTraceRecord() {
        headers = new ArrayList<String>();
        requestHeaders = new ArrayList<String>();
        responseHeaders = new ArrayList<String>();
    }

    /**
     * Keeps a reference to the caller's list; its contents are copied into a JSONArray only when
     * toJsonArray runs.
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
        jsonArray.put(beginTime);
        jsonArray.put(url);
        jsonArray.put(type);
        jsonArray.put(endTime);
        jsonArray.put(extra);
        // Constant -1 slot puts the request and response header arrays at positions 7 and 8,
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

    public void setExtra(String extra) {
        this.extra = extra;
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
