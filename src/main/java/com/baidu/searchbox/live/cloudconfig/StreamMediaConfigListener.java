/*
 * Cloud control asks getLocalVersion and addPostData to report the stored version under the action
 * name. When an answer comes, executeCommand ignores it if its data is missing or its version
 * equals the stored one. Otherwise the data goes to StreamMediaConfig, and only after that is the
 * new version stored. So if parsing throws, the old version remains and the same answer is
 * accepted on the next round.
 */
package com.baidu.searchbox.live.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.live.utils.sp.SharedPrefHelper;
import com.baidu.searchbox.net.update.CommandPostData;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.net.update.v2.JSONObjectCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live room's cloud config as the host's cloud control hands it on: the answer ({"config": {...},
 * "switch": {...}}) goes to the room's StreamMediaConfig, which keeps it for later starts.
 */
@UpdateAction(module = "live", action = StreamMediaConfigListener.ACTION)
public class StreamMediaConfigListener extends JSONObjectCommandListener {
    static final String ACTION = "stream_media_config";
    /**
     * Stored apart from the config and empty until the first answer is accepted, so the first
     * request reports an empty version.
     */
    private static final String KEY_VERSION = "cloud_config_version";

    @Override
    public String getLocalVersion(Context context, String module, String action) {
        return SharedPrefHelper.getInstance().getString(KEY_VERSION, "");
    }

    @Override
    public void addPostData(Context context, String module, String action, CommandPostData data) throws JSONException {
        // Nothing is added when the post data or its version object is missing.
        if (data != null && data.getVersion() != null) {
            data.getVersion().put(ACTION, getLocalVersion(context, module, action));
        }
    }

    @Override
    public boolean executeCommand(Context context, String module, String action, ActionData<JSONObject> actionData) {
        // Returns false when nothing is applied. TextUtils.equals treats two nulls as equal, so
        // only an actual change in version lets the data through.
        if (actionData == null || actionData.data == null || TextUtils.equals(actionData.version, getLocalVersion(context, module, action))) {
            return false;
        }
        StreamMediaConfig.INSTANCE.parserJson(actionData.data);
        // Written after parsing returns, so a stored version always follows config that
        // StreamMediaConfig accepted.
        SharedPrefHelper.getInstance().putString(KEY_VERSION, actionData.version);
        return true;
    }
}
