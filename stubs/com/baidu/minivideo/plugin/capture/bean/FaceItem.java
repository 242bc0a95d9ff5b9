// Stand-in for the capture plugin's beans (com.baidu.minivideo.plugin.capture.bean): the sticker the host asks the
// capture screen to start with, sent as JSON (its id and resource file).
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceItem {
    public String id;
    public String file;

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("id", id);
            o.putOpt("file", file);
        } catch (JSONException e) {
            // strings only: nothing to fail on
        }
        return o;
    }
}
