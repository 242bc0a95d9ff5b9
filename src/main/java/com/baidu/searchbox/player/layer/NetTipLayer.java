/*
 * Puts up a blocking tip that asks the user whether to play over mobile data, and shows toasts
 * when the connection switches between mobile and Wi-Fi. On the show-tip control event it chooses
 * between a plain tip and a card tip with a free button, depending on whether the series'
 * AdDashengCard has a button title. It creates each variant lazily, caches it, swaps it into the
 * container and binds it to the series. Both variants call back into the layer: confirmPlayVideo
 * hides the tip and allows playing without Wi-Fi, and clickFreeBtn runs the card's URL. mNetStatus
 * remembers the last connection, so toasts fire only on a real transition. Stats go through the
 * player's dispatcher whenever one is present.
 */
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ubc.FlowInstanceManager;
import com.baidu.searchbox.player.ubc.INetTipLayerUbcDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.AdDashengCard;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.event.LayerShowEvent;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.videoplayer.ui.R;

import java.util.List;

public class NetTipLayer extends FeedBaseLayer {

    /**
     * Action names and tip-type codes passed to onNetTips to label each statistic.
     */
    public static final String NET_TIPS_TOASTSHOW = "toast_show";
    private static final String NET_TIPS_TOASTCLK = "toast_clk";
    private static final String NET_TIPS_FREESHOW = "free_show";
    private static final String NET_TIPS_FREECLK = "free_clk";
    private static final int NET_TIPS_TYPE_NORMAL = 0;
    public static final int NET_TIPS_TYPE_MOBILE2WIFI = 2;
    public static final int NET_TIPS_TYPE_WIFI2MOBILE = 3;

    /**
     * Starts at NET_DOWN, so the first switch to mobile or to Wi-Fi counts as a transition.
     */
    public BdNetUtils.NetStatus mNetStatus = BdNetUtils.NetStatus.NET_DOWN;
    public FrameLayout mNetTipsContainer;
    public NetTipsNormal mNormalNetTip;
    public NetTipsDashengCard mDashengCardNetTip;
    private INetTip mCurrentNetTip;

    public NetTipLayer() {
        // The container lives as long as the layer; tip views are added to it only when a tip is
        // shown.
        mNetTipsContainer = new FrameLayout(mContext);
    }

    @Override
    @NonNull
    public View getContentView() {
        return mNetTipsContainer;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        int[] eventArray = new int[]{2, 4, 1};
        return eventArray;
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_show_tip".equals(event.getAction())) {
            BdVideoSeries videoSeries = getBindPlayer().getVideoSeries();
            // Without a series there is nothing to bind, so no tip is shown and no statistics are
            // sent.
            if (videoSeries == null) {
                return;
            }

            // Hides the cache-loading view and cancels the flow before the tip appears.
            sendNetTipsMsg();
            AdDashengCard adDashengCard = videoSeries.getAdDashengCard();
            // A missing card or a card with an empty button title falls back to the plain tip.
            if (adDashengCard == null || TextUtils.isEmpty(adDashengCard.getButtonTitle())) {
                if (mNormalNetTip == null) {
                    mNormalNetTip = new NetTipsNormal(mContext,this);
                }
                mCurrentNetTip = mNormalNetTip;
            } else {
                if (mDashengCardNetTip == null) {
                    mDashengCardNetTip = new NetTipsDashengCard(mContext,this);
                }
                mCurrentNetTip = mDashengCardNetTip;
                if (getStatDispatcher() != null) {
                    // The free_show statistic is only sent for the card variant.
                    getStatDispatcher().onNetTips(NET_TIPS_FREESHOW, NET_TIPS_TYPE_NORMAL);
                }
            }

            // Compares the current child to the chosen view, so the same variant is not re-added,
            // while a switch of variant clears the old one first.
            if (mNetTipsContainer.getChildAt(0) != mCurrentNetTip.getNetTipsView()) {
                mNetTipsContainer.removeAllViews();
                mNetTipsContainer.addView(mCurrentNetTip.getNetTipsView());
            }

            // The tip view is made visible and bound before the container is shown, so the
            // container never appears with stale text.
            mCurrentNetTip.getNetTipsView().setVisibility(View.VISIBLE);
            mCurrentNetTip.onBindNetTipsView(videoSeries);
            mNetTipsContainer.setVisibility(View.VISIBLE);

            getBindPlayer().getPlayerCallbackManager().onLayerShow(this);
        }
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        // Clearing the cached variants makes the next show inflate fresh views.
        mDashengCardNetTip = null;
        mNormalNetTip = null;
        mCurrentNetTip = null;
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            // A finished video has no use for the tip, so it is hidden.
            mNetTipsContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        if ("system_event_connect_changed".equals(event.getAction())) {
            BdNetUtils.NetStatus netStatus = BdNetUtils.getNetStatus(mContext);
            // Toasts only when moving onto mobile data from another state, and only if the
            // Wi-Fi-or-card check is false.
            if (netStatus == BdNetUtils.NetStatus.NET_MOBILE
                    && !BdNetUtils.isWifiOrDashengCard()
                    && mNetStatus != BdNetUtils.NetStatus.NET_MOBILE) {
                // Needs active playback with a known duration in the foreground; otherwise the
                // transition is only recorded.
                if (getBindPlayer().isPlaying() && getBindPlayer().getDuration() > 0 && getBindPlayer().isForeground()) {
                    StringBuilder msg = new StringBuilder(mContext.getString(R.string.player_message_network_3g));
                    String restSize = getBindPlayer().getRestVideoSize();
                    // With restSize "12.5" the text becomes the base message, "，\n", the rest-size
                    // label, "12.5" and "MB".
                    if (!TextUtils.isEmpty(restSize)) {
                        msg.append("，\n");
                        msg.append(mContext.getString(R.string.video_net_tip_rest_size));
                        msg.append(restSize);
                        msg.append("MB");
                    }
                    UniversalToast.makeText(getAppContext(), msg).showToastBottom();

                    // ubc
                    if (getStatDispatcher() != null) {
                        getStatDispatcher().onNetTips(NET_TIPS_TOASTSHOW, NET_TIPS_TYPE_WIFI2MOBILE);
                    }
                }
            } else if (netStatus == BdNetUtils.NetStatus.NET_WIFI
                    && mNetStatus != BdNetUtils.NetStatus.NET_WIFI) {
                // The tip is hidden on any switch to Wi-Fi, even if playback does not resume.
                mNetTipsContainer.setVisibility(View.INVISIBLE);
                if (getBindPlayer().isForeground() && !getBindPlayer().isStop()) {
                    // Position 0 means playback never began, so it starts; otherwise it resumes
                    // where it paused.
                    if (getBindPlayer().getPosition() == 0) {
                        getBindPlayer().start();
                    } else {
                        getBindPlayer().resume();
                    }
                    UniversalToast.makeText(getAppContext(), R.string.player_message_network_wifi).showToastBottom();

                    // ubc
                    if (getStatDispatcher() != null) {
                        getStatDispatcher().onNetTips(NET_TIPS_TOASTSHOW, NET_TIPS_TYPE_MOBILE2WIFI);
                    }
                }
            }
            // Recorded after every connectivity event, whichever branch ran, so a repeated event
            // of the same kind does not toast again.
            mNetStatus = netStatus;
        }
    }

    public void sendNetTipsMsg() {
        sendEvent(LayerEvent.obtainEvent("layer_event_hide_cache_loading"));
        FlowInstanceManager.cancelFlow(getBindPlayer().getVideoUniqueKey());
        if (getStatDispatcher() != null) {
            getStatDispatcher().onNetTips(NET_TIPS_TOASTSHOW, NET_TIPS_TYPE_NORMAL);
            // The LayerShowEvent is posted only when a stat dispatcher exists.
            EventBusWrapper.post(new LayerShowEvent("NetTipLayer"));
        }
    }

    public void confirmPlayVideo() {
        // MuteViewLayer shows its button on this event.
        sendEvent(LayerEvent.obtainEvent("layer_event_click_net_tip"));
        mNetTipsContainer.setVisibility(View.INVISIBLE);
        // Sets a flag on the player context so playback over mobile data goes ahead.
        VideoPlayerRuntime.getVideoPlayerContext().setPlayWithoutWifi(true);

        // ubc
        if (getStatDispatcher() != null) {
            getStatDispatcher().onNetTips(NET_TIPS_TOASTCLK, NET_TIPS_TYPE_NORMAL);
        }
    }

    public void clickFreeBtn(@NonNull String url) {
        // The card's URL is handed to the player context to run as a command.
        VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, url);

        // ubc
        if (getStatDispatcher() != null) {
            getStatDispatcher().onNetTips(NET_TIPS_FREECLK, NET_TIPS_TYPE_NORMAL);
        }
    }

    /**
     * Contract for the tip variants: the layer adds getNetTipsView to the container, then calls
     * onBindNetTipsView with the current series.
     */
    public interface INetTip {
        View getNetTipsView();

        void onBindNetTipsView(@NonNull BdVideoSeries series);
    }

    /**
     * Plain tip showing duration, size and a continue button.
     */
    public static class NetTipsNormal implements INetTip {
        private Context mContext;
        private ViewGroup mNetTipsView;
        private TextView mNetTipsDuration;
        private TextView mNetTipsSize;
        private Button mContinuePlay;
        private TextView mNetTips;
        private TextView mNetTipsDivide;
        private NetTipLayer mNetTipLayer;

        public NetTipsNormal(@NonNull Context context, @NonNull NetTipLayer netTipLayer) {
            mContext = context;
            mNetTipLayer = netTipLayer;
            onCreateNetTipsView();
        }

        private void onCreateNetTipsView() {
            // Inflated with no parent; the layer adds it to the container when this variant is
            // chosen.
            mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.bd_embeded_net_tips_layout, null);
            mNetTipsDuration = (TextView) mNetTipsView.findViewById(R.id.tv_net_duration);
            mNetTipsSize = (TextView) mNetTipsView.findViewById(R.id.tv_net_size);
            mNetTipsDivide = (TextView) mNetTipsView.findViewById(R.id.tv_net_divide);
            mNetTips = (TextView) mNetTipsView.findViewById(R.id.tv_net_tips);
            mContinuePlay = (Button) mNetTipsView.findViewById(R.id.bt_continue_play);
        }

        @Override
        public View getNetTipsView() {
            return mNetTipsView;
        }

        //没口令按钮
        @Override
        public void onBindNetTipsView(@NonNull final BdVideoSeries series) {
            String netTip = mContext.getResources().getString(R.string.not_wifi_tips);
            int duration = SeriesUtils.getDuration(series);
            List<ClarityUrlList.ClarityUrl> clarityLst = series.getClarityList();
            // The duration and size rows show only with a non-negative duration and at least one
            // clarity entry; size comes from the first entry, and otherwise all three rows are
            // GONE.
            if (duration >= 0 && clarityLst != null && clarityLst.size() > 0) {
                String strDuration = mContext.getResources().getString(R.string.video_net_tip_duration)
                        + BdMathUtils.getTextWithSecond(duration, false);
                String strSize = mContext.getResources().getString(R.string.video_net_tip_size,
                        clarityLst.get(0).getVideoSize());
                mNetTipsDuration.setText(strDuration);
                mNetTipsSize.setText(strSize);
                mNetTipsDivide.setVisibility(View.VISIBLE);
                mNetTipsSize.setVisibility(View.VISIBLE);
                mNetTipsDuration.setVisibility(View.VISIBLE);
            } else {
                mNetTipsDivide.setVisibility(View.GONE);
                mNetTipsSize.setVisibility(View.GONE);
                mNetTipsDuration.setVisibility(View.GONE);
            }
            mNetTips.setText(netTip);
            // The listener is replaced on each bind and routes the click to the layer.
            mContinuePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetTipLayer.confirmPlayVideo();
                }
            });
        }
    }

    /**
     * Card tip with a free button taken from the series' AdDashengCard, plus the continue button.
     */
    public static class NetTipsDashengCard implements INetTip {
        private Context mContext;
        private ViewGroup mNetTipsView;
        public TextView mNetTipsDuration;
        private TextView mNetTips;
        private Button mContinuePlay;
        private Button mFreeButton;
        private NetTipLayer mNetTipLayer;

        public NetTipsDashengCard(Context context, @NonNull NetTipLayer netTipLayer) {
            mContext = context;
            mNetTipLayer = netTipLayer;
            onCreateNetTipsView();
        }

        private void onCreateNetTipsView() {
            mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.bd_embeded_net_dasheng_layout, null);
            mFreeButton = (Button) mNetTipsView.findViewById(R.id.bt_free);
            mNetTipsDuration = (TextView) mNetTipsView.findViewById(R.id.tv_net_duration);
            mNetTips = (TextView) mNetTipsView.findViewById(R.id.tv_net_tips);
            mContinuePlay = (Button) mNetTipsView.findViewById(R.id.bt_continue_play);
        }

        @Override
        @NonNull
        public View getNetTipsView() {
            return mNetTipsView;
        }

        //有口令按钮
        @Override
        public void onBindNetTipsView(@NonNull final BdVideoSeries series) {
            String netTip = mContext.getResources().getString(R.string.not_wifi_tips);
            List<ClarityUrlList.ClarityUrl> clarityUrlList = series.getClarityList();
            // A custom message is built only when the first clarity size is positive: a size of
            // 20.0 gives the video_size text, "20.0", then the try_free_play text; otherwise the
            // generic tip stays.
            if (clarityUrlList != null && clarityUrlList.size() > 0
                    && clarityUrlList.get(0).getVideoSize() > 0) {
                float size = clarityUrlList.get(0).getVideoSize();
                netTip = mContext.getResources().getString(R.string.video_size)
                        + size + mContext.getResources().getString(R.string.try_free_play);
            }

            mNetTips.setText(netTip);
            // The layer picks this variant only when the series has a card with a button title, so
            // the card is present here.
            mFreeButton.setTag(series.getAdDashengCard().getUrl());
            mFreeButton.setText(series.getAdDashengCard().getButtonTitle());
            mFreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the series when clicked, not from the button's tag.
                    mNetTipLayer.clickFreeBtn(series.getAdDashengCard().getUrl());
                }
            });
            mContinuePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetTipLayer.confirmPlayVideo();
                }
            });
        }
    }

    /**
     * ubc统计toast的实例对象
     */
    @Nullable
    public INetTipLayerUbcDispatcher getStatDispatcher() {
        // May be null; each reporting call in this layer checks it first.
        return getBindPlayer().getStatDispatcher();
    }
}
