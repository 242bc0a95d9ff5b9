/*
 * Runs itself on the main looper. start posts it at once, and each run reads the position,
 * duration and buffering position from the player. It reports them to the session's control event
 * trigger and to the callback manager. It then reposts itself for 1000 ms later, until cancel
 * removes it.
 */
package com.baidu.searchbox.player.helper;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.UniversalPlayer;

/**
 * Each second while it runs, tells the player's layers (control_event_sync_progress: position,
 * duration, buffered percent) and its owner where the video stands.
 */
public class ProgressHelper implements ITimerTask, Runnable {
    private static final long INTERVAL_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UniversalPlayer mPlayer;

    public ProgressHelper(@NonNull UniversalPlayer player) {
        mPlayer = player;
    }

    @Override
    public void start() {
        // Removing first keeps a single loop; without it, a second start would run two chains and
        // report twice a second.
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    @Override
    public void cancel() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        int position = mPlayer.getPosition();
        int duration = mPlayer.getDuration();
        int buffer = mPlayer.getBufferingPosition();
        // The two calls take the values in different orders: the trigger gets position, duration,
        // buffer, and the callback gets position, buffer, duration.
        mPlayer.getVideoSession().getControlEventTrigger().syncProgress(position, duration, buffer);
        mPlayer.getPlayerCallbackManager().onUpdateProgress(position, buffer, duration);
        // The repost comes after both reports, so each cycle is 1 s plus the run's own time.
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
