/*
 * Handles the "video"/"videoautoplay" update command. Outgoing requests carry the locally stored
 * config version. A matching command stores its new version and up to three config strings in
 * FeedPreferenceUtils. The version is stored under the action name itself, and each config string
 * is stored under a key built by getContentPref.
 */
package com.baidu.searchbox.feed.video.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.net.update.CommandPostData;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.net.update.v2.JSONObjectCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收视频自动播放相关配置的更新命令并存入偏好设置
 */
@UpdateAction(module = "video", action = "videoautoplay")
public class VideoAutoPlayListener extends JSONObjectCommandListener {

    /**
     * Used both as the action name to match and as the preference key that holds the config
     * version.
     */
    public final static String VIDEO_AUTO_PLAY_ACTION = "videoautoplay";

    private static final String TAG = "VideoAutoPlayListener";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Reported as the local version until a command has stored one.
     */
    private static final String DEFAULT_VERSION = "0";

    /**
     * 生成配置内容在偏好设置中的存储键
     */
    public static String getContentPref(String module) {
        // A null or empty module gives a null key. Otherwise the key is the module plus
        // "_content", so "autoPlayNum" becomes "autoPlayNum_content".
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        return module + "_content";
    }

    @Override
    public String getLocalVersion(Context context, String module, String action) {
        return FeedPreferenceUtils.getString(VIDEO_AUTO_PLAY_ACTION, DEFAULT_VERSION);
    }

    @Override
    public void addPostData(Context context, String module, String action, CommandPostData postData) throws JSONException {
        // Nothing is added when postData or its version object is null. Otherwise the stored
        // version is put under the action name.
        if (postData != null && postData.getVersion() != null) {
            if (DEBUG) {
                Log.w(TAG, "post data version : " + getLocalVersion(context, module, action));
            }
            postData.getVersion().put(VIDEO_AUTO_PLAY_ACTION, getLocalVersion(context, module, action));
        }
    }

    @Override
    public boolean executeCommand(Context context, String module, String action, ActionData<JSONObject> actionData) {
        // Returns true for any matching action with non-null data, even if no field below is
        // stored. It returns false when the action differs or the data is missing.
        if (actionData != null && actionData.data != null && TextUtils.equals(action, VIDEO_AUTO_PLAY_ACTION)) {
            // An empty version leaves the stored one unchanged, so the next request reports the
            // old version again.
            if (!TextUtils.isEmpty(actionData.version)) {
                FeedPreferenceUtils.putString(VIDEO_AUTO_PLAY_ACTION, actionData.version);
                if (DEBUG) {
                    Log.w(TAG, "executeCommand data version : " + actionData.version);
                }
            }
            // optString yields "" for an absent key. An absent or empty field therefore keeps its
            // previously stored value instead of clearing it. The same applies to autoPlayNum and
            // previewPlayPolicy below.
            String style = actionData.data.optString("autoPlayStyle");
            if (!TextUtils.isEmpty(style)) {
                FeedPreferenceUtils.putString(getContentPref("autoPlayStyle"), style);
                if (DEBUG) {
                    Log.w(TAG, "autoPlayStyle : " + style);
                }
            }
            String policyContent = actionData.data.optString("autoPlayNum");
            if (!TextUtils.isEmpty(policyContent)) {
                FeedPreferenceUtils.putString(getContentPref("autoPlayNum"), policyContent);
                if (DEBUG) {
                    Log.w(TAG, "policyContent : " + policyContent);
                }
            }
            String previewContent = actionData.data.optString("previewPlayPolicy");
            if (!TextUtils.isEmpty(previewContent)) {
                FeedPreferenceUtils.putString(getContentPref("previewPlayPolicy"), previewContent);
                if (DEBUG) {
                    Log.w(TAG, "previewContent : " + previewContent);
                }
            }
            return true;
        }
        return false;
    }
}
