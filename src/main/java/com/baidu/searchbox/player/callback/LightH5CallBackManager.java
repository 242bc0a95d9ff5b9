/*
 * Passes each player event along three paths in turn: the inherited dispatch to the owner's
 * callbacks, then an info event's codes to the OnInfoCallback, then some events to the web
 * kernel's listener, where start and resume are both reported as played. Both extra targets are
 * optional, and release clears them.
 */
package com.baidu.searchbox.player.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.webkit.sdk.VideoPlayer;

/**
 * The callbacks of a player that plays for a web page: besides the owner's callbacks, the player's
 * events go to the web kernel's listener (the page's video element) and its info to the
 * OnInfoCallback.
 */
public class LightH5CallBackManager extends BaseVideoPlayerCallbackManager {
    /**
     * Null until setZeusListener is called, and again after release; while it is null only the
     * first two paths run.
     */
    @Nullable
    private VideoPlayer.VideoPlayerListener mZeusListener;
    @Nullable
    private OnInfoCallback mOnInfoCallback;

    public void setZeusListener(@Nullable VideoPlayer.VideoPlayerListener listener) {
        mZeusListener = listener;
    }

    public void setOnInfoCallback(@Nullable OnInfoCallback callback) {
        mOnInfoCallback = callback;
    }

    @Override
    public void dispatchPlayerAction(@NonNull VideoEvent event) {
        // The inherited dispatch runs first, so the owner hears an event before the page does.
        super.dispatchPlayerAction(event);
        String action = event.getAction();
        // Info reaches the OnInfoCallback even when no web listener is set, because this check
        // comes before the early return.
        if ("player_event_on_info".equals(action) && mOnInfoCallback != null) {
            mOnInfoCallback.onInfo(event.getIntExtra(1), event.getIntExtra(2));
        }
        VideoPlayer.VideoPlayerListener listener = mZeusListener;
        if (listener == null || action == null) {
            return;
        }
        switch (action) {
            case "player_event_on_prepared":
                listener.onPrepared();
                break;
            case "control_event_start":
            case "control_event_resume":
                listener.onPlayed();
                break;
            case "control_event_pause":
                listener.onPaused();
                break;
            case "player_event_on_info":
                listener.onInfo(event.getIntExtra(1), event.getExtra(2));
                break;
            case "player_event_on_error":
                listener.onError(event.getIntExtra(1));
                break;
            case "player_event_on_complete":
                listener.onEnded();
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        mZeusListener = null;
        mOnInfoCallback = null;
    }
}
