/*
 * Connects a video's corner-ad presenter to the player by forwarding player events to it. The
 * constructor creates the presenter from the given context and registers itself back on it.
 * Subclasses supply the current playback position, which is handed over when video info arrives.
 * Once onVideoEnd drops the presenter, every later forward does nothing.
 */
package com.baidu.searchbox.feed.video.proxy;

import android.widget.FrameLayout;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.video.VideoCornerAdPresenter;

public abstract class BaseVideoCornerAdProxy {

    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    public VideoCornerAdPresenter mPresenter;

    /**
     * Inputs handed to the presenter when it is built: identifiers, the current video mode, and
     * the full-screen and half-screen ad containers.
     */
    public static class VideoCornerAdContext {
        public String mBusiness;
        public String mVideoInfo;
        public String mVid;
        public String mPd;
        public String mCurrentVideoMode;
        public FrameLayout mAdContainerFull;
        public FrameLayout mAdContainerHalf;
    }

    public BaseVideoCornerAdProxy(VideoCornerAdContext cornerAdContext) {
        mPresenter = new VideoCornerAdPresenter(cornerAdContext);
        mPresenter.setCornerAdProxy(this);
    }

    public abstract int getCurrentVideoPos();

    public void onNightModeChanged(boolean nightMode) {
        if (mPresenter != null) {
            mPresenter.onNightModeChanged(nightMode);
        }
    }

    public void onPanelVisibilityChanged(boolean isVisibility) {
        if (mPresenter != null) {
            mPresenter.onPanelVisibilityChanged(isVisibility);
        }
    }

    /**
     * Clearing the presenter here makes the proxy single-use, so the next video needs a new proxy.
     */
    public void onVideoEnd(int jump) {
        if (mPresenter != null) {
            mPresenter.onVideoEnd(jump);
            mPresenter = null;
        }
    }

    public void onVideoInfo() {
        if (mPresenter != null) {
            mPresenter.perform(getCurrentVideoPos());
        }
    }


    public void onVideoSwitchMode(String mode) {
        if (mPresenter != null) {
            mPresenter.onVideoSwitchMode(mode);
        }
    }

    /**
     * Only checks state: debug builds fail fast if the presenter is already gone, for example
     * after onVideoEnd; release builds ignore the missing presenter.
     */
    public void onVideoStart() {
        if (mPresenter == null) {
            if (DEBUG) {
                throw new NullPointerException("mPresenter is null!");
            }
        }
    }

}
