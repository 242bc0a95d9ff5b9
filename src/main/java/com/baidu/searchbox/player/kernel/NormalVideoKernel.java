/*
 * Wraps one BVideoView, built on the app context in the constructor, that serves as both the
 * engine and the view. Each engine listener forwards to the kernel callback, read when the event
 * fires, so the callback can be set, swapped or cleared at any time; with none, events are dropped
 * and error and info report false. Play commands go straight to the view. setVideoUrl hands over
 * the headers map as it stands at that moment, so setUserAgent must come before it to reach that
 * source.
 */
package com.baidu.searchbox.player.kernel;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * The kernel that plays in the engine's BVideoView.
 */
public class NormalVideoKernel extends AbsVideoKernel {
    /**
     * Made once for the kernel's life with all listeners attached; getBVideoView returns it, so
     * the view and the player are the same object.
     */
    protected final BVideoView mVideoView;
    /**
     * The last mute asked for, kept so setVideoUrl can apply it again to a new source.
     */
    private boolean mMute;

    public NormalVideoKernel() {
        mVideoView = new BVideoView(AppRuntime.getAppContext());
        mVideoView.setOnPreparedListener(() -> {
            if (mCallback != null) {
                mCallback.onPrepared();
            }
        });
        mVideoView.setOnCompletionListener(() -> {
            if (mCallback != null) {
                mCallback.onCompletion();
            }
        });
        // Without a callback an error or info event reports false, meaning not handled.
        mVideoView.setOnErrorListener((what, extra, obj) -> mCallback != null && mCallback.onError(what, extra, obj));
        mVideoView.setOnInfoListener((what, extra, obj) -> mCallback != null && mCallback.onInfo(what, extra, obj));
        mVideoView.setOnSeekCompleteListener(() -> {
            if (mCallback != null) {
                mCallback.onSeekComplete();
            }
        });
        mVideoView.setOnBufferingUpdateListener(percent -> {
            // Stored before the callback check, so getBufferingPosition stays current even while
            // no callback is set.
            mBufferPercent = percent;
            if (mCallback != null) {
                mCallback.onBufferingUpdate(percent);
            }
        });
        // Only width and height reach the callback; the sample aspect ratio values are dropped.
        mVideoView.setOnVideoSizeChangedListener((width, height, sarNum, sarDen) -> {
            if (mCallback != null) {
                mCallback.onVideoSizeChanged(width, height);
            }
        });
    }

    @NonNull
    @Override
    public View getBVideoView() {
        return mVideoView;
    }

    @Override
    public void setVideoUrl(String url) {
        mVideoUrl = url;
        // Reset so a new URL does not report the previous source's buffer percent until the engine
        // sends one.
        mBufferPercent = 0;
        // A null URL becomes an empty string, because Uri.parse throws on null.
        mVideoView.setVideoURI(Uri.parse(url == null ? "" : url), mHeaders);
        // Applied again after the source changes, so a mute set earlier also holds for the new
        // video.
        mVideoView.muteOrUnmuteAudio(mMute);
    }

    @Override
    public void start() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void stop() {
        mVideoView.stopPlayback();
    }

    @Override
    public void release() {
        // Release stops playback the same way stop does.
        mVideoView.stopPlayback();
    }

    @Override
    public void seekTo(int positionMs) {
        mVideoView.seekTo(positionMs);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public int getPositionMs() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public int getDurationMs() {
        return mVideoView.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mVideoView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mVideoView.getVideoHeight();
    }

    @Override
    public void mute(boolean isMute) {
        mMute = isMute;
        mVideoView.muteOrUnmuteAudio(isMute);
    }

    @Override
    public void setOption(String key, String value) {
        mVideoView.setOption(key, value);
    }

    @Override
    public void setExternalInfo(String key, Object value) {
        mVideoView.setExternalInfo(key, value);
    }

    @Override
    public void setProxy(String proxy) {
        // The second argument is true only when a proxy string is given; null passes false.
        mVideoView.changeProxyDynamic(proxy, proxy != null);
    }

    @Override
    public void setRemote(boolean remote) {
        mVideoView.setRemote(remote);
    }
}
