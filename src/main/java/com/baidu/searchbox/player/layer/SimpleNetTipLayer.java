/*
 * Extends NetTipLayer to react to two events: a control event that shows the data-usage tip, and a
 * network-change system event. The tip view is built only on the first show and is rebound to the
 * current series on every show. On a network change, mNetStatus holds the previous status, so a
 * toast fires only on a real switch. Switching into mobile data toasts the remaining video size
 * while playback runs. Switching into Wi-Fi hides the tip and restarts or resumes playback.
 */
package com.baidu.searchbox.player.layer;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.searchbox.appframework.BdBoxActivityManager;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.videoplayer.ui.R;

/**
 *  重写NetTipLayer
 */
public class SimpleNetTipLayer extends NetTipLayer {

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_show_tip".equals(event.getAction())) {//显示流量提醒
            BdVideoSeries series = getBindPlayer().getVideoSeries();
            if (series == null) {
                return;
            }
            // Past this point a series is always bound, so the tip can be filled in below.
            sendNetTipsMsg();
            // The first show clears the container and adds the tip view; later shows reuse that
            // view and only rebind the series.
            if (mNormalNetTip == null) {
                mNormalNetTip = new NetTipsNormal(mContext, this);
                mNetTipsContainer.removeAllViews();
                mNormalNetTip.getNetTipsView().setVisibility(View.VISIBLE);
                mNetTipsContainer.addView(mNormalNetTip.getNetTipsView());
            }
            mNormalNetTip.onBindNetTipsView(series);
            mNetTipsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        if ("system_event_connect_changed".equals(event.getAction())) {
            BdNetUtils.NetStatus newStatus = BdNetUtils.getNetStatus(mContext);
            // Fires only on a switch into mobile data, so repeated mobile notifications do not
            // toast again.
            if (newStatus == BdNetUtils.NetStatus.NET_MOBILE && !BdNetUtils.isWifiOrDashengCard() && mNetStatus != BdNetUtils.NetStatus.NET_MOBILE) {
                // Only toasts while playing, with a positive duration and the app in the
                // foreground.
                if (getBindPlayer().isPlaying() && (getBindPlayer().getDuration() > 0) && BdBoxActivityManager.isForeground()) {
                    StringBuilder builder = new StringBuilder(mContext.getString(R.string.player_message_network_3g));
                    String restSize = getBindPlayer().getRestVideoSize();
                    // The size and its "MB" suffix are added only when the player reports a
                    // non-empty remaining size.
                    if (!TextUtils.isEmpty(restSize)) {
                        builder.append("，\n");
                        builder.append(mContext.getString(R.string.video_net_tip_rest_size));
                        builder.append(restSize);
                        builder.append("MB");
                    }
                    UniversalToast.makeText(getAppContext(), builder).showToastBottom();
                    if (null != getStatDispatcher()) {
                        getStatDispatcher().onNetTips("toast_show", 3);
                    }
                }
            } else if (newStatus == BdNetUtils.NetStatus.NET_WIFI && mNetStatus != BdNetUtils.NetStatus.NET_WIFI) {
                mNetTipsContainer.setVisibility(View.INVISIBLE);
                //如果停止状态下切回wifi，不自动进行播放
                if (!getBindPlayer().isStop() && BdBoxActivityManager.isForeground()) {
                    // Position 0 means playback has not advanced, so it is started rather than
                    // resumed.
                    if (getBindPlayer().getPosition() == 0) {
                        getBindPlayer().start();
                    } else {
                        getBindPlayer().resume();
                    }
                    UniversalToast.makeText(getAppContext(), R.string.player_message_network_wifi).showToastBottom();
                    if (null != getStatDispatcher()) {
                        getStatDispatcher().onNetTips("toast_show", 2);

                    }
                }
            }
            // Saved after both branches so the next event compares against this status, including
            // statuses neither branch handles.
            mNetStatus = newStatus;
        }
    }

}
