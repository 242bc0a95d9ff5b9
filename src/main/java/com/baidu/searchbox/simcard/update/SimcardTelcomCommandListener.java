/*
 * Handles a cloud command that switches a telecom benefit on or off. The local version is kept in
 * preferences under a key equal to the action name. addPostData reports that version to the
 * server, and executeCommand compares it with each incoming command's version. A command whose
 * version differs overwrites the stored version and saves its auth flag as a boolean switch.
 */
package com.baidu.searchbox.simcard.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.SimcardRuntime;
import com.baidu.searchbox.net.update.CommandPostData;
import com.baidu.searchbox.net.update.v2.AbstractCommandListener;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import org.json.JSONException;

/**
 * 云端指令更新电信权益，并且通过接口，监听云端指令
 */
@UpdateAction(module = "free_simcard", action = "telcom_simcard")
public class SimcardTelcomCommandListener extends AbstractCommandListener<SimcardTelcomModel> {
    private static final String TAG = "SimcardTelcomCommandListener";
    private static final Boolean DEBUG = SimcardRuntime.GLOBAL_DEBUG;
    public static final String PRESET_TELCOM_SIMCARD_ACTION = "telcom_simcard";
    public static final String KEY_TELECOM_PREF = "key_telecom_switch";
    /**
     * The same string is the preference key for the stored version and the key in the posted
     * version map.
     */
    public static final String PRESET_TELCOM_SIMCARD_POST_VERSION = "telcom_simcard";
    /**
     * Returned until some command has stored a version, so a first command whose version is "0" is
     * treated as already applied.
     */
    public static final String DEFAULT_VERSON = "0";

    @Override
    public String getLocalVersion(Context context, String module, String action) {
        // All three parameters are ignored, so there is one version for this listener regardless
        // of module or action.
        return PreferenceUtils.getString(PRESET_TELCOM_SIMCARD_POST_VERSION, DEFAULT_VERSON);
    }

    @Override
    public void addPostData(Context context, String module, String action, CommandPostData data) throws JSONException {
        String version = getLocalVersion(context, module, action);
        // Without a version map to write into, nothing is posted and no error is raised.
        if (data != null && data.getVersion() != null) {
            data.getVersion().put(PRESET_TELCOM_SIMCARD_POST_VERSION, version);
        }
    }

    @Override
    public boolean executeCommand(Context context, String module, String action, ActionData<SimcardTelcomModel> actionData) {

        if (actionData != null && actionData.data != null && TextUtils.equals(action, PRESET_TELCOM_SIMCARD_ACTION)) {
            if (DEBUG) {
                Log.i(TAG, "executeCommand: " + actionData.data.toString());
            }
            String version = getLocalVersion(context, module, action);
            // A matching version means nothing new, so the method returns false and leaves both
            // preferences untouched.
            if (TextUtils.equals(actionData.version, version)) {
                return false;
            }
            // The version is stored before the switch; auth "1" stores true, and any other value,
            // including null, stores false.
            PreferenceUtils.setString(PRESET_TELCOM_SIMCARD_POST_VERSION, actionData.version);
            PreferenceUtils.setBoolean(KEY_TELECOM_PREF, TextUtils.equals(actionData.data.auth, "1") ? true : false);
        } else {
            return false;
        }
        return true;
    }
}
