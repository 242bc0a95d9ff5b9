/*
 * Holds four optional listeners on top of the base manager: a base player callback, a play-next
 * callback, a share listener and a layer-action callback. Each event method forwards to the
 * matching listener. Every forwarder checks for null first, so an event that arrives before its
 * setter is called, or after release, is dropped without error. A setter replaces the previous
 * listener, so only one listener of each kind is kept. release clears the base manager's state
 * first and then all four listeners.
 */
package com.baidu.searchbox.player.callback;

import com.baidu.searchbox.player.layer.ILayer;
import com.baidu.searchbox.video.videoplayer.model.ShareMeta;

/**
 * 管理基础的播放器回调
 */
public class BaseVideoPlayerCallbackManager extends VideoPlayerCallbackBaseManager {

    private IBaseVideoPlayerCallback mBaseCallback;
    private IPlayNextVideoCallback mPlayNextVideoCallback;
    private OnShareListener mOnShareListener;
    private ILayerActionCallback mLayerActionCallback;

    /**
     * Returns the current listener or null. VideoTabSwitchAssistant caches this value and
     * reinstalls it on the player when it returns to portrait.
     */
    public IBaseVideoPlayerCallback getBaseVideoPlayerCallback() {
        return mBaseCallback;
    }

    public OnShareListener getOnShareCallback() {
        return mOnShareListener;
    }

    public void onGestureActionEnd() {
        if (mBaseCallback != null) {
            mBaseCallback.onGestureActionEnd();
        }
    }

    public void onGestureActionStart() {
        if (mBaseCallback != null) {
            mBaseCallback.onGestureActionStart();
        }
    }

    /**
     * Layer show and dismiss events go to the layer-action callback, not to the base callback.
     */
    public void onLayerDismiss(ILayer layer) {
        if (mLayerActionCallback != null) {
            mLayerActionCallback.onLayerDismiss(layer);
        }
    }

    public void onLayerShow(ILayer layer) {
        if (mLayerActionCallback != null) {
            mLayerActionCallback.onLayerShow(layer);
        }
    }

    public void onPanelVisibilityChanged(boolean visible) {
        if (mBaseCallback != null) {
            mBaseCallback.onPanelVisibilityChanged(visible);
        }
    }

    public void onPauseBtnClick() {
        if (mBaseCallback != null) {
            mBaseCallback.onPauseBtnClick();
        }
    }

    public void onReplayBtnClick() {
        if (mBaseCallback != null) {
            mBaseCallback.onReplayBtnClick();
        }
    }

    public void onStartBtnClick() {
        if (mBaseCallback != null) {
            mBaseCallback.onStartBtnClick();
        }
    }

    public void onVideoSwitchToFull() {
        if (mBaseCallback != null) {
            mBaseCallback.onVideoSwitchToFull();
        }
    }

    public void onVideoSwitchToHalf() {
        if (mBaseCallback != null) {
            mBaseCallback.onVideoSwitchToHalf();
        }
    }

    /**
     * The type value is passed through unchanged.
     */
    public void playNext(int type) {
        if (mPlayNextVideoCallback != null) {
            mPlayNextVideoCallback.playNext(type);
        }
    }

    @Override
    public void release() {
        super.release();
        mPlayNextVideoCallback = null;
        mBaseCallback = null;
        mOnShareListener = null;
        mLayerActionCallback = null;
    }

    public void setLayerActionCallback(ILayerActionCallback layerActionCallback) {
        mLayerActionCallback = layerActionCallback;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.mOnShareListener = onShareListener;
    }

    public void setPlayNextVideoCallback(IPlayNextVideoCallback playNextVideoCallback) {
        this.mPlayNextVideoCallback = playNextVideoCallback;
    }

    /**
     * This sets the same field that getBaseVideoPlayerCallback returns.
     */
    public void setShortVideoPlayerCallback(IBaseVideoPlayerCallback baseCallback) {
        this.mBaseCallback = baseCallback;
    }

    public void share(ShareMeta shareMeta) {
        if (mOnShareListener != null) {
            mOnShareListener.share(shareMeta);
        }
    }
}
