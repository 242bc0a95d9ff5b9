/*
 * Parses a channel business payload that carries an interest tab entry and a batch-follow window,
 * and writes the interest tab back to JSON. parseFromJson builds each part with its own parser and
 * also keeps a base model built from the same batch-follow object. It returns the whole model only
 * when at least one part passes its checkValid test. Each nested parser returns null for a missing
 * object. The window parser also returns null when its data, items or follow block is absent.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.utils.FeedModelFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道相关业务model，承接兴趣tab 数据和批量关注 window;
 */
public class FeedBusinessModel {
    /**
     * Key of the interest tab object, used both when parsing and when writing JSON.
     */
    private static final String KEY_INTEREST_TAB_INFO = "interest_tab_info";
    /**
     * Key of the batch-follow object; it feeds both the window parser and the base model.
     */
    private static final String KEY_FEED_BATCH_FOLLOW = "feed_batchfollow";


    //兴趣tab 数据
    public InterestTabInfo interestTabInfo;
    //feed 批量关注 window数据
    public FeedBatchFollowWindow feedBatchFollowWindow;

    //批量关注数据的原始model
    public FeedBaseModel feedBatchFollowBaseModel;

    //批量关注 window 中的items 数据
    public static class FeedBatchFollowItemData {
        public String mThirdId;
        public String mType;
        public String mAvatar;
        public String mName;
        public String mDesc;
        public String mLastState;
        public String mVUrl;
        /**
         * Set from is_checked, and true only when that field is exactly 1.
         */
        public boolean isChecked;

        /**
         * Missing keys become empty strings through optString, so the string fields are non-null
         * after parsing.
         */
        public static FeedBatchFollowItemData parseFromJson(JSONObject jsonItemData) {
            if (jsonItemData == null) {
                return null;
            }

            FeedBatchFollowItemData followItemData = new FeedBatchFollowItemData();
            followItemData.mThirdId = jsonItemData.optString("third_id");
            followItemData.mType = jsonItemData.optString("type");
            followItemData.mAvatar = jsonItemData.optString("avatar");
            followItemData.mName = jsonItemData.optString("name");
            followItemData.mDesc = jsonItemData.optString("desc");
            followItemData.mLastState = jsonItemData.optString("last_state");
            followItemData.mVUrl = jsonItemData.optString("v_url");
            followItemData.isChecked = TextUtils.equals("1",
                    jsonItemData.optString("is_checked"));

            return followItemData;
        }
    }

    public static class FeedBatchFollowWindow {
        public String mId;
        public String mLayout;
        public String mCardId;
        public String mTitle;
        public List<FeedBatchFollowItemData> mStarList;
        public String mBatchButtonText;
        public String mBatchButtonScheme;

        /**
         * Requires id, title and button text to be non-empty. Layout, card id and the item list
         * are not checked.
         */
        public static boolean checkValid(FeedBatchFollowWindow batchFollowWindow) {
            if (batchFollowWindow == null) {
                return false;
            }

            return !TextUtils.isEmpty(batchFollowWindow.mId) &&
                    !TextUtils.isEmpty(batchFollowWindow.mTitle) &&
                    !TextUtils.isEmpty(batchFollowWindow.mBatchButtonText);
        }

        public static FeedBatchFollowWindow parseFromJson(JSONObject jsonFollowWindow) {
            if (jsonFollowWindow == null) {
                return null;
            }

            FeedBatchFollowWindow batchFollowWindow = new FeedBatchFollowWindow();
            batchFollowWindow.mId = jsonFollowWindow.optString("id");
            batchFollowWindow.mLayout = jsonFollowWindow.optString("layout");
            batchFollowWindow.mCardId = jsonFollowWindow.optString("card_id");

            // From here on, a missing data object, items array or follow object discards the
            // partly built window and returns null.
            JSONObject dataObject = jsonFollowWindow.optJSONObject("data");
            if (dataObject == null) {
                return null;
            }

            batchFollowWindow.mTitle = dataObject.optString("title");

            JSONArray itemArray = dataObject.optJSONArray("items");
            if (itemArray == null) {
                return null;
            }

            int itemLength = itemArray.length();
            batchFollowWindow.mStarList = new ArrayList<>();
            // Items keep their array order, and an entry that is not an object is added as null.
            for (int i = 0; i < itemLength; i++) {
                JSONObject itemObject = itemArray.optJSONObject(i);
                FeedBatchFollowItemData followItemData = FeedBatchFollowItemData.parseFromJson(itemObject);
                batchFollowWindow.mStarList.add(followItemData);
            }

            JSONObject functionObject = dataObject.optJSONObject("follow");
            if (functionObject == null) {
                return null;
            }
            batchFollowWindow.mBatchButtonText = functionObject.optString("text");
            // Button text and scheme come from the follow object's text and cmd keys.
            batchFollowWindow.mBatchButtonScheme = functionObject.optString("cmd");
            return batchFollowWindow;
        }
    }

    public static class InterestTabInfo {
        public String title;
        public String subtitle;
        public String cmd;
        public String tabId;

        /**
         * All four fields must be non-empty for the tab to count.
         */
        public static boolean checkValid(InterestTabInfo tabInfo) {
            if (tabInfo == null) {
                return false;
            }

            return !TextUtils.isEmpty(tabInfo.cmd) &&
                    !TextUtils.isEmpty(tabInfo.title) &&
                    !TextUtils.isEmpty(tabInfo.tabId) &&
                    !TextUtils.isEmpty(tabInfo.subtitle);
        }

        public static InterestTabInfo parseFromJson(JSONObject jsonTabInfo) {
            if (jsonTabInfo == null) {
                return null;
            }

            InterestTabInfo tabInfo = new InterestTabInfo();
            tabInfo.title = jsonTabInfo.optString("title");
            tabInfo.subtitle = jsonTabInfo.optString("subtitle");
            tabInfo.cmd = jsonTabInfo.optString("cmd");
            // The id comes from the tabid key, the same key toJson writes.
            tabInfo.tabId = jsonTabInfo.optString("tabid");

            return tabInfo;
        }

        /**
         * Mirrors parseFromJson key for key, so the result parses back. A failed put returns the
         * object with the keys written so far.
         */
        public static JSONObject toJson(InterestTabInfo tabInfo) {
            if (tabInfo == null) {
                return null;
            }

            JSONObject tabObject = new JSONObject();
            try {
                tabObject.put("title", tabInfo.title);
                tabObject.put("subtitle", tabInfo.subtitle);
                tabObject.put("cmd", tabInfo.cmd);
                tabObject.put("tabid", tabInfo.tabId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return tabObject;
        }
    }

    /**
     * Returns null for a null object or when neither part is valid. When only one part is valid,
     * the other field may still hold an invalid or null object.
     */
    public static FeedBusinessModel parseFromJson(JSONObject topDateBarJSONObject) {
        if (topDateBarJSONObject != null) {
            FeedBusinessModel model = new FeedBusinessModel();
            JSONObject dataBarInfoObject = topDateBarJSONObject.optJSONObject(KEY_INTEREST_TAB_INFO);
            JSONObject feedBatchJSONObject = topDateBarJSONObject.optJSONObject(KEY_FEED_BATCH_FOLLOW);

            // The base model is built from the batch-follow object whether or not the window turns
            // out valid.
            model.feedBatchFollowBaseModel = FeedModelFactory.normalBaseModelFrom(feedBatchJSONObject);

            model.interestTabInfo = InterestTabInfo.parseFromJson(dataBarInfoObject);
            model.feedBatchFollowWindow = FeedBatchFollowWindow.parseFromJson(feedBatchJSONObject);

            // Example: a valid tab with no batch-follow object still yields a model whose window
            // is null.
            if (InterestTabInfo.checkValid(model.interestTabInfo) || FeedBatchFollowWindow.checkValid(model.feedBatchFollowWindow)) {
                return model;
            }
        }

        return null;
    }

    /**
     * Writes the interest tab under its key. When the tab is null, put with a null value leaves
     * the key out, giving an empty object.
     */
    public static JSONObject toJson(FeedBusinessModel feedBusinessModel) {
        if (feedBusinessModel != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INTEREST_TAB_INFO, InterestTabInfo.toJson(feedBusinessModel.interestTabInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        return null;
    }
}
