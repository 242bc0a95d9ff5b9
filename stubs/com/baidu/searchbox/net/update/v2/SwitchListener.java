// Stand-in for the update SDK's SwitchListener: a command listener for an on/off switch. The pushed
// data is "1"/"0" (or true/false); the subclass names the key and stores the value. The last version
// applied is kept per key so the server can tell what the device has.
package com.baidu.searchbox.net.update.v2;

import android.content.Context;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.CommandPostData;

public abstract class SwitchListener extends AbstractCommandListener<String> {
    private static final String VERSION_PREFIX = "switch_version_";

    public abstract String getKey(String module, String action);

    public abstract boolean handleData(Context context, String module, String action, String key, boolean value);

    @Override
    public String getLocalVersion(Context context, String module, String action) {
        return PreferenceUtils.getString(VERSION_PREFIX + getKey(module, action), "0");
    }

    @Override
    public void addPostData(Context context, String module, String action, CommandPostData postData) {
    }

    @Override
    public boolean executeCommand(Context context, String module, String action, ActionData<String> actionData) {
        if (actionData == null || actionData.data == null) {
            return false;
        }
        String key = getKey(module, action);
        boolean value = "1".equals(actionData.data.trim()) || "true".equalsIgnoreCase(actionData.data.trim());
        if (!handleData(context, module, action, key, value)) {
            return false;
        }
        PreferenceUtils.setString(VERSION_PREFIX + key, actionData.version);
        return true;
    }
}
