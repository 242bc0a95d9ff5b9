// Stand-in for the capture SDK's topic bean (com.baidu.ugc.bean.TopicSelect): the topic picked for a video (id,
// name, whether one is picked), as JSON.
package com.baidu.ugc.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSelect implements Jsonable {
    public String id;
    public String name;
    public boolean selected;

    @Override
    public boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(json);
            id = o.optString("id", "");
            name = o.optString("name", "");
            selected = o.optBoolean("selected", !TextUtils.isEmpty(name));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id == null ? "" : id);
            o.put("name", name == null ? "" : name);
            o.put("selected", selected);
        } catch (JSONException e) {
            // strings and a boolean: nothing to fail on
        }
        return o;
    }
}
