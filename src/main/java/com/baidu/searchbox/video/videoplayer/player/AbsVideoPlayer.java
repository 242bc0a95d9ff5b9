/*
 * Abstract contract for a video player. Subclasses must supply playback control (play, resume,
 * pause, end, autoplay, foreground/background switching), position and duration queries, mute, the
 * view container, listeners, data source and suffix-ad info. Optional features such as seeking,
 * parameters, rotation, gestures and control visibility have do-nothing defaults, so a subclass
 * overrides only what it supports. Playback events reach the caller through either this class's
 * VideoPlayerListener or the webkit VideoPlayer.VideoPlayerListener, whichever one is registered
 * through setListener.
 */
package com.baidu.searchbox.video.videoplayer.player;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.video.videoplayer.callback.IPlayerCallback;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.webkit.sdk.VideoPlayer;

import java.util.HashMap;

public abstract class AbsVideoPlayer {

    /**
     * Callback set for playback events: onInfo carries an event code with an optional payload,
     * onError an error code, and the rest report state transitions.
     */
    public interface VideoPlayerListener {
        void onInfo(int what, Object extraData);

        void onError(int error);

        void onPrepared();

        void onEnded();

        void onPlayed();

        void onPaused();

    }

    /**
     * 开始播放小视频
     */
    public abstract void play();

    /**
     * 恢复播放
     */
    public abstract void resume();

    /**
     * 停止播放视频，释放资源
     */
    public abstract void end();

    /**
     * 获取当前的播放进度
     *
     * @return
     */
    public abstract int getCurrentPosition();

    /**
     * 获取视频时长
     *
     * @return
     */
    public abstract int getDuration();

    public abstract boolean isHalfMode();

    public abstract boolean isPlaying();

    /**
     * 播放小视频时的静音设置
     *
     * @param mute
     */
    public abstract void mute(boolean mute);

    public abstract void pause();

    /**
     * 预加载
     */
    public abstract void previewPlay();

    /**
     * 设置视频播放器的父容器, 播放器在该容器中添加要播放视频的View
     *
     * @param viewHolder
     */
    public abstract void setVideoViewHolder(FrameLayout viewHolder);

    /**
     * 设置是否支持手机横竖屏
     *
     * @param supportOrientation
     */
    public abstract void setSupportOrientation(boolean supportOrientation);

    /**
     * Returns -1 as a "size unknown" value unless a subclass overrides it; getVideoWidth does the
     * same.
     */
    public int getVideoHeight() {return -1;}

    public int getVideoWidth() {return -1;}

    /**
     * lite扩展专用
     *
     * @param option
     * @param value
     */
    public void setParameter(String option, int value) {
        // Do-nothing default, like the other optional setters below; calling it on a player that
        // does not override it has no effect.
        return ;
    }


    /**
     * lite扩展专用
     *
     * @param option
     * @param value
     */
    public void notify(int option, Object value) {
        return ;
    }

    public void setVideoRotation(int rotation) {
        return ;
    }

    /**
     * lite扩展专用
     *
     */
    public void seekTo(int positionMs) {
        return ;
    }

    /**
     * lite扩展专用
     *
     */
    public boolean prepareAsync() {
        // The default does not start any preparation and returns false; only an overriding
        // subclass can report true.
        return false;
    }

    /**
     * lite扩展专用
     *
     */
    public abstract void setDataSource(HashMap<Integer, String> hashMap);

    /**
     * This method and the other display toggles below (full-screen button, page gesture, control
     * panel, progress bars) do nothing in the base class, so callers may invoke them on any
     * player.
     */
    public void setProgressGesture(boolean progressGesture) {
        return;
    }

    public void showFullScreenBtn(boolean show) {

        return;
    }

    public void setPageGesture(boolean pageGesture) {
        return;
    }

    public void showControlPanel(boolean enable) {
        return;
    }

    public void showProgressBar(boolean show) {

        return;
    }

    public void showThumbProgressBar(boolean show) {

        return;
    }

    public void setSuffixAdListener(ISuffixAdListener listener) {
        return;
    }

    /**
     * Two overloads accept either listener type; subclasses decide how each one is stored and
     * called.
     */
    public abstract void setListener(@NonNull VideoPlayerListener listener);

    public abstract void setListener(@NonNull VideoPlayer.VideoPlayerListener listener);

    public abstract void setSuffixAdInfo(String suffixAdJsonStr);

    public void setVideoScalingMode(int mode) {
        return;
    }

    /**
     * Returns the container used for ads in the given play mode; the layout choice per mode
     * belongs to the subclass.
     */
    public abstract FrameLayout getADLayout(AbsVPlayer.PlayMode format);

    public abstract void setPlayerCallback(IPlayerCallback playerCallback);


    /**
     * 自动播放
     */
    public abstract void autoPlay();

    /**
     * lite扩展专用
     *
     * @param isResuem
     * @return
     */
    public abstract boolean goBackOrForeground(boolean isResuem);
}
