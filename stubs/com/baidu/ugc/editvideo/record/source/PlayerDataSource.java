package com.baidu.ugc.editvideo.record.source;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.utils.MediaInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the edit SDK's player source: drives an IPlayer over a list of clips and tells
 * the registered views its events.
 */
public class PlayerDataSource implements IMediaDataSource.IPlayerDataSource {

    /** Told when the source is played or paused. */
    public interface OnPlayStateListener {
        void play();

        void pause();
    }

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final IPlayer mPlayer;
    private final List<IDataSourceView.IPlayerDataSourceView> mViews = new ArrayList<>();
    private ArrayList<VideoPlayData> mVideoPathList = new ArrayList<>();
    private boolean mPrepared;
    private boolean mEnd;
    private float mSpeed = 1f;
    private OnPlayStateListener mOnPlayStateListener;

    public PlayerDataSource(IPlayer player) {
        mPlayer = player;
        mPlayer.setOnPreparedListener(new IPlayer.OnPlayerPreparedListener() {
            @Override
            public void onPrepared(IPlayer player) {
                mPrepared = true;
                for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
                    view.onPrepared(player);
                }
            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnPlayerCompletionListener() {
            @Override
            public void onCompletion(IPlayer player) {
                mEnd = true;
                for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
                    view.onCompletion(player);
                }
            }
        });
        mPlayer.setOnInfoListener(new IPlayer.OnPlayerInfoListener() {
            @Override
            public boolean onInfo(IPlayer player, int what, int extra) {
                for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
                    view.onInfo(player, what, extra);
                }
                return true;
            }
        });
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public boolean onError(IPlayer player, int what, int extra, Exception e) {
                for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
                    view.onError(player, what, extra, e);
                }
                return true;
            }
        });
        mPlayer.setOnPlayerVideoSizeChangedListener(new IPlayer.OnPlayerVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
                    view.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    @Override
    public void addIPlayerDataSourceView(IDataSourceView.IPlayerDataSourceView view) {
        if (view != null && !mViews.contains(view)) {
            mViews.add(view);
        }
    }

    @Override
    public void setVideoPath(String path) {
        ArrayList<VideoPlayData> list = new ArrayList<>();
        list.add(new VideoPlayData(path, 0, MediaInfoUtil.getVideoDuration(path), true));
        setVideoPathList(list);
    }

    @Override
    public String getVideoPath() {
        return mVideoPathList.isEmpty() ? null : mVideoPathList.get(0).videoPath;
    }

    @Override
    public void setVideoPathList(List<VideoPlayData> list) {
        mVideoPathList = list == null ? new ArrayList<VideoPlayData>() : new ArrayList<>(list);
        mPrepared = false;
        mEnd = false;
        mPlayer.setDataSource(mVideoPathList);
        mPlayer.prepareAsync();
    }

    @Override
    public ArrayList<VideoPlayData> getVideoPathList() {
        return mVideoPathList;
    }

    @Override
    public void onSurfaceTextureCreate(SurfaceTexture surfaceTexture) {
        mPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void start() {
        mEnd = false;
        mPlayer.start();
        notifyState(STATE_PLAYING);
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.play();
        }
    }

    @Override
    public void pause() {
        mPlayer.pause();
        notifyState(STATE_PAUSED);
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.pause();
        }
    }

    private void notifyState(int state) {
        for (IDataSourceView.IPlayerDataSourceView view : new ArrayList<>(mViews)) {
            view.onPlayStateListener(mPlayer, state);
        }
    }

    @Override
    public void seekTo(long position) {
        mEnd = false;
        mPlayer.seekTo(position);
    }

    @Override
    public void seekToForce(long position) {
        seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public boolean isEnd() {
        return mEnd;
    }

    @Override
    public boolean hasPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isInPlaybackState() {
        return mPrepared;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        mPlayer.setSpeed(speed);
    }

    @Override
    public boolean isSameSpeed(float speed) {
        return Math.abs(mSpeed - speed) < 0.01f;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onDestroy() {
        mViews.clear();
        mPlayer.release();
    }
}
