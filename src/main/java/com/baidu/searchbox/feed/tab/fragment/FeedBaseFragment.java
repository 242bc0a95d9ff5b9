/*
 * Hosts one feed channel page inside a fragment and forwards lifecycle, visibility, TTS, pull
 * state, font size, night mode and back-key events to an IPagerView that a subclass supplies
 * through obtainIPagerViewImpl. The root FrameLayout first shows a loading view from FeedConfig.
 * The pager implementation and its view are built lazily, usually the first time the fragment
 * becomes visible. The loading view is removed either when the page view is added or later through
 * onFeedUIReady. Stored channel, feed and pull state is pushed into the page when it is created,
 * so setters may be called before or after that point.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.util.rnstatstic.RNStatisticUtil;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.config.FontSizeConfig;
import com.baidu.searchbox.config.eventmessage.FontSizeChangeMessage;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.event.ActionClickEvent;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.tab.interaction.IDataRefreshable;
import com.baidu.searchbox.feed.tab.interaction.IFeedNightModeChangeable;
import com.baidu.searchbox.feed.tab.interaction.IFeedUIReady;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.model.VideoTabTracker;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.util.RalTTSLocalSwitcher;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.feed.widget.loadingview.IFeedLoadingContainer;
import com.baidu.searchbox.skin.NightModeHelper;
import com.baidu.searchbox.skin.callback.NightModeChangeListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class FeedBaseFragment extends Fragment
        implements IFeedUIReady, NightModeChangeListener {
    /**
     * Bundle keys for the channel id and title, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    public static final String SAVE_KEY_ID = "chan_id";
    public static final String SAVE_KEY_TITLE = "chan_title";
    /**
     * Gates the logging and also turns a missing page view in makePageView into an exception
     * instead of a null return.
     */
    private static final boolean DEBUG =
            FeedRuntime.GLOBAL_DEBUG;
    public IPagerView mCacheIPageViewImpl;
    /**
     * Page implementation, null until createPageViewImplIfNeed runs; every forwarding method
     * checks it for null first.
     */
    public IPagerView mIPageViewImpl;
    public Activity mContext;
    /**
     * Created once in onCreateView and reused when the fragment's view is created again.
     */
    public FrameLayout mRootView;
    private String mTag = "MT-FeedBaseFragment";
    public String mChannelId = "";
    public String mChannelTitle = "";
    /**
     * -1 until setFeedState is called; configTTSParam only looks up a playing TTS feed when this
     * is 1 or 2.
     */
    public int mFeedState = -1;
    public boolean isRNViewInitSuccess = false;
    public String[] mFeedTTSParams;
    /**
     * Pull state: 1 calls onHomeState on the page, 2 calls onTabState and selects the full-screen
     * loading offset; the default 0 selects neither hook and uses the half offset.
     */
    private int mCurrentFeedState;
    private int mPgState;
    /**
     * Container that produced mLoadingView; it is cleared together with the view in onFeedUIReady,
     * so later animation calls skip it.
     */
    private IFeedLoadingContainer mFeedLoadingContainer;
    /**
     * Loading view shown until the feed UI is ready, offset for half or full screen.
     */
    private View mLoadingView;
    /**
     * Pixel sizes read from dimens in onCreateView and applied negated as translationY, which
     * lifts the centered loading view upward.
     */
    private int mLoadingViewHalfOffset;
    private int mLoadingViewFullOffset;
    /**
     * Keeps onViewResume and onViewPause strictly alternating even if the fragment callbacks
     * repeat.
     */
    private boolean mIsResumed = false;
    public String mBusiness = "feed";
    /**
     * Subscription key for night mode events; the same object must be passed when unsubscribing in
     * onDestroy.
     */
    private final Object nightTagObject = new Object();
    /**
     * Kept so that a page created after setOnBackPressedListener still receives the listener in
     * ensurePageViewImplValid.
     */
    private Object mRNDefaultPressedListener;
    /**
     * View returned by the page implementation; together with mIPageViewImpl it decides
     * isPageViewInflated.
     */
    private View mPageView;
    /**
     * Set when a visibility hint arrives before the fragment is attached; onAttach then replays
     * the hint.
     */
    private boolean mHintExecLater = false;

    /**
     * Removes the view from any current parent first, because a View can have only one parent and
     * addView would throw otherwise; need_remove_all also clears the loading view.
     */
    private void addToRootView(View view, boolean need_remove_all) {
        if (DEBUG) {
            Log.d(mTag, "addToRootView->" + view);
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (mRootView != null && view != null) {
            if (need_remove_all) {
                mRootView.removeAllViews();
            }
            mRootView.addView(view);
        }
    }


    /**
     * Returns false when no page exists, so the host handles the back key.
     */
    public boolean onBackPressed() {
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.onBackPressed();
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @DebugTrace
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replays a hint that setUserVisibleHint deferred, using the value currently stored by the
        // Fragment.
        if (mHintExecLater) {
            boolean hint = getUserVisibleHint();
            onUserVisibleHint(hint);
            mHintExecLater = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Log.d(mTag, "fragment : onCreate. this=" + Integer.toHexString(hashCode()));
        }
        // These registrations are undone in onDestroy through EventBusWrapper.unregister and
        // unsubscribeNightModeChangedEvent.
        EventBusWrapper.lazyRegister(this, FontSizeChangeMessage.class, new Action1<FontSizeChangeMessage>() {
            @Override
            public void call(FontSizeChangeMessage fontSizeChangeMessage) {
                onEvent(fontSizeChangeMessage);
            }
        });
        NightModeHelper.subscribeNightModeChangeEvent(nightTagObject, this);
        EventBusWrapper.lazyRegisterOnMainThread(this, ActionClickEvent.class, new Action1<ActionClickEvent>() {
            @Override
            public void call(ActionClickEvent actionClickEvent) {
                onEventMainThread(actionClickEvent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setChannelId and setChannelTitle ignore empty values and keep a non-empty existing
        // value, so restored data only fills fields that are still empty.
        if (savedInstanceState != null) {
            setChannelId(savedInstanceState.getString(SAVE_KEY_ID));
            setChannelTitle(savedInstanceState.getString(SAVE_KEY_TITLE));
        }
        if (DEBUG) {
            Bundle bundle = getArguments();
            Log.d(mTag,
                    "call back : onActivityCreated. this=" + Integer.toHexString(hashCode())
                            + "# dump bundle:" + (bundle == null ? "" : bundle.toString()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DEBUG) {
            Bundle bundle = getArguments();
            Log.d(mTag,
                    "call back : onSaveInstanceState. this=" + Integer.toHexString(hashCode())
                            + "# dump bundle:" + (bundle == null ? "" : bundle.toString()));
        }
        if (outState != null) {
            outState.putString(SAVE_KEY_ID, mChannelId);
            outState.putString(SAVE_KEY_TITLE, mChannelTitle);
        }
    }

    @Override
    @DebugTrace
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Without a container no view is built and mContext is not assigned here.
        if (parent == null) {
            return null;
        }
        mContext = getActivity();
        if (DEBUG) {
            Log.d(mTag, "call back : onCreateView. this=" + Integer.toHexString(hashCode())
                    + "[" + mIPageViewImpl + "]");
        }
        if (mRootView == null) {
            mRootView = new FrameLayout(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRootView.setLayoutParams(params);
        }
        mLoadingViewHalfOffset = ((int) mContext.getResources().
                getDimension(R.dimen.feed_half_screen_loading_view_margin_top));
        mLoadingViewFullOffset = ((int) mContext.getResources().
                getDimension(R.dimen.feed_full_screen_loading_view_margin_top));
        // The loading view is added only while no page view exists, and it replaces any earlier
        // children of the root.
        if (mPageView == null) {
            View view = makeBlankView();
            addToRootView(view, true);
        }
        boolean need_remove_all = false;
        // Covers a pager that was created before this view, for example when the view is
        // recreated, by reusing or building its page view.
        if (mIPageViewImpl != null) {
            // remove the blank view unless the page reports UI ready itself
            if (mPageView == null) {
                mPageView = makePageView(false);
            }
            if (mIPageViewImpl.getCallback("callback_uiready") != null) {
                need_remove_all = false;
            } else {
                need_remove_all = true;
            }
            addToRootView(mPageView, need_remove_all);
        }
        return mRootView;
    }

    /**
     * Reuses mLoadingView when present, otherwise builds it once. If mContext is null it returns
     * the stored view, which may be null. For example, with pull state 2 and a full offset of 60px
     * the view gets translationY -60; any other state uses the negated half offset. The animation
     * starts only when the fragment is currently marked visible.
     */
    private View makeBlankView() {
        View view = mLoadingView;
        if (mContext == null) {
            return view;
        }
        if (view == null) {
            mFeedLoadingContainer = FeedConfig.PageConfig.get().getFeedLoadingContainer();
            view = mFeedLoadingContainer.getView(mContext);
            int gravity = Gravity.CENTER;
            if (mCurrentFeedState == 2) {
                view.setTranslationY(-mLoadingViewFullOffset);
            } else {
                view.setTranslationY(-mLoadingViewHalfOffset);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            view.setLayoutParams(params);
            mLoadingView = view;
        }
        boolean isVisible = getUserVisibleHint();
        if (isVisible) {
            mFeedLoadingContainer.startAnimation();
        }
        return view;
    }

    public boolean isPageViewInflated() {
        return mIPageViewImpl != null && mPageView != null;
    }

    /**
     * Creates and configures the pager if needed, then builds and attaches its view. If mContext
     * is still null, the pager is configured but no view is attached, so isPageViewInflated stays
     * false.
     */
    public void inflatePageView(boolean preLoad) {
        ensurePageViewImplValid();
        if (mContext != null) {
            mPageView = makePageView(preLoad);
            boolean need_remove_all = true;
            if (mIPageViewImpl.getCallback("callback_uiready") != null) {
                // the page removes the blank view itself once its UI is ready
                need_remove_all = false;
            }
            addToRootView(mPageView, need_remove_all);
            if (isResumed()) {
                // the host is already resumed, so start and resume the page immediately
                mIPageViewImpl.onViewStart();
                mIPageViewImpl.onViewResume();
            }
        }
    }

    /**
     * Pushes the stored back listener, TTS state, visibility and pull state into the page and
     * calls onViewCreate. This means values set before the page existed are not lost. It registers
     * this fragment as the UI-ready callback, which later triggers onFeedUIReady.
     */
    private void ensurePageViewImplValid() {
        createPageViewImplIfNeed();
        if (mIPageViewImpl != null) {
            mIPageViewImpl.setCallback("callback_back_pressed",
                    mRNDefaultPressedListener);
            mIPageViewImpl.setFeedTTSState(mFeedState, mFeedTTSParams);
            mIPageViewImpl.onViewCreate();
            mIPageViewImpl.onUserVisibleHint(getUserVisibleHint());
            // listen for the page's UI-ready callback to remove the loading view
            mIPageViewImpl.setCallback("callback_uiready", this);
            updatePullStateOfPageView();
        }
    }

    /**
     * State 1 maps to onHomeState and 2 to onTabState; other values only set the pull state.
     */
    private void updatePullStateOfPageView() {
        if (mIPageViewImpl == null) return;
        mIPageViewImpl.setCurrentPullState(mCurrentFeedState);
        if (mCurrentFeedState == 1) {
            mIPageViewImpl.onHomeState();
        } else if (mCurrentFeedState == 2) {
            mIPageViewImpl.onTabState();
        }
    }

    /**
     * Uses the fragment arguments when present, and the TTS flags are then written into that same
     * arguments Bundle. Otherwise it builds a Bundle holding only the channel id and title.
     */
    public void createPageViewImplIfNeed() {
        if (mIPageViewImpl == null) {
            Bundle paramsBundle = getArguments();
            if (paramsBundle == null) {
                paramsBundle = new Bundle();
                paramsBundle.putString("channelId", mChannelId);
                paramsBundle.putString("CHANNEL_TITLE", mChannelTitle);
            }
            configTTSParam(paramsBundle);
            mIPageViewImpl = obtainIPagerViewImpl(paramsBundle);
            if (DEBUG) {
                Log.d(mTag, "newPagerViewImpl:" + mIPageViewImpl);
                Bundle bundle = getArguments();
                Log.d(mTag,
                        "# dump bundle:" + (bundle == null ? "" : bundle.toString()));
            }
        }
    }

    /**
     * Without TTS support in the module, both flags are false. Otherwise is_kanting_on follows the
     * local switch and is_tts_on is false. The playing feed id and flow state are added only when
     * the feed state is 1 or 2, this channel equals the current TTS tab, and a feed is being
     * spoken. For example, with state 1 on channel "1" while the TTS tab is "1", both entries are
     * added.
     */
    private void configTTSParam(Bundle paramsBundle) {
        if (!FeedConfig.Module.get().isNeedTTS()) {
            paramsBundle.putBoolean("is_kanting_on", false);
            paramsBundle.putBoolean("is_tts_on", false);
            return;
        }
        boolean isCanTTSEnable = mFeedState == 1
                || mFeedState == 2;
        boolean isKantingOn = RalTTSLocalSwitcher.getInstance().getLocalSwitcher();
        paramsBundle.putBoolean("is_kanting_on", isKantingOn);
        paramsBundle.putBoolean("is_tts_on", false);
        if (isCanTTSEnable) {
            String currentTTSTabId = TTSRuntime.getInstance().getCurrentTTSTabId();
            if (TextUtils.equals(mChannelId, currentTTSTabId)) {
                IFeedTTSModel ttsPlayingFeed = TTSRuntime.getInstance().getSpeechingFeed();
                if (ttsPlayingFeed != null) {
                    paramsBundle.putString("tts_playing_id", ttsPlayingFeed.getId());
                    paramsBundle.putString("tts_playing_status",
                            String.valueOf(TTSRuntime.getInstance().getTTSFlowState()));
                }
            }
        }

    }

    /**
     * Subclass factory for the page implementation; it receives the Bundle prepared by
     * createPageViewImplIfNeed.
     */
    public abstract IPagerView obtainIPagerViewImpl(@NonNull Bundle paramsBundle);

    /**
     * Passing true adds "load"=1 to the Bundle given to the page's onCreateView. In debug builds a
     * missing pager or a null view throws; otherwise null is returned.
     */
    public View makePageView(boolean useBlankView) {
        if (mIPageViewImpl == null) {
            if (DEBUG) {
                throw new IllegalArgumentException("mIPageViewImpl is Null when onCreateView");
            }
            return null;
        }
        Bundle paramsBundle = new Bundle();
        if (useBlankView) {
            paramsBundle.putInt("load", 1);
        }
        View pageView = mIPageViewImpl.onCreateView(mContext, paramsBundle);
        if (pageView == null && DEBUG) {
            throw new IllegalArgumentException("onCreateView method of IPageViewImpl returns Null");
        }
        return pageView;
    }

    public FeedBaseModel getFirstVisibleFeed() {
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.getFirstVisibleFeed();
        }
        return null;
    }

    /**
     * Base implementation reports no data; subclasses may override it.
     */
    public boolean hasFeedData() {
        return false;
    }

    /**
     * Forwards only on an actual change, so the home and tab hooks do not fire repeatedly for the
     * same state.
     */
    public void setCurrentPullState(int curTab) {
        if (this.mCurrentFeedState != curTab) {
            this.mCurrentFeedState = curTab;
            updatePullStateOfPageView();
        }
    }

    /**
     * Stored so that a page created later receives the state through ensurePageViewImplValid and
     * configTTSParam.
     */
    public void setFeedState(int feedState, String... params) {
        this.mFeedState = feedState;
        this.mFeedTTSParams = params;
        if (mIPageViewImpl != null) {
            mIPageViewImpl.setFeedTTSState(feedState, params);
        }
    }


    /**
     * On becoming visible, the first call inflates the page, while later calls count a feed show
     * and ask the page to refresh if needed. The hint is then forwarded to an inflated page, and a
     * page-in event is logged only when visible.
     */
    public void onUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // 数据统计，点击开始
            RNStatisticUtil.getInstance().clickStart(mChannelId);
            RNStatisticUtil.getInstance().setIsDebug(DEBUG);

            if (mFeedLoadingContainer != null) {
                mFeedLoadingContainer.startAnimation();
            }
            if (!isPageViewInflated()) {
                inflatePageView(false);
            } else {
                TabDataManagerFactory.getDataManager(mChannelId).updateFeedFlowShowCount();
                refreshFeedIfNeed();
            }
            // 统计 点击结束
            RNStatisticUtil.getInstance().clickEnd(mChannelId);
        }
        // A hidden hint is forwarded only to a page that already exists; no page is created for
        // it.
        if (isPageViewInflated()) {
            mIPageViewImpl.onUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) ubcPageIn();
    }

    public void refreshFeedIfNeed() {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.refreshFeedIfNeed();
        }
    }

    public void notifyListRefresh(String... params) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.notifyListRefresh(params);
        }
    }

    public void performTTSPlayAction(String... params) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onTTSActionCallback(params);
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onExternalRefresh(String type, String id) {
    }

    public void pullToRefresh(int refreshType, String extData) {
    }

    /**
     * Subclasses decide how an automatic refresh request for the given tab is handled.
     */
    public abstract void handleAutoRefresh(String tab, boolean auto);

    public void onHomeState() {
    }

    public void onTabState() {
    }

    /**
     * Also called by the framework each time the fragment resumes; the flag lets a repeated resume
     * pass without reaching the page twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsResumed) {
            return;
        }
        mIsResumed = true;
        if (DEBUG) {
            Log.d(mTag, "onViewResume:PageImpl=" + mIPageViewImpl);
        }
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onViewResume();
        }
    }

    public boolean isRN() {
        return false;
    }

    /**
     * Without a page, the answer comes from the TTS map of added tabs, keyed by the channel
     * currently selected in TabController rather than by mChannelId. A channel missing from the
     * map yields false.
     */
    public boolean isSupportTTS() {
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.isSupportTTS();
        } else {
            Map<String, Boolean> ttsableMapFromAddedTabs =
                    TabNavDataManager.getInstance().getTTSableMapFromAddedTabs(FeedRuntime.getAppContext());
            String currentChannelId = TabController.INSTANCE.getCurrentChannelId();
            if (ttsableMapFromAddedTabs.containsKey(currentChannelId)) {
                return ttsableMapFromAddedTabs.get(currentChannelId);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so that onViewPause is only forwarded after a matching resume.
        if (!mIsResumed) {
            return;
        }
        mIsResumed = false;
        if (DEBUG) {
            Log.d(mTag, "onViewPause:PageImpl=" + mIPageViewImpl);
        }
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onViewPause();
        }
    }

    /**
     * Unlike resume and pause, start and stop are forwarded on every call, with no guard.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (DEBUG) {
            Log.d(mTag, "onViewStart:PageImpl=" + mIPageViewImpl);
        }
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onViewStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DEBUG) {
            Log.d(mTag, "onViewStop:PageImpl=" + mIPageViewImpl);
        }
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onViewStop();
        }
    }

    /**
     * Unsubscribes night mode, unregisters bus events, destroys the page and stops any running
     * loading animation.
     */
    @Override
    public void onDestroy() {
        NightModeHelper.unsubscribeNightModeChangedEvent(nightTagObject);
        super.onDestroy();
        if (DEBUG) {
            Log.d(mTag, "onViewDestroy:PageImpl=" + mIPageViewImpl);
        }
        EventBusWrapper.unregister(this);
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onViewDestroy();
        }
        if (mFeedLoadingContainer != null) {
            mFeedLoadingContainer.stopAnimation();
        }
    }

    /**
     * The first non-empty id wins and later ids are ignored. In debug builds the tag gets the id
     * appended once, for example "MT-FeedBaseFragment_1" for id "1".
     */
    public void setChannelId(String channelId) {
        if (TextUtils.isEmpty(channelId)) return;
        if (TextUtils.isEmpty(this.mChannelId)) {
            this.mChannelId = channelId;
        }

        if (DEBUG && !mTag.contains("_")) {
            mTag += "_" + mChannelId;
        }
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public void setChannelTitle(String subChanId) {
        if (TextUtils.isEmpty(subChanId)) return;
        if (TextUtils.isEmpty(this.mChannelTitle)) {
            this.mChannelTitle = subChanId;
        }
    }

    /**
     * Stored for pages created later and applied at once to an existing page.
     */
    public void setOnBackPressedListener(Object listener) {
        this.mRNDefaultPressedListener = listener;
        if (mIPageViewImpl != null) {
            mIPageViewImpl.setCallback("callback_back_pressed", listener);
        }
    }

    /**
     * Besides notifying the page, this moves a visible loading view between the half and full
     * offsets when its current offset no longer matches the pull state.
     */
    public void setOnPageSelected(String subTab) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onPageSelected(subTab);
        }
        // move the visible loading view to the offset of the current pull state
        if ((mCurrentFeedState == 2)
                && (mLoadingView != null) && mLoadingView.getVisibility() == View.VISIBLE
                && mLoadingView.getTranslationY() == -mLoadingViewHalfOffset) {
            mLoadingView.setTranslationY(-mLoadingViewFullOffset);
        } else if ((mCurrentFeedState == 1)
                && (mLoadingView != null)
                && mLoadingView.getVisibility() == View.VISIBLE
                && mLoadingView.getTranslationY() == -mLoadingViewFullOffset) {
            mLoadingView.setTranslationY(-mLoadingViewHalfOffset);
        }
    }

    /**
     * The state is recorded and forwarded; nothing else in this class reads the stored value.
     */
    public void setonPageScrollStateChanged(int state) {
        this.mPgState = state;
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onPageScrollStateChanged(state);
        }
    }


    /**
     * Only messageId 1 is handled. After a 100 ms timer, the callback runs on the main thread and
     * passes messageContent, cast to Integer, to onFontSizeChanged.
     */
    public void onEvent(FontSizeChangeMessage msg) {
        if (msg.messageId == 1) {
            Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    onFontSizeChanged((Integer) msg.messageContent);
                }
            });
        }
    }

    /**
     * Dropping both references makes makeBlankView build a new loading view if one is needed
     * again, and stops later visibility changes from animating the removed one.
     */
    @Override
    public void onFeedUIReady(Bundle params) {
        if ((mRootView != null) && (mLoadingView != null)) {
            mRootView.removeView(mLoadingView);
            mLoadingView = null;
            mFeedLoadingContainer = null;
        }
    }

    /**
     * Only pages that implement the font-change interface are notified.
     */
    public void onFontSizeChanged(int id) {
        if (mIPageViewImpl instanceof FontSizeConfig.IFontChangeable) {
            ((FontSizeConfig.IFontChangeable) mIPageViewImpl).onFontSizeChanged(id);
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (DEBUG) {
            Log.d(mTag, "onNightModeChanged: " + isNightMode + " BaseFragment: " + this);
        }
        if (mIPageViewImpl instanceof IFeedNightModeChangeable) {
            IFeedNightModeChangeable feedNightChange = (IFeedNightModeChangeable) mIPageViewImpl;
            feedNightChange.onFeedNightModeChange(isNightMode);
        }
    }

    /**
     * Only the visible fragment reacts, and only to event id 2, by asking a refreshable page for
     * an external refresh of this channel with type "1".
     */
    public void onEventMainThread(ActionClickEvent event) {
        if (getUserVisibleHint()) {
            if (event != null && event.id == 2) {
                if (mIPageViewImpl instanceof IDataRefreshable) {
                    IDataRefreshable feedRefresh = (IDataRefreshable) mIPageViewImpl;
                    feedRefresh.onExternalRefresh(mChannelId, "1");
                }
            }
        }
    }

    /**
     * If the fragment is not yet added or has no activity, the hint is deferred until onAttach
     * instead of touching views and a null context.
     */
    @Override
    @DebugTrace
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DEBUG) {
            Log.d(mTag, "setUserVisibleHint:" + isVisibleToUser + ",isAdded="
                    + isAdded() + ", this=" + Integer.toHexString(hashCode()));
        }
        if (!isAdded() || getActivity() == null) {
            mHintExecLater = true;
            return;
        }
        onUserVisibleHint(isVisibleToUser);
    }

    /**
     * Logs a page-in event by business type. Video and mini video fall back to a "clkin" event
     * with a fixed channel and position 0 when no selection action is recorded. For news, an empty
     * action only records "slidein" for the next time and logs nothing. A pending edited tab id
     * logs "editin" only for the matching channel; otherwise the recorded action is logged.
     */
    public void ubcPageIn() {
        if ("video".equals(mBusiness)) {         // video tab
            VideoTabTracker tracker = VideoTabTracker.INSTANCE;
            String action = tracker.getPageSelectedAction();
            int index = tracker.getCurrentPosition();
            if (TextUtils.isEmpty(action)) {
                tracker.ubcPageIn("clkin", false, 0, "recommend", "video");
            } else {
                tracker.ubcPageIn(action, isRN(), index, getChannelId(), mBusiness);
            }
        } else if ("mini_video".equals(mBusiness)) { // mini video tab
            VideoTabTracker tracker = VideoTabTracker.INSTANCE;
            String action = tracker.getPageSelectedAction();
            int index = tracker.getCurrentPosition();
            if (TextUtils.isEmpty(action)) {
                tracker.ubcPageIn("clkin", false, 0, "faxian", "mini_video");
            } else {
                tracker.ubcPageIn(action, isRN(), index, getChannelId(), mBusiness);
            }
        } else {                                // news tab
            TabController controller = TabController.INSTANCE;
            String action = controller.getPageSelectedAction();
            int index = controller.getCurrentPosition();
            String editID = controller.getUpdateTabId();
            if (TextUtils.isEmpty(action)) {
                controller.setPageSelectedAction("slidein");
                return;
            }
            if (!TextUtils.isEmpty(editID)) {
                if (TextUtils.equals(editID, getChannelId())) {
                    controller.ubcPageIn("editin", isRN(), index, getChannelId(), mBusiness);
                }
            } else {
                controller.ubcPageIn(action, isRN(), index, getChannelId(), mBusiness);
            }
        }
    }

    public int getFeedState() {
        return mFeedState;
    }

    /**
     * Selects the page-in logging branch used by ubcPageIn; the default is "feed".
     */
    public void setBusiness(String from) {
        mBusiness = from;
    }
}
