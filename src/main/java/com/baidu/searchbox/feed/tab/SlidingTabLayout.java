/*
 * Shows a horizontally scrolling tab bar that follows a ViewPager. setViewPager inflates one tab
 * view per adapter page into the inner SlidingTabStrip and registers a page-change listener.
 * During a user drag, that listener blends colour, scale and vertical offset between the two tabs
 * involved, and it keeps the current tab roughly centred through smooth scrolling. Tab clicks
 * record the action in a tracker chosen by the business string and then switch the pager page. Dot
 * and activity badges are kept in maps keyed by tab id. A touch-driven poller reports when
 * scrolling settles, so that newly visible tabs are logged. The pager's adapter must be set before
 * setViewPager, because population reads it and does nothing without it.
 */
package com.baidu.searchbox.feed.tab;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedFollowTabRedDotCtrManager;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.FeedStatisticCenter;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.model.VideoTabTracker;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.navigation.utils.AudioAlbumBubbleManager;
import com.baidu.searchbox.feed.tab.navigation.utils.FeedTabBubbleManager;
import com.baidu.searchbox.feed.tab.navigation.utils.MultiTabSkinHelper;
import com.baidu.searchbox.feed.tab.update.IMultiTabItemDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemActInfo;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.widget.NetImageBadgeView;
import com.baidu.searchbox.ui.view.BadgeFactory;
import com.baidu.searchbox.ui.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidingTabLayout extends HorizontalScrollView {
    private static final int BADGE_VIEW_SIZE = 14;
    /**
     * Scroll types passed to ScrollViewListener; the scroll runnable and the initial value of
     * mScrollType use the same "idle" literal.
     */
    private static final String IDLE = "idle";
    private static final String TAG = "SlidingTabLayout";
    private static final String TOUCH_SCROLL = "touch_scroll";
    public static final String V_LINE = "|";
    /**
     * Activity icon badges keyed by tab id. When the strip is repopulated, an existing entry is
     * unbound before a new badge replaces it, so badges do not stack on a title.
     */
    private HashMap<String, NetImageBadgeView> mActBadgeMap;
    /**
     * Dot badges keyed by tab id. populateTabStrip fills it for new-tip tabs and for the "58" tab;
     * getDotBadgeVisibility and setDotBadgeVisibility read and toggle it, and updateUi restyles
     * the visible entries.
     */
    private HashMap<String, BadgeView> mBadgeViewMap;
    /**
     * When true, each tab view gets width 0 and weight 1, so the tabs share the strip width
     * equally; it only affects tabs inflated after it is set.
     */
    private boolean mDistributeEvenly;
    /**
     * Selected line height minus unselected line height, computed in the constructor; half of it
     * is the upward shift given to a fully selected title.
     */
    private float mDeltaTextHeight;
    private Handler mHandler;
    private View mIconsAreaView;
    private boolean mIsEnableSlide;
    private boolean mIsShowClickScrollTextAnim;
    private boolean mIsTextSizeEqual;
    /**
     * Last target passed to smoothScrollTo, so repeated onPageScrolled calls with the same target
     * do not restart the scroll; it starts at 0, so a first request whose target is 0 does not
     * scroll.
     */
    private int mLastScrollTo;
    private int mLastTabMarginRight;
    /**
     * Ratio of selected to unselected line height; it is the scale of a fully selected title, and
     * unselected titles use 1.
     */
    private float mMaxTextScaleSize;
    private OnTabChangeListener mTabChangeListener;
    public SlidingTabStrip mTabStrip;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;
    /**
     * Chooses which tracker TabClickListener updates ("video" and "mini_video" versus everything
     * else) and is sent along with tab-show statistics.
     */
    public String business = "feed";
    /**
     * Receives new-tip updates when a tab is opened; setTabDataManager can replace this default
     * singleton.
     */
    private IMultiTabItemDataManager mTabDataManager = TabNavDataManager.getInstance();
    private int mFirstTabMarginLeft = FeedConfig.Tab.get().getFirstTabMarginLeft();
    /**
     * The configured gap between tabs is split with the smaller half on the left, e.g. 15 gives 7
     * left and 8 right; setTabDistance repeats the same split.
     */
    private int mTabMarginLeft = FeedConfig.Tab.get().getTabMarginBoth() / 2;
    private int mTabMarginRight = FeedConfig.Tab.get().getTabMarginBoth() - this.mTabMarginLeft;
    private BadgeView mainTabBadge = null;
    private TabNewTipChangeListener mTabNewTipChangeListener = null;
    /**
     * Only 1 or 2 are accepted by setHomeFeedViewState; it is stored and returned but not
     * otherwise read here.
     */
    private int mHomeFeedViewState = 1;
    private String mScrollType = "idle";
    /**
     * Starts far below any normal scroll offset, so the first poll after a touch records the
     * position and schedules another poll instead of reporting idle at once; it is not reset
     * afterwards.
     */
    private int currentX = -2147483647;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private ScrollViewListener mScrollViewListener;
    private Runnable scrollRunnable;

    /**
     * External callback that receives page events forwarded by InternalViewPagerListener after the
     * tab strip has been updated; onPageScrolled also reports whether the motion comes from a user
     * drag.
     */
    public interface OnTabChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, boolean isUserDrag);

        void onPageSelected(int position, MultiTabItemInfo multiTabItemInfo);
    }

    /**
     * The constructor installs an instance that logs newly visible tabs when the type is "idle"
     * and dismisses tab bubbles on every change.
     */
    public interface ScrollViewListener {
        void onScrollChanged(String scrollType);
    }

    /**
     * onTabNewTipChange(false) fires when a tab carrying a new tip is opened; onTabChange fires on
     * each page choice, with true when the chosen tab id is "1".
     */
    public interface TabNewTipChangeListener {
        void onTabChange(boolean restartTimer);

        void onTabNewTipChange(boolean showTab);
    }

    /**
     * A single instance per layout is created lazily in setViewPager. It follows the pager's
     * scroll state to tell user drags from programmatic page changes.
     */
    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private boolean mIsUserDrag;
        /**
         * Starts at 0, which equals ViewPager.SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        private InternalViewPagerListener() {
            this.mIsUserDrag = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = SlidingTabLayout.this.mTabStrip.getChildCount();
            // Ignores callbacks whose position has no tab view, for example while the strip is
            // still empty.
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }
            SlidingTabLayout.this.mTabStrip.onViewPagerPageChanged(position, positionOffset);
            // Only user drags blend text and badge styles frame by frame; programmatic changes get
            // their final look in onPageSelected through refreshTabViewSelectedStatus.
            if (this.mIsUserDrag) {
                SlidingTabLayout.this.refreshTabViewOnScrollChange(position, positionOffset);
                SlidingTabLayout slidingTabLayout = SlidingTabLayout.this;
                // Passes true when the left page of the drag is the tab with id "1", which decides
                // whether the main badge fades out or in.
                slidingTabLayout.refreshTabBadgeOnScrollChange(position == slidingTabLayout.getAdapter().getItemPositionById("1"), positionOffset);
            }
            // Runs on every scroll frame with offset 0, so the bar centres the left tab of the
            // current drag rather than an interpolated position.
            SlidingTabLayout.this.scrollToTab(position, 0);
            if (SlidingTabLayout.this.mTabChangeListener != null) {
                SlidingTabLayout.this.mTabChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels, this.mIsUserDrag);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // In the idle state no onPageScrolled follows, so the indicator and scroll
            // position are synced here instead.
            if (this.mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                SlidingTabLayout.this.mTabStrip.onViewPagerPageChanged(position, 0.0f);
                SlidingTabLayout.this.scrollToTab(position, 0);
            }
            int tabStripChildCount = SlidingTabLayout.this.mTabStrip.getChildCount();
            // Marks every tab selected or not and restyles it, so any blended state left by an
            // interrupted drag is replaced by the final look.
            for (int i = 0; i < tabStripChildCount; i++) {
                View tabView = SlidingTabLayout.this.mTabStrip.getChildAt(i);
                tabView.setSelected(position == i);
                SlidingTabLayout.this.refreshTabViewSelectedStatus(SlidingTabLayout.this.mTabStrip.getChildAt(i), position == i, i);
            }
            // Clears the selected tab's new tip and notifies the tip listener before the external
            // listener hears of the selection.
            SlidingTabLayout.this.hiddenNewIconChangeData(position);
            this.mIsUserDrag = false;
            FeedStatisticCenter.ubcFeedSplit();
            if (SlidingTabLayout.this.mTabChangeListener != null) {
                SlidingTabLayout.this.mTabChangeListener.onPageSelected(position, SlidingTabLayout.this.getAdapter().getTabItemInfo(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag counts as the user's when the pager is dragging, or settling right
            // after a drag. A programmatic setCurrentItem goes from idle straight to settling, so
            // it never sets the flag.
            this.mIsUserDrag = state == ViewPager.SCROLL_STATE_DRAGGING || (this.mScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING);
            this.mScrollState = state;
            if (SlidingTabLayout.this.mTabChangeListener != null) {
                SlidingTabLayout.this.mTabChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * One instance per tab view, holding the tab's index at population time; that index equals the
     * pager position because tabs are added in adapter order.
     */
    public class TabClickListener implements View.OnClickListener {
        private int clickPos;

        public TabClickListener(int pos) {
            this.clickPos = pos;
        }

        @Override
        public void onClick(View view) {
            if (SlidingTabLayout.this.getAdapter() == null) {
                return;
            }
            // Video businesses record into VideoTabTracker and all others into TabController. A
            // click on the tab that is already current asks the adapter to refresh that tab with
            // the argument "8" instead of switching pages.
            if (TextUtils.equals(SlidingTabLayout.this.business, "video") || TextUtils.equals(SlidingTabLayout.this.business, "mini_video")) {
                VideoTabTracker.INSTANCE.setPageSelectedAction("clkin");
                if (VideoTabTracker.INSTANCE.getCurrentPosition() == this.clickPos) {
                    SlidingTabLayout.this.getAdapter().notifyTabClickPullRefresh(this.clickPos, "8");
                }
                VideoTabTracker.INSTANCE.setCurrentPosition(this.clickPos);
                if (SlidingTabLayout.this.mViewPager != null) {
                    VideoTabTracker.INSTANCE.setCurrentChannelId(SlidingTabLayout.this.getAdapter().getClickedTabId(this.clickPos));
                }
            } else {
                TabController.INSTANCE.setPageSelectedAction("clkin");
                if (TabController.INSTANCE.getCurrentPosition() == this.clickPos) {
                    // On the "1" tab, a repeat click while the main badge is visible also logs a
                    // guide click before the refresh.
                    if (TextUtils.equals(SlidingTabLayout.this.getCurrSelectedTabId(), "1") && SlidingTabLayout.this.mainTabBadge != null && SlidingTabLayout.this.mainTabBadge.getVisibility() == View.VISIBLE) {
                        TabController.INSTANCE.ubcHomeBearTabTipShow("tab", "guide_click");
                    }
                    SlidingTabLayout.this.getAdapter().notifyTabClickPullRefresh(this.clickPos, "8");
                }
                // The previous position must be saved before the current position is overwritten
                // with the clicked index.
                TabController.INSTANCE.setPreviousPosition(TabController.INSTANCE.getCurrentPosition());
                TabController.INSTANCE.setCurrentPosition(this.clickPos);
                if (SlidingTabLayout.this.mViewPager != null) {
                    TabController.INSTANCE.setCurrentChannelId(SlidingTabLayout.this.getAdapter().getClickedTabId(this.clickPos));
                }
            }
            if (SlidingTabLayout.this.mViewPager != null) {
                // Page switch smoothness comes from config. hiddenNewIconChangeData runs here as
                // well as in onPageSelected, so a click clears the new tip even if no
                // page-selected callback follows.
                SlidingTabLayout.this.mViewPager.setCurrentItem(this.clickPos, FeedConfig.Tab.get().isSmoothScroll());
            }
            SlidingTabLayout.this.hiddenNewIconChangeData(this.clickPos);
            AudioAlbumBubbleManager.getInstance().dismissBubble();
        }
    }

    /**
     * Blends linearly in ARGB from the selected colour at ratio 0 to the normal colour at ratio 1;
     * at ratio 0.5 each channel lies halfway between the two.
     */
    private int getTabTextColorByRatio(float ratio, int position) {
        return ((Integer) new ArgbEvaluator().evaluate(ratio, Integer.valueOf(MultiTabSkinHelper.getInstance().getTabSelectedColor(getAdapter(), position)), Integer.valueOf(MultiTabSkinHelper.getInstance().getTabNormalColor(getAdapter(), position)))).intValue();
    }

    /**
     * Ratio 0 gives mMaxTextScaleSize and ratio 1 gives 1.0; with a max of 1.2 and ratio 0.25 the
     * scale is 1.2*0.75 + 0.25 = 1.15.
     */
    private float getTabTextScaleByRatio(float ratio) {
        return (this.mMaxTextScaleSize * (1.0f - ratio)) + (ratio * 1.0f);
    }

    /**
     * Ratio 0 gives minus half of mDeltaTextHeight and ratio 1 gives 0; with a delta of 6 px, a
     * fully selected title moves up 3 px.
     */
    private float getTabTextTranslationY(float ratio) {
        return (-(this.mDeltaTextHeight / 2.0f)) * (1.0f - ratio);
    }

    /**
     * For a tab with a new tip, it updates the data manager, unbinds the badge stored in the
     * title's tag and notifies the tip listener. The tag holds whichever badge populateTabStrip
     * bound last (new-tip dot, "58" dot or activity badge), so that badge is the one removed.
     */
    private void hiddenNewIconChangeData(int position) {
        View tabView = this.mTabStrip.getChildAt(position);
        MultiTabItemInfo tabInfo = getAdapter().getTabItemInfo(position);
        if (tabInfo != null) {
            if (tabInfo.isNewTip) {
                this.mTabDataManager.updateNewTip(tabInfo);
                View title = tabView.findViewById(this.mTabViewTextViewId);
                Object tag = title.getTag();
                if (tag != null && (tag instanceof BadgeView)) {
                    ((BadgeView) tag).unbind();
                }
                TabNewTipChangeListener tabNewTipChangeListener = this.mTabNewTipChangeListener;
                if (tabNewTipChangeListener != null) {
                    tabNewTipChangeListener.onTabNewTipChange(false);
                }
            }
            TabNewTipChangeListener tabNewTipChangeListener = this.mTabNewTipChangeListener;
            if (tabNewTipChangeListener != null) {
                tabNewTipChangeListener.onTabChange(TextUtils.equals(tabInfo.mId, "1"));
            }
        }
    }

    private void initIconsAreaViewIfNeed() {
        if (this.mIconsAreaView == null) {
            // Stays null when there is no parent yet or the parent lacks the area; the lookup is
            // then retried on the next visibility check.
            this.mIconsAreaView = getParent() == null ? null : ((ViewGroup) getParent()).findViewById(R.id.tab_right_button_area);
        }
    }

    // A tab counts as visible when it lies left of the right-hand icon area, if there is one.
    private boolean isViewVisible(View el) {
        initIconsAreaViewIfNeed();
        if (this.mIconsAreaView != null) {
            int[] tablo = new int[2];
            getLocationOnScreen(tablo);
            int[] btnlo = new int[2];
            this.mIconsAreaView.getLocationOnScreen(btnlo);
            int[] btnloRelative = {btnlo[0] - tablo[0], btnlo[1] - tablo[1]};
            int[] itemlo = new int[2];
            el.getLocationOnScreen(itemlo);
            int[] itemloRelative = {itemlo[0] - tablo[0], itemlo[1] - tablo[1]};
            // Positions are taken relative to this layout. A tab whose left edge is at x=880
            // counts as visible when the icon area starts at x=900, even if most of the tab lies
            // under the area.
            return itemloRelative[0] < btnloRelative[0] && itemloRelative[1] < getMeasuredHeight();
        }
        // Without an icon area, a tab counts as visible when getGlobalVisibleRect reports any part
        // of it on screen.
        Rect rect = new Rect();
        getHitRect(rect);
        return el.getGlobalVisibleRect(rect);
    }

    /**
     * Tabs are appended in adapter order, so child index equals page position, which every
     * index-based method here relies on. Nothing is inflated unless a tab layout id is set.
     * mViewPager must already be assigned, which setViewPager does before calling this.
     */
    private void populateTabStrip() {
        FeedNavigationAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        final int adapterCount = adapter.getCount();
        TextView tabTitle = null;
        for (int i = 0; i < adapterCount; i++) {
            if (this.mTabViewLayoutId != 0) {
                final View tabView = LayoutInflater.from(getContext()).inflate(this.mTabViewLayoutId, (ViewGroup) this.mTabStrip, false);
                tabTitle = (TextView) tabView.findViewById(this.mTabViewTextViewId);
                tabTitle.setSingleLine();
                tabView.setOnClickListener(new TabClickListener(i));
                ViewGroup.MarginLayoutParams titleMarginParams = (ViewGroup.MarginLayoutParams) tabTitle.getLayoutParams();
                // The first tab takes the first-tab left margin and the last tab the last-tab
                // right margin; with a single tab, only the first branch runs, so the last-tab
                // right margin is not applied.
                if (i == 0) {
                    titleMarginParams.setMargins(this.mFirstTabMarginLeft, 0, this.mTabMarginRight, 0);
                } else if (i == adapterCount - 1) {
                    titleMarginParams.setMargins(this.mTabMarginLeft, 0, this.mLastTabMarginRight, 0);
                } else {
                    titleMarginParams.setMargins(this.mTabMarginLeft, 0, this.mTabMarginRight, 0);
                }
                tabTitle.setLayoutParams(titleMarginParams);
                if (this.mDistributeEvenly) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1.0f;
                }
                this.mTabStrip.addView(tabView);
                // The current page's tab starts selected; every other tab is explicitly styled as
                // unselected so that its scale and offset start from the base values.
                if (i == this.mViewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                    refreshTabViewSelectedStatus(tabView, true, i);
                } else {
                    refreshTabViewSelectedStatus(tabView, false, i);
                }
                MultiTabItemInfo tabInfo = adapter.getTabItemInfo(i);
                if (tabInfo != null) {
                    if (!TextUtils.isEmpty(tabInfo.mTitle)) {
                        tabTitle.setText(tabInfo.mTitle);
                    }
                    // Every tab except "1" that carries a new tip gets a dot bound to its title,
                    // kept in the title's tag for later unbinding and in mBadgeViewMap by id.
                    if (!TextUtils.equals(tabInfo.mId, "1") && tabInfo.isNewTip) {
                        BadgeView newTipView = BadgeFactory.createDot(getContext());
                        newTipView.bindView(tabTitle);
                        tabTitle.setTag(newTipView);
                        if (this.mBadgeViewMap != null) {
                            this.mBadgeViewMap.put(tabInfo.mId, newTipView);
                        }
                    }
                    // The "58" tab always gets a dot, created hidden and later shown through
                    // setDotBadgeVisibility; if that tab also has a new tip, this dot replaces the
                    // earlier one in the tag and the map.
                    if (TextUtils.equals(tabInfo.mId, "58")) {
                        BadgeView focusTabRedDot = BadgeFactory.createDot(getContext());
                        focusTabRedDot.bindView(tabTitle);
                        tabTitle.setTag(focusTabRedDot);
                        focusTabRedDot.setVisibility(View.GONE);
                        if (this.mBadgeViewMap != null) {
                            this.mBadgeViewMap.put("58", focusTabRedDot);
                        }
                    }
                    // An activity badge is shown only when the tab's activity allows display
                    // during the current boot and has an icon URL; the icon is loaded into a 14 by
                    // 14 badge bound to the title.
                    if (tabInfo.mActivity != null && tabInfo.mActivity.mCanShowDuringCurBoot) {
                        if (this.mActBadgeMap.get(tabInfo.mId) != null) {
                            this.mActBadgeMap.get(tabInfo.mId).unbind();
                        }
                        if (!TextUtils.isEmpty(tabInfo.mActivity.mIconUrl)) {
                            NetImageBadgeView actBadgeView = new NetImageBadgeView(getContext());
                            actBadgeView.setWidthAndHeight(14, 14);
                            actBadgeView.bindView(tabTitle);
                            tabTitle.setTag(actBadgeView);
                            actBadgeView.setVisibility(View.VISIBLE);
                            if (FeedRuntime.GLOBAL_DEBUG) {
                                String str = "set act new in tab, url =" + tabInfo.mActivity.mIconUrl;
                            }
                            actBadgeView.setImageURI(tabInfo.mActivity.mIconUrl);
                            this.mActBadgeMap.put(tabInfo.mId, actBadgeView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ratio 0 gives the fully selected look and ratio 1 the fully normal one. With vertical align
     * 0, the visible red dot moves by twice the title's offset.
     */
    private void refreshItemTabOnScrollChange(View tabView, float ratio, int position) {
        View titleView = tabView.findViewById(R.id.tab_indi_title);
        BadgeView redDot = (BadgeView) tabView.findViewById(R.id.badge_view);
        if (titleView == null || !(titleView instanceof TextView)) {
            return;
        }
        ((TextView) titleView).setTextColor(getTabTextColorByRatio(ratio, position));
        float scale = getTabTextScaleByRatio(ratio);
        titleView.setScaleX(scale);
        titleView.setScaleY(scale);
        if (FeedConfig.Tab.get().getTabVerticalAlign() == 0) {
            float translationY = getTabTextTranslationY(ratio);
            titleView.setTranslationY(translationY);
            if (redDot != null && redDot.getVisibility() == View.VISIBLE) {
                redDot.setTranslationY(translationY * 2.0f);
            }
        }
    }

    /**
     * Fades the main badge over half of a drag. From the "1" tab, alpha goes from 1 at offset 0 to
     * 0 at offset 0.5 and stays 0. From any other position, it stays 0 up to 0.5, then rises to 1,
     * e.g. 0.75 gives 0.5.
     */
    private void refreshTabBadgeOnScrollChange(boolean isMainTabPosition, float offset) {
        TextView textView = this.mainTabBadge;
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            float alpha = 0.0f;
            if (isMainTabPosition) {
                if (0.0f <= offset && offset <= 0.5f) {
                    alpha = (0.5f - offset) / 0.5f;
                }
            } else {
                if (0.5f < offset && offset <= 1.0f) {
                    alpha = (offset - 0.5f) / 0.5f;
                }
            }
            this.mainTabBadge.setAlpha(alpha);
        }
    }

    /**
     * The left tab gets ratio offset and the right tab 1 - offset; at offset 0.3 the left tab is
     * 30% of the way to normal and the right tab 30% of the way to selected. Bounds checks skip a
     * missing neighbour past the last tab.
     */
    private void refreshTabViewOnScrollChange(int position, float offset) {
        if (position >= 0 && position < this.mTabStrip.getChildCount()) {
            View tabView = this.mTabStrip.getChildAt(position);
            refreshItemTabOnScrollChange(tabView, offset, position);
        }
        int toTabIndex = position + 1;
        if (toTabIndex >= 0 && toTabIndex < this.mTabStrip.getChildCount()) {
            View toTabView = this.mTabStrip.getChildAt(toTabIndex);
            refreshItemTabOnScrollChange(toTabView, 1.0f - offset, toTabIndex);
        }
    }

    private void refreshTabViewSelectedStatus(View tabView, boolean isSelected, int position) {
        if (tabView == null) {
            return;
        }
        View titleView = tabView.findViewById(R.id.tab_indi_title);
        // Every tab, selected or not, gets the same base size; the selected look comes from
        // scaling by mMaxTextScaleSize, which was derived from the selected and unselected line
        // heights.
        if (this.mIsTextSizeEqual) {
            ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, FeedConfig.Tab.get().getNormalTextSize());
        } else {
            ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, FeedConfig.Tab.get().getUnselectedTextSize());
        }
        if (titleView instanceof TextView) {
            int verticalAlign = FeedConfig.Tab.get().getTabVerticalAlign();
            if (isSelected) {
                if (FeedConfig.Tab.get().isBoldForSelectedText()) {
                    ((TextView) titleView).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView) titleView).setTypeface(Typeface.DEFAULT);
                }
                ((TextView) titleView).setTextColor(MultiTabSkinHelper.getInstance().getTabSelectedColor(getAdapter(), position));
                // The animation starts from the current scale, so a tab left half-scaled by an
                // interrupted drag animates smoothly to its final size.
                if (this.mIsShowClickScrollTextAnim) {
                    float originScale = titleView.getScaleX();
                    float toScale = getTabTextScaleByRatio(0.0f);
                    ObjectAnimator anim_x = ObjectAnimator.ofFloat(titleView, "scaleX", originScale, toScale);
                    ObjectAnimator anim_y = ObjectAnimator.ofFloat(titleView, "scaleY", originScale, toScale);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(anim_x, anim_y);
                    animSet.setDuration(FeedConfig.Tab.get().getClickTabAnimDuration());
                    animSet.start();
                } else {
                    titleView.setScaleX(getTabTextScaleByRatio(0.0f));
                    titleView.setScaleY(getTabTextScaleByRatio(0.0f));
                }
                if (verticalAlign == 0) {
                    titleView.setTranslationY(getTabTextTranslationY(0.0f));
                    return;
                }
                return;
            }
            ((TextView) titleView).setTypeface(Typeface.DEFAULT);
            ((TextView) titleView).setTextColor(MultiTabSkinHelper.getInstance().getTabNormalColor(getAdapter(), position));
            if (this.mIsShowClickScrollTextAnim) {
                // Mirrors the selected branch, shrinking the title back to scale 1 and offset 0.
                float originScale = titleView.getScaleX();
                float toScale = getTabTextScaleByRatio(1.0f);
                ObjectAnimator anim_x = ObjectAnimator.ofFloat(titleView, "scaleX", originScale, toScale);
                ObjectAnimator anim_y = ObjectAnimator.ofFloat(titleView, "scaleY", originScale, toScale);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(anim_x, anim_y);
                animSet.setDuration(FeedConfig.Tab.get().getClickTabAnimDuration());
                animSet.start();
            } else {
                titleView.setScaleX(getTabTextScaleByRatio(1.0f));
                titleView.setScaleY(getTabTextScaleByRatio(1.0f));
            }
            if (verticalAlign == 0) {
                titleView.setTranslationY(getTabTextTranslationY(1.0f));
            }
        }
    }

    public void changeBgColor(int color) {
        this.mTabStrip.setBackgroundColor(color);
    }

    public void enableSlide(boolean enable) {
        this.mIsEnableSlide = enable;
    }

    /**
     * Returns null when there is no pager or the pager has no adapter; any other adapter is cast
     * to FeedNavigationAdapter.
     */
    public FeedNavigationAdapter getAdapter() {
        ViewPager viewPager = this.mViewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        return (FeedNavigationAdapter) this.mViewPager.getAdapter();
    }

    /**
     * Returns an empty string unless the pager holds a FeedNavigationAdapter; otherwise it returns
     * the id of the current page's tab.
     */
    public String getCurrSelectedTabId() {
        String channelId = "";
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null && viewPager.getAdapter() != null && (this.mViewPager.getAdapter() instanceof FeedNavigationAdapter)) {
            int pos = this.mViewPager.getCurrentItem();
            channelId = ((FeedNavigationAdapter) this.mViewPager.getAdapter()).getClickedTabId(pos);
        }
        return channelId;
    }

    public int getDotBadgeVisibility(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            // GONE is returned for an empty id or a tab without a dot badge.
            return View.GONE;
        }
        HashMap<String, BadgeView> hashMap = this.mBadgeViewMap;
        if (hashMap != null && hashMap.get(tabId) != null) {
            return this.mBadgeViewMap.get(tabId).getVisibility();
        }
        return View.GONE;
    }

    public int getHomeFeedViewState() {
        return this.mHomeFeedViewState;
    }

    /**
     * Builds a new list in strip order on each call, or an empty list when there is no strip.
     */
    @NonNull
    public List<View> getItemViews() {
        List<View> itemViews = new ArrayList<>();
        SlidingTabStrip slidingTabStrip = this.mTabStrip;
        if (slidingTabStrip == null) {
            return itemViews;
        }
        int count = slidingTabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            itemViews.add(this.mTabStrip.getChildAt(i));
        }
        return itemViews;
    }

    public SlidingTabStrip getTabStrip() {
        return this.mTabStrip;
    }

    /**
     * Returns null without an adapter; an unknown id whose position falls outside the strip also
     * yields null, because ViewGroup.getChildAt returns null for out-of-range indexes.
     */
    @Nullable
    public View getTabViewByTabId(String key) {
        View tabView = null;
        if (getAdapter() != null) {
            int position = getAdapter().getItemPositionById(key);
            tabView = this.mTabStrip.getChildAt(position);
        }
        return tabView;
    }

    /**
     * True when the tab exists and any part of it is visible on screen according to
     * getGlobalVisibleRect, so a partly clipped tab also returns true.
     */
    public boolean isTabFullDisplay(int index) {
        View tabView = this.mTabStrip.getChildAt(index);
        Rect rect = new Rect();
        return tabView != null && tabView.getGlobalVisibleRect(rect);
    }

    public boolean isTabFullDisplay(String key) {
        if (getAdapter() != null) {
            int index = getAdapter().getItemPositionById(key);
            // A position of -1 means the id is not in the adapter, which gives false.
            return index != -1 ? isTabFullDisplay(index) : false;
        }
        return false;
    }

    /**
     * True only when the visible width equals the tab's full width, so a tab clipped on either
     * side returns false.
     */
    public boolean isTabVisible(int index) {
        boolean isVisible = false;
        View tabView = this.mTabStrip.getChildAt(index);
        Rect rect = new Rect();
        tabView.getGlobalVisibleRect(rect);
        if (rect.width() == tabView.getWidth()) {
            isVisible = true;
        }
        return isVisible;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null) {
            // Re-centres the current page's tab on attach; scrollToTab does nothing until that tab
            // has a measured width.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On ACTION_UP, polling starts so that idle is reported once the fling settles. On
            // ACTION_MOVE, the type becomes touch scroll and any pending poll is cancelled.
            case MotionEvent.ACTION_UP:
                this.mHandler.post(this.scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                this.mScrollType = TOUCH_SCROLL;
                this.mScrollViewListener.onScrollChanged(TOUCH_SCROLL);
                this.mHandler.removeCallbacks(this.scrollRunnable);
                break;
        }
        // The event is still handed to HorizontalScrollView, so dragging and flinging keep
        // working.
        return super.onTouchEvent(ev);
    }

    /**
     * Centres a tab on the screen. With a 1080 px screen, a tab at left 600 and width 200, the
     * target is 600 - 540 + 100 = 160. Nothing happens when sliding is disabled, the index is out
     * of range or the tab is not yet measured.
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild;
        int tabStripChildCount = this.mTabStrip.getChildCount();
        if (this.mIsEnableSlide && tabStripChildCount != 0 && tabIndex >= 0 && tabIndex < tabStripChildCount && (selectedChild = this.mTabStrip.getChildAt(tabIndex)) != null && selectedChild.getMeasuredWidth() != 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int scrollTo = (selectedChild.getLeft() + positionOffset) - (screenWidth / 2) + (selectedChild.getWidth() / 2);
            if (scrollTo != this.mLastScrollTo) {
                smoothScrollTo(scrollTo, 0);
                this.mLastScrollTo = scrollTo;
            }
        }
    }

    /**
     * Only tab views inflated by a later population use the new layout; the strip also receives
     * the title view id.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.mTabViewLayoutId = layoutResId;
        this.mTabViewTextViewId = textViewId;
        SlidingTabStrip slidingTabStrip = this.mTabStrip;
        if (slidingTabStrip != null) {
            slidingTabStrip.setTextViewId(textViewId);
        }
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.mDistributeEvenly = distributeEvenly;
    }

    /**
     * The loop confirms the id belongs to some adapter tab before touching the badge map. For
     * "58", a show statistic is sent only on a GONE-to-VISIBLE change, so repeated VISIBLE calls
     * log once.
     */
    public void setDotBadgeVisibility(String tabId, int badgeVisibility) {
        if (getAdapter() == null) {
            return;
        }
        int adapterCount = getAdapter().getCount();
        for (int i = 0; i < adapterCount; i++) {
            if (TextUtils.equals(getAdapter().getTabItemInfo(i).mId, tabId)) {
                HashMap<String, BadgeView> hashMap = this.mBadgeViewMap;
                if (hashMap != null && hashMap.get(tabId) != null) {
                    int oldVisibility = this.mBadgeViewMap.get(tabId).getVisibility();
                    this.mBadgeViewMap.get(tabId).setVisibility(badgeVisibility);
                    if ("58".equals(tabId) && oldVisibility == View.GONE && badgeVisibility == View.VISIBLE) {
                        FeedFollowTabRedDotCtrManager.followRedDotStatistics("show", null);
                    }
                }
            }
        }
    }

    public void setHomeFeedViewState(int state) {
        // Any value other than 1 or 2 is ignored and the old state is kept.
        if (state == 2 || state == 1) {
            this.mHomeFeedViewState = state;
        }
    }

    public void setOnPageChangeListener(OnTabChangeListener listener) {
        this.mTabChangeListener = listener;
    }

    public void setTabDataManager(IMultiTabItemDataManager tabDataManager) {
        this.mTabDataManager = tabDataManager;
    }

    /**
     * Non-positive distances are ignored; 25 gives a left margin of 12 and a right margin of 13.
     * Margins are applied only in populateTabStrip, so existing tabs change only after a later
     * setViewPager.
     */
    public void setTabDistance(int distance) {
        if (distance <= 0) {
            return;
        }
        int halfDistance = distance / 2;
        this.mTabMarginLeft = halfDistance;
        this.mTabMarginRight = distance - halfDistance;
        requestLayout();
    }

    /**
     * Sets the last tab's right margin, which, like the other margins, reaches tab views only when
     * the strip is next populated.
     */
    public void setTabMarginRight(int tabMarginRight) {
        this.mLastTabMarginRight = tabMarginRight;
        requestLayout();
    }

    public void setTabNewTipChangeListener(TabNewTipChangeListener tabNewTipChangeListener) {
        this.mTabNewTipChangeListener = tabNewTipChangeListener;
    }

    /**
     * A null pager is ignored. The strip is cleared and the single internal listener is removed
     * before it is added, so repeated calls do not register it twice. mViewPager is assigned first
     * because getAdapter reads that field.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            this.mViewPager = viewPager;
            this.mTabStrip.removeAllViews();
            if (this.mOnPageChangeListener == null) {
                this.mOnPageChangeListener = new InternalViewPagerListener();
            }
            this.mViewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
            viewPager.addOnPageChangeListener(this.mOnPageChangeListener);
            this.mTabStrip.setAdapter(getAdapter());
            populateTabStrip();
        }
    }

    public void showOrHideMainTabBadge(boolean enable) {
        FeedNavigationAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Does nothing when the tab with id "1" is not in the adapter or has no tab view in the
        // strip.
        final int index = adapter.getItemPositionById("1");
        SlidingTabStrip slidingTabStrip = this.mTabStrip;
        if (slidingTabStrip == null || index < 0 || index >= slidingTabStrip.getChildCount()) {
            return;
        }
        if (enable) {
            // The badge is created once, positioned from the "1" tab's right edge at that moment
            // and bound to the whole strip; each enable restyles it and logs a guide show.
            if (this.mainTabBadge == null) {
                View tabView = this.mTabStrip.getChildAt(index);
                this.mainTabBadge = BadgeFactory.createTopMainTabBadge(getContext(), tabView.getRight());
                this.mainTabBadge.bindView(this.mTabStrip);
            }
            this.mainTabBadge.setBackground(getResources().getDrawable(R.drawable.common_badge_default_bg));
            this.mainTabBadge.setTextColor(getResources().getColor(R.color.badge_text_color));
            TabController.INSTANCE.ubcHomeBearTabTipShow("tab", "guide_show");
            TabController.INSTANCE.setMainTabTipState("1");
            return;
        }
        // Disabling unbinds and drops the badge, so the next enable creates a new one at the tab's
        // position at that time.
        TabController.INSTANCE.setMainTabTipState("0");
        BadgeView badgeView = this.mainTabBadge;
        if (badgeView != null) {
            badgeView.unbind();
            this.mainTabBadge = null;
        }
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Logs each tab the first time it becomes visible. When the strip is empty, a reliability
     * exception is submitted before the early return. With isForce, every tab's shown flag is
     * cleared first, so all visible tabs are logged again.
     */
    public void ubcTabShow(final boolean isForce) {
        if (this.mTabStrip == null) {
            return;
        }
        if (this.mTabStrip.getChildCount() == 0) {
            FeedException e = new FeedException();
            e.type = 15;
            e.description = "ubcTabShow: tab count is 0.";
            ReliabilityStats.getTempStatsImpl("feedflow").onException(e).submitLastException("333").end();
        }
        if (this.mViewPager == null || this.mViewPager.getAdapter() == null || this.mTabStrip == null || this.mTabStrip.getChildCount() == 0) {
            return;
        }
        FeedNavigationAdapter adapter = (FeedNavigationAdapter) this.mViewPager.getAdapter();
        String tabId = null;
        String tabPos = null;
        String tabLabel = null;
        for (int i = 0; i < this.mTabStrip.getChildCount(); i++) {
            // tabId is reset on each pass, so only a tab marked shown in this pass is logged, even
            // though tabPos and tabLabel keep their values from earlier tabs.
            tabId = null;
            View tabView = this.mTabStrip.getChildAt(i);
            MultiTabItemInfo tabInfo = adapter.getTabItemInfo(i);
            if (tabInfo != null) {
                if (isForce) {
                    tabInfo.isShow = false;
                }
                if (!tabInfo.isShow && isViewVisible(tabView)) {
                    tabInfo.isShow = true;
                    tabId = tabInfo.mId;
                    // Positions are reported 1-based, so the third tab is sent as "3"; label "1"
                    // marks a tab with a showable activity.
                    tabPos = String.valueOf(i + 1);
                    boolean hasTip = tabInfo.mActivity != null && tabInfo.mActivity.mCanShowDuringCurBoot;
                    if (hasTip) {
                        tabLabel = "1";
                    } else {
                        tabLabel = null;
                    }
                }
            }
            if (!TextUtils.isEmpty(tabId) && !TextUtils.isEmpty(tabPos)) {
                TabController.INSTANCE.ubcTabShow(tabId, tabPos, tabLabel, this.business);
            }
        }
    }

    /**
     * Reapplies selected and normal title colours from the skin helper to each tab. It also gives
     * visible dot badges and a visible main badge their resource backgrounds. Hidden badges keep
     * their old look until they are next restyled.
     */
    public void updateUi() {
        if (this.mViewPager != null) {
            for (int i = 0; i < this.mTabStrip.getChildCount(); i++) {
                if (i == this.mViewPager.getCurrentItem()) {
                    View titleView = this.mTabStrip.getChildAt(this.mViewPager.getCurrentItem()).findViewById(R.id.tab_indi_title);
                    if (titleView != null && (titleView instanceof TextView)) {
                        ((TextView) titleView).setTextColor(MultiTabSkinHelper.getInstance().getTabSelectedColor(getAdapter(), i));
                    }
                } else {
                    View titleView = this.mTabStrip.getChildAt(i).findViewById(R.id.tab_indi_title);
                    if (titleView != null && (titleView instanceof TextView)) {
                        ((TextView) titleView).setTextColor(MultiTabSkinHelper.getInstance().getTabNormalColor(getAdapter(), i));
                    }
                }
            }
            this.mTabStrip.invalidate();
        }
        HashMap<String, BadgeView> hashMap = this.mBadgeViewMap;
        if (hashMap != null) {
            for (Map.Entry<String, BadgeView> entry : hashMap.entrySet()) {
                if (entry != null && (entry.getValue() instanceof BadgeView) && entry.getValue().getVisibility() == View.VISIBLE) {
                    entry.getValue().setBackground(getResources().getDrawable(R.drawable.feed_tab_badge));
                }
            }
        }
        TextView mainBadge = this.mainTabBadge;
        if (mainBadge != null && mainBadge.getVisibility() == View.VISIBLE) {
            this.mainTabBadge.setBackground(getResources().getDrawable(R.drawable.common_badge_default_bg));
            this.mainTabBadge.setTextColor(getResources().getColor(R.color.badge_text_color));
        }
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chains through the two shorter constructors. It builds the wrapper layout and the strip,
     * loads tab settings from config and derives the text scale and offset used by every styling
     * method.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mIsEnableSlide = true;
        this.mIsTextSizeEqual = true;
        this.mTabNewTipChangeListener = null;
        // Polls the scroll position every 500ms until it settles, then reports the idle state.
        this.scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The scroll offset has not changed since the last poll, so scrolling is taken as
                // settled and idle is reported once.
                if (SlidingTabLayout.this.getScrollX() == SlidingTabLayout.this.currentX) {
                    SlidingTabLayout.this.mScrollType = "idle";
                    if (SlidingTabLayout.this.mScrollViewListener != null) {
                        SlidingTabLayout.this.mScrollViewListener.onScrollChanged(SlidingTabLayout.this.mScrollType);
                    }
                    SlidingTabLayout.this.mHandler.removeCallbacks(this);
                    return;
                }
                SlidingTabLayout.this.currentX = SlidingTabLayout.this.getScrollX();
                SlidingTabLayout.this.mHandler.postDelayed(this, 500L);
            }
        };
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets the wrapper, and with it the strip, stretch to the full width when
        // the tabs are narrower than the view.
        setFillViewport(true);
        this.mLastTabMarginRight = FeedConfig.Tab.get().getLastTabMarginRight();
        this.mIsTextSizeEqual = FeedConfig.Tab.get().getTextSizeMode() == 0;
        this.mIsShowClickScrollTextAnim = FeedConfig.Tab.get().isShowClickTabTextAnim();
        int fadeWidth = getResources().getDimensionPixelSize(R.dimen.feed_tab_sliding_fade_width);
        setHorizontalFadingEdgeEnabled(true);
        setFadingEdgeLength(fadeWidth);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The strip sits inside a horizontal wrapper because a HorizontalScrollView holds a single
        // child.
        LinearLayout pagerTabStripLayout = new LinearLayout(context);
        pagerTabStripLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pagerTabStripParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pagerTabStripLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(pagerTabStripLayout, pagerTabStripParams);
        this.mTabStrip = new SlidingTabStrip(context);
        LinearLayout.LayoutParams tabStripParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pagerTabStripLayout.addView(this.mTabStrip, tabStripParams);
        // Default tab layout; the title id R.id.tab_indi_title is also the id looked up directly
        // by the styling methods.
        setCustomTabView(R.layout.feed_tab_indicator, R.id.tab_indi_title);
        setDistributeEvenly(FeedConfig.Tab.get().getTabAlignMode() == 1);
        this.mHandler = new Handler();
        this.mScrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(String scrollType) {
                if (TextUtils.equals(scrollType, "idle")) {
                    SlidingTabLayout.this.ubcTabShow(false);
                }
                FeedTabBubbleManager.getInstance().dismissTabBubble();
                AudioAlbumBubbleManager.getInstance().dismissBubble();
            }
        };
        Paint textPaint = new Paint();
        float selectedTextSizePx = this.mIsTextSizeEqual ? FeedConfig.Tab.get().getNormalTextSize() : FeedConfig.Tab.get().getSelectedTextSize();
        float unselectedSizePx = this.mIsTextSizeEqual ? FeedConfig.Tab.get().getNormalTextSize() : FeedConfig.Tab.get().getUnselectedTextSize();
        textPaint.setTextSize(selectedTextSizePx);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Line height is ceil(descent - ascent) + 2 for each text size. Sizes giving 22 and 18
        // produce a delta of 4 and a scale of 22/18, about 1.22. In equal-size mode both heights
        // match, so the delta is 0, the scale is 1 and selection changes only colour and weight.
        float startBoldHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2.0d);
        textPaint.setTextSize(unselectedSizePx);
        Paint.FontMetrics unselectedFontMetrics = textPaint.getFontMetrics();
        float stopBoldHeight = (float) (Math.ceil(unselectedFontMetrics.descent - unselectedFontMetrics.ascent) + 2.0d);
        this.mDeltaTextHeight = startBoldHeight - stopBoldHeight;
        this.mMaxTextScaleSize = startBoldHeight / stopBoldHeight;
        this.mBadgeViewMap = new HashMap<>();
        this.mActBadgeMap = new HashMap<>();
    }
}
