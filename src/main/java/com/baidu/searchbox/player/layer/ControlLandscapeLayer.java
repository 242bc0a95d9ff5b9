/*
 * Runs the landscape control panel, assembled from control components, and a "next video" tip that
 * is created lazily on the player's layer container. The tip fades in on a continue-tips control
 * event and fades out three seconds later, or when the panel toggles, playback completes or an ad
 * shows; it is hidden at once when the control layer is set to GONE. togglePanelVisible records
 * mIsPanelVisible, which picks the tip's bottom margin, and mIsLandscapeScroll, set by a scroll
 * event, is consumed at the next full-mode start.
 */
package com.baidu.searchbox.player.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.component.AbsLayerComponent;
import com.baidu.searchbox.player.component.ControlLandscapeBottomBarComponent;
import com.baidu.searchbox.player.component.MuteBtnComponent;
import com.baidu.searchbox.player.component.VideoControlBackground;
import com.baidu.searchbox.player.component.VideoControlMoreMenuBtn;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedTip;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ui.VideoSpeedMenuView;
import com.baidu.searchbox.videoplayer.ui.R;

/**
 * 横屏控制模块
 */
public class ControlLandscapeLayer extends AbsNewControlLayer {

    public static final String TAG = "ControlLayer";
    /**
     * Each fade lasts 250 ms, and the tip starts fading out 3000 ms after its fade-in starts.
     */
    private static final int FADE_ANIMATION_DURATION = 250;
    private static final int NEXT_TIP_DELAY_TIME = 3000;
    private VideoControlMoreMenuBtn mVideoControlMoreMenuBtn;

    private Animator mShowNextTipAnimator;
    private Animator mHideNextTipAnimator;
    /**
     * Last value given to togglePanelVisible, used to pick the tip's bottom margin.
     */
    private boolean mIsPanelVisible;
    /**
     * Set by a landscape scroll and cleared at the next full-mode start, which then keeps the
     * panel hidden.
     */
    private boolean mIsLandscapeScroll;
    /**
     * 下一个视频提示
     */
    private TextView mNextVideoTip;
    /**
     * Replaced on each fade-in, after the previous one is removed from the view, so only the
     * latest hide stays pending.
     */
    private Runnable mHideNextTipRunnable;

    public ControlLandscapeLayer(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    /**
     * Sets the inherited speed tip, speed button and speed menu fields as well as adding them;
     * toggleClarityVisible depends on mVideoControlSpeedBtn being set here.
     */
    @Override
    public void setupComponent() {
        addComponent(new VideoControlBackground());
        mVideoControlMoreMenuBtn = new VideoControlMoreMenuBtn();
        addComponent(mVideoControlMoreMenuBtn);
        addComponent(new VideoControlPlayBtn());
        mVideoControlSpeedTip = new VideoControlSpeedTip();
        addComponent(mVideoControlSpeedTip);
        addComponent(new ControlLandscapeBottomBarComponent());
        addComponent(new MuteBtnComponent());
        mVideoControlSpeedBtn = new VideoControlSpeedBtn();
        mSpeedMenuView= new VideoSpeedMenuView();
        addComponent(mSpeedMenuView);
        addComponent(mVideoControlSpeedBtn);
    }


    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        return new int[]{
                4,
                2,
                3,
                1,
                5
        };
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        super.onLayerEventNotify(event);
        // Entering full screen shows the panel only while playing or paused.
        if ("layer_event_switch_full".equals(event.getAction())) {
            if (getBindPlayer().isPlaying() || getBindPlayer().isPause()) {
                togglePanelVisible(true);
            } else {
                togglePanelVisible(false);
            }
        } else if ("layer_event_switch_half".equals(event.getAction())) {
            mHandler.removeMessages(2);
            togglePanelVisible(false);
        } else if ("layer_event_switch_control_layer_visible".equals(event.getAction())) {
            // Any value other than VISIBLE hides the panel, which also fades the tip; GONE
            // additionally hides the tip at once.
            int visibleType = (Integer) event.getExtra(18);
            togglePanelVisible(visibleType == View.VISIBLE);
            if (visibleType == View.GONE) {
                hideNextVideoTipForce();
            }
        } else if ("player_event_on_complete".equals(event.getAction())) {
            // Moves a visible tip to the mute-button margin, then fades it out.
            updateNextTipsParams(false);
            hideNextVideoTipIfNeed();
        } else if ("layer_event_landscape_scroll".equals(event.getAction())) {
            mIsLandscapeScroll = true;
        } else if ("layer_event_ad_show".equals(event.getAction())) {
            hideNextVideoTipIfNeed();
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        super.onControlEventNotify(event);
        if ("control_event_start".equals(event.getAction())) {
            if (getBindPlayer().isFullMode()) {
                // In full mode the panel is hidden if a landscape scroll happened since the last
                // start, and shown otherwise.
                if (mIsLandscapeScroll) {
                    togglePanelVisible(false);
                } else {
                    togglePanelVisible(true);
                }
                mIsLandscapeScroll = false;
            }
        } else if ("control_event_continue_tips_show".equals(event.getAction())) {
            // Chooses between the after-ad text and the normal next-video text.
            boolean isAfterAd = (Boolean) event.getExtra(8);
            updateNextTipsParams(false);
            showNextVideoTip(isAfterAd);
        }
    }

    @Override
    public void toggleClarityVisible(boolean visible) {
        super.toggleClarityVisible(visible);
        // The speed button is shown exactly when the clarity panel is hidden.
        mVideoControlSpeedBtn.togglePanelVisible(!visible, false);
    }

    @Override
    public void syncStatus() {
        super.syncStatus();
        // Also syncs every landscape bottom bar component, on top of the base sync.
        for (AbsLayerComponent component : mComponents) {
            if (component instanceof ControlLandscapeBottomBarComponent) {
                ((ControlLandscapeBottomBarComponent) component).syncStatus();
            }
        }
    }

    @Override
    public void togglePanelVisible(boolean visible) {
        // Every panel toggle also fades out a showing tip.
        super.togglePanelVisible(visible);
        mIsPanelVisible = visible;
        hideNextVideoTipIfNeed();
    }

    public boolean isMoreMenuShowing(){
        return mVideoControlMoreMenuBtn.isMoreMenuShowing();
    }

    public void hideNextVideoTipIfNeed() {
        // Fades out only a tip that exists, is not already fading out, and is not fully
        // transparent. A running fade-in is cancelled first.
        if (mNextVideoTip != null && mHideNextTipAnimator != null && !mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 0) {
            if (mHideNextTipAnimator != null) {
                mShowNextTipAnimator.cancel();
                mHideNextTipAnimator.start();
            }
        }
    }

    /**
     * Sets the tip to GONE without changing its alpha or animators.
     */
    private void hideNextVideoTipForce() {
        if (mNextVideoTip != null) {
            mNextVideoTip.setVisibility(View.GONE);
        }
    }

    /**
     * The fade animators exist only after the tip exists, so callers that use them run after
     * showNextVideoTip has created it.
     */
    private void initAnimator() {
        if (mNextVideoTip == null) {
            return;
        }
        mShowNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 0.0f, 1.0f).setDuration(FADE_ANIMATION_DURATION);
        mHideNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 1.0f, 0.0f).setDuration(FADE_ANIMATION_DURATION);
    }

    private void showNextVideoTip(boolean isAfterAd) {
        // Created once and added to the player's layer container; alpha 0 makes the first fade-in
        // start from transparent.
        if (mNextVideoTip == null) {
            mNextVideoTip = new TextView(mContext);
            mNextVideoTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.immersive_video_next_text_size));
            mNextVideoTip.setBackgroundResource(R.drawable.bd_immersive_video_next_bg);
            mNextVideoTip.setTextColor(mContext.getResources().getColor(R.color.video_player_next_tip_text_color));
            mNextVideoTip.setText(mContext.getResources().getText(R.string.video_next_tip));
            mNextVideoTip.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.immersive_video_next_right_margin);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            mNextVideoTip.setAlpha(0);
            mNextVideoTip.setPadding(38, 14, 38, 14);
            mNextVideoTip.setLayoutParams(params);
            getBindPlayer().getLayerContainer().addView(mNextVideoTip);
            initAnimator();
        }
        if (isAfterAd) {
            mNextVideoTip.setText(mContext.getResources().getText(R.string.after_ad_play_next_tip));
        } else {
            mNextVideoTip.setText(mContext.getResources().getText(R.string.video_next_tip));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNextVideoTip.getLayoutParams();
        int marginResId;
        // Bottom margin depends on whether the panel was visible at the last toggle.
        if (mIsPanelVisible) {
            marginResId = R.dimen.landscape_video_next_bottom_margin;
        } else {
            marginResId = R.dimen.bd_video_mute_invisiable_bottommargin;
        }
        params.bottomMargin = (int) mContext.getResources().getDimension(marginResId);
        // While a fade runs or the tip is fully visible, a call only updates the text and margin;
        // no new fade or hide timer starts.
        if (mShowNextTipAnimator.isRunning() || mHideNextTipAnimator.isRunning() || mNextVideoTip.getAlpha() == 1) {
            return;
        }
        mNextVideoTip.bringToFront();
        mNextVideoTip.setVisibility(View.VISIBLE);
        mShowNextTipAnimator.start();
        mNextVideoTip.removeCallbacks(mHideNextTipRunnable);
        mHideNextTipRunnable = new Runnable() {
            @Override
            public void run() {
                hideNextVideoTipIfNeed();
            }
        };
        mNextVideoTip.postDelayed(mHideNextTipRunnable, NEXT_TIP_DELAY_TIME);
    }

    /**
     * Acts only on a tip that exists and is VISIBLE. true selects the landscape margin and false
     * the mute-button margin, and this file passes only false.
     */
    private void updateNextTipsParams(boolean isBackOption) {
        FrameLayout.LayoutParams params;
        if (mNextVideoTip != null && mNextVideoTip.getVisibility() == View.VISIBLE) {
            params = (FrameLayout.LayoutParams) mNextVideoTip.getLayoutParams();
            if (isBackOption) {
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.landscape_video_next_bottom_margin);
            } else {
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.bd_video_mute_buttomargin);
            }
            mNextVideoTip.setLayoutParams(params);
        }
    }

    @Override
    public void onLayerDetach() {
        super.onLayerDetach();
        if (mNextVideoTip != null && mNextVideoTip.getAlpha() != 0) {
            // end() jumps the hide animator to its final alpha of 0, so a tip that is not
            // transparent becomes transparent when the layer detaches.
            mHideNextTipAnimator.end();
        }
    }
}
