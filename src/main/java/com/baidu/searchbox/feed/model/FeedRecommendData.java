/*
 * Holds a feed recommendation entry and its child items, reading them from and writing them back
 * to JSON under the same key names, and checks whether an entry can be shown. fromJson fills the
 * entry and passes the "items" array to RecommendItemData.fromJsonArray, which parses each element
 * with RecommendItemData.fromJson. toJson follows the same path back through toJsonArray.
 * isDataValid accepts an entry that passes either the single-entry check or the multi-item check.
 * The read, display and insert fields and each item's hasShowed flag never go into or come out of
 * JSON, so a round trip loses them.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecommendData {

    public String id;
    public String prefix;
    public String prefixColor;
    public String prefixNightColor;
    public String iconUrl;
    public String content;
    public String contentColor;
    public String contentNightColor;
    public String hint;
    public String hintColor;
    public String hintNightColor;
    public String cmd;
    public String type;
    public String isAfterInsert;
    public List<RecommendItemData> items;
    public boolean isRead;
    public long readTime;
    public boolean isDisplay;
    public long displayTime;

    /**
     * A missing key becomes an empty string through optString, not null. A missing or empty
     * "items" array leaves items null rather than an empty list.
     */
    public static FeedRecommendData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedRecommendData data = new FeedRecommendData();
        data.id = json.optString("id");
        data.prefix = json.optString("prefix");
        data.prefixColor = json.optString("prefix_color");
        data.prefixNightColor = json.optString("prefix_night_color");
        data.iconUrl = json.optString("icon");
        data.content = json.optString("content");
        data.contentColor = json.optString("content_color");
        data.contentNightColor = json.optString("content_night_color");
        data.hint = json.optString("words");
        data.hintColor = json.optString("words_color");
        data.hintNightColor = json.optString("words_night_color");
        data.cmd = json.optString("cmd");
        data.type = json.optString("log_type");
        data.items = RecommendItemData.fromJsonArray(json.optJSONArray("items"));
        return data;
    }

    /**
     * Writes the same keys that fromJson reads. A null field, such as items when the list was null
     * or empty, drops its key, because JSONObject.put with a null value removes the mapping. On
     * JSONException the partly filled object is still returned.
     */
    public static JSONObject toJson(FeedRecommendData data) {
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", data.id);
            json.put("prefix", data.prefix);
            json.put("prefix_color", data.prefixColor);
            json.put("prefix_night_color", data.prefixNightColor);
            json.put("icon", data.iconUrl);
            json.put("content", data.content);
            json.put("content_color", data.contentColor);
            json.put("content_night_color", data.contentNightColor);
            json.put("words", data.hint);
            json.put("words_color", data.hintColor);
            json.put("words_night_color", data.hintNightColor);
            json.put("cmd", data.cmd);
            json.put("log_type", data.type);
            json.put("items", RecommendItemData.toJsonArray(data.items));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isDataValid() {
        // Either check is enough, so an entry with id, content and type set passes even when it
        // has no items.
        return isSingleItemDataValid() || isMultiItemDataValid();
    }

    public boolean isMultiItemDataValid() {
        // The null and size checks must run before itemsContentValid, which iterates items without
        // its own null check. Example: type "t" with item contents "" and "a" is valid, but if
        // every content is empty the entry is invalid.
        return !TextUtils.isEmpty(type) &&
                items != null && items.size() > 0 &&
                itemsContentValid();
    }

    private boolean itemsContentValid() {
        for (RecommendItemData item : items) {
            if (!TextUtils.isEmpty(item.content)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSingleItemDataValid() {
        // Content, type and id must all be non-empty. For example, content "x" and type "t" with
        // id "" returns false.
        return !(TextUtils.isEmpty(content) ||
                TextUtils.isEmpty(type) ||
                TextUtils.isEmpty(id));
    }

    public static class RecommendItemData {
        public String id;
        public String icon;
        public String iconNight;
        public String content;
        public String contentColor;
        public String contentNightColor;
        public String borderColor;
        public String borderNightColor;
        public String backgroundColor;
        public String backgroundNightColor;
        public String cmd;
        public boolean hasShowed;

        public static RecommendItemData fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            RecommendItemData data = new RecommendItemData();
            data.id = json.optString("id");
            data.icon = json.optString("icon");
            data.iconNight = json.optString("icon_night");
            data.content = json.optString("content");
            data.contentColor = json.optString("content_color");
            data.contentNightColor = json.optString("content_night_color");
            data.borderColor = json.optString("border_color");
            data.borderNightColor = json.optString("border_night_color");
            data.backgroundColor = json.optString("background_color");
            data.backgroundNightColor = json.optString("background_night_color");
            data.cmd = json.optString("cmd");
            return data;
        }

        public static List<RecommendItemData> fromJsonArray(JSONArray array) {
            // A null or zero-length array gives null. Elements that are not JSON objects come back
            // null from optJSONObject and are skipped, so an array such as [1, 2] gives an empty
            // list, not null.
            if (array == null || array.length() <= 0) {
                return null;
            }
            List<RecommendItemData> dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                RecommendItemData data = fromJson(array.optJSONObject(i));
                if (data != null) {
                    dataList.add(data);
                }
            }
            return dataList;
        }

        public static JSONObject toJson(RecommendItemData data) {
            if (data == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("id", data.id);
                json.put("icon", data.icon);
                json.put("icon_night", data.iconNight);
                json.put("content", data.content);
                json.put("content_color", data.contentColor);
                json.put("content_night_color", data.contentNightColor);
                json.put("border_color", data.borderColor);
                json.put("border_night_color", data.borderNightColor);
                json.put("background_color", data.backgroundColor);
                json.put("background_night_color", data.backgroundNightColor);
                json.put("cmd", data.cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        public static JSONArray toJsonArray(List<RecommendItemData> list) {
            // Mirrors fromJsonArray: a null or empty list gives null, which makes the parent's put
            // drop the "items" key. Null entries are skipped.
            if (list == null || list.size() <= 0) {
                return null;
            }

            JSONArray array = new JSONArray();
            for (RecommendItemData data : list) {
                JSONObject json = toJson(data);
                if (json != null) {
                    array.put(json);
                }
            }
            return array;
        }
    }
}
