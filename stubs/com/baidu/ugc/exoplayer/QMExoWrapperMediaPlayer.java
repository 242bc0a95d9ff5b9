package com.baidu.ugc.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.utils.MediaInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the edit SDK's ExoPlayer-based player (a player engine, a device): it plays no
 * picture, but keeps the clips, their length and a running position, and tells its listeners
 * prepared and completion as a player does.
 */
public class QMExoWrapperMediaPlayer implements IPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VideoPlayData> mClips = new ArrayList<>();
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private boolean mLooping;
    private float mSpeed = 1f;
    private OnPlayerPreparedListener mPreparedListener;
    private OnPlayerCompletionListener mCompletionListener;
    private OnPlayerInfoListener mInfoListener;
    private OnErrorListener mErrorListener;
    private OnPlayerVideoSizeChangedListener mSizeListener;
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mStartedAt = -1;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(QMExoWrapperMediaPlayer.this);
            }
            if (mLooping) {
                seekTo(0);
                start();
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        List<VideoPlayData> list = new ArrayList<>();
        list.add(new VideoPlayData(path, 0, MediaInfoUtil.getVideoDuration(path), true));
        setDataSource(list);
    }

    @Override
    public void setDataSource(List<VideoPlayData> list) {
        mClips.clear();
        mDuration = 0;
        if (list != null) {
            mClips.addAll(list);
            for (VideoPlayData data : list) {
                mDuration += Math.max(0, data.end - data.start);
            }
        }
        mPosition = 0;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(QMExoWrapperMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (mStartedAt >= 0) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mEnd, (long) ((mDuration - mPosition) / mSpeed));
    }

    @Override
    public void pause() {
        mPosition = getCurrentPosition();
        mStartedAt = -1;
        mHandler.removeCallbacks(mEnd);
    }

    @Override
    public void stop() {
        pause();
        mPosition = 0;
    }

    @Override
    public void release() {
        stop();
        mClips.clear();
    }

    @Override
    public void seekTo(long position) {
        boolean playing = isPlaying();
        pause();
        mPosition = Math.max(0, Math.min(position, mDuration));
        if (playing) {
            start();
        }
    }

    @Override
    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mStartedAt < 0) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed));
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed <= 0 ? 1f : speed;
    }

    @Override
    public void setOnPreparedListener(OnPlayerPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnPlayerCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnPlayerVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        mSizeListener = listener;
    }
}
