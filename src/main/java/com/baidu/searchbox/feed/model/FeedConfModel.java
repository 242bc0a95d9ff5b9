/*
 * Reads a feed configuration JSON into an object with public fields: a data signature, a load-more
 * limit, refresh tips, an optional interest entry and a refresh title. parse returns null when the
 * input, its "data" object or its "refresh_title" object is missing. getDefaultData builds a model
 * without any JSON, using a string resource for the title text and the default limit. checkData
 * accepts a model only when its refresh title has a non-empty type and text.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

import org.json.JSONObject;

public class FeedConfModel {
    public int upSlideLimitNum;
    /**
     * Default for upSlideLimitNum (600 in decimal). parse also uses it when the value is missing
     * or not positive.
     */
    private static final int LIMIT_NUMBER_OF_LOAD_MORE_DEFAULT = 0x258;
    public static final String TEXT_PLUS = "1";
    public static final String TEXT_COVER = "0";
    public String refreshTips;
    // interest info
    public InterestModel interestModel;

    public String dataSign;

    // refresh model
    public RefreshTitleModel refreshTitleModel;

    // up slide gather refresh model
    public static class UpSlideRefreshLineModel {
        public int upSlideCount;
        public int clickCount;
        public String refreshText;

        /**
         * A zero count fails the check, as does empty text, so all three fields must be set.
         */
        public boolean isValid() {
            return upSlideCount > 0 && clickCount > 0 && !TextUtils.isEmpty(refreshText);
        }
    }

    public static class InterestModel {
        public static final String STATUS_OPEN = "1";
        public static final String STATUS_CLOSE = "0";
        public String status;
        public String text;
        public String scheme;
    }

    public static class RefreshTitleModel {
        public String type; // 0: cover  1: update plus
        public String text; // content

        public boolean isValid() {
            return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(text);
        }
    }

    /**
     * Returns false for a null model, a null title, or a title whose type or text is empty.
     */
    public static boolean checkData(FeedConfModel data) {
        if (data != null && data.refreshTitleModel != null && data.refreshTitleModel.isValid()) {
            return true;
        } else {
            return false;
        }
    }


    public static FeedConfModel getDefaultData() {
        FeedConfModel confModel = new FeedConfModel();
        confModel.refreshTitleModel = new RefreshTitleModel();
        confModel.dataSign = "";
        confModel.refreshTitleModel.type = TEXT_PLUS;
        // Needs the application context from FeedRuntime, because the text comes from a resource
        // rather than from JSON.
        confModel.refreshTitleModel.text = FeedRuntime.getAppContext().getResources().getString(R.string.feed_time_line_default);
        confModel.upSlideLimitNum = LIMIT_NUMBER_OF_LOAD_MORE_DEFAULT;
        return confModel;
    }

    public static FeedConfModel parse(JSONObject confJson) {
        if (confJson == null) {
            return null;
        }

        FeedConfModel confModel = new FeedConfModel();
        // The signature is read from the outer object, not from "data", and it is discarded if
        // either later null return is taken.
        confModel.dataSign = confJson.optString("data_sign", "");
        confModel.refreshTitleModel = new RefreshTitleModel();
        JSONObject dataJson = confJson.optJSONObject("data");
        if (dataJson == null) {
            return null;
        }
        confModel.upSlideLimitNum = dataJson.optInt("up_slide_limt_num", LIMIT_NUMBER_OF_LOAD_MORE_DEFAULT);
        // For example, a value of 0 or -5 becomes 600, so the stored limit is always positive.
        if (confModel.upSlideLimitNum <= 0) {
            confModel.upSlideLimitNum = LIMIT_NUMBER_OF_LOAD_MORE_DEFAULT;
        }
        // With no fallback given, optString yields an empty string when the key is absent.
        confModel.refreshTips = dataJson.optString("refresh_tips");

        // interest info
        JSONObject interestJson = dataJson.optJSONObject("interest_fb_page");
        // interestModel stays null when the object is absent, so readers must null-check it.
        if (interestJson != null) {
            confModel.interestModel = new InterestModel();
            confModel.interestModel.status = interestJson.optString("status");
            confModel.interestModel.text = interestJson.optString("text");
            confModel.interestModel.scheme = interestJson.optString("scheme");
        }

        JSONObject refreshTitleJson = dataJson.optJSONObject("refresh_title");
        // A refresh title is mandatory. Without one, the whole configuration is rejected, even
        // though the other fields were already parsed.
        if (refreshTitleJson == null) {
            return null;
        }
        String standard = FeedRuntime.getAppContext().getResources().getString(R.string.feed_time_line_default);
        // The fallbacks apply only when a key is absent. An empty string in the JSON is kept, so
        // checkData can still reject the result.
        confModel.refreshTitleModel.type = refreshTitleJson.optString("type", TEXT_PLUS);
        confModel.refreshTitleModel.text = refreshTitleJson.optString("text", standard);
        return confModel;
    }
}
