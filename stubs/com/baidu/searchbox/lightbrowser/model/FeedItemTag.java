// Stand-in for the light browser's feedback tag (com.baidu.searchbox.lightbrowser.model): a reason the user can pick
// when giving feedback on an item (id and name), with its JSON form {"id","name"}.
package com.baidu.searchbox.lightbrowser.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemTag {
    public String id;
    public String name;
    /** Ticked by the user in a feedback popup. */
    public boolean isSelected;

    public static FeedItemTag parseFromJSON(JSONObject json) {
        FeedItemTag tag = new FeedItemTag();
        if (json != null) {
            tag.id = json.optString("id");
            tag.name = json.optString("name");
        }
        return tag;
    }

    public static JSONObject parseToJSON(FeedItemTag tag) {
        JSONObject json = new JSONObject();
        if (tag != null) {
            try {
                json.put("id", tag.id);
                json.put("name", tag.name);
            } catch (JSONException ignored) {
                // fixed keys
            }
        }
        return json;
    }
}
