package com.baidu.ugc.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.exo.ijk.IMediaPlayer;
import com.baidu.ugc.exo.ijk.MediaInfo;
import com.baidu.ugc.exo.ijk.misc.IMediaDataSource;
import com.baidu.ugc.exo.ijk.misc.ITrackInfo;
import com.baidu.ugc.utils.MediaInfoUtil;

import android.content.Context;
import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the edit SDK's ExoPlayer-based player (a player engine, a device): it plays no
 * picture, but keeps the clips, their length and a running position, and tells its listeners
 * prepared and completion as a player does. It answers both the edit player's interface and the
 * ijk player's (the clip screen's).
 */
public class QMExoWrapperMediaPlayer implements IPlayer, IMediaPlayer {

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
    private IPlayer.OnErrorListener mErrorListener;
    private OnPlayerVideoSizeChangedListener mSizeListener;
    private String mDataSource;
    private IMediaPlayer.OnPreparedListener mIjkPreparedListener;
    private IMediaPlayer.OnCompletionListener mIjkCompletionListener;
    private IMediaPlayer.OnErrorListener mIjkErrorListener;
    private IMediaPlayer.OnInfoListener mIjkInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mIjkSeekCompleteListener;
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mStartedAt = -1;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(QMExoWrapperMediaPlayer.this);
            }
            if (mIjkCompletionListener != null) {
                mIjkCompletionListener.onCompletion(QMExoWrapperMediaPlayer.this);
            }
            if (mLooping) {
                seekTo(0);
                start();
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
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

    /**
     * Empty body: no frames are ever drawn to the surface, unlike an ExoPlayer-backed player,
     * which renders the video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        // Prepared is posted to the main thread without opening any media, so it arrives even for
        // a missing file, where a real player would report an error instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(QMExoWrapperMediaPlayer.this);
                }
                if (mIjkPreparedListener != null) {
                    mIjkPreparedListener.onPrepared(QMExoWrapperMediaPlayer.this);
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
        // Playback is only a timer: the end runnable fires after the remaining time divided by
        // speed (10000 ms left at speed 2 gives 5000 ms), whereas a real player completes when its
        // decoded media runs out.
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
        if (mIjkSeekCompleteListener != null) {
            mIjkSeekCompleteListener.onSeekComplete(this);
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
        // Position is uptime elapsed since start, scaled by speed and capped at the duration, not
        // a decoder's clock as in a real player.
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

    /**
     * Ignored: no sound is played, so volume changes nothing, unlike a real player, which sets its
     * output level.
     */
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
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnPlayerVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        mSizeListener = listener;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri.getPath());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(uri.getPath());
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        // The descriptor is ignored and the clip list is emptied, so the duration becomes 0; a
        // real player reads its media from the descriptor.
        setDataSource(new ArrayList<VideoPlayData>());
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        setDataSource(new ArrayList<VideoPlayData>());
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "exo";
        return info;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mIjkPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mIjkCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mIjkSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mIjkErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mIjkInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
    }
}
