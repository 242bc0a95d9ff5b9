/*
 * Builds the playback control overlay from a fixed set of components and reacts to control, layer
 * and player events. Most of these events hide the panel, and some also run a timed "wake up"
 * phase on every component. When playback starts for a video whose selected item shows its title,
 * the components get wakeUpStart (in half mode only) and a WAKE_UP message is posted 2000 ms
 * ahead. When that message arrives, handleLayerMessage ends the phase and hides the panel.
 * mIsWakeStart marks a pending phase, so a later switch back to half screen can restart it. A
 * touch-down cancels the phase.
 */
package com.baidu.searchbox.player.layer;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.component.AbsLayerComponent;
import com.baidu.searchbox.player.component.ControlBottomBarComponent;
import com.baidu.searchbox.player.component.MuteBtnComponent;
import com.baidu.searchbox.player.component.VideoControlBackground;
import com.baidu.searchbox.player.component.VideoControlFullTitle;
import com.baidu.searchbox.player.component.VideoControlHalfTitle;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedTip;
import com.baidu.searchbox.player.component.VideoHalfNextTipsComponent;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ui.VideoSpeedMenuView;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;

/**
 * 走播放状态的控制布局
 */
public class ControlLayer extends AbsNewControlLayer {
    public static final String TAG = "ControlLayer";

    /**
     * Message code on the inherited mHandler; when it arrives, handleLayerMessage closes the wake
     * phase.
     */
    private static final int WAKE_UP = 0;

    private VideoHalfNextTipsComponent mHalfNextTipsComponent;

    public VideoControlHalfTitle mVideoControlHalfTitle;

    /**
     * 唤醒中
     **/
    private boolean mIsWakeStart = false;

    /**
     * Set true on every switch to half screen and false on a switch to full screen when the
     * full-screen style is 1.
     */
    private boolean mPanelEnable = true;

    public MuteBtnComponent mMuteBtnComponent;

    public ControlBottomBarComponent mControlBottomBarComponent;
    /**
     * mVideoControlSpeedBtn is built before mSpeedMenuView but registered after it, so the two
     * addComponent calls run in menu-then-button order.
     */
    @Override
    public void setupComponent() {
        addComponent(new VideoControlBackground());
        addComponent(mVideoControlHalfTitle = new VideoControlHalfTitle());
        addComponent(new VideoControlFullTitle());
        addComponent(new VideoControlPlayBtn());
        addComponent(mVideoControlSpeedTip = new VideoControlSpeedTip());
        addComponent(mHalfNextTipsComponent = new VideoHalfNextTipsComponent());
        addComponent(mControlBottomBarComponent = new ControlBottomBarComponent());
        mVideoControlSpeedBtn = new VideoControlSpeedBtn();
        addComponent(mSpeedMenuView= new VideoSpeedMenuView());
        addComponent(mVideoControlSpeedBtn);
        addComponent(mMuteBtnComponent = new MuteBtnComponent());
    }

    @Override
    public void handleLayerMessage(Message msg) {
        super.handleLayerMessage(msg);
        // Ending the phase also hides the panel, so the controls drop away about 2000 ms after the
        // wake started.
        if (msg.what == WAKE_UP) {
            wakeUpEnd();
            togglePanelVisible(false);
        }
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 5, 1};
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        super.onControlEventNotify(event);
        if ("control_event_start".equals(event.getAction())) {
            togglePanelVisible(false);
            BdVideoSeries series = getBindPlayer().getVideoSeries();
            if (series != null && series.getSelectedVideo().getShowTitle()) {
                // Clears any earlier timer so repeated start events do not stack; the phase ends
                // 2000 ms after the latest start.
                mHandler.removeMessages(WAKE_UP);
                // In full mode the components are not woken, but the timer and flag are still set,
                // so a switch to half within the window can wake them.
                if (!getBindPlayer().isFullMode()) {
                    wakeUpStart();
                }
                mHandler.sendEmptyMessageDelayed(WAKE_UP, 2000L);
                mIsWakeStart = true;
            }
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        super.onLayerEventNotify(event);
        if ("layer_event_switch_half".equals(event.getAction())) {
            mPanelEnable = true;
            togglePanelVisible(false);
            VideoEvent videoEvent = LayerEvent.obtainEvent("layer_event_barrage_editView_visible_status");
            // Reports the barrage edit view as not visible under extra key 16 whenever the player
            // drops to half screen.
            videoEvent.putExtra(16, false);
            sendEvent(videoEvent);
            // Restarts a pending phase with a fresh 2000 ms, because the components are woken
            // again for the half-screen layout.
            if (mIsWakeStart) {
                wakeUpStart();
                mHandler.removeMessages(WAKE_UP);
                mHandler.sendEmptyMessageDelayed(WAKE_UP, 2000L);
            }
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            if (getBindPlayer().getFullScreenStyle() == 1) {
                mPanelEnable = false;
            }
            togglePanelVisible(false);
            VideoEvent videoEvent = LayerEvent.obtainEvent("layer_event_barrage_editView_visible_status");
            // The edit view counts as visible in full screen only when a barrage exists and is
            // switched on.
            videoEvent.putExtra(16, BarrageViewController.hasBarrage() && BarrageViewController.isBarrageOn());
            sendEvent(videoEvent);
            dismissBubble();
        } else if ("layer_event_touch_down".equals(event.getAction())) {
            // Cancels the scheduled end without calling wakeUpEnd, and clears the flag so a later
            // half-screen switch does not restart the phase.
            mHandler.removeMessages(WAKE_UP);
            mIsWakeStart = false;
        }
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }
    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        super.onPlayerEventNotify(event);
        // Detach and error both hide the panel.
        if ("player_event_detach".equals(event.getAction())) {
            togglePanelVisible(false);
        } else if ("player_event_on_error".equals(event.getAction())) {
            togglePanelVisible(false);
        }
    }


    private void wakeUpStart() {
        for (AbsLayerComponent component : mComponents) {
            component.wakeUpStart();
        }
    }

    private void wakeUpEnd() {
        // Drops any further queued WAKE_UP so the phase cannot be ended twice.
        mHandler.removeMessages(WAKE_UP);
        for (AbsLayerComponent component : mComponents) {
            component.wakeUpEnd();
        }
        mIsWakeStart = false;
    }

    public void sycVideoTitle() {
        if (mVideoControlHalfTitle != null) {
            mVideoControlHalfTitle.sycVideoTitle();
        }
    }
    /**
     * 切换播放器的小屏大屏
     *
     * @param isFull 是否全屏
     */
    public void switchPlayerStyle(boolean isFull) {
        // Switches only when the current mode differs from the one requested, passing 1 in both
        // directions.
        if (isFull) {
            if (!getBindPlayer().isFullMode()) {
                getBindPlayer().switchToFull(1);
            }
        } else {
            if (getBindPlayer().isFullMode()) {
                getBindPlayer().switchToHalf(1);
            }
        }
    }

    /**
     * Unlike dismissBubble, this has no null check, so setupComponent must have run first.
     */
    public void showBubble(ViewGroup parent) {
        mControlBottomBarComponent.showBubble(parent);
    }

    public void dismissBubble() {
        if (mControlBottomBarComponent != null) {
            mControlBottomBarComponent.dismissBubble();
        }
    }

    public VideoHalfNextTipsComponent getHalfNextTipsComponent() {
        return mHalfNextTipsComponent;
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
    }
}
