/*
 * Loops a preview track from its start offset using one MediaPlayer that is created lazily and
 * reused. setMusicData resets or creates the player and prepares the file asynchronously. The
 * prepared callback seeks to the start offset and sets isReady, and the seek-complete callback
 * starts playback when the start flag is on. Completion seeks back to the start offset, so with
 * the flag on the track repeats. Pause, resume, restart and seek do nothing until isReady is set,
 * and a player error releases the player.
 */
package com.baidu.ugc.ui.module;

import android.media.MediaPlayer;

import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.publish.utils.FileUtils;

/**
 * 使用 MediaPlayer 播放预览音乐
 */
public class PreviewMusicPlayer {

    private MediaPlayer mPlayer;
    public MusicData mMusicData;
    /**
     * Read by the seek-complete listener: while true, every finished seek (after prepare,
     * completion, reStart or seek) starts playback; while false, seeks leave the player where it
     * is.
     */
    private boolean mIsSeekCompleteStart = true;
    /**
     * Cleared by setMusicData and set only in the prepared callback; the control methods check it
     * so they never touch a player that is still preparing.
     */
    private boolean isReady;

    /**
     * 检查媒体播放器
     */
    private void checkPlayer() {
        // Listeners are attached only when the player is created, so a player that reset() reuses
        // keeps them.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Releases the player and clears the field, so the next setMusicData builds a
                    // fresh player with new listeners.
                    onDestroy();
                    return false;
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Playback does not start here; it starts in the seek-complete listener once
                    // this seek to the start offset finishes.
                    mp.seekTo(mMusicData.startPosition);
                    isReady = true;
                }
            });
            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mIsSeekCompleteStart) {
                        mp.start();
                    }
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds to the start offset; the seek-complete listener then restarts
                    // playback if the flag is set, which gives a loop.
                    mp.seekTo(mMusicData.startPosition);
                }
            });
        }
    }

    public MusicData getMusicData() {
        return mMusicData;
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void onDestroy() {
        // 释放播放器
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying() && isReady) {
            mPlayer.pause();
        }
    }

    public void onResume() {
        if (mMusicData != null && mPlayer != null && isReady) {
            mPlayer.start();
        }
    }

    public void reStart() {
        if (mPlayer != null && mMusicData != null && isReady) {
            // Pausing first means that with the flag off, the player stays paused at the start
            // offset; with it on, the finished seek starts it again.
            mPlayer.pause();
            mPlayer.seekTo(mMusicData.startPosition);
        }
    }

    public void seek(int seekPosition) {
        if (mMusicData != null && mPlayer != null && isReady) {
            if (seekPosition < 0) {
                seekPosition = 0;
            }
            // Wraps positions past the end: for a duration of 10000, a start of 2000 and a request
            // of 15000, relativeDuration is 8000 and the seek goes to 7000.
            if (seekPosition > mPlayer.getDuration()) {
                int relativeDuration = mPlayer.getDuration() - mMusicData.startPosition;
                // The zero check avoids an ArithmeticException from the int modulo when the start
                // offset equals the duration.
                seekPosition = relativeDuration == 0 ? 0 : seekPosition % (relativeDuration);
            }
            mPlayer.seekTo(seekPosition);
        }
    }

    /**
     * 设置要播放的音乐数据
     *
     * @param musicData
     */
    public void setMusicData(MusicData musicData) {
        mMusicData = musicData;
        // Cleared before the file check, so a null item or a missing file leaves every control
        // method disabled.
        isReady = false;
        if(mMusicData == null || !FileUtils.isExistFile(mMusicData.localPath)){
            return;
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // reset() returns the player to the idle state so setDataSource can be called on it
            // again.
            mPlayer.reset();
        } else {
            checkPlayer();
        }
        try {
            mPlayer.setDataSource(mMusicData.localPath);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置快进完成后是否开始播放
     *
     * @param isSeekCompleteStart
     */
    public void setSeekCompleteAndStart(boolean isSeekCompleteStart) {
        mIsSeekCompleteStart = isSeekCompleteStart;
    }

    /**
     * 设置音量大小
     *
     * @param volume
     */
    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 从指定位置继续播放
     *
     * @param seekPosition
     */
    public void onResume(int seekPosition) {
        if (mMusicData != null && mPlayer != null && isReady) {
            // The position is relative to the track's start offset: with a start of 2000, a
            // request of 500 seeks to 2500.
            seekPosition += mMusicData.startPosition; // 相对于开始位置
            if (seekPosition < 0) {
                seekPosition = 0;
            }
            if (seekPosition > mPlayer.getDuration()) {
                int relativeDuration = mPlayer.getDuration() - mMusicData.startPosition;
                seekPosition = relativeDuration == 0 ? 0 : seekPosition % (relativeDuration);
            }
            mPlayer.seekTo(seekPosition);
            mPlayer.start();
        }
    }
}
