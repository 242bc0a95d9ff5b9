/*
 * Turns touches on the player surface into playback gestures and shows the feedback overlays for
 * them. initLayer must run first: it builds the slide helper, the tap detector and one FrameLayout
 * holding the loading spinner, a thin progress bar, the orientation lock button and the seek,
 * volume and brightness popups. The container's onTouchEvent offers each touch in turn to the
 * danmaku view, the tap detector and the slide helper, which calls back into the slide methods
 * here. Player, control and layer events switch the spinner, progress bar and lock button, while
 * gesture results leave as events or as system volume and brightness settings.
 */
package com.baidu.searchbox.player.layer;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.danmakulib.widget.DanmakuViewWrapper;
import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.ControlEvent;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.BdVideoGesture;
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener;
import com.baidu.searchbox.player.session.VideoSessionManager;
import com.baidu.searchbox.player.ubc.IGestureLayerUbcDispatcher;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoCacheView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoNewCacheView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoPopImageView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoSeekbarImageView;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdUtilsConstants;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.video.videoplayer.widget.LockImageView;
import com.baidu.searchbox.videoplayer.ui.R;

/**
 * 手势layer
 */
public class GestureLayer extends FeedBaseLayer implements
        View.OnClickListener, IBdVideoGestureListener {

    private static final String TAG = "GestureLayer";
    /**
     * Danmaku view taken from a layer_event_barrage_view event; until then it is null and
     * onDanmakuViewTouchEvent declines every touch.
     */
    public DanmakuViewWrapper mViewWrapper;
    public GestureDetector mGestureDetector;
    public FrameLayout mContainer;
    private BdVideoCacheView mCacheView;
    private BdVideoSeekbarImageView mSeekBarForward;
    private BdVideoSeekbarImageView mSeekBarBack;
    private BdVideoPopImageView mVolumeOpen;
    private BdVideoPopImageView mVolumeClose;
    private BdVideoPopImageView mBrightView;
    private BdThumbSeekBar mThumbSeekBar;
    /**
     * Last visibility reported by layer_event_panel_visible_changed; it decides whether the thin
     * progress bar or, in full mode, the lock button shows.
     */
    private boolean mIsPanelShow = false;
    public LockImageView mOrientationLock;
    /**
     * Recognises slides and calls this layer back as its IBdVideoGestureListener; created in
     * initGesture and released in onLayerRelease.
     */
    private BdVideoGesture mGestureHelper;

    public GestureLayer() {
    }

    public GestureLayer(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * May return null, so each caller checks the result before reporting a statistic.
     */
    @Nullable
    private IGestureLayerUbcDispatcher getStatDispatcher() {
        return getBindPlayer().getStatDispatcher();
    }

    @Override
    public Activity getBindActivity() {
        return getActivity();
    }

    /**
     * Hides only the seek, volume and brightness popups, leaving the lock button and spinner as
     * they are; used when a slide starts or ends and on the switch to half screen.
     */
    private void hideGestureIcons() {
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mSeekBarBack.setVisibility(View.INVISIBLE);
        mVolumeOpen.setVisibility(View.INVISIBLE);
        mVolumeClose.setVisibility(View.INVISIBLE);
        mBrightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Both objects must exist before the container's onTouchEvent runs, which is why initLayer
     * calls this before building any view.
     */
    private void initGesture() {
        mGestureHelper = new BdVideoGesture(mContext, this);
        mGestureDetector = new GestureDetector(mContext, new OnDoubleClick());
    }

    /**
     * Tap listener for mGestureDetector; despite its name it acts only on confirmed single taps,
     * which the detector reports once it has ruled out a double tap.
     */
    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            return onSingleTap(ev);
        }

        private boolean onSingleTap(MotionEvent ev) {

            // Taps after completion or on error are swallowed, so they neither show the lock
            // button nor post a touch-down event.
            if (getBindPlayer().isComplete() || getBindPlayer().isError()) {
                return true;
            }

            // With the screen locked in full mode a tap only toggles the lock button; in every
            // other case it goes to touchEvent.
            if (getBindPlayer().isFullMode() && BaseVideoPlayer.isOrientationLock()) {
                toggleLockVisibility();
            } else {
                touchEvent(ev);
            }
            return true;
        }

        private void toggleLockVisibility() {
            if (mOrientationLock.getVisibility() != View.VISIBLE) {
                mOrientationLock.setVisibility(View.VISIBLE);
            } else {
                mOrientationLock.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Makes the container visible, then posts layer_event_touch_down only for an ACTION_DOWN
         * event while playback is not complete. The detector hands onSingleTapConfirmed the down
         * event of the tap, so an ordinary tap passes the ACTION_DOWN check; onSingleTap ignores
         * the return value.
         */
        private boolean touchEvent(MotionEvent event) {
            mContainer.setVisibility(View.VISIBLE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getBindPlayer().isComplete()) {
                    return false;
                }
                sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"));
                return true;
            }
            return false;
        }
    }

    @Override
    public void initLayer() {
        initGesture();
        mContainer = new FrameLayout(mContext) {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                // Configuration changes such as rotation are forwarded to the slide helper;
                // skipped while the layer has no context.
                if (GestureLayer.this.mContext != null) {
                    mGestureHelper.onConfigurationChanged(GestureLayer.this.mContext);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Touches run through a fixed chain: the strategy may hand them to the plain
                // FrameLayout or swallow them outright; otherwise, in full mode the danmaku view
                // gets first claim, then the tap detector, then the slide helper, which is asked
                // only in full mode with the orientation unlocked.
                IVideoUpdateStrategy strategy = getBindPlayer().getStrategy();
                if (!strategy.enableGestureHandleTouchEvent()) {
                    return super.onTouchEvent(ev);
                } else if (!strategy.isEnableRootTouchEvent()) {
                    return true;
                }
                if (getBindPlayer().isFullMode() && onDanmakuViewTouchEvent(ev)) {
                    return true;
                }
                if (mGestureDetector.onTouchEvent(ev)) {
                    return true;
                }
                if (!BaseVideoPlayer.isOrientationLock() && getBindPlayer().isFullMode() && mGestureHelper.gestureEvent(ev)) {
                    return true;
                }
                // Claiming ACTION_DOWN when nothing above took it keeps the rest of the touch
                // sequence coming to this view, so later moves still reach the detector and the
                // slide helper.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        };
        // The spinner is a square of di2pi(300) on each side, centred in the container.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(InvokerUtils.di2pi(300),
                InvokerUtils.di2pi(300));
        mCacheView = new BdVideoNewCacheView(mContext);
        // Put in state 4, the same value the prepare, error and network-error paths use, and kept
        // hidden.
        mCacheView.startCacheRotation(4);
        mCacheView.setVisibility(View.INVISIBLE);
        mLayoutParams.gravity = Gravity.CENTER;
        mContainer.addView(mCacheView, mLayoutParams);

        FrameLayout.LayoutParams thumbSeekParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbSeekParam.gravity = Gravity.BOTTOM;
        // A negative bottom margin pushes the bar 4 dp past the container's bottom edge.
        thumbSeekParam.bottomMargin = InvokerUtils.dip2pix(-4);
        mThumbSeekBar = new BdThumbSeekBar(mContext, 2);
        mThumbSeekBar.setThumbScaleVisible(false);
        // With dragging off the bar only displays progress and cannot seek.
        mThumbSeekBar.setDragable(false);
        mContainer.addView(mThumbSeekBar, thumbSeekParam);

        FrameLayout.LayoutParams orientationLockParam = new FrameLayout.LayoutParams(
                InvokerUtils.di2pi(37), InvokerUtils.di2pi(37));
        orientationLockParam.gravity = Gravity.CENTER_VERTICAL;
        orientationLockParam.leftMargin = InvokerUtils.dip2pix(15);
        mOrientationLock = new LockImageView(mContext);
        mOrientationLock.setBackground(mContext.getResources().getDrawable(R.drawable.video_player_playbtn_bg));
        // The icon follows the shared orientation lock flag, 1000 when locked and 2000 when not;
        // layer_event_lock_screen repeats the same mapping.
        mOrientationLock.updateLockState(
                BaseVideoPlayer.isOrientationLock() ? 1000 : 2000);
        mOrientationLock.setOnClickListener(this);
        mOrientationLock.setVisibility(View.INVISIBLE);
        mContainer.addView(mOrientationLock, orientationLockParam);

        // All five popups share these full-size, centred params and start invisible; only the
        // gesture callbacks below show them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mSeekBarForward = new BdVideoSeekbarImageView(mContext);
        mSeekBarForward.setIcon(R.drawable.player_seek_forward);
        mSeekBarForward.setWidth(InvokerUtils.di2pi(124));
        mSeekBarForward.setHeight(InvokerUtils.di2pi(85));
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mContainer.addView(mSeekBarForward, params);

        mSeekBarBack = new BdVideoSeekbarImageView(mContext);
        mSeekBarBack.setIcon(R.drawable.player_seek_back);
        mSeekBarBack.setWidth(InvokerUtils.di2pi(124));
        mSeekBarBack.setHeight(InvokerUtils.di2pi(85));
        mSeekBarBack.setVisibility(View.INVISIBLE);
        mContainer.addView(mSeekBarBack, params);

        mVolumeOpen = new BdVideoPopImageView(mContext);
        mVolumeOpen.setIcon(R.drawable.player_volume_open_big);
        // Initial text only; onVolumeSlide and onBrightSlide overwrite it with the real
        // percentage.
        mVolumeOpen.setMsg("100%");
        mVolumeOpen.setVisibility(View.INVISIBLE);
        mContainer.addView(mVolumeOpen, params);

        mVolumeClose = new BdVideoPopImageView(mContext);
        mVolumeClose.setMsg("0%");
        mVolumeClose.setIcon(R.drawable.player_volume_close_big);
        mVolumeClose.setVisibility(View.INVISIBLE);
        mContainer.addView(mVolumeClose, params);

        mBrightView = new BdVideoPopImageView(mContext);
        mBrightView.setMsg("0%");
        mBrightView.setIcon(R.drawable.player_bright);
        mBrightView.setVisibility(View.INVISIBLE);
        mContainer.addView(mBrightView, params);
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 5};
    }

    @Override
    public void onClick(View v) {
        // Only the lock button is handled. It flips the shared lock flag through the player,
        // animates the icon and sends layer_event_lock_screen to all sessions, which
        // onLayerEventNotify here answers by refreshing the icon from the new flag.
        if (v.equals(mOrientationLock)) {
            getBindPlayer().switchOrientationLock();
            mOrientationLock.animateToggle();
            VideoSessionManager.getInstance().sendEventToAll(LayerEvent.obtainEvent("layer_event_lock_screen"));
            if (getStatDispatcher() != null) {
                // Reports the lock state as it stands after the switch.
                getStatDispatcher().onSwitchLockMode(BaseVideoPlayer.isOrientationLock());
            }
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_sync_progress".equals(event.getAction())) {
            // Extras 1, 2 and 3 must be present Integers; the casts unbox them, so a missing one
            // would throw.
            int currentPosition = (int) event.getExtra(1);
            int duration = (int) event.getExtra(2);
            int percent = (int) event.getExtra(3);
            mThumbSeekBar.syncPos(currentPosition, duration, percent);
        } else if ("control_event_start".equals(event.getAction())) {
            // Start resets the spinner to state 0 and shows the container again, since completion
            // hides it.
            mCacheView.startCacheRotation(0);
            mContainer.setVisibility(View.VISIBLE);
        } else if ("control_event_resume".equals(event.getAction())) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_click_retry".equals(event.getAction())) {
            // The spinner restarts on retry only when isWifiOrDashengCard reports true.
            if (BdNetUtils.isWifiOrDashengCard()) {
                mCacheView.startCacheRotation(0);
            }
        } else if ("layer_event_switch_half".equals(event.getAction())) {
            // Gestures and the lock button work only in full mode, so leaving it hides the lock
            // and every popup.
            mOrientationLock.setVisibility(View.INVISIBLE);
            hideGestureIcons();
        } else if ("layer_event_barrage_view".equals(event.getAction())) {
            mViewWrapper = (DanmakuViewWrapper) event.getExtra(15);
        } else if ("layer_event_net_error_show".equals(event.getAction())) {
            mCacheView.startCacheRotation(4);
        } else if ("layer_event_hide_cache_loading".equals(event.getAction())) {
            mCacheView.hideLoadingView();
        } else if ("layer_event_panel_visible_changed".equals(event.getAction())) {
            // Extra 9 must be a Boolean; null would throw on unboxing. The thin bar and the panel
            // never show together, and in full mode the lock button shows exactly while the panel
            // does.
            mIsPanelShow = (Boolean) event.getExtra(9);
            if (mIsPanelShow) {
                mThumbSeekBar.setVisibility(View.INVISIBLE);
            } else {
                mThumbSeekBar.setVisibility(View.VISIBLE);
            }
            if (getBindPlayer().isFullMode()) {
                mOrientationLock.setVisibility(mIsPanelShow ? View.VISIBLE : View.INVISIBLE);
            }
        } else if ("layer_event_lock_screen".equals(event.getAction())) {
            mOrientationLock.updateLockState(
                    BaseVideoPlayer.isOrientationLock() ? 1000 : 2000);
        }
    }

    @Override
    public boolean isPlayerEnd() {
        return getBindPlayer().isComplete();
    }

    @Override
    public void onSlideUp(BdVideoGesture.VideoPluginGesture type) {
        // The helper calls this with InitChange when a slide begins and with any other type when
        // it ends; popups are hidden both times and the player callbacks are told which.
        hideGestureIcons();
        if (type == BdVideoGesture.VideoPluginGesture.InitChange) {

            getBindPlayer().getPlayerCallbackManager().onGestureActionStart();
        } else {

            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
        }
    }

    @Override
    public int getCurrentPosition() {
        return getBindPlayer().getPosition();
    }

    @Override
    public void onVolumeComplete() {
        if (getStatDispatcher() != null) {
            getStatDispatcher().onVolumeComplete();
        }
    }

    @Override
    public void onPlayPositionSlide(int initPosition, int deltaPosition) {
        // Clamps the target to 0..duration, then recomputes the delta from the clamped value so
        // the popup direction and the event show the real move. With duration 100, init 90 and
        // delta 30, the target 120 becomes 100 and the delta becomes 10.
        int duration = getBindPlayer().getDuration();
        int tempPosition = initPosition + deltaPosition;
        int currentPosition = limitPosition(tempPosition, duration);

        deltaPosition = currentPosition - initPosition;

        // Both texts switch to hour format together once the duration reaches HOUR_SECONDS, so
        // they line up.
        boolean isHoursFormat = duration >= BdUtilsConstants.HOUR_SECONDS;
        String currentPositionText = BdMathUtils.getTextWithSecond(currentPosition, isHoursFormat);
        String durationText = BdMathUtils.getTextWithSecond(duration, isHoursFormat);

        // A zero delta counts as forward; the unused popup is set GONE, not INVISIBLE.
        if (deltaPosition >= 0) {
            mSeekBarForward.setVisibility(View.VISIBLE);
            mSeekBarBack.setVisibility(View.GONE);
            mSeekBarForward.setMsg(currentPositionText, durationText);
            mSeekBarForward.refreshPositionAndDuration(currentPosition, duration);
        } else {
            mSeekBarForward.setVisibility(View.GONE);
            mSeekBarBack.setVisibility(View.VISIBLE);
            mSeekBarBack.setMsg(currentPositionText, durationText);
            mSeekBarBack.refreshPositionAndDuration(currentPosition, duration);
        }

        mSeekBarBack.requestLayout();
        mSeekBarForward.requestLayout();
        // Only reports the slide to other layers; the actual seek waits for onSeekComplete.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_position_slide");
        event.putExtra(2, initPosition);
        event.putExtra(3, deltaPosition);
        sendEvent(event);
    }

    public void setEnableUpDownGesture(boolean enable) {

        // mGestureHelper exists only after initLayer, so this must not be called earlier.
        mGestureHelper.setEnableUpDownGesture(enable);
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_info".equals(event.getAction())) {
            int type = (int) event.getExtra(1);
            // Only these three info types change the spinner; any other type is ignored.
            if (701 == type) {
                mCacheView.startCacheRotation(0);
            } else if (702 == type) {
                mCacheView.startCacheRotation(4);
            } else if (904 == type) {
                mCacheView.startCacheRotation(4);
            }
        } else if ("player_event_on_complete".equals(event.getAction())) {
            // A hidden container also stops receiving touches until start, resume or leaving the
            // playing state shows it again.
            mContainer.setVisibility(View.INVISIBLE);
        } else if ("player_event_on_prepared".equals(event.getAction())) {
            mCacheView.startCacheRotation(4);
        } else if ("player_event_set_data".equals(event.getAction())) {
            // New data resets the thin bar to the start.
            mThumbSeekBar.setProgress(0);
        } else if ("player_event_on_error".equals(event.getAction())) {
            mCacheView.startCacheRotation(4);
        }
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        mGestureHelper.release();
        // Drops the detector's double-tap listener, taken from OnDoubleClick at construction,
        // after which confirmed single taps are no longer delivered.
        mGestureDetector.setOnDoubleTapListener(null);
    }

    private boolean onDanmakuViewTouchEvent(MotionEvent event) {
        // While the orientation is locked the danmaku view gets no touches.
        if (BaseVideoPlayer.isOrientationLock()) {
            return false;
        }

        return mViewWrapper != null && mViewWrapper.getDanmakuView().onTouchEvent(event);
    }

    /**
     * Keeps a seek from landing within SEEK_TO_DELTA of the end: when the video is longer than
     * that margin and the target is closer to the end, the target is pulled back. With duration
     * 100 and a SEEK_TO_DELTA of 3, targets 99 and 110 both become 97, while a duration of 2
     * leaves any target unchanged; negative targets are not clamped.
     */
    private void seekTo(int newPos) {
        int duration = getBindPlayer().getDuration();
        int seekDeltaSec = InvokerSettings.SEEK_TO_DELTA;

        if (duration > seekDeltaSec && duration - newPos < seekDeltaSec) {
            newPos = duration - seekDeltaSec;
        }

        VideoEvent event = ControlEvent.obtainEvent("control_event_seek");
        event.putExtra(5, newPos);
        sendEvent(event);
    }

    @Override
    public void onSeekComplete(int currentPosition, float deltaPosition) {
        // The float delta is added, then the sum is truncated toward zero: 10 plus 2.7 seeks to
        // 12.
        seekTo((int) (currentPosition + deltaPosition));
    }

    @Override
    public void onVolumeSlide(float volume) {
        // With full-screen style 1 the volume gesture is cut short: no popup and no volume change,
        // only the gesture-end callback.
        if (getBindPlayer().getFullScreenStyle() == 1) {
            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
            return;
        }

        int max = BdVolumeUtils.getMaxVolume(mContext);
        // Percentage of the stream maximum, truncated: volume 7 of a maximum 15 gives 46.
        int msg = (int) (volume / max * 100);

        // Exactly one volume popup shows, mute at 0% and open otherwise; visibility changes only
        // when that switches, while both texts and the volume are updated on every call.
        if (msg == 0) {
            if (mVolumeClose.getVisibility() == View.INVISIBLE) {
                if (mVolumeOpen.getVisibility() == View.VISIBLE) {
                    mVolumeOpen.setVisibility(View.INVISIBLE);
                    mVolumeOpen.requestLayout();
                }

                mVolumeClose.setVisibility(View.VISIBLE);
                mVolumeClose.requestLayout();
            }
        } else {
            if (mVolumeOpen.getVisibility() == View.INVISIBLE) {
                if (mVolumeClose.getVisibility() == View.VISIBLE) {
                    mVolumeClose.setVisibility(View.INVISIBLE);
                    mVolumeClose.requestLayout();
                }

                mVolumeOpen.setVisibility(View.VISIBLE);
                mVolumeOpen.requestLayout();
            }
        }

        mVolumeOpen.setMsg(msg + "%");
        mVolumeClose.setMsg(msg + "%");
        // The slide value is truncated to a whole volume step before it is applied.
        BdVolumeUtils.setVolume(AppRuntime.getAppContext(), (int) volume);
        sendEvent(LayerEvent.obtainEvent("layer_event_adjust_volume"));
        BdVideoLog.d(TAG, "onVolumeSlide : " + volume);
    }

    @Override
    public void onBrightSlide(float percent) {
        // Same cut-off as in onVolumeSlide for full-screen style 1.
        if (getBindPlayer().getFullScreenStyle() == 1) {
            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
            return;
        }

        mBrightView.setVisibility(View.VISIBLE);
        mBrightView.requestLayout();
        // The slide value is on a 0 to 255 scale: 128 shows 50%; the truncated value becomes this
        // activity's brightness.
        mBrightView.setMsg((int) (percent / 255 * 100) + "%");
        ScreenBrightUtils.setBrightness(getActivity(), (int) percent);
        sendEvent(LayerEvent.obtainEvent("layer_event_adjust_light"));
        BdVideoLog.d(TAG, "onBrightSlide : " + percent);
    }

    /**
     * A negative target becomes 0 and one past the duration becomes the duration; values in
     * between pass unchanged.
     */
    private int limitPosition(int newPosition, int duration) {
        if (newPosition < 0) {
            newPosition = 0;
        } else if (newPosition > duration) {
            newPosition = duration;
        }

        return newPosition;
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus prePlayerStatus, PlayerStatus curPlayerStatus) {
        super.onPlayerStatusChanged(prePlayerStatus, curPlayerStatus);
        // Leaving PLAYING, whatever the new state, shows the container and removes the spinner
        // from layout entirely.
        if (prePlayerStatus == PlayerStatus.PLAYING) {
            mContainer.setVisibility(View.VISIBLE);
            mCacheView.hideLoadingView();
            mCacheView.setVisibility(View.GONE);
        }
    }
}
