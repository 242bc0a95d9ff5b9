/*
 * Builds the feed's tab pager and routes calls from the host, the TTS runtime and the RN bridge to
 * the tab fragments it creates through makeFragment. The current and previous page positions live
 * in the shared TabController singleton, which createView, the page-change listener,
 * onHomeState/onTabState and the flow-event code all read and write. It tracks whether the view is
 * in the home or the feed state. It keeps one statistics flow per state, ending it (stamped with a
 * channel id and session data) and opening a new one when the page changes, the state switches, or
 * the view pauses or resumes. Most methods return early or do nothing until createView has run
 * with a non-null FragmentManager, because they depend on the adapter.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FreeTrafficUtils;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.event.TabStateChangeEvent;
import com.baidu.searchbox.feed.ioc.IFeedTalos;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.statistic.AbsEventFlow;
import com.baidu.searchbox.feed.statistic.FeedEventFlow;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.tab.fragment.CommonFeedFragment;
import com.baidu.searchbox.feed.tab.fragment.FeedBaseFragment;
import com.baidu.searchbox.feed.tab.fragment.MainFeedFragment;
import com.baidu.searchbox.feed.tab.fragment.RNFeedFragment;
import com.baidu.searchbox.feed.tab.interaction.tts.ITTSListWidgetResponder;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.navigation.utils.AudioAlbumBubbleManager;
import com.baidu.searchbox.feed.tab.navigation.utils.FeedTabBubbleManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.template.FeedRalTTSBubbleManager;
import com.baidu.searchbox.feed.template.tplinterface.OnTabChangeListener;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.util.FeedRouter;
import com.baidu.searchbox.feed.util.FeedSchemeUtil;
import com.baidu.searchbox.feed.util.FeedScreenInfo;
import com.baidu.searchbox.feed.util.FeedSessionManager;
import com.baidu.searchbox.ui.DrawerContainer;
import com.baidu.searchbox.ui.common.IViewLifecycle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's fragment factory and as the TTS list responder, so the adapter and
 * TTSRuntime call back into this object.
 */
public class FeedView implements IViewLifecycle, ITTSListWidgetResponder, FeedNavigationAdapter.IFragmentMaker {

    /**
     * Preference key for a flag read in createView; only when it is true, together with a positive
     * threshold and a non-empty stored scheme, is that scheme invoked.
     */
    public static final String FEED_IS_SILENT_USER = "is_feed_silent";
    private static final String CHANGE_TAB_SCHEME = "scheme";
    /**
     * Preference key for a counter that createView decrements each time it invokes the stored
     * scheme.
     */
    private static final String CHANGE_TAB_THRESHOLD = "threshold";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    /**
     * Values for mStateHomeFeed; they are also sent as feedState in each TabStateChangeEvent.
     */
    private static final int HOME = 1;
    private static final int FEED = 2;
    private static final String TAG = "FeedView";

    private boolean mFirstUseFeed = false;
    private TabViewPager mPager;
    private FeedNavigationAdapter mPagerAdapter;
    /**
     * The page left before the current one; endFlowEvent(false, ...) uses it so the ending flow is
     * credited to the channel the user just left.
     */
    private int mPrePagePosition = 0;
    private long mAppStartTime;
    /**
     * Cleared only once reportTabShown has actually reported, so the tab-show report goes out at
     * most once per instance.
     */
    private boolean isTabFirstShow = true;
    private int mStateHomeFeed = HOME;
    /**
     * Set by onTabState when the free-traffic toast must wait; onViewResume shows it and clears
     * it, but only in the feed state.
     */
    private boolean mShowFreeTrafficToastDelay = false;
    /**
     * Written only by setUserVisibleHint; while false, onViewResume returns before opening a flow
     * or binding TTS.
     */
    private boolean mIsVisibleToUser = true;
    private OnTabChangeListener mTabChangeListener;
    private FragmentManager mFm;
    /**
     * Last state passed to onTTSStateChanged, stored even when no adapter exists so getTTSState
     * still reports it.
     */
    private int mTTSState = 0;
    /**
     * Each flow field is null when no flow is open; endFlowEvent ends and clears whichever of the
     * two is set.
     */
    private AbsEventFlow mHomeFlowEvent; // 首页页面的 FlowEvent
    private AbsEventFlow mFeedFlowEvent; // 信息流页面的 FlowEvent

    /**
     * Builds the pager only on the first call and returns the same instance afterwards. The
     * adapter, listener and default tab are set up only if that first call gets a non-null
     * FragmentManager; a later call never adds them.
     */
    @DebugTrace
    public View createView(@NonNull Context context, @Nullable FragmentManager fm) {
        if (mPager == null) {
            mPager = new TabViewPager(context);
            mPager.setId(R.id.feed_viewpager);

            if (fm != null) {
                mFm = fm;
                mPagerAdapter = new FeedNavigationAdapter(mFm, mPager, this);
                // The pages come from the tab list that TabNavDataManager reports as added for
                // this context.
                mPagerAdapter.setTabInfos(TabNavDataManager.getInstance().getAddedMultiTabItemList(context));
                mPager.setAdapter(mPagerAdapter);
                mPager.addOnPageChangeListener(new PageChangeListener());
                // Runs after setAdapter so the pager has pages to select; the default position
                // comes from TabController.
                selectDefaultTab();
                // Example: if the flag is true, the threshold is 3 and a scheme is stored, the
                // threshold is saved as 2 and the scheme is routed. After three creations the
                // threshold reaches 0 and the redirect stops.
                if (FeedPreferenceUtils.getBoolean(FEED_IS_SILENT_USER, false)
                        && FeedPreferenceUtils.getInt(CHANGE_TAB_THRESHOLD, 0) > 0
                        && !TextUtils.isEmpty(FeedPreferenceUtils.getString(CHANGE_TAB_SCHEME, ""))) {
                    FeedPreferenceUtils.putInt(CHANGE_TAB_THRESHOLD,
                            FeedPreferenceUtils.getInt(CHANGE_TAB_THRESHOLD, 0) - 1);
                    FeedRouter.invoke(FeedRuntime.getAppContext(), FeedPreferenceUtils.getString(CHANGE_TAB_SCHEME, ""),
                            false);
                }
                // Has to follow the adapter's creation, because setOnBackPressedListener does
                // nothing while mPagerAdapter is null.
                setOnBackPressedListener(IFeedTalos.Impl.get().newRNDefaultPressedListener());
            }
        }
        return mPager;
    }

    private void selectDefaultTab() {
        if (mPager != null) {
            mPager.setCurrentItem(TabController.INSTANCE.getDefaultTabPos());
        }
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewStop() {
        endFlowEvent(true, FEED, "onViewStop");
        endFlowEvent(true, HOME, "onViewStop");
    }

    @Override
    public void onViewCreate() {

    }

    @Override
    public void onViewPause() {
        if (mPagerAdapter != null) {
            mPagerAdapter.onPause();
        }
        // 隐藏 TTS 及 tab 气泡
        TTSRuntime.getInstance().dismissRalTTSBubble();
        FeedRalTTSBubbleManager.getInstance().dismissBubble();
        FeedTabBubbleManager.getInstance().dismissAllBubble();
        AudioAlbumBubbleManager.getInstance().dismissBubble();

        // Flows close before EventBusWrapper.unregister, so the pause ends timing even if a later
        // resume is skipped because the view is hidden.
        endFlowEvent(true, FEED, "onViewPause");
        endFlowEvent(true, HOME, "onViewPause");
        EventBusWrapper.unregister(this);
    }

    @Override
    public void onViewResume() {
        // A hidden view opens no flow, does not bind TTS and does not resume the adapter.
        if (!mIsVisibleToUser) {
            return;
        }

        // 开始新的 mFlowEvent 对象统计。
        if (mStateHomeFeed == FEED) {
            // Only the flow for the current state is reopened, so time spent while paused is not
            // counted.
            mFeedFlowEvent = newFlowEvent(FEED, "onViewResume");
        } else {
            mHomeFlowEvent = newFlowEvent(HOME, "onViewResume");
        }

        // This object becomes the TTSRuntime list responder only when the module configuration
        // asks for TTS.
        if (FeedConfig.Module.get().isNeedTTS()) {
            bindToTTS();
        }

        if (mPagerAdapter != null) {
            mPagerAdapter.onResume();
        }

        // 显示之前被延迟的流量提示 toast
        if (mStateHomeFeed == FEED && mShowFreeTrafficToastDelay) {
            mShowFreeTrafficToastDelay = false;
            if (mPager != null && mPager.getContext() != null) {
                FreeTrafficUtils.showFreeInfoToastIfNeed(mPager.getContext(), TabController.INSTANCE.getCurrentChannelId());
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Flows are ended before TabController.reset because endFlowEvent reads positions from the
        // controller.
        endFlowEvent(true, HOME, "onViewDestroy");
        endFlowEvent(true, FEED, "onViewDestroy");
        if (mFm != null) {
            mFm = null;
        }
        TabController.INSTANCE.reset();
        FeedScreenInfo.getInstance(mPager.getContext()).reset();
    }

    /**
     * Switches to the home state only when it is not already home. It saves the current position
     * as previous and jumps the controller to the default tab before selecting it in the pager. If
     * the pager then fires onPageSelected, that handler finds current == position and keeps the
     * saved previous position.
     */
    public void onHomeState(SlidingTab tab) {
        if (mPager != null && mStateHomeFeed != HOME) {
            mStateHomeFeed = HOME;

            TabController controller = TabController.INSTANCE;
            controller.setPreviousPosition(controller.getCurrentPosition());
            controller.setCurrentPosition(controller.getDefaultTabPos());
            controller.setHomeState(0);

            this.selectDefaultTab();
            int curPagePosition = controller.getCurrentPosition();
            mPrePagePosition = controller.getPreviousPosition();
            // The fragment on the default page receives the home-state callback after the pager
            // has moved to it.
            Fragment fragment = mPagerAdapter.getFragmentByPosition(curPagePosition);
            if (fragment != null) {
                ((FeedBaseFragment) fragment).onHomeState();
            }
        }
        // This runs even when the state was already home. Example: the default tab is 0 and the
        // page left is 0, so the feed flow is ended against page 0 and a home flow is opened; if
        // the page left was 3, no flow changes here.
        if (mPrePagePosition == TabController.INSTANCE.getDefaultTabPos()) {
            endFlowEvent(false, FEED, "onHomeState");
            mHomeFlowEvent = newFlowEvent(HOME, "onHomeState");
        }
        reportTabShown(tab);
    }

    public void onTabState(SlidingTab tab, boolean showFreeTrafficToast) {
        // On entering the feed state, the page shown at that moment becomes mPrePagePosition, so
        // the flows ended below are credited to it.
        if (mPager != null && mStateHomeFeed != FEED) {
            mStateHomeFeed = FEED;

            mPrePagePosition = TabController.INSTANCE.getCurrentPosition();

            Fragment fragment = mPagerAdapter.getFragmentByPosition(mPrePagePosition);
            if (fragment != null) {
                ((FeedBaseFragment) fragment).onTabState();
            }
        }
        reportTabShown(tab);
        // Both flows are closed on every call, even when the state was already the feed, and then
        // a fresh feed flow is opened.
        endFlowEvent(false, FEED, "onHomeState");
        endFlowEvent(false, HOME, "onHomeState");
        mFeedFlowEvent = newFlowEvent(FEED, "onHomeState");
        // 流量提示 toast：需要延迟时等到 onViewResume 再显示
        if (mPager != null && mPager.getContext() != null) {
            // When deferral is requested, only the flag is set here; onViewResume shows the toast
            // later.
            if (showFreeTrafficToast){
                mShowFreeTrafficToastDelay = true;
            }else {
                FreeTrafficUtils.showFreeInfoToastIfNeed(mPager.getContext(), TabController.INSTANCE.getCurrentChannelId());
            }
        }
    }

    @Override
    public void notifyListRefresh(String... actionParams) {
        // Empty or null parameters are ignored; only the first entry, the tab id, is used.
        if (actionParams == null || actionParams.length <= 0) return;
        if (DEBUG) {
            Log.d(TAG, "FeedView:[notifyListRefresh] actionParams : " + Arrays.toString(actionParams));
        }
        String tabId = actionParams[0];
        notifyRefreshByTabId(tabId);
    }

    @Override
    public void onTTSStateChanged(int newState, String... actionParams) {
        mTTSState = newState;
        if (mPagerAdapter != null) {
            if (DEBUG) {
                Log.d(TAG, "FeedView:[onTTSStateChanged] newState : " + newState);
            }
            mPagerAdapter.setTTSState(newState, actionParams);
        }
    }

    @Override
    public IFeedTTSModel getFirstVisibleFeed(String tabId) {
        FeedBaseFragment fragment = findFragmentByTabId(tabId);
        if (fragment != null) {
            FeedBaseModel firstVisibleFeedModel = fragment.getFirstVisibleFeed();
            if (firstVisibleFeedModel != null) {
                return firstVisibleFeedModel.getTtsModel();
            }
        }
        return null;
    }

    @Override
    public void onTTSPlayAction(String tabId, String... actionParams) {
        FeedBaseFragment fragment = findFragmentByTabId(tabId);
        if (fragment != null) {
            if (DEBUG) {
                Log.d(TAG, "FeedView:[onTTSPlayAction] tabId : " + tabId + " actionParams : " + Arrays.toString(actionParams));
            }
            fragment.performTTSPlayAction(actionParams);
        }
    }

    @Override
    public boolean isFragmentSupportTTS(String tabId) {
        // An unknown tab id counts as supporting TTS (true), whereas isRNTab returns false for an
        // unknown id.
        FeedBaseFragment fragment = findFragmentByTabId(tabId);
        if (fragment != null) {
            return fragment.isSupportTTS();
        }
        return true;
    }

    @Override
    public Context getActivityContext() {
        return mPager == null ? null : mPager.getContext();
    }

    public void setOnBackPressedListener(Object onBackPressedListener) {
        if (mPagerAdapter != null) {
            mPagerAdapter.setOnBackPressedListener(onBackPressedListener);
        }
    }

    private void notifyPageScrollStateChanged(int state) {
        if (mPagerAdapter == null || mPager == null) {
            return;
        }
        // Only the fragment on the current page hears about scroll-state changes.
        FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(TabController.INSTANCE.getCurrentPosition());
        if (fragment != null) {
            fragment.setonPageScrollStateChanged(state);
        }
    }

    /**
     * True only when the current position is in range and that tab's id is "1", the same id that
     * makeFragment maps to MainFeedFragment.
     */
    public boolean isFirstPage() {
        int currentItem = TabController.INSTANCE.getCurrentPosition();
        if (mPagerAdapter != null) {
            if (currentItem >= 0 && currentItem < mPagerAdapter.getCount()) {
                MultiTabItemInfo multiTabItemInfo = mPagerAdapter.getTabItemInfo(currentItem);
                if (multiTabItemInfo != null) {
                    return TextUtils.equals(multiTabItemInfo.mId, "1");
                }
            }
        }
        return false;
    }

    /**
     * Returns a new MultiTabItemInfo filled only with the current fragment's channel id and RN
     * flag, or null when the position is out of range or no fragment exists.
     */
    public MultiTabItemInfo getCurrentTabId() {
        int currentItem = TabController.INSTANCE.getCurrentPosition();
        if (mPagerAdapter != null && currentItem >= 0 && currentItem < mPagerAdapter.getCount()) {
            FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(currentItem);
            if (fragment != null) {
                MultiTabItemInfo multiTabItemInfo = new MultiTabItemInfo();
                multiTabItemInfo.mId = fragment.getChannelId();
                multiTabItemInfo.isRNTab = fragment.isRN();
                return multiTabItemInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isRNTab(String tabId) {
        FeedBaseFragment fragment = findFragmentByTabId(tabId);
        if (fragment != null) {
            return fragment.isRN();
        }
        return false;
    }

    public int getTTSState() {
        return mTTSState;
    }

    /**
     * Fragment choice: a tab with id "1" gets MainFeedFragment, and the passed params are dropped
     * for it. A tab with RN info gets RNFeedFragment. Anything else, including a null info, gets
     * CommonFeedFragment.
     */
    @Override
    public Fragment makeFragment(MultiTabItemInfo multiTabItemInfo, Bundle params) {
        // 根据 tab 类型创建对应的 Fragment
        if (multiTabItemInfo != null && TextUtils.equals(multiTabItemInfo.mId, "1")) {
            return MainFeedFragment.newInstance(multiTabItemInfo, null);
        } else if (multiTabItemInfo != null && multiTabItemInfo.hasRNInfo()) {
            return RNFeedFragment.newInstance(multiTabItemInfo, params);
        } else {
            return CommonFeedFragment.newInstance(multiTabItemInfo, params);
        }
    }

    private void notifyRefreshByTabId(String tabId) {
        FeedBaseFragment fragment = findFragmentByTabId(tabId);
        if (fragment != null) {
            fragment.notifyListRefresh();
        }
    }

    /**
     * Returns -1 when there is no adapter or the id is empty. An id the adapter doesn't know (a
     * negative position) falls back to the default tab position, not -1.
     */
    public int getItemPostionById(String tabId) {
        if (mPagerAdapter == null) {
            return -1;
        }
        if (TextUtils.isEmpty(tabId)) {
            return -1;
        }
        int postion = mPagerAdapter.getItemPositionById(tabId);
        if (DEBUG) {
            Log.d(TAG, "changeChannel: channelId=" + tabId + ", postion=" + postion);
        }
        if (postion < 0) {
            return TabController.INSTANCE.getDefaultTabPos();
        }

        return postion;
    }

    /**
     * If the tab or its strip is null, the flag stays set so a later call can still report.
     */
    public void reportTabShown(SlidingTab tab) {
        if (isTabFirstShow && tab != null && tab.getTabStrip() != null) {
            tab.ubcTabShow(isTabFirstShow);// 只上报一次。
            isTabFirstShow = false;
        }
    }

    /**
     * The flag is stored before onViewResume is called, because that method returns early when it
     * is false. Visibility therefore runs the full resume or pause path, including flows, TTS
     * binding, bubble dismissal and event-bus unregistering.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;

        int currentPostion = TabController.INSTANCE.getCurrentPosition();
        if (mPagerAdapter != null && currentPostion >= 0 && currentPostion < mPagerAdapter.getCount()) {
            FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(currentPostion);
            if (fragment != null) {
                fragment.onUserVisibleHint(isVisibleToUser);
            }
        }

        if (isVisibleToUser) {
            this.onViewResume();
        } else {
            this.onViewPause();
        }
    }

    public TabViewPager getViewPager() {
        return mPager == null ? null : mPager;
    }

    /**
     * Forwards the refresh to the fragment on the current page; mPagerAdapter is used without a
     * null check here.
     */
    public void pullToRefresh(int refreshAction, String refreshFrom) {
        int currentPosition = TabController.INSTANCE.getCurrentPosition();
        FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(currentPosition);
        if (fragment != null) {
            fragment.pullToRefresh(refreshAction, refreshFrom);
        }
    }

    /**
     * Unlike notifyListRefresh, which targets a single tab, this tells every FeedBaseFragment held
     * by the adapter to refresh.
     */
    public void notifyActiveListRefresh() {
        if (mPagerAdapter != null && mPagerAdapter.getFragments() != null) {
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                if (fragment != null && fragment instanceof FeedBaseFragment) {
                    ((FeedBaseFragment) fragment).notifyListRefresh();
                }
            }
        }
    }

    public void setCurrentPullState(int state) {
        if (mPagerAdapter != null) {
            mPagerAdapter.setCurrentFeedState(state);
        }
    }

    /**
     * Returns null for an empty id, a missing adapter, or a fragment that is not a
     * FeedBaseFragment.
     */
    private FeedBaseFragment findFragmentByTabId(String tabId) {
        if (!TextUtils.isEmpty(tabId) && mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getFragmentByTabId(tabId);
            if (fragment != null && fragment instanceof FeedBaseFragment) {
                return (FeedBaseFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Fragments are asked in the adapter's list order; the first one that consumes the key stops
     * the loop, so later fragments never see it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPagerAdapter != null && mPagerAdapter.getFragments() != null) {
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                if (fragment != null && fragment instanceof FeedBaseFragment
                        && ((FeedBaseFragment) fragment).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPagerAdapter != null && mPagerAdapter.getFragments() != null) {
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                if (fragment != null && fragment instanceof FeedBaseFragment
                        && ((FeedBaseFragment) fragment).onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void bindToTTS() {
        TTSRuntime.getInstance().setListWidgetResponder(this);
    }

    /**
     * Only the current page's fragment is asked, and only while its user-visible hint is true;
     * otherwise the event is left to the caller.
     */
    public boolean onBackPressed() {
        boolean back = false;
        if (mPagerAdapter == null || mPager == null) {
            return back;
        }
        FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(TabController.INSTANCE.getCurrentPosition());
        if (fragment != null && fragment.getUserVisibleHint()) {
            back = fragment.onBackPressed();
        }
        return back;
    }

    /**
     * Keeps TabController positions in sync with the pager and fans scroll and selection changes
     * out to fragments, the event bus and the RN bridge.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * -1 is a marker meaning no offset has been seen yet.
         */
        private float lastPositionOffset = -1f;

        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                requestParentDisallowInterceptTouchEvent(true);
            }
            requestParentDisallowInterceptTouchEvent(true);
            notifyPageScrollStateChanged(state);
            // State 2 marks a scroll-state change and carries the pager's scroll state in the
            // posted event.
            postTabChangeEventMessage(2, state);

            IFeedTalos.Impl.get().sendToRNPageScrollStateChanged(FeedRuntime.getAppContext(), state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The first callback only records the offset. After that, an offset that grows (0.2
            // then 0.35) dispatches scrollLeft true, and one that shrinks (0.35 then 0.1)
            // dispatches false.
            if (lastPositionOffset == -1f) {
                lastPositionOffset = positionOffset;
                return;
            }
            if (positionOffset > lastPositionOffset) {
                dispatchPageScrolled(position, positionOffset, positionOffsetPixels, true);
            } else {
                dispatchPageScrolled(position, positionOffset, positionOffsetPixels, false);
            }
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            TabController controller = TabController.INSTANCE;
            // 记录上一个位置
            if (controller.getCurrentPosition() == position) {
                mPrePagePosition = controller.getPreviousPosition();
            } else {
                mPrePagePosition = controller.getCurrentPosition();
                controller.setPreviousPosition(mPrePagePosition);
            }

            controller.setCurrentPosition(position);

            // The controller's current position must be updated before fragments are notified and
            // before flows are ended.
            notifyPageSelected(position);

            FeedStatisticCenter.resetPerformanceFlow();

            FeedBaseFragment fragment = (FeedBaseFragment) mPagerAdapter
                    .getFragmentByPosition(position);
            if (fragment != null) {
                // An empty channel id leaves the controller's earlier channel id in place, which
                // the toast and RN code below then use.
                if (!TextUtils.isEmpty(fragment.getChannelId())) {
                    controller.setCurrentChannelId(fragment.getChannelId());
                }

                // The ending flow is stamped with mPrePagePosition's fragment, that is, the page
                // just left, and a flow of the same state starts for the new page.
                if (mStateHomeFeed == HOME) {
                    endFlowEvent(false, HOME, "onPageSelected");
                    mHomeFlowEvent = newFlowEvent(HOME, "onPageSelected");
                } else {
                    endFlowEvent(false, FEED, "onPageSelected");
                    mFeedFlowEvent = newFlowEvent(FEED, "onPageSelected");
                }
            }

            if (mStateHomeFeed == FEED && mPager != null && mPager.getContext() != null) {
                FreeTrafficUtils.showFreeInfoToastIfNeed(mPager.getContext(), controller.getCurrentChannelId());
            }

            // State 1 marks a selection; -1 stands for no scroll state.
            postTabChangeEventMessage(1, -1);

            if (mPager != null) {
                // 接入 RN 接口
                String channelId = controller.getCurrentChannelId();
                // The RN payload always carries currentTab, and adds tab_extend_info only when the
                // controller holds extend info for that channel.
                HashMap<String, String> params = new HashMap<>();
                FeedSchemeUtil.Params extendInfo = TabController.INSTANCE.getTabExtendInfo(channelId);

                params.put("currentTab", channelId);
                if (extendInfo != null && extendInfo.tabExtendInfo != null) {
                    params.put("tab_extend_info", extendInfo.tabExtendInfo.toString());
                }
                IFeedTalos.Impl.get().sendToRNPageSelected(mPager.getContext(), params);
            }
            FeedRalTTSBubbleManager.getInstance().dismissBubble();
        }

    }

    /**
     * State 1 is posted on page selection and state 2 on scroll-state changes; the position,
     * channel id and home/feed state are read at post time.
     */
    private void postTabChangeEventMessage(int state, int pageScrollState) {
        TabStateChangeEvent tabStateChangeEvent = new TabStateChangeEvent(state);
        tabStateChangeEvent.curTabPosition = TabController.INSTANCE.getCurrentPosition();
        tabStateChangeEvent.feedState = mStateHomeFeed; // 1 首页，2 信息流
        tabStateChangeEvent.pageScrollState = pageScrollState;
        tabStateChangeEvent.tabID = TabController.INSTANCE.getCurrentChannelId();
        if (DEBUG) {
            Log.d(TAG, "postTabChangeEventMessage " + tabStateChangeEvent.toString());
        }
        EventBusWrapper.post(tabStateChangeEvent);
    }

    /**
     * 请求 viewPager 及其外层的 DrawerContainer 不拦截触摸事件。
     */
    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Walks up the view parents and stops at the first DrawerContainer, calling its super
        // variant; if there is no such ancestor, the loop simply ends at the root.
        mPager.requestDisallowInterceptTouchEvent(disallowIntercept);
        ViewParent parent = mPager.getParent();
        if (parent != null) {
            do {
                if (parent instanceof DrawerContainer) {
                    ((DrawerContainer) parent).superRequestDisallowInterceptTouchEvent(disallowIntercept);
                    break;
                }
                parent = parent.getParent();
            } while (parent != null);
        }
    }

    /**
     * Every FeedBaseFragment is told the newly selected channel id, so each one can compare it
     * with its own. Nothing is sent when the selected fragment has no channel id.
     */
    private void notifyPageSelected(int position) {
        if (mPagerAdapter == null || mPager == null) {
            return;
        }
        List<Fragment> fragments = mPagerAdapter.getFragments();
        if (fragments == null) {
            return;
        }
        Fragment currentFragment = mPagerAdapter.getFragmentByPosition(position);
        String channelId = currentFragment instanceof FeedBaseFragment ? ((FeedBaseFragment) currentFragment).getChannelId() : "";
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof FeedBaseFragment) {
                ((FeedBaseFragment) fragment).setOnPageSelected(channelId);
            }
        }
    }

    /**
     * Runs only when a tab-change listener is set and the position is in range; a missing tab info
     * is reported as channel "-1".
     */
    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels, boolean scrollLeft) {
        if (mTabChangeListener != null && mPagerAdapter != null) {
            if (position >= 0 && position < mPagerAdapter.getCount()) {
                MultiTabItemInfo multiTabItemInfo = mPagerAdapter.getTabItemInfo(position);

                String channelId = (multiTabItemInfo == null) ? "-1" : multiTabItemInfo.mId;
                mTabChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels, channelId, scrollLeft);

            }
        }
    }

    /**
     * The state only picks which flow id string is used; trigerFrom is used only for the debug
     * log.
     */
    private AbsEventFlow newFlowEvent(int state, String trigerFrom) {
        AbsEventFlow flowEvent;
        if (DEBUG) {
            Log.d(TAG, "newFlowEvent " + state + " " + mStateHomeFeed + "   from:" + trigerFrom);
        }
        if (state == FEED) {
            flowEvent = new FeedEventFlow("61");
        } else {
            flowEvent = new FeedEventFlow("507");
        }
        return flowEvent;
    }

    private void endFlowEvent(boolean isUseCurrentPos, int state, String from) {
        if (DEBUG) {
            Log.d(TAG, "endFlowEvent " + state + " " + mStateHomeFeed + "   from:" + from);
        }

        TabController controller = TabController.INSTANCE;
        if (mPagerAdapter == null) {
            return;
        }
        // Positions that are no longer valid are reset to the default. Example: with 5 tabs and a
        // current position of 6, both the current and previous positions become the default tab
        // before the fragment lookup.
        if (controller.getCurrentPosition() >= mPagerAdapter.getTabCount()
                || mPrePagePosition >= mPagerAdapter.getTabCount()) {
            controller.setCurrentPosition(controller.getDefaultTabPos());
            mPrePagePosition = controller.getDefaultTabPos();
        }
        FeedBaseFragment fragment;
        // true credits the flow to the page now shown, false to the page just left.
        if (isUseCurrentPos) {
            fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(controller.getCurrentPosition());
        } else {
            fragment = (FeedBaseFragment) mPagerAdapter.getFragmentByPosition(mPrePagePosition);
        }
        // If no fragment exists at the chosen position, neither flow is ended and both stay open.
        if (fragment != null) {
            if (mHomeFlowEvent != null) {
                // Both open flows receive the same stay value built from the chosen fragment, then
                // each is ended and cleared.
                mHomeFlowEvent.setValueWithDuration(generateStayValues(fragment.getChannelId(), fragment.isRN()));
                mHomeFlowEvent.end();
                mHomeFlowEvent = null;
            }
            if (mFeedFlowEvent != null) {
                mFeedFlowEvent.setValueWithDuration(generateStayValues(fragment.getChannelId(), fragment.isRN()));
                mFeedFlowEvent.end();
                mFeedFlowEvent = null;
            }
        }
    }

    /**
     * Builds the stay JSON from the channel id, the source ("rn" or "na"), the session and click
     * ids from FeedSessionManager, and the frame source. It returns an empty string if any put
     * throws.
     */
    private String generateStayValues(String channleId, boolean isRN) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", channleId);
            jsonObject.put("source", isRN ? "rn" : "na");
            jsonObject.put("session_id", FeedSessionManager.getInstance().getSessionId());
            jsonObject.put("click_id", FeedSessionManager.getInstance().getClickId());

            jsonObject.put("frame_source", "feed");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

}
