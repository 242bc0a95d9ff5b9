package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the host's "statics" listener of the player's statistics: a video's play (PV) and the
 * marks of play time.
 */
public final class InvokerStaticsCb {
    private InvokerStaticsCb() {
    }

    private static void send(String method, Object... keyValues) {
        InvokeListener listener = VPControl.getInvokerListener("statics");
        JSONObject command = new JSONObject();
        try {
            command.put("cate", "statics");
            command.put("method", method);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                command.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        listener.onExecute(command.toString());
    }

    public static void onPlayPV(String title, String webUrl, String videoUrl) {
        send("onPlayPV", "title", title, "web_url", webUrl, "video_url", videoUrl);
    }

    /** @param start true when the play (re)starts, false when it stops */
    public static void playDurMark(String timeStamp, boolean start) {
        send("playDurMark", "time_stamp", timeStamp, "start", start);
    }
}
