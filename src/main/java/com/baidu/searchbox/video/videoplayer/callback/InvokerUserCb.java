package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the player's host what the user did on the player (play, seek, share, lock, replay, ...):
 * each action goes to the host's "player" listener as {"cate": "user", "method": <action>, ...}
 * with its values beside them (a share names its type under "param" and its source under
 * "source", as the listener reads them).
 */
public final class InvokerUserCb {
    private InvokerUserCb() {
    }

    private static void send(String method, Object... keyValues) {
        InvokeListener listener = VPControl.getInvokerListener("player");
        if (listener == null) {
            return;
        }
        JSONObject command = new JSONObject();
        try {
            command.put("cate", "user");
            command.put("method", method);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                command.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        listener.onExecute(command.toString());
    }

    public static void onVideoPlay(boolean play) {
        send("onVideoPlay", "play", play);
    }

    /** @param state 0 loading, 1 loaded, 2 failed */
    public static void onPosterLoad(int state) {
        send("onPosterLoad", "state", state);
    }

    public static void onReplay(String action, String value, String page) {
        send("onReplay", "action", action, "value", value, "page", page);
    }

    public static void onShare(String type, String action, String position, String page, String from) {
        send("onShare", "param", type, "action", action, "pos", position, "page", page, "source", from);
    }

    public static void onSeekBarDrags(int from, int to) {
        send("onSeekBarDrags", "from", from, "to", to);
    }

    public static void onSeekComplete() {
        send("onSeekComplete");
    }

    public static void onReload() {
        send("onReload");
    }

    public static void onVolumeComplete() {
        send("onVolumeComplete");
    }

    public static void onLockClick() {
        send("onLockClick");
    }

    public static void onUnLockClick() {
        send("onUnLockClick");
    }

    public static void onVideoDownload() {
        send("onVideoDownload");
    }

    public static void onFullScreen() {
        send("onFullScreen");
    }

    public static void onBackExit() {
        send("onBackExit");
    }
}
