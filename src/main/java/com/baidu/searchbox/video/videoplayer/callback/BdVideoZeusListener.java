/*
 * Turns a player's JSON commands into calls on the web page's player listener. The "method" field
 * picks the call, and "what" and "extra" carry its values. setZeusProxy must be called before
 * commands arrive. Until then, and for null or unparsable input, commands are dropped. The answer
 * is always the empty string.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import android.content.Context;

import com.baidu.webkit.sdk.VideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener of one BdVideoZeusPlayer (registered under its player id): passes the player's
 * events on to the web page's player listener (the "zeus proxy").
 */
public class BdVideoZeusListener implements InvokeListener {
    private final Context mContext;
    private String mPlayerId;
    private VideoPlayer.VideoPlayerListener mZeusProxy;

    public BdVideoZeusListener(Context context) {
        mContext = context;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public void setZeusProxy(VideoPlayer.VideoPlayerListener proxy) {
        mZeusProxy = proxy;
    }

    @Override
    public String onExecute(String cmd) {
        // Read once into a local so the null check and the calls below use the same listener even
        // if setZeusProxy runs in between.
        VideoPlayer.VideoPlayerListener proxy = mZeusProxy;
        if (proxy == null || cmd == null) {
            return "";
        }
        JSONObject command;
        try {
            command = new JSONObject(cmd);
        } catch (JSONException e) {
            return "";
        }
        String method = command.optString("method");
        switch (method) {
            case "onPrepared":
                proxy.onPrepared();
                break;
            // Start, play and resume all reach the page as onPlayed.
            case "onStart":
            case "onPlayed":
            case "onResume":
                proxy.onPlayed();
                break;
            case "onPaused":
                proxy.onPaused();
                break;
            case "onEnded":
                proxy.onEnded();
                break;
            case "onError":
                // optInt gives 0 when "what" is missing or not a number, so {"method":"onError"}
                // reaches onError(0).
                proxy.onError(command.optInt("what"));
                break;
            case "onInfo":
                // "extra" is passed as whatever JSON value it holds, or null when it is absent.
                proxy.onInfo(command.optInt("what"), command.opt("extra"));
                break;
            // An unknown method is ignored, and so is a missing one, which optString reads as "".
            default:
                break;
        }
        return "";
    }
}
