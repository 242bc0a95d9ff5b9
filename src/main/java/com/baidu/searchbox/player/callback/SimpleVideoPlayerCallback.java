package com.baidu.searchbox.player.callback;

/**
 * Implements every player callback as a no-op. Extend it and override only the events of interest.
 */
public class SimpleVideoPlayerCallback implements IVideoPlayerCallback {

    @Override
    public void goBackOrForeground(boolean isBack) {
        // do nothing
    }

    @Override
    public void onBufferEnd() {
        // do nothing
    }

    @Override
    public void onBufferStart() {
        // do nothing
    }

    @Override
    public void onEnd(int count) {
        // do nothing
    }

    /**
     * Errors are ignored here. A subclass must override this method to react to them.
     */
    @Override
    public void onError(int what, int extra, String msg) {
        // do nothing
    }

    @Override
    public void onInfo(int what, int extra) {
        // do nothing
    }

    @Override
    public void onNetworkSpeedUpdate(int speed) {
        // do nothing
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onPrepared() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onSeekEnd() {
        // do nothing
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onUpdateProgress(int pos, int duration, int percent) {
        // do nothing
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // do nothing
    }
}
