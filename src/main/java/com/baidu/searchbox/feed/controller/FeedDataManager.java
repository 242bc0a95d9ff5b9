/*
 * Keeps the feed data of one channel tab in two lists, mCachedFeeds for the items currently shown
 * and mHistoryCachedFeeds for those plus older history, filled from the local database, from
 * network refreshes and from inserted or replacement ads. A refresh starts at fetchFeedsAsync: the
 * first call reads the remaining database rows on a worker thread, then asks the network unless a
 * cold-boot prefetch is already doing so, choosing the Cronet or OkHttp requester by an A/B switch
 * and stamping refresh ids on the results before the listener sees them. Prefetch results
 * delivered through sendSuccessResult or sendFailResult wait on mPrefetchLock until the database
 * load sets mIsAllHistoryReady, while mIsFetchingFeed, mIsPrefetchFeeds and mIsLoadingDB keep
 * requests from overlapping. Server policy from each response is kept in mFeedPolicyModel and
 * persisted through FeedPolicy, where it sets timeouts, cache limits, duplicate removal and the ad
 * position checks that trim the shown list.
 */
package com.baidu.searchbox.feed.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.util.concurrent.AsyncTaskAssistant;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.android.util.media.WebpUtils;
import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.crius.CriusLoader;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.ad.ApkStateManager;
import com.baidu.searchbox.feed.ad.business.AdFeedActionCollector;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.base.FeedSpecialTemplates;
import com.baidu.searchbox.feed.controller.duplicate.DataDuplicateProcessor;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.event.FeedFollowRecommendEvent;
import com.baidu.searchbox.feed.event.FeedModelDeleteEvent;
import com.baidu.searchbox.feed.event.MainFeedPreLoadEvent;
import com.baidu.searchbox.feed.event.OnFeedColdAutoRefreshEvent;
import com.baidu.searchbox.feed.event.PrefetchFeedEvent;
import com.baidu.searchbox.feed.ioc.IFeedAdTrueViewController;
import com.baidu.searchbox.feed.ioc.IFeedNews;
import com.baidu.searchbox.feed.ioc.IFeedSpeedStats;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelOne;
import com.baidu.searchbox.feed.model.FeedBusinessModel;
import com.baidu.searchbox.feed.model.FeedFlowModel;
import com.baidu.searchbox.feed.model.FeedInsertData;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataTabVideo;
import com.baidu.searchbox.feed.model.FeedPolicyModel;
import com.baidu.searchbox.feed.model.FeedRecommendData;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.model.VideoRecommendProtocol;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.feed.parser.FeedBaseModelOneParser;
import com.baidu.searchbox.feed.parser.FeedFilter;
import com.baidu.searchbox.feed.parser.FeedFlowModelParser;
import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.feed.statistic.FeedDisplayReport;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.FeedSpeedStats;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.statistic.PerformanceStats;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.view.FeedBasePageView;
import com.baidu.searchbox.feed.util.FeedInsertDataManager;
import com.baidu.searchbox.feed.util.FeedSessionManager;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.feed.util.LogEx;
import com.baidu.searchbox.feed.util.RefreshCountUtils;
import com.baidu.searchbox.feed.util.task.Task;
import com.baidu.searchbox.feed.util.task.TaskManager;
import com.baidu.searchbox.feed.util.task.TaskOperation;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.network.callback.NetworkStatResponseCallback;
import com.baidu.searchbox.network.callback.StringResponseCallback;
import com.baidu.searchbox.network.core.Response;
import com.baidu.searchbox.network.core.ResponseBody;
import com.baidu.searchbox.network.statistics.NetworkStatRecord;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.baidu.searchbox.util.FadeDrawable;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDataManager {
    public static final String ATTENTION_FEED_TAB_ID = "58";
    public static final String MAIN_FEED_TAB_ID = "1";
    public static final String MAIN_FEED_TAB_TITLE = "推荐";
    public static final String MINI_VIDEO_FEED_TAB_ID = "56";
    public static final String NOVEL_FEED_TAB_ID = "32";
    public static final String VIDEO_FEED_TAB_ID = "2";

    public static int DIFF_INDEX = 4;
    /**
     * Static, so it is shared by every tab's manager. Only the main tab increments it, after each
     * successful fetch or prefetch, but every tab sends it as pull_to_refresh_count. It is not
     * persisted and starts again at 1 in each process.
     */
    private static int mPullToRefreshCount = 1;
    /**
     * Serializes database reads across all tab instances: every method that selects feed rows, and
     * every update of mLoadedCountFromDB made inside those reads, holds this monitor.
     */
    private static final Object sLock;

    static {
        sLock = new Object();
    }

    private static final String TAG = "FeedDataManager";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    public static final String USE_CRONET_HTTP = "use_cronet_engine";
    private static final int CACHE_LIST_INITIAL_SIZE = 30;
    private static final int FEED_MEMORY_CACHE_IMG_SIZE = 6;
    private static final long REFRESH_DEFAULT_ID = 0L;
    private static final long REFRESH_DEFAULT_INDEX = 0L;
    /**
     * Each of these keys has mTabId appended when read or written, so each tab keeps its own
     * refresh time, faded time, refresh id and refresh index.
     */
    private static final String KEY_FEED_LAST_REFRESH_TIME_PREFIX = "key_feed_last_refresh_time_";
    private static final String KEY_FADED_TIME_ID = "key_faded_time_id_";
    private static final String KEY_REFRESH_ID = "key_refresh_id";
    private static final String KEY_REFRESH_INDEX = "key_refresh_index";
    public static final String KEY_PULL_REFRESH_TIME_PREFIX = "key_pull_refresh_time_";
    /**
     * Values reported under auto_refresh_type by calculateAutoRefreshType. The cold-preconnect
     * value also doubles as the refresh source of the cold-boot prefetch and picks the
     * auto-refresh timeouts in realFetchFeedsAsyncReal.
     */
    private static final String AUTO_REFRESH_COLD = "0";
    private static final String AUTO_REFRESH_WARM = "1";
    private static final String AUTO_REFRESH_COLD_PRECONNECT = "4";
    private static final String AUTO_REFRESH_WARM_PRECONNECT = "5";
    /**
     * Upper bound applied in applyFeedPolicy to the server's clearCacheLimit before it is stored,
     * so at most 200 rows are kept per tab.
     */
    public static final int DB_MAX_NUM = 200;
    public static final int DB_DEFAULT_NUM = 20;
    /**
     * Used by isTimeOut: a cold-boot prefetch running longer than this is abandoned by the next
     * fetchFeedsAsyncReal call.
     */
    private static final int DEFAULT_PREFETCH_TIMEOUT_DURATION = 30000; // ms
    public static final int USE_CRONET_DEFAULT_VALUE = 0;
    /**
     * States kept by setRefreshStateAfterBoot, which only moves default to fail, and default or
     * fail to success, so once success is reached it stays.
     */
    public static final int REFRESH_AFTER_BOOT_STATE_DEFAULT = 0;
    public static final int REFRESH_AFTER_BOOT_STATE_FAIL = 1;
    public static final int REFRESH_AFTER_BOOT_STATE_SUCCESS = 2;
    /**
     * clearExceedMemoryCache trims the shown list only when it holds more than
     * MEMORY_CACHE_MIX_COUNT items, removing the last MEMORY_CACHE_EXCEED_DELETE_COUNT of them.
     */
    private static final int MEMORY_CACHE_MIX_COUNT = 300;
    private static final int MEMORY_CACHE_EXCEED_DELETE_COUNT = 100;
    /**
     * Passed to OnFetchListener in place of a status code when the disaster manager says the tab
     * is inside its refresh interval and no request is made.
     */
    public static final int REFRESH_INTERVAL_STATUS = -2;
    public static final String DEFAULT_LOAD_HISTORY_OPEN = "1";
    public static final String KEY_AUTO_REFRESH_LAND_LEAVE_DEBUG = "key_auto_refresh_land_leave_debug";
    public static final boolean KEY_AUTO_REFRESH_LAND_LEAVE_DEFAULT = true;
    /**
     * Page sizes: the cold-boot database read takes LOAD_DB_DEFAULT_SIZE rows, while next-page
     * reads from the database or the history list use LOAD_HISTORY_DEFAULT_SIZE.
     */
    private static final int LOAD_DB_DEFAULT_SIZE = 10;
    private static final int LOAD_HISTORY_DEFAULT_SIZE = 20;
    private static final String KEY_FEED_LAST_REFRESH_POSITION_PREFIX = "key_feed_last_refresh_position_";

    /**
     * Never empty: the constructor replaces an empty id with the main tab id. It scopes every
     * preference key and database query made here.
     */
    private final String mTabId;
    /**
     * Read again from the identity manager before each network request and stamped into every
     * returned item's templateSid by fillFeedModelData.
     */
    private String mSid;
    // 当前展示的Feed列表
    private ArrayList<FeedBaseModel> mCachedFeeds = new ArrayList<>(CACHE_LIST_INITIAL_SIZE);
    // 历史记录
    private ArrayList<FeedBaseModel> mHistoryCachedFeeds = new ArrayList<>(CACHE_LIST_INITIAL_SIZE);

    /**
     * Maps a refresh count to the remaining insert allowance. initInsertLimit seeds an entry with
     * the policy's insertRate after each successful response; updateInsertLimit lowers it, never
     * below zero.
     */
    private ArrayMap<Long, Integer> mAfterReadInsertLimit;
    private DataDuplicateProcessor mFeedDataDuplicateProcessor;
    /**
     * Set on the first fetchFeedsAsync call, before the database load it starts has finished. The
     * after-read ad triggers refuse to run until it is true.
     */
    private boolean hasLoadedAllDbDataOnce = false;
    /**
     * Set when a prefetch times out; while true, sendSuccessResult drops a late prefetch success
     * instead of calling its callback.
     */
    private boolean mIsNeedCancel;
    /**
     * True from the moment a network refresh is built until its success or failure handler runs; a
     * second fetch is rejected while it is set.
     */
    private boolean mIsFetchingFeed;
    /**
     * Guards loadHistoryFeedsAsync so only one history request is in flight; cleared in both
     * response handlers.
     */
    private boolean mIsLoadingHistoryFeed;
    /**
     * mIsPreConnecting blocks overlapping pre-connects; mHasPreConnected records that one finished
     * and is consumed, and reset, by calculateAutoRefreshType.
     */
    private boolean mIsPreConnecting;
    private boolean mHasPreConnected;
    /**
     * Feed流自动刷新的最小时间间隔，使用此值而不直接使用配置表数据，用于支持在运行时根据配置改变策略
     */
    private long mRefreshIntervalTime;

    /**
     * 清除缓存的时间间隔，距上次刷新超过此时间视为需要清理缓存
     */
    private long mClearCacheIntervalTime;
    /**
     * True while loadAllRemainingFeedsAsync reads the database; fetchFeedsAsync returns without
     * doing anything during that time.
     */
    private boolean mIsLoadingDB;
    /**
     * Raised by loadMainHistoryWhenColdBoost before its database read and lowered when the result
     * reaches the UI thread.
     */
    private boolean mIsLoadingDBWhenColdBoot;
    /**
     * Set from a "1"/other string by saveLoadHistorySwitch; only exposed through
     * isLoadHistorySwitchOpen.
     */
    private boolean mLoadHistory = false;
    /**
     * Listener lists, created in the constructor; add methods ignore null, and notification walks
     * them in registration order.
     */
    private ArrayList<OnLoadHistoryListener> mLoadHistoryListeners;
    private ArrayList<OnDataChangedListener> mDataChangedListeners;
    /**
     * Initialised from FeedPolicy and changed by applyFeedPolicy when the server sends a different
     * prefetch switch.
     */
    private boolean mIsPrefetchSwitchEnable;
    private boolean mIsTimeLineShowed = false;
    private boolean mIsFooterViewShowed = false;
    /**
     * Position in the list at which loading more is expected to begin; seeded from FeedPolicy and
     * updated by applyFeedPolicy.
     */
    private int mFeedListPreLoadPosition;
    /**
     * True from the start of a cold-boot prefetch until its callback runs or it times out. While
     * true, fetchFeedsAsyncReal refuses to start another request, and the first database load
     * wakes the prefetch instead of fetching.
     */
    private boolean mIsPrefetchFeeds;
    // 是否开启去重算法
    private boolean mIsRemoveDuplicateEnable;
    /**
     * Start of the current prefetch in epoch milliseconds, read by isTimeOut and by the time-out
     * report.
     */
    private long mBeginPrefetchTime;

    /**
     * Number of videos to prefetch, seeded from FeedPolicy and replaced by applyFeedPolicy when
     * the server sends a different value.
     */
    private int mPrefetchVideoCount;
    /**
     * Row offset for the next database page. Reads add the full page size whenever they return any
     * rows, and deleteFeed subtracts one for each row it removes from the database.
     */
    private int mLoadedCountFromDB = 0;
    private boolean mIsHeaderShowed = false;
    /**
     * Makes the fill of partly loaded items from the database happen at most once per manager,
     * through tryFillFeedModelFromDb or saveAllFeedToDBCache.
     */
    private boolean mIsFilledDataOnce = false;
    /**
     * Callback built by prefetchFeeds and handed to the requester and to sendFailResult; kept in a
     * field so the exception path can reach it.
     */
    private StatResponseCallback<FeedFlowModel> mPrefetchCallback;

    /**
     * Landscape video list, filled by saveToLandscapeVideoLists and emptied by
     * clearLandscapeFeeds; never null.
     */
    private ArrayList<FeedBaseModel> mLandscapeFeeds = new ArrayList<>();

    /**
     * The two latest pull-refresh times, shifted by savePullRefreshTime; getTimelineStamp returns
     * the previous one.
     */
    private long mLastPullRefreshTime;
    private long mCurrPullRefreshTime;
    /**
     * Condition flag guarded by mPrefetchLock. It is set, with notifyAll, when the first database
     * load ends, and sendSuccessResult and sendFailResult wait until it is true.
     */
    private boolean mIsAllHistoryReady;
    /**
     * Latest policy received from the server. When it is not null its timeouts and switches are
     * used in place of the values stored through FeedPolicy.
     */
    private FeedPolicyModel mFeedPolicyModel;
    /**
     * Obtained from TabInsertDataManagerFactory in the constructor and never cleared, though the
     * delegating getters still check it for null.
     */
    private FeedInsertDataManager mFeedInsertDataManager;
    /**
     * Sent as tab_name; set only through setChannelTitle, so it is still null when the constructor
     * passes it to the insert data factory.
     */
    private String mTitle;
    /**
     * Raised by updateFeedFlowShowCount; a value of exactly 1 is treated as a cold boot by
     * isColdBoot, calculateAutoRefreshType and postFeedRequestState.
     */
    private int mFeedFlowShowCount;
    /**
     * Working copies used while fillFeedModelData stamps a response: the id and index are loaded
     * from preferences and saved back, and the count comes from RefreshCountUtils.
     */
    private long mRefreshId;
    private long mRefreshIndex;
    private long mRefreshCount;

    private boolean mIsFeedUIReady;

    /**
     * One of the REFRESH_AFTER_BOOT_STATE_* values, changed only through setRefreshStateAfterBoot.
     */
    private int mRefreshStateAfterBoot;

    public int getFeedListPreLoadPosition() {
        return mFeedListPreLoadPosition;
    }

    /**
     * Monitor pairing the prefetch thread with the UI-thread database load through
     * mIsAllHistoryReady.
     */
    private final Object mPrefetchLock = new Object();


    /**
     * categoryId receives the HTTP status on success, -1 on failure or prefetch timeout, and
     * REFRESH_INTERVAL_STATUS when the request is skipped; feeds is null on failure.
     */
    public interface OnFetchListener {
        void onFetchFeeds(FeedFlowModel feeds, int categoryId, String source);
    }

    public interface OnAsyncRequestCallBack {
        void onSuccess(FeedBaseModelOne responses, FeedBaseModel feedBaseModel, int from);

        void onFailed(FeedBaseModel feedBaseModel);
    }


    /**
     * onAutoRefresh is called after a pre-connect whether it succeeded or failed.
     */
    public interface OnPreConnectListener {
        void onAutoRefresh();
    }

    /**
     * isSuccess carries one of these codes; on failure the policy is null and the list is empty
     * but not null.
     */
    public interface OnLoadHistoryListener {
        int SUCCESS_STATUS_CODE = 1;
        int FAILED_STATUS_CODE = 0;
        int UNHANDLED_STATUS_CODE = 2;

        void onLoadHistory(FeedPolicyModel policyModel, ArrayList<FeedBaseModel> historyCachedFeeds,
                           int isSuccess);
    }

    /**
     * Called through notifyDataChanged after the shown list changes here, such as duplicate
     * removal or ad replacement.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Receives the related-video response together with the item that asked for it.
     */
    public interface OnRecommendListener {
        void onVideoRecommend(FeedFlowModel feedFlowModel, FeedBaseModel feedModel);
    }


    /**
     * Builds the per-tab state: reads refresh and cache intervals, switches and counts from
     * FeedPolicy, creates the duplicate processor and registers the default listener on the tab's
     * insert data manager.
     */
    public FeedDataManager(String tabId) {

        // An empty or null id falls back to the main tab, so mTabId is never empty.
        if (TextUtils.isEmpty(tabId)) {
            tabId = MAIN_FEED_TAB_ID;
        }
        mTabId = tabId;

        mAfterReadInsertLimit = new ArrayMap<>(5);

        //刷新时间间隔
        mRefreshIntervalTime = FeedPolicy.getRefreshIntervalTime(mTabId);
        //清除缓存时间间隔
        mClearCacheIntervalTime = FeedPolicy.getClearCacheIntervalTime();
        mLoadHistoryListeners = new ArrayList<>(2);
        mDataChangedListeners = new ArrayList<>(2);

        //是否开启去重算法
        mIsRemoveDuplicateEnable = "1".equals(FeedPolicy.getRemoveDuplicateSwitch());
        //是否开启预取流
        mIsPrefetchSwitchEnable = "1".equals(FeedPolicy.getPrefetchSwitch());

        //feed流预加载位置
        mFeedListPreLoadPosition = FeedPolicy.getFeedPreLoadPosition();
        //预取流视频数
        mPrefetchVideoCount = FeedPolicy.getPrefetchVideoCount();
        //初始化去重处理器
        initFeedListDupProcessor();


        // mTitle has not been set yet at this point, so the factory gets null as the title.
        mFeedInsertDataManager = TabInsertDataManagerFactory.getDataManager(mTabId, mTitle);

        // From here on every batch of inserted feeds is filtered against both lists by
        // mDefaultFetchInsertListener.
        mFeedInsertDataManager.addFetchInsertListener(mDefaultFetchInsertListener);
    }

    /**
     * Creates the duplicate processor only if none exists, so calling it again keeps the current
     * processor and its state.
     */
    private void initFeedListDupProcessor() {
        if (mFeedDataDuplicateProcessor == null) {
            mFeedDataDuplicateProcessor = new DataDuplicateProcessor(mTabId);
        }
    }


    /**
     * Stamps this tab's id as channelId on each item of a response; null models and empty lists
     * are left alone. Used for related-video results, which skip fillFeedModelData.
     */
    @DebugTrace
    private void addChannelId(FeedFlowModel feedFlowModel) {
        if (feedFlowModel == null) {
            return;
        }
        ArrayList<FeedBaseModel> feedList = feedFlowModel.feedBaseModelList;
        if (feedList != null && feedList.size() > 0) {
            for (FeedBaseModel f : feedList) {
                f.runtimeStatus.channelId = mTabId;
            }
        }
    }

    /**
     * Runs when the insert data manager has fetched feeds to insert: removes items already present
     * in either list, when de-duplication is on, and passes the recommendation data to the
     * duplicate processor.
     */
    private FeedInsertDataManager.OnFetchInsertListener mDefaultFetchInsertListener = new FeedInsertDataManager.OnFetchInsertListener() {

        @Override
        public void onFetchFeeds(FeedInsertData feedInsertData) {
            if (feedInsertData != null) {
                if (feedInsertData.mInsertFeedList != null && feedInsertData.mInsertFeedList.size() > 0
                        && mFeedDataDuplicateProcessor != null && isDuplicateRemoveEnable()) {
                    removeDuplicateInNewFeeds(feedInsertData.mInsertFeedList);
                }
                if (feedInsertData.mInsertFeedRecoData != null) {
                    // Runs even when de-duplication is switched off; the processor exists from the
                    // constructor on.
                    mFeedDataDuplicateProcessor.updateInsertFeedRecoData(feedInsertData.mInsertFeedRecoData);
                }
            }
        }
    };

    /**
     * Refresh id and index persist per tab so numbering continues across restarts; both start at 0
     * when nothing is stored.
     */
    private long getRefreshId() {
        return FeedPreferenceUtils.getLong(KEY_REFRESH_ID + mTabId, REFRESH_DEFAULT_ID);
    }

    private long getRefreshIndex() {
        return FeedPreferenceUtils.getLong(KEY_REFRESH_INDEX + mTabId, REFRESH_DEFAULT_INDEX);
    }

    /**
     * Increments the in-memory id and then persists it, so mRefreshId must already hold the stored
     * value, as fillFeedModelData ensures by loading it first.
     */
    private void saveRefreshId() {
        mRefreshId = mRefreshId + 1;
        FeedPreferenceUtils.putLong(KEY_REFRESH_ID + mTabId, mRefreshId);
    }

    private void saveRefreshIndex() {
        FeedPreferenceUtils.putLong(KEY_REFRESH_INDEX + mTabId, mRefreshIndex);
    }

    /**
     * Decides whether returning to the feed should refresh it. Nothing happens unless the time
     * since the last refresh exceeds the refresh interval or the clear-cache interval; then the
     * time since the feed faded is compared with a landing-page or feed-list timeout. Example:
     * interval 600000, last refresh 900000 ms ago, not on a landing page, feed-list timeout 60000,
     * faded 30000 ms ago: 30000 >= 60000 is false, so no refresh.
     */
    public boolean needAutoRefresh(boolean isOnLandingPage, boolean canUploadUbc) {
        long currentTime = System.currentTimeMillis();
        long lastTime = getLastRefreshTime();
        long intervalTime = currentTime - lastTime;
        //时间间隔判断
        if (intervalTime > mRefreshIntervalTime ||
                intervalTime > mClearCacheIntervalTime) {
            // Time the feed last faded, saved by saveFadedTime; 0 when never saved, which makes
            // the elapsed time huge.
            long fadeTime = getFadedTime();
            long currentTimestamp = System.currentTimeMillis();
            // 落地页超时时间
            if (isOnLandingPage) {
                // A landing-page timeout of 0 turns auto refresh off for that case, while a
                // feed-list timeout of 0 below means always refresh.
                long landPageTimeout;
                if (mFeedPolicyModel != null) {
                    landPageTimeout = mFeedPolicyModel.leftLandPageTimeout;
                } else {
                    landPageTimeout = FeedPolicy.getLeftLandPageTimeout(mTabId);
                }
                if (landPageTimeout == 0) {
                    return false;
                } else {
                    // Landing pages need strictly more than the timeout; the feed-list branch
                    // accepts an equal value.
                    long intervalTimeLand = currentTimestamp - fadeTime;
                    boolean result = intervalTimeLand > landPageTimeout;
                    // The decision and its inputs are reported only when the caller asks, so pure
                    // checks such as isNeedExecuteTask send nothing.
                    if (canUploadUbc) {
                        FeedStatisticCenter.ubcAutoRefreshJudge(mTabId, true,
                                result, intervalTimeLand, landPageTimeout,
                                intervalTime, mRefreshIntervalTime);
                    }
                    // In debug builds a preference can force the answer to true; by default the
                    // computed result is kept.
                    if (FeedRuntime.GLOBAL_DEBUG) {
                        SharedPreferences mSP = PreferenceManager
                                .getDefaultSharedPreferences(FeedRuntime.getAppContext());
                        if (mSP.getBoolean(KEY_AUTO_REFRESH_LAND_LEAVE_DEBUG, KEY_AUTO_REFRESH_LAND_LEAVE_DEFAULT)) {
                            return result;
                        } else {
                            return true;
                        }
                    } else {
                        return result;
                    }
                }
            } else {
                //feed流超时时间
                long feedListTimeout;
                if (mFeedPolicyModel != null) {
                    feedListTimeout = mFeedPolicyModel.leftFeedListTimeout;
                } else {
                    feedListTimeout = FeedPolicy.getLeftFeedListTimeout(mTabId);
                }
                if (feedListTimeout == 0) {
                    return true;
                } else {
                    long intervalTimeFeedList = currentTimestamp - fadeTime;
                    boolean result = intervalTimeFeedList >= feedListTimeout;
                    if (canUploadUbc) {
                        FeedStatisticCenter.ubcAutoRefreshJudge(mTabId, false,
                                result, intervalTimeFeedList, feedListTimeout,
                                intervalTime, mRefreshIntervalTime);
                    }
                    if (FeedRuntime.GLOBAL_DEBUG) {
                        SharedPreferences mSP = PreferenceManager
                                .getDefaultSharedPreferences(FeedRuntime.getAppContext());
                        if (mSP.getBoolean(KEY_AUTO_REFRESH_LAND_LEAVE_DEBUG, KEY_AUTO_REFRESH_LAND_LEAVE_DEFAULT)) {
                            return result;
                        } else {
                            return true;
                        }
                    } else {
                        return result;
                    }
                }
            }
        }
        // Neither interval has passed since the last refresh.
        return false;
    }

    /**
     * 是否超过清除缓存的时间间隔
     *
     * @return 距上次刷新是否超过清除缓存间隔
     */
    public boolean clearAllCacheInterval() {
        // Example: interval 86400000 and last refresh 90000000 ms ago gives true; a last refresh
        // time of 0 gives true on the first run.
        long currentTime = System.currentTimeMillis();
        long lastTime = getLastRefreshTime();
        long intervalTime = currentTime - lastTime;
        return intervalTime > mClearCacheIntervalTime;
    }

    /**
     * Opens a connection ahead of an automatic refresh and then calls the listener. Skipped, with
     * the listener never called, if a pre-connect, a fetch or a history load is already running or
     * the listener is null.
     */
    public void autoRefreshByPreConnectAsync(final OnPreConnectListener listener) {
        if (mIsPreConnecting || mIsFetchingFeed || mIsLoadingHistoryFeed || listener == null) {
            return;
        }
        mIsPreConnecting = true;
        int type = AbTestManager.getInstance()
                .getSwitch(USE_CRONET_HTTP, USE_CRONET_DEFAULT_VALUE);
        if (DEBUG) {
            Log.d(TAG, "autoRefreshByPreConnectAsync useCronetHttp: " + type);
        }
        // A positive switch value selects the Cronet requester, the same rule
        // realFetchFeedsAsyncReal uses for the real request.
        if (type > 0) {
            FeedRequester.preCronetConnectMBD(new StringResponseCallback() {
                @Override
                public void onFail(Exception e) {
                    preConnectMBDOnFail(listener);
                }

                @Override
                public void onSuccess(String response, int statusCode) {
                    preConnectMBDOnSuccess(listener);
                }
            });
        } else {
            FeedRequester.preConnectMBD(new com.baidu.searchbox.http.callback.StringResponseCallback() {
                @Override
                public void onFail(Exception e) {
                    preConnectMBDOnFail(listener);
                }

                @Override
                public void onSuccess(String response, int statusCode) {
                    preConnectMBDOnSuccess(listener);
                }
            });
        }
    }

    //预连接请求成功
    public void preConnectMBDOnSuccess(OnPreConnectListener listener) {
        // Success and failure do the same: the flag lets calculateAutoRefreshType report a
        // pre-connected refresh, and the listener always gets its auto refresh.
        mIsPreConnecting = false;
        mHasPreConnected = true;
        listener.onAutoRefresh();
    }

    //预连接请求失败
    public void preConnectMBDOnFail(OnPreConnectListener listener) {
        mIsPreConnecting = false;
        mHasPreConnected = true;
        listener.onAutoRefresh();
    }

    public String getInsertBaseFeedId() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getFeedId();
        }
        return null;
    }

    /**
     * Entry point for a refresh. It enables image fading, ignores the call while the database is
     * being read, and on the very first call reads the remaining database rows before fetching.
     */
    public void fetchFeedsAsync(OnFetchListener listener, String source) {
        if (DEBUG) {
            Log.d(TAG, "fetchFeedsAsync");
        }
        FadeDrawable.setGlobalFadingEnable(true);
        if (mIsLoadingDB) {
            return;
        }
        // The flag is set before the load starts, so later calls go straight to the network path
        // even while this first load is running.
        if (!hasLoadedAllDbDataOnce) {
            hasLoadedAllDbDataOnce = true;
            loadAllRemainingFeedsAsync(listener, source);
        } else {
            fetchFeedsAsyncReal(listener, source);
        }
    }

    /**
     * Reads the tab's remaining database rows on a worker thread, drops expired items, appends
     * them to the history list on the UI thread, then either wakes a waiting prefetch or starts
     * the network fetch. mIsLoadingDB covers the whole run.
     */
    @DebugTrace
    private void loadAllRemainingFeedsAsync(final OnFetchListener listener, final String source) {
        mIsLoadingDB = true;
        if (DEBUG) {
            Log.d(TAG, "load remaining from db in ui thread");
        }
        FeedSpeedStats.getInstance().setLoadAllRemainingDataStartTime();
        TaskManager loadRemainingDataTask = new TaskManager(
                "loadAllRemainingFeedsAsync", true);
        loadRemainingDataTask.next(new Task(Task.RunningStatus.WORK_THREAD) {
            @Override
            public TaskOperation onExecute(TaskOperation taskOperation) {
                if (DEBUG) {
                    Log.d(TAG, "load remaining from db in background thread：start");
                }
                // Main tab only: the header manager adjusts for a cold boot before the rows are
                // read.
                if (isMainChannel()) {
                    FeedHeaderManager.getsInstance().adjustWhenColdBoost();
                }


                //从数据库中加载所有剩余数据
                ArrayList<FeedBaseModel> remainFeeds = loadAllRemainSimpleFeeds();
                if (DEBUG) {
                    Log.d(TAG, "load remaining from db in background thread：end, size = "
                            + (remainFeeds != null ? remainFeeds.size() : 0));
                }
                // The rows are handed to the UI-thread task through the task parameters.
                taskOperation.setTaskParams(new Object[]{remainFeeds});
                FeedSpeedStats.getInstance().setLoadAllRemainingDataEndTime();
                return taskOperation;
            }
        }).next(new Task(Task.RunningStatus.UI_THREAD) {
            @DebugTrace
            @Override
            public TaskOperation onExecute(TaskOperation taskOperation) {
                if (DEBUG) {
                    Log.d(TAG, "load remaining from db in back :");
                }
                FeedSpeedStats.getInstance().setLoadDbThreadSwitchUITime();
                Object[] objects = taskOperation.getTaskParams();
                if (objects != null && objects.length > 0) {
                    ArrayList<FeedBaseModel> remainFeeds = (ArrayList<FeedBaseModel>) objects[0];
                    int size = remainFeeds != null ? remainFeeds.size() : 0;
                    // An empty or null result still leads to the wake-up or fetch below.
                    if (size > 0) {
                        //去除过期数据
                        removeExpiredFeed(remainFeeds, false);
                        if (DEBUG) {
                            Log.d(TAG, "size after removeExpiredFeed:" + remainFeeds.size());
                        }
                        if (DEBUG) {
                            Log.d(TAG, "finally size add to mHistoryCachedFeeds:" + remainFeeds.size());
                        }
                        //临时缓存历史数据
                        mHistoryCachedFeeds.addAll(remainFeeds);
                    } else {
                        if (DEBUG) {
                            Log.w(TAG, "NONE Feeds need to load from DB");
                        }
                    }
                    // With a main-tab prefetch running, its response is already on the way, so
                    // this releases the thread blocked in sendSuccessResult or sendFailResult
                    // instead of sending a second request.
                    if (isMainChannel() && mIsPrefetchFeeds) {
                        synchronized (mPrefetchLock) {
                            mIsAllHistoryReady = true;
                            mPrefetchLock.notifyAll();
                        }
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "ready: fetch feeds from net!");
                        }
                        fetchFeedsAsyncReal(listener, source);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "load remaining from db in back :end");
                    }
                } else {
                    // With no parameters the waiters are still released so a prefetch never blocks
                    // forever on this load.
                    synchronized (mPrefetchLock) {
                        mIsAllHistoryReady = true;
                        mPrefetchLock.notifyAll();
                    }
                }
                // Cleared on every path, so fetchFeedsAsync accepts calls again afterwards.
                mIsLoadingDB = false;
                return null;
            }
        }).execute();
    }

    public void beginLoadingDBWhenColdBoot() {
        mIsLoadingDBWhenColdBoot = true;
    }

    public void endLoadingDBWhenColdBoot() {
        mIsLoadingDBWhenColdBoot = false;
    }

    public boolean isLoadingDBWhenColdBoot() {
        return mIsLoadingDBWhenColdBoot;
    }

    /**
     * Cold-start preload for the main tab. If the tab has refreshed before and shows nothing yet,
     * it starts a prefetch, reads the first database page on a worker thread, and on the UI thread
     * fills both lists and posts MainFeedPreLoadEvent.
     */
    @DebugTrace
    public static void loadMainHistoryWhenColdBoost() {
        if (DEBUG) {
            Log.d(TAG, "loadMainHistoryWhenColdBoost");
        }
        final FeedDataManager dataManager = TabDataManagerFactory.getDataManager(MAIN_FEED_TAB_ID);
        if (dataManager == null) {
            return;
        }
        // A stored refresh time of 0 means the tab never refreshed, so there is nothing to preload
        // and no prefetch is started.
        final boolean isFirstInstallApp = dataManager.getLastRefreshTime() == 0;
        final boolean isMainFeedEmpty =
                dataManager.getCachedFeeds() == null || dataManager.getCachedFeeds().size() == 0;
        if (DEBUG) {
            Log.d(TAG, "isFirstInstallApp: " + isFirstInstallApp
                    + ", isMainFeedEmpty: " + isMainFeedEmpty);
        }
        if (!isFirstInstallApp && isMainFeedEmpty) {
            //冷启动正在加载数据库
            dataManager.beginLoadingDBWhenColdBoot();
            //预取推荐Feed流数据
            prefetchFeedsWhenColdBoot();
            // The prefetch is already started above on its own thread, so network and database
            // work overlap.
            TaskManager loadRemainingDataTask = new TaskManager("loadMainHistoryWhenColdBoost", true);
            loadRemainingDataTask.next(new Task(Task.RunningStatus.WORK_THREAD) {
                @Override
                public TaskOperation onExecute(TaskOperation taskOperation) {
                    // 预热feed参数
                    warmUpRefreshData();

                    // The identity data used in the request is fetched here once on the worker
                    // thread; obtainPostParams calls the same getter again when building the
                    // request.
                    long startTime = System.currentTimeMillis();
                    if (DEBUG) {
                        Log.d(TAG, "loadMainHistoryWhenColdBoost：start");
                    }
                    // Reads from offset 0 and advances mLoadedCountFromDB, so the later
                    // remaining-rows read starts after these rows.
                    ArrayList<FeedBaseModel> historyFeeds = dataManager.loadAllHistoryFeedsInDB();
                    //去除过期数据
                    dataManager.removeExpiredFeed(historyFeeds, false);
                    IFeedSpeedStats.Impl.get().onPreloadFeedEndTime();
                    if (DEBUG) {
                        Log.d(TAG, "load history feed in background thread：end, cost time: "
                                + (System.currentTimeMillis() - startTime));
                        Log.d(TAG, "load history feeds size = "
                                + (historyFeeds != null ? historyFeeds.size() : 0));
                    }
                    taskOperation.setTaskParams(new Object[]{historyFeeds});
                    return taskOperation;
                }
            }).next(new Task(Task.RunningStatus.UI_THREAD) {
                @DebugTrace
                @Override
                public TaskOperation onExecute(TaskOperation taskOperation) {
                    if (DEBUG) {
                        Log.d(TAG, "loadMainHistoryWhenColdBoost\uFF1Aend");
                    }
                    Object[] objects = taskOperation.getTaskParams();
                    if (objects != null && objects.length > 0) {
                        ArrayList<FeedBaseModel> historyFeeds = (ArrayList<FeedBaseModel>) objects[0];
                        // Cleared on the UI thread whether or not any rows came back.
                        dataManager.endLoadingDBWhenColdBoot();
                        ArrayList<FeedBaseModel> cachedFeeds = dataManager.getCachedFeeds();
                        int historyFeedsSize = historyFeeds != null ? historyFeeds.size() : 0;
                        int cachedFeedsSize = cachedFeeds != null ? cachedFeeds.size() : 0;
                        // The rows are used only while the shown list is still empty; if something
                        // filled it meanwhile they are dropped. saveFeedToCache with false appends
                        // to both lists.
                        if (historyFeedsSize > 0 && cachedFeedsSize == 0) {
                            dataManager.saveFeedToCache(historyFeeds, false);
                            if (DEBUG) {
                                Log.d(TAG, "Load history feeds from db in back,"
                                        + " pointers of cache init");
                            }
                            //通知数据预加载
                            EventBusWrapper.post(new MainFeedPreLoadEvent(historyFeeds));
                            if (DEBUG) {
                                Log.d(TAG, "Load history feeds from db in back,"
                                        + " cached): MainFeedPreLoadEvent");
                            }
                        } else {
                            if (DEBUG) {
                                Log.d(TAG, "historyFeeds: " + historyFeeds + ", size: " + historyFeedsSize
                                        + "cachedFeeds: " + cachedFeeds + ", size: " + cachedFeedsSize);
                            }
                        }
                        // An empty or null result also posts the event, so listeners hear back in
                        // that case too; only non-empty rows that were not used post nothing.
                        boolean needNotify = !(historyFeeds != null && historyFeeds.size() > 0);
                        if (needNotify) {
                            //通知数据预加载
                            EventBusWrapper.post(new MainFeedPreLoadEvent(historyFeeds));
                        }
                        if (DEBUG) {
                            Log.d(TAG, "loadMainHistoryWhenColdBoost\uFF1Aend2");
                        }
                    }
                    return null;
                }
            }).execute();


        }
    }

    /**
     * Calls the access-point info getter once on the worker thread before the request parameters
     * are built, with only the elapsed time logged.
     */
    @DebugTrace
    private static void warmUpRefreshData() {
        // 预热apinfo
        long start1 = System.currentTimeMillis();
        BaiduIdentityManager.getInstance().getApInfo(true);
        if (DEBUG) {
            Log.d(TAG, "warmUpRefreshData: 1. apinfo: " + (System.currentTimeMillis() - start1));
        }
    }

    public static boolean isOptSwitchOpen() {
        return true;
    }

    /**
     * 预取Feed流数据优化
     */
    public static void prefetchFeedsWhenColdBoot() {
        // Starts a prefetch only if the main tab refreshed before, no disaster mode is in force,
        // needAutoRefresh says a refresh is due, and the tab is not inside its disaster refresh
        // interval.
        final FeedDataManager dataManager = TabDataManagerFactory.getDataManager(MAIN_FEED_TAB_ID);
        long lastRefresh = dataManager.getLastRefreshTime();
        if (lastRefresh != 0
                && !FeedDisasterManager.getsInstance().isDisasterInForce(dataManager.mTabId)
                && dataManager.needAutoRefresh(false, false)
                && !FeedDisasterManager.getsInstance().isInRefreshInterval(MAIN_FEED_TAB_ID)) {
            // Set before the thread starts, so a fetchFeedsAsyncReal call made meanwhile is
            // blocked and a finished database load knows to wake the prefetch.
            dataManager.mIsPrefetchFeeds = true;
            dataManager.mBeginPrefetchTime = System.currentTimeMillis();
            //单独开启线程
            AsyncTaskAssistant.execute(new Runnable() {
                @Override
                public void run() {
                    dataManager.prefetchFeeds();
                }
            }, "prefetchFeedsWhenColdBoot");
        }
    }

    /**
     * Example: started at 10000 ms and checked at 40001 ms gives a difference of 30001, above
     * 30000, so it has timed out.
     */
    private boolean isTimeOut() {
        //超过30s
        return System.currentTimeMillis() - mBeginPrefetchTime > DEFAULT_PREFETCH_TIMEOUT_DURATION;
    }

    /**
     * Runs on its own thread and sends the cold-boot refresh through the synchronous requester.
     * The response is parsed by the callback below, and the callback's result handlers post
     * PrefetchFeedEvent instead of calling a fetch listener. Any exception is reported and passed
     * on to sendFailResult.
     */
    private void prefetchFeeds() {
        try {
            mPrefetchCallback = new StatResponseCallback<FeedFlowModel>() {
                @Override
                public void onSuccess(FeedFlowModel feedFlowModel, int statusCode) {
                    // The success path matches getFeedFlowOnSuccess: flags are cleared before
                    // stamping, and the event is posted only after the new policy is stored.
                    setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_SUCCESS);
                    mSid = BaiduIdentityManager.getInstance().getSid();
                    postFeedRequestState(1, AUTO_REFRESH_COLD_PRECONNECT);
                    mIsFetchingFeed = false;
                    mIsPrefetchFeeds = false;
                    requestSuccess(AUTO_REFRESH_COLD_PRECONNECT);
                    // true makes this a new refresh, so the stored refresh id advances by one.
                    fillFeedModelData(feedFlowModel, true);
                    if (feedFlowModel != null && feedFlowModel.feedPolicyModel != null) {
                        mFeedPolicyModel = feedFlowModel.feedPolicyModel;
                        initInsertLimit(getRefreshCount(), mFeedPolicyModel);
                    }
                    // The main feed picks up the prefetched data from this event, with the
                    // cold-preconnect source code attached.
                    EventBusWrapper.post(new PrefetchFeedEvent(
                            feedFlowModel, statusCode,
                            AUTO_REFRESH_COLD_PRECONNECT));
                    FeedInterestConf.processInterestInFeedConf(feedFlowModel);
                    // Only the main tab advances the shared pull count, so the next request sends
                    // a higher pull_to_refresh_count.
                    savePullToRefreshCount();
                }

                @Override
                public void onFail(Exception e) {
                    // On failure the event carries a null model and -1 so the receiver can fall
                    // back to a normal refresh.
                    setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_FAIL);
                    mIsFetchingFeed = false;
                    mIsPrefetchFeeds = false;
                    FeedException e1 = new FeedException();
                    e1.type = 8;
                    e1.description = e.getMessage();
                    ReliabilityStats.getStatsImpl(mTabId)
                            .onException(e1).setFrom("feedflow")
                            .submitLastException("333");
                    postFeedRequestState(2, AUTO_REFRESH_COLD_PRECONNECT);

                    EventBusWrapper.post(new PrefetchFeedEvent(
                            null, -1,
                            AUTO_REFRESH_COLD_PRECONNECT));
                }

                @Override
                public FeedFlowModel parseResponse(okhttp3.Response response, int statusCode,
                                                   com.baidu.searchbox.http.statistics.NetworkStatRecord netRecord)
                        throws Exception {
                    // A failed HTTP response is reported with its URL, status and headers, and
                    // null is returned as the model.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            JSONObject errJson = new JSONObject();
                            if (response.request() != null) {
                                errJson.put("url", response.request().url());
                            }
                            errJson.put("statusCode", statusCode);
                            errJson.put("headers", response.headers().toString());
                            FeedException e1 = new FeedException();
                            e1.type = 2;
                            e1.description = "network_error";
                            e1.message = errJson.toString();
                            ReliabilityStats.getStatsImpl(mTabId)
                                    .onException(e1).setFrom("feedflow")
                                    .submitLastException("333");
                        }
                        return null;
                    }
                    // An empty body becomes an empty string; new String(byte[]) decodes with the
                    // platform default charset.
                    byte[] body = new byte[0];
                    if (response.body() != null) {
                        okhttp3.ResponseBody respBody = response.body();
                        if (respBody != null) {
                            body = respBody.bytes();
                        }
                    }
                    String result = new String(body);
                    // The parser is tied to the main tab, since only the main tab prefetches.
                    FeedFlowModelParser parser = new FeedFlowModelParser();
                    parser.channelId = MAIN_FEED_TAB_ID;
                    return parser.parseResponse(result);
                }
            };
            boolean canAdAutoPlay = FeedAdUtil.canAdAutoPlay();
            long lastRefreshTime = getLastRefreshTime();
            Map<String, String> getParams = obtainGetParams(lastRefreshTime);
            Map<String, String> postParams = obtainPostParams(
                    AUTO_REFRESH_COLD_PRECONNECT, lastRefreshTime, canAdAutoPlay);
            // The normal refresh timeouts are used here, not the auto-refresh ones that
            // realFetchFeedsAsyncReal uses for the same source code; a stored policy wins over
            // FeedPolicy.
            int connectTimeout;
            int readTimeout;
            if (mFeedPolicyModel != null) {
                connectTimeout = mFeedPolicyModel.refreshCTimeout;
                readTimeout = mFeedPolicyModel.refreshRTimeout;
            } else {
                connectTimeout = FeedPolicy.getRefreshCTimeout();
                readTimeout = FeedPolicy.getRefreshRTimeout();
            }
            if (DEBUG) {
                Log.d(TAG, "1 Request Net work Start: " + System.currentTimeMillis());
            }
            PerformanceStats.getStatsImpl(MAIN_FEED_TAB_ID).begin();
            if (FeedDisasterManager.getsInstance().canImagePre(MAIN_FEED_TAB_ID)) {
                FeedRequester.preConnectImageDomain();
            }
            // Blocks this thread until the response is handled; the manager itself is passed along
            // with the callback.
            FeedRequester.getFeedFlowWithStatSync(
                    getParams,
                    postParams, connectTimeout,
                    readTimeout,
                    this, mPrefetchCallback);
        } catch (Exception e) {
            // Report first, then deliver failure through sendFailResult, which waits for the
            // database load before calling onFail on the UI thread.
            FeedException e1 = new FeedException();
            e1.type = 20;
            e1.description = "prefetch_fail";
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            e1.message = stringWriter.toString();
            ReliabilityStats.getStatsImpl(mTabId)
                    .onException(e1).setFrom("feedflow")
                    .submitLastException("333");
            sendFailResult(mPrefetchCallback, e);
        }
    }

    /**
     * Copies the anchor item's refresh id, index, count and session count onto inserted items, so
     * they report as part of the same refresh. Nothing happens if either argument is null.
     */
    private void fillFeedModelData(FeedBaseModel firstFeed, List<FeedBaseModel> additionFeed) {
        if (firstFeed == null || additionFeed == null) {
            return;
        }
        int size = additionFeed.size();
        String refreshId = firstFeed.runtimeStatus.refreshId;
        String refreshIndex = firstFeed.runtimeStatus.refreshIndex;
        String refreshCount = firstFeed.runtimeStatus.refreshCount;
        String sesstionRefreshCount = firstFeed.runtimeStatus.sesstionRefreshCount;

        for (int i = 0; i < size; i++) {
            additionFeed.get(i).runtimeStatus.refreshId = refreshId;
            additionFeed.get(i).runtimeStatus.refreshIndex = refreshIndex;
            additionFeed.get(i).runtimeStatus.refreshCount = refreshCount;
            additionFeed.get(i).runtimeStatus.sesstionRefreshCount = sesstionRefreshCount;
        }
    }

    /**
     * Stamps a response's items with channel, refresh id, a running refresh index, refresh count,
     * session count and sid, then persists the index. Example: stored id 7 and index 40, new
     * refresh, three items: the id becomes 8 and is saved, the items get indexes 41, 42 and 43,
     * and 43 is stored. With isNewRefresh false the items keep id 7.
     */
    private void fillFeedModelData(FeedFlowModel feedFlowModel, boolean isNewRefresh) {
        if (feedFlowModel == null || feedFlowModel.feedBaseModelList == null
                || feedFlowModel.feedBaseModelList.size() <= 0) {
            return;
        }
        mRefreshId = getRefreshId();
        mRefreshIndex = getRefreshIndex();
        if (isNewRefresh) {
            saveRefreshId();
        }
        mRefreshCount = getRefreshCount();
        // The disaster switch is checked for the main tab even when stamping another tab.
        boolean canUploadShow = FeedDisasterManager.getsInstance().canUploadShow(MAIN_FEED_TAB_ID);
        for (FeedBaseModel model : feedFlowModel.feedBaseModelList) {
            FeedRuntimeStatus runtimeStatus = model.runtimeStatus;
            runtimeStatus.channelId = mTabId;
            runtimeStatus.refreshId = String.valueOf(mRefreshId);
            // Pre-incremented, so the first item gets the stored index plus one and the stored
            // value ends at the last index used.
            mRefreshIndex++;
            runtimeStatus.refreshIndex = String.valueOf(mRefreshIndex);
            runtimeStatus.refreshCount = String.valueOf(mRefreshCount);
            runtimeStatus.sesstionRefreshCount = String.valueOf(FeedSessionManager.getInstance()
                    .getLastSesstionRefreshCountByTabId(mTabId));
            runtimeStatus.templateSid = mSid;
            // When show reports are turned off, items are marked as already recorded.
            if (!canUploadShow) {
                runtimeStatus.hasRecorded = true;
            }
        }
        saveRefreshIndex();
    }

    /**
     * Removes from a new batch, or from the existing lists, items that appear in both, checking
     * history first and then the shown list.
     */
    @DebugTrace
    public void removeDuplicateInNewFeeds(ArrayList<FeedBaseModel> newFlowList) {
        mFeedDataDuplicateProcessor.processDuplicateBoth(
                newFlowList, mHistoryCachedFeeds,
                "feed");
        // The size before de-duplication tells whether the processor removed anything from the
        // shown list.
        int cachedSize = mCachedFeeds.size();
        mFeedDataDuplicateProcessor.processDuplicateBoth(
                newFlowList, mCachedFeeds,
                "feed");
        // mCachedFeeds is the list the page's adapter shows: old copies taken out of it are told to the page.
        if (mCachedFeeds.size() != cachedSize) {
            notifyDataChanged();
        }
    }


    public FeedPolicyModel getFeedPolicyModel() {
        return mFeedPolicyModel;
    }


    /**
     * Starts a network refresh unless one is running, the listener is null or a prefetch is
     * underway. A blocked call is always reported; if a prefetch has run past 30 s it is abandoned
     * and the listener gets a failure, otherwise the listener is not called.
     */
    @DebugTrace
    private void fetchFeedsAsyncReal(OnFetchListener listener, String source) {
        if (mIsFetchingFeed || listener == null || mIsPrefetchFeeds) {
            if (DEBUG) {
                Log.d(TAG, "fetchFeedsAsyncReal: block by "
                        + mIsFetchingFeed + "," + (listener == null)
                        + "," + mIsPrefetchFeeds);
            }

            //正在预取流，超时的处理
            if (mIsPrefetchFeeds && isTimeOut()) {
                //停止预取
                mIsPrefetchFeeds = false;
                //停止加载
                mIsFetchingFeed = false;
                // Marks the abandoned prefetch so a late success is dropped by sendSuccessResult
                // rather than shown.
                mIsNeedCancel = true;
                if (listener != null) {
                    listener.onFetchFeeds(null, -1, source);
                }
                FeedException e = new FeedException();
                e.type = 21;
                e.description = "refreshing_time_out";
                e.message = "duration :" + (System.currentTimeMillis() - mBeginPrefetchTime);
                ReliabilityStats.getStatsImpl(mTabId)
                        .onException(e).setFrom("feedflow")
                        .submitLastException("333");
            }
            // Reported for every blocked call, including the time-out case just above.
            FeedException e = new FeedException();
            e.type = 14;
            e.description = "刷新无响应";
            ReliabilityStats.getStatsImpl(mTabId)
                    .onException(e).setFrom("feedflow")
                    .submitLastException("333");
            return;
        }

        realFetchFeedsAsyncReal(listener, source);
    }

    /**
     * Does the actual request: handles the disaster interval, chooses timeouts by source, records
     * performance events, builds the parameters and sends through Cronet or OkHttp, with both
     * paths ending in getFeedFlowOnSuccess or getFeedFlowOnFail.
     */
    private void realFetchFeedsAsyncReal(OnFetchListener listener, String source) {
        //处于灾备刷新间隔内，直接返回空数据
        if (FeedDisasterManager.getsInstance().isInRefreshInterval(mTabId)) {
            // Inside the disaster interval the listener gets an empty, non-null list with
            // REFRESH_INTERVAL_STATUS, and no request is sent.
            mIsFetchingFeed = false;
            mIsPrefetchFeeds = false;
            FeedFlowModel tempFeedFlowModel = new FeedFlowModel();
            tempFeedFlowModel.feedBaseModelList = new ArrayList<>();
            listener.onFetchFeeds(tempFeedFlowModel, REFRESH_INTERVAL_STATUS, source);
            return;
        }
        if (FeedDisasterManager.getsInstance().canImagePre(MAIN_FEED_TAB_ID)) {
            FeedRequester.preConnectImageDomain();
        }
        // Only these three source codes record the split statistic.
        if ("5".equals(source) ||
                "8".equals(source) ||
                "10".equals(source)) {
            FeedStatisticCenter.ubcFeedSplit();
        }
        // The main tab gives the ad true-view controller the current policy and shown list before
        // they are replaced.
        if (isMainChannel()) {
            IFeedAdTrueViewController.Impl.get().onFeedRefresh(
                    mFeedPolicyModel,
                    mCachedFeeds);
        }
        //刷新之前获取sid
        mSid = BaiduIdentityManager.getInstance().getSid();
        int connectTimeout;
        int readTimeout;
        boolean canAdAutoPlay = FeedAdUtil.canAdAutoPlay();

        //设置请求超时时间
        if (AUTO_REFRESH_COLD_PRECONNECT.equals(source)) {
            // A refresh whose source is the cold-preconnect code uses the auto-refresh timeouts;
            // every other source uses the normal ones. The received policy wins over stored
            // values.
            if (mFeedPolicyModel != null) {
                connectTimeout = mFeedPolicyModel.autoRefreshCTimeout;
            } else {
                connectTimeout = FeedPolicy.getAutoRefreshCTimeout();
            }
            if (mFeedPolicyModel != null) {
                readTimeout = mFeedPolicyModel.autoRefreshRTimeout;
            } else {
                readTimeout = FeedPolicy.getAutoRefreshRTimeout();
            }
        } else {
            if (mFeedPolicyModel != null) {
                connectTimeout = mFeedPolicyModel.refreshCTimeout;
            } else {
                connectTimeout = FeedPolicy.getRefreshCTimeout();
            }
            if (mFeedPolicyModel != null) {
                readTimeout = mFeedPolicyModel.refreshRTimeout;
            } else {
                readTimeout = FeedPolicy.getRefreshRTimeout();
            }
        }


        long time = System.currentTimeMillis();

        PerformanceStats.Impl impl = PerformanceStats.getStatsImpl(mTabId);
        impl.begin().addEvent("P0")
                .setFrameSrc("feed")
                .addStatInfo("refreshSrc", source)
                .addStatInfo("net", NetWorkUtils.getNetworkClass());
        // calculateAutoRefreshType clears mHasPreConnected, so it is called only for this source
        // and exactly once per request.
        if (AUTO_REFRESH_COLD_PRECONNECT.equals(source)) {
            String autoRefreshType = calculateAutoRefreshType();
            impl.addStatInfo("auto_refresh_type", autoRefreshType);
            // The speed-stats start time is recorded only for a main-tab cold boot that also
            // pre-connected.
            if (TextUtils.equals(mTabId, MAIN_FEED_TAB_ID)
                    && AUTO_REFRESH_COLD_PRECONNECT.equals(autoRefreshType)) {
                FeedSpeedStats.getInstance().setFetchAsyncDataStartTime(time);
            }
            if (DEBUG) {
                Log.d(TAG, "auto refresh type: " + autoRefreshType
                        + " (0:cold, 1:warm, 2:cold prejudge, 3:warm prejudge,4:cold preconnect,5:warm preconnect)");
            }
        }

        if (DEBUG) {
            Log.d(TAG, "P0: Begin refresh: " + time);
        }
        // Set before the parameters are built; every later path clears it in the success or
        // failure handler.
        mIsFetchingFeed = true;
        // The refresh time is read once so the GET mode and the POST last_update_time agree.
        long lastRefreshTime = getLastRefreshTime();
        Map<String, String> getParams = obtainGetParams(lastRefreshTime);
        Map<String, String> postParams = obtainPostParams(source, lastRefreshTime, canAdAutoPlay);
        impl.addEvent("P1");
        FeedSpeedStats.getInstance().setFeedPostDataReadyTime();
        if (DEBUG) {
            Log.d(TAG, "P1: Build GET/POST Param: " + (System.currentTimeMillis() - time));
        }
        // State 0 means started; 1 and 2 are sent on success and failure.
        postFeedRequestState(0, source);
        // A positive switch value selects Cronet; both callbacks route to the same handlers, so
        // the rest of the flow does not depend on the engine.
        int type = AbTestManager.getInstance().getSwitch(USE_CRONET_HTTP, USE_CRONET_DEFAULT_VALUE);
        if (DEBUG) {
            Log.d(TAG, "fetchFeedsAsyncReal useCronetHttp: " + type);
        }
        if (type > 0) {
            // Taken when the request is sent, so the parser can measure the time until its
            // callback is reached.
            final long cronetTimeStamp = System.currentTimeMillis();
            FeedRequester.getCronetHttpFeedFlowWithStat(
                    getParams,
                    postParams, connectTimeout,
                    readTimeout,
                    new NetworkStatResponseCallback<FeedFlowModel>() {

                        @Override
                        public FeedFlowModel parseResponse(Response response, int statusCode,
                                                           NetworkStatRecord netRecord) throws Exception {
                            return parseCronetHttpFeedFlowResponse(response, statusCode, netRecord, cronetTimeStamp);
                        }

                        @Override
                        public void onSuccess(FeedFlowModel feedFlowModel, int statusCode) {
                            getFeedFlowOnSuccess(feedFlowModel, statusCode, listener, source);
                        }

                        @Override
                        public void onFail(Exception e) {
                            getFeedFlowOnFail(e, listener, source);
                        }
                    }
            );
        } else {
            final long timeStamp = System.currentTimeMillis();

            FeedRequester.getFeedFlowWithStat(
                    getParams,
                    postParams, connectTimeout,
                    readTimeout,
                    new StatResponseCallback<FeedFlowModel>() {
                        @Override
                        public void onFail(Exception e) {
                            getFeedFlowOnFail(e, listener, source);
                        }

                        @Override
                        public void onSuccess(FeedFlowModel feedFlowModel, int statusCode) {
                            getFeedFlowOnSuccess(feedFlowModel, statusCode, listener, source);
                        }

                        @Override
                        public FeedFlowModel parseResponse(okhttp3.Response response, int statusCode,
                                                           com.baidu.searchbox.http.statistics.NetworkStatRecord netRecord) throws Exception {
                            return parseOkhttpFeedFlowResponse(response, statusCode, netRecord, timeStamp);
                        }
                    });
        }
    }

    /**
     * Posts OnFeedColdAutoRefreshEvent only for the main tab, only for the cold-preconnect source
     * and only during a cold boot.
     */
    private void postFeedRequestState(int state, String refreshSource) {
        if (isMainChannel()) {
            if (AUTO_REFRESH_COLD_PRECONNECT.equals(refreshSource) &&
                    mFeedFlowShowCount == 1) {
                EventBusWrapper.post(new OnFeedColdAutoRefreshEvent(state));
            }
        }
    }


    /**
     * Maps boot type and pre-connect to a report code: cold with pre-connect gives "4", warm with
     * pre-connect "5", otherwise "0" or "1". The pre-connect flag is then cleared so it counts for
     * one refresh only.
     */
    private String calculateAutoRefreshType() {
        String result;
        if (mFeedFlowShowCount == 1) { // cold boot
            result = AUTO_REFRESH_COLD;
            if (mHasPreConnected) {
                result = AUTO_REFRESH_COLD_PRECONNECT;
            }
        } else { // warm boot
            result = AUTO_REFRESH_WARM;
            if (mHasPreConnected) {
                result = AUTO_REFRESH_WARM_PRECONNECT;
            }
        }
        mHasPreConnected = false;
        return result;
    }


    /**
     * Tells the duplicate processor a request with this source succeeded.
     */
    @DebugTrace
    private void requestSuccess(String source) {
        mFeedDataDuplicateProcessor.requestSuccess(source);
    }

    public boolean isColdBoot() {
        return mFeedFlowShowCount == 1;
    }

    public void saveRefreshCount() {
        RefreshCountUtils.saveRefreshCount(mTabId);
    }

    private int getRefreshCount() {
        return RefreshCountUtils.getRefreshCount(mTabId);
    }

    /**
     * Reads the static shared count, so every tab sends the main tab's value.
     */
    private int getPullToRefreshCount() {
        return mPullToRefreshCount;
    }

    /**
     * Only the main tab increments the shared count.
     */
    private void savePullToRefreshCount() {
        if (TextUtils.equals(mTabId, MAIN_FEED_TAB_ID)) {
            mPullToRefreshCount++;
        }
    }

    private void resetPerformanceStatsIfNeed(boolean needReset) {
        if (needReset) {
            PerformanceStats.getStatsImpl(mTabId).reset(true);
        }
    }

    /**
     * Success path for normal refreshes: records the thread-switch time, marks boot success,
     * clears the fetching flag, stamps items as a new refresh, stores the new policy and insert
     * limit, then notifies the listener, processes interest settings and advances the pull count.
     */
    private void getFeedFlowOnSuccess(FeedFlowModel feedFlowModel, int statusCode,
                                      FeedDataManager.OnFetchListener listener, String source) {
        // The state is marked as success before the model is read.
        setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_SUCCESS);
        //统计信息
        long time = System.currentTimeMillis() - feedFlowModel.parseEndTimeStamp;
        // The stamp is set by the parser, so this measures the time from the end of parsing to
        // this handler.
        PerformanceStats.Impl stats = PerformanceStats.getStatsImpl(mTabId);
        stats.addExtPerformanceStatInfo("P25", time);
        if (DEBUG) {
            Log.d(TAG, "2.5 Switch to MainThread(T2): " + time);
        }
        // 冷启动自动刷新触发信令
        postFeedRequestState(1, source);
        // Cleared before the listener runs, so the listener may start another fetch.
        mIsFetchingFeed = false;
        requestSuccess(source);
        // Stamping happens before the listener sees the data, so the shown items already carry
        // refresh id and index.
        fillFeedModelData(feedFlowModel, true);

        // The insert limit is keyed by the refresh count in effect when this response arrived.
        if (feedFlowModel != null && feedFlowModel.feedPolicyModel != null) {
            mFeedPolicyModel = feedFlowModel.feedPolicyModel;
            initInsertLimit(getRefreshCount(), mFeedPolicyModel);
        }

        // Called after the policy is stored, so the listener reads the new policy through
        // getFeedPolicyModel.
        listener.onFetchFeeds(feedFlowModel, statusCode, source);
        FeedInterestConf.processInterestInFeedConf(feedFlowModel);
        savePullToRefreshCount();
        stats.addEvent("P3");
        FeedSpeedStats.getInstance().setFeedUiNotifyTime();
        if (DEBUG) {
            Log.d(TAG, "P3: Data Process & Notify UI End: " + System.currentTimeMillis());
        }
    }

    /**
     * Failure path: marks boot failure unless already successful, reports the exception, posts the
     * failed state, clears the fetching flag and performance stats, and gives the listener null
     * with -1.
     */
    public void getFeedFlowOnFail(Exception e, FeedDataManager.OnFetchListener listener, String source) {
        setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_FAIL);
        FeedException e1 = new FeedException();
        e1.type = 8;
        e1.description = e.getMessage();
        ReliabilityStats.getStatsImpl(mTabId)
                .onException(e1).setFrom("feedflow")
                .submitLastException("333");
        postFeedRequestState(2, source);
        mIsFetchingFeed = false;
        PerformanceStats.getStatsImpl(mTabId).reset(true);
        listener.onFetchFeeds(null, -1, source);
        if (DEBUG) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an OkHttp response into a model while recording timings from the network record.
     * Example: start 0, connect 120, finish 500, server cost 200 gives connect 120, total 500 and
     * transfer 500 - 120 - 200 = 180; the thread switch is the time since sending minus total. A
     * failed response is reported and gives null.
     */
    public FeedFlowModel parseOkhttpFeedFlowResponse(okhttp3.Response response, int statusCode,
                                                     com.baidu.searchbox.http.statistics.NetworkStatRecord netRecord,
                                                     long timeStamp) throws Exception {
        if (DEBUG) {
            Log.d(TAG, "P2: Receive Net start: " + System.currentTimeMillis());
        }
        PerformanceStats.Impl stats = PerformanceStats.getStatsImpl(mTabId);
        JSONObject extJson = null;
        // Boot state is decided here from the HTTP outcome, before the success or failure handler
        // runs.
        if (response.isSuccessful()) {
            setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_SUCCESS);
            if (netRecord != null) {
                extJson = netRecord.toUBCJson();

                String serverCost = response.header("X-SERVER-COST");
                if (!TextUtils.isEmpty(serverCost)) {
                    extJson.put("X-SERVER-COST", serverCost);
                }

                long dns = netRecord.dnsEndTs - netRecord.dnsStartTs;
                long connect = netRecord.connTs - netRecord.startTs;
                long total = netRecord.finishTs - netRecord.startTs;
                long x = 0L;
                // A missing or non-numeric server-cost header throws NumberFormatException,
                // leaving the server cost at 0.
                try {
                    x = Long.valueOf(serverCost);
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                // Network transfer time as the total minus connect time minus the time the server
                // says it spent.
                long response1 = total - connect - x;
                long receive = System.currentTimeMillis() - timeStamp;
                // Time from sending the request to reaching this parser that the network record
                // does not account for.
                long thread = receive - total;
                stats.addExtPerformanceStatInfo("P11", dns);
                stats.addExtPerformanceStatInfo("P12", connect);
                stats.addExtPerformanceStatInfo("P13", x);
                stats.addExtPerformanceStatInfo("P14", response1);
                stats.addExtPerformanceStatInfo("P15", total);
                stats.addExtPerformanceStatInfo("P16", receive);
                stats.addExtPerformanceStatInfo("P17", thread);
                stats.addStatInfo("isConnReused", netRecord.isConnReused ? "1" : "0");
                stats.addStatInfo("netEngine", String.valueOf(netRecord.netEngine));
                if (DEBUG) {
                    Log.d(TAG, "1.1 DNS: " + dns);
                    Log.d(TAG, "1.2 Connect(dns+ssl+...): " + connect);
                    Log.d(TAG, "1.3 X-SERVER-COST: " + x);
                    Log.d(TAG, "1.4 Response Net Tran Consume: " + response1);
                    Log.d(TAG, "1.5 Total Net Consume(1+2+3): " + total);
                    Log.d(TAG, "All Record: " + netRecord.toString());
                    Log.d(TAG, "1.6 Receive okHttp callback: " + receive);
                    Log.d(TAG, "1.7 Thread Switch(T1): " + thread);
                }
            }
            // Measures only the time to read the body bytes.
            long tmp = System.currentTimeMillis();
            byte[] body = new byte[0];
            if (response.body() != null) {
                okhttp3.ResponseBody respBody = response.body();
                if (respBody != null) {
                    body = respBody.bytes();
                }
            }
            tmp = System.currentTimeMillis() - tmp;
            stats.addExtPerformanceStatInfo("P18",
                    tmp);
            if (DEBUG) {
                Log.d(TAG, "1.8 Read Network Bytes: " + tmp);
            }
            stats.addEvent("P2", extJson != null ? extJson.toString() : null);
            FeedSpeedStats.getInstance().setFeedResponseEndTime();
            if (DEBUG) {
                Log.d(TAG, "P2: Receive Net work completed: " + System.currentTimeMillis());
            }
            long start4 = System.currentTimeMillis();
            // Decoded with the platform default charset.
            String result = new String(body);
            long time = System.currentTimeMillis() - start4;
            stats.addExtPerformanceStatInfo("P21", time);
            if (DEBUG) {
                Log.d(TAG, "2.1 Bytes to String: " + time);
            }
            long parseStartTime = System.currentTimeMillis();
            FeedFlowModelParser parser = new FeedFlowModelParser();
            // The parser is tied to this tab.
            parser.channelId = mTabId;
            FeedFlowModel result1 = parser.parseResponse(result);
            time = System.currentTimeMillis() - parseStartTime;
            stats.addExtPerformanceStatInfo("P24", time);
            if (DEBUG) {
                Log.d(TAG, "2.4 String to Model Total: " + time);
            }
            return result1;
        } else {
            // A failed response clears the performance stats and reports the URL, status and
            // headers.
            setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_FAIL);
            stats.reset(true);

            JSONObject errJson = new JSONObject();
            if (response.request() != null) {
                errJson.put("url", response.request().url());
            }
            errJson.put("statusCode", statusCode);
            errJson.put("headers", response.headers().toString());
            FeedException e1 = new FeedException();
            e1.type = 2;
            e1.description = "network_error";
            e1.message = errJson.toString();
            ReliabilityStats.getStatsImpl(mTabId).onException(e1)
                    .setFrom("feedflow")
                    .submitLastException("333");
        }
        return null;
    }

    /**
     * Same flow as the OkHttp parser, except that DNS time comes from the record's own getter.
     */
    private FeedFlowModel parseCronetHttpFeedFlowResponse(Response response, int statusCode,
                                                          NetworkStatRecord netRecord, long timeStamp) throws Exception {
        if (DEBUG) {
            Log.d(TAG, "P2: Receive Net start: " + System.currentTimeMillis());
        }
        PerformanceStats.Impl stats = PerformanceStats.getStatsImpl(mTabId);
        JSONObject extJson = null;
        if (response.isSuccessful()) {
            setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_SUCCESS);
            if (netRecord != null) {
                extJson = netRecord.toUBCJson();
                String serverCost = response.header("X-SERVER-COST");
                if (!TextUtils.isEmpty(serverCost)) {
                    extJson.put("X-SERVER-COST", serverCost);
                }
                long dns = netRecord.getDnsTime();
                long connect = netRecord.connTs - netRecord.startTs;
                long total = netRecord.finishTs - netRecord.startTs;
                long x = 0L;
                try {
                    x = Long.valueOf(serverCost);
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                long response1 = total - connect - x;
                long receive = System.currentTimeMillis() - timeStamp;
                long thread = receive - total;
                stats.addExtPerformanceStatInfo("P11", dns);
                stats.addExtPerformanceStatInfo("P12", connect);
                stats.addExtPerformanceStatInfo("P13", x);
                stats.addExtPerformanceStatInfo("P14", response1);
                stats.addExtPerformanceStatInfo("P15", total);
                stats.addExtPerformanceStatInfo("P16", receive);
                stats.addExtPerformanceStatInfo("P17", thread);
                stats.addStatInfo("isConnReused", netRecord.isConnReused ? "1" : "0");
                stats.addStatInfo("netEngine", String.valueOf(netRecord.netEngine));
                if (DEBUG) {
                    Log.d(TAG, "isConnReused: " + netRecord.isConnReused);
                    Log.d(TAG, "netEngine: " + netRecord.netEngine);

                    Log.d(TAG, "1.1 DNS: " + dns);
                    Log.d(TAG, "1.2 Connect(dns+ssl+...): " + connect);
                    Log.d(TAG, "1.3 X-SERVER-COST: " + x);
                    Log.d(TAG, "1.4 Response Net Tran Consume: " + response1);
                    Log.d(TAG, "1.5 Total Net Consume(1+2+3): " + total);
                    Log.d(TAG, "All Record: " + netRecord.toString());
                    Log.d(TAG, "1.6 Receive cronet callback: " + receive);
                    Log.d(TAG, "1.7 Thread Switch(T1): " + thread);
                }
            }
            long tmp = System.currentTimeMillis();
            byte[] body = new byte[0];
            if (response.body() != null) {
                ResponseBody respBody = response.body();
                if (respBody != null) {
                    body = respBody.bytes();
                }
            }
            tmp = System.currentTimeMillis() - tmp;
            stats.addExtPerformanceStatInfo("P18",
                    tmp);
            if (DEBUG) {
                Log.d(TAG, "1.8 Read Network Bytes: " + tmp);
            }
            stats.addEvent("P2", extJson != null ? extJson.toString() : null);
            FeedSpeedStats.getInstance().setFeedResponseEndTime();
            if (DEBUG) {
                Log.d(TAG, "P2: Receive Net work completed: " + System.currentTimeMillis());
            }
            long start4 = System.currentTimeMillis();
            String result = new String(body);
            long time = System.currentTimeMillis() - start4;
            stats.addExtPerformanceStatInfo("P21", time);
            if (DEBUG) {
                Log.d(TAG, "2.1 Bytes to String: " + time);
            }
            time = System.currentTimeMillis();
            FeedFlowModelParser parser = new FeedFlowModelParser();
            parser.channelId = mTabId;
            FeedFlowModel result1 = parser.parseResponse(result);
            time = System.currentTimeMillis() - time;
            stats.addExtPerformanceStatInfo("P24", time);
            if (DEBUG) {
                Log.d(TAG, "2.4 String to Model Total: " + time);
            }
            return result1;
        } else {
            setRefreshStateAfterBoot(REFRESH_AFTER_BOOT_STATE_FAIL);
            stats.reset(true);

            JSONObject errJson = new JSONObject();
            if (response.request() != null) {
                errJson.put("url", response.request().url());
            }
            errJson.put("statusCode", statusCode);
            errJson.put("headers", response.headers().toString());
            FeedException e1 = new FeedException();
            e1.type = 2;
            e1.description = "network_error";
            e1.message = errJson.toString();
            ReliabilityStats.getStatsImpl(mTabId).onException(e1)
                    .setFrom("feedflow")
                    .submitLastException("333");
        }

        return null;
    }

    /**
     * Delivers a prefetch success on the UI thread once the first database load is done. The
     * calling thread blocks until mIsAllHistoryReady, so it must not be the UI thread while that
     * load is pending, since the load finishes there.
     */
    public void sendSuccessResult(final StatResponseCallback<FeedFlowModel> callback,
                                  final FeedFlowModel feedFlowModel, final int status) {
        synchronized (mPrefetchLock) {
            // Looping guards against spurious wake-ups; an interruption is only printed and
            // waiting continues.
            while (!mIsAllHistoryReady) {
                try {
                    mPrefetchLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A prefetch abandoned by timeout, or a null callback, drops the result and just
                // clears the prefetch flag.
                if (callback != null && !mIsNeedCancel) {
                    callback.onSuccess(feedFlowModel, status);
                } else {
                    mIsPrefetchFeeds = false;
                }
            }
        });
    }

    /**
     * Failure counterpart of sendSuccessResult: same wait, but it does not check mIsNeedCancel.
     */
    public void sendFailResult(final StatResponseCallback<FeedFlowModel> callback,
                               final Exception e) {
        synchronized (mPrefetchLock) {
            while (!mIsAllHistoryReady) {
                try {
                    mPrefetchLock.wait();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(e);
                } else {
                    mIsPrefetchFeeds = false;
                }
            }
        });
    }


    /**
     * Builds the URL query. refresh is "0" when the last refresh is older than the clear-cache
     * interval, else "1". Example: interval 86400000 ms and last refresh 3600000 ms ago gives "1";
     * a never-set time of 0 gives "0".
     */
    private Map<String, String> obtainGetParams(long lastRefreshTime) {
        String mode = (System.currentTimeMillis() - lastRefreshTime > mClearCacheIntervalTime)
                ? "0" : "1";
        Map<String, String> getParams = new HashMap<>();
        getParams.put("refresh", mode);
        if (WebpUtils.isNAUseWebp()) {
            getParams.put("imgtype", "webp");
        }
        getParams.put("android_id", BaiduIdentityManager.getInstance().getEnAndroidId());
        return getParams;
    }

    /**
     * Builds the body parameters: an info object with access-point data, a data object with
     * refresh, session, ad and policy fields, optional duplicate upload ids, and a from marker.
     * The restful protocol sends each as its own field; otherwise everything goes as one JSON
     * string under data.
     */
    private Map<String, String> obtainPostParams(String source,
                                                 long lastRefreshTime, boolean canAdAutoPlay) {
        Map<String, String> getParams = new HashMap<>();
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            long start = System.currentTimeMillis();
            // Its timing is recorded as P01 and the rest of the building as P02.
            info.put("apinfo", BaiduIdentityManager.getInstance().getApInfo(true));
            long time = System.currentTimeMillis() - start;
            PerformanceStats.getStatsImpl(mTabId).addExtPerformanceStatInfo(
                    "P01", time);
            if (DEBUG) {
                Log.d(TAG, "P01 apinfo: " + time);
            }
            start = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            data.put("last_update_time", lastRefreshTime);

            // The source code passed by the caller is sent as-is.
            data.put("refresh_state", source);
            // 临时策略时间戳
            data.put("last_filter_time", FeedPolicy.getFeedFilterTimeStamp());
            //缓存版本
            data.put("cache_v", FeedPolicy.getClearCacheFlagVersion());
            // refreshCount
            data.put("refresh_count", getRefreshCount());
            // Static count shared across tabs.
            data.put("pull_to_refresh_count", getPullToRefreshCount());

            // feed tabid
            data.put("tab_id", mTabId);
            data.put("tab_name", mTitle);
            // sessionId
            data.put("session_id", FeedSessionManager.getInstance().getSessionId());
            // clickId
            data.put("click_id", FeedSessionManager.getInstance().getClickId());
            // sessionRefreshCount
            data.put("refresh_index",
                    FeedSessionManager.getInstance().updateSessionRefreshCountByTabId(mTabId));
            //APK安装信息
            data.put("iad", String.valueOf(ApkStateManager.getApkState()));
            data.put("client_query_time", String.valueOf(start));

            //是否允许广告自动播放
            data.put("ad_auto_play", canAdAutoPlay ? "1" : "0");
            data.put("crius_statu", CriusLoader.criusStatus());

            //个性化推荐设置
            boolean isPersonDisplay = PreferenceUtils.getBoolean(
                    "key_setting_personal_display", true);

            // The personal-display preference defaults to true, so is_close_individual defaults to
            // "0".
            LogEx.d("Alden", "个性化推荐：" + (isPersonDisplay ? "0" : "1"));

            // is_close_individual为1：表示关闭个性化推荐
            data.put("is_close_individual", isPersonDisplay ? "0" : "1");


            // The received policy's business_ext wins; before any response the stored value for
            // this tab is sent.
            if (mFeedPolicyModel != null) {
                data.put("business_ext", mFeedPolicyModel.businessExt);
            } else {
                data.put("business_ext",
                        FeedPolicy.getBusinessExt(mTabId));
            }

            FeedAdUtil.appendMotionToParams(data, mFeedPolicyModel);
            FeedAdUtil.appendUserInfo(data, mFeedPolicyModel);
            requestJson.put("info", info);
            // param_ext is attached only when addExtParams put something in it, which happens only
            // for the attention tab.
            JSONObject paramExt = new JSONObject();
            addExtParams(paramExt);
            if (paramExt.length() > 0) {
                data.put("param_ext", paramExt);
            }
            requestJson.put("data", data);
            //是否上传去重数据
            boolean isCanUploadIds = FeedDisasterManager.getsInstance().canUploadIds(FeedDataManager.MAIN_FEED_TAB_ID);
            // Whether any tab uploads duplicate ids depends on the main tab's disaster switch.
            if (isCanUploadIds) {
                addDupUploadListData(requestJson, mCachedFeeds);
            }
            requestJson.put("from", "index");


            // Upload ids are taken back out of the combined JSON so they can be sent as a separate
            // field.
            if (FeedAbtestManager.isRestfulProtocol()) {
                getParams.put("info", info.toString());
                getParams.put("data", data.toString());
                JSONArray uploadIds = requestJson.optJSONArray("upload_ids");
                if (uploadIds != null) {
                    getParams.put("upload_ids", uploadIds.toString());
                }
                getParams.put("from", "index");
            } else {
                getParams.put("data", requestJson.toString());
            }
            time = System.currentTimeMillis() - start;
            PerformanceStats.getStatsImpl(mTabId).addExtPerformanceStatInfo(
                    "P02", time);
            if (DEBUG) {
                Log.d(TAG, "P02 other_params: " + time);
            }
        } catch (JSONException ignored) {
            // On a JSON error data is replaced by an empty string; fields already added remain.
            getParams.put("data", "");
        }
        return getParams;
    }

    /**
     * Appends to the shown list only; the history list is not changed.
     */
    public void appendFeedToMemCache(ArrayList<FeedBaseModel> appendList) {
        if (appendList == null || appendList.size() == 0) {
            return;
        }
        mCachedFeeds.addAll(appendList);
    }

    /**
     * Adds new items to both lists. Fresh results (isSuccess true) go to the front of both.
     * Otherwise they are appended to the shown list and put into history at the index where the
     * first of them landed. Example: shown 5, history 12, three added: first lands at 5, so
     * history gets them at 5; with shown 15 they go to the end of history.
     */
    @DebugTrace
    public void saveFeedToCache(ArrayList<FeedBaseModel> saveList, boolean isSuccess) {
        if (saveList == null || saveList.size() == 0) {
            return;
        }
        if (isSuccess) {
            mCachedFeeds.addAll(0, saveList);
            mHistoryCachedFeeds.addAll(0, saveList);
        } else {
            mCachedFeeds.addAll(saveList);
            // indexOf finds the first equal item, which is the new one unless an equal item was
            // already in the shown list.
            int index = mCachedFeeds.indexOf(saveList.get(0));
            if (index > mHistoryCachedFeeds.size()) {
                mHistoryCachedFeeds.addAll(saveList);
            } else {
                mHistoryCachedFeeds.addAll(index, saveList);
            }
        }
    }

    public void clearMemoryCache() {
        if (mCachedFeeds != null) {
            mCachedFeeds.clear();
        }
    }

    /**
     * Parses a server timestamp; an empty or unparsable value falls back to the current time so a
     * refresh time is always stored.
     */
    public long convertRefreshTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return System.currentTimeMillis();
        }
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Uses the quick long store, unlike the refresh id, index and pull time, which use the plain
     * one.
     */
    public void saveLastRefreshData(long time) {
        FeedPreferenceUtils.putQuickLong(
                KEY_FEED_LAST_REFRESH_TIME_PREFIX + mTabId, time);
    }

    public long getLastRefreshTime() {
        return FeedPreferenceUtils.getQuickLong(KEY_FEED_LAST_REFRESH_TIME_PREFIX
                + mTabId, 0);
    }

    /**
     * Removes the stored refresh time and refresh position for this tab.
     */
    private void deleteLastRefreshData() {
        FeedPreferenceUtils.removeKey(KEY_FEED_LAST_REFRESH_TIME_PREFIX
                + mTabId);
        FeedPreferenceUtils.removeKey(KEY_FEED_LAST_REFRESH_POSITION_PREFIX
                + mTabId);
    }

    /**
     * Read back by needAutoRefresh as the start of the idle period.
     */
    public void saveFadedTime(long timestamp) {
        FeedPreferenceUtils.putQuickLong(
                KEY_FADED_TIME_ID + mTabId,
                timestamp);
    }

    private long getFadedTime() {
        return FeedPreferenceUtils.getQuickLong(KEY_FADED_TIME_ID
                + mTabId, 0);
    }

    private long getPullRefreshTime() {
        return FeedPreferenceUtils.getLong(KEY_PULL_REFRESH_TIME_PREFIX + mTabId, 0L);
    }

    /**
     * Shifts the pull times: the first call seeds both from storage. Example: stored 100, call
     * with 200: both become 100, then last is 100 and current 200, and 200 is stored. The next
     * call with 300 gives last 200 and current 300.
     */
    public void savePullRefreshTime(long currPullRefreshTime) {
        if (mLastPullRefreshTime == 0L || mCurrPullRefreshTime == 0L) {
            mLastPullRefreshTime = mCurrPullRefreshTime = getPullRefreshTime();
        }
        mLastPullRefreshTime = mCurrPullRefreshTime;
        mCurrPullRefreshTime = currPullRefreshTime;
        FeedPreferenceUtils.putLong(KEY_PULL_REFRESH_TIME_PREFIX + mTabId, mCurrPullRefreshTime);
    }

    /**
     * Reads up to the tab's cache limit of full rows from the current offset; unlike the page
     * loaders it does not advance mLoadedCountFromDB.
     */
    @DebugTrace
    private ArrayList<FeedBaseModel> loadAllRemainingFeeds() {
        synchronized (sLock) {
            ArrayList<FeedBaseModel> remainFeeds;
            FeedDBControl fdbControl = FeedDBControl.getInstance();
            long startTime = 0;
            if (DEBUG) {
                Log.d(TAG, "加载DB开始: " + (startTime = System.currentTimeMillis()));
            }
            remainFeeds = fdbControl.selectNextFeedsLimit(mLoadedCountFromDB,
                    getMaxItemNum(), mTabId);
            if (DEBUG) {
                long endTime = System.currentTimeMillis();
                Log.d(TAG, "加载DB结束: " + endTime);
                Log.d(TAG, "加载DB耗时： " + (endTime - startTime));
                Log.d(TAG, "本次加载数据 " + remainFeeds.size() + " 条");
            }
            return remainFeeds;
        }
    }

    /**
     * Same range as loadAllRemainingFeeds, read through the simple list query; the offset is not
     * advanced.
     */
    @DebugTrace
    public ArrayList<FeedBaseModel> loadAllRemainSimpleFeeds() {
        synchronized (sLock) {
            ArrayList<FeedBaseModel> remainFeeds;
            FeedDBControl fdbControl = FeedDBControl.getInstance();
            long startTime = 0;
            if (DEBUG) {
                Log.d(TAG, "优化-加载DB开始: " + (startTime = System.currentTimeMillis()));
            }
            remainFeeds = fdbControl.selectSimpleFeedsList(mLoadedCountFromDB,
                    getMaxItemNum(), mTabId, null);
            if (DEBUG) {
                long endTime = System.currentTimeMillis();
                Log.d(TAG, "优化-加载DB结束: " + endTime);
                Log.d(TAG, "优化-加载DB耗时： " + (endTime - startTime));
                Log.d(TAG, "优化-本次加载数据 " + remainFeeds.size() + " 条");
            }
            return remainFeeds;
        }
    }

    /**
     * Return the live lists, so callers see and make changes directly.
     */
    public ArrayList<FeedBaseModel> getCachedFeeds() {
        return mCachedFeeds;
    }

    public ArrayList<FeedBaseModel> getHistoryCachedFeeds() {
        return mHistoryCachedFeeds;
    }

    public void clearHistoryCache() {
        if (mHistoryCachedFeeds != null) {
            mHistoryCachedFeeds.clear();
        }
    }

    /**
     * Deletes every stored feed row of this tab.
     */
    public void clearDBCache() {
        FeedDBControl feedDBControl = FeedDBControl.getInstance();
        feedDBControl.deleteAllFeeds(mTabId);
    }

    public boolean hasFilledDataOnce() {
        return mIsFilledDataOnce;
    }

    /**
     * Fills the given list's items from the database only the first time; later calls do nothing.
     */
    public void tryFillFeedModelFromDb(ArrayList<FeedBaseModel> fillList) {
        if (!mIsFilledDataOnce) {
            mIsFilledDataOnce = true;
            FeedDBControl.getInstance().getRemainFeedDataFromDb(fillList, mTabId);
        }
    }

    /**
     * Writes the items, optionally fills history items from the database once, then trims the
     * tab's rows back to its limit.
     */
    @DebugTrace
    public void saveAllFeedToDBCache(ArrayList<FeedBaseModel> saveList, boolean needFill) {
        if (saveList == null || saveList.size() == 0) {
            return;
        }
        FeedDBControl fdbControl = FeedDBControl.getInstance();
        fdbControl.insertAllFeeds(saveList, mTabId);
        if (needFill && !mIsFilledDataOnce) {
            mIsFilledDataOnce = true;
            fdbControl.getRemainFeedDataFromDb(mHistoryCachedFeeds, mTabId);
        }
        //keep db count in fix number
        fdbControl.deleteAllOverMoreFeeds(mTabId);
    }

    /**
     * Keeps memory bounded. Example: 350 items removes indexes 349 down to 250, leaving 250; 300
     * or fewer removes nothing. Only the shown list is trimmed.
     */
    public void clearExceedMemoryCache() {
        if (mCachedFeeds != null) {
            int cachedFeedsSize = mCachedFeeds.size();
            int copyStartPosition = cachedFeedsSize - MEMORY_CACHE_EXCEED_DELETE_COUNT;
            if (cachedFeedsSize > MEMORY_CACHE_MIX_COUNT) {
                for (int i = cachedFeedsSize - 1; i >= copyStartPosition; i--) {
                    mCachedFeeds.remove(i);
                }
            }
        }
    }

    public void deleteTabData() {
        deleteLastRefreshData();
        FeedDBControl.getInstance().deleteTabData(mTabId);
    }

    /**
     * Starting at position in history, finds the first item that is unread, can be read aloud and
     * is not pinned at the top; if none is found the last item is returned. Out-of-range positions
     * return null.
     */
    public FeedBaseModel getReadableFeedBaseMode(int position) {
        if (mHistoryCachedFeeds == null) {
            return null;
        }
        int tempSize = mHistoryCachedFeeds.size();
        if (position >= 0 && position < tempSize) {
            int index = position;
            for (; index < tempSize; index++) {
                FeedBaseModel baseModel = mHistoryCachedFeeds.get(index);
                if (baseModel != null &&
                        !baseModel.runtimeStatus.isRead &&
                        baseModel.getTtsModel().canTTS() &&
                        baseModel.getTtsModel().
                                isTopFixed() == false) {
                    break;
                }
            }
            if (index >= tempSize) {
                return mHistoryCachedFeeds.get(tempSize - 1);//防止越界
            } else {
                return mHistoryCachedFeeds.get(index);
            }
        }
        return null;
    }

    /**
     * Returns null for an out-of-range position.
     */
    public FeedBaseModel getFeedBaseMode(int position) {
        if (mCachedFeeds == null) {
            return null;
        }
        if (position >= 0 && position < mCachedFeeds.size()) {
            return mCachedFeeds.get(position);
        }
        return null;
    }

    /**
     * Finds the first shown item whose favourite ukey matches, skipping items missing any part of
     * that chain.
     */
    public FeedBaseModel getFeedBaseModeByUkey(String ukey) {
        if (mCachedFeeds == null || mCachedFeeds.size() <= 0) {
            return null;
        }
        for (FeedBaseModel baseModel : mCachedFeeds) {
            if (baseModel != null && baseModel.data != null && baseModel.data.feedBar != null &&
                    baseModel.data.feedBar.favor != null &&
                    TextUtils.equals(baseModel.data.feedBar.favor.ukey, ukey)) {
                return baseModel;
            }
        }
        return null;
    }

    public void updateFeedFlowShowCount() {
        mFeedFlowShowCount++;
    }

    public FeedInsertDataManager getInsertDataManager() {
        return mFeedInsertDataManager;
    }

    /**
     * Delegates to the insert data manager, with 0, null or -1 when it is missing.
     */
    public int getInsertFeedCount() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getInsertFeedCount();
        }
        return 0;
    }

    public ArrayList<FeedBaseModel> getInsertFeedList() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getInsertFeedList();
        }
        return null;
    }

    public FeedInsertData.Threshold getInsertThreshold() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getThresHold();
        }
        return null;
    }

    public FeedRecommendData getInsertRecommendData() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getInsertRecommendData();
        }
        return null;
    }

    public int getInsertFeedPosition() {
        if (mFeedInsertDataManager != null) {
            return mFeedInsertDataManager.getInsertPosition();
        }
        return -1;
    }

    public void setInsertFeedPosition(int position) {
        if (mFeedInsertDataManager != null) {
            mFeedInsertDataManager.setInsertPosition(position);
        }
    }

    /**
     * True only on a cold boot, while the UI is not ready and no automatic refresh is due.
     */
    public boolean isNeedExecuteTask() {
        return isColdBoot()
                && !isFeedUIReady()
                && !needAutoRefresh(false, false);
    }

    public boolean isFeedUIReady() {
        return mIsFeedUIReady;
    }

    public void setIsFeedUIReady(boolean status) {
        mIsFeedUIReady = status;
    }


    /**
     * Requests more feeds for history with type as the refresh source. One request at a time;
     * results go to every OnLoadHistoryListener, and this is the only path that applies a policy
     * through applyFeedPolicy.
     */
    public void loadHistoryFeedsAsync(FeedBaseModel model, final String type) {
        if (mIsLoadingHistoryFeed) {
            if (DEBUG) {
                Log.d(TAG, "loadHistoryFeedsAsync=" + mIsLoadingHistoryFeed);
            }
            return;
        }
        mIsLoadingHistoryFeed = true;
        // The sid is refreshed so the loaded items carry the current one.
        mSid = BaiduIdentityManager.getInstance().getSid();
        boolean canAdAutoPlay = FeedAdUtil.canAdAutoPlay();
        long lastRefreshTime = getLastRefreshTime();
        Map<String, String> getParams = obtainGetParams(lastRefreshTime);
        Map<String, String> postParams = obtainPostParams(type, lastRefreshTime, canAdAutoPlay);
        if (DEBUG) {
            String from = model == null ? "Feed" : model.data == null ? model.id : model.data.title;
            Log.d(TAG, "loadHistoryFeedsAsync->from:" + from);
        }
        int connectTimeout;
        int readTimeout;
        if (mFeedPolicyModel != null) {
            connectTimeout = mFeedPolicyModel.refreshCTimeout;
        } else {
            connectTimeout = FeedPolicy.getRefreshCTimeout();
        }
        if (mFeedPolicyModel != null) {
            readTimeout = mFeedPolicyModel.refreshRTimeout;
        } else {
            readTimeout = FeedPolicy.getRefreshRTimeout();
        }
        FeedRequester.getFeedFlowWithStat(
                getParams,
                postParams,
                connectTimeout,
                readTimeout,
                new StatResponseCallback<FeedFlowModel>() {
                    @Override
                    public void onFail(Exception e) {
                        mIsLoadingHistoryFeed = false;
                        if (mLoadHistoryListeners != null) {
                            for (OnLoadHistoryListener listener : mLoadHistoryListeners) {
                                if (listener != null) {
                                    listener.onLoadHistory(null, new ArrayList<FeedBaseModel>(0),
                                            OnLoadHistoryListener.FAILED_STATUS_CODE);
                                }
                                if (DEBUG) {
                                    Log.d(TAG, "FailCall->tabId=" + mTabId + ",listener="
                                            + listener);
                                }
                            }
                        }
                        if (DEBUG && e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(FeedFlowModel feedFlowModel, int statusCode) {
                        mIsLoadingHistoryFeed = false;
                        requestSuccess(type);
                        // false keeps the current refresh id; only the index continues.
                        fillFeedModelData(feedFlowModel, false);
                        if (feedFlowModel != null && feedFlowModel.feedPolicyModel != null) {
                            mFeedPolicyModel = feedFlowModel.feedPolicyModel;
                            initInsertLimit(getRefreshCount(), mFeedPolicyModel);
                            applyFeedPolicy(feedFlowModel.feedPolicyModel);
                        }
                        // A null model or list becomes an empty list for listeners, still with the
                        // success code.
                        boolean isHasData = false;
                        if (feedFlowModel != null && feedFlowModel.feedBaseModelList != null) {
                            isHasData = true;
                        }

                        if (mLoadHistoryListeners != null) {
                            for (OnLoadHistoryListener listener : mLoadHistoryListeners) {
                                if (listener != null) {
                                    // Saved once per non-null listener, each time with the same
                                    // value.
                                    saveLastRefreshData(convertRefreshTime(feedFlowModel != null
                                            ? feedFlowModel.timestamp : null));
                                    listener.onLoadHistory(
                                            feedFlowModel != null ? feedFlowModel.feedPolicyModel : null,
                                            isHasData ? feedFlowModel.feedBaseModelList
                                                    : new ArrayList<FeedBaseModel>(0),
                                            OnLoadHistoryListener.SUCCESS_STATUS_CODE);
                                }
                                if (DEBUG) {
                                    Log.d(TAG, "SuccessCall->tabId=" + mTabId + ",listener="
                                            + listener);
                                }
                            }
                        }
                    }

                    @Override
                    public FeedFlowModel parseResponse(
                            okhttp3.Response response, int statusCode,
                            com.baidu.searchbox.http.statistics.NetworkStatRecord
                                    netRecord) throws Exception {
                        if (response.isSuccessful()) {
                            String result = "";
                            if (response.body() != null) {
                                okhttp3.ResponseBody respBody = response.body();
                                if (respBody != null) {
                                    result = respBody.string();
                                }
                            }
                            // This parser has no channel id set, unlike the refresh parsers.
                            return new FeedFlowModelParser().parseResponse(result);
                        }
                        return null;
                    }
                }
        );
    }

    //参数设置
    @DebugTrace
    public void applyFeedPolicy(FeedPolicyModel feedPolicyModel) {
        // Applies a server policy: each value that differs from the stored one is saved through
        // FeedPolicy and, where it has a field here, copied into this manager. It can also clear
        // all caches, delete blacklisted items and clamp limits.
        if (feedPolicyModel == null) {
            return;
        }
        FeedRuntime.getAppContext();
        long currentTime = FeedPolicy.getRefreshIntervalTime(mTabId);
        // A negative interval falls back to 1800000 ms, which is 30 minutes.
        if (feedPolicyModel.refreshInterval != currentTime) {
            if (feedPolicyModel.refreshInterval >= 0) {
                mRefreshIntervalTime = feedPolicyModel.refreshInterval;
                FeedPolicy.saveRefreshIntervalTime(feedPolicyModel.refreshInterval, mTabId);
            } else {
                mRefreshIntervalTime = 1800000L;
                FeedPolicy.saveRefreshIntervalTime(1800000L, mTabId);
            }
        }
        // Zero or negative intervals leave the current one in place.
        if (feedPolicyModel.clearCacheInterval > 0) {
            mClearCacheIntervalTime = feedPolicyModel.clearCacheInterval;
            FeedPolicy.saveClearCacheIntervalTime(feedPolicyModel.clearCacheInterval);
        }
        if (feedPolicyModel.clearCachePolicy != null) {
            // The cache-clear version is saved whenever a clear policy is present, whether or not
            // a clear happened.
            if (feedPolicyModel.needClearCache()) {
                clearMemoryCache();
                clearHistoryCache();
                clearDBCache();
                IFeedNews.Impl.get().removeAllNewsCache();
            }
            FeedPolicy.saveClearCacheFlagVersion(feedPolicyModel.clearCachePolicy.version);
        }
        ArrayList<String> blackList = feedPolicyModel.feedBlackList;
        // Deletes the first shown item matching each non-empty blacklisted id and drops its cached
        // news; the blacklist timestamp is saved after the whole list.
        if (blackList != null && blackList.size() > 0) {
            for (String id : blackList) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                boolean isContain = false;
                FeedBaseModel equalItem = null;
                int index = -1;
                int cachedFeedSize = mCachedFeeds.size();
                for (int i = 0; i < cachedFeedSize; i++) {
                    equalItem = mCachedFeeds.get(i);
                    String baseId = equalItem.id;
                    if (baseId != null && TextUtils.equals(id, baseId)) {
                        isContain = true;
                        index = i;
                        break;
                    }
                }
                if (isContain && index >= 0) {
                    // deleteFeed drops the item from the database only if it was also in the
                    // history list.
                    deleteFeed(equalItem);
                    if (equalItem.data != null) {
                        IFeedNews piNews =
                                IFeedNews.Impl.get();
                        piNews.removeNewsCacheById(equalItem.id);
                    }
                }
            }
            FeedPolicy.saveFeedFilterTimeStamp(feedPolicyModel.feedBlackTs);
        }
        if (feedPolicyModel.clearCacheLimit > 0) {
            int clearCacheLimit = feedPolicyModel.clearCacheLimit;
            // Example: 350 is stored as 200; 150 stays 150.
            clearCacheLimit = clearCacheLimit > DB_MAX_NUM ? DB_MAX_NUM : clearCacheLimit;
            if (FeedPolicy.getClearCacheLimit(mTabId) != clearCacheLimit) {
                FeedPolicy.saveClearCacheLimit(clearCacheLimit, mTabId);
            }

        }
        long interval = FeedPolicy.getScrollFeedbackInterval();
        if (interval != feedPolicyModel.scrollFeedbackInterval) {
            // The interval never goes below 5000: 3000 is stored as 5000.
            if (feedPolicyModel.scrollFeedbackInterval > 5000L) {
                FeedPolicy.saveScrollFeedbackInterval(feedPolicyModel.scrollFeedbackInterval);
                FeedDisplayReport.getUtil(mTabId).updateInterval(
                        feedPolicyModel.scrollFeedbackInterval);
            } else {
                FeedPolicy.saveScrollFeedbackInterval(5000L);
                FeedDisplayReport.getUtil(mTabId).updateInterval(
                        5000L);
            }
        }
        // A switch is changed only when a stored value exists and differs from the server's.
        String switchSwitch = FeedPolicy.getRemoveDuplicateSwitch();
        if (switchSwitch != null && !switchSwitch.equals(feedPolicyModel.removeDuplicateSwitch)) {
            mIsRemoveDuplicateEnable = "1"
                    .equals(feedPolicyModel.removeDuplicateSwitch);
            FeedPolicy.saveRemoveDuplicateSwitch(
                    feedPolicyModel.removeDuplicateSwitch);
        }
        String prefetchSwitch = FeedPolicy.getPrefetchSwitch();
        if (prefetchSwitch != null && !prefetchSwitch.equals(feedPolicyModel.prefetchSwitch)) {
            mIsPrefetchSwitchEnable = "1"
                    .equals(feedPolicyModel.prefetchSwitch);
            FeedPolicy.savePrefetchSwitch(feedPolicyModel.prefetchSwitch);
        }
        int feedPosition = FeedPolicy.getFeedPreLoadPosition();
        if (feedPosition != feedPolicyModel.feedListPreLoadPosition) {
            mFeedListPreLoadPosition = feedPolicyModel.feedListPreLoadPosition;
            FeedPolicy.saveFeedPreLoadPosition(mFeedListPreLoadPosition);
        }
        int displayFeedbackLimit = feedPolicyModel.displayFeedbackLimit;
        if (displayFeedbackLimit > 0) {
            if (displayFeedbackLimit != FeedPolicy.getDisplayFeedbackLimit()) {
                FeedPolicy.saveDisplayFeedbackLimit(feedPolicyModel.displayFeedbackLimit);
                FeedDisplayReport.getUtil(mTabId).updateDisplayFeedbackLimit(
                        feedPolicyModel.displayFeedbackLimit);
            }
        }
        int prefetchVideoCount = FeedPolicy.getPrefetchVideoCount();
        if (prefetchVideoCount != feedPolicyModel.prefetchVideoCount) {
            mPrefetchVideoCount = feedPolicyModel.prefetchVideoCount;
            FeedPolicy.savePrefetchVideoCount(feedPolicyModel.prefetchVideoCount);
        }
        String autoPlaySwitch = FeedPolicy.getAutoPlaySwitch();
        if (autoPlaySwitch != null && !TextUtils.equals(autoPlaySwitch, feedPolicyModel.autoPlaySwitch)) {
            FeedPolicy.saveAutoPlaySwitch(feedPolicyModel.autoPlaySwitch);
        }
        String preview6sSwitch = FeedPolicy.getPreview6sSwitch();
        if (preview6sSwitch != null && !TextUtils.equals(preview6sSwitch, feedPolicyModel.preview6sSwitch)) {
            FeedPolicy.savePreview6sSwitch(feedPolicyModel.preview6sSwitch);
        }
        boolean needDownloadDialog
                = feedPolicyModel.getNeedDownloadDialog();
        if (FeedPolicy.getNeedAdDownloadDialog() != needDownloadDialog) {
            FeedPolicy.saveNeedAdDownloadDialog(needDownloadDialog);
        }
        boolean needInstallDialog
                = feedPolicyModel.getNeedInstallDialog();
        if (FeedPolicy.getNeedAdInstallDialog() != needInstallDialog) {
            FeedPolicy.saveNeedAdInstallDialog(needInstallDialog);
        }
        setNeedAdChangeDownloadCenter(feedPolicyModel);
        setAdDownloadType(feedPolicyModel);
        // 全局配置的超时，取值范围1-30
        int autoRefreshCTimeout = feedPolicyModel.autoRefreshCTimeout;
        // Each timeout is kept between 1 and 30: values below 1 are ignored and 45 becomes 30.
        if (autoRefreshCTimeout >= 1) {
            autoRefreshCTimeout = autoRefreshCTimeout > 30 ? 30 : autoRefreshCTimeout;
            if (FeedPolicy.getAutoRefreshCTimeout() != autoRefreshCTimeout) {
                FeedPolicy.saveAutoRefreshCTimeout(autoRefreshCTimeout);
            }
        }
        int autoRefreshRTimeout = feedPolicyModel.autoRefreshRTimeout;
        if (autoRefreshRTimeout >= 1) {
            autoRefreshRTimeout = autoRefreshRTimeout > 30 ? 30 : autoRefreshRTimeout;
            if (FeedPolicy.getAutoRefreshRTimeout() != autoRefreshRTimeout) {
                FeedPolicy.saveAutoRefreshRTimeout(autoRefreshRTimeout);
            }
        }
        int refreshCTimeout = feedPolicyModel.refreshCTimeout;
        if (refreshCTimeout >= 1) {
            refreshCTimeout = refreshCTimeout > 30 ? 30 : refreshCTimeout;
            if (FeedPolicy.getRefreshCTimeout() != refreshCTimeout) {
                FeedPolicy.saveRefreshCTimeout(refreshCTimeout);
            }
        }
        int refreshRTimeout = feedPolicyModel.refreshRTimeout;
        if (refreshRTimeout >= 1) {
            refreshRTimeout = refreshRTimeout > 30 ? 30 : refreshRTimeout;
            if (FeedPolicy.getRefreshRTimeout() != refreshRTimeout) {
                FeedPolicy.saveRefreshRTimeout(refreshRTimeout);
            }
        }

        if (FeedPolicy.getVideoTailJumpSwitch() !=
                feedPolicyModel.getAdTailJumpSwitch()) {
            FeedPolicy.saveVideoTailJumpSwitch(
                    feedPolicyModel.getAdTailJumpSwitch());
        }

        int firstAdLimit = FeedPolicy.getFirstAdPosLimit();
        // Ad limits are stored only when the policy reports them valid.
        if (feedPolicyModel.isFirstAdPosLimitValid() &&
                feedPolicyModel.firstAdPosLimit != firstAdLimit) {
            FeedPolicy.saveFirstAdPosLimit(feedPolicyModel.firstAdPosLimit);
        }
        int adIntervalLimit = FeedPolicy.getAdIntervalLimit();
        if (feedPolicyModel.isAdIntervalLimitValid() &&
                adIntervalLimit != feedPolicyModel.adIntervalLimit) {
            FeedPolicy.saveAdIntervalsLimit(feedPolicyModel.adIntervalLimit);
        }

        //广告点击热区
        float feedClickZoneRatio = FeedPolicy.getAdFeedClickZoneRatio();
        if ((feedPolicyModel != null) &&
                (feedPolicyModel.adPolicy != null) &&
                (feedClickZoneRatio != feedPolicyModel.adPolicy.feedClickZoneRatio)) {
            FeedPolicy.saveAdFeedClickZoneRatio(feedPolicyModel.adPolicy.feedClickZoneRatio);
        }

        //广告假进度开关
        boolean switchOpen = FeedPolicy.getAdFakeProgressSwitch();
        // Ad policy values are copied only when an ad policy is present.
        if (feedPolicyModel.getAdPolicy() != null && switchOpen !=
                feedPolicyModel.getAdPolicy().fakeDownloadOptSwitch) {
            FeedPolicy.saveAdFakeProgressSwitch(feedPolicyModel.getAdPolicy().
                    fakeDownloadOptSwitch);
        }


        int fakeProgressTime = FeedPolicy.getAdFakeProgressTime();
        if (feedPolicyModel.getAdPolicy() != null && fakeProgressTime !=
                feedPolicyModel.getAdPolicy().fakeDownloadTime) {
            FeedPolicy.saveAdFakeProgressTime(feedPolicyModel.getAdPolicy().
                    fakeDownloadTime);
        }

        //广告假进度百分比
        int fakeProgressRatio = FeedPolicy.getAdFakeProgress();
        if (feedPolicyModel.getAdPolicy() != null && fakeProgressRatio !=
                feedPolicyModel.getAdPolicy().fakeDownloadPercent) {
            FeedPolicy.saveAdFakeProgress(feedPolicyModel.getAdPolicy().
                    fakeDownloadPercent);
        }

        int criusLogSwitchValue = FeedPolicy.getAdCriusLogSwitch();
        if (feedPolicyModel.adPolicy != null &&
                criusLogSwitchValue != feedPolicyModel.adPolicy.criusLogSwitch) {
            FeedPolicy.saveAdCriusLogSwitch(feedPolicyModel.adPolicy.criusLogSwitch);
        }
    }

    /**
     * 更新本地广告下载中心开关
     */
    private void setNeedAdChangeDownloadCenter(FeedPolicyModel feedPolicyModel) {
        // Stores the server value only when it differs from the stored one.
        boolean needChangeDownloadCenter = FeedPolicy.getNeedAdChangeDownloadCenter();
        if (needChangeDownloadCenter != feedPolicyModel.getNeedAdChangeDownloadCenter()) {
            FeedPolicy.saveNeedAdChangeDownloadCenter(feedPolicyModel.
                    getNeedAdChangeDownloadCenter());
        }
    }

    /**
     * 广告下载类型
     */
    private void setAdDownloadType(FeedPolicyModel feedPolicyModel) {
        // TextUtils.equals treats two nulls as equal, so a null value is stored only if the stored
        // one is not null.
        String adDownloadType = FeedPolicy.getAdDownloadType();
        if (!TextUtils.equals(feedPolicyModel.getAdDownloadType(), adDownloadType)) {
            FeedPolicy.saveAdDownloadType(feedPolicyModel.getAdDownloadType());
        }
    }

    public void saveLoadHistorySwitch(String swtich) {
        mLoadHistory = TextUtils.equals(swtich, "1");
    }

    public boolean isLoadHistorySwitchOpen() {
        return mLoadHistory;
    }


    public boolean isMainChannel() {
        return TextUtils.equals(mTabId, MAIN_FEED_TAB_ID);
    }

    public boolean isPrefetchSwitchEnable() {
        if (DEBUG) {
            Log.d(TAG, "isPrefetchSwitchEnable=" + mIsPrefetchSwitchEnable);
        }
        return mIsPrefetchSwitchEnable;
    }

    public boolean isPrefetchFeeds() {
        return mIsPrefetchFeeds;
    }


    /**
     * 是否开启去重算法
     */
    public boolean isDuplicateRemoveEnable() {
        if (DEBUG) {
            Log.d(TAG, "isRemoveDuplicateEnable=" + mIsRemoveDuplicateEnable);
        }
        return mIsRemoveDuplicateEnable;
    }


    public void addLoadHistoryListener(OnLoadHistoryListener listener) {
        if (mLoadHistoryListeners != null && listener != null) {
            mLoadHistoryListeners.add(listener);
        }
    }

    public void removeLoadHistoryListener(OnLoadHistoryListener listener) {
        if (mLoadHistoryListeners != null) {
            mLoadHistoryListeners.remove(listener);
        }
    }

    public void clearLoadHistoryListener() {
        if (mLoadHistoryListeners != null) {
            mLoadHistoryListeners.clear();
        }
    }

    public void addDataChangedListener(OnDataChangedListener listener) {
        if (mDataChangedListeners != null && listener != null) {
            mDataChangedListeners.add(listener);
        }
    }

    public void removeDataChangedListener(OnDataChangedListener listener) {
        if (mDataChangedListeners != null) {
            mDataChangedListeners.remove(listener);
        }
    }

    /**
     * An index loop, so listeners added during notification are also called.
     */
    public void notifyDataChanged() {
        if (mDataChangedListeners != null) {
            for (int i = 0; i < mDataChangedListeners.size(); i++) {
                OnDataChangedListener listener = mDataChangedListeners.get(i);
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
    }

    public String getTabId() {
        return mTabId;
    }

    /**
     * The key must already have been seeded by initInsertLimit, since the value is unboxed
     * directly.
     */
    public int getInsertLimitByRefreshId(long refreshId) {
        Integer integer = mAfterReadInsertLimit.get(refreshId);
        return integer.intValue();
    }

    /**
     * Example: limit 3, 5 used: 3 - 5 = -2, stored as 0.
     */
    public void updateInsertLimit(long refreshId, int resultLimit) {
        int oldInsertLimit = getInsertLimitByRefreshId(refreshId);
        int tempInsertLimit = oldInsertLimit - resultLimit;
        if (tempInsertLimit < 0) {
            tempInsertLimit = 0;
        }
        mAfterReadInsertLimit.put(refreshId, tempInsertLimit);
    }

    /**
     * Seeds the allowance for a refresh count with the policy's insertRate, replacing any earlier
     * value for that count.
     */
    private void initInsertLimit(long refreshCount, FeedPolicyModel feedPolicyModel) {
        if (mAfterReadInsertLimit != null) {
            mAfterReadInsertLimit.put(refreshCount, feedPolicyModel.insertRate);
        }
    }

    /**
     * Inserts at the same index in both lists, and only when the index is within both sizes;
     * otherwise nothing changes.
     */
    public void insertFeedToCache(int currentPosition, FeedBaseModel baseModel) {
        if (mCachedFeeds != null && mCachedFeeds.size() >= currentPosition &&
                mHistoryCachedFeeds != null && mHistoryCachedFeeds.size() >= currentPosition) {
            mCachedFeeds.add(currentPosition, baseModel);
            mHistoryCachedFeeds.add(currentPosition, baseModel);
        }
    }

    /**
     * Inserts the list right after the shown item at position and after that same item in history,
     * with refresh tags copied from it. If the anchor is not in history only the shown list
     * changes.
     */
    public void insertFeedToPosition(int position, List<FeedBaseModel> insertList) {
        if (insertList == null || position < 0) {
            return;
        }
        if (mCachedFeeds != null && position < mCachedFeeds.size()) {
            FeedBaseModel anchorModel = mCachedFeeds.get(position);
            fillFeedModelData(anchorModel, insertList);
            mCachedFeeds.addAll(position + 1, insertList);
            int historyIndex = mHistoryCachedFeeds.indexOf(anchorModel);
            if (historyIndex != -1) {
                mHistoryCachedFeeds.addAll(historyIndex + 1, insertList);
            }
        }
    }

    /**
     * Removes only the first timeline item, and only from the history list.
     */
    @DebugTrace
    public void deleteTimeLineModelIfNeed() {
        if (mHistoryCachedFeeds != null) {
            for (int i = 0; i < mHistoryCachedFeeds.size(); i++) {
                if (FeedSpecialTemplates.SERVICE.isTimeLine(
                        mHistoryCachedFeeds.get(i).layout)) {
                    // 删除FeedModel
                    mHistoryCachedFeeds.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Scans from the end, so the last matching id wins; -1 if none.
     */
    public int getFeedIndexInList(@NonNull List<FeedBaseModel> feedList, String feedId) {
        FeedBaseModel feedItemData = null;
        for (int i = feedList.size() - 1; i >= 0; i--) {
            feedItemData = feedList.get(i);
            if (feedItemData != null && feedItemData.id != null && feedItemData.id.equals(feedId)) {
                return i;
            }
        }
        return -1;
    }

    public void storageDupData() {
        mFeedDataDuplicateProcessor.storage();
    }

    /**
     * True when history holds more items than the shown list.
     */
    public boolean hasHistory() {
        return mCachedFeeds != null && mHistoryCachedFeeds != null &&
                mHistoryCachedFeeds.size() > mCachedFeeds.size();
    }

    /**
     * An item counts as history if it came from the database or, when the shown list has a
     * timeline, sits at or after it. An item missing from the shown list has index -1 and counts
     * only if loaded from the database.
     */
    public boolean isHistoryFeed(FeedBaseModel model) {
        return model != null && (model.runtimeStatus.isLoadFromDB
                || hasTimelineTemplate() && getTimelineIndex() <= getFeedIndex(model));
    }

    /**
     * Reads the next page of 20 rows from the current offset and advances the offset by 20 if any
     * row came back, even when fewer than 20 did.
     */
    @DebugTrace
    public ArrayList<FeedBaseModel> loadNextPageFeedsFromDB() {
        synchronized (sLock) {
            ArrayList<FeedBaseModel> remainFeeds;
            FeedDBControl fdbControl = FeedDBControl.getInstance();
            remainFeeds = fdbControl.selectNextFeedsLimit(mLoadedCountFromDB,
                    LOAD_HISTORY_DEFAULT_SIZE, mTabId);
            if (remainFeeds != null && remainFeeds.size() > 0) {
                mLoadedCountFromDB += LOAD_HISTORY_DEFAULT_SIZE;
            }
            return remainFeeds;
        }
    }


    /**
     * Returns up to 19 history items after baseModel that are not yet fully loaded. Example:
     * baseModel at 10 of 100: end is 30, so indexes 11 to 29 are checked. Missing or last items
     * give an empty list.
     */
    public ArrayList<FeedBaseModel> loadNextPageFeedsFromCache(FeedBaseModel baseModel) {
        ArrayList<FeedBaseModel> nextPageFeeds = new ArrayList<>();
        if (baseModel != null && mHistoryCachedFeeds != null && mHistoryCachedFeeds.size() > 0) {
            int itemIndex = mHistoryCachedFeeds.indexOf(baseModel);
            if (itemIndex != -1 && itemIndex != mHistoryCachedFeeds.size() - 1) {
                int endIndex = itemIndex + LOAD_HISTORY_DEFAULT_SIZE;
                endIndex = endIndex >= mHistoryCachedFeeds.size() ?
                        mHistoryCachedFeeds.size() : endIndex;
                for (int i = itemIndex + 1; i < endIndex; i++) {
                    FeedBaseModel model = mHistoryCachedFeeds.get(i);
                    if (model != null && !model.runtimeStatus.isSimpleLoaded) {
                        nextPageFeeds.add(mHistoryCachedFeeds.get(i));
                    }
                }
            }
        }
        return nextPageFeeds;
    }


    /**
     * The tab's stored cache limit, capped at DB_MAX_NUM when saved by applyFeedPolicy.
     */
    public int getMaxItemNum() {
        return FeedPolicy.getClearCacheLimit(mTabId);
    }

    public int getPrefetchVideoCount() {
        if (DEBUG) {
            Log.d(TAG, "prefetchVideoCount=" + mPrefetchVideoCount);
        }
        return mPrefetchVideoCount;
    }

    public boolean isTimeLineShowed() {
        return mIsTimeLineShowed;
    }

    public void setTimeLineShowed(boolean timeLineShowed) {
        this.mIsTimeLineShowed = timeLineShowed;
    }

    public boolean isFooterViewShowed() {
        return mIsFooterViewShowed;
    }

    public void setFooterViewShowed(boolean footerViewShowed) {
        this.mIsFooterViewShowed = footerViewShowed;
    }

    public void setHeaderShowed(boolean showed) {
        this.mIsHeaderShowed = showed;
    }

    public boolean isHeaderShowed() {
        return mIsHeaderShowed;
    }

    /**
     * The previous pull time, or now if none is known.
     */
    public long getTimelineStamp() {
        return mLastPullRefreshTime == 0 ?
                System.currentTimeMillis() : mLastPullRefreshTime;
    }

    public void cancelFetchInsertData() {
        if (mFeedInsertDataManager != null) {
            mFeedInsertDataManager.cancelFetchData();
        }
    }

    /**
     * Checks the shown list for a timeline item.
     */
    private boolean hasTimelineTemplate() {
        boolean isTimeline = false;
        if (mCachedFeeds != null) {
            for (int i = 0, size = mCachedFeeds.size(); i < size; i++) {
                if (FeedSpecialTemplates.SERVICE.isTimeLine(
                        mCachedFeeds.get(i).layout)) {
                    isTimeline = true;
                    break;
                }
            }
        }
        return isTimeline;
    }

    /**
     * Index of the first timeline item in the shown list, or -1.
     */
    private int getTimelineIndex() {
        if (mCachedFeeds != null) {
            for (int i = 0, size = mCachedFeeds.size(); i < size; i++) {
                if (FeedSpecialTemplates.SERVICE.isTimeLine(mCachedFeeds.get(i).layout)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only items with a click threshold start a delayed fetch.
     */
    public void delayFetchInsertDataFromNet(FeedBaseModel baseModel) {
        if (baseModel != null && baseModel.clickThreshold != null) {
            mFeedInsertDataManager.delayFetchDataFromNet(baseModel);
        }
    }

    public void setChannelTitle(String title) {
        mTitle = title;
    }

    public void clearInsertData() {
        if (mFeedInsertDataManager != null) {
            mFeedInsertDataManager.clear();
        }
    }

    public void updateInsertFeedList(List<FeedBaseModel> insertList) {
        if (mFeedDataDuplicateProcessor != null && insertList != null) {
            mFeedDataDuplicateProcessor.updateInsertFeedList(insertList);
        }
    }

    public void updateInsertFeedRecoData(FeedRecommendData recoData) {
        if (mFeedDataDuplicateProcessor != null && recoData != null) {
            mFeedDataDuplicateProcessor.updateInsertFeedRecoData(recoData);
        }
    }

    /**
     * Runs the duplicate processor's top-stick handling against the history list and returns its
     * result.
     */
    @DebugTrace
    public ArrayList<FeedBaseModel> duplicateCacheFeeds(ArrayList<FeedBaseModel> feedFlowList) {
        return mFeedDataDuplicateProcessor.processTopStick(feedFlowList, mHistoryCachedFeeds);
    }

    public DataDuplicateProcessor getDataDuplicateProcessor() {
        return mFeedDataDuplicateProcessor;
    }

    public void markFeed(FeedBaseModel model) {
        mFeedDataDuplicateProcessor.markFeed(model);
    }

    public boolean getHasLoadedAllDbDataOnce() {
        return hasLoadedAllDbDataOnce;
    }

    /**
     * itemId must not be null.
     */
    public FeedBaseModel getFeedBaseMode(String itemId) {
        if (mCachedFeeds != null && mCachedFeeds.size() > 0) {
            for (FeedBaseModel model : mCachedFeeds) {
                if (itemId.equals(model.id)) {
                    return model;
                }
            }
        }
        return null;
    }

    private int getFeedIndex(FeedBaseModel model) {
        if (mCachedFeeds != null && mCachedFeeds.size() > 0) {
            return mCachedFeeds.indexOf(model);
        }
        return -1;
    }

    public int getFeedIndex(String feedId) {
        if (mCachedFeeds != null) {
            for (int i = 0, size = mCachedFeeds.size(); i < size; i++) {
                if (TextUtils.equals(mCachedFeeds.get(i).id, feedId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Both checks need a policy and a non-empty shown list; the first-position check runs before
     * the interval check.
     */
    public void checkAdPositionValid() {
        if (!TextUtils.isEmpty(mTabId) && mCachedFeeds != null && mCachedFeeds.size() > 0
                && mFeedPolicyModel != null) {
            checkFirstAdPosition();
            checkAdIntervalValid();
        }
    }

    // 检查首个广告位置，顶部非广告条数不足时删除未曝光的广告
    private void checkFirstAdPosition() {
        // Removes unshown ads above the first firstAdPosLimit normal items. Example, limit 2: list
        // A, N, A, N: both ads are deleted if never displayed. A displayed ad stops the check at
        // once, leaving later ads alone. Timeline items are neither counted nor removed.
        if (TextUtils.isEmpty(mTabId) || mCachedFeeds == null || mCachedFeeds.size() <= 0) {
            return;
        }
        if (mFeedPolicyModel == null || !mFeedPolicyModel.isFirstAdPosLimitValid()
                || mFeedPolicyModel.firstAdPosLimit == 0) {
            return;
        }
        int normalCount = 0;
        int next;
        for (int index = 0; normalCount < mFeedPolicyModel.firstAdPosLimit && index < mCachedFeeds.size();
                index = next) {
            next = index + 1;
            FeedBaseModel model = mCachedFeeds.get(index);
            if (model != null && !FeedSpecialTemplates.SERVICE.isTimeLine(model.layout)) {
                if (FeedAdUtil.isAdItem(model.data)) {
                    if (model.runtimeStatus.isDisplayedOnce) {
                        ADRequester.postAdAbandonLog(model, Als.AdsAbandonType.AD_SHOW_NOT_ABANDON.type);
                        postAdDropUBCLod(mTabId, model, "3");
                        return;
                    }
                    // The item was removed from the shown list, so the same index is looked at
                    // again.
                    next--;
                    deleteFeed(model);
                    ADRequester.postAdAbandonLog(model, Als.AdsAbandonType.AD_FIRST_POS_INVALID.type);
                    postAdDropUBCLod(mTabId, model, "2");
                } else {
                    normalCount++;
                }
            }
        }
    }

    // 检查相邻广告间隔，间隔不足时删除未曝光的广告
    private void checkAdIntervalValid() {
        // Removes unshown ads with fewer than adIntervalLimit normal items since the last kept ad.
        // Example, limit 2: N, A, N, A, N, N, A: the first ad is kept, the second is deleted after
        // one normal item, and the last is kept after three. A displayed ad is kept even when too
        // close and restarts the count.
        if (TextUtils.isEmpty(mTabId) || mCachedFeeds == null || mCachedFeeds.size() <= 0) {
            return;
        }
        if (mFeedPolicyModel == null || !mFeedPolicyModel.isAdIntervalLimitValid()
                || mFeedPolicyModel.adIntervalLimit == 0) {
            return;
        }
        int lastAdIndex = -1;
        int index = 0;
        int normalCount = 0;
        while (index < mCachedFeeds.size()) {
            int next = index + 1;
            FeedBaseModel model = mCachedFeeds.get(index);
            if (model != null && !FeedSpecialTemplates.SERVICE.isTimeLine(model.layout)) {
                if (FeedAdUtil.isAdItem(model.data)) {
                    // The first ad seen, or one far enough away, is kept and the count restarts.
                    if (lastAdIndex == -1 || normalCount >= mFeedPolicyModel.adIntervalLimit) {
                        normalCount = 0;
                        index = next;
                        lastAdIndex = index;
                        continue;
                    }
                    if (model.runtimeStatus.isDisplayedOnce) {
                        ADRequester.postAdAbandonLog(model, Als.AdsAbandonType.AD_SHOW_NOT_ABANDON.type);
                        postAdDropUBCLod(mTabId, model, "3");
                        normalCount = 0;
                        index = next;
                        lastAdIndex = index;
                        continue;
                    }
                    // next is pulled back because the shown list lost this item.
                    deleteFeed(model);
                    next--;
                    ADRequester.postAdAbandonLog(model, Als.AdsAbandonType.AD_INTERVAL_INVALID.type);
                    postAdDropUBCLod(mTabId, model, "1");
                } else {
                    normalCount++;
                }
            }
            index = next;
        }
    }

    /**
     * Sends the ad-drop event with the tab id and item id; the type is "1" for interval, "2" for
     * first position and "3" for a displayed ad that was kept.
     */
    private void postAdDropUBCLod(String tabId, FeedBaseModel model, String type) {
        if (TextUtils.isEmpty(tabId) || model == null || TextUtils.isEmpty(type)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        params.put("from", "feed");
        params.put("type", type);
        JSONObject ext = new JSONObject();
        try {
            ext.put("tab_id", tabId);
            ext.put("id", model.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("ext", ext.toString());
        FeedUBCWrapper.ubcOnEvent("792", params, "feed");
    }

    /**
     * Collects image URLs of the first six shown main-tab items and returns a predicate that is
     * false only for cache keys with one of those URLs. With fewer than six items the set stays
     * empty and every key gives true.
     */
    public static Predicate<CacheKey> collectNotDestroyImageUrls() {
        final HashSet<String> predicateUrls = new HashSet<>();
        FeedDataManager dataManager = TabDataManagerFactory.getDataManager(MAIN_FEED_TAB_ID);
        if (dataManager != null) {
            ArrayList<FeedBaseModel> cachedFeeds = dataManager.getCachedFeeds();
            if (cachedFeeds != null && cachedFeeds.size() >= FEED_MEMORY_CACHE_IMG_SIZE) {
                for (int i = 0; i < FEED_MEMORY_CACHE_IMG_SIZE; i++) {
                    ArrayList<String> urls = cachedFeeds.get(i).getHelper().collectImageUrls();
                    if (urls != null) {
                        predicateUrls.addAll(urls);
                    }
                }
            }
        }
        if (DEBUG) {
            Log.d(TAG, "PredicateUrls: " + predicateUrls.size());
        }
        return new Predicate<CacheKey>() {
            @Override
            public boolean apply(CacheKey key) {
                return key == null || predicateUrls.size() == 0 || !predicateUrls.contains(key.getUriString());
            }
        };
    }

    public void clearLandscapeFeeds() {
        mLandscapeFeeds.clear();
    }

    @NonNull
    public ArrayList<FeedBaseModel> getLandscapeVideoLists() {
        return mLandscapeFeeds;
    }

    public void saveToLandscapeVideoLists(ArrayList<FeedBaseModel> landscapeFeeds) {
        mLandscapeFeeds.addAll(landscapeFeeds);
    }

    /**
     * Main tab only: posts the follow-recommend event and marks its batch model as seen for
     * de-duplication.
     */
    public void showFollowRecommendDialog(FeedBusinessModel model) {
        if (TextUtils.equals(mTabId, MAIN_FEED_TAB_ID)) {
            EventBusWrapper.post(new FeedFollowRecommendEvent(model));
            markFeed(model.feedBatchFollowBaseModel);
        }
    }

    public void showInterestTabToast(Context context, FeedBusinessModel model, FeedBasePageView view) {
        if (TextUtils.equals(mTabId, MAIN_FEED_TAB_ID)) {
            FeedInterestTabToast.showInterestTabToast(context, model, view);
        }
    }

    /**
     * Looks adPolicy.afterReadInterval items past the new position; if that item is a
     * never-displayed, replaceable ad not yet refetched, and clicks or age meet the policy, it
     * asks for a replacement ad once. Example: position 5 and interval 3 check item 8.
     */
    public void triggerRecommendAdFetch(int newFeedPosition, @NonNull List<FeedBaseModel> subList) {
        if (newFeedPosition < 0 || newFeedPosition >= subList.size()) {
            return;
        }
        final FeedPolicyModel policyModel = getFeedPolicyModel();
        if (policyModel == null) {
            return;
        }
        final FeedPolicyModel.AdPolicy adPolicy = policyModel.adPolicy;
        if (adPolicy == null || !adPolicy.afterReadSwitch) {
            return;
        }
        // Nothing is requested until the first database load has started.
        if (!hasLoadedAllDbDataOnce) {
            // 没加载完数据库，不请求
            if (DEBUG) {
                Log.d(TAG, "triggerRecommendAdFetch: loading History data ...");
            }
            return;
        }
        final int afterReadAdPos = newFeedPosition + adPolicy.afterReadInterval;
        if (afterReadAdPos >= subList.size()) {
            // 列表里拿不到广告卡片不处理
            return;
        }
        final FeedBaseModel afterReadFeed = subList.get(afterReadAdPos);
        if (afterReadFeed == null) {
            return;
        }
        if (!FeedAdUtil.isAdItem(afterReadFeed.data) || afterReadFeed.runtimeStatus.isDisplayedOnce) {
            // 未曝光才进行重新获取逻辑
            return;
        }
        if (afterReadFeed.data.ad.appendInfo != null && afterReadFeed.data.ad.appendInfo.mCanReplace && !afterReadFeed.data.hasFetchRecommendAdOnce) {
            final AdFeedActionCollector collector =
                    getDataDuplicateProcessor().getAdFeedActionCollector();
            final long retrieveTime = afterReadFeed.data.feedRetrievalTime;
            // Age of the ad in whole seconds. Example: retrieved at 1000500 ms, now 1060900 ms:
            // 1060 - 1000 = 60.
            final long relativeCurrentMaybeNoReplyTime =
                    (System.currentTimeMillis() / 1000) - (retrieveTime / 1000);
            // 点击数达到阈值，或距下发时间在区间内时触发
            if ((collector != null && collector.getClickCount(adPolicy.afterReadReplaceCountSwitch)
                    >= adPolicy.afterReadReplaceCount)
                    || (relativeCurrentMaybeNoReplyTime >= adPolicy.afterReadAsyncReplaceMinTimeDelta
                    && relativeCurrentMaybeNoReplyTime <= adPolicy.afterReadAsyncReplaceMaxTimeDelta)) {
                if (DEBUG) {
                    Log.d(TAG, "触发阅后推荐广告请求，当前feed, id --> " + afterReadFeed.id
                            + ", title --> " + afterReadFeed.getHelper().getFeedTitle());
                }

                // Set before the request, so even a failed request is never repeated for this
                // item.
                afterReadFeed.data.hasFetchRecommendAdOnce = true;
                long startTime = System.currentTimeMillis();
                final Map<String, String> queryParams = new HashMap<>();
                queryParams.put("last_update_time", String.valueOf(getLastRefreshTime()));
                queryParams.put("last_filter_time", FeedPolicy.getFeedFilterTimeStamp());
                queryParams.put("pull_to_refresh_count", String.valueOf(getPullToRefreshCount()));
                queryParams.put("tab_id", mTabId);
                queryParams.put("tab_name", mTitle);
                queryParams.put("client_query_time", String.valueOf(startTime));
                FeedRequester.getFeedAsyncRecommendAd(
                        afterReadFeed,
                        collector != null ? collector.getUploadDupDataList().toString() : "",
                        queryParams, new ResponseCallback<FeedBaseModelOne>() {
                            @Override
                            public void onSuccess(FeedBaseModelOne response, int from) {
                                final FeedBaseModel recommendModel =
                                        response != null ? response.feedBaseModel : null;
                                if (recommendModel != null && afterReadFeed != null) {
                                    tryReplaceRecommendAd(recommendModel, afterReadFeed);

                                }
                            }

                            @Override
                            public FeedBaseModelOne parseResponse(okhttp3.Response response, int from) throws Exception {
                                final FeedBaseModelOneParser parser = new FeedBaseModelOneParser();
                                parser.channelId = mTabId;
                                parser.business = afterReadFeed.runtimeStatus.business;
                                final okhttp3.ResponseBody body = response.body();
                                return parser.parseResponse(body != null ? body.byteStream() : null,
                                        "311");
                            }

                            // Failures are ignored; the flag already stops a retry.
                            @Override
                            public void onFail(Exception e) {
                            }
                        }
                );
            }
        }

    }

    /**
     * Same trigger as triggerRecommendAdFetch, but for empty-order items, with their own switch,
     * interval and thresholds; the result goes to tryReplaceEmptyAd.
     */
    public void triggerRecommendEmptyOrderAdFetch(int newFeedPosition, @NonNull List<FeedBaseModel> subList) {
        if (newFeedPosition < 0 || newFeedPosition >= subList.size()) {
            return;
        }
        final FeedPolicyModel policyModel = getFeedPolicyModel();
        if (policyModel == null) {
            return;
        }
        final FeedPolicyModel.AdPolicy adPolicy = policyModel.adPolicy;
        if (adPolicy == null || !adPolicy.afterReadEmptySwitch) {
            // 空订单阅后推荐开关关闭, 不请求
            return;
        }
        if (!hasLoadedAllDbDataOnce) {
            // 没加载完数据库，不请求
            if (DEBUG) {
                Log.d(TAG, "triggerRecommendAdFetch: loading History data ...");
            }
            return;
        }
        final int afterReadAdPos = newFeedPosition + adPolicy.afterReadEmptyInterval;
        if (afterReadAdPos >= subList.size()) {
            return;
        }
        final FeedBaseModel afterReadFeed = subList.get(afterReadAdPos);
        if (afterReadFeed == null || afterReadFeed.runtimeStatus.isDisplayedOnce ||
                !FeedAdUtil.isEmptyOrder(afterReadFeed.data) ||
                afterReadFeed.data.hasFetchRecommendAdOnce) {
            return;
        }

        final AdFeedActionCollector collector =
                getDataDuplicateProcessor().getAdFeedActionCollector();
        final long retrieveTime = afterReadFeed.data.feedRetrievalTime;
        final long relativeCurrentMaybeNoReplyTime =
                (System.currentTimeMillis() / 1000) - (retrieveTime / 1000);
        // 点击数达到阈值，或距下发时间在区间内时触发
        if ((collector != null && collector.getClickCount(adPolicy.afterReadEmptyReplaceCountSwitch)
                >= adPolicy.afterReadEmptyReplaceCount)
                || (relativeCurrentMaybeNoReplyTime >= adPolicy.afterReadEmptyAsyncReplaceMinTimeDelta
                && relativeCurrentMaybeNoReplyTime <= adPolicy.afterReadEmptyAsyncReplaceMaxTimeDelta)) {
            if (DEBUG) {
                Log.d(TAG, "触发阅后推荐广告请求，当前feed, id --> " + afterReadFeed.id
                        + ", title --> " + afterReadFeed.getHelper().getFeedTitle());
            }

            afterReadFeed.data.hasFetchRecommendAdOnce = true;
            long startTime = System.currentTimeMillis();
            final Map<String, String> queryParams = new HashMap<>();
            queryParams.put("last_update_time", String.valueOf(getLastRefreshTime()));
            queryParams.put("last_filter_time", FeedPolicy.getFeedFilterTimeStamp());
            queryParams.put("pull_to_refresh_count", String.valueOf(getPullToRefreshCount()));
            queryParams.put("tab_id", mTabId);
            queryParams.put("tab_name", mTitle);
            queryParams.put("client_query_time", String.valueOf(startTime));
            FeedRequester.getFeedAsyncRecommendAd(
                    afterReadFeed,
                    collector != null ? collector.getUploadDupDataList().toString() : "", queryParams,
                    new ResponseCallback<FeedBaseModelOne>() {
                        @Override
                        public void onSuccess(FeedBaseModelOne response, int from) {
                            final FeedBaseModel recommendModel = response != null ? response.feedBaseModel : null;
                            if (recommendModel != null && afterReadFeed != null) {
                                tryReplaceEmptyAd(recommendModel, afterReadFeed);
                            }
                        }

                        @Override
                        public FeedBaseModelOne parseResponse(okhttp3.Response response, int from) throws Exception {
                            final FeedBaseModelOneParser parser = new FeedBaseModelOneParser();
                            parser.channelId = mTabId;
                            parser.business = afterReadFeed.runtimeStatus.business;
                            final okhttp3.ResponseBody body = response.body();
                            return parser.parseResponse(body != null ? body.byteStream() : null,
                                    "311");
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    }
            );
        }
    }

    /**
     * Puts a fetched ad at an empty order's place in history and the shown list. It gives up if
     * the ad is of type "2", the slot is above firstAdPosLimit, or an ad lies within
     * adIntervalLimit items either side. If the ad is already listed, the duplicate switch and
     * that copy's display state decide; otherwise the slot must not have been displayed, read or
     * queued for reading aloud.
     */
    private void tryReplaceEmptyAd(@NonNull FeedBaseModel recommendAdFeed, @NonNull FeedBaseModel emptyOrderFeed) {
        if (DEBUG) {
            Log.d(TAG, "获取到新的阅后推荐广告，"
                    + " title --> " + recommendAdFeed.getHelper().getFeedTitle());
        }
        if (TextUtils.equals("2", recommendAdFeed.data.feedFloorType)) {
            return;
        }
        final int emptyOrderInListPosition = getFeedIndexInList(mHistoryCachedFeeds, emptyOrderFeed.id);
        final FeedPolicyModel policyModel = getFeedPolicyModel();
        if (policyModel != null && emptyOrderInListPosition < policyModel.firstAdPosLimit) {
            // 空订单的位置小于广告顶楼最小设置，丢弃
            if (DEBUG) {
                Log.d(TAG, "空订单的位置小于广告顶楼最小设置, 抛弃此条阅后推荐广告，"
                        + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
            }
            ADRequester.postAdAbandonLog(recommendAdFeed, Als.AdsAbandonType.AD_FIRST_POS_INVALID.type, recommendAdFeed.layout,
                    String.valueOf(ValidationResult.ERROR_RECOMMEND_REPLACE_FAILED.code));
            return;
        }
        final int adIntervalLowerBound = policyModel.adIntervalLimit;
        // Example: slot 10 and limit 3 check items 7 to 9 and 10 to 12 for ads.
        final int emptyOrderPrev = emptyOrderInListPosition - adIntervalLowerBound;
        final int emptyOrderNext = emptyOrderInListPosition + adIntervalLowerBound;
        if (emptyOrderInListPosition < 0 || emptyOrderPrev < 0) {
            return;
        }
        if (emptyOrderInListPosition > mHistoryCachedFeeds.size()) {
            return;
        }
        if (!isAdIntervalLimit(emptyOrderPrev, emptyOrderInListPosition) ||
                !isAdIntervalLimit(emptyOrderInListPosition, emptyOrderNext)) {
            // 如果空订单左右间隔不符合广告相邻间隔规则,丢弃
            if (DEBUG) {
                Log.d(TAG, "空订单的位置小于广告顶楼最小设置, 抛弃此条阅后推荐广告，"
                        + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
            }
            ADRequester.postAdAbandonLog(recommendAdFeed, Als.AdsAbandonType.AD_INTERVAL_INVALID.type, recommendAdFeed.layout,
                    String.valueOf(ValidationResult.ERROR_RECOMMEND_REPLACE_FAILED.code));
            return;
        }

        //新下发的广告是否已在列表中
        final int outerPosition = getFeedIndexInList(mHistoryCachedFeeds, recommendAdFeed.id);
        if (outerPosition >= 0 && outerPosition < mHistoryCachedFeeds.size()) {
            final FeedBaseModel adThatTryToReplace = mHistoryCachedFeeds.get(outerPosition);
            // 获取阅后推荐广告替换开关
            final FeedPolicyModel.AdPolicy policy = policyModel != null ? policyModel.adPolicy : null;
            final boolean typeReplaceEnable = policy != null && policy.afterReadEmptyReplaceDupSwitch;
            if (adThatTryToReplace != null) {
                if (!adThatTryToReplace.runtimeStatus.isDisplayedOnce
                        && !adThatTryToReplace.runtimeStatus.isRead
                        && !adThatTryToReplace.getTtsModel().isInTTSList()) {
                    // 在未曝光情况下，是否执行去重替换
                    if (typeReplaceEnable) {
                        getDataDuplicateProcessor().processSingleDuplicate(adThatTryToReplace, mCachedFeeds);
                        getDataDuplicateProcessor().processSingleDuplicate(adThatTryToReplace, mHistoryCachedFeeds);
                        if (DEBUG) {
                            Log.d(TAG, "与阅后推荐重复的广告未曝光，待替换title --> " + emptyOrderFeed.getHelper().getFeedTitle()
                                    + "阅后推title --> " + recommendAdFeed.getHelper().getFeedTitle()
                                    + "替换成桩title --> " + adThatTryToReplace.getHelper().getFeedTitle()
                            );
                        }
                        // The new ad is inserted at the slot's index, pushing the empty order down
                        // one; the empty order's floor type is then set to "0" and saved.
                        insertFeedToCache(emptyOrderInListPosition, recommendAdFeed);
                        notifyDataChanged();
                        emptyOrderFeed.data.feedFloorType = "0";
                        updateFeedInDB(emptyOrderFeed);

                        //更新去重容器的信息
                        getDataDuplicateProcessor().markFeed(recommendAdFeed);
                        if (FeedFilter.checkAdFeed(adThatTryToReplace)) {
                            ADRequester.postAdAbandonLog(
                                    adThatTryToReplace, Als.AdsAbandonType.DUP_DISCARD_OLD
                            );
                        }
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "与阅后推荐重复的广告未曝光，抛弃阅后推广告，不替换，待替换title --> " + emptyOrderFeed.getHelper().getFeedTitle()
                                    + "阅后推title --> " + recommendAdFeed.getHelper().getFeedTitle()
                                    + "替换成桩title --> " + adThatTryToReplace.getHelper().getFeedTitle()
                            );
                        }
                        if (FeedFilter.checkAdFeed(recommendAdFeed)) {
                            ADRequester.postAdAbandonLog(
                                    recommendAdFeed, Als.AdsAbandonType.DUP_DISCARD_NEW
                            );
                        }
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "与阅后推荐重复的广告已经曝光了，title --> " + adThatTryToReplace.getHelper().getFeedTitle());
                    }
                    if (FeedFilter.checkAdFeed(recommendAdFeed)) {
                        ADRequester.postAdAbandonLog(
                                recommendAdFeed, Als.AdsAbandonType.DUP_DISCARD_NEW
                        );
                    }
                }
            } else if (DEBUG) {
                throw new IllegalStateException("Invalid null feed in feed list");
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "没有重复，将新下发的广告更新到feed中，"
                        + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
            }

            if (!emptyOrderFeed.runtimeStatus.hasDisplayed
                    && !emptyOrderFeed.runtimeStatus.isRead
                    && !emptyOrderFeed.getTtsModel().isInTTSList()) {
                // 空订单未展现, 阅后推荐广告替换之
                if (DEBUG) {
                    Log.d(TAG, "待替换广告位未展现, 阅后推荐广告替换之，"
                            + " 原title -->" + emptyOrderFeed.getHelper().getFeedTitle());
                }
                insertFeedToCache(emptyOrderInListPosition, recommendAdFeed);
                notifyDataChanged();
                emptyOrderFeed.data.feedFloorType = "0";
                updateFeedInDB(emptyOrderFeed);

                //更新去重容器的信息
                getDataDuplicateProcessor().markFeed(recommendAdFeed);
            } else {
                // 空订单也展现了, 丢弃推荐广告
                if (DEBUG) {
                    Log.d(TAG, "待替换广告位已展现, 抛弃此条阅后推荐广告，"
                            + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
                }
                ADRequester.postAdAbandonLog(recommendAdFeed, Als.AdsAbandonType.SMOOTH_FAST.type,
                        recommendAdFeed.layout,
                        String.valueOf(ValidationResult.ERROR_RECOMMEND_REPLACE_FAILED.code));
            }
        }

    }

    /**
     * Swaps a fetched ad into the after-read item's place in both lists through updateFeed. If the
     * same ad is already listed and not yet displayed, read or queued for reading aloud, the
     * duplicate switch decides whether that copy is removed and the swap goes ahead; otherwise the
     * new ad is dropped and reported.
     */
    private void tryReplaceRecommendAd(@NonNull FeedBaseModel recommendAdFeed, @NonNull FeedBaseModel afterReadFeed) {
        if (DEBUG) {
            Log.d(TAG, "获取到新的阅后推荐广告，"
                    + " title --> " + recommendAdFeed.getHelper().getFeedTitle());
        }
        if (TextUtils.equals("2", recommendAdFeed.data.feedFloorType)) {
            return;
        }
        final int indexInList = getFeedIndexInList(mHistoryCachedFeeds, recommendAdFeed.id);
        if (indexInList >= 0 && indexInList < mHistoryCachedFeeds.size()) {
            // 新下发的广告已在列表中
            final FeedBaseModel adThatTryToReplace = mHistoryCachedFeeds.get(indexInList);
            // 获取阅后推荐广告替换开关
            final FeedPolicyModel policyModel = getFeedPolicyModel();
            final boolean typeReplaceEnable = policyModel != null && policyModel.adPolicy != null
                    && policyModel.adPolicy.afterReadReplaceDupSwitch;
            if (adThatTryToReplace != null) {
                if (!adThatTryToReplace.runtimeStatus.isDisplayedOnce
                        && !adThatTryToReplace.runtimeStatus.isRead
                        && !adThatTryToReplace.getTtsModel().isInTTSList()) {
                    // 在未曝光情况下，是否执行去重替换
                    if (typeReplaceEnable) {
                        getDataDuplicateProcessor().processSingleDuplicate(adThatTryToReplace, mCachedFeeds);
                        getDataDuplicateProcessor().processSingleDuplicate(adThatTryToReplace, mHistoryCachedFeeds);
                        if (DEBUG) {
                            Log.d(TAG, "与阅后推荐重复的广告未曝光，待替换title --> " + afterReadFeed.getHelper().getFeedTitle()
                                    + "阅后推title --> " + recommendAdFeed.getHelper().getFeedTitle()
                                    + "替换成桩title --> " + adThatTryToReplace.getHelper().getFeedTitle()
                            );
                        }
                        updateFeed(afterReadFeed, recommendAdFeed);
                        notifyDataChanged();
                        //更新去重容器的信息
                        getDataDuplicateProcessor().markFeed(recommendAdFeed);
                        if (FeedFilter.checkAdFeed(adThatTryToReplace)) {
                            ADRequester.postAdAbandonLog(
                                    adThatTryToReplace, Als.AdsAbandonType.DUP_DISCARD_OLD
                            );
                        }
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "与阅后推荐重复的广告未曝光，抛弃阅后推广告，不替换，待替换title --> " + afterReadFeed.getHelper().getFeedTitle()
                                    + "阅后推title --> " + recommendAdFeed.getHelper().getFeedTitle()
                                    + "替换成桩title --> " + adThatTryToReplace.getHelper().getFeedTitle()
                            );
                        }
                        if (FeedFilter.checkAdFeed(recommendAdFeed)) {
                            ADRequester.postAdAbandonLog(
                                    recommendAdFeed, Als.AdsAbandonType.DUP_DISCARD_NEW
                            );
                        }
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "与阅后推荐重复的广告已经曝光了，title --> " + adThatTryToReplace.getHelper().getFeedTitle());
                    }
                    if (FeedFilter.checkAdFeed(recommendAdFeed)) {
                        ADRequester.postAdAbandonLog(
                                recommendAdFeed, Als.AdsAbandonType.DUP_DISCARD_NEW
                        );
                    }
                }
            } else if (DEBUG) {
                throw new IllegalStateException("Invalid null feed in feed list");
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "没有重复，将新下发的广告更新到feed中，"
                        + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
            }

            // This path checks hasDisplayed, while the duplicate branch checks isDisplayedOnce.
            if (!afterReadFeed.runtimeStatus.hasDisplayed
                    && !afterReadFeed.runtimeStatus.isRead
                    && !afterReadFeed.getTtsModel().isInTTSList()) {
                // 待替换广告未展现, 阅后推荐广告替换之
                if (DEBUG) {
                    Log.d(TAG, "待替换广告位未展现, 阅后推荐广告替换之，"
                            + " 原title -->" + afterReadFeed.getHelper().getFeedTitle());
                }
                updateFeed(afterReadFeed, recommendAdFeed);
                notifyDataChanged();
                //更新去重容器的信息
                getDataDuplicateProcessor().markFeed(recommendAdFeed);
            } else {
                // 待替换广告已展现, 丢弃推荐广告
                if (DEBUG) {
                    Log.d(TAG, "待替换广告位已展现, 抛弃此条阅后推荐广告，"
                            + " title -->" + recommendAdFeed.getHelper().getFeedTitle());
                }
                ADRequester.postAdAbandonLog(recommendAdFeed, Als.AdsAbandonType.SMOOTH_FAST.type,
                        recommendAdFeed.layout,
                        String.valueOf(ValidationResult.ERROR_RECOMMEND_REPLACE_FAILED.code));
            }
        }

    }

    /**
     * True when indexes start to end - 1 of history hold no ad and the range is inside the list.
     * Example: start 7, end 10 checks 7, 8 and 9; an end at or past the size gives false.
     */
    private boolean isAdIntervalLimit(int start, int end) {
        boolean result = false;
        if (start >= 0 && start < mHistoryCachedFeeds.size()
                && end < mHistoryCachedFeeds.size()) {
            boolean isAd = false;
            for (int i = start; i < end; i++) {
                final FeedBaseModel feed = mHistoryCachedFeeds.get(i);
                if (feed != null && FeedAdUtil.isAdItem(feed.data)) {
                    isAd = true;
                    break;
                }
            }
            if (!isAd) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Replaces the first item with the same id in each list, leaving other copies as they are.
     */
    public void updateMemoryFeedList(FeedBaseModel baseModel) {
        if (mCachedFeeds != null && mCachedFeeds.size() > 0) {
            for (int i = 0; i < mCachedFeeds.size(); i++) {
                FeedBaseModel orimodel = mCachedFeeds.get(i);
                if (orimodel == null) {
                    continue;
                }
                if (TextUtils.equals(orimodel.id, baseModel.id)) {
                    mCachedFeeds.set(i, baseModel);
                    break;
                }
            }
        }
        if (mHistoryCachedFeeds != null && mHistoryCachedFeeds.size() > 0) {
            for (int i = 0; i < mHistoryCachedFeeds.size(); i++) {
                FeedBaseModel orimodel = mHistoryCachedFeeds.get(i);
                if (orimodel == null) {
                    continue;
                }
                if (TextUtils.equals(orimodel.id, baseModel.id)) {
                    mHistoryCachedFeeds.set(i, baseModel);
                    break;
                }
            }
        }
    }

    /**
     * Puts newModel where oldModel was in both lists, keeping the old refresh index and count but
     * not the refresh id, and rewrites the database row under the old id.
     */
    public void updateFeed(FeedBaseModel oldModel, FeedBaseModel newModel) {
        if (oldModel == null || newModel == null) {
            return;
        }
        newModel.runtimeStatus.refreshIndex = oldModel.runtimeStatus.refreshIndex;
        newModel.runtimeStatus.refreshCount = oldModel.runtimeStatus.refreshCount;
        if (mCachedFeeds != null && mCachedFeeds.size() > 0) {
            int oldIndex = mCachedFeeds.indexOf(oldModel);
            if (oldIndex >= 0 && oldIndex < mCachedFeeds.size()) {
                mCachedFeeds.set(oldIndex, newModel);
            }
        }
        if (mHistoryCachedFeeds != null && mHistoryCachedFeeds.size() > 0) {
            int oldHisIndex = mHistoryCachedFeeds.indexOf(oldModel);
            if (oldHisIndex >= 0 && oldHisIndex < mHistoryCachedFeeds.size()) {
                mHistoryCachedFeeds.set(oldHisIndex, newModel);
            }
        }
        updateFeedInDB(oldModel.id, newModel);
    }

    public void updateFeedReadFlag(FeedBaseModel baseModel, boolean hasRead) {
        FeedDBControl.getInstance().updateFeedReadFlag(baseModel, hasRead, mTabId);
    }

    public void updateFeedDisplayFlag(FeedBaseModel baseModel, boolean isHistory) {
        FeedDBControl.getInstance().updateFeedDisplayFlag(baseModel, isHistory, mTabId);
    }

    public void updateFeedInDB(FeedBaseModel baseModel) {
        FeedDBControl.getInstance().updateFeed(baseModel, mTabId);
    }

    public void updateFeedInDB(String id, FeedBaseModel baseModel) {
        FeedDBControl.getInstance().updateFeed(id, baseModel, mTabId);
    }

    /**
     * Drops expired items, comparing in seconds; items without a positive expire interval or time
     * are kept. Example: now 1000 s, expire time 990 is removed and reported with "10", or "9"
     * when isRealTime. Returns true if anything was removed.
     */
    public boolean removeExpiredFeed(ArrayList<FeedBaseModel> models, boolean isRealTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        List<FeedBaseModel> removeList = new ArrayList<>();
        FeedBaseModel feedModel;
        for (int index = 0; index < models.size(); index++) {
            feedModel = models.get(index);
            if (feedModel == null || feedModel.data == null ||
                    feedModel.data.mExpireTimeInternal <= 0) {
                continue;
            }
            long time = feedModel.data.mExpireTime;
            if (time <= 0) {
                continue;
            }
            if (time <= currentTime) {
                removeList.add(feedModel);
                FeedUtil.feedAsyncStatistics(null, feedModel.id,
                        isRealTime ? "9" : "10", null);
            }
        }
        return removeList.size() > 0 && models.removeAll(removeList);
    }

    /**
     * Removal from history is tried only if the item was in the shown list, and the database row,
     * offset and delete event follow only if it was in both. Each removed row lowers the page
     * offset by one.
     */
    public void deleteFeed(FeedBaseModel baseModel) {
        if (mCachedFeeds != null && mHistoryCachedFeeds != null &&
                mCachedFeeds.remove(baseModel) && mHistoryCachedFeeds.remove(baseModel)) {
            FeedDBControl feedDBControl = FeedDBControl.getInstance();
            if (feedDBControl.isExist(baseModel, mTabId)) {
                feedDBControl.deleteFeed(baseModel, mTabId);
                mLoadedCountFromDB--;
            }
            EventBusWrapper.post(new FeedModelDeleteEvent(baseModel));
        }
    }

    public void deleteFeeds(ArrayList<FeedBaseModel> baseModels) {
        if (baseModels != null && baseModels.size() > 0) {
            FeedDBControl.getInstance().deleteFeeds(baseModels, mTabId);
        }
    }

    public void updateFeeds(List<FeedBaseModel> listModel) {
        if (listModel != null && listModel.size() > 0) {
            FeedDBControl.getInstance().updateFeeds(listModel, mTabId);
        }
    }


    /**
     * Requests related videos for a video item once: the flag is set before sending and is not
     * reset on failure. The vid is the id without its first three characters.
     */
    public void requestVideoRecommendAsync(final OnRecommendListener recommendListener,
                                           final FeedBaseModel feedModel) {
        //视频流--相关推荐
        if (DEBUG) {
            Log.d(TAG, "requestVideoRecommendAsync");
        }
        if (feedModel == null || !(feedModel.data instanceof FeedItemDataTabVideo)) {
            return;
        }

        if (((FeedItemDataTabVideo) feedModel.data).mIsRecommended) {
            // 加载过推荐列表，直接返回
            return;
        }
        ((FeedItemDataTabVideo) feedModel.data).mIsRecommended = true;
        Map<String, String> getParams = new HashMap<>();
        if (WebpUtils.isNAUseWebp()) {
            getParams.put("imgtype", "webp");
        }
        Map<String, String> postParams = new HashMap<>();
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("title", feedModel.data.title);
            data.put("tab_id", feedModel.runtimeStatus.channelId);
            data.put("vid", feedModel.id.substring(3, feedModel.id.length()));
            requestJson.put("data", data);
            if (FeedAbtestManager.isRestfulProtocol()) {
                postParams.put("data", data.toString());
            } else {
                postParams.put("data", requestJson.toString());
            }
        } catch (JSONException ignored) {
            postParams.put("data", "");
        }
        // On success the tab id is stamped onto the items before the listener is called.
        FeedRequester.getVideoRecommend(
                getParams,
                postParams,
                new ResponseCallback<FeedFlowModel>() {
                    @Override
                    public void onSuccess(FeedFlowModel feedFlowModel, int statusCode) {
                        if (DEBUG) {
                            Log.d(TAG, "requestVideoRecommendAsync onSuccess");
                        }
                        addChannelId(feedFlowModel);
                        if (recommendListener != null) {
                            recommendListener.onVideoRecommend(feedFlowModel, feedModel);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (DEBUG && e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public FeedFlowModel parseResponse(okhttp3.Response response, int statusCode) throws Exception {
                        if (DEBUG) {
                            Log.d(TAG, "requestVideoRecommendAsync parseResponse");
                        }
                        if (response.isSuccessful()) {
                            FeedFlowModelParser parser = new FeedFlowModelParser(new VideoRecommendProtocol());
                            String result = "";
                            if (response.body() != null) {
                                okhttp3.ResponseBody respBody = response.body();
                                if (respBody != null) {
                                    result = respBody.string();
                                }
                            }
                            return parser.parseResponse(result);
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Success overrides default or failure; failure overrides only default.
     */
    public void setRefreshStateAfterBoot(int state) {
        if (state == REFRESH_AFTER_BOOT_STATE_FAIL
                && mRefreshStateAfterBoot == REFRESH_AFTER_BOOT_STATE_DEFAULT) {
            mRefreshStateAfterBoot = state;
        } else if (state == REFRESH_AFTER_BOOT_STATE_SUCCESS
                && (mRefreshStateAfterBoot == REFRESH_AFTER_BOOT_STATE_DEFAULT
                || mRefreshStateAfterBoot == REFRESH_AFTER_BOOT_STATE_FAIL)) {
            mRefreshStateAfterBoot = state;
        }
    }

    public int getRefreshStateAfterBoot() {
        return mRefreshStateAfterBoot;
    }

    /**
     * Puts the duplicate processor's upload list under upload_ids; cacheList is checked for null
     * but not otherwise read.
     */
    private void addDupUploadListData(JSONObject uploadIdsJson, List<FeedBaseModel> cacheList)
            throws JSONException {
        if (uploadIdsJson == null || cacheList == null) {
            return;
        }
        uploadIdsJson.put("upload_ids", mFeedDataDuplicateProcessor.getUploadDupDataList());
    }

    /**
     * 关注频道请求附加scroll参数
     */
    private void addExtParams(JSONObject postData) {
        // Only the attention tab sends scroll, and only when both end scroll ids are found.
        if (postData == null) {
            return;
        }
        try {
            if (TextUtils.equals(mTabId, ATTENTION_FEED_TAB_ID)) {
                String scroll = scanAttentionScrollId();
                if (!TextUtils.isEmpty(scroll)) {
                    postData.put("scroll", scroll);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the first scroll id among the first two history items and the last among the final
     * two, as "start,end". With one item both come from it; missing either gives null.
     */
    private String scanAttentionScrollId() {
        //取关注列表首尾的scrollId
        if (mHistoryCachedFeeds == null || mHistoryCachedFeeds.size() <= 0) {
            return null;
        }
        String startScrollId = null;
        String endScrollId = null;
        int length = mHistoryCachedFeeds.size();
        int head = Math.min(2, length);
        for (int i = 0; i < head; i++) {
            FeedItemData data = mHistoryCachedFeeds.get(i).data;
            if (data != null && !TextUtils.isEmpty(data.scrollId)) {
                startScrollId = data.scrollId;
                break;
            }
        }
        if (TextUtils.isEmpty(startScrollId)) {
            return null;
        }
        int tail = length - head;
        for (int i = length - 1; i >= tail; i--) {
            FeedItemData data = mHistoryCachedFeeds.get(i).data;
            if (data != null && !TextUtils.isEmpty(data.scrollId)) {
                endScrollId = data.scrollId;
                break;
            }
        }
        if (TextUtils.isEmpty(endScrollId)) {
            return null;
        }
        return startScrollId + "," + endScrollId;
    }

    /**
     * Reads the first 10 rows from offset 0 and adds 10 to the offset when any come back, so later
     * reads start after this page.
     */
    @DebugTrace
    public ArrayList<FeedBaseModel> loadAllHistoryFeedsInDB() {
        synchronized (sLock) {
            ArrayList<FeedBaseModel> remainFeeds;
            FeedDBControl fdbControl = FeedDBControl.getInstance();
            remainFeeds = fdbControl.selectNextFeedsLimit(0, LOAD_DB_DEFAULT_SIZE, mTabId);
            if (remainFeeds != null && remainFeeds.size() > 0) {
                mLoadedCountFromDB += LOAD_DB_DEFAULT_SIZE;
            }
            return remainFeeds;
        }
    }

}
