// Stand-in for the platform SDK's JSONUtils: parses a JSON object; text that is none gives an empty object.
package com.baidu.android.util.io;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    public static JSONObject parseString(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }
}
