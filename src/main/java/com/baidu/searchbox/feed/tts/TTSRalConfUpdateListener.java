/*
 * Handles the feed module's "kanting_conf" update command in two steps. Outgoing requests carry
 * the stored config version. A response whose version differs from the stored one is applied: its
 * version, a bubble-guide duration and a filtered list of start/end time slots are written to feed
 * preferences, and then the scene guide manager refreshes its guide times. getLocalVersion is the
 * single read of the stored version, and both steps use it.
 */
package com.baidu.searchbox.feed.tts;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.feed.util.TTSSceneGuideManager;
import com.baidu.searchbox.net.update.CommandPostData;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.net.update.v2.JSONObjectCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UpdateAction(action = "kanting_conf", module = "feed")
public class TTSRalConfUpdateListener extends JSONObjectCommandListener {

    /**
     * Preference key holding the last applied config version, which is compared against each
     * incoming version.
     */
    private static final String KEY_KANGTING_CONF_VERSION = "kanting_conf_v";
    public static final String KEY_KANGTING_CONF_ACTION = "kanting_conf";

    private static final String TTS_NEW_GUIDE_UPDATE_TIME = "tts_new_guide_update_time";

    private static final String KEY_DURATION = "duration";
    private static final String KEY_SLOT = "slot";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";

    @Override
    public String getLocalVersion(Context context, String module, String action) {
        // Returns "0" while nothing has been stored, so the first request reports version "0".
        return FeedPreferenceUtils.getString(KEY_KANGTING_CONF_VERSION, "0");
    }

    @Override
    public void addPostData(Context context, String module, String action, CommandPostData postData) throws JSONException {
        // Without post data or its version object there is nowhere to report the version, so
        // nothing is added.
        if (postData != null && postData.getVersion() != null) {
            String localVersion = getLocalVersion(context, module, action);
            postData.getVersion().put(KEY_KANGTING_CONF_ACTION, localVersion);
        }
    }

    @Override
    public boolean executeCommand(Context context, String module, String action, ActionData<JSONObject> actionData) {
        if(actionData == null || actionData.data == null ||
                !TextUtils.equals(action, KEY_KANGTING_CONF_ACTION)){
            return false;
        }
        String currentLocalVersion = getLocalVersion(context, null, null);
        // An unchanged version means the config was already applied, so preferences are left
        // untouched and false is returned.
        if(TextUtils.equals(actionData.version, currentLocalVersion)) {
            return false;
        }

        // The version is saved before the payload is parsed, so the same version is skipped next
        // time even if its slots turn out to be empty or invalid.
        FeedPreferenceUtils.putString(KEY_KANGTING_CONF_VERSION, actionData.version);
        JSONObject object = actionData.data;
        // 8 is the fallback both when the key is absent and as the conversion default.
        int duration = FeedUtil.convertStringToIntSafe(object.optString(KEY_DURATION, "8"), 8);
        JSONArray timeArray = getTimeFromUpdate(object.optJSONArray(KEY_SLOT));
        FeedPreferenceUtils.putInt("tts_bubble_guide_by_time", duration);
        // When no slot survives filtering, the previously stored slot string is kept rather than
        // cleared.
        if(timeArray != null && timeArray.length() > 0) {
            FeedPreferenceUtils.putString(TTS_NEW_GUIDE_UPDATE_TIME, timeArray.toString());
        }
        // Runs after the preferences are written, so the manager reads the new duration and slots.
        TTSSceneGuideManager.getInstance().updateSceneGuideTime();
        return true;
    }

    /**
     * Converts string start/end pairs to ints and keeps a pair only when start is strictly less
     * than end. For example {"start":"7","end":"9"} becomes {"start":7,"end":9}, while 9/7 or 8/8
     * is dropped. Non-object entries are skipped. A null input returns null, and an empty one
     * returns an empty array.
     */
    private JSONArray getTimeFromUpdate(JSONArray arrays) {
        if(arrays != null) {
            JSONArray resultArray = new JSONArray();
            for (int i = 0; i < arrays.length(); i++) {
                try {
                    JSONObject object = arrays.optJSONObject(i);
                    if (object != null) {
                        String start = object.optString(KEY_START);
                        String end = object.optString(KEY_END);
                        int startInt = FeedUtil.convertStringToIntSafe(start);
                        int endInt = FeedUtil.convertStringToIntSafe(end);
                        if(startInt < endInt) {
                            JSONObject timeResult = new JSONObject();
                            timeResult.put(KEY_START, startInt);
                            timeResult.put(KEY_END, endInt);
                            resultArray.put(timeResult);
                        }
                    }
                } catch (JSONException e) {
                    // A put failure only loses that one slot, and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }
            return resultArray;
        }
        return null;
    }

}
