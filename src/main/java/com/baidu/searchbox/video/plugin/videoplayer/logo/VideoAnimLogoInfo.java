/*
 * Holds the animated logo settings that parseContent reads from a server JSON string, plus a
 * version string passed in alongside it. parseContent is the only code that sets the fields other
 * than the local path. After that the object is read-only, except that setLocalPatch records where
 * the animation's files were unpacked.
 */
package com.baidu.searchbox.video.plugin.videoplayer.logo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The animated logo's settings as the server sends them: whether it shows, how often, its
 * animation's URL and its size and place over the player (dp).
 */
public class VideoAnimLogoInfo {
    private String mVersion;
    private boolean mTotalSwitch;
    private int mMaxNumPerDay;
    private float mPercentOfShow;
    private String mLottieUrl;
    private int mWidth;
    private int mHeight;
    private int mMarginTop;
    private int mMarginRight;
    private String mLocalPatch;

    /** Null when the data is empty or isn't JSON. */
    public static VideoAnimLogoInfo parseContent(String json, String version) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        VideoAnimLogoInfo info = new VideoAnimLogoInfo();
        info.mVersion = version;
        // Only the integer 1 turns the switch on; a missing key, 0 or any other number leaves it
        // off.
        info.mTotalSwitch = obj.optInt("switch", 0) == 1;
        info.mMaxNumPerDay = obj.optInt("max_num", 0);
        // Missing keys fall back to 0 for the count, percent, size and margins, and to an empty
        // string for lottie_url through optString.
        info.mPercentOfShow = (float) obj.optDouble("percent", 0);
        info.mLottieUrl = obj.optString("lottie_url");
        info.mWidth = obj.optInt("width");
        info.mHeight = obj.optInt("height");
        info.mMarginTop = obj.optInt("margin_top");
        info.mMarginRight = obj.optInt("margin_right");
        return info;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isTotalSwitch() {
        return mTotalSwitch;
    }

    public int getMaxNumPerDay() {
        return mMaxNumPerDay;
    }

    public float getPercentOfShow() {
        return mPercentOfShow;
    }

    public String getLottieUrl() {
        return mLottieUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    /** Where the animation's files were unpacked. */
    public String getLocalPatch() {
        return mLocalPatch;
    }

    public void setLocalPatch(String localPatch) {
        mLocalPatch = localPatch;
    }
}
