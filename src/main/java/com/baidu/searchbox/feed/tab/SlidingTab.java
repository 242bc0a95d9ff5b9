/*
 * Builds and drives the feed's top tab bar and a timed badge. createView makes the FeedTabLayout,
 * hooks tab-change callbacks, reads two A/B switches into plan and position flags, registers
 * event-bus handlers and starts a count-up timer with a ten-minute span. When that timer finishes,
 * or a resume finds that enough time has passed, a badge is shown. Time spent in background
 * counts, using values kept in preferences. The badge goes on the main tab or, through a
 * HomeFeedTabEvent, on the bottom tab, and tab changes or restart commands hide it again. The
 * class also toggles read-aloud (TTS) mode from the tab's speaker icon, flashes that icon with a
 * repeating animation, and opens the tab manager from the plus button while keeping the plus
 * button's dot badge up to date. createView must run first, because most methods dereference
 * mFeedTabLayout, and onViewDestroy stops the timer and drops every event registration.
 */
package com.baidu.searchbox.feed.tab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.android.ActivityUtils;
import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.event.ActionClickEvent;
import com.baidu.searchbox.feed.event.FeedMainTabEvent;
import com.baidu.searchbox.feed.event.FeedRecommendRefreshEvent;
import com.baidu.searchbox.feed.event.FeedToDetailEvent;
import com.baidu.searchbox.feed.event.HomeFeedTabEvent;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.tab.model.CountUpTimer;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.navigation.utils.MultiTabSkinHelper;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.tab.view.FeedTabLayout;
import com.baidu.searchbox.feed.template.FeedRalTTSBubbleManager;
import com.baidu.searchbox.feed.util.RalTTSLocalSwitcher;
import com.baidu.searchbox.feed.util.TTSSceneGuideManager;
import com.baidu.searchbox.ui.view.BadgeFactory;
import com.baidu.searchbox.ui.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener of the FeedTabLayout that it creates, so TTS and add-tab clicks
 * arrive in onTTSClick and onAddTabClick.
 */
public class SlidingTab implements FeedTabLayout.OnFeedTabLayoutViewClickListener {

    /**
     * Set to true in preferences on every TTS icon click, whichever way the switch is toggled.
     */
    public static final String HAS_SHOWN_BUBBLE_SPECIAL = "has_shown_bubble_special";
    private static final String TAG = "SlidingTab";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String MULTI_TAB_MANAGER_ACTIVITY_CLASS = "com.baidu.searchbox.home.feed.multitab.ui.MultiTabManagerActivity";
    /**
     * Span given to the count-up timer, and the limit that showTabBadgeIfNeedOnResume compares
     * accumulated time against: 10 * 60 * 1000 = 600000 ms.
     */
    private static final long MILLIS_FUTURE = 10 * 60 * 1000L;//10分钟
    private static final long MILLIS_INTERVAL = 1000L;//1秒
    /**
     * Preference key for the SystemClock.elapsedRealtime value recorded when the timer was last
     * restarted or first seeded.
     */
    private static final String KEY_LAST_COUNT_TIME_PREFIX = "last_count_up_time";
    /**
     * Preference key for the elapsedRealtime value at the moment the app went to background.
     */
    private static final String KEY_LAST_TIME_TO_BACK_PREFIX = "last_time_to_back";
    /**
     * Preference key for the timer's elapsed time saved when the app went to background, used on
     * the first resume after a process start.
     */
    private static final String KEY_LAST_ELAPSED_TIME_PREFIX = "last_elapsed_time";
    /**
     * Delay in milliseconds between one run of the icon animation ending and the next run
     * starting.
     */
    private static int INTERVAL_TIME = 300;
    private FeedTabLayout mFeedTabLayout;
    private long mLastCountUpTime = 0L;
    private long mOnResumeTime = 0L;
    /**
     * Cleared only after a saved elapsed time greater than zero has been applied, so the saved
     * value is read on at most one successful resume.
     */
    private boolean mIsFirstOnResume = true;
    /**
     * Starts true and is only ever cleared, when the badge switch returns DEFAULT; it decides
     * whether isBadgeVisible checks the plan flags or the position flags.
     */
    private boolean mIsBadgeStrategyOn = true;
    /**
     * After checkInWhichTest, exactly one of the four plan flags is true.
     */
    private boolean isPlanA = false;
    private boolean isPlanB = false;
    private boolean isPlanC = false;
    private boolean isPlanD = false;
    /**
     * After checkInWhichTest, exactly one of the five position flags is true.
     */
    private boolean isPositionA = false;
    private boolean isPositionB = false;
    private boolean isPositionC = false;
    private boolean isPositionD = false;
    private boolean isPositionE = false;
    /**
     * True when the app has gone to background and that gap has not yet been added to the elapsed
     * time; it starts true, so the first resume also stamps mOnResumeTime.
     */
    private boolean mIsToBack = true;

    private Context mContext;

    private BadgeView mPlusDotBadge;

    /**
     * Wall-clock time of the last add-tab click, kept for the 500 ms debounce in onAddTabClick.
     */
    private long lastAddTabClickTs = 0L;
    private View mTTSIconView;

    private static int SWITCH_ANIMATION_TIME = 600;
    private static int EAR_ANIMATION_TIME = 680;
    /**
     * Upper bound on the run count at which the animation listener stops replaying the icon
     * animation.
     */
    private static int ANIMATION_TIMES = 5;
    private AnimatorSet mAnimatorSet;
    /**
     * Run counter for the icon animation; -1 means no animation has been started, and onTTSClick
     * jumps it past ANIMATION_TIMES to end a loop early.
     */
    private int mTTSIconAnimationTimes = -1;
    private ViewPager mViewPager;
    /**
     * One tag object shared by every event-bus registration, so onViewDestroy can remove them all
     * with a single unregister call.
     */
    private final Object mEventBusTag = new Object();

    /**
     * Reads the badge-plan switch and the badge-position switch from the A/B test manager and
     * turns each into a set of exclusive flags. Both groups are always filled in, but
     * isBadgeVisible uses the plan group only while mIsBadgeStrategyOn is true.
     */
    private void checkInWhichTest() {
        int strategy = AbTestManager.getInstance().getSwitch(
                PlanStrategy.HOME_TAB_BADGE_STRATEGY, PlanStrategy.DEFAULT);
        // Example: when the switch is absent it returns DEFAULT (-1), so the strategy is turned
        // off and the default branch below still sets isPlanA. Checks elsewhere guard isPlanA with
        // mIsBadgeStrategyOn wherever that matters.
        if (strategy == PlanStrategy.DEFAULT) {
            mIsBadgeStrategyOn = false;
        }
        switch (strategy) {
            case PlanStrategy.A:
                isPlanA = true;
                isPlanB = false;
                isPlanC = false;
                isPlanD = false;
                break;
            case PlanStrategy.B:
                isPlanA = false;
                isPlanB = true;
                isPlanC = false;
                isPlanD = false;
                break;
            case PlanStrategy.C:
                isPlanA = false;
                isPlanB = false;
                isPlanC = true;
                isPlanD = false;
                break;
            case PlanStrategy.D:
                isPlanA = false;
                isPlanB = false;
                isPlanC = false;
                isPlanD = true;
                break;
            default:
                isPlanA = true;
                isPlanB = false;
                isPlanC = false;
                isPlanD = false;
                break;
        }

        // The position switch defaults to 0, and both 0 and any unknown value fall to the default
        // branch, which selects position A.
        int positionStrategy = AbTestManager.getInstance().getSwitch(
                PositionStrategy.HOME_BADGE_POSITION_STRATEGY, PositionStrategy.DEFAULT);

        switch (positionStrategy) {
            case PositionStrategy.PLAN_B:
                isPositionA = false;
                isPositionB = true;
                isPositionC = false;
                isPositionD = false;
                isPositionE = false;
                break;
            case PositionStrategy.PLAN_C:
                isPositionA = false;
                isPositionB = false;
                isPositionC = true;
                isPositionD = false;
                isPositionE = false;
                break;
            case PositionStrategy.PLAN_D:
                isPositionA = false;
                isPositionB = false;
                isPositionC = false;
                isPositionD = true;
                isPositionE = false;
                break;
            case PositionStrategy.PLAN_E:
                isPositionA = false;
                isPositionB = false;
                isPositionC = false;
                isPositionD = false;
                isPositionE = true;
                break;
            default:
                isPositionA = true;
                isPositionB = false;
                isPositionC = false;
                isPositionD = false;
                isPositionE = false;
                break;
        }
    }

    /**
     * Values the badge-plan switch can return; DEFAULT (-1) is what checkInWhichTest gets when the
     * switch is unset.
     */
    private class PlanStrategy {
        public static final String HOME_TAB_BADGE_STRATEGY = "home_tab_badge_strategy";
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int DEFAULT = -1;
    }

    /**
     * Values the badge-position switch can return; DEFAULT (0) and unknown values both map to
     * position A.
     */
    private class PositionStrategy {
        public static final String HOME_BADGE_POSITION_STRATEGY = "home_badge_position_strategy";
        public static final int DEFAULT = 0;
        public static final int PLAN_B = 1;
        public static final int PLAN_C = 2;
        public static final int PLAN_D = 3;
        public static final int PLAN_E = 4;
    }

    @DebugTrace
    public View createView(final Context context) {
        mContext = context;
        mFeedTabLayout = new FeedTabLayout(mContext);
        setNewTipChangeListener();
        mFeedTabLayout.setOnViewClickListener(this);
        checkInWhichTest();
        registerEvent();
        mCountUpTimer.start();
        uploadTtsUbcEvent();
        return mFeedTabLayout;
    }

    /**
     * Reports a "kt_tts_on" event at view creation when read-aloud mode is already switched on,
     * tagged with the tab that mode was saved for.
     */
    private void uploadTtsUbcEvent() {
        if (RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_on",
                    RalTTSLocalSwitcher.getInstance().getCurRalTabId(), null);
        }
    }

    /**
     * False before createView has run, as well as when the layout is hidden.
     */
    public boolean isFeedTabShown() {
        return mFeedTabLayout != null && mFeedTabLayout.getVisibility() == View.VISIBLE;
    }

    public void enableSlide(boolean enable) {
        mFeedTabLayout.getSlidingTabLayout().enableSlide(enable);
    }

    public void ubcTabShow(boolean reInit) {
        mFeedTabLayout.getSlidingTabLayout().ubcTabShow(reInit);
    }

    /**
     * A null status is ignored. shouldResume wins over shouldPause, and resuming only happens when
     * the timer is actually paused.
     */
    public void doHomeClickAction(CountUpTimer.CountUpTimerStatus countUpTimerStatus) {
        if (countUpTimerStatus == null) {
            return;
        }
        if (countUpTimerStatus.shouldResume) {
            if (mCountUpTimer.isPause()) {
                mCountUpTimer.restartFromPause();
            }
        } else if (countUpTimerStatus.shouldPause) {
            mCountUpTimer.pause();
        }
    }

    public SlidingTabStrip getTabStrip() {
        return mFeedTabLayout.getSlidingTabLayout().getTabStrip();
    }

    public void setFeedTabAnimationEndListener(FeedTabLayout.OnFeedTabAnimationEndListener onFeedTabAnimationEndListener) {
        if (mFeedTabLayout != null) {
            mFeedTabLayout.setOnFeedTabAnimationEndListener(onFeedTabAnimationEndListener);
        }
    }

    public void setBottomLineMargin(int leftMargin) {
        if (mFeedTabLayout != null) {
            mFeedTabLayout.setBottomLineMargin(leftMargin);
        }
    }

    /**
     * State 2 triggers a full badge recalculation. Any other state hides the badge, but only once
     * the timer has stopped, which is when a badge may be showing: plans B and D and position D
     * hide the bottom-tab badge through an event, and position B hides the main-tab badge.
     */
    public void setHomeViewState(int state) {
        mFeedTabLayout.setHomeViewState(state);
        if (state == 2) {
            showTabBadgeIfNeedOnResume();
        } else {
            if ((isPlanB || isPlanD || isPositionD) && mCountUpTimer.isStop()) {
                notifyBottomTabBadgeShow(false);
            }

            if (isPositionB && mCountUpTimer.isStop()) {
                mFeedTabLayout.getSlidingTabLayout().showOrHideMainTabBadge(false);
            }
        }
    }

    @DebugTrace
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mFeedTabLayout.getSlidingTabLayout().setViewPager(viewPager);
        updateRightPlusNewTip(TabController.INSTANCE.getHomeState() == 2);
    }

    public void setFeedTabVisible(boolean tabVisible) {
        if (mFeedTabLayout != null) {
            if (tabVisible) {
                mFeedTabLayout.show();
            } else {
                mFeedTabLayout.hide();
            }
        }
    }

    public void setOnTabChangeListener(SlidingTabLayout.OnTabChangeListener listener) {
        if (mFeedTabLayout != null && mFeedTabLayout.getSlidingTabLayout() != null) {
            mFeedTabLayout.getSlidingTabLayout().setOnPageChangeListener(listener);
        }
    }

    public void scrollToTab(int position, int positionOffset) {
        if (mFeedTabLayout != null && mFeedTabLayout.getSlidingTabLayout() != null) {
            mFeedTabLayout.getSlidingTabLayout().scrollToTab(position, positionOffset);
        }
    }

    /**
     * Maps a 0 to 1 fraction onto an alpha of 0 to 255; for example, 0.5 gives 127.5, which the
     * int cast truncates to 127.
     */
    public void changeBgColorByPercentage(float percentage) {
        mFeedTabLayout.setBottomLineAlpha((int) (255 * percentage));
    }

    public boolean isTabFullDisplay(String tabId) {
        if (mFeedTabLayout != null && mFeedTabLayout.getSlidingTabLayout() != null) {
            return mFeedTabLayout.getSlidingTabLayout().isTabFullDisplay(tabId);
        }
        return false;
    }

    /**
     * Ratios outside 0 to 1 are ignored, and so is any change the skin helper reports as not
     * needing a redraw. The skin and ratio are stored in the shared helper before updateUi, so the
     * layout reads the new values while it redraws.
     */
    public void changeSkinIfNeed(String currentSkin, float offsetRatio) {
        if ((offsetRatio > 1) || (offsetRatio < 0)) {
            return;
        }
        if (!MultiTabSkinHelper.getInstance().isNeedUpdateUi(currentSkin, offsetRatio)) {
            return;
        }
        MultiTabSkinHelper.getInstance().setCurrentMultiTabSkin(currentSkin);
        MultiTabSkinHelper.getInstance().setCurrentOffsetRatio(offsetRatio);
        if (mFeedTabLayout != null) {
            mFeedTabLayout.updateUi();
        }
    }

    public void setRightShowType(int type) {
        if (mFeedTabLayout != null) {
            mFeedTabLayout.setRightShowType(type);
        }
    }

    public FeedTabLayout getFeedTabLayout() {
        return mFeedTabLayout;
    }

    /**
     * Returns the same object as getFeedTabLayout, typed as a plain View.
     */
    public View getRootView() {
        return mFeedTabLayout;
    }

    /**
     * Plus-dot changes recompute the dot for the current home state. A tab change always hides the
     * badge, on the main tab for positions B and C and on the bottom tab otherwise, and then
     * restarts the timer or stops it as the layout asks.
     */
    private void setNewTipChangeListener() {
        mFeedTabLayout.getSlidingTabLayout().setTabNewTipChangeListener(new SlidingTabLayout.TabNewTipChangeListener() {
            @Override
            public void onTabNewTipChange(boolean showTab) {
                updateRightPlusNewTip(TabController.INSTANCE.getHomeState() == 2);
            }

            @Override
            public void onTabChange(boolean restartTimer) {
                if (isPositionB || isPositionC) {
                    mFeedTabLayout.getSlidingTabLayout().showOrHideMainTabBadge(false);
                } else {
                    // click tab change to hide bubble
                    notifyBottomTabBadgeShow(false);
                }
                if (restartTimer) {
                    mCountUpTimer.restart();
                    // Stores the restart time so that a later resume counts only background gaps
                    // that began after this restart.
                    setLastCountUpTime();
                } else {
                    mCountUpTimer.stop();
                }
            }
        });
    }

    /**
     * 将TTS的图标更新至打开状态
     *
     * @param view
     */
    private void setTTSOpenState(ImageView view) {
        setTTSIcon(view, MultiTabSkinHelper.getInstance().getTTSIconV1PlayingDrawable());
    }

    /**
     * 将TTS的图标更新至关闭状态
     *
     * @param view
     */
    private void setTTSCloseState(ImageView view) {
        setTTSIcon(view, MultiTabSkinHelper.getInstance().getTTSIconV1Drawable());
    }

    /**
     * Variant that takes a resource id and looks up the drawable through the application context;
     * a null view makes it do nothing.
     */
    @Deprecated
    private void setTTSIcon(ImageView view, int ttsIconDrawableId) {
        Resources resources = FeedRuntime.getAppContext().getResources();
        Drawable drawable = resources.getDrawable(ttsIconDrawableId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    private void setTTSIcon(ImageView view, Drawable drawableId) {
        if (view != null) {
            view.setImageDrawable(drawableId);
        }
    }

    @Override
    public void onTTSClick(View v) {
        ActionClickEvent actionClickEvent = new ActionClickEvent();
        actionClickEvent.id = 3;
        ImageView view = getTTSView(v);
        String currSelectedTabId = mFeedTabLayout.getSlidingTabLayout().getCurrSelectedTabId();
        // 当前处于打开状态，将要关闭，则修改图标状态，并显示toast
        if (RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            setTTSCloseState(view);
            UniversalToast.makeText(FeedRuntime.getAppContext(), R.string.feed_ral_mode_closed)
                    .showToast();
            FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_clk", currSelectedTabId,
                    "close");
        } else {
            // 当前处于关闭状态，将要打开，则修改图标状态，并显示toast
            setTTSOpenState(view);
            // 第一次点击小喇叭，进入TTS模式，不提示
           if (RalTTSLocalSwitcher.getInstance().isFirstTimeClickTTS()) {
                FeedRalTTSBubbleManager.getInstance().setIsShowBubble(true);
                FeedRalTTSBubbleManager.getInstance().setType("feed_has_shown_bubble");
                FeedRalTTSBubbleManager.getInstance().setFrom("");
            } else {
                UniversalToast.makeText(FeedRuntime.getAppContext(), R.string.feed_ral_mode_opened)
                        .showToast();
            }
            // While the icon animation is still looping (a count from 0 to 4), adding
            // ANIMATION_TIMES pushes the counter to at least 5, so the listener stops after the
            // current run. For example, 2 becomes 7. The click is then reported as "flashing" plus
            // the scene time.
            if (mAnimatorSet != null && mTTSIconAnimationTimes > -1 && mTTSIconAnimationTimes <
                    ANIMATION_TIMES) {
                mTTSIconAnimationTimes += ANIMATION_TIMES;
                FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_clk", currSelectedTabId,
                        "flashing" +
                                TTSSceneGuideManager.getInstance().getSceneTime());
            } else {
                FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_clk", currSelectedTabId,
                        "open");
            }
            RalTTSLocalSwitcher.getInstance().saveCurRalTabId(currSelectedTabId);
        }
        // The switch is toggled only after the branches, since they depend on the state from
        // before the click.
        RalTTSLocalSwitcher.getInstance().toggleSwitcher();
        PreferenceUtils.setBoolean(HAS_SHOWN_BUBBLE_SPECIAL, true);
        EventBusWrapper.post(actionClickEvent);
        ttsClickUBC();
        FeedStatisticCenter.ubcFeedSplit();
    }

    /**
     * ubc:点击小喇叭事件日志
     */
    private void ttsClickUBC() {
        // The source is "home" when the layout's home feed view state is 1 and "feed" otherwise;
        // the value is the selected tab id.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "tts");
        if (mFeedTabLayout.getSlidingTabLayout().getHomeFeedViewState() == 1) {
            param.put("source", "home");
        } else {
            param.put("source", "feed");
        }
        param.put("value", mFeedTabLayout.getSlidingTabLayout().getCurrSelectedTabId());
        FeedUBCWrapper.ubcOnEvent("130", param, null);
    }

    @Override
    public void onAddTabClick(View v) {
        // Does nothing without a pager adapter. The adapter is cast to FeedNavigationAdapter, so
        // it must be one.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Each click, even an ignored one, moves the timestamp forward, so a steady stream of taps
        // keeps being dropped. Taps at 0, 400 and 800 ms open the manager only once, because 800
        // is compared with 400. Math.abs also ignores a clock that jumps backwards by less than
        // 500 ms.
        if (Math.abs(currentTime - lastAddTabClickTs) < 500) {
            lastAddTabClickTs = currentTime;
            return;
        }
        lastAddTabClickTs = currentTime;
        int currentPosition = TabController.INSTANCE.getCurrentPosition();
        FeedNavigationAdapter feedNavigationAdapter = (FeedNavigationAdapter) mViewPager.getAdapter();
        MultiTabItemInfo multiTabItemInfo = feedNavigationAdapter.getTabItemInfo(currentPosition);
        // Without item info for the current position, no activity is opened and no statistics are
        // reported.
        if (multiTabItemInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("currentTabId", multiTabItemInfo.mId);
        TabNavDataManager tabNavDataManager = TabNavDataManager.getInstance();
        Context context = FeedRuntime.getAppContext();
        ArrayList<String> tabIdList = tabNavDataManager.getCurrentShowTabIdList(context);
        // The tab id list is added only when it is non-empty, so the manager may receive just the
        // current tab id.
        if (tabIdList != null && tabIdList.size() > 0) {
            bundle.putStringArrayList("currentTabIdList", tabIdList);
        }
        EventBusWrapper.lazyPost(new FeedToDetailEvent());
        startTabManagerActivity(bundle);
        // The plus-tip state is updated on an IO thread, and the dot is then unbound on the main
        // thread because it touches views.
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Void>() {

                    @Override
                    public Void call(String s) {
                        TabNavDataManager.getInstance().updatePlusNewTip(mFeedTabLayout.getContext());
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPlusDotBadge != null) {
                            mPlusDotBadge.unbind();
                        }
                    }
                });
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Void>() {

                    @Override
                    public Void call(String s) {
                        TabNavDataManager.getInstance().updatePlusNewTip(mFeedTabLayout.getContext());
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPlusDotBadge != null) {
                            mPlusDotBadge.unbind();
                        }
                    }
                });
        // Reports entry into the manager with the adapter's tab count and the "feed" source.
        ubcEnterManager(feedNavigationAdapter.getTabCount());
    }

    private void ubcEnterManager(int tabCount) {
        TabController.INSTANCE.ubcEnterManager(tabCount, "feed");
    }

    /**
     * Targets the manager activity by class name within the app's own package. Extras are attached
     * only when the bundle holds something.
     */
    private void startTabManagerActivity(Bundle bundle) {
        Context context = FeedRuntime.getAppContext();
        Intent intent = new Intent();
        intent.setClassName(
                context.getPackageName(), MULTI_TAB_MANAGER_ACTIVITY_CLASS);
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        ActivityUtils.startActivitySafely(context, intent);
    }

    /**
     * All three handlers run on the main thread under mEventBusTag and stay active until
     * onViewDestroy unregisters that tag.
     */
    private void registerEvent() {

        EventBusWrapper.lazyRegisterOnMainThread(mEventBusTag, FeedMainTabEvent.class, new Action1<FeedMainTabEvent>() {
            @Override
            public void call(FeedMainTabEvent feedMainTabEvent) {
                // Only the "command_restart" command is handled: it restarts the timer, records
                // the restart time, and hides the badge on whichever tab the position flags
                // select.
                if (TextUtils.equals(feedMainTabEvent.cmd, "command_restart")) {
                    mCountUpTimer.restart();
                    setLastCountUpTime();

                    if (isPositionB || isPositionC) {
                        mFeedTabLayout.getSlidingTabLayout().showOrHideMainTabBadge(false);
                    } else {
                        notifyBottomTabBadgeShow(false);
                    }
                }
            }
        });

        EventBusWrapper.lazyRegisterOnMainThread(mEventBusTag, BdBoxActivityLifecycle.BackForegroundEvent.class,
                new Action1<BdBoxActivityLifecycle.BackForegroundEvent>() {
            @Override
            public void call(BdBoxActivityLifecycle.BackForegroundEvent event) {
                // Going to background pauses the timer and saves both the current time and the
                // elapsed time for the resume calculation. Coming back restarts the timer here
                // only for plan A while the strategy is on, for plan B, or for position A; the
                // other plans recompute on resume instead.
                if (event != null && mCountUpTimer != null) {
                    if (!event.isForeground) {
                        mCountUpTimer.pause();
                        mIsToBack = true;
                        FeedPreferenceUtils.putLong(KEY_LAST_TIME_TO_BACK_PREFIX, SystemClock.elapsedRealtime());
                        FeedPreferenceUtils.putLong(KEY_LAST_ELAPSED_TIME_PREFIX, mCountUpTimer.getElapsedTime());
                    } else {
                        if ((mIsBadgeStrategyOn && isPlanA) || isPlanB || isPositionA) {
                            if (mCountUpTimer.isPause()) {
                                mCountUpTimer.restartFromPause();
                            } else {
                                mCountUpTimer.restart();
                            }
                        }
                    }
                }
            }
        });

        EventBusWrapper.lazyRegisterOnMainThread(mEventBusTag, FeedRecommendRefreshEvent.class, new FeedRecommendRefreshAction());
    }

    /**
     * Acts only when the selected tab id is "1" and the event carries a non-empty flow state.
     * State "15" is dropped when the back-refresh A/B switch reports it closed; any other state
     * triggers a pull refresh at the current position.
     */
    public class FeedRecommendRefreshAction implements Action1<FeedRecommendRefreshEvent> {
        @Override
        public void call(FeedRecommendRefreshEvent event) {
            SlidingTabLayout mSlidingTabLayout = mFeedTabLayout.getSlidingTabLayout();
            if (event != null && mSlidingTabLayout != null) {
                if (TextUtils.equals(mSlidingTabLayout.getCurrSelectedTabId(), "1") &&
                        !TextUtils.isEmpty(event.mFeedFlowState)) {
                    if (TextUtils.equals(event.mFeedFlowState, "15") &&
                            FeedAbtestManager.isBackRefreshClose()) {
                        return;
                    }
                    mFeedTabLayout.getSlidingTabLayout().getAdapter().notifyTabClickPullRefresh(TabController.INSTANCE
                            .getCurrentPosition(), event.mFeedFlowState);
                }
            }
        }

    }

    public boolean isTabVisible(int index) {
        if (mFeedTabLayout != null && mFeedTabLayout.getSlidingTabLayout() != null) {
            return mFeedTabLayout.getSlidingTabLayout().isTabVisible(index);
        }
        return false;
    }


    /**
     * First seeds the stored restart time if it is missing, then recalculates the badge for plans
     * C and D and positions B to E; the other plans rely on the foreground handler instead.
     */
    public void onViewResume() {
        setLastCountUpTimeOnCreate();
        if ((isPlanC || isPlanD || isPositionB || isPositionC || isPositionD || isPositionE)
                && mCountUpTimer != null) {
            showTabBadgeIfNeedOnResume();
        }
    }

    /**
     * Stops the timer and removes every handler registered under mEventBusTag.
     */
    public void onViewDestroy() {
        if (mCountUpTimer != null) {
            mCountUpTimer.stop();
        }
        EventBusWrapper.unregister(mEventBusTag);
    }

    /**
     * The timer only acts when it finishes; showTabBadgeIfNeedOnResume also calls onFinish
     * directly once enough time has built up. It shows the badge only while the current channel id
     * is "1" and isBadgeVisible agrees, on the main tab for positions B and C and on the bottom
     * tab otherwise.
     */
    private CountUpTimer mCountUpTimer = new CountUpTimer(MILLIS_FUTURE, MILLIS_INTERVAL) {
        @Override
        public void onFinish() {
            mCountUpTimer.stop();

            if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), "1")) {
                if (isPositionB || isPositionC) {
                    if (isBadgeVisible()) {
                        mFeedTabLayout.getSlidingTabLayout().showOrHideMainTabBadge(true);
                    }
                } else if (isBadgeVisible()) {
                    notifyBottomTabBadgeShow(true);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //do nothing
        }

    };

    /**
     * The home feed counts as visible when the layout's view state is 2. With the strategy on,
     * plans A and C always pass, while B and D need that state. With it off, positions A, C and E
     * always pass, while B and D need it. For example, strategy off, position D and view state 1
     * returns false.
     */
    private boolean isBadgeVisible() {
        boolean homeFeedVisible = false;
        if (mFeedTabLayout.getSlidingTabLayout() != null &&
                mFeedTabLayout.getSlidingTabLayout().getHomeFeedViewState() == 2) {
            homeFeedVisible = true;
        }
        if (mIsBadgeStrategyOn) {
            if (isPlanA || (isPlanB && homeFeedVisible)
                    || isPlanC || (isPlanD && homeFeedVisible)) {
                return true;
            }
        } else {
            if (isPositionA || (isPositionB && homeFeedVisible)
                    || isPositionC || (isPositionD && homeFeedVisible)
                    || isPositionE) {
                return true;
            }
        }
        return false;
    }

    /**
     * A hide request is always posted. A show request logs the guide-shown statistic first, even
     * if isBadgeVisible then blocks the event.
     */
    private void notifyBottomTabBadgeShow(boolean isShow) {
        String event = isShow ? "home_show_badge" : "home_hide_badge";
        if (isShow) {
            TabController.INSTANCE.ubcHomeBearTabTipShow("bar", "guide_show");
        }
        if (isBadgeVisible() || !isShow) {
            EventBusWrapper.post(new HomeFeedTabEvent(event));
        }
    }

    private void setLastCountUpTime() {
        FeedPreferenceUtils.putLong(KEY_LAST_COUNT_TIME_PREFIX, SystemClock.elapsedRealtime());
    }

    /**
     * Writes the current time when nothing is stored yet, or when the stored value is larger than
     * now. elapsedRealtime restarts from zero at boot, so a value from before a reboot can exceed
     * the current clock.
     */
    private void setLastCountUpTimeOnCreate() {
        long currentTime = SystemClock.elapsedRealtime();
        long prevTime = FeedPreferenceUtils.getLong(KEY_LAST_COUNT_TIME_PREFIX, 0);
        if (prevTime == 0 || prevTime > currentTime) {
            FeedPreferenceUtils.putLong(KEY_LAST_COUNT_TIME_PREFIX, currentTime);
        }
    }

    /**
     * The timer's own elapsed time is the base. For plans C and D and positions B to E, the first
     * resume after a process start uses the saved elapsed time instead, and a background gap that
     * began after the last restart is added. Example: paused at 4 minutes and away 7 minutes gives
     * 11 minutes, which is at least 10, so the elapsed time is clamped and the badge logic runs.
     * At 3 minutes, the timer starts with the remaining 7 minutes.
     */
    private void showTabBadgeIfNeedOnResume() {
        mLastCountUpTime = FeedPreferenceUtils.getLong(KEY_LAST_COUNT_TIME_PREFIX, 0);
        // mOnResumeTime is refreshed only while a background gap is pending; otherwise it keeps
        // its previous value.
        if (mIsToBack) {
            mOnResumeTime = SystemClock.elapsedRealtime();// 如果是返回的情况，那么只能认为是在onResume开始计时
        }
        long deltaTime = mCountUpTimer.getElapsedTime();
        if (isPlanC || isPlanD || isPositionB || isPositionC || isPositionD || isPositionE) {
            if (mIsFirstOnResume) {
                // 如果是进程重新启动，那么取sp中的时间
                long lastElapsedTime = FeedPreferenceUtils.getLong(KEY_LAST_ELAPSED_TIME_PREFIX, 0);
                if (lastElapsedTime > 0) {
                    mIsFirstOnResume = false;
                    deltaTime = lastElapsedTime;
                }
            }
            long mLastTimeToBack = FeedPreferenceUtils.getLong(KEY_LAST_TIME_TO_BACK_PREFIX, 0);
            // The gap counts only when the background time is newer than the last restart.
            // Clearing mIsToBack adds each gap once.
            if (mLastTimeToBack != 0 && mLastTimeToBack > mLastCountUpTime && mIsToBack) {
                deltaTime += (mOnResumeTime - mLastTimeToBack);
                mIsToBack = false;
            }
        }

        if (DEBUG) {
            String log = "mLastCountUpTime --> " + mLastCountUpTime;
            String log2 = "mOnResumeTime --> " + mOnResumeTime;
            String log3 = "deltaTime --> " + deltaTime;
        }

        if (deltaTime >= MILLIS_FUTURE) {
            mCountUpTimer.setElapsedTime(MILLIS_FUTURE);
            mCountUpTimer.onFinish();
        } else {
            // A paused timer is resumed before start is given the remaining span.
            if (mCountUpTimer.isPause()) {
                mCountUpTimer.restartFromPause();
            }
            mCountUpTimer.start(MILLIS_FUTURE - deltaTime);
        }
    }

    /**
     * Resets the run counter to 0 and looks up the icon view once, caching it for later calls. It
     * reports the icon as shown with the scene time, then starts the first run, which leaves the
     * counter at 1.
     */
    public void startTTSIconAnimation() {
        mTTSIconAnimationTimes = 0;
        if (mTTSIconView == null && getFeedTabLayout() != null) {
            mTTSIconView = getFeedTabLayout().getTTSIconView();
        }
        if (mFeedTabLayout != null && mFeedTabLayout.getSlidingTabLayout() != null) {
            String currentTabId = mFeedTabLayout.getSlidingTabLayout().getCurrSelectedTabId();
            int time = TTSSceneGuideManager.getInstance().getSceneTime();
            FeedStatisticCenter.reportUbcRalModeEvent("kt_icon_shown", currentTabId,
                    "flashing" + time);
        }
        earAnimation(mTTSIconView);
    }


    /**
     * After each run ends, it waits INTERVAL_TIME and replays the same set while the counter is
     * below ANIMATION_TIMES, adding one each time. Starting from startTTSIconAnimation, the
     * counter goes 1, 2, 3, 4, 5, which gives five runs in all.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator arg0) {

        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            FeedRuntime.getFeedHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mTTSIconAnimationTimes < ANIMATION_TIMES) {
                        mAnimatorSet.start();
                        mTTSIconAnimationTimes++;
                    }

                }
            }, INTERVAL_TIME);
        }

        @Override
        public void onAnimationCancel(Animator arg0) {

        }

    };

    /**
     * tab上小喇叭的动画效果
     * 耳朵动画
     *
     * @param view
     */
    private void earAnimation(View view) {
        // A null view starts nothing and leaves the counter unchanged. Each call replaces
        // mAnimatorSet, so the listener always replays the most recently built set. Rotation and
        // scale move through five keyframes together over EAR_ANIMATION_TIME.
        if (view != null) {

            mAnimatorSet = new AnimatorSet();

            ObjectAnimator orotation =
                    ObjectAnimator.ofFloat(view, "rotation", 0.0F, -25.0F, 18.F, 0.F, 0.F);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.F, 1.05F, 1.1F, 0.85F, 1.F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.F, 1.05F, 1.1F, 0.85F, 1.F);

            mAnimatorSet.addListener(mAnimatorListener);

            mAnimatorSet.setDuration(EAR_ANIMATION_TIME);
            mAnimatorSet.playTogether(orotation, scaleX, scaleY);
            mAnimatorSet.start();
            mTTSIconAnimationTimes++;
        }
    }

    /**
     * Same as the two-argument form with an empty source, so only a bubble source, if one is set,
     * gets reported.
     */
    public void openTTSMode(View view) {
        openTTSMode(view, "");
    }

    /**
     * Unlike onTTSClick, this only ever turns the mode on and shows no toast. A bubble source
     * takes priority in the "kt_tts_on" report; without one, a non-empty from is reported as a
     * click, and with neither nothing is reported. It posts the same ActionClickEvent id 3.
     */
    public void openTTSMode(View view, String from) {
        if (view == null) {
            return;
        }
        ActionClickEvent actionClickEvent = new ActionClickEvent();
        actionClickEvent.id = 3;
        ImageView ttsIconImageView = getTTSView(view);
        String currSelectedTabId = mFeedTabLayout.getSlidingTabLayout().getCurrSelectedTabId();
        if (!RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            RalTTSLocalSwitcher.getInstance().toggleSwitcher();
        }
        setTTSOpenState(ttsIconImageView);
        RalTTSLocalSwitcher.getInstance().saveCurRalTabId(currSelectedTabId);

        // when from not empty, tts mode opened by bubble or top toast
        String bubbleFrom = FeedRalTTSBubbleManager.getInstance().getFrom();
        if (!TextUtils.isEmpty(bubbleFrom)) {
            FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_on", currSelectedTabId,
                    bubbleFrom);
        } else if (!TextUtils.isEmpty(from)) {
            FeedStatisticCenter.reportUbcRalModeEvent("kt_tts_clk", currSelectedTabId,
                    from);
        }

        if (!RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            RalTTSLocalSwitcher.getInstance().toggleSwitcher();
        }

        RalTTSLocalSwitcher.getInstance().isFirstTimeClickTTS();
        EventBusWrapper.post(actionClickEvent);
    }

    /**
     * tab上小喇叭的动画效果
     * tab切换时,不会抖动
     *
     * @param view
     */
    private void switchAnimation(View view) {
        // Scale-only version of the icon animation, using an accelerating curve over
        // SWITCH_ANIMATION_TIME. It shares the listener and run counter with earAnimation, so it
        // repeats the same way.
        if (view != null) {

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(SWITCH_ANIMATION_TIME);
            mAnimatorSet.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.F, 1.1F, 0.85F, 1.F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.F, 1.1F, 0.85F, 1.F);

            mAnimatorSet.addListener(mAnimatorListener);

            mAnimatorSet.playTogether(scaleX, scaleY);
            mAnimatorSet.start();
            mTTSIconAnimationTimes++;
        }
    }

    /**
     * First looks for an item_icon child. Failing that, it uses the view itself when it is an
     * ImageView, and otherwise returns null. Any exception, such as a null view or a child that is
     * not an ImageView, also gives null, which the icon setters tolerate.
     */
    private ImageView getTTSView(View view) {
        ImageView ttsIconImageView = null;
        try {
            ttsIconImageView = (ImageView) view.findViewById(R.id.item_icon);
            if (ttsIconImageView == null) {
                //当不是tab动画小喇叭点击时，view即为ttsIconImageView
                if (view instanceof ImageView) {
                    ttsIconImageView = (ImageView) view;
                }
            }
        } catch (Exception ex) {
            // no usable icon view, fall back to null
            ttsIconImageView = null;
        }
        return ttsIconImageView;
    }

    /**
     * The tip lookup runs on an IO thread and the badge change on the main thread. When
     * isFeedState is false, the && skips the lookup and the dot is removed. The badge is created
     * lazily the first time it has to be shown.
     */
    public void updateRightPlusNewTip(final boolean isFeedState) {

        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String value) {
                        return isFeedState && TabNavDataManager.getInstance().isPlusNewTip(mFeedTabLayout.getContext());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isPlusNewTip) {
                        if (isPlusNewTip) {
                            if (mPlusDotBadge == null) {
                                initPlusDotBadge();
                            }
                            mPlusDotBadge.bindView(mFeedTabLayout.getRightPlus());
                        } else {
                            if (mPlusDotBadge != null) {
                                mPlusDotBadge.unbind();
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the dot's background drawable only while the dot exists and is visible.
     */
    public void updatePlusDotBadge() {
        if (mPlusDotBadge != null && mPlusDotBadge.getVisibility() == View.VISIBLE) {
            if (mFeedTabLayout.getRightPlus() != null) {
                mPlusDotBadge.setBackground(mFeedTabLayout.getRightPlus().getContext().getResources()
                        .getDrawable(R.drawable.common_badge));
            }
        }
    }

    /**
     * Creates the dot at most once, using the plus button's context and a top margin of 7. It
     * stays null if the plus button is missing.
     */
    private void initPlusDotBadge() {
        if (mPlusDotBadge == null && mFeedTabLayout.getRightPlus() != null) {
            mPlusDotBadge = BadgeFactory.createDot(mFeedTabLayout.getRightPlus().getContext());
            mPlusDotBadge.setBadgeMargin(0, 7, 0, 0);
        }
    }
}
