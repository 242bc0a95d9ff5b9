/*
 * Persists the interest settings from a feed response's configuration as a small JSON string in
 * preferences, and reads them back to decide whether the interest entry should be shown.
 * processInterestInFeedConf stores or clears the value. getInterestConfig and isShowInterestDoor
 * parse the stored string on every call, so no copy is cached in memory.
 */
package com.baidu.searchbox.feed.controller;

import android.text.TextUtils;

import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.model.FeedConfModel;
import com.baidu.searchbox.feed.model.FeedFlowModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedInterestConf {

    private static final String TAG = "FeedInterestConf";
    private static final String KEY_FEEDCONF_INTEREST = "key_feedconf_interest";

    /**
     * Returns null when nothing is stored or the stored string is not valid JSON; missing fields
     * read back as empty strings.
     */
    public static FeedConfModel.InterestModel getInterestConfig() {
        String interestJson = FeedPreferenceUtils.getString(KEY_FEEDCONF_INTEREST, "");
        FeedConfModel.InterestModel result = null;
        if (TextUtils.isEmpty(interestJson)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(interestJson);
            result = new FeedConfModel.InterestModel();
            result.status = json.optString("status");
            result.text = json.optString("text");
            result.scheme = json.optString("scheme");
        } catch (Exception e) {
            e.getMessage();
            result = null;
        }
        return result;
    }

    public static boolean isShowInterestDoor() {
        FeedConfModel.InterestModel interestModel = FeedInterestConf.getInterestConfig();
        // A missing status reads as "", which is not "0", so only an explicit "0" hides the entry
        // when text and scheme are present.
        return interestModel != null && !"0".equals(interestModel.status) && !TextUtils.isEmpty(interestModel.text) && !TextUtils.isEmpty(interestModel.scheme);
    }

    @DebugTrace
    public static void processInterestInFeedConf(FeedFlowModel model) {
        // A response without a configuration leaves the stored value untouched, whereas a
        // configuration without an interest model removes it in saveInterestPage.
        if (model == null || model.feedConfModel == null) {
            return;
        }
        saveInterestPage(model.feedConfModel.interestModel);
    }

    private static void saveInterestPage(FeedConfModel.InterestModel interestModel) {
        if(interestModel == null) {
            FeedPreferenceUtils.removeKey(KEY_FEEDCONF_INTEREST);
            return;
        }
        JSONObject interestJson = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null field is left out and
            // reads back as an empty string.
            interestJson.put("status", interestModel.status);
            interestJson.put("text", interestModel.text);
            interestJson.put("scheme", interestModel.scheme);
        } catch (JSONException e) {
            e.getMessage();
        }
        FeedPreferenceUtils.putString(KEY_FEEDCONF_INTEREST, interestJson.toString());
    }
}
