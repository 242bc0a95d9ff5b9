/*
 * Converts a feedback block to and from JSON: an ext string, a simplified flag and a list of
 * FeedActionData. Each list entry is handed to FeedActionData's own converters, so both directions
 * use matching keys.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackData {

    public String simplified;
    public String ext;
    public List<FeedActionData> actionList;

    public static FeedBackData parseFromJSON(JSONObject json) {
        if (json == null) return null;
        FeedBackData backData = new FeedBackData();
        try {
            backData.ext = json.optString("ext");
            // When simplified is missing it defaults to "0", unlike ext, which becomes the empty
            // string.
            backData.simplified = json.optString("simplified", "0");
            JSONArray actionArr = json.optJSONArray("action_list");
            if (actionArr != null) {
                List<FeedActionData> actList = new ArrayList<>();
                int tsize = actionArr.length();
                for (int i = 0; i < tsize; i++) {
                    // A non-object entry makes getJSONObject throw. The catch is outside the loop,
                    // so actionList stays null while ext and simplified keep their parsed values.
                    actList.add(FeedActionData.parseFromJSON(actionArr.getJSONObject(i)));
                }
                backData.actionList = actList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backData;
    }

    public static JSONObject parseToJSON(FeedBackData backData) {
        if (backData == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("ext", backData.ext);
            json.put("simplified", backData.simplified);
            // A null list leaves out action_list, so parseFromJSON later leaves actionList null
            // again rather than empty.
            if (backData.actionList != null) {
                JSONArray actionArr = new JSONArray();
                for (FeedActionData act : backData.actionList) {
                    actionArr.put(FeedActionData.parseToJSON(act));
                }
                json.put("action_list", actionArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
