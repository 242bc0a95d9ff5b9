/*
 * Builds a kernel from its name when constructed and registers itself as that kernel's callback.
 * Engine events then travel up through this layer to the bound player, and are dropped while no
 * player is attached. Commands from the player travel down to the kernel. seekTo, getPosition and
 * getDuration use whole seconds; the *Ms methods and the kernel itself use milliseconds. Releasing
 * the layer first clears its handler's pending messages, then releases the kernel.
 */
package com.baidu.searchbox.player.layer;

import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.kernel.AbsVideoKernel;
import com.baidu.searchbox.player.kernel.KernelPlayerFactory;

import java.util.HashMap;

/**
 * The layer that holds the video kernel (made by KernelPlayerFactory from its name): the player
 * hands it play, pause, seek and the options; what the kernel reports goes back to the player.
 */
public class BaseKernelLayer extends AbsLayer implements AbsVideoKernel.KernelCallback {
    /**
     * Set in the constructor; its view is this layer's content view, so the video is drawn at this
     * layer's place in the container.
     */
    protected AbsVideoKernel mVideoKernel;

    public BaseKernelLayer(@NonNull String kernelName) {
        mVideoKernel = KernelPlayerFactory.create(kernelName);
        // From here on, every engine event arrives in this layer's KernelCallback methods below.
        mVideoKernel.setKernelCallBack(this);
    }

    @Override
    public View getContentView() {
        // The kernel's view: the BVideoView for the normal kernel, the given texture view for
        // TextureVideoKernel.
        return mVideoKernel.getBVideoView();
    }

    @NonNull
    public AbsVideoKernel getVideoKernel() {
        return mVideoKernel;
    }

    public void setVideoUrl(String url) {
        mVideoKernel.setVideoUrl(url);
    }

    public void changePlayUrl(String url) {
        // Unlike setVideoUrl, which leaves starting to a later start call, this starts the new
        // source at once.
        mVideoKernel.setVideoUrl(url);
        mVideoKernel.start();
    }

    public void start() {
        mVideoKernel.start();
    }

    public void pause() {
        mVideoKernel.pause();
    }

    public void resume() {
        // The kernel has no separate resume, so resume is a start call.
        mVideoKernel.start();
    }

    public void stopPlayback() {
        mVideoKernel.stop();
    }

    public void release() {
        mVideoKernel.release();
    }

    /** Seeks to the given second. */
    public void seekTo(int position) {
        // Seconds are converted to milliseconds: 75 becomes 75000. Values above about 2147483
        // seconds overflow int.
        mVideoKernel.seekTo(position * 1000);
    }

    public boolean isPlaying() {
        return mVideoKernel.isPlaying();
    }

    /** The position in seconds. */
    public int getPosition() {
        // Integer division truncates toward zero: 75999 ms gives 75.
        return getPositionMs() / 1000;
    }

    public int getPositionMs() {
        return mVideoKernel.getPositionMs();
    }

    /** The duration in seconds. */
    public int getDuration() {
        return getDurationMs() / 1000;
    }

    public int getDurationMs() {
        return mVideoKernel.getDurationMs();
    }

    public int getBufferingPosition() {
        // Returns the kernel's last buffering percent, not a time; for the normal kernel it is 0
        // right after a new URL.
        return mVideoKernel.getBufferingPosition();
    }

    public int getVideoWidth() {
        return mVideoKernel.getVideoWidth();
    }

    public int getVideoHeight() {
        return mVideoKernel.getVideoHeight();
    }

    public void mute(boolean isMute) {
        mVideoKernel.mute(isMute);
    }

    public void setOption(String key, String value) {
        mVideoKernel.setOption(key, value);
    }

    public void setVideoFormatOptions(String format, @NonNull HashMap<String, String> options) {
        mVideoKernel.setVideoFormatOptions(format, options);
    }

    public void setExternalInfo(String key, Object value) {
        mVideoKernel.setExternalInfo(key, value);
    }

    public void setProxy(String proxy) {
        mVideoKernel.setProxy(proxy);
    }

    /** A free-traffic proxy the carrier hands in replaces the current one. */
    public void updateFreeProxy(String proxy) {
        // Goes through the same kernel call as setProxy, replacing whatever proxy was set.
        mVideoKernel.setProxy(proxy);
    }

    public void setUserAgent(String userAgent) {
        mVideoKernel.setUserAgent(userAgent);
    }

    public void setRemote(boolean remote) {
        mVideoKernel.setRemote(remote);
    }

    @Override
    public void onPrepared() {
        // Before attachPlayer these callbacks do nothing, so events from an unattached kernel are
        // lost.
        if (mPlayer != null) {
            mPlayer.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        if (mPlayer != null) {
            mPlayer.onCompletion();
        }
    }

    @Override
    public boolean onError(int what, int extra, Object obj) {
        // With no player bound, the error reports as not handled.
        return mPlayer != null && mPlayer.onError(what, extra, obj);
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        return mPlayer != null && mPlayer.onInfo(what, extra, obj);
    }

    @Override
    public void onSeekComplete() {
        if (mPlayer != null) {
            mPlayer.onSeekComplete();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mPlayer != null) {
            mPlayer.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mPlayer != null) {
            mPlayer.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onLayerRelease() {
        // super clears the handler's queued messages before the kernel is released.
        super.onLayerRelease();
        mVideoKernel.release();
    }
}
