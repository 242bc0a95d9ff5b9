// Stand-in for the update SDK's AbstractCommandListener: reports the local version of an action and
// applies the data pushed for it.
package com.baidu.searchbox.net.update.v2;

import android.content.Context;

import com.baidu.searchbox.net.update.CommandPostData;

import org.json.JSONException;

public abstract class AbstractCommandListener<T> {
    public abstract String getLocalVersion(Context context, String module, String action);

    public abstract void addPostData(Context context, String module, String action, CommandPostData postData)
            throws JSONException;

    public abstract boolean executeCommand(Context context, String module, String action, ActionData<T> actionData);
}
