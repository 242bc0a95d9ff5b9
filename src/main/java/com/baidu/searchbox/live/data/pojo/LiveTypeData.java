package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/**
 * Which kind of room a room id is (liveType) and the template that shows it: the answer of the
 * room type request.
 */
public class LiveTypeData {
    public String liveType;
    public String templateId;

    public void loadFromJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            liveType = data.optString("room_type", data.optString("live_type"));
            templateId = data.optString("template_id");
        } catch (Exception ignored) {
        }
    }
}
