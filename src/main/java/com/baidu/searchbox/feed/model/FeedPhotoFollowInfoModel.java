/*
 * Builds the follow state of an image's author from a JSON object; it returns null when there is
 * no object.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

/**
 * The author's follow state that the image viewer shows ("follow_info").
 */
public class FeedPhotoFollowInfoModel {
    public String type;
    public String thirdId;
    public boolean isFollow;

    public static FeedPhotoFollowInfoModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedPhotoFollowInfoModel model = new FeedPhotoFollowInfoModel();
        model.type = json.optString("type");
        model.thirdId = json.optString("third_id");
        // Only a value that reads as 1 counts as followed; a missing key or any other value gives
        // false.
        model.isFollow = json.optInt("is_follow") == 1;
        return model;
    }
}
