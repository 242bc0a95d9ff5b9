/*
 * Answers every command with the same JSON, whatever the command says. "cyber_libs_ready" is true
 * when InvokerSettings.CYBER_READY is set or CyberPlayerManager reports the core loaded.
 * "cyber_dir" holds InvokerSettings' directory.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import android.content.Context;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the player's "libs" commands: whether the engine's libraries are ready, and where
 * they are.
 */
public class VideoLibsListener implements InvokeListener {
    private final Context mContext;

    public VideoLibsListener(Context context) {
        mContext = context;
    }

    @Override
    public String onExecute(String cmd) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("cyber_libs_ready", InvokerSettings.CYBER_READY || CyberPlayerManager.isCoreLoaded(1));
            // putOpt leaves "cyber_dir" out when the directory is null.
            answer.putOpt("cyber_dir", InvokerSettings.CYBER_DIR);
        } catch (JSONException e) {
            return "";
        }
        return answer.toString();
    }
}
