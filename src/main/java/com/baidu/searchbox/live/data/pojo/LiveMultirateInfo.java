package com.baidu.searchbox.live.data.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stream's clarities ("multirate" of the stream): each with its play URL. */
public class LiveMultirateInfo {
    private JSONObject json = new JSONObject();

    public void loadFromJson(JSONObject multirate) {
        json = multirate == null ? new JSONObject() : multirate;
    }

    /** The clarity list as the player's clarity setting takes it. */
    public JSONObject multirateListToJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("list", list());
        } catch (Exception ignored) {
        }
        return obj;
    }

    private JSONArray list() {
        JSONArray list = json.optJSONArray("list");
        return list == null ? new JSONArray() : list;
    }

    /** Whether one of the clarities plays this URL. */
    public boolean contentUrl(String url) {
        if (url == null) {
            return false;
        }
        JSONArray list = list();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && url.equals(item.optString("url"))) {
                return true;
            }
        }
        return false;
    }
}
