package com.baidu.ugc.utils;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the music chosen for a recording once through. The music positions where the recorded
 * segments end are kept (addMusicPosition, deleteLast) so that playing again goes on from the end
 * of the last segment.
 */
public final class MusicPlayManager {

    public enum PlayStatus { IDLE, PLAYING, PAUSE }

    /** The one player; a screen that is done with it sets it to null so the next use starts afresh. */
    public static MusicPlayManager instance;

    private final List<Integer> mPositions = new ArrayList<>();
    private MediaPlayer mPlayer;
    private PlayStatus mStatus = PlayStatus.IDLE;

    private MusicPlayManager() {
    }

    public static synchronized MusicPlayManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayManager();
        }
        return instance;
    }

    public PlayStatus getPlayStatus() {
        return mStatus;
    }

    /** Plays path from position (ms) after the end of the recorded segments, once. */
    public void playNoLoop(String path, int position, final MediaPlayer.OnCompletionListener listener) {
        stop();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setLooping(false);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mStatus = PlayStatus.IDLE;
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            mPlayer.prepare();
            mPlayer.seekTo(position + recordedLength());
            mPlayer.start();
            mStatus = PlayStatus.PLAYING;
        } catch (Exception e) {
            stop();
        }
    }

    public void pause() {
        if (mPlayer != null && mStatus == PlayStatus.PLAYING) {
            mPlayer.pause();
            mStatus = PlayStatus.PAUSE;
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        mStatus = PlayStatus.IDLE;
    }

    /** A segment was recorded with the music up to this position (ms). */
    public void addMusicPosition(int position) {
        mPositions.add(position);
    }

    /** The last recorded segment was deleted. */
    public void deleteLast() {
        if (!mPositions.isEmpty()) {
            mPositions.remove(mPositions.size() - 1);
        }
    }

    private int recordedLength() {
        return mPositions.isEmpty() ? 0 : mPositions.get(mPositions.size() - 1);
    }
}
