/*
 * Puts a "more" button in the top-end corner of the full-screen controls. Clicking it loads the
 * current video series and stat dispatcher into a more-menu popup, shows the popup over the parent
 * layer's view and hides the control panel. Ad display, a hide-more-panel request, completion,
 * error, a switch to half screen and layer detach all close the menu, and a volume change resyncs
 * its seek bar while it is open. When the menu closes, system UI visibility is restored after
 * ANIM_DURATION milliseconds on devices with a permanent menu key. initComponent must run first
 * because every other method uses the button or the menu.
 */
package com.baidu.searchbox.player.component;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.player.layer.FeedBaseLayer;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoFullMoreMenuView;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.videoplayer.R;

public class VideoControlMoreMenuBtn extends AbsLayerComponent implements View.OnClickListener  {

    /**
     * Delay in milliseconds before system UI is restored after the menu closes.
     */
    private static final int ANIM_DURATION = 200;
    private ImageView mMoreMenuBtn;
    private BdVideoFullMoreMenuView mMoreMenuView;

    @Override
    public View getContentView() {
        return mMoreMenuBtn;
    }

    @Override
    public void initComponent() {

        mMoreMenuBtn = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp (21 top, 22 right) and converted to pixels for the device.
        lp.topMargin = DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), 21);
        lp.rightMargin = DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), 22);
        lp.gravity = Gravity.TOP | Gravity.END;
        mMoreMenuBtn.setLayoutParams(lp);
        mMoreMenuBtn.setImageResource(R.drawable.bd_video_full_moremenu_icon);
        mMoreMenuBtn.setOnClickListener(this);

        mMoreMenuView = new BdVideoFullMoreMenuView(getContext());
        mMoreMenuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // restore the system UI once the menu has closed
                mMoreMenuBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The decor view's system UI is reset only on devices that report a
                        // permanent menu key.
                        if (BdViewOpUtils.hasPermanentMenuKey(getContext())) {
                            BdViewOpUtils.setSystemUiVisibility(
                                    BdViewOpUtils.getDecorView(getVideoPlayer().getActivity()),
                                    true);
                        }
                    }
                }, ANIM_DURATION);
            }
        });
    }

    private void setPanelGone() {
        // Only an AbsNewControlLayer parent is asked to hide its panel; any other parent keeps its
        // panel.
        if (mParent instanceof AbsNewControlLayer) {
            ((AbsNewControlLayer)mParent).togglePanelVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Series and dispatcher are set on every click, so the menu always reflects the video
        // playing at that moment.
        mMoreMenuView.setBdVideoSeries(getVideoPlayer().getVideoSeries());
        mMoreMenuView.setUbcDispatcher(getStatDispatcher());
        // The menu is anchored to the parent layer's view before the panel is hidden.
        mMoreMenuView.show(mParent.getContentView());
        setPanelGone();
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("system_event_volume_changed".equals(event.getAction())) {
            // The seek bar is resynced only while the menu is open, so volume changes with the
            // menu closed are ignored.
            if (mMoreMenuView.isShowing()) {
                mMoreMenuView.sycVolumeSeekBar();
            }
        } else if ("layer_event_ad_show".equals(event.getAction())
                || "layer_event_hide_more_panel".equals(event.getAction())
                || "player_event_on_complete".equals(event.getAction())
                || "player_event_on_error".equals(event.getAction())
                || "layer_event_switch_half".equals(event.getAction())) {
            dismissMoreMenuView();
        }
    }

    public void dismissMoreMenuView() {
        // Does nothing when the menu is already closed, so the many dismissing events can call it
        // freely.
        if (mMoreMenuView.isShowing()) {
            mMoreMenuView.dismiss();
        }
    }

    public boolean isMoreMenuShowing() {
        return mMoreMenuView.isShowing();
    }

    @Override
    public void onLayerDetach() {
        super.onLayerDetach();
        dismissMoreMenuView();
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        // Clears the dismiss listener after dismissing, so any later dismissal no longer posts the
        // system UI restore.
        if (mMoreMenuView != null) {
            mMoreMenuView.dismiss();
            mMoreMenuView.setOnDismissListener(null);
        }
    }

    public void togglePanelVisible(boolean show, boolean anim) {
        // Unlike the title bar, the button follows the panel's visibility in any screen mode.
        super.togglePanelVisible(show, anim);
        if (show) {
            mMoreMenuBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreMenuBtn.setVisibility(View.GONE);
        }
    }
}
