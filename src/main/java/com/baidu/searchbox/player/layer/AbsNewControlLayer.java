/*
 * Hosts a full-size FrameLayout of control components and manages the auto-hiding control panel
 * for a video player layer. Subclasses fill mComponents in setupComponent, and initLayer then
 * parents, initializes and attaches each component. Control, layer, player and system events first
 * adjust panel visibility and then fan out to every component through dispatcherEvent. Lifecycle
 * and status callbacks are forwarded to the components the same way. Panel state lives in
 * mPanelIsShow and in any pending MSG_HIDE_PANEL on the handler, and togglePanelVisible keeps the
 * two in step so a shown panel hides itself after three seconds.
 */
package com.baidu.searchbox.player.layer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.component.AbsLayerComponent;
import com.baidu.searchbox.player.component.VideoControlSpeedBtn;
import com.baidu.searchbox.player.component.VideoControlSpeedTip;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.ControlEvent;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ubc.IControlLayerUbcDispatcher;
import com.baidu.searchbox.player.ui.VideoSpeedMenuView;

import java.util.ArrayList;

public abstract class AbsNewControlLayer extends FeedBaseLayer {

    /**
     * 播放器控制面板收起消息
     */
    public static final int MSG_HIDE_PANEL = 0x01;

    /**
     * 控制面板操作自动消失时间
     */
    private static final int PANEL_HIDE_DELAY_TIME = 3000;

    public static float sSpreed = 1.0f;

    public ViewGroup mContainer;

    /**
     * Components in insertion order. Every forwarding loop walks this list, so the order decides
     * which component sees an event or callback first.
     */
    public ArrayList<AbsLayerComponent> mComponents = new ArrayList<>();

    public VideoControlSpeedTip mVideoControlSpeedTip;

    public VideoSpeedMenuView mSpeedMenuView;

    public VideoControlSpeedBtn mVideoControlSpeedBtn;

    /**
     * Set when togglePanelVisible shows the panel and cleared when it hides it, including the
     * delayed hide.
     */
    private boolean mPanelIsShow;

    public AbsNewControlLayer() {}

    public AbsNewControlLayer(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Must register components, for example through addComponent, because initLayer reads
     * mComponents right after this call.
     */
    public abstract void setupComponent();

    @Override
    public void initLayer() {
        mContainer = new FrameLayout(mContext);
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only components present when this returns get a parent, an initComponent call and a
        // place in the container. Components added later are stored and receive events but are
        // never attached to the view.
        setupComponent();
        for (AbsLayerComponent component : mComponents) {
            component.setParent(this);
            component.initComponent();
            mContainer.addView(component.getContentView());
        }
    }

    public boolean isShow() {
        return mPanelIsShow;
    }

    @Override
    public void handleLayerMessage(Message msg) {
        super.handleLayerMessage(msg);
        switch (msg.what) {
            // This message is queued by dismissPanelDelay. It arrives here only if no show or hide
            // removed it during the delay.
            case MSG_HIDE_PANEL:
                togglePanelVisible(false);
                break;
            default:
                break;
        }
    }

    public VideoSpeedMenuView getSpeedMenuView() {
        return mSpeedMenuView;
    }

    public VideoControlSpeedTip getSpeedTipComponent() {
        return mVideoControlSpeedTip;
    }

    @Override
    public void onLayerDetach() {
        super.onLayerDetach();
        for (AbsLayerComponent component : mComponents) {
            component.onLayerDetach();
        }
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        for (AbsLayerComponent component : mComponents) {
            component.onLayerRelease();
        }
    }


    public void addComponent(AbsLayerComponent component) {
        mComponents.add(component);
    }

    /**
     * 清除收回面板消息,面板不再自动收起
     */
    public void clearDismissPanelMsg() {
        mHandler.removeMessages(MSG_HIDE_PANEL);
    }

    /**
     * 延时消息收起
     */
    public void dismissPanelDelay(int delay) {
        // Removing the old message first keeps at most one pending hide, so each show restarts the
        // countdown instead of stacking timers.
        clearDismissPanelMsg();
        Message message = mHandler.obtainMessage(MSG_HIDE_PANEL);
        mHandler.sendMessageDelayed(message, delay);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_show_tip".equals(event.getAction())) {
            togglePanelVisible(false); // 设置提示的时候隐藏控制面板
        }
        dispatcherEvent(event);
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_position_slide".equals(event.getAction())) {
            // 每次进度改变隐藏面板
            togglePanelVisible(false);
        } else if ("layer_event_praise_anim_start".equals(event.getAction())) {
            clearDismissPanelMsg();
        } else if ("layer_event_touch_down".equals(event.getAction())) {
            //点击事件处理面板隐藏与显示
            togglePanelVisible(!mPanelIsShow);//每次取反
        } else if ("layer_event_lock_screen".equals(event.getAction())) {
            // Runs after 100 ms on a new main-looper handler rather than through mHandler, so
            // clearDismissPanelMsg cannot cancel this hide.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    togglePanelVisible(false);
                }
            }, 100);
        } else if ("layer_event_click_net_tip".equals(event.getAction())) {
            togglePanelVisible(true);//显示控制面板
            getController().start();//点击网络提示后开始播放
        } else if ("layer_event_adjust_volume".equals(event.getAction()) || "layer_event_adjust_light".equals(event.getAction())) {
            togglePanelVisible(false);
        } else if ("layer_event_ad_show".equals(event.getAction())) {
            togglePanelVisible(false);
        }
        // Every layer event reaches the components after the panel change above, whether or not it
        // matched one of the branches.
        dispatcherEvent(event);
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        dispatcherEvent(event);
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
        super.onPlayerStatusChanged(oldStatus, newStatus);
        for (AbsLayerComponent component : mComponents) {
            component.onPlayerStatusChanged(oldStatus, newStatus);
        }
    }

    /**
     * Passes the same event object to each component in list order. With an empty list nothing
     * happens.
     */
    public void dispatcherEvent(@NonNull VideoEvent event) {
        for (AbsLayerComponent component : mComponents) {
            component.onEventNotify(event);
        }
    }

    public void syncStatus() {
        // Sends a status-sync control event through the bound player instead of handing it to the
        // components directly.
        VideoEvent event = ControlEvent.obtainEvent("control_event_status_sync");
        getBindPlayer().sendEvent(event);
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            togglePanelVisible(false);
        } else if ("player_event_on_error".equals(event.getAction())) {
            togglePanelVisible(false);
        }

        dispatcherEvent(event);
    }

    public void togglePanelVisible(boolean showed) {
        togglePanelVisible(showed, false);
    }

    /**
     * isForce is not read here; it is only passed on to each component.
     */
    public void togglePanelVisible(boolean showed, boolean isForce) {
        // 先清理队列中待处理的消息，再通知面板状态
        mHandler.removeMessages(2);
        boolean isShow = showed;
        // 全屏且锁定方向时不显示面板
        if (BaseVideoPlayer.isOrientationLock() && getBindPlayer().isFullMode()) {
            isShow = false;
        }
        VideoEvent event = LayerEvent.obtainEvent("layer_event_panel_visible_changed");
        event.putExtra(9, isShow);
        sendEvent(event);
        getBindPlayer().getPlayerCallbackManager().onPanelVisibilityChanged(isShow);
        // Example: a touch-down while hidden calls this with true, queues a hide 3000 ms later and
        // marks the panel shown. A second touch-down within that time calls it with false, drops
        // the queued hide and marks the panel hidden.
        if (isShow) {
            dismissPanelDelay(PANEL_HIDE_DELAY_TIME);// 每次显示3秒后，自动隐藏
            if (getStatDispatcher() != null) {
                getStatDispatcher().onPanelVisibilityChanged(getBindPlayer().isFullMode());
            }
            mPanelIsShow = true;
        } else {
            clearDismissPanelMsg();
            mPanelIsShow = false;
        }
        // Components are told last, after the shared flag and the hide timer are already updated.
        for (AbsLayerComponent component : mComponents) {
            component.togglePanelVisible(isShow, isForce);
        }
    }

    /**
     * 显示隐藏清晰度列表
     *
     * @param visible 是否显示
     */
    public void toggleClarityVisible(boolean visible) {
    }

    @Nullable
    public IControlLayerUbcDispatcher getStatDispatcher() {
        BaseVideoPlayer player = getBindPlayer();
        // instanceof is false for null, so a missing player yields null. togglePanelVisible checks
        // for that before reporting.
        return player instanceof BaseVideoPlayer ? player.getStatDispatcher() : null;
    }

    public VideoControlSpeedBtn getVideoControlSpeedBtn() {
        return mVideoControlSpeedBtn;
    }
}
