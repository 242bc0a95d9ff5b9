package com.baidu.ugc.exo;

import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

import com.baidu.ugc.exo.ijk.IMediaPlayer;

/**
 * @description: Exoplayer播放核心的标准接口，不高于IMediaPlayer `接口标准
 **/
public interface IMediaExoFeature {

    interface OnErrorListener {
        /**
         * Unlike the size callback, this one receives the IMediaPlayer rather than the feature,
         * plus the Exception alongside what and extra.
         */
        boolean onError(IMediaPlayer mp, int what, int extra, Exception ex);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Rotation and pixel aspect ratio come with the size, so width and height alone may not
         * give the displayed shape.
         */
        void onVideoSizeChanged(IMediaExoFeature mediaPlayer, int width, int height,
                                int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * 视频状态
     */
    final static int STATE_IDLE = 1;
    final static int STATE_BUFFERING = 2;
    final static int STATE_READY = 3;
    final static int STATE_ENDED = 4;

    /**
     * 正在获取数据源
     */
    final static int STATE_GOT_SOURCE = 9161;


    /**
     * set view for view
     *
     * @param textureView
     */
    void setVideo(TextureView textureView);

    /**
     * set view for view
     *
     * @param surfaceView
     */
    void setVideo(SurfaceView surfaceView);

    /**
     * Playback states run 1 to 4, while STATE_GOT_SOURCE sits at 9161, well outside that run, so
     * it cannot collide with them.
     */
    int getPlaybackState();

    /**
     * Sets the playback speed.
     */
    boolean setPlaybackSpeed(float playbackSpeed);

    /**
     * Returns the current playback speed.
     */
    float getPlaybackSpeed();

    /**
     * Sets the audio volume.
     */
    void setVolume(float volume);

    /**
     * @return Returns the audio volume
     */
    float getVolume();

    /**
     * @return the uri of the current data source
     */
    Uri getDataSourceUri();

    /**
     * Sets a listener to receive events from the player.
     */
    void setListener(IPlayerBase.Listener listener);

    /**
     * Clears the video, resetting the view into which video is being rendered to its default state.
     */
    void clearVideo();
}
