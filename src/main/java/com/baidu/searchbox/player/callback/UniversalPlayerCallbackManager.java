/*
 * Turns a player's VideoEvents into calls on the single IVideoPlayerCallback the owner set,
 * matching on the event's action string and reading its extras by key: 1 and 2 for codes, 3 for an
 * error message and 4 for the back/foreground flag. Events are dropped when no callback is set or
 * after release. It also counts completions for onEnd and offers empty hooks for layer actions,
 * which subclasses may fill.
 */
package com.baidu.searchbox.player.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.ILayer;

/**
 * Hands a player's events to the owner's IVideoPlayerCallback.
 */
public class UniversalPlayerCallbackManager {
    private IVideoPlayerCallback mVideoPlayerCallback;
    /**
     * Completions seen so far. It is pre-incremented in dispatch, so the first end reports 1 and
     * the second reports 2; release leaves it unchanged.
     */
    private int mCompleteCount;

    public void setVideoPlayerCallback(@Nullable IVideoPlayerCallback callback) {
        mVideoPlayerCallback = callback;
    }

    @Nullable
    public IVideoPlayerCallback getVideoPlayerCallback() {
        return mVideoPlayerCallback;
    }

    public void onUpdateProgress(int position, int buffer, int duration) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onUpdateProgress(position, buffer, duration);
        }
    }

    /** Player and control events become the callback's calls; the others are not its business. */
    public void dispatchPlayerAction(@NonNull VideoEvent event) {
        // Read once into a local. A null action returns before the switch, which would throw on a
        // null string.
        IVideoPlayerCallback callback = mVideoPlayerCallback;
        if (callback == null || event.getAction() == null) {
            return;
        }
        switch (event.getAction()) {
            case "control_event_start":
                callback.onStart();
                break;
            case "control_event_pause":
                callback.onPause();
                break;
            case "control_event_resume":
                callback.onResume();
                break;
            case "player_event_on_prepared":
                callback.onPrepared();
                break;
            case "player_event_on_complete":
                callback.onEnd(++mCompleteCount);
                break;
            case "player_event_on_error":
                Object msg = event.getExtra(3);
                // A missing message stays null instead of becoming the text "null"; any other
                // object is turned into text.
                callback.onError(event.getIntExtra(1), event.getIntExtra(2), msg == null ? null : String.valueOf(msg));
                break;
            case "player_event_on_info":
                int what = event.getIntExtra(1);
                // Buffering start and end get their own call first, and then every info, buffering
                // included, also goes to onInfo.
                if (what == CyberPlayerManager.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferStart();
                } else if (what == CyberPlayerManager.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferEnd();
                }
                callback.onInfo(what, event.getIntExtra(2));
                break;
            case "player_event_seek_complete":
                callback.onSeekEnd();
                break;
            case "player_event_video_size_changed":
                callback.onVideoSizeChanged(event.getIntExtra(1), event.getIntExtra(2));
                break;
            case "player_event_go_back_or_foreground":
                // An absent or non-Boolean extra counts as false, that is, not gone to the back.
                callback.goBackOrForeground(Boolean.TRUE.equals(event.getExtra(4)));
                break;
            default:
                break;
        }
    }

    /** Hooks of the layers' actions (gestures, a layer shown or dismissed): the universal player's owner hears none of them; the feed players' managers tell their callbacks. */
    public void onGestureActionStart() {
    }

    public void onGestureActionEnd() {
    }

    public void onLayerShow(ILayer layer) {
    }

    public void onLayerDismiss(ILayer layer) {
    }

    /**
     * Drops only the callback, so later events are ignored until a new one is set.
     */
    public void release() {
        mVideoPlayerCallback = null;
    }
}
