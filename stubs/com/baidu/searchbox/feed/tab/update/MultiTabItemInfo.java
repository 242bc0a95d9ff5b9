// Stand-in for the feed SDK's tab info (com.baidu.searchbox.feed.tab.update): one channel tab of the feed: id, title,
// its page (web url, native view or React Native bundle), flags, colours, "new"/"hot" mark and new-tip window, with its
// JSON form.
package com.baidu.searchbox.feed.tab.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one tab in public fields: parseFromJson fills them and toJson writes them back under the
 * same keys. With null, parseFromJson leaves the object as it was. The flags go as "1"/"0".
 * can_delete and can_degrade stay true unless the key is "0", so a missing key keeps both allowed.
 * is_new_tip and can_tts hold only for "1".
 */
public class MultiTabItemInfo {
    public static final String TYPE_CITY = "city";
    public static final String TYPE_LOCATION_CITY = "location_city";

    public String mId;
    public String mTitle;
    public String mUrl;
    public String mNativeView;
    public String mBundleId;
    public String mModuleName;
    public String mBundleVersion;
    public String mType;
    public boolean isNewTip;
    public long mNewTipStartTime;
    public long mNewTipEndTime;
    public boolean canDelete = true;
    public boolean canDegrade = true;
    public boolean canTTS;
    /** Whether the tab's title has been seen on screen (its show is logged once). */
    public boolean isShow;
    /** Whether the tab's page is a React-Native page. */
    public boolean isRNTab;
    public String normalColor;
    public String selectColor;
    public String indicatorColor;
    public String bubbleGuideJsonStr;
    public int markType;
    public long markStart;
    public long markEnd;
    public MultiTabItemActInfo mActivity;

    public MultiTabItemInfo() {
    }

    public MultiTabItemInfo(String id, String title) {
        this.mId = id;
        this.mTitle = title;
    }

    public boolean isValidate() {
        return !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mTitle);
    }

    public boolean isCityTab() {
        return TYPE_CITY.equals(mType) || TYPE_LOCATION_CITY.equals(mType);
    }

    public boolean isLocationCityTab() {
        return TYPE_LOCATION_CITY.equals(mType);
    }

    public boolean hasRNInfo() {
        return !TextUtils.isEmpty(mBundleId) && !TextUtils.isEmpty(mModuleName);
    }

    /** A mark (1 "new", 2 "hot") shows while the current time lies in its window (seconds). */
    public boolean isMarkValid() {
        if (markType != 1 && markType != 2) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        // A markEnd of zero or less leaves the window open at its end: with markStart 100 and
        // markEnd 0, any now from 100 on is valid.
        return now >= markStart && (markEnd <= 0 || now <= markEnd);
    }

    public MultiTabItemInfo parseFromJson(JSONObject json) {
        if (json == null) {
            return this;
        }
        mId = json.optString("id");
        mTitle = json.optString("name");
        mUrl = json.optString("url");
        mNativeView = json.optString("na_view");
        mBundleId = json.optString("bundle_id");
        mModuleName = json.optString("module_name");
        mBundleVersion = json.optString("bundle_version");
        mType = json.optString("type");
        isNewTip = "1".equals(json.optString("is_new_tip"));
        mNewTipStartTime = json.optLong("new_tip_start_time");
        mNewTipEndTime = json.optLong("new_tip_end_time");
        canDelete = !"0".equals(json.optString("can_delete"));
        canDegrade = !"0".equals(json.optString("can_degrade"));
        canTTS = "1".equals(json.optString("can_tts"));
        normalColor = json.optString("normal_color");
        selectColor = json.optString("select_color");
        indicatorColor = json.optString("indicator_color");
        bubbleGuideJsonStr = json.optString("bubble");
        markType = json.optInt("mark_type");
        markStart = json.optLong("mark_start");
        markEnd = json.optLong("mark_end");
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            json.put("name", mTitle);
            json.put("url", mUrl);
            json.put("na_view", mNativeView);
            json.put("bundle_id", mBundleId);
            json.put("module_name", mModuleName);
            json.put("bundle_version", mBundleVersion);
            json.put("type", mType);
            json.put("is_new_tip", isNewTip ? "1" : "0");
            json.put("new_tip_start_time", mNewTipStartTime);
            json.put("new_tip_end_time", mNewTipEndTime);
            json.put("can_delete", canDelete ? "1" : "0");
            json.put("can_degrade", canDegrade ? "1" : "0");
            json.put("can_tts", canTTS ? "1" : "0");
            json.put("normal_color", normalColor);
            json.put("select_color", selectColor);
            json.put("indicator_color", indicatorColor);
            json.put("bubble", bubbleGuideJsonStr);
            json.put("mark_type", markType);
            json.put("mark_start", markStart);
            json.put("mark_end", markEnd);
        } catch (JSONException ignored) {
            // keys are fixed strings, so put does not throw
        }
        return json;
    }

    @Override
    public String toString() {
        return "MultiTabItemInfo{" + mId + ", " + mTitle + "}";
    }
}
