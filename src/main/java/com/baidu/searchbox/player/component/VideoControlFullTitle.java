/*
 * Builds the full-screen title bar and registers itself as the bar's click listener, turning back,
 * barrage, download and share clicks into player calls, layer events and stat reports. Player and
 * layer events keep the bar current: setting data or a download update refreshes the download
 * button, title and share button from the current video series, and the stored barrage switch sets
 * the barrage button. The bar is shown or hidden on panel toggles only in full mode with
 * full-screen style 0, and it is hidden on a switch to half screen. initComponent must run before
 * the other methods because they all use the bar, and setParent must receive an
 * AbsNewControlLayer.
 */
package com.baidu.searchbox.player.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.BarrageLayerController;
import com.baidu.searchbox.player.helper.VideoDownloadHelper;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.player.layer.FeedBaseLayer;
import com.baidu.searchbox.player.ui.BdLayerTitleBarView;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.model.ShareMeta;

import java.lang.ref.WeakReference;

public class VideoControlFullTitle extends AbsLayerComponent implements BdLayerTitleBarView.ITitleBarClick {

    public BdLayerTitleBarView mFullVideoTitle;
    public AbsNewControlLayer mAbsControlLayer;
    /**
     * Holds the activity captured on the first download click, so the query callback can skip
     * dispatching once that activity has been collected.
     */
    public WeakReference<Activity> mActivityWeakViewReference;

    @Override
    public View getContentView() {
        // Returns the bar built in initComponent, or null if that has not run yet.
        return mFullVideoTitle;
    }

    private void setupShareBtn(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mFullVideoTitle.changeShareBtnVisibility(visibility);
    }

    private void updateDownLoadStatus() {
        // With no series nothing is refreshed, and the title and share button are updated only
        // when a video is selected.
        final BdVideoSeries videoSeries = getVideoPlayer().getVideoSeries();
        if (videoSeries != null) {
            mFullVideoTitle.updateDownloadBtn(videoSeries);
            if (videoSeries.getSelectedVideo() != null) {
                mFullVideoTitle.setVideoTitle(videoSeries.getSelectedVideo().getTitle(),videoSeries.getTitleSizePx());
                setupShareBtn(videoSeries.getSelectedVideo().getShowShare());
            }
        }
    }

    @Override
    public void initComponent() {
        mFullVideoTitle = new BdLayerTitleBarView(getContext());
        ViewGroup.LayoutParams titleBarLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mFullVideoTitle.setLayoutParams(titleBarLP);
        mFullVideoTitle.setVisibility(View.INVISIBLE);
        mFullVideoTitle.setListener(this);
    }

    @Override
    public void onBack() {
        // Leaves full screen first, then reports the back exit with the play start time if a stat
        // dispatcher is present.
        getVideoPlayer().switchToHalf(2);
        if (getStatDispatcher() != null) {
            getStatDispatcher().onBackExit(getVideoPlayer().getStartPlayTime());
        }
    }

    @Override
    public void onBarrageClick(boolean isOpen) {
        // The new barrage state travels under extra key 11 and is delivered both through sendEvent
        // and directly to the parent control layer.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_barrage_click");
        event.putExtra(11, isOpen);
        sendEvent(event);
        mAbsControlLayer.onLayerEventNotify(event);
    }

    @Override
    public void onDownLoad() {
        BdVideoSeries videoSeries = getVideoPlayer().getVideoSeries();
        if (videoSeries != null && videoSeries.getSelectedVideo() != null) {
            // Created only once, so later clicks reuse the activity captured the first time.
            if (null == mActivityWeakViewReference) {
                mActivityWeakViewReference = new WeakReference<>(getVideoPlayer().getActivity());
            }
            final BdVideoSeries finalVideoSeries = videoSeries;
            // The result comes back through the listener, and the download task and stat report
            // happen only if the captured activity is still reachable.
            VideoDownloadHelper.queryDownloadStatusFromDb(videoSeries.getVid(), new VideoDownloadHelper.IQueryDownloadStatusListener() {
                @Override
                public void onQueryResult(int downloadStatus) {
                    if (mActivityWeakViewReference.get() != null) {
                        VideoDownloadHelper.dispatchDownloadTask(mActivityWeakViewReference.get(), finalVideoSeries,
                                downloadStatus);
                        if (getStatDispatcher() != null) {
                            getStatDispatcher().onVideoDownload(downloadStatus);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            // On completion the bar is hidden without animation, but only in full mode.
            if (getVideoPlayer().isFullMode()) {
                mFullVideoTitle.show(false);
            }
        } else if ("player_event_set_data".equals(event.getAction())) {
            updateDownLoadStatus();
            boolean isBarrageOpen = BarrageViewController.getBarrageSwitchFromSp();
            mFullVideoTitle.updateBarrageVisibility(isBarrageOpen);
        } else if ("layer_event_switch_half".equals(event.getAction())) {
            mFullVideoTitle.hide(false);
        }  else if ("layer_event_barrage_disable".equals(event.getAction())) {
            // Casts extras 12 and 13 directly, so the sender must put a Boolean and a
            // BarrageLayerController under those keys; a missing Boolean fails on unboxing.
            boolean show = (boolean) event.getExtra(12);
            BarrageLayerController layerController = (BarrageLayerController) event.getExtra(13);
            mFullVideoTitle.disableBarrageSend(show, layerController);
        } else if ("control_event_update_download".equals(event.getAction())) {
            updateDownLoadStatus();
        }
    }

    @Override
    public void onShareClick() {
        getVideoPlayer().getPlayerCallbackManager()
                .share(ShareMeta.newInstance("all", "light_feedvideo_player_top"));
        sendEvent(LayerEvent.obtainEvent("layer_event_click_share"));
        if (getStatDispatcher() != null) {
            getStatDispatcher().onShare();
        }
    }

    @Override
    public void setParent(FeedBaseLayer parent) {
        super.setParent(parent);
        // Throws ClassCastException for any other parent type, and onBarrageClick relies on this
        // field being set.
        mAbsControlLayer = (AbsNewControlLayer) parent;
    }

    public void togglePanelVisible(boolean show, boolean anim) {
        super.togglePanelVisible(show, anim);
        if (show) {
            // Outside full mode with style 0 the bar is left untouched in both directions.
            if (getVideoPlayer().isFullMode() && getVideoPlayer().getFullScreenStyle() == 0) {
                mFullVideoTitle.show(true);
            }
        } else if (getVideoPlayer().isFullMode() && getVideoPlayer().getFullScreenStyle() == 0) {
            // Skips hide for a bar still in its initial INVISIBLE state from initComponent.
            if (mFullVideoTitle.getVisibility() != View.INVISIBLE) {
                mFullVideoTitle.hide(true);
            }
        }
    }
}
