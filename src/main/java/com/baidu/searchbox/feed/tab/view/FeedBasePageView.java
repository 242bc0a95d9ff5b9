/*
 * Runs one channel's feed list: it inflates a pull-to-refresh container around a RecyclerView,
 * gets a FeedDataManager for the channel id, and points the inner FeedAdapter at that manager's
 * cached list. Refreshes start from pull gestures, event bus messages or resume checks, go through
 * pullToRefresh and fetchFeedsAsync, and come back through mFetchListener into
 * handlePullToRefresh. Paging starts from scrolling, touch release, bus requests or footer taps,
 * goes through loadMoreFeeds, and fills from memory, from the DB or from the network; network
 * pages return through mLoadHistoryListener. The flags mIsLoadingMore, mHasMoreData and
 * mFootViewState are shared by all these paths and gate each other, and the footer reads
 * mFootViewState each time it is bound. init must run before onCreateView, and most other methods
 * use the manager, adapter and RecyclerView that onCreateView creates; onViewDestroy removes the
 * listeners and bus subscriptions it added.
 */
package com.baidu.searchbox.feed.tab.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.Router;
import com.baidu.searchbox.ad.dazzle.tools.DazzleUtils;
import com.baidu.searchbox.ad.download.manager.AdDownloadSpControl;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.command.CommandEntity;
import com.baidu.searchbox.command.CommandUtils;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.ad.AdLandingPrefetchUtils;
import com.baidu.searchbox.feed.ad.AdUtil;
import com.baidu.searchbox.feed.ad.business.FeedAdLogic;
import com.baidu.searchbox.feed.ad.model.AdExt;
import com.baidu.searchbox.feed.ad.util.FeedAdLogUtil;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.base.FeedSpecialTemplateHandler;
import com.baidu.searchbox.feed.base.FeedSpecialTemplates;
import com.baidu.searchbox.feed.base.FeedTemplate;
import com.baidu.searchbox.feed.base.FeedTemplateManager;
import com.baidu.searchbox.feed.controller.FeedDataManager;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.controller.FeedDataSimplifyProcessor;
import com.baidu.searchbox.feed.controller.FeedDisasterManager;
import com.baidu.searchbox.feed.controller.FeedDislikeLoginController;
import com.baidu.searchbox.feed.controller.FeedInterestConf;
import com.baidu.searchbox.feed.controller.FeedLinkageManager;
import com.baidu.searchbox.feed.controller.FeedRefreshController;
import com.baidu.searchbox.feed.controller.PageDislikeDataManager;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.controller.mutevideo.MuteVideoPlayController;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.event.FeedFlowRefreshEvent;
import com.baidu.searchbox.feed.event.FeedMainTabEvent;
import com.baidu.searchbox.feed.event.FeedToDetailEvent;
import com.baidu.searchbox.feed.event.FeedToTopEvent;
import com.baidu.searchbox.feed.event.FoldableDevScreenChangeEvent;
import com.baidu.searchbox.feed.event.LoadMoreFeedRequest;
import com.baidu.searchbox.feed.event.MainFeedPreLoadEvent;
import com.baidu.searchbox.feed.event.MuteAutoPlayEvent;
import com.baidu.searchbox.feed.event.NewLinkageDataEvent;
import com.baidu.searchbox.feed.event.OnFeedUIReady;
import com.baidu.searchbox.feed.event.OnFeedUIReadyEvent;
import com.baidu.searchbox.feed.event.PrefetchFeedEvent;
import com.baidu.searchbox.feed.event.RefreshCompletedEvent;
import com.baidu.searchbox.feed.event.TTSActionEvent;
import com.baidu.searchbox.feed.event.TTSEvent;
import com.baidu.searchbox.feed.event.VideoTabPageResumeEvent;
import com.baidu.searchbox.feed.ioc.IFeedAdTrueViewController;
import com.baidu.searchbox.feed.ioc.IFeedMotionDetectorFactory;
import com.baidu.searchbox.feed.ioc.IFeedNews;
import com.baidu.searchbox.feed.ioc.IFeedSpeedStats;
import com.baidu.searchbox.feed.model.DeleteItemData;
import com.baidu.searchbox.feed.model.FeedActionData;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelHelper;
import com.baidu.searchbox.feed.model.FeedBusinessModel;
import com.baidu.searchbox.feed.model.FeedConfModel;
import com.baidu.searchbox.feed.model.FeedDiversionFollowModel;
import com.baidu.searchbox.feed.model.FeedFlowModel;
import com.baidu.searchbox.feed.model.FeedInsertData;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedPolicyModel;
import com.baidu.searchbox.feed.model.FeedRecommendData;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.model.FeedTtsModel;
import com.baidu.searchbox.feed.model.LinkageData;
import com.baidu.searchbox.feed.model.utils.FeedModelFactory;
import com.baidu.searchbox.feed.motion.IRecyclerViewMotionDetector;
import com.baidu.searchbox.feed.parser.FeedFilter;
import com.baidu.searchbox.feed.statistic.FeedDisplayReport;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.FeedSpeedStats;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.statistic.PerformanceStats;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.interaction.IFeedAdapter;
import com.baidu.searchbox.feed.tab.interaction.IFeedUIReady;
import com.baidu.searchbox.feed.tab.interaction.tts.TTSPlayerEvent;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.template.FeedRalTTSBubbleManager;
import com.baidu.searchbox.feed.template.FeedTemplateUtil;
import com.baidu.searchbox.feed.template.ad.followheart.FollowHeartContext;
import com.baidu.searchbox.feed.template.common.ExtraData;
import com.baidu.searchbox.feed.template.control.TemplateLifecycleControl;
import com.baidu.searchbox.feed.template.tplinterface.IVideoPlayerControl;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.util.FeedInsertUtils;
import com.baidu.searchbox.feed.util.FeedLandOperateDataManager;
import com.baidu.searchbox.feed.util.FeedRouter;
import com.baidu.searchbox.feed.util.FeedScrollHelper;
import com.baidu.searchbox.feed.util.FeedShareWrapper;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.feed.util.task.Task;
import com.baidu.searchbox.feed.util.task.TaskManager;
import com.baidu.searchbox.feed.util.task.TaskOperation;
import com.baidu.searchbox.feed.video.model.SmartPrefetchPolicy;
import com.baidu.searchbox.feed.video.statistic.VideoStatisticUtil;
import com.baidu.searchbox.feed.widget.feedflow.BaseTimeLine;
import com.baidu.searchbox.feed.widget.feedflow.DefaultRefreshHeader;
import com.baidu.searchbox.feed.widget.feedflow.FeedEmptyView;
import com.baidu.searchbox.feed.widget.feedflow.FeedFooterView;
import com.baidu.searchbox.feed.widget.feedflow.FeedHeaderView;
import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;
import com.baidu.searchbox.feed.widget.feedflow.RefreshTimeLine;
import com.baidu.searchbox.feed.widget.feedflow.WrapContentLinearLayoutManager;
import com.baidu.searchbox.feed.widget.newsfeedback.FeedbackPop;
import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.assistant.PlayerCacheAssistant;
import com.baidu.searchbox.prefetch.PreFetcher;
import com.baidu.searchbox.prefetch.base.PrefetchItemData;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.invoker.BdVideoNewParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Abstract page for one feed channel. Subclasses must supply isSupportTTS and can override
 * handleAction, createLayoutManager, customNotifyMode, customConfig, updateFeedPosition and
 * getDataManager. The page also serves as the pull-to-refresh view's touch dispatch listener,
 * which onCreateView registers.
 */
public abstract class FeedBasePageView extends SimplePagerView implements LongPullToRefreshView.OnDispatchTouchEventListener {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Always false, because the debug flag is ANDed with the literal false.
     */
    private static final boolean DEBUG_PRE_LOAD = DEBUG & false;
    private static final String TAG = "MT-PageView";
    /**
     * Delay in milliseconds for the refresh-complete UI runnable, used only when the fetch reports
     * status code -2.
     */
    private static final int AUTO_REFRESH_DELAY_MILLIS = 500;
    /**
     * Sentinel for the saved scroll position and top offset. The foldable screen handler restores
     * scrolling only when both values differ from it.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Special rows use their index in the template manager as their view type, so they share one
     * number space with the ordinary template types that getItemViewType returns.
     */
    public static final int VIEW_TYPE_HEADER = FeedTemplateManager.SERVICE.indexOf(FeedSpecialTemplates.SERVICE.getHeader());
    public static final int VIEW_TYPE_FOOTER = FeedTemplateManager.SERVICE.indexOf(FeedSpecialTemplates.SERVICE.getFooter());
    public static final int VIEW_TYPE_TIMELINE = FeedTemplateManager.SERVICE.indexOf(FeedSpecialTemplates.SERVICE.getTimeLine());
    public static final int VIEW_TYPE_HIDDEN = FeedTemplateManager.SERVICE.indexOf(FeedSpecialTemplates.SERVICE.getHidden());
    private static final String EXTRA_ALBUMS_DEFAULT_IMAGE = "com.baidu.searchbox.EXTRA_ALBUMS_DEFAULT_IMAGE";
    /**
     * Number of rows past the visible range that a state-0 prefetch also covers.
     */
    private static final int PRE_FETCH_DEFAULT_COUNT = 2;
    /**
     * Delay before an idle-state prefetch runs. A drag or a touch-state prefetch inside this
     * window removes the pending runnable.
     */
    private static final int PRE_FETCH_DELAY_MILLIS = 300;
    /**
     * Static, so every page instance shares it. Any scroll state change sets it true. It is reset
     * 300 ms after a pull refresh completes and in onHomeState.
     */
    public static boolean sIsScrolled = false;
    public Context mContext;
    public FeedDataManager mDataManager;
    public String mChannelId;
    public LongPullToRefreshView mPullToRefreshView;
    /**
     * Set false when a cache or DB page comes back empty, which stops the scroll and preload
     * triggers. A new refresh and most load paths set it true again.
     */
    private boolean mHasMoreData = true;
    private boolean mIsPaused;
    public boolean mIsVisibleToUser;
    public RecyclerView mRecyclerView;
    private boolean mIsLoadingMore = false;
    /**
     * Pull state reported by the host. Value 1 makes a plain pull use refresh source "5" and lets
     * notifyHomeIfNeed post its event. A change from 1 to 2 records the first entry into the feed.
     */
    private int mCurrentPullState = 1;
    /**
     * Last refresh source. It is sent as "page" in the refresh count report, and loadMoreFeeds
     * overwrites it with "7".
     */
    private String mCurrentRefreshSource = "0";
    private boolean mHasEnteredFeed = false;
    private long mFirstEnterFeedTime = 0;
    /**
     * Zero means no refresh time is stored. In that case initDataWhenCreate fetches from the
     * network and refreshFeedIfNeed skips the automatic refresh branch.
     */
    private long mLastRefreshTime;
    private long mUpdatedTime = 0;
    private boolean mFirstUseFeed = false;
    private String mChannelTitle;
    private View mFullScreenEmptyView;
    private int mEmptyAnimOffsetY;
    /**
     * Footer state applied on each footer bind: -1 after a successful page, 1 while a network page
     * is pending, 2 when cache or DB has no more data, 3 after an offline or empty network load, 4
     * when the upSlideLimitNum cap is reached.
     */
    private int mFootViewState = -1;
    private FeedHeaderView mHeaderView;
    private boolean mIsScrollingUP;
    private FeedFooterView mFooterView;
    /**
     * Footer built by configFooterChild. The adapter uses it instead of a default FeedFooterView
     * only if it exists when the footer holder is first created.
     */
    private FeedFooterView mCustomView;
    public FeedbackPop mLastUnlikePop = null;
    public TemplateLifecycleControl mTemplateLifecycleControl;
    /**
     * Posts delayed idle prefetches. onViewDestroy removes the pending runnable and sets this to
     * null.
     */
    private Handler mPreFetchHandler = new Handler();
    /**
     * Last scheduled idle prefetch, kept so that a drag, a touch-state prefetch or onViewDestroy
     * can remove it from the handler.
     */
    private Runnable mPreFetchRunnable;
    /**
     * TTS state. Values 1 and 2 block delete actions; when isSupportTTS also holds, templates are
     * bound as unclickable. setFeedTTSState changes it, and handleRalClick moves 0 to 1.
     */
    public int mFeedState = 0;
    private BaseTimeLine mTimeLine;
    /**
     * True until the first onBindViewHolder, which fires the UI-ready callback and event exactly
     * once per page.
     */
    private boolean mFirstBindView = true;
    private long mAppStartTime;
    /**
     * Set when initFullScreenEmptyView builds the view and cleared when the list shows data again.
     * While it is true, showEmptyViewIfNeed skips its create-or-show branch.
     */
    public boolean isFullScreenInit;
    public FeedAdapter mAdapter;
    /**
     * Time a command was run for a feed. doReadInsertFeed computes a read duration from it, then
     * sets it to -1 so later calls return early until a new time is recorded.
     */
    private long mExeCmdTime;
    private String mExeCmdId;
    /**
     * Configuration from the latest refresh response. getFeedConfigData falls back to defaults
     * while it is null.
     */
    private FeedConfModel mFeedConfModel;
    public FeedAdLogic.IAsyncAd mFeedAsyncAdLogic;
    /**
     * Created on the first dispatched touch. Holds down and up coordinates used for the ad click
     * area check, the hot picture parameters and the dazzle click point.
     */
    private UserGestureInfo mADGestureInfo;
    private IFeedContext mFeedCtx;
    public RecyclerView.LayoutManager mRecyclerLayoutManager;
    /**
     * Host callbacks by key. setCallback refuses null values, and the key "callback_uiready" is
     * read back as an IFeedUIReady.
     */
    private SimpleArrayMap<String, Object> mCallbackSet = new SimpleArrayMap<>(2);
    /**
     * Set when a FeedToDetailEvent arrives while this channel is current. needAutoRefresh receives
     * it, and it decides the ad true-view calls on resume and pause. Pulls and load-more clear it.
     */
    private boolean mBackFromDetail = false;
    /**
     * Saved scroll position and offset that the foldable screen handler restores after it
     * re-attaches the layout manager. This class only reads them.
     */
    public int mCurrentPosition = INVALID_POSITION;
    public int mCurrentPositionTopOffset = INVALID_POSITION;
    /**
     * Receives every scroll state, every scroll delta and every dispatched touch. It is created in
     * onCreateView before the adapter is attached.
     */
    private IRecyclerViewMotionDetector mRecyclerViewMotionDetector;
    /**
     * Latest scroll state. The adapter records a detach only when this is not idle, and the
     * touch-down player prepare runs only when it is idle.
     */
    private int mScrollState;
    private RecyclerView.ItemDecoration feedItemDecoration;

    /**
     * Receives refresh results from fetchFeedsAsync and, on the main channel, results carried by
     * PrefetchFeedEvent.
     */
    private FeedDataManager.OnFetchListener mFetchListener = new FeedDataManager.OnFetchListener() {
        @Override
        public void onFetchFeeds(final FeedFlowModel feedFlowModel, int statusCode, String refreshState) {
            // Paging flags are reset before the result is handled, so a refresh re-enables
            // load-more even after an earlier "no more data".
            mFootViewState = -1;
            mHasMoreData = true;
            handlePullToRefresh(feedFlowModel, statusCode, refreshState);
            // Clears any source stored by an external or automatic refresh, so the next plain pull
            // falls back to the pull-state default.
            mPullToRefreshView.setRefreshSource("");
            mUpdatedTime = System.currentTimeMillis();
            checkFirstUsed();
            if (TextUtils.equals(mChannelId, "1")) {
                EventBusWrapper.post(new FeedMainTabEvent("command_restart"));
            }
            // Intent resolution and the first prefetch are posted 100 ms later on the RecyclerView
            // and use the response's own model list, not the adapter list.
            if (feedFlowModel != null) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveModelIntent(feedFlowModel.feedBaseModelList);
                        // State 0 prefetches the visible range plus PRE_FETCH_DEFAULT_COUNT extra
                        // rows.
                        onPreFetchData(0);
                    }
                }, 100);
            }
        }
    };
    /**
     * Rebinds every row whenever the manager reports a change. Added in onCreateView and removed
     * in onViewDestroy.
     */
    public FeedDataManager.OnDataChangedListener mDataChangedListener = new FeedDataManager.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            mAdapter.notifyDataChanged();
        }
    };
    /**
     * Receives results of loadHistoryFeedsAsync, which only the network branch of loadMoreFeeds
     * starts. Resolves intents for the new page after handling it.
     */
    private FeedDataManager.OnLoadHistoryListener mLoadHistoryListener = new FeedDataManager.OnLoadHistoryListener() {
        @Override
        public void onLoadHistory(FeedPolicyModel feedPolicyConfig, ArrayList<FeedBaseModel> list, int statusCode) {
            handleLoadMoreData(feedPolicyConfig, list, statusCode);
            resolveModelIntent(list);
        }
    };

    /**
     * Passed to autoRefreshByPreConnectAsync by refreshFeedIfNeed. The manager calls it back to
     * start the animated automatic refresh.
     */
    private FeedDataManager.OnPreConnectListener mPreConnectListener = new FeedDataManager.OnPreConnectListener() {
        @Override
        public void onAutoRefresh() {
            handleAutoRefreshWithAnimation();
        }
    };

    @Override
    public abstract boolean isSupportTTS();

    @Override
    public boolean init(@NonNull Activity context, String channelName, String tabId, Bundle extData) {
        mContext = context;
        if (extData != null) {
            mChannelId = extData.getString("channelId");
            mChannelTitle = extData.getString("CHANNEL_TITLE");
        }
        return true;
    }

    /**
     * Installs the one scroll listener that drives muted autoplay, prefetch, ad pre-render,
     * display reports, preloading and load-more. The adapter and motion detector it uses are set
     * before any scroll callback can arrive.
     */
    private void setScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored first, so the adapter's detach hook and the touch-down prepare listener
                // see the new state.
                recordScrollState(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Muted autoplay resumes on idle only when no page load is in flight.
                    if (!mIsLoadingMore) {
                        MuteVideoPlayController.getInstance().play(mChannelId);
                    }
                    // Idle schedules a delayed prefetch of the visible range (state 2).
                    onPreFetchData(2);
                    checkAdPreRenderItem();
                    // Display report over the history cache, tagged as triggered by scrolling.
                    FeedDisplayReport.getUtil(mChannelId).reportFeedDisplay(mDataManager.getHistoryCachedFeeds(), FeedDisplayReport.REPORT_TYPE_FEED_FLOW_SCROLL, false);
                    int videoOptSwitch = FeedAbtestManager.getVideoOptSwitch();
                    // Switch values 1 and 2 keep a cached landing player ready. Value 2 also adds
                    // BaseVH's touch-down prepare listener, which uses that player.
                    if (videoOptSwitch == 1 || videoOptSwitch == 2) {
                        preCreateLandPlayer();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag removes any pending idle prefetch (state 1).
                    onPreFetchData(1);
                }
                // Staggered grids re-assign spans on every state change so columns can re-balance
                // after item heights change.
                if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager)mRecyclerLayoutManager).invalidateSpanAssignments();
                }
                sIsScrolled = true;
                mRecyclerViewMotionDetector.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moves up, toward later items.
                mIsScrollingUP = dy > 0;
                List<FeedBaseModel> feedList = mAdapter.getFeedList();
                if (feedList != null && feedList.size() > 0) {
                    int feedListSize = feedList.size();
                    // For a staggered grid this is the largest of the per-span last visible
                    // positions.
                    int lastVisibleItemPosition = findLastVisibleItemPosition();
                    preLoadFeedList(feedListSize, lastVisibleItemPosition);
                    boolean shouldLoadMore = false;
                    // Load-more fires only when the last visible row is the footer view itself and
                    // the scroll goes forward. For example, with 20 feeds and no header the footer
                    // sits at adapter position 20.
                    View item = mRecyclerLayoutManager.findViewByPosition(lastVisibleItemPosition);
                    // The footer is bound hidden, and the first forward scroll makes it visible.
                    if (mFooterView != null) {
                        if (dy > 0) {
                            mFooterView.setVisibility(View.VISIBLE);
                        }
                    }
                    shouldLoadMore = (item == mFooterView && dy > 0);
                    if (shouldLoadMore && !mIsLoadingMore && mHasMoreData) {
                        // The last feed is passed as the anchor for the next page.
                        FeedBaseModel feedBaseModel = feedList.get(feedListSize - 1);
                        loadMoreFeeds(feedBaseModel, true);
                    }
                    if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
                        checkAdFollowHeart(((LinearLayoutManager)mRecyclerLayoutManager), dx, dy);
                    }
                }
                // A 20-pixel dead zone keeps small jitters from toggling the TTS mini player.
                // Faster forward scrolls hide it; faster backward scrolls show it.
                if (Math.abs(dy) > 20) {
                    if (dy > 0) {
                        TTSRuntime.getInstance().playMiniPlayerDismissAnim();
                    } else if (dy < 0) {
                        TTSRuntime.getInstance().playMiniPlayerShowAnim();
                    }
                }
                // Forwarded after the paging decisions, with the same deltas.
                mRecyclerViewMotionDetector.onScrolled(dx, dy);
            }
        });
    }

    /**
     * Runs only when FollowHeartContext reports such an ad, walking the visible range of the
     * linear layout manager.
     */
    private void checkAdFollowHeart(LinearLayoutManager layoutManager, int dx, int dy) {
        if (FollowHeartContext.hasFollowHeartAd()) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                layoutManager.findViewByPosition(i);
            }
        }
    }

    /**
     * Runs on idle. Creates a preload WebView for the first visible ad marked for pre-render and
     * then returns, so each call preloads at most one ad.
     */
    private void checkAdPreRenderItem() {
        List<FeedBaseModel> feedList = mAdapter.getFeedList();
        int firstVisiblePosition = findFirstVisibleItemPosition();
        int lastVisiblePosition = findLastVisibleItemPosition();
        // A first or last position below 1, including NO_POSITION (-1), skips the whole scan, so a
        // range that starts at position 0 is never scanned.
        if (firstVisiblePosition < 1 || lastVisiblePosition < 1) {
            return;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // The size check keeps positions past the feed list, such as the footer, from being
            // read.
            if (i < feedList.size() && FeedAdUtil.isAdPreRender(feedList.get(i))) {
                FeedBaseModel feedBaseModel = feedList.get(i);
                if (feedBaseModel != null) {
                    IFeedNews.Impl.get().createWebViewForPreloadAd(feedBaseModel.getHelper().getLpRealUrl(),
                            AdLandingPrefetchUtils.getAdPrefetchHtmlCache(feedBaseModel.getHelper().getLpRealUrl()));
                    return;
                }
            }
        }
    }

    /**
     * Measures the vertical travel of each gesture on the RecyclerView and passes it to
     * checkIfNeedLoadMore on release. Returns false, so scrolling and clicks proceed normally.
     */
    private void setOnTouchListener() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            private float startY;
            private float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endY = event.getY();
                        // Negative travel means the finger moved up the screen.
                        checkIfNeedLoadMore(endY - startY);
                        // Reset so that the next gesture's first move can set its start point if
                        // ACTION_DOWN is not seen.
                        startY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A start of 0 means no down was recorded, so the first move supplies the
                        // start point.
                        if (startY == 0) {
                            startY = event.getY();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Retry path for a footer in state 3. Only an upward drag (for example start 800, end 500,
     * travel -300) while nothing is loading and more data is expected, with the footer as the last
     * visible row, starts a non-silent load.
     */
    private void checkIfNeedLoadMore(float yOffset) {
        if (mIsLoadingMore || !mHasMoreData || (int) yOffset >= 0) {
            return;
        }
        if (mFootViewState == 3) {
            int lastVisibleItemPosition = findLastVisibleItemPosition();
            View view = mRecyclerLayoutManager.findViewByPosition(lastVisibleItemPosition);
            if (view == mFooterView) {
                if (mDataManager.getCachedFeeds() != null) {
                    int size = mDataManager.getCachedFeeds().size();
                    if (size > 0) {
                        // The index comes from the manager's cache size but is read from the
                        // adapter list; onCreateView gave the adapter the manager's cached list.
                        loadMoreFeeds(mAdapter.getFeedList().get(size - 1),false);
                    }
                }
            }
        }
    }

    /**
     * Start time for the first-use interval; set at the end of onCreateView.
     */
    private void setAppStartTime(long t) {
        mAppStartTime = t;
    }

    /**
     * Sends the first-use event at most once per instance. The interval is whole seconds since
     * onCreateView, so 4500 ms becomes "4".
     */
    private void checkFirstUsed() {
        if (!mFirstUseFeed) {
            mFirstUseFeed = true;
            long interval = System.currentTimeMillis() - mAppStartTime;
            HashMap<String, String> values = new HashMap<>(3);
            values.put("interval", String.valueOf(interval / 1000));
            values.put("tab_id", mChannelId);

            FeedUBCWrapper.ubcOnEvent("62", values, "feed");
        }
    }

    /**
     * Handles bus load-more requests for this channel only. With an empty or null list the anchor
     * is null and loadMoreFeeds still runs.
     */
    public void onEventMainThread(LoadMoreFeedRequest request) {
        if (request == null) {
            return;
        }
        if (!TextUtils.equals(mChannelId, request.channelId)) {
            return;
        }
        List<FeedBaseModel> feedList = mAdapter.getFeedList();
        FeedBaseModel feedBaseModel = null;
        if (feedList != null && feedList.size() > 0) {
            feedBaseModel = feedList.get(feedList.size() - 1);
        }
        loadMoreFeeds(feedBaseModel, false);
    }

    /**
     * Key and back events are not consumed here, so the host handles them.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Creates the header container on first use. From then on getItemCount and getItemViewType
     * shift every feed position by one.
     */
    public void addHeaderChild(@NonNull View child) {
        if (mHeaderView == null) {
            mHeaderView = new FeedHeaderView(mContext);
        }
        mHeaderView.addHeaderChild(child);
    }

    /**
     * Only drops the reference. Position mapping stops adding the header offset from the next
     * adapter call on.
     */
    public void removeHeaderView() {
        mHeaderView = null;
    }

    /**
     * Builds the custom footer once and adds a child on every call. It starts hidden, and the
     * adapter uses it only if this runs before the footer holder is created.
     */
    public void configFooterChild(@NonNull View footView, boolean clickable) {
        if (mCustomView == null) {
            mCustomView = new FeedFooterView(mContext);
            mCustomView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCustomView.useClickEffect(clickable);
        mCustomView.setVisibility(View.GONE);
        mCustomView.addFooterChild(footView);
    }

    /**
     * Swaps the layout manager at runtime; it does nothing before onCreateView. For a
     * GridLayoutManager, the lookup below gives header, footer and timeline rows the full width.
     */
    public void changeLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.LayoutManager currentManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Reads the manager back from the view, which is the one just set, to install the span
            // lookup on it.
            final GridLayoutManager gridManager = (GridLayoutManager) currentManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = mAdapter.getItemViewType(position);
                    // Header, footer and timeline take the whole row
                    if (viewType != VIEW_TYPE_FOOTER && viewType != VIEW_TYPE_HEADER
                            && viewType != VIEW_TYPE_TIMELINE) {
                        // Ordinary items take one span. With a span count of 2, a footer row gets
                        // 2.
                        return 1;
                    }
                    return gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * Removes the view from its parent when the parent is a ViewGroup; views without a parent are
     * left alone.
     */
    private void clearGivenView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    @DebugTrace
    public View onCreateView(Activity context, Bundle savedInstanceState) {
        // A context already stored by init is kept.
        if (mContext == null) {
            mContext = context;
        }
        LayoutInflater layoutInflater;
        if (context != null) {
            layoutInflater = LayoutInflater.from(context);
        } else {
            // A null activity throws in debug builds. Release builds fall back to the application
            // context, and give up when that is null too.
            if (DEBUG) {
                throw new IllegalArgumentException("Occurs context NullPointException when createView");
            } else {
                if (FeedRuntime.getAppContext() == null) {
                    return null;
                }
                layoutInflater = LayoutInflater.from(FeedRuntime.getAppContext());
            }
        }
        mFeedCtx = FeedRuntime.getFeedContext();
        View view = layoutInflater.inflate(R.layout.feed_fragment_feed_flow, null, false);
        // The layout root must be the pull-to-refresh view. Otherwise creation stops before any
        // bus registration.
        if (view == null || !(view instanceof LongPullToRefreshView)) {
            return null;
        }
        // Registered immediately, not lazily. A preload event with history only rebinds the list;
        // empty history clears the stored refresh time and fetches from the network with source
        // "4".
        EventBusWrapper.registerOnMainThread(this, MainFeedPreLoadEvent.class, new Action1<MainFeedPreLoadEvent>() {
            @Override
            public void call(MainFeedPreLoadEvent event) {
                if (event != null) {
                    ArrayList<FeedBaseModel> historyFeeds = event.historyFeeds;
                    if (historyFeeds != null && historyFeeds.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataChanged();
                        }
                    } else {
                        mDataManager.saveLastRefreshData(0);
                        mDataManager.fetchFeedsAsync(mFetchListener,"4");
                    }
                }
            }
        });
        registerLinkageEvent();
        IFeedNews.Impl.get().registerDefaultTask();
        Resources resources = mContext.getResources();
        // Distance the full-screen empty view is lifted while the host is in home state 0.
        mEmptyAnimOffsetY = (int) resources.getDimension(R.dimen.feed_half_screen_empty_view_margin_top);
        mPullToRefreshView = (LongPullToRefreshView) view;
        mPullToRefreshView.configRefreshHeader(new DefaultRefreshHeader(mContext));
        mPullToRefreshView.configLoadingViewEmotion(mChannelId);
        // Every touch that the container dispatches reaches onDispatchTouchEvent, which feeds
        // gesture info and the motion detector.
        mPullToRefreshView.setDispatchTouchEventListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.refreshable_view);
        mRecyclerLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mRecyclerLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The factory provides a per-channel manager unless a subclass overrides getDataManager.
        mDataManager = getDataManager(mChannelId);
        mFeedAsyncAdLogic = FeedAdLogic.createAsyncAdHelper(mDataManager);
        mTemplateLifecycleControl = new TemplateLifecycleControl();
        mDataManager.setChannelTitle(mChannelTitle);
        // Both listeners are removed again in onViewDestroy.
        mDataManager.addLoadHistoryListener(mLoadHistoryListener);
        mDataManager.addDataChangedListener(mDataChangedListener);
        setScrollListener();
        setOnTouchListener();
        mAdapter = new FeedAdapter();
        mAdapter.setChannelId(mChannelId);
        // The adapter holds the manager's cached list object itself, so changes made through the
        // manager appear on the next notify.
        mAdapter.setData(mDataManager.getCachedFeeds());
        // The second argument tells the detector whether this page is channel "1".
        mRecyclerViewMotionDetector = IFeedMotionDetectorFactory.Impl.get().newInstance(mRecyclerView, TextUtils.equals("1", mChannelId));
        mRecyclerView.setAdapter(mAdapter);
        feedItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(feedItemDecoration);
        FeedDisplayReport.getUtil(mChannelId).bindFeedAdapter(mAdapter);
        // Read before initDataWhenCreate, which branches on whether it is zero.
        mLastRefreshTime = mDataManager.getLastRefreshTime();
        initDataWhenCreate();
        mPullToRefreshView.setOnRefreshListener(new LongPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // External and automatic refreshes store their source on the view before
                // triggering. A plain user pull has none and falls back to "5" in pull state 1, or
                // "0" otherwise.
                String refreshSource = (String) mPullToRefreshView.getRefreshSource();
                if (TextUtils.isEmpty(refreshSource)) {
                    if (mCurrentPullState == 1) {
                        refreshSource = "5";
                    } else {
                        refreshSource = "0";
                    }
                }
                pullToRefresh(mCurrentPullState, refreshSource);
            }

            @Override
            public void onLongPullDownRefresh() {
                // A long pull only scrolls back to the first row.
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onPullDownRefreshComplete() {
                // sIsScrolled returns to false 300 ms after a refresh finishes.
                FeedRuntime.getFeedHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sIsScrolled = false;
                    }
                }, 300l);
            }
        });
        if (savedInstanceState != null) {
            // Restored state with "load" equal to 1 removes and forgets any full-screen empty
            // view.
            int mode = savedInstanceState.getInt("load", 0);
            if (mode == 1) {
                clearGivenView(mFullScreenEmptyView);
                mFullScreenEmptyView = null;
            }
        }
        // The lazy registrations below are tied to this instance. onViewDestroy removes them
        // together through unregister.
        EventBusWrapper.lazyRegisterOnMainThread(this, LoadMoreFeedRequest.class, new Action1<LoadMoreFeedRequest>() {
            @Override
            public void call(LoadMoreFeedRequest loadMoreFeedRequest) {
                onEventMainThread(loadMoreFeedRequest);
            }
        });
        EventBusWrapper.lazyRegister(this, MuteAutoPlayEvent.class, new Action1<MuteAutoPlayEvent>() {
            @Override
            public void call(MuteAutoPlayEvent event) {
                // Mute autoplay events for other tabs are ignored.
                if (TextUtils.equals(event.tabId, mChannelId)) {
                    autoPlayNextMute(event);
                }
            }
        });
        EventBusWrapper.lazyRegisterOnMainThread(this, RefreshCompletedEvent.class, new Action1<RefreshCompletedEvent>() {
            @Override
            public void call(RefreshCompletedEvent event) {
                // Refresh completion resumes muted autoplay only while the page is visible and not
                // paused.
                if (mIsVisibleToUser && !mIsPaused) {
                    MuteVideoPlayController.getInstance().play(mChannelId);
                }
            }
        });
        EventBusWrapper.lazyRegister(this, TTSActionEvent.class, new Action1<TTSActionEvent>() {
            @Override
            public void call(TTSActionEvent event) {
                // Action 0 scrolls to the item only when this channel is both the current tab and
                // the event's tab. Action 1 removes the item from the TTS playlist for any tab,
                // using a bare model that carries only the id.
                if (event.mAction == 0
                        && TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), event.mTabID)
                        && TextUtils.equals(mChannelId, event.mTabID)) {
                    EventBusWrapper.lazyPost(new FeedToTopEvent(false, false));
                    scrollItemToListTop(event.mFeedID);
                } else if (1 == event.mAction) {
                    FeedBaseModel feedBaseModel = FeedModelFactory.createNormalBaseModel();
                    feedBaseModel.id = event.mFeedID;
                    TTSRuntime.getInstance().onPlayListItemDeleted(mContext, mFeedState, feedBaseModel.getTtsModel(), null);
                }
            }
        });
        EventBusWrapper.lazyRegister(this, FeedToDetailEvent.class, new Action1<FeedToDetailEvent>() {
            @Override
            public void call(FeedToDetailEvent event) {
                handleFeedToPushEvent();
            }
        });
        // Delivered on a background thread. Only sets or clears the static TTS flag used by ad
        // code; other states leave it unchanged.
        EventBusWrapper.lazyRegisterOnBackgroundThread(this, TTSEvent.class, new Action1<TTSEvent>() {
            @Override
            public void call(TTSEvent event) {
                switch (event.state) {
                    case 0:
                        FeedAdUtil.sIsTTSOn = true;
                        break;
                    case 1:
                        FeedAdUtil.sIsTTSOn = false;
                        break;
                }
            }
        });

        EventBusWrapper.lazyRegisterOnMainThread(this, TTSPlayerEvent.class, new Action1<TTSPlayerEvent>() {
            @Override
            public void call(TTSPlayerEvent event) {
                if (event != null && mFooterView != null) {
                    // Player state 2 gives the footer bottom space so the TTS player does not
                    // cover it; any other state restores the normal style.
                    if (event.ttsPlayerState == 2) {
                        mFooterView.setDisplayStyle(new FeedFooterView.DisplayStyle("style_with_bottom_space"));
                    } else {
                        mFooterView.setDisplayStyle(new FeedFooterView.DisplayStyle("style_normal"));
                    }
                }
            }
        });
        EventBusWrapper.lazyRegisterOnMainThread(this, FoldableDevScreenChangeEvent.class, new Action1<FoldableDevScreenChangeEvent>() {
            @Override
            public void call(FoldableDevScreenChangeEvent foldableDevScreenChangeEvent) {
                // Re-attaching the same layout manager and adapter after setting both to null
                // forces a full relayout for the new screen size. The saved position is restored
                // when both saved values are valid.
                if(mRecyclerView != null) {
                    mRecyclerView.setLayoutManager(null);
                    mRecyclerView.setAdapter(null);
                    mRecyclerView.setLayoutManager(mRecyclerLayoutManager);
                    mRecyclerView.setAdapter(mAdapter);
                    if(mCurrentPosition != INVALID_POSITION && mCurrentPositionTopOffset != INVALID_POSITION) {
                        scrollToPositionWithOffset(mCurrentPosition, mCurrentPositionTopOffset);
                    }
                }
            }
        });

        // Only the main channel accepts prefetched refresh results, which go through the same
        // listener as a normal fetch.
        if (mDataManager.isMainChannel()) {
            EventBusWrapper.lazyRegisterOnMainThread(this, PrefetchFeedEvent.class, new Action1<PrefetchFeedEvent>() {
                @Override
                public void call(PrefetchFeedEvent event) {
                    if (mFetchListener != null && event != null) {
                        mFetchListener.onFetchFeeds(event.feedFlowModel, event.statusCode, event.refreshState);
                    }
                }
            });
        }
        // Start point for the first-use interval measured in checkFirstUsed.
        setAppStartTime(System.currentTimeMillis());
        // Subclass hook, run last so that every view and listener already exists.
        customConfig();
        return mPullToRefreshView;
    }

    /**
     * Three cases. No data but a stored refresh time loads history from the DB, unless the manager
     * is already reading the DB at cold boot. A zero refresh time fetches from the network with
     * source "4". Data together with a stored time does nothing.
     */
    public void initDataWhenCreate() {
        if (!hasFeedData() && mLastRefreshTime != 0) {
            if (TextUtils.equals("1", mChannelId)) {
                IFeedSpeedStats.Impl.get().onUINeedFeedDataTime();
            }
            if (!mDataManager.isLoadingDBWhenColdBoot()) {
                initFeedData();
            }
        } else if (mLastRefreshTime == 0) {
            mDataManager.fetchFeedsAsync(mFetchListener,"4");
        }
    }

    /**
     * Keeps one landing player cached under the "feed_landing_cache" key, creating it only when
     * none is stored.
     */
    private void preCreateLandPlayer(){
        PlayerCacheAssistant playerCacheAssistant = PlayerCacheAssistant.get();
        if (playerCacheAssistant.getTempPlayer("feed_landing_cache") == null) {
            playerCacheAssistant.putTempPlayer("feed_landing_cache", new ShortVideoPlayer("feed_landing_cache"));
        }
    }

    /**
     * Starts the next page before the footer is reached. With preload position 5 and 30 feeds the
     * trigger row is 25: a linear manager fires only when the last visible row equals 25, a
     * staggered grid at any row from 25 on. A preload position of 0 or less turns this off.
     */
    private void preLoadFeedList(int feedListSize, int lastVisibleItemPosition) {
        int loadPosition = mDataManager.getFeedListPreLoadPosition();
        if (loadPosition > 0) {
            int preloadHistoryPosition = feedListSize - loadPosition;
            boolean shouldLoadMore = false;
            if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
                shouldLoadMore = (lastVisibleItemPosition == preloadHistoryPosition);
            } else if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
                shouldLoadMore = (lastVisibleItemPosition >= preloadHistoryPosition);
            }
            if (shouldLoadMore) {
                if (!mIsLoadingMore && mHasMoreData) {
                    FeedBaseModel feedBaseModel = mAdapter.getFeedList().get(feedListSize - 1);
                    loadMoreFeeds(feedBaseModel, true);
                }
            }
        }
    }

    /**
     * Loads more feeds, either from the network or from the local history.
     *
     * @param feedBaseModel last loaded feed
     * @param isSilent      whether the bad network toast is suppressed
     */
    private void loadMoreFeeds(FeedBaseModel feedBaseModel, boolean isSilent) {
        // The source is recorded before any early return, so a later refresh count report carries
        // "7".
        mCurrentRefreshSource = "7";
        if (mFooterView != null && mAdapter != null && mAdapter.getFeedList() != null) {
            // Cap check. With upSlideLimitNum 200 and 200 loaded feeds the footer shows state 4
            // and TTS gets an empty result, without any fetch.
            if (mAdapter.getFeedList().size() >= getFeedConfigData().upSlideLimitNum) {
                mFootViewState = 4;
                mFooterView.setState(4);
                mFooterView.setVisibility(View.VISIBLE);
                TTSRuntime.getInstance().onLoadMoreData(0, null);
                return;
            }
        }
        // Flags are set before branching, so scroll, touch and bus triggers are blocked until the
        // result is handled.
        mHasMoreData = true;
        mIsLoadingMore = true;
        mBackFromDetail = false;
        // Refresh-after-boot state 0 or 1, or an open history switch, pages from local cache or
        // DB. Otherwise the page comes from the network.
        if (mDataManager.getRefreshStateAfterBoot() == 0
                || mDataManager.getRefreshStateAfterBoot() == 1
                || mDataManager.isLoadHistorySwitchOpen()) {
            loadMoreFeedsFromHistory(feedBaseModel);
        } else {
            // Offline: footer state 3 and loading cleared, so an upward drag or a footer tap can
            // retry. The toast is shown only for non-silent calls.
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                if (!isSilent) {
                    UniversalToast.makeText(mContext, R.string.feed_update_toast_bad_net).showToast();
                }
                mFootViewState = 3;
                if (mFooterView != null) {
                    mFooterView.setState(3);
                    mFooterView.setVisibility(View.VISIBLE);
                }
                mHasMoreData = true;
                mIsLoadingMore = false;
                return;
            }
            // The result arrives through mLoadHistoryListener and handleLoadMoreData, which clears
            // mIsLoadingMore.
            mDataManager.loadHistoryFeedsAsync(feedBaseModel, "7");
            mFootViewState = 1;
            if (mFooterView != null) {
                mFooterView.setState(1);
                mFooterView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(mChannelId, "1")) {
                EventBusWrapper.post(new FeedMainTabEvent("command_restart"));
            }
        }
    }

    /**
     * Once the manager has loaded all DB data, the page comes from memory after any pending fill
     * data is merged into the history cache. Until then, the next page is read from the DB
     * asynchronously.
     */
    private void loadMoreFeedsFromHistory(FeedBaseModel feedBaseModel) {
        if (mDataManager.getHasLoadedAllDbDataOnce()) {
            if (FeedDBControl.getInstance().fillDataMap != null && FeedDBControl.getInstance().fillDataMap.size() > 0) {
                // Merge and clear run under the map's lock, so they act as one step for any code
                // that also locks this map.
                synchronized (FeedDBControl.getInstance().fillDataMap) {
                    fillFeedRemainDatas(
                            mDataManager.getHistoryCachedFeeds(),
                            FeedDBControl.getInstance().fillDataMap
                    );
                    FeedDBControl.getInstance().fillDataMap.clear();
                }
            }
            ArrayList<FeedBaseModel> newList = mDataManager.loadNextPageFeedsFromCache(feedBaseModel);
            handleLoadFromHistory(newList);
        } else {
            loadNextPageFeedsFromDBAsync();
        }
    }

    /**
     * Appends a non-empty page, or sets footer state 2 and stops further paging. Either way TTS
     * receives the page with status 1, as an empty list when the page is null.
     */
    private void handleLoadFromHistory(ArrayList<FeedBaseModel> feedBaseModels) {
        mIsLoadingMore = false;
        // The cache size is read before appending, so customNotifyMode learns where the new range
        // starts.
        int preCacheSize = mDataManager.getCachedFeeds().size();
        if (mDataManager != null && feedBaseModels != null && feedBaseModels.size() > 0) {
            mHasMoreData = true;
            mDataManager.appendFeedToMemCache(feedBaseModels);
            mDataManager.checkAdPositionValid();
            mFootViewState = -1;
            customNotifyMode(mAdapter, preCacheSize, feedBaseModels.size());
        } else {
            mHasMoreData = false;
            if (mFooterView != null) {
                mFooterView.setState(2);
            }
            mFootViewState = 2;
        }
        IFeedTTSModel[] ttsModels = FeedUtil.toTTSModelArray(
                feedBaseModels == null ? new ArrayList<FeedBaseModel>() : feedBaseModels);
        TTSRuntime.getInstance().onLoadMoreData(1, Arrays.asList(ttsModels));
    }

    @DebugTrace
    private void loadNextPageFeedsFromDBAsync() {
        new TaskManager("loadNextPageFeedsFromDBAsync", true).next(new Task(Task.RunningStatus.WORK_THREAD) {
            @Override
            public TaskOperation onExecute(TaskOperation operation) {
                operation.setTaskParams(new Object[]{mDataManager.loadNextPageFeedsFromDB()});
                return operation;
            }
        }).next(new Task(Task.RunningStatus.UI_THREAD) {
            @Override
            @DebugTrace
            public TaskOperation onExecute(TaskOperation operation) {
                Object[] taskParams = operation.getTaskParams();
                mIsLoadingMore = false;
                int preCacheSize = mDataManager.getCachedFeeds().size();
                // Without parameters, loading is still cleared but the footer and TTS are left
                // unchanged.
                if (taskParams != null && taskParams.length > 0) {
                    ArrayList<FeedBaseModel> feedBaseModels = (ArrayList<FeedBaseModel>) taskParams[0];
                    if (feedBaseModels != null && feedBaseModels.size() > 0) {
                        mHasMoreData = true;
                        // Expired feeds are dropped first, and the rest go into both the history
                        // cache and the memory cache.
                        mDataManager.removeExpiredFeed(feedBaseModels, false);
                        mDataManager.getHistoryCachedFeeds().addAll(feedBaseModels);
                        mDataManager.appendFeedToMemCache(feedBaseModels);
                        mDataManager.checkAdPositionValid();
                        mFootViewState = -1;
                        customNotifyMode(mAdapter, preCacheSize, feedBaseModels.size());
                        IFeedTTSModel[] ttsModels = FeedUtil.toTTSModelArray(feedBaseModels);
                        TTSRuntime.getInstance().onLoadMoreData(1, Arrays.asList(ttsModels));
                    } else {
                        mHasMoreData = false;
                        if (mFooterView != null) {
                            mFooterView.setState(2);
                        }
                        mFootViewState = 2;
                        // An empty DB page still notifies with a count of 0 so the footer rebinds
                        // in state 2.
                        customNotifyMode(mAdapter, preCacheSize, 0);
                        TTSRuntime.getInstance().onLoadMoreData(0, null);
                    }
                }
                return null;
            }
        }).execute();
    }

    @DebugTrace
    private void handleLoadMoreData(FeedPolicyModel feedPolicyConfig, ArrayList<FeedBaseModel> feedBaseModels, int statusCode) {
        mIsLoadingMore = false;
        // Re-read because the network call may have stored a new refresh time.
        mLastRefreshTime = mDataManager.getLastRefreshTime();
        int preCacheSize = mDataManager.getCachedFeeds().size();
        if (feedBaseModels != null && feedBaseModels.size() > 0) {
            mHasMoreData = true;
            if (mDataManager.isDuplicateRemoveEnable()) {
                mDataManager.removeDuplicateInNewFeeds(feedBaseModels);
            }
            int clientCount = feedBaseModels.size();
            // relativePosition is the index within this page after de-duplication, so the third
            // surviving item gets 2.
            for (int i = 0; i < feedBaseModels.size(); i++) {
                if (feedBaseModels.get(i) != null && feedBaseModels.get(i).data != null) {
                    feedBaseModels.get(i).data.relativePosition = i;
                }
            }
            // Reports the server-side counts against the client count and stores the load-history
            // switch from the policy.
            if (null != feedPolicyConfig) {
                handleRefreshCountReport(feedPolicyConfig.grCount, feedPolicyConfig.serverCount, clientCount);
                mDataManager.saveLoadHistorySwitch(feedPolicyConfig.loadHistory);
            }
            // The timeline marker goes at the end of this page. Staggered grids never get one.
            if(mDataManager.isLoadHistorySwitchOpen() && mDataManager.hasHistory()
                    && !(mRecyclerLayoutManager instanceof StaggeredGridLayoutManager)) {
                addTimeLineModel(feedBaseModels);
            }
            // Read the cache size again after the timeline model has been added
            preCacheSize = mDataManager.getCachedFeeds().size();
            // Saves to the memory cache and to the DB, with false passed to both calls.
            mDataManager.saveFeedToCache(feedBaseModels, false);
            mDataManager.saveAllFeedToDBCache(feedBaseModels, false);
            mDataManager.checkAdPositionValid();
            // De-duplication can leave the page empty, in which case the footer shows state 3.
            if (feedBaseModels.size() > 0) {
                mFootViewState = -1;
            } else {
                mFootViewState = 3;
            }
            customNotifyMode(mAdapter, preCacheSize, feedBaseModels.size());
            EventBusWrapper.post(new RefreshCompletedEvent(1));
            mDataManager.saveRefreshCount();
        } else {
            // Performance sampling is reset because this page draws nothing new.
            PerformanceStats.getStatsImpl(mChannelId).reset(true);
            mHasMoreData = false;
            if (mFooterView != null) {
                mFooterView.setState(3);
            }
            mFootViewState = 3;
            mHasMoreData = true;
            // Notifies with a count of 0 so the footer rebinds in its new state.
            customNotifyMode(mAdapter, preCacheSize, 0);
            UniversalToast.makeText(mContext, R.string.feed_update_toast_bad_net).showToast();
        }
        ArrayList<IFeedTTSModel> ttsModelList = new ArrayList<>();
        if (feedBaseModels != null) {
            for (FeedBaseModel model : feedBaseModels) {
                ttsModelList.add(model.getTtsModel());
            }
        }
        TTSRuntime.getInstance().onLoadMoreData(statusCode, ttsModelList);
    }

    /**
     * Returns the view's on-screen bounds. A view at (0, 200) with size 1080 by 1600 gives right
     * 1080 and bottom 1800.
     */
    private Rect getRecyclerViewLocation(RecyclerView recyclerView) {
        Rect rect = new Rect();
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + recyclerView.getWidth();
        rect.bottom = location[1] + recyclerView.getHeight();
        return rect;
    }

    @Override
    public void pullToRefresh(int state, String refreshSource) {
        mBackFromDetail = false;
        mCurrentRefreshSource = refreshSource;
        if (mFetchListener == null || mDataManager == null) {
            return;
        }
        mCurrentPullState = state;
        mDataManager.fetchFeedsAsync(mFetchListener, refreshSource);
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent event) {
        if (mADGestureInfo == null) {
            mADGestureInfo = new UserGestureInfo();
        }
        mRecyclerViewMotionDetector.onTouch(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPullToRefreshView != null) {
                    mPullToRefreshView.setTouchDown(true);
                }
                genGestureStartData(mADGestureInfo, event);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mPullToRefreshView != null) {
                    mPullToRefreshView.setTouchDown(false);
                }
                genGestureEndData(mADGestureInfo, event);
                break;
        }

    }

    @Override
    public void onExternalRefresh(String scheme, String refreshSource) {
        handleAutoRefresh(refreshSource, true);
    }

    @Override
    public void refreshFeedIfNeed() {
        boolean hasDeleted = mDataManager.removeExpiredFeed(mDataManager.getCachedFeeds(), true);
        if (hasDeleted) {
            mDataManager.removeExpiredFeed(mDataManager.getHistoryCachedFeeds(), true);
            mAdapter.notifyDataSetChanged();
        }
        // The forced-refresh flag for reason 1 is removed right after the forced refresh, so it
        // triggers only once.
        boolean needRefresh = FeedRefreshController.getInstance().needRefreshByReason(1);
        boolean isInFeedFlow = TextUtils.equals(mChannelId, "1");
        if (isInFeedFlow && needRefresh) {
            if (mPullToRefreshView != null) {
                mPullToRefreshView.dismissLoadingAndNoResultTip();
            }
            handleAutoRefresh("4", true);
            FeedRefreshController.getInstance().removeForceRefreshFlag(1);
        } else {
            if (mLastRefreshTime != 0) {
                // Automatic refresh needs the page to be resumed, no disaster mode for this
                // channel, and the manager's approval given the back-from-detail mark.
                if (!mIsPaused && !FeedDisasterManager.getsInstance().isDisasterInForce(mChannelId) && mDataManager.needAutoRefresh(mBackFromDetail, true)) {
                    // The pre-connect path is used when no prefetch is active and the disaster
                    // manager allows it. The manager then calls onAutoRefresh.
                    if (mPreConnectListener != null && !mDataManager.isPrefetchFeeds() && FeedDisasterManager.getsInstance().canRefreshPre("1")) {
                        mDataManager.autoRefreshByPreConnectAsync(mPreConnectListener);
                    } else {
                        handleAutoRefreshWithAnimation();
                    }
                }
                // Cleared only while resumed, so a paused page keeps its back-from-detail mark.
                if (!mIsPaused) {
                    mBackFromDetail = false;
                }
            }
        }
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mRecyclerView.getChildAt(i);
            if (childView != null && childView.getVisibility() == View.VISIBLE) {
                if (childView instanceof FeedTemplate) {
                    FeedTemplate template = (FeedTemplate) childView;
                    // Feed templates refresh their own relative time. Timeline rows get the stamp
                    // in seconds, so 90000 ms becomes 90.
                    template.updateRefreshTime();
                } else if (childView instanceof RefreshTimeLine) {
                    ((RefreshTimeLine) childView).updateTime(mDataManager.getTimelineStamp() / 1000, getFeedConfigData());
                }
            }
        }
    }

    @Override
    public boolean hasFeedData() {
        return mAdapter != null && mAdapter.getFeedList().size() > 0;
    }

    @Override
    public void handleAutoRefresh(String refreshSource, boolean external) {
        if (!external) {
            pullToRefresh(mCurrentPullState, refreshSource);
        } else if (mPullToRefreshView != null && (mPullToRefreshView.getState() == 0 || mPullToRefreshView.getState() == 1)) {
            mRecyclerView.scrollToPosition(0);
            mPullToRefreshView.setRefreshSource(refreshSource);
            mPullToRefreshView.doPullRefreshing();
        } else if (mDataManager.isPrefetchFeeds()) {
            if (mPullToRefreshView != null && mPullToRefreshView.getState() == 3) {
                pullToRefresh(mCurrentPullState, refreshSource);
            }
        }
    }

    @Override
    public void notifyListRefresh(String... args) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public FeedBaseModel getFirstVisibleFeed() {
        if (mRecyclerLayoutManager == null) {
            return mDataManager.getReadableFeedBaseMode(0);
        }
        return mDataManager.getReadableFeedBaseMode(findFirstVisibleItemPosition());
    }

    public FeedAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setCallback(String key, Object obj) {
        if(obj == null) {
            return;
        }
        mCallbackSet.put(key, obj);
    }

    @Override
    public Object getCallback(String key) {
        return mCallbackSet.get(key);
    }

    /**
     * Returns the removed value, or null for a null or unknown key.
     */
    public Object removeCallback(Object key) {
        if (key == null) {
            return null;
        }
        return mCallbackSet.remove(key);
    }

    /**
     * Posts the refresh count only in pull state 1. handlePullToRefresh passes -1 when a refresh
     * produced no list.
     */
    private void notifyHomeIfNeed(int newCount) {
        if (1 == mCurrentPullState) {
            FeedFlowRefreshEvent event = new FeedFlowRefreshEvent();
            event.state = 1;
            event.refreshCount = newCount;
            EventBusWrapper.post(event);
        }
    }

    /**
     * Only for video landing page schemes: stores the scheme as the back scheme, clears the open
     * scheme and resets the refresh counter.
     */
    private void handleVideoDetailAction(String scheme) {
        if (isInvokeVideoLandingPageScheme(scheme)) {
            // Opening the video detail page
            FeedPreferenceUtils.getFeedPreference().putString("video_back_na_detail_scheme", scheme);
            FeedPreferenceUtils.getFeedPreference().putString("open_video_detail_scheme", "");
            FeedPreferenceUtils.getFeedPreference().putInt("video_back_detail_refresh_times", 0);
        }
    }

    /**
     * Parses the scheme as a URI and compares its united-scheme action.
     */
    private boolean isInvokeVideoLandingPageScheme(String scheme) {
        String action = UnitedSchemeUtility.getAction(Uri.parse(scheme));
        if (TextUtils.equals("invokeVideoLandingPage", action)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts both the video and the mini video landing page actions.
     */
    private boolean isInvokeMiniVideoLandingPageScheme(@NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String action = UnitedSchemeUtility.getAction(uri);
        if (TextUtils.equals(action, "invokeVideoLandingPage")
                || TextUtils.equals(action, "invokeMiniVideoLandingPage")) {
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    // Marks that a feed was opened from the current channel
    private void handleFeedToPushEvent(){
        // Only a detail opened while this channel is the current tab marks the page.
        if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), mChannelId)) {
            mBackFromDetail = true;
        }
    }

    @DebugTrace
    private void initFeedData() {
        final boolean isMainTab = TextUtils.equals("1", mChannelId);
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, ArrayList<FeedBaseModel>>() {
                    @Override
                    public ArrayList<FeedBaseModel> call(String s) {
                        ArrayList<FeedBaseModel> feedBaseModels = mDataManager.loadAllHistoryFeedsInDB();
                        mDataManager.removeExpiredFeed(feedBaseModels, false);
                        if (isMainTab) {
                            IFeedSpeedStats.Impl.get().onUILoadFeedEndTime();
                        }
                        return feedBaseModels;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FeedBaseModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<FeedBaseModel> feedBaseModels) {
                        ArrayList<FeedBaseModel> mFeedModels = mDataManager.getCachedFeeds();
                        int dbDataCount = feedBaseModels != null ? feedBaseModels.size() : 0;
                        int feedBaseModelsCount = mFeedModels != null ? mFeedModels.size() : 0;
                        if (dbDataCount > 0 && feedBaseModelsCount == 0) {
                            mDataManager.saveFeedToCache(feedBaseModels, false);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        if (feedBaseModels == null || feedBaseModels.size() <= 0) {
                            mDataManager.saveLastRefreshData(0);
                            mDataManager.fetchFeedsAsync(mFetchListener, "4");
                        }
                    }
                });
    }

    /**
     * Parses the model's refreshCount as an int. Insertion is allowed when that refresh still has
     * insert budget and the feed is not from history. A null model, missing status or unparseable
     * count returns false.
     */
    private boolean isAllowInsert(FeedBaseModel feedBaseModel) {
        boolean result = false;
        try {
            if (feedBaseModel != null) {
                int refreshCount = Integer.valueOf(feedBaseModel.runtimeStatus.refreshCount);
                if (mDataManager.getInsertLimitByRefreshId(refreshCount) > 0
                        && !mDataManager.isHistoryFeed(feedBaseModel)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return result;
    }

    /**
     * Joins the command parts, then parses a non-united-scheme command as JSON into an intent;
     * atlas feeds also get the prefetch image extra. United schemes, empty commands, bad JSON and
     * commands that parse to no intent return null.
     */
    private Intent preProcessCmd(FeedBaseModel feedBaseModel) {
        FeedDataSimplifyProcessor.jointCmd(feedBaseModel);
        if (feedBaseModel != null) {
            if (feedBaseModel.data != null && !TextUtils.isEmpty(feedBaseModel.data.cmd)) {
                if (!UnitedSchemeUtility.isUnitedScheme(feedBaseModel.data.cmd)) {
                    Intent intent = null;
                    try {
                        JSONObject jsonObject = new JSONObject(feedBaseModel.data.cmd);
                        intent = CommandUtils.parseCommand(mContext, jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (intent == null) {
                        return null;
                    }
                    if (FeedFilter.checkAtlasFeed(feedBaseModel)) {
                        intent.putExtra(EXTRA_ALBUMS_DEFAULT_IMAGE,
                                feedBaseModel.getHelper().getPrefetchImgUrl());
                    }
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Builds intents on the elastic executor, away from the UI thread, and caches each in the
     * model's runtime status under "intentWrapper". Models that already have one are skipped, so
     * repeated calls for the same list are cheap.
     */
    private void resolveModelIntent(final ArrayList<FeedBaseModel> feedList) {
        if (feedList == null || feedList.size() <= 0) {
            return;
        }
        ExecutorUtilsExt.postOnElastic(new Runnable() {
            @Override
            public void run() {
                for (FeedBaseModel feedBaseModel : feedList) {
                    if (feedBaseModel.runtimeStatus.getUserData("intentWrapper", null) != null) {
                        continue;
                    }
                    Intent intent = preProcessCmd(feedBaseModel);
                    if (intent != null) {
                        feedBaseModel.runtimeStatus.putUserData("intentWrapper", intent);
                    }
                }
            }
        }, "feed_resolveModelIntent", 2);
    }

    /**
     * Opens an item in one of three ways: a delayed ad command through Router, a resolved intent
     * through CommandUtils, or FeedRouter. The first click also marks the item read, stamps the
     * click time, updates the TTS state, saves it and rebinds the view. Short video template
     * clicks are wrapped in timing marks.
     */
    private void handleCmdAction(FeedBaseModel feedBaseModel, FeedTemplate itemView, Intent intent) {
        if (feedBaseModel == null || feedBaseModel.data == null) {
            return;
        }
        if (VideoStatisticUtil.isClickedShortVideoTemplate(feedBaseModel)) {
            VideoStatisticUtil.endClickVideoTemplate(feedBaseModel.id);
            VideoStatisticUtil.startPrepareInitPlayer(feedBaseModel.id);
            VideoStatisticUtil.startRouter(feedBaseModel.id);
        }
        // Replacement happens first, so the command read next is the replaced one.
        FeedAdData.replaceDeferredCmd(feedBaseModel);
        String cmd = feedBaseModel.data.cmd;
        handleVideoDetailAction(cmd);
        if (FeedAdData.isNeedAdDelayInvoke(feedBaseModel)) {
            String deferredCmd = feedBaseModel.data.ad.feed.mExtData.adDownload.deferredCmd;
            Router.invoke(mContext, deferredCmd);
        } else if (intent != null) {
            CommandUtils.invokeCommand(mContext, new CommandEntity(cmd, intent));
        } else {
            FeedRouter.invoke(mContext, cmd, false);
        }
        FeedRuntimeStatus runtimeStatus = feedBaseModel.runtimeStatus;
        // Only the first click writes the read state, so repeat clicks keep the original click
        // time.
        if (!runtimeStatus.isRead) {
            runtimeStatus.isRead = true;
            runtimeStatus.clickTimestamp = String.valueOf(System.currentTimeMillis());
            feedBaseModel.getTtsModel().setRalState(1);
            mDataManager.markFeed(feedBaseModel);
            itemView.update(feedBaseModel, ExtraData.newInstance(true, isUnableClickInTTSState()));
            mDataManager.updateFeedReadFlag(feedBaseModel, runtimeStatus.isRead);
        }
        if (VideoStatisticUtil.isClickedShortVideoTemplate(feedBaseModel)) {
            VideoStatisticUtil.endRouter(feedBaseModel.id);
            VideoStatisticUtil.startHandleClick(feedBaseModel.id);
        }
    }

    // type 1: additional info cmd, 2: first channel cmd, 3: item cmd
    private String checkCmd(FeedBaseModel feedBaseModel, int type) {
        // Returns null for unknown types, missing data or an empty command. Type 2 looks only at
        // the first channel.
        String cmd = null;
        if (feedBaseModel == null || feedBaseModel.data == null) {
            return null;
        }
        FeedItemData data = feedBaseModel.data;
        if (type == 1) {
            FeedItemData.AdditionalInfo additionalInfo = data.mAdditionalInfo;
            if (additionalInfo != null && !TextUtils.isEmpty(additionalInfo.cmd)) {
                cmd = data.mAdditionalInfo.cmd;
            }
        } else if (type == 2) {
            ArrayList<FeedItemData.Channel> channels = data.channels;
            if (channels == null || channels.size() == 0) {
                return null;
            }
            FeedItemData.Channel channel = data.channels.get(0);
            if (channel != null && !TextUtils.isEmpty(channel.cmd)) {
                cmd = channel.cmd;
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(data.cmd)) {
                cmd = data.cmd;
            }
        }
        return cmd;
    }

    /**
     * Logs and opens the additional info command for news items while connected. Every other case
     * shows the bad-network toast, including connected items that are not news.
     */
    private void handleAdditionalBar(FeedBaseModel feedBaseModel) {
        String cmd = checkCmd(feedBaseModel, 1);
        if (NetWorkUtils.isNetworkConnected(mContext) && feedBaseModel.data instanceof FeedItemDataNews) {
            FeedItemDataNews news = (FeedItemDataNews) feedBaseModel.data;
            HashMap<String, String> values = new HashMap<>(2);
            values.put("channelName", news.mAdditionalInfo.tag);
            values.put("feedId", feedBaseModel.id);
            values.put("from", news.type);
            FeedUBCWrapper.ubcOnEvent("197", values, "feed");
            Router.invoke(mContext, cmd);
            return;
        }
        UniversalToast.makeText(mContext, R.string.feed_update_toast_bad_net).showToast();
    }

    /**
     * Blocked in TTS states 1 and 2. Only news items are deleted and logged.
     */
    private void handleBannerButtonClick(int position, FeedBaseModel feedBaseModel) {
        if (shouldInterruptAction()) {
            return;
        }
        if (feedBaseModel != null && feedBaseModel.data instanceof FeedItemDataNews) {
            deleteFeed(feedBaseModel, position);
            HashMap<String, String> values = new HashMap<>(3);
            values.put("feedId", feedBaseModel.id);
            values.put("from", ((FeedItemDataNews) feedBaseModel.data).type);
            FeedUBCWrapper.ubcOnEvent("257", values, "feed");
        }
    }

    /**
     * Sends the click feedback report only while connected.
     */
    private void handleVideoTplReportAction(FeedBaseModel feedBaseModel, int position) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            FeedDataReportUtils.reportFeedbackAction(feedBaseModel, null, "clk", position, null);
        }
    }

    /**
     * Opens the recommendation command, then marks it read once and saves the read time.
     */
    private void handleFeedRecoViewClick(FeedBaseModel feedBaseModel) {
        if (feedBaseModel == null || feedBaseModel.data == null) {
            return;
        }
        FeedRecommendData recommendData = feedBaseModel.data.recommendData;
        if (recommendData != null && !recommendData.cmd.isEmpty()) {
            FeedStatisticCenter.reportFeedRecommendEvent("feed", "click", recommendData.type, feedBaseModel,
                    recommendData.content);
            Router.invoke(mContext, recommendData.cmd);
            if (!recommendData.isRead) {
                recommendData.isRead = true;
                recommendData.readTime = System.currentTimeMillis();
                mDataManager.updateInsertFeedRecoData(recommendData);
            }
        }
    }

    /**
     * Starts or toggles TTS for the item. The bubble's source is used only when a bubble is
     * pending and the source is non-empty; otherwise "active". Since state 0 becomes 1 first, a
     * click on the feed being spoken reports "pause" in state 1, and a click on another feed
     * reports "play".
     */
    private void handleRalClick(FeedBaseModel feedBaseModel) {
        boolean isNeedShowBubble = FeedRalTTSBubbleManager.getInstance().getIsNeedShowBubble();
        String from = FeedRalTTSBubbleManager.getInstance().getFrom();
        if (!isNeedShowBubble || TextUtils.isEmpty(from)) {
            from = "active";
        }
        if (mFeedState == 0) {
            mFeedState = 1;
        }
        FeedTtsModel speechingFeed = (FeedTtsModel) TTSRuntime.getInstance().getSpeechingFeed();
        boolean isSameFeed = FeedUtil.isFeedEquals(feedBaseModel,
                speechingFeed == null ? null : speechingFeed.getFeedBaseModel());
        if (isSameFeed) {
            FeedStatisticCenter.reportRalModeClickEvent(feedBaseModel, mFeedState == 1 ? "pause" : "play", from);
        } else {
            FeedStatisticCenter.reportRalModeClickEvent(feedBaseModel, "play", from);
        }
        TTSRuntime.getInstance().judgeOrDoTTSClick(mContext, feedBaseModel.getTtsModel());
        FeedRalTTSBubbleManager.getInstance().dismissBubble();
    }

    /**
     * Schedules a delayed insert fetch only for items that have a click threshold and pass
     * isAllowInsert. Otherwise it clears any pending insert data.
     */
    private void tryFetchInsertData(FeedBaseModel feedBaseModel) {
        if (feedBaseModel != null && !TextUtils.isEmpty(feedBaseModel.clickThreshold)) {
            if (isAllowInsert(feedBaseModel)) {
                mDataManager.delayFetchInsertDataFromNet(feedBaseModel);
            } else {
                mDataManager.clearInsertData();
            }
        } else {
            mDataManager.clearInsertData();
        }
    }

    /**
     * Inserts pending recommendations after a landing page visit. It needs a valid threshold, a
     * base feed still in the cache, and a non-empty insert position. The first success, either a
     * feed list insert or a recommendation card, uses up one insert of that refresh's limit.
     */
    private void tryInsertData2FeedList() {
        FeedInsertData.Threshold insertThreshold = mDataManager.getInsertThreshold();
        if (!FeedInsertUtils.checkThresholdValid(insertThreshold)) {
            return;
        }
        String baseFeedId = mDataManager.getInsertBaseFeedId();
        if (TextUtils.isEmpty(baseFeedId)) {
            return;
        }
        int baseInsertPosition = mDataManager.getFeedIndex(baseFeedId);
        FeedBaseModel baseFeedBaseModel = mDataManager.getFeedBaseMode(baseInsertPosition);
        if (baseInsertPosition == -1 || baseFeedBaseModel == null) {
            return;
        }
        if (TextUtils.isEmpty(insertThreshold.mInsertPosition)) {
            return;
        }
        // Position "0" inserts after the last visible row instead of after the base feed.
        boolean isInsertLandingEnd = TextUtils.equals(insertThreshold.mInsertPosition, "0");
        int insertPosition = baseInsertPosition;
        if (isInsertLandingEnd) {
            insertPosition = findLastVisibleItemPosition();
        }

        // Stops on an out-of-range index, for example a last visible row of 40 with 40 cached
        // feeds.
        if (insertPosition < 0 || insertPosition >= mDataManager.getCachedFeeds().size()) {
            return;
        }

        if (isAllowInsert(baseFeedBaseModel)
                && FeedInsertUtils.canInsert(mDataManager.getInsertDataManager(), FeedLandOperateDataManager.getInstance())) {
            if (baseFeedBaseModel != null) {
                // Clearing the threshold makes tryFetchInsertData treat this feed as having none
                // afterwards.
                baseFeedBaseModel.clickThreshold = null;
            }
            ArrayList<FeedBaseModel> insertFeedList = mDataManager.getInsertFeedList();
            FeedRecommendData insertRecommendData = mDataManager.getInsertRecommendData();

            // Feed rows are tried first; the recommendation card is used only when there is no
            // insert list.
            if (insertFeedModles2FeedList(insertPosition, baseFeedBaseModel, insertFeedList)) {
                mDataManager.updateInsertLimit(Long.valueOf(baseFeedBaseModel.runtimeStatus.refreshCount), 1);
            } else if (insertComponent2FeedModel(baseInsertPosition, baseFeedBaseModel, insertRecommendData)) {
                mDataManager.updateInsertLimit(Long.valueOf(baseFeedBaseModel.runtimeStatus.refreshCount), 1);
            }
        }
        // Landing data is cleared on every path that reaches the insert check.
        FeedLandOperateDataManager.getInstance().clear();

    }

    /**
     * Inserts the list after the given index and saves it to the DB. Returns false for a null or
     * empty list, and then nothing changes.
     */
    private boolean insertFeedModles2FeedList(int position, FeedBaseModel baseFeedBaseModel, ArrayList<FeedBaseModel> insertList) {
        boolean isInsertFeedModels = false;
        if (insertList != null && insertList.size() > 0) {
            isInsertFeedModels = true;

            mDataManager.setInsertFeedPosition(position + 1);
            mDataManager.updateInsertFeedList(insertList);
            mDataManager.insertFeedToPosition(position, insertList);
            mDataManager.saveAllFeedToDBCache(insertList, false);

            mAdapter.notifyItemRangeInserted(mDataManager.getInsertFeedPosition(), mDataManager.getInsertFeedCount());
        }

        return isInsertFeedModels;
    }

    /**
     * Attaches the recommendation as a card on the base feed instead of inserting rows. Refused
     * when the base has no data, already has a comment card, or shows a diversion or hot card.
     */
    private boolean insertComponent2FeedModel(int position, FeedBaseModel baseFeedBaseModel, FeedRecommendData insertRecommendData) {
        if (baseFeedBaseModel == null || baseFeedBaseModel.data == null
                || baseFeedBaseModel.data.feedCommentCard != null
                || insertRecommendData == null || FeedDiversionFollowModel.isNeedShowDiversionFollowOrHotCard(baseFeedBaseModel)) {
            return false;
        }

        FeedLandOperateDataManager.getInstance().clear();
        insertRecommendData.isDisplay = true;
        insertRecommendData.displayTime = System.currentTimeMillis();
        mDataManager.setInsertFeedPosition(position);
        mDataManager.updateInsertFeedRecoData(insertRecommendData);
        baseFeedBaseModel.data.recommendData = insertRecommendData;
        mDataManager.updateMemoryFeedList(baseFeedBaseModel);
        mDataManager.updateFeedInDB(baseFeedBaseModel);
        mAdapter.notifyDataChanged();
        FeedStatisticCenter.reportFeedRecommendEvent("feed", "view", insertRecommendData.type, baseFeedBaseModel, insertRecommendData.content);

        return true;
    }

    /**
     * Counts as valid before any touch is recorded; otherwise judged by the touch-down x
     * coordinate.
     */
    private boolean isAdClickAreaValid() {
        if (mADGestureInfo == null) {
            return true;
        }
        int x = mADGestureInfo.touchStartXY[0];
        return FeedAdUtil.isAdClickAreaValid(mContext, x);
    }

    /**
     * Builds nine comma-joined fields: "v2", orientation (0 portrait, 1 landscape), touch-down x
     * and y, view top and bottom, screen width and height, and density. Example:
     * "v2,0,540,900,800,1100,1080,2340,440". Returns an empty string before any touch.
     */
    private String createHotPictureParams(View view) {
        if (mADGestureInfo == null) {
            return "";
        }
        int[] location = new int[2];
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        view.getLocationOnScreen(location);
        int top = location[1];
        int bottom = view.getHeight() + top;
        String[] params = new String[9];
        params[0] = "v2";
        params[1] = DeviceUtil.ScreenInfo.isScreenPortrait() ? "0" : "1";
        params[2] = String.valueOf(mADGestureInfo.touchStartXY[0]);
        params[3] = String.valueOf(mADGestureInfo.touchStartXY[1]);
        params[4] = String.valueOf(top);
        params[5] = String.valueOf(bottom);
        params[6] = String.valueOf(displayMetrics.widthPixels);
        params[7] = String.valueOf(displayMetrics.heightPixels);
        params[8] = String.valueOf(displayMetrics.densityDpi);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            builder.append(params[i]);
            if (i != params.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Copies the touch-down point into the static dazzle click point, creating it the first time.
     */
    private void updateDazzlePoint() {
        if (mADGestureInfo == null) {
            return;
        }
        if (DazzleUtils.sClickPoint == null) {
            DazzleUtils.sClickPoint = new Point();
        }
        Point clickPoint = DazzleUtils.sClickPoint;
        int[] touchStartXY = mADGestureInfo.touchStartXY;
        clickPoint.x = touchStartXY[0];
        clickPoint.y = touchStartXY[1];
    }

    /**
     * Gesture record kept per page and reused across touches. Start data is rewritten on each down
     * and end data on each up, while the sums keep growing until reset.
     */
    public class UserGestureInfo {
        /**
         * Minimum straight-line distance in pixels between down and up for a gesture to count as a
         * move.
         */
        private static final int THRESHOLD = 10;
        public int touchMoveNumSum = 0;
        public int touchMoveTotalTimeSum = 0;
        public long actionStartTime = -1;
        public long actionEndTime = -1;
        public int pressTime = -1;
        public int[] touchStartXY = new int[]{-1, -1};
        public int[] touchEndXY = new int[]{-1, -1};
        public boolean hasTouchMoveNumSumCounted;

        private UserGestureInfo() {
        }

        /**
         * Restores every field to its initial value.
         */
        public void reset() {
            touchMoveNumSum = 0;
            touchMoveTotalTimeSum = 0;
            actionEndTime = actionStartTime = -1;
            touchStartXY = new int[]{-1, -1};
            touchEndXY = new int[]{-1, -1};
            pressTime = -1;
            hasTouchMoveNumSumCounted = false;
        }
    }

    private void genGestureStartData(UserGestureInfo info, MotionEvent event) {
        // Both times are set to now, so the press time computed on up is the elapsed time.
        info.actionEndTime = info.actionStartTime = System.currentTimeMillis();
        info.touchStartXY = new int[]{(int) (event.getRawX()), (int) (event.getRawY())};
        info.touchEndXY = new int[]{-1, -1};
        info.hasTouchMoveNumSumCounted = false;
    }

    private void genGestureEndData(UserGestureInfo info, MotionEvent event) {
        info.touchEndXY = new int[]{(int) (event.getRawX()), (int) (event.getRawY())};
        info.actionEndTime = System.currentTimeMillis();
        // Press time is in milliseconds, and only positive values are added to the total.
        info.pressTime = (int) (info.actionEndTime - info.actionStartTime);
        if (info.pressTime > 0) {
            info.touchMoveTotalTimeSum += info.pressTime;
        }

        // Counted at most once per gesture. Down at (100,100) and up at (106,108) give sqrt(36+64)
        // = 10, which reaches the threshold.
        if (!info.hasTouchMoveNumSumCounted) {
            // Only moves of at least THRESHOLD pixels between down and up are counted
            if ((int) (Math.sqrt(Math.pow((info.touchEndXY[0] - info.touchStartXY[0]), 2)
                    + Math.pow((info.touchEndXY[1] - info.touchStartXY[1]), 2)))
                    >= UserGestureInfo.THRESHOLD) {
                info.hasTouchMoveNumSumCounted = true;
                info.touchMoveNumSum++;
            }
        }
    }

    @Override
    public void setCurrentPullState(int newState) {
        if (mCurrentPullState == 1 && newState == 2) {
            if (!mHasEnteredFeed) {
                mHasEnteredFeed = true;
                mFirstEnterFeedTime = System.currentTimeMillis();
            }
            checkFirstUsed();
        }
        mCurrentPullState = newState;
    }

    @Override
    public void onPreFetchData(int state){
        onPrefetchData(state, findFirstVisibleItemPosition(), findLastVisibleItemPosition() + 1);
    }

    /**
     * Walks the half-open range from first to end, building html, ad, iframe, text, album, image
     * and smart app requests. Then it adds video requests over a range extended by the manager's
     * video prefetch count. All bounds are clamped to the list size.
     */
    private List<PrefetchItemData> generatePrefetchData(int firstVisiblePosition, int lastVisiblePosition, List<FeedBaseModel> feedBaseModels, boolean isWiFi, boolean isInTouchDownState) {
        List<PrefetchItemData> prefetchItemDataList = new ArrayList<>();
        if (feedBaseModels == null || feedBaseModels.size() == 0) {
            return prefetchItemDataList;
        }
        // A one-row range adds no extra video rows. First 4 and end 8 with a count of 3 extend the
        // video range to 11, before clamping.
        int visibleCount = lastVisiblePosition - firstVisiblePosition == 1 ? 0 : mDataManager.getPrefetchVideoCount();
        int lastVisiblePositionWithPrefetch = lastVisiblePosition + visibleCount;
        firstVisiblePosition = Math.max(0, firstVisiblePosition);
        lastVisiblePosition = Math.min(lastVisiblePosition, feedBaseModels.size());
        lastVisiblePositionWithPrefetch = Math.min(lastVisiblePositionWithPrefetch, feedBaseModels.size());
        // The debug image request, when configured, comes first in the list.
        if (FeedUtil.useCloudHybridDebugConfig() && !TextUtils.isEmpty(FeedUtil.getCloudHybridImg())) {
            prefetchItemDataList.add(new PrefetchItemData.Builder().key(FeedUtil.getCloudHybridNid())
                            .url(FeedUtil.getCloudHybridImg()).type("type_image").build()
            );
        }
        for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
            if (feedBaseModels.get(i) == null) {
                continue;
            }
            FeedBaseModel feedBaseModel = feedBaseModels.get(i);
            FeedBaseModelHelper helper = feedBaseModel.getHelper();
            if (!TextUtils.isEmpty(feedBaseModel.id)){
                if (FeedUtil.useCloudHybridDebugConfig()
                        && !TextUtils.isEmpty(getDebugPrefetchUrl(feedBaseModel.id))) {
                    prefetchItemDataList.add(new PrefetchItemData.Builder().key(
                            (TextUtils.isEmpty(FeedUtil.getCloudHybridNid())) ? feedBaseModel.id : FeedUtil.getCloudHybridNid())
                            .url(getDebugPrefetchUrl(feedBaseModel.id))
                            .type("type_html").build()
                    );
                } else if (FeedFilter.checkAdFeed(feedBaseModel)) {
                    // Each ad is prefetched once: the flag is set before its request is built.
                    if (!feedBaseModel.runtimeStatus.isAdPrefetch
                            && FeedAdUtil.isAdPrefetch(mContext, feedBaseModel)) {
                        feedBaseModel.runtimeStatus.isAdPrefetch = true;
                        Map adHtmlParams = new HashMap();
                        String extParams = "";
                        AdExt ext = feedBaseModel.data.ad.ext;
                        if (ext != null && !TextUtils.isEmpty(ext.extraParams)) {
                            extParams = feedBaseModel.data.ad.ext.extraParams;
                        }
                        adHtmlParams.put("prefetch_type", "" + helper.getPrefetchType());
                        adHtmlParams.put("ext", extParams);
                        adHtmlParams.put("lp_real_url", helper.getLpRealUrl());
                        PrefetchItemData itemData = new PrefetchItemData.Builder().key(feedBaseModel.id)
                                .url(helper.getPrefetchHtmlUrl(true))
                                .type("type_ad_html").adHtmlParams(adHtmlParams)
                                .build();
                        prefetchItemDataList.add(itemData);
                    }
                } else if(!isInTouchDownState
                        || !FeedAbtestManager.isPrefetchInTouchDown()
                        ) {
                    // Wi-Fi or touch-down state selects the URL variant passed true.
                    if (!TextUtils.isEmpty(helper.getPrefetchHtmlUrl(isWiFi || isInTouchDownState))) {
                        prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                                .url(helper.getPrefetchHtmlUrl(isWiFi || isInTouchDownState))
                                .type("type_html").build()
                        );
                    }
                }
            }
            if (!TextUtils.isEmpty(helper.getPrefetchIFrame())){
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(helper.getPrefetchIFrame())
                            .url(helper.getPrefetchIFrame())
                            .type("type_iframe").build()
                );
            }
            if (!TextUtils.isEmpty(helper.getPrefetchUrl()) && !TextUtils.isEmpty(feedBaseModel.id)){
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                                .url(helper.getPrefetchUrl())
                                .type("type_text").build()
                );
            }
            if (!TextUtils.isEmpty(helper.getPrefetchAlbumJson()) && !TextUtils.isEmpty(feedBaseModel.id)){
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                        .url(helper.getPrefetchAlbumJson())
                        .type("type_text").build()
                );
            }
            // Image prefetch needs Wi-Fi or touch-down state, with the same touch-down experiment
            // exclusion as html.
            if ((!isInTouchDownState || !FeedAbtestManager.isPrefetchInTouchDown())
                    && (isWiFi || isInTouchDownState) && !TextUtils.isEmpty(helper.getPrefetchImgUrl())
                    && !TextUtils.isEmpty(feedBaseModel.id)){
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                            .url(helper.getPrefetchImgUrl())
                            .type(FeedFilter.checkAtlasFeed(feedBaseModel) ? "type_atlas" : "type_image").build()
                );
            }
            // Video feeds add their image as "type_image" whenever on Wi-Fi or in touch-down
            // state, whatever the experiment says.
            if ((isWiFi || isInTouchDownState) && !TextUtils.isEmpty(helper.getPrefetchImgUrl()) && FeedFilter.checkVideoFeed(feedBaseModel)){
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                            .url(helper.getPrefetchImgUrl())
                            .type("type_image").build()
                );
            }
            if (!isInTouchDownState && !TextUtils.isEmpty(helper.getPrefetchSmartAppUrl())
                    && !TextUtils.isEmpty(feedBaseModel.id) && (FeedFilter.checkSmartAppFeed(feedBaseModel)
                    || FeedFilter.checkAdFeed(feedBaseModel))) {
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                            .url(helper.getPrefetchSmartAppUrl())
                            .type("type_smart_app").build()
                );
            }
            // Ad items also prefetch their dazzle page directly, outside the returned list.
            if (FeedAdUtil.isAdItem(feedBaseModel.data)) {
                FeedAdUtil.prefetchDazzlePage(feedBaseModel.data);
            }

        }
        prefetchItemDataList.addAll(generateVideoPrefetchData(firstVisiblePosition, lastVisiblePositionWithPrefetch, feedBaseModels));
        return prefetchItemDataList;
    }

    /**
     * Runs only on a high-speed network. For video feeds and video ads it adds the six-second clip
     * and the full video. The type is auto for auto-play or ad videos, otherwise mini or normal
     * video.
     */
    private List<PrefetchItemData> generateVideoPrefetchData(int start, int end, List<FeedBaseModel> feedBaseModels) {
        List<PrefetchItemData> prefetchItemDataList = new ArrayList<>();
        if (!NetWorkUtils.isHighNetworkConnected()) {
            return prefetchItemDataList;
        }
        for (int i = start; i < end; i++) {
            if (feedBaseModels.get(i) == null) {
                continue;
            }
            FeedBaseModel feedBaseModel = feedBaseModels.get(i);
            if (!FeedFilter.checkVideoFeed(feedBaseModel) && !FeedFilter.checkVideoAd(feedBaseModel)) {
                continue;
            }
            FeedBaseModelHelper helper = feedBaseModel.getHelper();
            String type = "type_auto_video";
            if (!helper.isAutoVideo() && !helper.isADVideo()) {
                if (helper.isMiniVideo()) {
                    type = "type_mini_video";
                } else {
                    type = "type_video";
                }
            }
            if (helper.getPrefetch6sVideo() != null) {
                prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                        .videoInfo(helper.getPrefetch6sVideo())
                        .type(type).build()
                );
            }
            if (helper.getPrefetchVideo() != null) {
                SmartPrefetchPolicy policy = SmartPrefetchPolicy.jsonToModel(helper.getSmartPrefetchPolicy());
                boolean needPrefetch;
                // The smart prefetch policy is checked only for items whose command opens a video
                // or mini video landing page; all other videos are always prefetched.
                if (policy != null && feedBaseModel.data != null && !TextUtils.isEmpty(feedBaseModel.data.cmd)
                        && isInvokeMiniVideoLandingPageScheme(feedBaseModel.data.cmd)) {
                    needPrefetch = SmartPrefetchPolicy.needPrefetch(policy);
                } else {
                    needPrefetch = true;
                }
                if (needPrefetch) {
                    prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                            .videoInfo(helper.getPrefetchVideo())
                            .type(type).build()
                    );
                }
            }
        }
        return prefetchItemDataList;
    }

    /**
     * Debug URL made of the configured host and a fixed path, with a configured nid taking the
     * place of the feed id. Empty when no host is set.
     */
    private String getDebugPrefetchUrl(String feedId) {
        String url = "";
        if (!TextUtils.isEmpty(FeedUtil.getCloudHybridHost())) {
            url = FeedUtil.getCloudHybridHost()
                    + "/feed/data/box/landingreact?cmd=157&feed_id="
                    + ((!TextUtils.isEmpty(FeedUtil.getCloudHybridNid())) ? FeedUtil.getCloudHybridNid() : feedId)
                    + "&refresh=3";
        }
        return url;
    }

    // state 0: normal model, 1: scroll, 2: idle, 3: in touch
    private void onPrefetchData(int state, final int firstVisiblePosition, final int lastVisiblePosition) {
        // With the switch off or no high-speed network nothing happens, including the drag-state
        // cancel.
        if (!mDataManager.isPrefetchSwitchEnable() || !NetWorkUtils.isHighNetworkConnected()) {
            return;
        }
        List<PrefetchItemData> prefetchItemDataList = null;
        switch (state) {
            case 0:
                // State 0 extends the end by PRE_FETCH_DEFAULT_COUNT, so visible rows 0 to 5 (end
                // 6) give 0 to 8.
                prefetchItemDataList = generatePrefetchData(firstVisiblePosition, lastVisiblePosition +
                        PRE_FETCH_DEFAULT_COUNT, mAdapter.getFeedList(), NetWorkUtils.isWifiNetworkConnected(mContext), false);
                if (prefetchItemDataList.size() > 0) PreFetcher.getInstance().statePrefetch(0, prefetchItemDataList);
                break;
            case 2:
                // No idle prefetch while a page is loading. The positions are fixed when
                // scheduled, but the list and Wi-Fi state are read when the runnable runs.
                if (!mIsLoadingMore) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            List<PrefetchItemData> prefetchItemDataList =  generatePrefetchData(firstVisiblePosition, lastVisiblePosition,
                                    mAdapter.getFeedList(), NetWorkUtils.isWifiNetworkConnected(mContext), false);
                            if (prefetchItemDataList.size() > 0){
                                PreFetcher.getInstance().statePrefetch(2, prefetchItemDataList);
                            }
                        }
                    };
                    mPreFetchRunnable = runnable;
                    if (mPreFetchHandler != null) {
                        mPreFetchHandler.postDelayed(runnable, PRE_FETCH_DELAY_MILLIS);
                    }
                }
                break;
            case 1:
                if (mPreFetchHandler != null) {
                    // Removes the pending idle runnable and tells the prefetcher to enter state 1
                    // with no items.
                    mPreFetchHandler.removeCallbacks(mPreFetchRunnable);
                }
                PreFetcher.getInstance().statePrefetch(1, null);
                break;
            case 3:
                // Touch state removes the pending idle work and prefetches the range in touch-down
                // mode.
                mPreFetchHandler.removeCallbacks(mPreFetchRunnable);
                prefetchItemDataList = generatePrefetchData(firstVisiblePosition, lastVisiblePosition,
                        mAdapter.getFeedList(), NetWorkUtils.isWifiNetworkConnected(mContext), true);
                if (prefetchItemDataList.size() > 0){
                    PreFetcher.getInstance().statePrefetch(3, prefetchItemDataList);
                }
                break;
        }
    }

    /**
     * A linear manager answers directly and a staggered grid gives the smallest per-span position.
     * A NullPointerException during layout, or any other manager, gives NO_POSITION.
     */
    public int findFirstVisibleItemPosition() {
        if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mRecyclerLayoutManager).findFirstVisibleItemPosition();
        } else if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
            try {
                int positions[] = ((StaggeredGridLayoutManager) mRecyclerLayoutManager).findFirstVisibleItemPositions(null);
                return FeedUtil.findMin(positions);
            } catch (NullPointerException e) {
                return RecyclerView.NO_POSITION;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Same as findFirstVisibleItemPosition, but a staggered grid gives the largest per-span
     * position.
     */
    public int findLastVisibleItemPosition() {
        if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mRecyclerLayoutManager).findLastVisibleItemPosition();
        } else if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
            try {
                int positions[] = ((StaggeredGridLayoutManager) mRecyclerLayoutManager).findLastVisibleItemPositions(null);
                return FeedUtil.findMax(positions);
            } catch (NullPointerException e) {
                return RecyclerView.NO_POSITION;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    // Hook for subclasses, called after an item has been removed
    public void updateFeedPosition(int deletePosition) {
    }

    /**
     * Records a detach, saves the model, removes it from the manager and notifies removal at the
     * given adapter position, which callers compute with the header offset. Hides the footer when
     * fewer than 5 feeds remain, shows the empty view when the list is empty, then calls the
     * subclass hook.
     */
    public void deleteFeed(FeedBaseModel feedBaseModel, int position) {
        if (feedBaseModel != null) {
            feedBaseModel.runtimeStatus.recordDetach();
            if (mDataManager != null) {
                mDataManager.markFeed(feedBaseModel);
            }
        }
        if (mDataManager != null) {
            mDataManager.deleteFeed(feedBaseModel);
        }
        mAdapter.notifyItemRemoved(position);
        if (mFooterView != null && mDataManager != null && mDataManager.getCachedFeeds().size() < 5) {
            mFooterView.setVisibility(View.GONE);
        }
        showEmptyViewIfNeed();
        updateFeedPosition(position);
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            recordDetachVisibleList();

            PerformanceStats.getStatsImpl(mChannelId).reset(true);
        } else {
            if (mDataManager != null) {
                if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), mChannelId)
                        || TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), "1")) {
                    removeIfHasDislike();
                }
                doReadInsertFeed();
                processLinkages();
            }
            recordAttachVisibleList();
        }
        this.mIsVisibleToUser = isVisibleToUser;
    }

    public String getCurrentRefreshSource() {
        return mCurrentRefreshSource;
    }

    @Override
    public void onViewCreate() {
        // Only channel "1" registers the ad download events and reads their stored state.
        if (mChannelId.equals("1")) {
            AdDownloadSpControl.getInstance().registerEvent();
            AdUtil.sendAdDownloadEvent("ad_download_read");
        }
    }

    @Override
    public void onViewDestroy() {
        if (mDataManager != null) {
            mDataManager.removeLoadHistoryListener(mLoadHistoryListener);
            mDataManager.removeDataChangedListener(mDataChangedListener);
        }
        if (mTemplateLifecycleControl != null) {
            mTemplateLifecycleControl.performOnDestroy(mRecyclerLayoutManager);
        }
        EventBusWrapper.unregister(this);
        updateFeedDBAsync();
        FeedDisplayReport.getUtil(mChannelId).release();
        if (mPreFetchHandler != null) {
            mPreFetchHandler.removeCallbacks(mPreFetchRunnable);
            mPreFetchHandler = null;
            mPreFetchRunnable = null;
        }

    }

    /**
     * Saves a copy of the adapter list, capped at the manager's maximum item count. With 250 items
     * and a maximum of 200 the first 200 are saved; a maximum of 0 or less saves all of them.
     */
    private void updateFeedDBAsync(){
        if (mAdapter != null){
            List<FeedBaseModel> feedBaseModels = mAdapter.getFeedList();
            if (feedBaseModels != null){
                int itemCount = feedBaseModels.size();
                int maxItemNum = mDataManager.getMaxItemNum();
                ArrayList<FeedBaseModel> temp = itemCount > maxItemNum && maxItemNum > 0 ? new ArrayList<FeedBaseModel>(feedBaseModels.subList(0, maxItemNum)) : new ArrayList<FeedBaseModel>(feedBaseModels);
                if (mDataManager != null){
                    mDataManager.updateFeeds(temp);
                }
            }
        }
    }

    /**
     * Saves only dirty items within the first min(maximum, size) rows and clears their flags, so
     * the next pause skips them. A maximum of 0 saves nothing.
     */
    private void updateFeedDBIfDirty(){
        if (mAdapter != null && mDataManager != null){
            List<FeedBaseModel> feedBaseModels = mAdapter.getFeedList();
            if (feedBaseModels == null) return;
            List<FeedBaseModel> dirtyList = new ArrayList<>();
            int maxItemNum = mDataManager.getMaxItemNum();
            int itemCount = Math.min(maxItemNum, feedBaseModels.size());
            FeedBaseModel feedModel = null;
            for (int i = 0; i < itemCount; i++){
                feedModel = feedBaseModels.get(i);
                if (feedModel != null && feedModel.runtimeStatus.isDirty){
                    dirtyList.add(feedModel);
                    feedModel.runtimeStatus.isDirty = false;
                }
            }
            if (dirtyList.size() > 0){
                mDataManager.updateFeeds(dirtyList);
            }
        }
    }

    @Override
    public void onViewStart() {
        if (mTemplateLifecycleControl != null) {
            mTemplateLifecycleControl.performOnStart(mRecyclerLayoutManager);
        }
    }


    /**
     * Item decoration bound to this page's adapter; its night mode follows onFeedNightModeChange.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new FeedItemDecoration(mAdapter);
    }

    /**
     * Default vertical linear manager. Subclasses can return a grid or a staggered grid, which the
     * position helpers also handle.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Default rebinds everything. Subclasses get the start index and count for finer
     * notifications.
     */
    public void customNotifyMode(FeedAdapter adapter, int preCacheSize, int loadSize) {
        adapter.notifyDataChanged();
    }

    /**
     * Adds a marker model whose id and layout are the timeline template name, so getItemViewType
     * maps it to the timeline type. The manager then deletes an older marker when needed.
     */
    private void addTimeLineModel(List<FeedBaseModel> feedBaseModels) {
        FeedBaseModel timelineModel = FeedModelFactory.createNormalBaseModel();
        timelineModel.id = timelineModel.layout = FeedSpecialTemplates.SERVICE.getTimeLine().getName();
        feedBaseModels.add(timelineModel);
        mDataManager.deleteTimeLineModelIfNeed();
    }

    @DebugTrace
    private void handlePullToRefresh(FeedFlowModel feedFlowModel, int statusCode, String refreshState) {
        long timeStart = System.currentTimeMillis();
        long timestamp = System.currentTimeMillis();
        ArrayList<FeedBaseModel> feedBaseModels = null;

        if (feedFlowModel != null) {
            // Error "0" is the only code that skips both branches below.
            if (!TextUtils.equals(feedFlowModel.error, "0")) {
                if (TextUtils.equals(feedFlowModel.error, "100")) {
                    // Error "100" stores the server timestamp as the last refresh time and reports
                    // nothing.
                    long lastRefreshTime = mDataManager.convertRefreshTime(feedFlowModel.timestamp);
                    mDataManager.saveLastRefreshData(lastRefreshTime);
                } else {
                    JSONObject extErrJson = new JSONObject();
                    try {
                        extErrJson.put("code", feedFlowModel.error);
                    } catch (JSONException e) {
                    }
                    FeedException feedException = new FeedException();
                    feedException.type = 6;
                    feedException.description = "FeedFlowModel Code Error";
                    feedException.message = extErrJson.toString();
                    ReliabilityStats.getStatsImpl(mChannelId).onException(feedException)
                            .setFrom("feedflow").submitLastException("333");
                }
            }
            feedBaseModels = feedFlowModel.feedBaseModelList;
            timestamp = mDataManager.convertRefreshTime(feedFlowModel.timestamp);
            FeedPolicyModel feedPolicyModel = feedFlowModel.feedPolicyModel;
            if (feedPolicyModel != null) {
                // Applying a policy can change how rows render, so every row is rebound.
                mDataManager.applyFeedPolicy(feedPolicyModel);
                mAdapter.notifyDataSetChanged();
            }
            // Pull-to-refresh tips configuration
            FeedConfModel feedConfModel = feedFlowModel.feedConfModel;
            if (feedConfModel != null) {
                mFeedConfModel = feedConfModel;
                if (mPullToRefreshView != null) {
                    mPullToRefreshView.setTipsWithType(feedConfModel.refreshTips, 0);
                }
            }
            FeedBusinessModel feedBusinessModel = feedFlowModel.feedBusinessModel;
            if (feedBusinessModel != null) {
                mDataManager.showInterestTabToast(mContext, feedBusinessModel, this);
            }
            // Batch follow recommendation
            FeedBusinessModel feedRecommendConfigModel = feedFlowModel.feedBusinessModel;
            if (feedRecommendConfigModel != null && feedRecommendConfigModel.feedBatchFollowWindow != null) {
                mDataManager.showFollowRecommendDialog(feedRecommendConfigModel);
            }
        }
        int originalSize = 0;

        if (feedBaseModels != null) {
            originalSize = feedBaseModels.size();
        }
        int newFeedCount;
        if (feedBaseModels != null && feedBaseModels.size() > 0) {

            // Duplicates are taken before they are removed, so the new count can subtract them.
            // Twelve items with three already cached give nine new.
            ArrayList<FeedBaseModel> removedDuplicateFeeds = mDataManager.duplicateCacheFeeds(feedBaseModels);
            if (mDataManager.isDuplicateRemoveEnable()) {
                mDataManager.removeDuplicateInNewFeeds(feedBaseModels);
            }
            for (int i = 0; i < feedBaseModels.size(); i++) {
                if (feedBaseModels.get(i) != null && feedBaseModels.get(i).data != null) {
                    feedBaseModels.get(i).data.relativePosition = i;
                }
            }
            int size = feedBaseModels.size();
            if (feedFlowModel != null && feedFlowModel.feedPolicyModel != null) {
                mDataManager.saveLoadHistorySwitch(feedFlowModel.feedPolicyModel.loadHistory);
            }
            if (size > 0 && mDataManager.isLoadHistorySwitchOpen() && mDataManager.hasHistory()
                    && !(mRecyclerLayoutManager instanceof StaggeredGridLayoutManager)) {
                addTimeLineModel(feedBaseModels);
            }
            // Refresh time, pull time and the shown flags of timeline and footer are reset
            // together, so each refresh line is reported again once.
            mLastRefreshTime = timestamp;
            mDataManager.saveLastRefreshData(timestamp);
            mDataManager.savePullRefreshTime(timestamp);
            mDataManager.setTimeLineShowed(false);
            mDataManager.setFooterViewShowed(false);

            // Only a non-empty list replaces the memory cache. The DB save is told whether data
            // has been filled before.
            if (size > 0) {
                mDataManager.clearMemoryCache();
                mDataManager.saveFeedToCache(feedBaseModels, true);
                mDataManager.saveAllFeedToDBCache(feedBaseModels, !mDataManager.hasFilledDataOnce());
                mDataManager.checkAdPositionValid();
            }

            PerformanceStats.getStatsImpl(mChannelId).findSampleData(feedBaseModels);
            final boolean isNewFeedsEmpty = (feedBaseModels.size() <= 0);
            // One-time pre-draw listener that closes the performance sample on the first frame
            // after the refresh.
            ViewTreeObserver viewTreeObserver = mRecyclerView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            // Guards the sample so only the first pre-draw records it; the
                            // listener also removes itself.
                            private long mCallbackCounter = 0;

                            @Override
                            public boolean onPreDraw() {
                                PerformanceStats.Impl statsImpl = PerformanceStats.getStatsImpl(mChannelId);
                                ViewTreeObserver currentObserver = mRecyclerView.getViewTreeObserver();
                                if (currentObserver != null && currentObserver.isAlive()) {
                                    currentObserver.removeOnPreDrawListener(this);
                                    if (mCallbackCounter == 0) {
                                        statsImpl.addEvent("P4");
                                        if (TextUtils.equals(mChannelId, "1")) {
                                            FeedSpeedStats.getInstance().setFeedPreDrawTime();
                                        }
                                        statsImpl.mIsDrawingEnd = true;
                                        // check empty
                                        if (isNewFeedsEmpty) {
                                            statsImpl.reset(true);
                                        }
                                        boolean isEnd = statsImpl.isEnd();
                                        if (isEnd) {
                                            statsImpl.end();
                                        }
                                        // The UI-ready event is posted once per manager, 300 ms
                                        // later when stats have ended and 800 ms later otherwise.
                                        if (!mDataManager.isFeedUIReady() && mDataManager.isMainChannel()) {
                                            UiThreadUtil.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBusWrapper.lazyPost(new OnFeedUIReadyEvent(1));
                                                }
                                            }, isEnd ? 300 : 800);
                                            mDataManager.setIsFeedUIReady(true);
                                        }
                                    }
                                } else {
                                    // When the observer is no longer alive, stats are reset and
                                    // the UI-ready event is posted at once.
                                    statsImpl.reset(true);
                                    if (!mDataManager.isFeedUIReady() && mDataManager.isMainChannel()) {
                                        EventBusWrapper.lazyPost(new OnFeedUIReadyEvent(1));
                                        mDataManager.setIsFeedUIReady(true);
                                    }
                                }
                                mCallbackCounter++;
                                // Returning true lets the frame draw.
                                return true;
                            }
                        }
                );
            }


            long interval = System.currentTimeMillis() - timeStart;
            PerformanceStats.getStatsImpl(mChannelId).addExtPerformanceStatInfo("P26", interval);
            customNotifyMode(mAdapter, 0, feedBaseModels.size());
            // The new list is shown from its first row.
            mRecyclerView.scrollToPosition(0);

            newFeedCount = size - removedDuplicateFeeds.size();
            notifyHomeIfNeed(newFeedCount);

            // Reported when duplicates were removed and nothing new is left. Ten items that are
            // all duplicates give a new count of 0, which differs from 10, so a report is sent.
            if (originalSize != newFeedCount && (newFeedCount <= 0 || feedBaseModels.size() == 0)) {
                FeedException feedException = new FeedException();
                feedException.type = 4;
                feedException.description = "AllDataDuplicate";
                ReliabilityStats.getStatsImpl(mChannelId).onException(feedException).setFrom("feedflow").submitLastException("333");
            }
            mDataManager.saveRefreshCount();
        } else {
            notifyHomeIfNeed(-1);
            if (!mDataManager.isFeedUIReady() && mDataManager.isMainChannel()) {
                EventBusWrapper.lazyPost(new OnFeedUIReadyEvent(1));
                mDataManager.setIsFeedUIReady(true);
            }
            // Zero for an empty list and also for a null list.
            newFeedCount = originalSize;
        }

        boolean isAllDataDuplicate = false;
        // With data on screen, a null list toasts bad network unless the empty view is visible. An
        // empty or all-duplicate list sets the flag passed to onPullDownRefreshComplete.
        if (hasFeedData()) {
            if (feedBaseModels == null) {
                if (mFullScreenEmptyView == null || mFullScreenEmptyView.getVisibility() != View.VISIBLE) {
                    UniversalToast.makeText(mContext, R.string.feed_update_toast_bad_net).showToast();
                }
            } else if (feedBaseModels.size() == 0 || newFeedCount <= 0) {
                isAllDataDuplicate = true;
            }
        }

        FeedPolicyModel feedPolicyModel = null;
        if (feedFlowModel != null) {
            feedPolicyModel = feedFlowModel.feedPolicyModel;
        }
        if (feedPolicyModel != null) {
            handleRefreshCountReport(feedPolicyModel.grCount, feedPolicyModel.serverCount, newFeedCount);
        }
        // History cache models are filled from the DB after every refresh, whatever the result.
        mDataManager.tryFillFeedModelFromDb(mDataManager.getHistoryCachedFeeds());
        // Status -2 shows the disaster manager's text and delays completion by
        // AUTO_REFRESH_DELAY_MILLIS.
        boolean isInRefreshInterval = statusCode == -2;
        int refreshNum = (feedPolicyModel == null) ? 0 : feedPolicyModel.hideNewsNum;
        final int hideNum = refreshNum + 0;
        // Smooth hiding of hideNum rows happens only when the policy asks for it and the list is
        // non-empty.
        final boolean needHideFeed = refreshNum > 0 && feedBaseModels != null && feedBaseModels.size() > 0;
        final boolean finalIsInRefreshInterval = isInRefreshInterval;
        final int finalNewFeedCount = newFeedCount;
        final boolean needShowTip = isAllDataDuplicate;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalIsInRefreshInterval) {
                    mPullToRefreshView.setTipsWithType(FeedDisasterManager.getsInstance().getDisasterRefreshText(mChannelId), 1);
                }
                mPullToRefreshView.onPullDownRefreshComplete(finalNewFeedCount, needShowTip);
                if (needHideFeed) {
                    FeedScrollHelper.hideFeedSmooth(mPullToRefreshView, mRecyclerView, hideNum);
                }
                showEmptyViewIfNeed();
            }

        }, isInRefreshInterval ? AUTO_REFRESH_DELAY_MILLIS : 0);
        FeedDisasterManager.getsInstance().saveAllDisasterDataToSP();
        TTSRuntime.getInstance().onPullRefreshData(mFeedState);
    }

    /**
     * Clears the container's touch-down mark, then records an attach for each visible template
     * whose model is still known to the manager.
     */
    private void recordAttachVisibleList() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setTouchDown(false);
        }
        ArrayList<View> visibleList = getCurrentVisibleViewList();
        for (View view : visibleList) {
            if (view instanceof FeedTemplate && view != null) {
                FeedTemplate template = (FeedTemplate) view;
                FeedBaseModel model = template.getFeedModel();
                if (model != null && mDataManager != null && mDataManager.getFeedBaseMode(model.id) != null) {
                    model.runtimeStatus.recordAttach();
                    mDataManager.markFeed(model);
                }
            }
        }
    }

    /**
     * Saves the faded time only when the page was visible, then records a detach for each visible
     * template whose model is still known.
     */
    private void recordDetachVisibleList() {
        if (mDataManager != null && mIsVisibleToUser) {
            mDataManager.saveFadedTime(System.currentTimeMillis());
        }
        ArrayList<View> visibleList = getCurrentVisibleViewList();
        for (View view : visibleList) {
            if (view instanceof FeedTemplate && view != null) {
                FeedTemplate template = (FeedTemplate) view;
                FeedBaseModel model = template.getFeedModel();
                if (model != null && mDataManager != null && mDataManager.getFeedBaseMode(model.id) != null) {
                    model.runtimeStatus.recordDetach();
                    mDataManager.markFeed(model);
                }
            }
        }
    }

    @Override
    public void onViewResume() {
        mIsPaused = false;
        if (!mIsVisibleToUser) {
            return;
        }
        if (mBackFromDetail && mChannelId.equals("1")) {
            IFeedAdTrueViewController.Impl.get().onViewResume(mAdapter, findFirstVisibleItemPosition(), findLastVisibleItemPosition());
        }
        if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), mChannelId)
                || TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), "1")) {
            removeIfHasDislike();
        }
        doReadInsertFeed();
        processLinkages();
        mDataManager.updateFeedFlowShowCount();
        refreshFeedIfNeed();
        if (mTemplateLifecycleControl != null) {
            mTemplateLifecycleControl.performOnResume(mRecyclerLayoutManager);
        }
        recordAttachVisibleList();
        if (TextUtils.equals(mChannelId, "2")) {
            VideoTabPageResumeEvent event = new VideoTabPageResumeEvent();
            EventBusWrapper.post(event);
        }
    }

    private void autoPlayNextMute(MuteAutoPlayEvent event) {
        MuteVideoPlayController.getInstance().play(mChannelId);
    }

    /**
     * Stops every visible player that reports playing, by force when asked, and leaves idle
     * players alone.
     */
    public void stopVisibleViewPlaying(boolean isForceStop) {
        ArrayList<View> visibleList = getCurrentVisibleViewList();
        for (View visibleView : visibleList) {
            if (visibleView instanceof IVideoPlayerControl && visibleView != null) {
                IVideoPlayerControl control = (IVideoPlayerControl) visibleView;
                if (control.isPlaying()) {
                    if (isForceStop) {
                        control.forceStopPlay();
                    } else {
                        control.stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public void onViewStop() {
        if (mTemplateLifecycleControl != null) {
            mTemplateLifecycleControl.performOnStop(mRecyclerLayoutManager);
        }
        AdUtil.sendAdDownloadEvent("ad_download_write");
    }

    @Override
    public void onViewPause() {
        mIsPaused = true;
        recordDetachVisibleList();
        reportFeedDisplay();
        reportAdDuration();
        PerformanceStats.getStatsImpl(mChannelId).reset(true);
        if (mTemplateLifecycleControl != null) {
            mTemplateLifecycleControl.performOnPause(mRecyclerLayoutManager);
        }
        MuteVideoPlayController.getInstance().pause(mChannelId);
        updateFeedDBIfDirty();
        if (mDataManager != null) {
            mDataManager.storageDupData();
        }
        if (mLastUnlikePop != null && mLastUnlikePop.isShowing()) {
            mLastUnlikePop.dismiss();
        }
        FeedShareWrapper.hideNativeShare();
        IFeedAdTrueViewController.Impl.get().onViewPause(mAdapter, findFirstVisibleItemPosition(), findLastVisibleItemPosition());
        if (!mBackFromDetail && mDataManager != null) {
            IFeedAdTrueViewController.Impl.get().onFeedRefresh(mDataManager.getFeedPolicyModel(), mDataManager.getCachedFeeds());
        }
    }

    /**
     * Display report over the history cache, tagged as a pause report.
     */
    private void reportFeedDisplay() {
        FeedDisplayReport.getUtil(mChannelId).reportFeedDisplay(mDataManager.getHistoryCachedFeeds(), FeedDisplayReport.REPORT_TYPE_FEED_FLOW_ON_PAUSE, true);
    }

    /**
     * Sends ad durations only when the policy turns on duration logging.
     */
    private void reportAdDuration() {
        FeedPolicyModel policyModel = mDataManager.getFeedPolicyModel();
        if (policyModel != null && policyModel.getDurationLogSwitch()) {
            FeedDisplayReport.getUtil(mChannelId).reportAdDuration(mDataManager.getHistoryCachedFeeds());
        }
    }

    /**
     * Shows the full-screen empty view for an empty list; a null list counts as non-empty. The
     * view is built once, and the RecyclerView is hidden on that first build. In home state 0 the
     * view is lifted. Each empty call fires the UI-ready callback and event and sends a
     * reliability report. Reliability stats always end at the close.
     */
    private void showEmptyViewIfNeed() {
        List<FeedBaseModel> feedBaseModels = mAdapter.getFeedList();
        boolean isFeedListEmpty = (feedBaseModels != null && feedBaseModels.size() == 0);
        if (isFeedListEmpty) {
            if (!isFullScreenInit) {
                if (mFullScreenEmptyView == null) {
                    mFullScreenEmptyView = initFullScreenEmptyView();
                    if (mFullScreenEmptyView != null) {
                        mFullScreenEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    mFullScreenEmptyView.setVisibility(View.VISIBLE);
                }
            }
            if (mFullScreenEmptyView != null) {
                if (TabController.INSTANCE.getHomeState() == 0) {
                    mFullScreenEmptyView.setTranslationY(-mEmptyAnimOffsetY);
                } else {
                    mFullScreenEmptyView.setTranslationY(0);
                }
                mFullScreenEmptyView.setVisibility(View.VISIBLE);
            }
            if (mCallbackSet != null) {
                IFeedUIReady callback = (IFeedUIReady) mCallbackSet.get("callback_uiready");
                if (callback != null) {
                    callback.onFeedUIReady(null);
                }
            }
            EventBusWrapper.post(new OnFeedUIReady(hasFeedData(), mChannelId));
            FeedException feedException = new FeedException();
            feedException.type = 3;
            feedException.description = "WifiViewShown";
            String cId = "";
            try {
                JSONObject cIdJson = new JSONObject();
                cIdJson.put("c_id", mChannelId);
                cId = cIdJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ReliabilityStats.getStatsImpl(mChannelId).onException(feedException)
                    .setFrom("feedflow").setExt(cId).submitAll("334");
        } else {
            // With data, the list is shown and the empty view hidden, and the next empty state may
            // show it again.
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mFullScreenEmptyView != null) {
                mFullScreenEmptyView.setVisibility(View.GONE);
                isFullScreenInit = false;
            }
        }
        ReliabilityStats.getStatsImpl(mChannelId).end();
    }

    /**
     * Adds a hidden FeedEmptyView to the container and marks it built. Retry works only while
     * connected and fetches directly with source "6", without animation.
     */
    public View initFullScreenEmptyView() {
        FeedEmptyView emptyWifiView = new FeedEmptyView(mContext);
        mPullToRefreshView.addErrorView(emptyWifiView);
        emptyWifiView.setVisibility(View.GONE);
        isFullScreenInit = true;
        emptyWifiView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    handleAutoRefresh("6", false);
                }
            }
        });

        return emptyWifiView;
    }

    /**
     * Sends the three counts as JSON in "ext", with the current refresh source as "page". Counts
     * 10, 8 and 6 give {"gr_cnt":10,"server_cnt":8,"client_cnt":6}.
     */
    private void handleRefreshCountReport(int grCount, int serverCount, int clientCount) {
        JSONObject ext = new JSONObject();
        HashMap<String, String> extObj = new HashMap<>(5);
        extObj.put("from", "feed");
        extObj.put("type", "refresh");
        extObj.put("page", mCurrentRefreshSource);
        extObj.put("source", mChannelId);
        try {
            ext.put("gr_cnt", grCount);
            ext.put("server_cnt", serverCount);
            ext.put("client_cnt", clientCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extObj.put("ext", ext.toString());
        FeedUBCWrapper.ubcOnEvent("596", extObj, "feed");
    }

    /**
     * Reports that a refresh line was shown.
     */
    private void handleRefreshLineShowedReport(String page) {
        // The page value names which refresh line was shown.
        HashMap<String, String> extObj = new HashMap<>(3);
        extObj.put("from", "feed");
        extObj.put("type", "show");
        extObj.put("page", page);
        FeedUBCWrapper.ubcOnEvent("585", extObj, "feed");
    }

    /**
     * Nests the feed id under "ext" only when the id is non-empty; the other fields are fixed.
     */
    private void dislikeBtnUpUBC(final FeedBaseModel data) {
        JSONObject extJson = new JSONObject();
        try {
            JSONObject valueJson = new JSONObject();
            if (!TextUtils.isEmpty(data.id)) {
                valueJson.put("nid", data.id);
            }
            extJson.put("ext", valueJson);
            extJson.put("from", "feed");
            extJson.put("page", "index");
            extJson.put("type", "click");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FeedUBCWrapper.ubcOnEvent("927", extJson.toString());
    }

    /**
     * A tap while the popup is showing only drops the reference and returns. Otherwise it logs the
     * tap, replaces the ad feedback scheme for models not yet joined, and builds the popup with
     * delete, more-interest and report callbacks. Report is enabled only with a non-empty scheme.
     */
    private void handleUnlike(final FeedBaseModel data, View view, final int position) {
        if (mLastUnlikePop != null && mLastUnlikePop.isShowing()) {
            mLastUnlikePop = null;
            return;
        }
        dislikeBtnUpUBC(data);
        if(!data.runtimeStatus.isCmdJointed) {
            FeedAdData.replaceAdFeedbackScheme(data);
        }
        final String reportScheme = data.getHelper().getReportScheme();
        final boolean isReportEnable = !TextUtils.isEmpty(reportScheme);
        FeedbackPop.NotInterestCallback callback = new FeedbackPop.NotInterestCallback() {
            @Override
            public void onUnlike() {
                // Deletes the row first, then removes it from the TTS playlist and passes the
                // dislike to the special handler and the login controller.
                deleteFeed(data, position);
                TTSRuntime.getInstance().onPlayListItemDeleted(mContext, mFeedState, data.getTtsModel(), null);
                FeedSpecialTemplates.SERVICE.getSpecialHandler().shouldHandle("onUnlike:MUSIC_FLOW", data.layout);
                FeedDislikeLoginController.getInstance().dislike(mContext);
            }

            @Override
            public void onMoreInterestClick() {
                FeedConfModel.InterestModel interestModel = FeedInterestConf.getInterestConfig();
                FeedActionData actionData = FeedUtil.getValidActionControl(data);
                // An action control on the item takes precedence over the global interest
                // configuration.
                if (actionData != null) {
                    Router.invoke(mContext, actionData.scheme);
                } else if (interestModel != null) {
                    Router.invoke(mContext, interestModel.scheme);
                }
            }

            @Override
            public void onReport() {
                if (isReportEnable) {
                    FeedStatisticCenter.handleDislikeReportClick(data.id, FeedAdUtil.isAdItem(data.data));
                    Router.invoke(mContext, reportScheme);
                }
            }
        };
        mLastUnlikePop = FeedbackPop.makePopUp(mContext, data, position, view, callback);
        // More-interest text is set only on channel "1" with the interest door on. The action name
        // and color win over the configured text.
        if (isShowInterestDoor()) {
            FeedConfModel.InterestModel interestModel = FeedInterestConf.getInterestConfig();
            FeedActionData actionData = FeedUtil.getValidActionControl(data);
            if (actionData != null) {
                mLastUnlikePop.configMoreInterestText(actionData.name);
                mLastUnlikePop.configMoreInterestTextColor(
                        FeedRuntime.getAppContext().getResources().getColorStateList(R.color.feed_dislike_report_selector));
            } else if (interestModel != null) {
                mLastUnlikePop.configMoreInterestText(interestModel.text);
            }
        }
        mLastUnlikePop.setReportEnable(isReportEnable);
        mLastUnlikePop.show();
    }

    /**
     * Empty default. Subclasses handle clicks here; isToComment is true only for the enter child
     * view.
     */
    public void handleAction(FeedBaseModel model, FeedTemplate itemView
            , int position, boolean isToComment) {

    }

    private boolean isShowInterestDoor() {
        return TextUtils.equals(mChannelId, "1") && FeedInterestConf.isShowInterestDoor();
    }

    /**
     * TTS states 1 and 2 block delete-style actions.
     */
    private boolean shouldInterruptAction() {
        return mFeedState == 1 || mFeedState == 2;
    }

    /**
     * Holder for ordinary templates. Item clicks go to onClick, child clicks go out by view id,
     * and every touch goes to the listeners collected in touchListeners.
     */
    public class BaseVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final List<View.OnTouchListener> touchListeners = new ArrayList<>();

        public BaseVH(final FeedTemplate view) {
            super((View) view);
            ((View) view).setOnClickListener(this);
            if (FeedAbtestManager.isPrefetchInTouchDown()) {
                touchListeners.add(prefetchTouchListener());
            }
            // Short video preparation on touch down
            if (FeedAbtestManager.getVideoOptSwitch() == 2) {
                touchListeners.add(prepareTouchListener());
            }
            ((View) view).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    for (View.OnTouchListener listener : touchListeners) {
                        listener.onTouch(v, event);
                    }
                    return false;
                }
            });
            view.setOnChildViewClickListener(new FeedTemplate.OnChildViewClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position, which includes the header offset.
                    final int position = getLayoutPosition();
                    final FeedBaseModel data = (FeedBaseModel) v.getTag();
                    final int vId = v.getId();
                    if (vId == R.id.feed_id_radio_icon_tag) {
                        handleRalClick(data);
                    } else if (vId == R.id.feed_recommend_view) {
                        handleFeedRecoViewClick(data);
                    } else if (vId == R.id.feed_id_enter) {
                        handleAction(data, view, position, true);
                    }else {
                        handleAction(data, view, position, false);
                    }

                    // After dispatch, a missing or unroutable command is reported as exception
                    // type 18, with the id and command when they are available.
                    if (data == null || data.data == null || !Router.isAvailable(mContext, data.data.cmd)) {
                        FeedException feedException = new FeedException();
                        feedException.type = 18;
                        if (data == null){
                            feedException.description = "null";
                            feedException.message = "command unavailable";
                        } else if(data.data == null) {
                            feedException.description = data.id;
                            feedException.message = "command unavailable";
                        } else {
                            feedException.description = data.id;
                            feedException.message = data.data.cmd;
                        }
                        ReliabilityStats.getTempStatsImpl("feedflow").onException(feedException).submitLastException("333").end();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v instanceof FeedTemplate) {
                final FeedTemplate itemView = (FeedTemplate) v;
                final int position = mRecyclerView.getLayoutManager().getPosition(v);
                if (itemView.getFeedModel() != null && FeedAdUtil.isAdItem(itemView.getFeedModel().data)
                        && !isAdClickAreaValid()) {
                    return;
                }
                handleAction(itemView.getFeedModel(), itemView, position, false);
            }
        }

        /**
         * Removes a row and reports the dislike, unless TTS state blocks it.
         */
        private void handlePoTextLinkCloseClick(final FeedBaseModel data, View view, final int position) {
            if (shouldInterruptAction()) {
                return;
            }
            deleteFeed(data, position);
            FeedDataReportUtils.reportUnlikeAction(data, "dislike", position, null, null);
        }

        /**
         * On touch down, with the switch on and a high-speed network, prefetches the touched
         * item's html and image. Atlas feeds use the atlas type.
         */
        private View.OnTouchListener prefetchTouchListener() {
            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (!(v instanceof FeedTemplate)){
                        return false;
                    }
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (!mDataManager.isPrefetchSwitchEnable() || !NetWorkUtils.isHighNetworkConnected()) {
                                break;
                            }
                            FeedBaseModel feedBaseModel = ((FeedTemplate)v).getFeedModel();
                            if (!TextUtils.isEmpty(feedBaseModel.id)){
                                List<PrefetchItemData> prefetchItemDataList = new ArrayList<PrefetchItemData>();
                                FeedBaseModelHelper helper = feedBaseModel.getHelper();
                                if (!TextUtils.isEmpty(helper.getPrefetchHtmlUrl(true))) {
                                    prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                                            .url(helper.getPrefetchHtmlUrl(true))
                                            .type("type_html").build()
                                    );
                                }
                                if (!TextUtils.isEmpty(helper.getPrefetchImgUrl())) {
                                    prefetchItemDataList.add(new PrefetchItemData.Builder().key(feedBaseModel.id)
                                            .url(helper.getPrefetchImgUrl())
                                            .type(FeedFilter.checkAtlasFeed(feedBaseModel) ? "type_atlas" :
                                                    "type_image").build()
                                    );
                                }
                                PreFetcher.getInstance().statePrefetch(3, prefetchItemDataList);
                            }
                            break;
                    }
                    return false;
                }
            };
        }

        /**
         * On touch down, while idle and on a high-speed network, prepares the cached landing
         * player for short videos that open the video landing page. It reuses the player's series
         * when the player already holds this feed and records the prepare time.
         */
        private View.OnTouchListener prepareTouchListener() {
            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (!(v instanceof FeedTemplate)){
                        return false;
                    }
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (!NetWorkUtils.isHighNetworkConnected() || mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                                break;
                            }
                            FeedBaseModel feedBaseModel = ((FeedTemplate)v).getFeedModel();
                            ShortVideoPlayer videoPlayer = PlayerCacheAssistant.get().getTempPlayer("feed_landing_cache");
                            long beginTime = System.currentTimeMillis();
                            // Requires a cached player and a short video template opening the video landing page
                            if (videoPlayer != null && feedBaseModel != null && feedBaseModel.data != null && feedBaseModel.data.cmd != null
                                    && VideoStatisticUtil.isClickedShortVideoTemplate(feedBaseModel)
                                    && isInvokeVideoLandingPageScheme(feedBaseModel.data.cmd)
                                    && feedBaseModel.getHelper().getPrefetchVideo() != null) {
                                BdVideoSeries videoSeries = null;
                                if (TextUtils.equals(videoPlayer.getVideoUniqueKey(), feedBaseModel.id)){
                                    videoSeries = videoPlayer.getVideoSeries();
                                }
                                videoPlayer.setVideoSeries(videoSeries == null ? BdVideoNewParser.getSeriesFromClarity(feedBaseModel.getHelper().getPrefetchVideo(), feedBaseModel.id) : videoSeries, false);
                                videoPlayer.prepare();

                                long endTime = System.currentTimeMillis();

                                if (videoPlayer.getVideoSeries() != null) {
                                    videoPlayer.getVideoSeries().setPrepareTime(endTime - beginTime);
                                }
                            }
                            break;
                    }
                    return false;
                }
            };
        }

    }

    /**
     * Holder for header, footer and timeline rows. A timeline tap refreshes with source "2". A
     * footer tap in state 2 refreshes with "12"; in state 3 it retries load-more, or refreshes
     * with "3" when the list is empty; in state 4 it refreshes with "3". Header taps do nothing.
     */
    public class SpecialVH extends RecyclerView.ViewHolder {

        public SpecialVH(View view, final boolean isSave) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view instanceof BaseTimeLine) {
                        handleAutoRefresh("2", true);
                    } else if (view instanceof FeedFooterView) {
                        switch (mFooterView.getState()) {
                            case 2:
                                handleAutoRefresh("12", true);
                                break;
                            case 3:
                                if (mAdapter != null && mAdapter.getFeedList() != null) {
                                    List<FeedBaseModel> feedBaseModelList = mAdapter.getFeedList();
                                    int size = feedBaseModelList.size();
                                    if (size > 0) {
                                        FeedBaseModel feedBaseModel = feedBaseModelList.get(size - 1);
                                        loadMoreFeeds(feedBaseModel, false);
                                    } else {
                                        handleAutoRefresh("3", true);
                                    }
                                }
                                break;
                            case 4:
                                handleAutoRefresh("3", true);
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Adapter over the list shared with the manager. Positions are: an optional header at 0, then
     * the feeds, then the footer last. A header and 10 feeds give 12 rows, feeds at 1 to 10 and
     * the footer at 11.
     */
    public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IFeedAdapter {

        private ArrayList<FeedBaseModel> mFeedList;
        private String mChannelId;
        /**
         * Reused across getItemViewType calls and passed to the special template handler.
         */
        private TextPaint mPaint = new TextPaint();

        public void setChannelId(String channelId) {
            this.mChannelId = channelId;
        }

        /**
         * Indexes the feed list directly, with no header offset. Out-of-range positions return
         * null.
         */
        public FeedBaseModel getFeedItem(int position) {
            if (mFeedList != null && position >= 0 && position < mFeedList.size()) {
                return mFeedList.get(position);
            }
            return null;
        }

        /**
         * Header and footer are decided by position, then timeline by layout, then a cached
         * template type. Otherwise the template manager's index, as adjusted by the special
         * handler, is computed and cached. A cached -1 is computed again on the next call.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < 0 || null == mFeedList) {
                return -1;
            }
            int count = getItemCount();
            if (mHeaderView != null && position == 0) {
                return VIEW_TYPE_HEADER;
            }
            if (position == count - 1) {
                return VIEW_TYPE_FOOTER;
            }
            // The header offset is removed before reading the feed list.
            int index = mHeaderView != null ? position - 1 : position;
            FeedBaseModel feedBaseModel = mFeedList.get(index);
            if (FeedSpecialTemplates.SERVICE.isTimeLine(feedBaseModel.layout)) {
                return VIEW_TYPE_TIMELINE;
            }
            int type = feedBaseModel.runtimeStatus.templateType;
            if (type != -1) {
                return type;
            }

            int order = FeedTemplateManager.SERVICE.indexOf(feedBaseModel.layout);
            int changedOrdinal = FeedSpecialTemplates.SERVICE.getSpecialHandler().selectTemplateIndex("getItemViewType:changeOrdinal", feedBaseModel.layout, feedBaseModel, order, FeedBasePageView.this.mContext, mPaint);
            feedBaseModel.runtimeStatus.templateType = changedOrdinal;
            if(changedOrdinal != -1) {
                return changedOrdinal;
            }
            return -1;
        }

        @Override
        @DebugTrace
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Templates are created for the type. For special types the instance only decides
            // which shared view the holder wraps.
            FeedTemplate feedTemplate = FeedTemplateManager.SERVICE.getFeedTemplate(viewType).createItemView(FeedBasePageView.this.mContext);
            if (feedTemplate != null) {
                feedTemplate.applyRoundUiPolicy();
            }
            if (feedTemplate instanceof FeedHeaderView) {
                fitStaggered(mHeaderView);
                return new SpecialVH(mHeaderView, mHasMoreData);
            } else if (feedTemplate instanceof FeedFooterView) {
                // The footer is created once, preferring the custom footer, and is bound hidden
                // until a forward scroll.
                if (mFooterView == null) {
                    if (mCustomView == null) {
                        mFooterView = new FeedFooterView(FeedBasePageView.this.mContext);
                    } else {
                        mFooterView = mCustomView;
                    }
                }
                mFooterView.setVisibility(View.GONE);
                fitStaggered(mFooterView);
                return new SpecialVH(mFooterView, mHasMoreData);
            } else if (feedTemplate instanceof BaseTimeLine) {
                mTimeLine = (BaseTimeLine) feedTemplate;
                fitStaggered(mTimeLine);
                return new SpecialVH(mTimeLine, mHasMoreData);
            }
            return new BaseVH(feedTemplate);
        }

        /**
         * Gives special rows full-width parameters. In a staggered grid they also span every
         * column.
         */
        private void fitStaggered(View itemView) {
            if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lps = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lps.setFullSpan(true);
                itemView.setLayoutParams(lps);
            }
        }

        @Override
        @DebugTrace
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (mFirstBindView) {
                IFeedUIReady callback = (IFeedUIReady) mCallbackSet.get("callback_uiready");
                if (callback != null) {
                    callback.onFeedUIReady(null);
                }
                EventBusWrapper.post(new OnFeedUIReady(hasFeedData(), mChannelId));
                mFirstBindView = false;
            }
            int type = getItemViewType(position);

            if (VIEW_TYPE_HEADER == type) {
                mHeaderView.update();
            } else if (VIEW_TYPE_FOOTER == type) {
                // The footer state is applied again on each bind from mFootViewState.
                mFooterView.update();
                mFooterView.setState(mFootViewState);
                FeedFooterView.DisplayStyle displayStyle;
                if (TTSRuntime.getInstance().isPlayerShown()) {
                    displayStyle = new FeedFooterView.DisplayStyle("style_with_bottom_space");
                } else {
                    displayStyle = new FeedFooterView.DisplayStyle("style_normal");
                }
                mFooterView.setDisplayStyle(displayStyle);
                // The bottom refresh line is reported once per refresh, because
                // handlePullToRefresh resets the manager's shown flag.
                if (mFootViewState == 2 && !mDataManager.isFooterViewShowed()
                        && mFooterView.getVisibility() == View.VISIBLE) {
                    handleRefreshLineShowedReport("bottom_refresh");
                    mDataManager.setFooterViewShowed(true);
                }
            } else if (VIEW_TYPE_TIMELINE == type) {
                ((RefreshTimeLine) holder.itemView).updateTime(mDataManager.getTimelineStamp() / 1000, getFeedConfigData());
                ((RefreshTimeLine) holder.itemView).applyFeedNightMode();
                // The middle refresh line is reported once per refresh, for the same reason.
                if (!mDataManager.isTimeLineShowed()) {
                    handleRefreshLineShowedReport("middle_refresh");
                    mDataManager.setTimeLineShowed(true);
                }
            } else {
                // From here on, position is the index into the feed list.
                if (mHeaderView != null) {
                    position -= 1;
                }
                FeedBaseModel feedBaseModel = mFeedList.get(position);
                feedBaseModel.runtimeStatus.viewPosition = position;
                if (FeedFilter.checkAdFeed(feedBaseModel)) {
                    FollowHeartContext.calculateViewRectOnScreen(mRecyclerView);
                }
                // For two adjacent title-only-top items, the upper one's bottom and the lower
                // one's top spacing are reduced.
                FeedBaseModel nextData = position < 0 || position == mFeedList.size() - 1 ? null : mFeedList.get(position + 1);
                FeedSpecialTemplateHandler handler = FeedSpecialTemplates.SERVICE.getSpecialHandler();
                if (nextData != null
                        && handler.shouldHandle("equals:TITLE_ONLY_TOP", feedBaseModel.layout)
                        && handler.shouldHandle("equals:TITLE_ONLY_TOP", nextData.layout)) {
                    feedBaseModel.runtimeStatus.reduceBottom = true;
                    nextData.runtimeStatus.reduceTop = true;
                } else {
                    feedBaseModel.runtimeStatus.reduceBottom = false;
                }
                FeedTemplate feedTemplate = (FeedTemplate) holder.itemView;
                feedTemplate.update(feedBaseModel, ExtraData.newInstance(false, isUnableClickInTTSState()));
                FeedTemplateUtil.getFeedDividerPolicy().handleDivider(this, mRecyclerLayoutManager,
                        holder.itemView, position);

                feedTemplate.setChannelId(mChannelId);
                feedTemplate.applyFontSize();
                feedTemplate.applyFeedNightMode();

                // The pre-draw listener is installed until the item reports it has been displayed.
                if (!feedBaseModel.runtimeStatus.hasDisplayed) {
                    feedTemplate.setOnPreDrawListener();
                }
                FeedAdLogUtil.reportAdShow(mDataManager, feedBaseModel, holder.itemView);
                if (!feedBaseModel.runtimeStatus.hasDisplayed
                        && !feedBaseModel.runtimeStatus.hasRecorded) {
                    // The display time is stamped only while the item is neither displayed nor
                    // recorded.
                    feedBaseModel.runtimeStatus.displayTimestamp = String.valueOf(System.currentTimeMillis());
                }
                mFeedAsyncAdLogic.triggerAsyncAdFetch(position, feedBaseModel, mFeedList);
            }
            // Recommendation ad triggers run for every bound row, special rows included.
            mDataManager.triggerRecommendAdFetch(position, mFeedList);
            mDataManager.triggerRecommendEmptyOrderAdFetch(position, mFeedList);
        }

        /**
         * Ten feeds without a header give 11. An empty list gives 1 with a footer and 2 with a
         * header and footer; before the footer exists the empty count is 0, or 1 with a header.
         */
        @Override
        public int getItemCount() {
            if (mFeedList != null && mFeedList.size() > 0) {
                return mHeaderView == null ? (mFeedList.size() + 1) : (mFeedList.size() + 2);
            } else {
                int count = mFooterView == null ? 0 : 1;
                return mHeaderView != null ? (count + 1) : count;
            }
        }

        @Override
        public String getChannelId() {
            return mChannelId;
        }

        @Override
        public ArrayList<FeedBaseModel> getFeedList() {
            return mFeedList;
        }

        @Override
        public void notifyDataChanged() {
            notifyDataSetChanged();
        }

        /**
         * Keeps the list reference, so later edits through the manager show up here.
         */
        public void setData(ArrayList<FeedBaseModel> feedBaseModels) {
            this.mFeedList = feedBaseModels;
        }

        /**
         * @param realFeedPosition adapter position; the header offset is removed before reading the feed list
         */
        @Override
        public FeedBaseModel getRealFeedModelByPosition(int realFeedPosition) {
            if (realFeedPosition < 0
                    || (mHeaderView != null && (realFeedPosition == 0 || realFeedPosition > mFeedList.size() + 2))
                    || (mHeaderView == null && realFeedPosition > mFeedList.size() + 1)) {
                return null;
            }
            FeedBaseModel feedBaseModel = null;
            // Header, footer, timeline and unresolved rows return null.
            int viewType = getItemViewType(realFeedPosition);
            if (viewType == VIEW_TYPE_FOOTER || viewType == VIEW_TYPE_TIMELINE || viewType == VIEW_TYPE_HEADER || viewType == -1) {
                return null;
            }
            if (mHeaderView != null && (realFeedPosition - 1) < mFeedList.size()) {
                feedBaseModel = mFeedList.get(realFeedPosition - 1);
            } else if (mHeaderView == null && realFeedPosition < mFeedList.size()) {
                feedBaseModel = mFeedList.get(realFeedPosition);
            }
            return feedBaseModel;
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            View itemView = holder.itemView;
            if (itemView instanceof FeedTemplate) {
                FeedBaseModel feedBaseModel = ((FeedTemplate) itemView).getFeedModel();
                if (feedBaseModel != null && mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    feedBaseModel.runtimeStatus.recordDetach();
                    mDataManager.markFeed(feedBaseModel);
                }
            }
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            View itemView = holder.itemView;
            if (itemView instanceof FeedTemplate) {
                FeedBaseModel feedBaseModel = ((FeedTemplate) itemView).getFeedModel();
                if (feedBaseModel != null) {
                    feedBaseModel.runtimeStatus.recordAttach();
                    mDataManager.markFeed(feedBaseModel);
                }
            }
            super.onViewAttachedToWindow(holder);
        }
    }


    /**
     * Other layout manager types ignore the request.
     */
    private void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerLayoutManager).scrollToPositionWithOffset(position, offset);
        } else if (mRecyclerLayoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) mRecyclerLayoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * The search runs on the UI thread. The scroll is posted to the feed handler. The data index is
     * clamped so the footer is never the target. Example: 12 rows with footer, index 11 -> 10.
     */
    private void scrollItemToListTop(final String feedId) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FeedBaseModel> feedList = mAdapter.getFeedList();
                if (feedList == null || feedList.size() <= 0) {
                    return;
                }
                int size = feedList.size();
                int index = 0;
                boolean found = false;
                for (; index < size; index++) {
                    FeedBaseModel feedBaseModel = feedList.get(index);
                    if (feedBaseModel != null && TextUtils.equals(feedBaseModel.id, feedId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
                boolean hasFooter = mFooterView != null;
                // The header offset turns the list index into an adapter position.
                int position = mHeaderView != null ? index + 1 : index;
                // Never scroll onto the footer
                if (position >= mAdapter.getItemCount() - 1) {
                    position = hasFooter ? mAdapter.getItemCount() - 2 : mAdapter.getItemCount() - 1;
                }
                final int scrollToPosition = position;
                FeedRuntime.getFeedHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPositionWithOffset(scrollToPosition, 0);
                    }
                });
            }
        }, 0);
    }

    /**
     * One entry per visible adapter position. Entries can be the header, the footer or null where
     * the manager has no view.
     */
    private ArrayList<View> getCurrentVisibleViewList() {
        ArrayList<View> viewList = new ArrayList<>();
        int firstVisiblePosition;
        int lastVisiblePosition;
        if (mRecyclerLayoutManager != null) {
            firstVisiblePosition = findFirstVisibleItemPosition();
            lastVisiblePosition = findLastVisibleItemPosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                viewList.add(mRecyclerLayoutManager.findViewByPosition(i));
            }
        }
        return viewList;
    }

    /**
     * Takes and clears the dislikes recorded by other pages, and deletes each item still in the
     * list at its adapter position with the header offset. Unknown items are skipped.
     */
    private void removeIfHasDislike() {
        ArrayList<DeleteItemData> list = PageDislikeDataManager.getInstance().queryAndClear();
        if (list != null && list.size() > 0) {
            for (DeleteItemData deleteItemData : list) {
                FeedBaseModel feedBaseModel = mDataManager.getFeedBaseMode(deleteItemData.nid);
                if (feedBaseModel == null) {
                    continue;
                }
                int realPos = mAdapter.getFeedList().indexOf(feedBaseModel);
                if (realPos == -1) {
                    continue;
                }
                deleteFeed(feedBaseModel, mHeaderView != null ? realPos + 1 : realPos);
            }
        }
    }

    @Override
    public void onFontSizeChanged(int fontSizeSp) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onFeedNightModeChange(boolean isNightMode) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            if (feedItemDecoration instanceof FeedItemDecoration){
                ((FeedItemDecoration)feedItemDecoration).onFeedNightModeChanged(isNightMode);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Remembers when and for which feed a command was run, for doReadInsertFeed.
     */
    private void recordExeCmdTimeAndId(FeedBaseModel feedBaseModel) {
        if (feedBaseModel != null) {
            mExeCmdTime = System.currentTimeMillis();
            mExeCmdId = feedBaseModel.id;
        }
    }

    /**
     * After returning from a landing page, saves the read time in seconds: 45300 ms gives "45". It
     * saves the like state of the insert base feed from "pro" linkages, tries an insert 100 ms
     * later and cancels the pending insert fetch.
     */
    private void doReadInsertFeed() {
        if (mExeCmdTime == -1L) {
            return;
        }
        long readTime = (System.currentTimeMillis() - mExeCmdTime) / 1000L;
        String durationTime = String.valueOf(readTime);
        FeedLandOperateDataManager.getInstance().saveDurationTimeData(mExeCmdId, durationTime);
        mExeCmdTime = -1L;
        List<LinkageData> linkageDatas = FeedLinkageManager.getInstance("feed").getLinkages();
        if (linkageDatas != null && linkageDatas.size() > 0) {
            for (int i = 0; i < linkageDatas.size(); i++) {
                LinkageData data = linkageDatas.get(i);
                String feedId = mDataManager.getInsertBaseFeedId();
                if (TextUtils.equals(data.nid, feedId) && TextUtils.equals(data.type, "pro")) {
                    FeedLandOperateDataManager.getInstance().saveLikeData(data.nid,
                            TextUtils.equals(data.status, "1"));
                }
            }
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryInsertData2FeedList();
            }
        }, 100);
        mDataManager.cancelFetchInsertData();
    }

    @Override
    public void onHomeState() {
        if (mRecyclerLayoutManager != null && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            animEmptyView(-mEmptyAnimOffsetY);
            stopVisibleViewPlaying(false);
            mPullToRefreshView.dismissLoadingAndNoResultTip();
        }
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setLoadingViewMarginTop(9);
        } else {
            DefaultRefreshHeader.mLoadingViewTopMargin = 9;
        }
        sIsScrolled = false;
    }

    @Override
    public void onTabState() {
        animEmptyView(0);
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setLoadingViewMarginTop(16);
        } else {
            DefaultRefreshHeader.mLoadingViewTopMargin = 16;
        }
    }

    @Override
    public void onPageSelected(String tabId) {
        stopVisibleViewPlaying(false);
        MuteVideoPlayController.getInstance().stop(mChannelId);
        if (TabController.INSTANCE.getHomeState() != 0
                && mFullScreenEmptyView != null
                && mFullScreenEmptyView.getVisibility() == View.VISIBLE
                && mFullScreenEmptyView.getTranslationY() < 0) {
            animEmptyView(0);
            return;
        }
        if (TabController.INSTANCE.getHomeState() == 0) {
            if (mFullScreenEmptyView != null
                    && mFullScreenEmptyView.getVisibility() == View.VISIBLE
                    && mFullScreenEmptyView.getTranslationY() == 0) {
                animEmptyView(-mEmptyAnimOffsetY);
            }
        }
    }

    /**
     * A 200 ms translation, run only while the empty view is visible.
     */
    private void animEmptyView(int offsetY) {
        if (mFullScreenEmptyView != null
                && mFullScreenEmptyView.getVisibility() == View.VISIBLE) {
            mFullScreenEmptyView.animate().setDuration(200)
                    .translationY(offsetY).start();
        }
    }

    /**
     * Defaults are created on first use and kept until a refresh supplies a configuration.
     */
    private FeedConfModel getFeedConfigData() {
        if (mFeedConfModel == null) {
            mFeedConfModel = FeedConfModel.getDefaultData();
        }
        return mFeedConfModel;
    }

    /**
     * Marks every unused linkage item as used. If any were found, change animations are turned off
     * and the visible rows are rebound; first 2 and last 6 rebind 5 rows from 2.
     */
    private void processLinkages() {
        List<LinkageData> linkageDatas = FeedLinkageManager.getInstance("feed").getLinkages();
        if (linkageDatas == null || linkageDatas.size() <= 0) {
            return;
        }
        boolean flag = false;
        for (int i = 0; i < linkageDatas.size(); i++) {
            LinkageData data = linkageDatas.get(i);
            if (data != null && !data.isUsed) {
                flag = true;
                data.isUsed = true;
            }
        }
        if (flag) {
            if (mRecyclerView != null) {
                RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
                if (itemAnimator != null && itemAnimator instanceof DefaultItemAnimator) {
                    DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) itemAnimator;
                    if (defaultItemAnimator.getSupportsChangeAnimations()) {
                        defaultItemAnimator.setSupportsChangeAnimations(false);
                    }
                }
            }
            int firstVisiblePosition = findFirstVisibleItemPosition();
            int lastVisiblePosition = findLastVisibleItemPosition();
            if (mAdapter != null) {
                mAdapter.notifyItemRangeChanged(firstVisiblePosition,
                        lastVisiblePosition - firstVisiblePosition + 1);
            }
        }
    }

    /**
     * While visible, marks each new linkage item used and rebinds the visible rows. Hidden pages
     * leave the item unused, so processLinkages handles it when the page is shown.
     */
    private void registerLinkageEvent() {
        EventBusWrapper.registerOnMainThread(this,
                NewLinkageDataEvent.class, new Action1<NewLinkageDataEvent>() {
                    @Override
                    public void call(NewLinkageDataEvent event) {
                        LinkageData linkageData = event.getData();
                        if (mIsVisibleToUser) {
                            if (linkageData == null || linkageData.isUsed) {
                                return;
                            }
                            linkageData.isUsed = true;
                            if (mRecyclerView != null) {
                                RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
                                if (itemAnimator != null && itemAnimator instanceof DefaultItemAnimator) {
                                    DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) itemAnimator;
                                    if (defaultItemAnimator.getSupportsChangeAnimations()) {
                                        defaultItemAnimator.setSupportsChangeAnimations(false);
                                    }
                                }
                            }
                            int firstVisiblePosition = findFirstVisibleItemPosition();
                            int lastVisiblePosition = findLastVisibleItemPosition();
                            if (mAdapter != null) {
                                mAdapter.notifyItemRangeChanged(firstVisiblePosition,
                                        lastVisiblePosition - firstVisiblePosition + 1);
                            }
                        }
                    }
                });
    }

    /**
     * Only in container state 0 or 1. Posted to the view, so the scroll and refresh run on its
     * next message loop turn.
     */
    private void autoRefresh(final String refreshSource) {
        if (mPullToRefreshView != null && (mPullToRefreshView.getState() == 0
                || mPullToRefreshView.getState() == 1)) {
            mPullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    mPullToRefreshView.setRefreshSource(refreshSource);
                    mPullToRefreshView.doPullRefreshing();
                }
            });
        }
    }

    /**
     * Override point for subclasses that need another manager.
     */
    public FeedDataManager getDataManager(String channelId) {
        return TabDataManagerFactory.getDataManager(channelId);
    }

    private void recordScrollState(int scrollState) {
        mScrollState = scrollState;
    }

    /**
     * Copies data, feedback and load state from the fill map into models with the same id and
     * layout. Then it removes models that are null, still partly loaded, or fail validation; i--
     * keeps the loop on the element that moved into the freed index.
     */
    private void fillFeedRemainDatas(ArrayList<FeedBaseModel> distModels,
                                     HashMap<String, FeedBaseModel> remainDatasMap) {
        if(distModels == null || distModels.size() <= 0) {
            return;
        }
        if(remainDatasMap == null || remainDatasMap.size() <= 0) {
            return;
        }
        FeedBaseModel model;
        for (int i = 0; i < distModels.size(); i++) {
            model = distModels.get(i);
            FeedBaseModel remainModel = model != null ? remainDatasMap.get(model.id) : null;
            if(model != null && remainModel != null
                    && TextUtils.equals(model.id, remainModel.id)
                    && TextUtils.equals(model.layout, remainModel.layout)) {
                model.runtimeStatus.isSimpleLoaded = remainModel.runtimeStatus.isSimpleLoaded;
                model.feedback = remainModel.feedback;
                model.data = remainModel.data;
            }
        }

        for (int i = 0; i < distModels.size(); i++) {
            model = distModels.get(i);
            if(model == null || model.runtimeStatus.isSimpleLoaded
                    || FeedBaseModel.checkValidate(model).isNotOk()) {
                distModels.remove(model);
                i--;
            }
        }
    }

    /**
     * Templates become unclickable only when the page supports TTS and the state is 1 or 2.
     */
    public boolean isUnableClickInTTSState() {
        return isSupportTTS() && (mFeedState == 1 || mFeedState == 2);
    }

    /**
     * Starts the animated refresh with source "4" and logs type "1" while the main channel is
     * prefetching, "2" otherwise.
     */
    private void handleAutoRefreshWithAnimation() {
        autoRefresh("4");
        HashMap<String, String> extObj = new HashMap<>(4);
        extObj.put("type",
                (mDataManager.isMainChannel() && mDataManager.isPrefetchFeeds()) ? "1" : "2");
        extObj.put("from", "feed");
        extObj.put("source", "na");
        extObj.put("page", "list");
        FeedUBCWrapper.ubcOnEvent("537", extObj, "feed");
    }

    /**
     * Subclass hook called at the end of onCreateView.
     */
    public void customConfig() {
    }

    @Override
    public void setFeedTTSState(int newState, String... values) {
        if (!FeedConfig.Module.get().isNeedTTS()) {
            return;
        }
        if (mFeedState != newState) {
            mFeedState = newState;
        } else {
            return;
        }
        if (!TextUtils.equals(mChannelId, TTSRuntime.getInstance().getCurrentTTSTabId())) {
            return;
        }
        Map<String, Boolean> map = TabNavDataManager.getInstance().getTTSableMapFromAddedTabs(mContext);
        // A missing key, or a value of false, means the rebind is skipped.
        boolean flag = map.containsKey(mChannelId) ? !map.get(mChannelId) : true;
        if (flag) return;
        FeedRuntime.getFeedHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
