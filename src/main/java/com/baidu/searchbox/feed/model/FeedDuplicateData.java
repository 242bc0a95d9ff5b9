package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a feed item behaves when it comes again ("dup"): keep_read keeps the read state of the copy
 * already shown, nodup_del removes the old copy even when no new one replaces it.
 */
public class FeedDuplicateData {
    private static final String KEY_KEEP_READ = "keep_read";
    private static final String KEY_NODUP_DEL = "nodup_del";

    private String mKeepRead = "0";
    private String mNoDupDel = "0";

    public FeedDuplicateData toModel(JSONObject json) {
        if (json != null) {
            mKeepRead = json.optString(KEY_KEEP_READ, "0");
            mNoDupDel = json.optString(KEY_NODUP_DEL, "0");
        }
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_KEEP_READ, mKeepRead);
            json.put(KEY_NODUP_DEL, mNoDupDel);
        } catch (JSONException e) {
            // plain values
        }
        return json;
    }

    public boolean isKeepRead() {
        return "1".equals(mKeepRead);
    }

    public boolean isNeedDupDel() {
        return "1".equals(mNoDupDel);
    }
}
