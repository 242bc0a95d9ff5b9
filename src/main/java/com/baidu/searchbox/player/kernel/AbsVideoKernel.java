package com.baidu.searchbox.player.kernel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A video kernel: the engine's player and the view it draws on. Positions and durations are in
 * milliseconds. Its states and progress reach the kernel layer through the KernelCallback.
 */
public abstract class AbsVideoKernel {

    /** What the engine reports while it plays. */
    public interface KernelCallback {
        void onPrepared();

        void onCompletion();

        boolean onError(int what, int extra, Object obj);

        boolean onInfo(int what, int extra, Object obj);

        void onSeekComplete();

        void onBufferingUpdate(int percent);

        void onVideoSizeChanged(int width, int height);
    }

    protected KernelCallback mCallback;
    protected String mVideoUrl;
    protected final HashMap<String, String> mHeaders = new HashMap<>();
    protected int mBufferPercent;

    public void setKernelCallBack(@Nullable KernelCallback callback) {
        mCallback = callback;
    }

    @NonNull
    public abstract View getBVideoView();

    /** Hands the URL to the engine, which prepares it. */
    public abstract void setVideoUrl(String url);

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void seekTo(int positionMs);

    public abstract boolean isPlaying();

    public abstract int getPositionMs();

    public abstract int getDurationMs();

    public int getBufferingPosition() {
        return mBufferPercent;
    }

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void mute(boolean isMute);

    public abstract void setOption(String key, String value);

    public abstract void setExternalInfo(String key, Object value);

    public abstract void setProxy(String proxy);

    public abstract void setRemote(boolean remote);

    public void setUserAgent(String userAgent) {
        mHeaders.put("User-Agent", userAgent);
    }

    /** Format options (the play URL's own options) are set on the engine one by one. */
    public void setVideoFormatOptions(String format, @NonNull HashMap<String, String> options) {
        for (HashMap.Entry<String, String> option : options.entrySet()) {
            setOption(option.getKey(), option.getValue());
        }
    }
}
