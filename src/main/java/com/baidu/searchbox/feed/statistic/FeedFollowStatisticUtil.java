/*
 * Builds one JSON payload per batch-follow interaction and sends it through
 * FeedUBCWrapper.ubcOnEvent under the event id in UBC_ID_FEED_BATCH_FOLLOW. Each method fills the
 * common from, page and type keys, adds value and/or source keys, and nests category data under
 * "ext". Any exception while building or sending is caught and only printed, so callers never see
 * a failure and that event is simply not sent.
 */
package com.baidu.searchbox.feed.statistic;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedFollowStatisticUtil {
    public static final String FROM_FOLLOW = "follow";
    private static final String KEY_EXT_CATEGORY_ID = "category_id";
    private static final String KEY_EXT_CATEGORY_IDS = "category_ids";
    public static final String PAGE_BATCHCARD_DETAIL = "batchcard_detail";
    public static final String PAGE_BATCHCARD_EMPTY = "batchcard_empty";
    public static final String PAGE_FEED_BATCHCARD = "feed_batchcard";
    public static final String TYPE_CLK_AVATAR = "clk_avatar";
    public static final String TYPE_CLK_CLOSE = "clk_close";
    public static final String TYPE_CLK_DISCOVERY = "clk_discovery";
    public static final String TYPE_CLK_FOLLOW = "clk_follow";
    public static final String TYPE_SHOW = "show";
    /**
     * The one event id shared by every reporting method here.
     */
    private static final String UBC_ID_FEED_BATCH_FOLLOW = "783";
    public static final String VALUE_CHILDCARD = "childcard";
    public static final String VALUE_EMPTY = "empty";
    public static final String VALUE_FOLLOWED = "followed";

    public static void avatarClick(String from, String page, String type, String value, String source, String parentCategoryId, String subCategoryId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            // value and source are optional here: a null or empty string leaves the key out
            // entirely.
            if (!TextUtils.isEmpty(value)) {
                obj.put("value", value);
            }
            if (!TextUtils.isEmpty(source)) {
                obj.put("source", source);
            }
            // The two ids are joined with an underscore, so parent "12" and sub "34" give "12_34".
            // A null part becomes the text "null" through string concatenation.
            String contentCategoryId = parentCategoryId + "_" + subCategoryId;
            JSONObject extJson = new JSONObject();
            extJson.put("category_id", contentCategoryId);
            // extJson is never null at this point, so "ext" is always present.
            obj.putOpt("ext", extJson);
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void batchFollowFindClick(String from, String page, String type, String value, String category) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            // Unlike avatarClick and batchFollowShow, value is put here without an empty check.
            obj.put("value", value);
            JSONObject extJson = new JSONObject();
            extJson.put("category", category);
            obj.putOpt("ext", extJson);
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same payload shape as batchFollowMoreFindMoreClick, so for equal
     * arguments the two send identical events; only the caller's type string tells them apart.
     */
    public static void batchFollowMoreCloseClick(String from, String page, String type, String source, String category) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            obj.put("source", source);
            JSONObject extJson = new JSONObject();
            extJson.put("category", category);
            obj.putOpt("ext", extJson);
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void batchFollowMoreFindMoreClick(String from, String page, String type, String source, String category) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            obj.put("source", source);
            JSONObject extJson = new JSONObject();
            extJson.put("category", category);
            obj.putOpt("ext", extJson);
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void batchFollowMoreFollowClick(String from, String page, String type, String source, List<String> categoryIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            obj.put("source", source);
            // A null list leaves out "ext" altogether, while an empty list still sends "ext" with
            // an empty category_ids array. Ids are copied in list order.
            if (categoryIds != null) {
                JSONArray arrCategoryId = new JSONArray();
                for (String id : categoryIds) {
                    arrCategoryId.put(id);
                }
                JSONObject extJson = new JSONObject();
                extJson.put("category_ids", arrCategoryId);
                obj.putOpt("ext", extJson);
            }
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the optional value and source handling of avatarClick with the category_ids array
     * of batchFollowMoreFollowClick.
     */
    public static void batchFollowShow(String from, String page, String type, String value, String source, List<String> categoryIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
            obj.put("page", page);
            obj.put("type", type);
            if (!TextUtils.isEmpty(value)) {
                obj.put("value", value);
            }
            if (!TextUtils.isEmpty(source)) {
                obj.put("source", source);
            }
            if (categoryIds != null) {
                JSONArray arrCategoryId = new JSONArray();
                for (String id : categoryIds) {
                    arrCategoryId.put(id);
                }
                JSONObject extJson = new JSONObject();
                extJson.put("category_ids", arrCategoryId);
                obj.putOpt("ext", extJson);
            }
            FeedUBCWrapper.ubcOnEvent(UBC_ID_FEED_BATCH_FOLLOW, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
