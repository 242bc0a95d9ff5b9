/*
 * Schedules corner ads against video playback. fetchData clears the current ads and asks
 * VideoAdDataManager for new ones, and setData stores the result under a write lock. The player
 * then calls perform with its position. Under the read lock, and at most once per whole second, it
 * classifies every item and passes the first create or dismiss action to the view holder on the
 * main thread, hiding all ads when none should be visible. Closes by the user remove items under
 * the write lock, and onVideoEnd clears the views and sends the final ad logs.
 */
package com.baidu.searchbox.feed.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.video.manager.VideoAdDataManager;
import com.baidu.searchbox.feed.video.model.VideoCornerAdItem;
import com.baidu.searchbox.feed.video.model.VideoCornerAdModel;
import com.baidu.searchbox.feed.video.proxy.BaseVideoCornerAdProxy;
import com.baidu.searchbox.feed.video.view.VideoCornerAdViewHolder;
import com.baidu.searchbox.video.videoplayer.event.DanmakuSwitchEvent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class VideoCornerAdPresenter implements VideoCornerAdCloseCallback {
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Actions returned by checkItem; only CREATE and DISMISS reach the view holder, while SHOWING
     * only keeps ads from being hidden.
     */
    public static final int VIEW_ACTION_CREATE = 1;
    public static final int VIEW_ACTION_DISMISS = 2;
    public static final int VIEW_ACTION_DO_NOTHING = 0;
    public static final int VIEW_ACTION_SHOWING = 3;
    private VideoCornerAdModel mAdData;
    private BaseVideoCornerAdProxy mCornerAdProxy;
    private VideoAdDataManager mDataManager;
    /**
     * Last whole second that was checked; it starts at -1 so the first call, even at second 0, is
     * processed.
     */
    private int mLastVideoPos = -1;
    /**
     * Set during a pass when any item needs to be visible, and read when the pass completes to
     * decide on hideAll.
     */
    private boolean needShowAd = false;
    /**
     * Read and write views of one ReentrantReadWriteLock: perform reads the item list, while
     * setData and removal on a user close write it.
     */
    private Lock mReadLock;
    private String mVideoMode = "HALF_MODE";
    private BaseVideoCornerAdProxy.VideoCornerAdContext mVideoContext;
    private VideoCornerAdViewHolder mViewHolder;
    private Lock mWriteLock;

    /**
     * Pairs an item with the action checkItem chose for it, so the stream can filter and dispatch
     * both together.
     */
    public static class PerformData {
        public int mAction;
        public VideoCornerAdItem mAdItem;

        private PerformData() {
        }
    }

    public VideoCornerAdPresenter(BaseVideoCornerAdProxy.VideoCornerAdContext videoContext) {
        this.mVideoContext = videoContext;
        this.mDataManager = new VideoAdDataManager();
        // The view holder gets both the half-screen and the full-screen container and reports
        // closes back through this presenter.
        this.mViewHolder = new VideoCornerAdViewHolder(this, this.mVideoContext.mAdContainerHalf, this.mVideoContext.mAdContainerFull);
        this.mViewHolder.setAdCloseCallback(this);
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        this.mReadLock = lock.readLock();
        this.mWriteLock = lock.writeLock();
        // The starting mode comes from the context; onVideoSwitchMode keeps it current afterwards.
        this.mVideoMode = this.mVideoContext.mCurrentVideoMode;
    }

    /**
     * Example for an item with startTime 10 and endTime 20: second 9 gives CREATE one second
     * ahead; 10 to 19 give SHOWING if the item is already shown, else CREATE; 20 gives DISMISS if
     * showing. Any other second gives nothing, and an item still showing is closed with reason 1
     * and marked hidden. Empty ads never produce an action.
     */
    private int checkItem(VideoCornerAdItem videoCornerAdItem, int currentPosInSecond) {
        if (videoCornerAdItem == null || videoCornerAdItem.isEmptyAd()) {
            return VIEW_ACTION_DO_NOTHING;
        }
        int startTime = videoCornerAdItem.startTime;
        int endTime = videoCornerAdItem.endTime;
        if (currentPosInSecond == startTime - 1) {
            return VIEW_ACTION_CREATE;
        }
        if (currentPosInSecond == endTime) {
            return videoCornerAdItem.isShowing ? VIEW_ACTION_DISMISS : VIEW_ACTION_DO_NOTHING;
        }
        if (currentPosInSecond < startTime || currentPosInSecond >= endTime) {
            if (videoCornerAdItem.isShowing) {
                // This runs inside perform's read lock, so only reason 1 may be used here: reason
                // 2 takes the write lock, and a ReentrantReadWriteLock read lock cannot be
                // upgraded.
                onAdClose(videoCornerAdItem, 1);
                videoCornerAdItem.isShowing = false;
            }
            return VIEW_ACTION_DO_NOTHING;
        } else if (videoCornerAdItem.isShowing) {
            return VIEW_ACTION_SHOWING;
        } else {
            return VIEW_ACTION_CREATE;
        }
    }

    private void performCheck(int currentPositionMs) {
        ArrayList<VideoCornerAdItem> arrayList;
        VideoCornerAdModel videoCornerAdModel = this.mAdData;
        if (videoCornerAdModel != null && (arrayList = videoCornerAdModel.mItems) != null && arrayList.size() > 0) {
            // Seconds are truncated, so 12750 ms and 12990 ms both map to 12 and the second of
            // those calls is skipped.
            final int currentPosInSecond = (int) TimeUnit.MILLISECONDS.toSeconds((long) currentPositionMs);
            if (currentPosInSecond != this.mLastVideoPos) {
                this.mLastVideoPos = currentPosInSecond;
                this.needShowAd = false;
                // map and filter run on the calling thread while the read lock is held; only
                // delivery to the subscriber moves to the main thread.
                Observable.from(this.mAdData.mItems).map(new Func1<VideoCornerAdItem, PerformData>() {
                    public PerformData call(VideoCornerAdItem videoCornerAdItem) {
                        PerformData data = new PerformData();
                        data.mAdItem = videoCornerAdItem;
                        data.mAction = VideoCornerAdPresenter.this.checkItem(videoCornerAdItem, currentPosInSecond);
                        return data;
                    }
                }).filter(new Func1<PerformData, Boolean>() {
                    public Boolean call(PerformData data) {
                        if (data == null) {
                            return false;
                        }
                        if (data.mAction == VIEW_ACTION_CREATE || data.mAction == VIEW_ACTION_SHOWING) {
                            VideoCornerAdPresenter.this.needShowAd = true;
                        }
                        // Only CREATE and DISMISS pass the filter; SHOWING items are dropped but
                        // still set needShowAd.
                        return Boolean.valueOf(data.mAction == VIEW_ACTION_CREATE || data.mAction == VIEW_ACTION_DISMISS);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PerformData>() {
                    public void onCompleted() {
                        // Hides every ad only when no item asked to be created or kept showing in
                        // this pass.
                        if (!VideoCornerAdPresenter.this.needShowAd) {
                            VideoCornerAdPresenter.this.mViewHolder.hideAll();
                        }
                    }

                    public void onError(Throwable e) {
                    }

                    public void onNext(PerformData data) {
                        // Unsubscribing after the first delivered item limits each pass to one
                        // view update and stops further delivery, so that pass does not hide all
                        // ads.
                        unsubscribe();
                        VideoCornerAdPresenter.this.mViewHolder.update(data.mAdItem, data.mAction);
                    }
                });
            }
        }
    }

    public void fetchData() {
        // Cleared first, so perform does nothing while the new request is pending instead of
        // acting on the previous video's ads.
        this.mAdData = null;
        this.mDataManager.fetchCornerAdData(this.mVideoContext, new VideoAdDataManager.OnFetchCornerAdListener() {
            public void onFetch(VideoCornerAdModel data) {
                VideoCornerAdPresenter.this.setData(data);
            }
        });
    }

    public BaseVideoCornerAdProxy.VideoCornerAdContext getCornerAdContext() {
        return this.mVideoContext;
    }

    /**
     * Feeds ext1 in every report: 1 in full mode, 0 otherwise.
     */
    public boolean isFullMode() {
        return TextUtils.equals("FULL_MODE", this.mVideoMode);
    }

    /**
     * Reason 2 sends close feedback and removes the item from the list so it cannot be scheduled
     * again; other reasons only log. This must not be called with reason 2 while perform holds the
     * read lock.
     */
    public void onAdClose(VideoCornerAdItem videoCornerAdItem, int reason) {
        if (videoCornerAdItem != null) {
            VideoCornerAdModel videoCornerAdModel = this.mAdData;
            if (videoCornerAdModel == null || videoCornerAdModel.mItems == null) {
                // Missing data is a hard error in debug builds and is silently ignored otherwise.
                if (DEBUG) {
                    throw new NullPointerException("mAdData is null!");
                }
                return;
            }
            reportAls(Als.LogType.CLOSE, videoCornerAdItem, reason);
            // After this reset, later CLOSE reports for the item carry no duration, because ext2
            // is set only for a positive start time.
            videoCornerAdItem.realStartTime = -1;
            if (reason == 2) {
                ADRequester.adCloseFeedback(videoCornerAdItem.ext, "");
                try {
                    this.mWriteLock.lock();
                    this.mAdData.mItems.remove(videoCornerAdItem);
                } finally {
                    this.mWriteLock.unlock();
                }
            }
        }
    }

    public void onNightModeChanged(boolean isNightMode) {
        VideoCornerAdViewHolder videoCornerAdViewHolder = this.mViewHolder;
        if (videoCornerAdViewHolder != null) {
            videoCornerAdViewHolder.onNightModeChanged(isNightMode);
        }
    }

    public void onPanelVisibilityChanged(boolean visible) {
        VideoCornerAdViewHolder videoCornerAdViewHolder = this.mViewHolder;
        if (videoCornerAdViewHolder != null) {
            videoCornerAdViewHolder.onPanelVisibilityChanged(visible);
        }
    }

    public void onVideoEnd(int endReason) {
        // Drops the danmaku switch subscription made in setData.
        EventBusWrapper.unregister(this);
        VideoCornerAdViewHolder videoCornerAdViewHolder = this.mViewHolder;
        if (videoCornerAdViewHolder != null) {
            videoCornerAdViewHolder.hideAll();
        }
        BaseVideoCornerAdProxy.VideoCornerAdContext videoCornerAdContext = this.mVideoContext;
        if (videoCornerAdContext != null) {
            FrameLayout adContainerHalf = videoCornerAdContext.mAdContainerHalf;
            if (adContainerHalf != null) {
                adContainerHalf.removeAllViews();
                this.mVideoContext.mAdContainerHalf.setVisibility(View.GONE);
            }
            FrameLayout adContainerFull = this.mVideoContext.mAdContainerFull;
            if (adContainerFull != null) {
                adContainerFull.removeAllViews();
                this.mVideoContext.mAdContainerFull.setVisibility(View.GONE);
            }
        }
        VideoCornerAdModel videoCornerAdModel = this.mAdData;
        if (videoCornerAdModel != null) {
            ArrayList<VideoCornerAdItem> arrayList = videoCornerAdModel.mItems;
            if (arrayList != null && arrayList.size() >= 1) {
                for (VideoCornerAdItem item : this.mAdData.mItems) {
                    // Real ads, and empty ads already reported, get a CLOSE with reason 1 if they
                    // started and are still showing. An unreported empty ad gets one SHOW with
                    // reason 3, only when endReason is 307, and hasReport stops a repeat.
                    if (!item.isEmptyAd() || item.hasReport) {
                        if (item.realStartTime > 0 && item.isShowing) {
                            reportAls(Als.LogType.CLOSE, item, 1);
                        }
                    } else if (endReason == 307) {
                        reportAls(Als.LogType.SHOW, item, 3);
                        item.hasReport = true;
                    }
                }
            }
        }
    }

    public void onVideoSwitchMode(String videoMode) {
        // Cancels running view animations, then records the mode that isFullMode and the reports
        // read.
        this.mViewHolder.cancelAnimation();
        this.mVideoMode = videoMode;
    }

    /**
     * Entry point for playback progress; the read lock is released in finally even if the check
     * throws.
     */
    public void perform(int currentPositionMs) {
        try {
            this.mReadLock.lock();
            performCheck(currentPositionMs);
        } finally {
            this.mReadLock.unlock();
        }
    }

    /**
     * For CLOSE, ext3 is 0 when reason is 0 and 1 otherwise, and ext2 is the milliseconds since
     * realStartTime when that is positive, so a start 3000 ms ago gives 3000. SHOW logs carry only
     * the type, page, extra parameter and ext1.
     */
    public void reportAls(Als.LogType logType, VideoCornerAdItem item, int reason) {
        if (item != null) {
            Als.Builder builder = new Als.Builder();
            builder.setType(logType);
            builder.setPage(ADRequester.getAdPageByBusiness(item.business));
            builder.setExtraParam(item.ext);
            String str = "1";
            builder.setExt1(isFullMode() ? str : "0");
            if (logType == Als.LogType.CLOSE) {
                if (reason == 0) {
                    str = "0";
                }
                builder.setExt3(str);
                if (item.realStartTime > 0) {
                    builder.setExt2(String.valueOf(System.currentTimeMillis() - item.realStartTime));
                }
            }
            Als.postADRealTimeLog(builder);
        }
    }

    public void setCornerAdProxy(BaseVideoCornerAdProxy cornerAdProxy) {
        this.mCornerAdProxy = cornerAdProxy;
    }

    public void setData(VideoCornerAdModel cornerAdData) {
        // A null model is ignored, leaving the list as fetchData cleared it.
        if (cornerAdData != null) {
            if (cornerAdData.needShow()) {
                // The danmaku switch listener is registered only for data that needShow accepts,
                // and it forwards the on or off state to the view holder.
                EventBusWrapper.registerOnMainThread(this, DanmakuSwitchEvent.class, new Action1<DanmakuSwitchEvent>() {
                    public void call(DanmakuSwitchEvent danmakuSwitchEvent) {
                        if (danmakuSwitchEvent != null && VideoCornerAdPresenter.this.mViewHolder != null) {
                            VideoCornerAdPresenter.this.mViewHolder.onDanmakuSwitch(danmakuSwitchEvent.getEventType());
                        }
                    }
                });
            }
            try {
                // Written under the write lock, so a check already in progress finishes on the old
                // list first.
                this.mWriteLock.lock();
                this.mAdData = cornerAdData;
            } finally {
                this.mWriteLock.unlock();
            }
        }
    }
}
