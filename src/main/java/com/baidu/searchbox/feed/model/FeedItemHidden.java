/*
 * Adds two fields, a loaded-once flag and a tab id, to the base feed item's JSON conversion, and
 * reports every item as valid. toJson and toModel use the same keys, "has_loaded_once" and
 * "tab_id", so a round trip keeps both fields.
 */
package com.baidu.searchbox.feed.model;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.parser.ValidationResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemHidden extends FeedItemData {

    public boolean hasLoadedOnce = false;
    public String tabId;

    @Override
    @NonNull
    public ValidationResult isValidate(@NonNull FeedBaseModel model) {
        return ValidationResult.ok();
    }

    @Override
    public JSONObject toJson() {
        JSONObject photoJson = super.parse2Json();
        // If the base conversion gives null, neither field is added and null is returned.
        if (photoJson != null) {
            try {
                photoJson.put("has_loaded_once", hasLoadedOnce);
                photoJson.put("tab_id", tabId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return photoJson;
    }
    @Override
    public FeedItemData toModel(JSONObject photoJson) {
        if(null == photoJson) return null;
        super.parse2Model(photoJson, this);
        // A missing key gives false here, and an empty string for tab_id below.
        hasLoadedOnce = photoJson.optBoolean("has_loaded_once");
        tabId = photoJson.optString("tab_id");
        return this;
    }

}
