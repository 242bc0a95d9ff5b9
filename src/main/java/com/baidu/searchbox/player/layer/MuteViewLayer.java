/*
 * Shows a mute toggle button at the lower-left of the player and keeps its icon, position and
 * visibility in step with the global mute flag, the device volume and incoming player events.
 * Control, layer, player and system events each feed a handler, and most paths end in
 * handleMuteViewStatus: the button shows while muted or while the control panel is open.
 * mPanelShowing is the shared state between those paths; panel events set it and screen-mode
 * switches reset it. switchVolumeMode is the single place that flips mute, updating the icon, the
 * bound player and PlayerStatusSycManager together. initLayer must run before any handler, because
 * they all use mMuteButton.
 */
package com.baidu.searchbox.player.layer;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.PlayerStatusSycManager;
import com.baidu.searchbox.player.ubc.IMuteViewLayerUbcDispatcher;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoAnimationUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.videoplayer.ui.R;

public class MuteViewLayer extends FeedBaseLayer implements View.OnClickListener {
    /**
     * The only child of mContainer; its drawable tracks the mute state and its bottom margin
     * tracks the screen mode.
     */
    public ImageView mMuteButton;

    /**
     * Root view returned to the player; it fills the layer while the button is placed inside it by
     * gravity and margins.
     */
    private FrameLayout mContainer;
    //控制面板是否显示
    private boolean mPanelShowing;

    @Override
    @NonNull
    public View getContentView() {
        return mContainer;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        int[] eventArray = new int[]{1, 2, 3, 4};
        return eventArray;
    }

    @Override
    public void initLayer() {
        mContainer = new FrameLayout(mContext);
        Resources resources = mContainer.getResources();
        // Width comes from the container's resources and height from mContext's; both dimension
        // values are truncated to whole pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) resources.getDimension(R.dimen.bd_video_mute_width), (int) mContext.getResources().getDimension(R.dimen.bd_video_mute_height));
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.bd_video_mute_leftmargin);
        mMuteButton = new ImageView(mContext);
        //图片不缩放，居中显示
        mMuteButton.setScaleType(ImageView.ScaleType.CENTER);
        mMuteButton.setOnClickListener(this);
        mContainer.addView(mMuteButton, params);
        // The icon is synced to the current mute state before first display, but the button stays
        // hidden until an event decides to show it.
        sycVideoMute();
        mMuteButton.setVisibility(View.INVISIBLE);
    }

    public void onBarrageVisible(VideoEvent event) {
        // true raises the button as in full screen; false lowers it unless the player itself is in
        // style-1 full mode.
        Boolean visible = (Boolean) event.getExtra(16);
        updateMuteIconPosition(visible);
    }

    @Override
    public void onClick(View v) {
        // switchVolumeMode runs first so that handleMuteViewStatus and the stat report both read
        // the new mute state.
        if (v.equals(mMuteButton)) {
            switchVolumeMode();
            handleMuteViewStatus();
            // ubc
            if (getStatDispatcher() != null) {
                boolean isMuteMode = isMute();
                getStatDispatcher().onSwitchVolumeMode(isMuteMode);
            }
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        // The network tip covers the player, so the button is hidden while it shows.
        if ("control_event_show_tip".equals(event.getAction())) {
            mMuteButton.setVisibility(View.INVISIBLE);
        } else if ("control_event_start".equals(event.getAction())) {
            // In style-1 full screen this is skipped, leaving visibility to the panel-visibility
            // path through changeFullModeMuteVisible.
            if ((!getBindPlayer().isFullMode()) || (getBindPlayer().getFullScreenStyle() != 1)) {
                handleMuteViewStatus();
            }
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_lock_screen".equals(event.getAction())) {
            // While muted, the button hides when orientation is locked and shows otherwise; when
            // not muted it is always hidden.
            if (isMute()) {
                if (BaseVideoPlayer.isOrientationLock()) {
                    if (mMuteButton.getVisibility() == View.VISIBLE) {
                        mMuteButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mMuteButton.getVisibility() != View.VISIBLE) {
                        mMuteButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mMuteButton.setVisibility(View.INVISIBLE);
            }
        } else if ("layer_event_click_net_tip".equals(event.getAction())) {
            // Sent by NetTipLayer.confirmPlayVideo; the button is shown whatever the mute state.
            mMuteButton.setVisibility(View.VISIBLE);
        } else if ("layer_event_position_slide".equals(event.getAction())
                || "layer_event_adjust_volume".equals(event.getAction())
                || "layer_event_adjust_light".equals(event.getAction())) {
            /**
             * 滑动进度、调节音量或亮度时，仅在静音状态下显示静音按钮
             */
            if (isMute()) {
                mMuteButton.setVisibility(View.VISIBLE);
            } else {
                mMuteButton.setVisibility(View.INVISIBLE);
            }
        } else if ("layer_event_panel_visible_changed".equals(event.getAction())) {
            // Stored so that later handleMuteViewStatus calls keep the button up while the panel
            // stays open.
            mPanelShowing = (boolean) event.getExtra(9);
            if (getBindPlayer().isFullMode()) {
                changeFullModeMuteVisible(mPanelShowing);
            } else {
                changeHalfModeMuteVisible(mPanelShowing);
            }
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            onLayerSwitchToFull();
        } else if ("layer_event_switch_half".equals(event.getAction())) {
            /**
             * 切换到半屏时重置面板状态，并将静音按钮还原至原本的位置
             */
            mPanelShowing = false;
            // Passing false lowers the button unless the player still reports style-1 full mode.
            updateMuteIconPosition(false);
            handleMuteViewStatus();
        } else if ("layer_event_barrage_editView_visible_status".equals(event.getAction())) {
            onBarrageVisible(event);
        } else if ("layer_event_ad_show".equals(event.getAction())) {
            mMuteButton.setVisibility(View.INVISIBLE);
        }  
    }

    public void onLayerSwitchToFull() {
        mPanelShowing = false;
        updateMuteIconPosition(true);
        handleMuteViewStatus();
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            mMuteButton.setVisibility(View.INVISIBLE);
        } else if ("player_event_on_error".equals(event.getAction())) {
            mMuteButton.setVisibility(View.INVISIBLE);
        } else if ("player_event_go_back_or_foreground".equals(event.getAction())) {
            // On return to the foreground the device volume may have changed, so mute is
            // re-derived before visibility is applied.
            boolean isForeground = (boolean) event.getExtra(4);
            if (isForeground) {
                sycVideoMute();
                handleMuteViewStatus();
            }
        }
    };

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        if ("system_event_volume_changed".equals(event.getAction())) {
            // Volume changes are ignored once playback is stopped or complete.
            if(!getBindPlayer().isStop() && !getBindPlayer().isComplete()) {
                int extra = (int) event.getExtra(5);
                boolean isMuteMode = isMute();
                // Only a mismatch toggles: muted with new volume 3 unmutes, unmuted with new
                // volume 0 mutes; muted at 0 or unmuted above 0 leaves things as they are.
                if ((isMuteMode && extra > 0) || (!isMuteMode && extra == 0)) {
                    switchVolumeMode();
                    handleMuteViewStatus();
                }
            }
        }
    }

    /**
     * With the panel open the button is forced visible; otherwise the mute rule decides. Returns
     * INVISIBLE in the first case and VISIBLE in the second.
     */
    private int changeHalfModeMuteVisible(boolean bPanelShowing) {
        if (bPanelShowing) {
            mMuteButton.setVisibility(View.VISIBLE);
            return View.INVISIBLE;
        } else {
            handleMuteViewStatus();
        }
        return View.VISIBLE;
    }

    public int changeFullModeMuteVisible(boolean bPanelShowing) {
        // Style-1 full screen switches visibility directly; other full-screen styles slide the
        // button in and out.
        if (getBindPlayer().isFullMode() && getBindPlayer().getFullScreenStyle() == 1) {
            if (bPanelShowing) {
                mMuteButton.setVisibility(View.VISIBLE);
                return View.INVISIBLE;
            } else {
                if (isMute()) {
                    mMuteButton.setVisibility(View.VISIBLE);
                } else {
                    mMuteButton.setVisibility(View.INVISIBLE);
                }
                return View.VISIBLE;
            }
        } else {
            if (bPanelShowing) {
                fakeInVideoMuteView();
                return View.INVISIBLE;
            } else {
                // After completion the button slides out even while muted.
                if (isMute() && !getBindPlayer().isComplete()) {
                    mMuteButton.setVisibility(View.VISIBLE);
                } else {
                    fakeOutVideoMuteView();
                }
                return View.VISIBLE;
            }
        }
    }

    /**
     * The out animation only runs if the button is visible, and the button stays visible until the
     * animation ends, when the listener hides it.
     */
    private void fakeOutVideoMuteView() {
        Animation outAnimation = BdVideoAnimationUtils.getBottomOutAnimation();
        if (mMuteButton.getVisibility() == View.VISIBLE) {
            mMuteButton.startAnimation(outAnimation);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMuteButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void fakeInVideoMuteView() {
        Animation inAnimation = BdVideoAnimationUtils.getBottomInAnimation();
        // Skipped when already visible, so repeated panel events do not replay the slide-in.
        if (mMuteButton.getVisibility() != View.VISIBLE) {
            mMuteButton.setVisibility(View.VISIBLE);
            mMuteButton.startAnimation(inAnimation);
        }

    }


    /**
     * Visible when muted or when the panel is open; hidden only when unmuted with the panel
     * closed.
     */
    public void handleMuteViewStatus() {
        if (isMute()) {
            mMuteButton.setVisibility(View.VISIBLE);
        } else {
            if (mPanelShowing) {
                mMuteButton.setVisibility(View.VISIBLE);
            } else {
                mMuteButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void switchVolumeMode() {
        boolean isMute = isMute();
        if (isMute) {
            int volume = BdVolumeUtils.getVolume(getActivity());
            // Unmuting at zero device volume would still be silent, so volume is raised to 35% of
            // max: a max of 15 gives 5.25, cast to 5.
            if (volume == 0) {
                int maxVolume = BdVolumeUtils.getMaxVolume(getAppContext());
                BdVolumeUtils.setVolume(getAppContext(), (int) (maxVolume * 0.35));
            }
        }

        // From here isMute holds the new state, which is pushed to the icon, the player and the
        // shared manager.
        isMute = !isMute;

        updateMuteIconImg(isMute); //更改显示状态
        getBindPlayer().setGlobalMuteMode(isMute);  //更改mute
        // The shared manager keeps the flag that sycVideoMute reads back, so mute survives across
        // players.
        PlayerStatusSycManager.setIsMuteMode(isMute);
        PlayerStatusSycManager.updateVideoMuteImg();
    }

    public void sycVideoMute() {
        int volume = BdVolumeUtils.getVolume(mContext);
        boolean isMuteMode = PlayerStatusSycManager.isMuteMode();
        // Muted if the shared flag is set or the device volume is zero: flag false with volume 0
        // still gives muted.
        boolean resultMute = isMuteMode || volume <= 0;
        getBindPlayer().setGlobalMuteMode(resultMute);
        updateMuteIconImg(resultMute);
    }

    public boolean isMute() {
        // Reads the player-wide static flag, not a per-layer field, so every layer and player sees
        // the same value.
        return BDVideoPlayer.isGlobalMute();
    }

    public void updateMuteIconPosition(boolean isFullMode) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMuteButton.getLayoutParams();
        // The raised margin applies when the player is in style-1 full mode or the caller passes
        // true; otherwise the margin is 0.
        if ((getBindPlayer().isFullMode() && (getBindPlayer().getFullScreenStyle() == 1))
                || isFullMode) {
            // 沉浸式全屏状态下，静音button需要上移至控制栏的上面
            layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.bd_video_mute_buttomargin);
        } else {
            // 半屏状态下，静音button需要还原至原本的位置
            layoutParams.bottomMargin = 0;
        }
        // Setting the params again is what makes the margin change take effect in layout.
        mMuteButton.setLayoutParams(layoutParams);
    }

    public void updateMuteIconImg(boolean isMute) {
        if (isMute) {
            mMuteButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_player_mute_open_selector));
        } else {
            mMuteButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_player_mute_close_selector));
        }
    }

    /**
     * 静音UBC统计的实例对象
     */
    @Nullable
    private IMuteViewLayerUbcDispatcher getStatDispatcher() {
        // May be null, so every caller checks it before reporting.
        return getBindPlayer().getStatDispatcher();
    }
}
