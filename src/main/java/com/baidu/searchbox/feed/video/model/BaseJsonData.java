/*
 * Parses a server answer's text once in fromJson, which throws JSONException on malformed text;
 * the getters only read back the three stored fields.
 */
package com.baidu.searchbox.feed.video.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer {"errno", "errmsg", "data": {...}} read from its text.
 */
public class BaseJsonData {
    private int mErrno;
    private String mErrmsg;
    private JSONObject mData;

    public static BaseJsonData fromJson(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        BaseJsonData data = new BaseJsonData();
        // optInt and optString give 0 and an empty string when the key is absent.
        data.mErrno = json.optInt("errno");
        data.mErrmsg = json.optString("errmsg");
        JSONObject inner = json.optJSONObject("data");
        // A missing or non-object data value becomes an empty object, so getData is never null
        // after fromJson.
        data.mData = inner != null ? inner : new JSONObject();
        return data;
    }

    public int getErrno() {
        return mErrno;
    }

    public String getErrmsg() {
        return mErrmsg;
    }

    public JSONObject getData() {
        return mData;
    }
}
