/*
 * Turns a feed page's JSON text into a FeedFlowModel: error code, time stamp, has-more flag,
 * policy, settings, and the rows that validate, in server order. The items key is "items" unless a
 * VideoRecommendProtocol names another one. Set channelId before parseResponse, because it goes
 * into the policy and into every row. Every result, even for empty input, has a non-null list and
 * a parse end time.
 */
package com.baidu.searchbox.feed.parser;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedConfModel;
import com.baidu.searchbox.feed.model.FeedFlowModel;
import com.baidu.searchbox.feed.model.FeedPolicyModel;
import com.baidu.searchbox.feed.model.VideoRecommendProtocol;
import com.baidu.searchbox.feed.util.LogEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a feed page from the server's answer {"errno": .., "timestamp": .., "data": {"items": [..],
 * "has_more": .., "policy": {..}, "conf": {..}}} (the time stamp may also stand inside data). Items whose layout no template serves, or whose
 * data does not validate, are dropped.
 */
public class FeedFlowModelParser {
    private static final String TAG = "FeedFlowModelParser";

    public String channelId;
    /**
     * Fixed at construction, so one parser reads one kind of answer.
     */
    private final String mItemsKey;

    public FeedFlowModelParser() {
        mItemsKey = "items";
    }

    public FeedFlowModelParser(VideoRecommendProtocol protocol) {
        mItemsKey = protocol.getItemsKey();
    }

    public FeedFlowModel parseResponse(String response) throws JSONException {
        FeedFlowModel model = new FeedFlowModel();
        model.feedBaseModelList = new ArrayList<>();
        // Null or empty text gives error "-1" and an empty list instead of an exception; malformed
        // JSON still throws JSONException.
        if (TextUtils.isEmpty(response)) {
            model.error = "-1";
            model.parseEndTimeStamp = System.currentTimeMillis();
            return model;
        }
        JSONObject root = new JSONObject(response);
        // A missing errno counts as "0".
        model.error = root.optString("errno", "0");
        JSONObject data = root.optJSONObject("data");
        // Without a data object, the model keeps only the error, an empty list, a null time stamp
        // and hasMore false.
        if (data != null) {
            // The time stamp inside data wins; otherwise the top-level one is used, otherwise
            // null.
            model.timestamp = data.optString("timestamp", root.optString("timestamp", null));
            // Both checks are needed: optInt reads a boolean true as 0, and optBoolean reads a
            // number 1 as false. So 1 and true give true, while 0, false or a missing key give
            // false.
            model.hasMore = data.optInt("has_more", 0) == 1 || data.optBoolean("has_more", false);
            JSONObject policy = data.optJSONObject("policy");
            if (policy != null) {
                model.feedPolicyModel = new FeedPolicyModel(channelId, policy);
            }
            JSONObject conf = data.optJSONObject("conf");
            if (conf != null) {
                model.feedConfModel = FeedConfModel.parse(conf);
            }
            JSONArray items = data.optJSONArray(mItemsKey);
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    // Entries that are not JSON objects are skipped.
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    FeedBaseModel feed = FeedBaseModel.getFactory().normalBaseModelFrom(item);
                    // channelId is set before validation, so the check sees the row with its
                    // channel.
                    feed.runtimeStatus.channelId = channelId;
                    // Invalid rows are logged with their id and layout and then dropped; the
                    // remaining rows keep their order.
                    if (FeedBaseModel.checkValidate(feed).isOk()) {
                        model.feedBaseModelList.add(feed);
                    } else {
                        LogEx.w(TAG, "dropped item " + feed.id + " of layout " + feed.layout);
                    }
                }
            }
        }
        // Set at the end, also when errno is non-zero or data is absent.
        model.parseEndTimeStamp = System.currentTimeMillis();
        return model;
    }
}
