/*
 * Events that take no listener argument go to the host's "player" listener, found through
 * VPControl. The others go to the listener the caller passes, so each player can report to its own
 * host. A null listener drops the event silently. A new command is built for every event. The only
 * state kept is the list of views that watch the panel's visibility.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.videoplayer.ui.IVOnControlVisibilityChangedListener;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the player's host what the player does: each event goes to the host's listener as a
 * command {"cate": "player", "method": <event>, ...} with its values beside them under the keys
 * the host's listener reads ("what", "extra", "params"); the panel's visibility also goes to the
 * views that registered for it.
 */
public final class InvokerVPlayerCb {
    /**
     * Copy-on-write lets views register or unregister while onPanelVisibilityChanged is iterating,
     * without a ConcurrentModificationException. Each loop sees a snapshot of the list.
     */
    private static final List<IVOnControlVisibilityChangedListener> VISIBILITY_LISTENERS = new CopyOnWriteArrayList<>();

    private InvokerVPlayerCb() {
    }

    /**
     * keyValues alternates key and value, so ("what", 3, "extra", 5) adds two entries. A trailing
     * key without a value is skipped by the i + 1 bound. Keys must be Strings or the cast throws.
     * org.json's put with a null value leaves that key out.
     */
    private static void send(InvokeListener listener, String method, Object... keyValues) {
        if (listener == null) {
            return;
        }
        JSONObject command = new JSONObject();
        try {
            command.put("cate", "player");
            command.put("method", method);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                command.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // When a put fails, for example on a non-finite number, nothing is sent.
            return;
        }
        listener.onExecute(command.toString());
    }

    private static InvokeListener player() {
        return VPControl.getInvokerListener("player");
    }

    public static void registIVOnControlVisibilityChangedListener(IVOnControlVisibilityChangedListener listener) {
        // The contains check keeps a view from being added twice, so it is told only once per
        // change.
        if (!VISIBILITY_LISTENERS.contains(listener)) {
            VISIBILITY_LISTENERS.add(listener);
        }
    }

    public static void unRegistIVOnControlVisibilityChangedListener(IVOnControlVisibilityChangedListener listener) {
        VISIBILITY_LISTENERS.remove(listener);
    }

    public static void onPanelVisibilityChanged(boolean visible) {
        // Registered views are told before the host.
        for (IVOnControlVisibilityChangedListener listener : VISIBILITY_LISTENERS) {
            listener.onPanelVisibilityChanged(visible);
        }
        // Visibility goes out as the string "true" or "false", not as a JSON boolean.
        send(player(), "onPanelVisibilityChanged", "what", String.valueOf(visible));
    }

    /** @param type 0 play, 1 pause, 2 replay */
    public static void onPlayBtnClicked(int type) {
        send(player(), "onPlayBtnClicked", "what", type);
    }

    public static void onBarrageBtnClicked(boolean on) {
        send(player(), "onBarrageBtnClicked", "params", on);
    }

    public static void onLoadPosterResult() {
        // The command's method is "onLoadPoster", which is not this method's name.
        send(player(), "onLoadPoster");
    }

    public static void onShowNetTips() {
        send(player(), "onShowNetTips");
    }

    public static void onUpdateProgress(int position, int buffer, int duration) {
        // The three ints go out under separate keys: (12, 30, 60) sends what 12, extra 30 and
        // params 60.
        send(player(), "onUpdateProgress", "what", position, "extra", buffer, "params", duration);
    }

    public static void onStart(InvokeListener listener) {
        send(listener, "onStart");
    }

    public static void onPrepared(InvokeListener listener) {
        send(listener, "onPrepared");
    }

    public static void onPlayed(InvokeListener listener) {
        send(listener, "onPlayed");
    }

    public static void onPaused(InvokeListener listener) {
        send(listener, "onPaused");
    }

    public static void onResume(InvokeListener listener) {
        send(listener, "onResume");
    }

    public static void onEnded(InvokeListener listener, String reason) {
        send(listener, "onEnded", "params", reason);
    }

    public static void onError(InvokeListener listener, String what, String extra) {
        send(listener, "onError", "what", what, "extra", extra);
    }

    public static void onErrorInfo(InvokeListener listener, String ipInfo) {
        send(listener, "onErrorInfo", "params", ipInfo);
    }

    public static void onInfo(InvokeListener listener, String what, String extra) {
        send(listener, "onInfo", "what", what, "extra", extra);
    }

    public static void onInfoExtend(InvokeListener listener, String what, String extra) {
        // The command's method is spelled "onInfoExtend".
        send(listener, "onInfoExtend", "what", what, "extra", extra);
    }

    public static void onBufferStart(InvokeListener listener) {
        send(listener, "onBufferStart");
    }

    public static void onBufferEnd(InvokeListener listener) {
        send(listener, "onBufferEnd");
    }

    public static void onCache(InvokeListener listener, int percent) {
        send(listener, "onCache", "params", percent);
    }

    public static void onSeek(InvokeListener listener, String position) {
        send(listener, "onSeek", "params", position);
    }

    public static void onSeekEnd(InvokeListener listener) {
        send(listener, "onSeekEnd");
    }

    public static void onVideoSizeChanged(InvokeListener listener, int width, int height) {
        // The size is joined into one string, so a 1280 by 720 video sends "1280,720".
        send(listener, "onVideoSizeChanged", "params", width + "," + height);
    }

    public static void onNetworkSpeedUpdate(InvokeListener listener, int speed) {
        send(listener, "onNetworkSpeedUpdate", "params", speed);
    }

    /** @param code 0 countdown ended, 1 bar tapped while counting, 2 open button, 3 bar tapped when stopped */
    public static void onPlayingNext(InvokeListener listener, int code) {
        send(listener, "onPlayingNext", "what", code);
    }

    /** The first third of the video has played. */
    public static void onPlay1Third(InvokeListener listener) {
        send(listener, "onPlay1Third");
    }

    public static void onPlayLastTwoSec(InvokeListener listener) {
        // The command's method is "onLastTwoSec", which is not this method's name.
        send(listener, "onLastTwoSec");
    }

    public static void onPlayerDetached(InvokeListener listener) {
        send(listener, "onPlayerDetached");
    }
}
