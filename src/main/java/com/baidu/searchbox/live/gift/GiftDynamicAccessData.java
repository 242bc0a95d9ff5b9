/*
 * Holds one dynamic gift resource's access record (name, last access time, branch) and converts it
 * to and from JSON using the three key constants.
 */
package com.baidu.searchbox.live.gift;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDynamicAccessData {

    public static final String KEY_NAME = "name";
    public static final String KEY_LAST_ACCESSED = "last_accessed";
    public static final String KEY_BRANCH = "branch";

    public String name;
    public long lastAccessed;
    public int branch;

    /**
     * Fills this instance in place and returns it for chaining. A null input leaves the fields as
     * they were, and missing keys yield "", 0 and 0 through the opt getters.
     */
    public GiftDynamicAccessData parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        this.name = json.optString(KEY_NAME);
        this.lastAccessed = json.optLong(KEY_LAST_ACCESSED);
        this.branch = json.optInt(KEY_BRANCH);

        return this;
    }

    /**
     * Returns null instead of a partly filled object if any put throws.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, this.name);
            json.put(KEY_LAST_ACCESSED, this.lastAccessed);
            json.put(KEY_BRANCH, this.branch);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
