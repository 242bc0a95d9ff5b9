/*
 * Maps one feedback action to and from JSON: an id, a scheme, a display name, two text colors and
 * an optional tag list. parseFromJSON and parseToJSON share the same keys. Both hand each tag
 * entry to FeedItemTag's own converters, so tag_list round-trips only as well as those do.
 */
package com.baidu.searchbox.feed.model;

import com.baidu.searchbox.lightbrowser.model.FeedItemTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActionData {

    public String actionId;
    public String scheme;
    public String name;

    public String textColor;
    public String textColorPressed;

    public List<FeedItemTag> tagList;

    public static FeedActionData parseFromJSON(JSONObject json) {
        if (json == null) return null;
        FeedActionData actData = new FeedActionData();
        try {
            actData.actionId = json.optString("action_id");
            actData.scheme = json.optString("scheme");
            actData.name = json.optString("name");
            actData.textColor = json.optString("text_color");
            actData.textColorPressed = json.optString("text_color_pressed");
            // tagList stays null when tag_list is absent, and parseToJSON then leaves the key out,
            // which keeps "absent" distinct from an empty list.
            JSONArray tagArr = json.optJSONArray("tag_list");
            if (tagArr != null) {
                List<FeedItemTag> tagList = new ArrayList<>();
                int tsize = tagArr.length();
                for (int i = 0; i < tsize; i++) {
                    // getJSONObject throws if an entry is not an object. The catch sits outside
                    // the loop, so the remaining entries are skipped and tagList is left unset,
                    // while the string fields already read are kept.
                    tagList.add(FeedItemTag.parseFromJSON(tagArr.getJSONObject(i)));
                }
                actData.tagList = tagList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actData;
    }

    public static JSONObject parseToJSON(FeedActionData actData) {
        if (actData == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("action_id", actData.actionId);
            json.put("scheme", actData.scheme);
            json.put("name", actData.name);
            json.put("text_color", actData.textColor);
            json.put("text_color_pressed", actData.textColorPressed);
            if (actData.tagList != null) {
                JSONArray tagArr = new JSONArray();
                for (FeedItemTag tag : actData.tagList) {
                    tagArr.put(FeedItemTag.parseToJSON(tag));
                }
                json.put("tag_list", tagArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
