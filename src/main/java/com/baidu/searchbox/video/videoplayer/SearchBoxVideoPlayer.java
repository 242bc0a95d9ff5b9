/*
 * Wraps a player proxy and exposes it through the AbsVideoPlayer API. The constructor picks the
 * proxy once: a LivePlayerProxy for the live type, otherwise a BdVideoPlayerProxy. Every playback,
 * layout, gesture and ad method then forwards to it. Each forward is guarded by a null check on
 * the proxy and falls back to null, 0, false or the superclass size when it is absent. One
 * setListener overload adapts AbsVideoPlayer callbacks to the webkit VideoPlayer listener the
 * proxy accepts. Barrage lookups bypass the proxy and read from the static VControl root view.
 */
package com.baidu.searchbox.video.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.player.interfaces.IVideoBarrageAdapter;
import com.baidu.searchbox.video.player.LivePlayerProxy;
import com.baidu.searchbox.video.videoplayer.callback.IPlayerCallback;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.player.AbsVideoPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.webkit.sdk.VideoPlayer;

import java.util.HashMap;

public class SearchBoxVideoPlayer extends AbsVideoPlayer implements IVideoBarrageAdapter {
    /**
     * Single delegate for all playback calls; this class assigns it only in the constructors and
     * never replaces it. Its declared type is BdVideoPlayerProxy, so a LivePlayerProxy must be
     * assignable to that type.
     */
    private BdVideoPlayerProxy mBdVideoPlayer;

    /**
     * Builds a BdVideoPlayerProxy with only the context, without any player type.
     */
    public SearchBoxVideoPlayer(Context context) {
        this.mBdVideoPlayer = new BdVideoPlayerProxy(context);
    }

    public SearchBoxVideoPlayer(Context context, AbsVPlayer.VPType vpType) {
        // Calling equals on the constant means a null vpType does not throw. It falls to the else
        // branch and is passed on unchanged to BdVideoPlayerProxy.
        if (AbsVPlayer.VPType.VP_LIVE.equals(vpType)) {
            this.mBdVideoPlayer = new LivePlayerProxy(context, 0);
        } else {
            this.mBdVideoPlayer = new BdVideoPlayerProxy(context, vpType);
        }
    }

    public void autoPlay() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.autoPlay();
        }
    }

    public void end() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.end();
        }
    }

    /**
     * Returns null when there is no proxy, so callers must null-check before adding views to the
     * layout.
     */
    public FrameLayout getADLayout(AbsVPlayer.PlayMode playMode) {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.getADLayout(playMode);
        }
        return null;
    }

    public int getCurrentPosition() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Forwards to getCurrentPosition with no unit conversion. The value is therefore in whatever
     * unit the proxy's getCurrentPosition uses, and is 0 when there is no proxy.
     */
    @Override
    public int getCurrentPositionMs() {
        return getCurrentPosition();
    }

    public int getDuration() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.getDuration();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.getVideoHeight();
        }
        // Without a proxy the superclass decides the height; getVideoWidth falls back the same
        // way.
        return super.getVideoHeight();
    }

    public int getVideoWidth() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.getVideoWidth();
        }
        return super.getVideoWidth();
    }

    public boolean goBackOrForeground(boolean rightNow) {
        if (mBdVideoPlayer != null) {
            // The proxy method is spelled goBackOrForground; the result is false when there is no
            // proxy.
            return mBdVideoPlayer.goBackOrForground(rightNow);
        }
        return false;
    }

    public boolean isHalfMode() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.isHalfMode();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mBdVideoPlayer != null) {
            return mBdVideoPlayer.isPlaying();
        }
        return false;
    }

    public void mute(boolean mute) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.mute(mute);
        }
    }

    /**
     * Passes the what code and payload through unchanged; no codes are interpreted at this level.
     */
    public void notify(int what, Object object) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.notify(what, object);
        }
    }

    public void pause() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.pause();
        }
    }

    public void play() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.play();
        }
    }

    public boolean prepareAsync() {
        // Short-circuits to false without a proxy; otherwise it returns the proxy's own result.
        return mBdVideoPlayer != null && mBdVideoPlayer.prepareAsync();
    }

    public void previewPlay() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.previewPlay();
        }
    }

    public void resume() {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.resume();
        }
    }

    /**
     * The position is passed on unchanged; nothing here clamps it against getDuration.
     */
    public void seekTo(int position) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.seekTo(position);
        }
    }

    public void setDataSource(HashMap<Integer, String> hashMap) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setDataSource(hashMap);
        }
    }

    public void setListener(VideoPlayer.VideoPlayerListener videoPlayerListener) {
        // A null listener is ignored rather than forwarded, so passing null cannot clear a
        // listener already set on the proxy.
        if (mBdVideoPlayer != null && videoPlayerListener != null) {
            mBdVideoPlayer.setListener(videoPlayerListener);
        }
    }

    /**
     * Adapts the AbsVideoPlayer listener into the webkit VideoPlayer.VideoPlayerListener the proxy
     * takes. Each of the six callbacks maps one-to-one with its arguments unchanged; for example,
     * onError(3) reaches videoPlayerListener.onError(3). Every call builds a new adapter object,
     * and null listeners are dropped before wrapping.
     */
    @Override
    public void setListener(final AbsVideoPlayer.VideoPlayerListener videoPlayerListener) {
        if (mBdVideoPlayer != null && videoPlayerListener != null) {
            mBdVideoPlayer.setListener(
                    new VideoPlayer.VideoPlayerListener() {
                        @Override
                        public void onPrepared() {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onPrepared();
                            }
                        }

                        @Override
                        public void onPlayed() {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onPlayed();
                            }
                        }

                        @Override
                        public void onPaused() {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onPaused();
                            }
                        }

                        @Override
                        public void onInfo(int i, Object o) {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onInfo(i, o);
                            }
                        }

                        @Override
                        public void onError(int i) {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onError(i);
                            }
                        }

                        @Override
                        public void onEnded() {
                            if (videoPlayerListener != null) {
                                videoPlayerListener.onEnded();
                            }
                        }
                    });
        }
    }

    @Override
    public void setPageGesture(boolean isSupport) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setPageGesture(isSupport);
        }
    }

    @Override
    public void setParameter(String key, int value) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setParameter(key, value);
        }
    }

    @Override
    public void setPlayerCallback(IPlayerCallback playerCallback) {
        // A null callback is dropped, as with setListener, so it cannot replace one already set.
        if (mBdVideoPlayer != null && playerCallback != null) {
            mBdVideoPlayer.setPlayerCallback(playerCallback);
        }
    }

    @Override
    public void setProgressGesture(boolean isSupport) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setProgressGesture(isSupport);
        }
    }

    public void setSuffixAdInfo(String str) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setSuffixAdInfo(str);
        }
    }

    public void setSuffixAdListener(@Nullable ISuffixAdListener iSuffixAdListener) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setSuffixAdListener(iSuffixAdListener);
        }
    }

    public void setSupportOrientation(boolean enable) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setSupportOrientation(enable);
        }
    }

    public void setVideoRotation(int rotation) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setVideoRotation(rotation);
        }
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    @Override
    public void setVideoViewHolder(FrameLayout frameLayout) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.setVideoViewHolder(frameLayout);
        }
    }

    @Override
    public void showControlPanel(boolean show) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.showControlPanel(show);
        }
    }

    @Override
    public void showFullScreenBtn(boolean show) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.showFullScreenBtn(show);
        }
    }

    public void showProgressBar(boolean show) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.showProgressBar(show);
        }
    }

    public void showThumbProgressBar(boolean show) {
        if (mBdVideoPlayer != null) {
            mBdVideoPlayer.showThumbProgressBar(show);
        }
    }

    /**
     * Read from VControl's static root view rather than from mBdVideoPlayer. There is no null
     * guard, and the result depends on what VControl.getRootView() returns at call time, not on
     * this instance.
     */
    @Override
    public BarrageViewController getBarrageController() {
        return VControl.getRootView().getBarrageController();
    }

    /**
     * Same source as getBarrageController: the root view's full view implementation serves as the
     * barrage view.
     */
    @Override
    public IUpdateBarrageView getBarrageView() {
        return VControl.getRootView().getFullViewImpl();
    }
}
