// Stand-in for the capture SDK's filter choice (com.baidu.ugc.editvideo.filter.FilterValue): the filter a video is
// shot or edited with: a named engine filter (type 1: value, level) or a LUT file (type 2: path), with the id of the
// panel item it came from; as JSON for drafts and intents.
package com.baidu.ugc.editvideo.filter;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterValue {
    public static final int TYPE_NAME = 1;
    public static final int TYPE_LUT = 2;

    private String mId;
    private String mValue;
    private String mFilterPath;
    private int mFilterType = TYPE_NAME;
    private double mLevel = 1.0;

    public FilterValue(String value) {
        mValue = value;
    }

    public FilterValue(int filterType, String filterPath) {
        mFilterType = filterType;
        mFilterPath = filterPath;
    }

    public static FilterValue parseToBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            FilterValue v = new FilterValue(o.optInt("type", TYPE_NAME), o.optString("path", null));
            v.mValue = o.optString("value", null);
            v.mId = o.optString("id", null);
            v.mLevel = o.optDouble("level", 1.0);
            return v;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(FilterValue value) {
        return value == null ? null : value.toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", mFilterType);
            o.putOpt("path", mFilterPath);
            o.putOpt("value", mValue);
            o.putOpt("id", mId);
            o.put("level", mLevel);
        } catch (JSONException e) {
            // plain values only: nothing to fail on
        }
        return o;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getValue() {
        return mValue;
    }

    public double getLevel() {
        return mLevel;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public String getFilterPath() {
        return mFilterPath;
    }
}
