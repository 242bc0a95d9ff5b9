// Stand-in for the light browser's dislike data (com.baidu.searchbox.lightbrowser.model): the dislike action's id and its
// reason tags, read from {"action_id","tag_list":[...]}. A list without tags gets one default tag named by the host's
// name provider.
package com.baidu.searchbox.lightbrowser.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseDislikeData {
    public interface FeedItemTagNameProvider {
        String getName();
    }

    public static FeedItemTagNameProvider sFeedItemTagNameProvider;

    public String actionId;
    public List<FeedItemTag> tagList = new ArrayList<>();

    public static BaseDislikeData parseFromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        BaseDislikeData data = new BaseDislikeData();
        data.actionId = json.optString("action_id");
        JSONArray tags = json.optJSONArray("tag_list");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.optJSONObject(i);
                if (tag != null) {
                    data.tagList.add(FeedItemTag.parseFromJSON(tag));
                }
            }
        }
        if (data.tagList.isEmpty() && sFeedItemTagNameProvider != null) {
            FeedItemTag tag = new FeedItemTag();
            tag.id = "0";
            tag.name = sFeedItemTagNameProvider.getName();
            data.tagList.add(tag);
        }
        return data;
    }
}
