package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the host of the comment ("tucao") player's requests: the expand button, and a new URL
 * for the video.
 */
public final class InvokerTucaoCb {
    private InvokerTucaoCb() {
    }

    private static void send(String method) {
        JSONObject command = new JSONObject();
        try {
            command.put("cate", "tucao");
            command.put("method", method);
        } catch (JSONException e) {
            return;
        }
        VPControl.getInvokerListener("player").onExecute(command.toString());
    }

    public static void expandClick() {
        send("expandClick");
    }

    public static void requestGetUrl() {
        send("requestGetUrl");
    }
}
