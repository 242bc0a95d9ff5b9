// Stand-in for the video player's JSON helper (com.baidu.searchbox.video.videoplayer.constants): the JSON object in a
// text, or null.
package com.baidu.searchbox.video.videoplayer.constants;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public static JSONObject getJsonObj(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
