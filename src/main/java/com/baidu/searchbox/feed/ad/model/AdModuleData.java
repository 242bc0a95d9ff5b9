/*
 * Groups the ad parts of a feed item and reads and writes them in the same JSON object as the
 * item. fromJson fills ext, appendInfo, feed and criusExtraInfo from their own keys, and parses
 * feed only for ad items. toJson writes each non-null part back under the same keys.
 */
package com.baidu.searchbox.feed.ad.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.util.LogEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModuleData {

    // Feed实验流广告的扩展字段
    public AdExt ext;

    // 每个个广告item上单独的额外接口附加的扩展字段
    public AdAppendInfo appendInfo;

    // 基础数据
    public FeedAdData feed;

    // Feed流广告数据返回的crius扩展字段，按key保存非空的键值对
    public Map<String, String> criusExtraInfo;

    /**
     * json must be non-null; a part whose key is absent keeps its current value rather than being
     * cleared.
     */
    public void fromJson(JSONObject json, FeedItemData mBuilderData) {

        JSONObject extObject = json.optJSONObject("extra_info");
        if (extObject != null) {
            ext = AdExt.fromJson(extObject);
        }

        JSONObject appendObject = json.optJSONObject("ad_append_info");
        if (appendObject != null) {
            appendInfo = AdAppendInfo.fromJson(appendObject);
        }

        // feed is parsed only when FeedAdUtil.isAdItem accepts the item data; otherwise it stays
        // as it was.
        if (FeedAdUtil.isAdItem(mBuilderData)) {
            feed = FeedAdData.fromJson(json, mBuilderData);
        }

        JSONObject criusObject = json.optJSONObject("crius_extra_info");
        if (criusObject != null) {
            criusExtraInfo = new HashMap<>();

            Iterator<String> iterator = criusObject.keys();
            while (iterator != null && iterator.hasNext()) {
                String key = iterator.next();
                // Entries with an empty key or value are skipped; optString turns non-string
                // values into text, so 3 is stored as "3".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(criusObject.optString(key))) {
                    criusExtraInfo.put(key, criusObject.optString(key));
                }
            }
        }
    }

    /**
     * Writes into the caller's object instead of building a new one.
     */
    public void toJson(JSONObject json, FeedItemData mBuilderData) {

        try {
            if (ext != null) {
                json.put("extra_info", AdExt.toJson(ext));
            }

            if (appendInfo != null) {
                json.put("ad_append_info", AdAppendInfo.toJson(appendInfo));
            }

            // feed is merged into json itself by FeedAdData.addJson rather than nested under its
            // own key.
            if (feed != null) {
                FeedAdData.addJson(feed, json);
            }

            if (criusExtraInfo != null) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> map : criusExtraInfo.entrySet()) {
                    // Repeats the non-empty filter, since the map is public and may have changed
                    // after parsing.
                    if (map != null && !TextUtils.isEmpty(map.getKey()) && !TextUtils.isEmpty(map.getValue())) {
                        object.put(map.getKey(), map.getValue());
                    }
                }
                json.put("crius_extra_info", object);
            }
        } catch (JSONException e) {
            // A JSONException is logged, and any parts after the failing put are not written.
            LogEx.error("AdModuleData", e);
        }
    }
}
