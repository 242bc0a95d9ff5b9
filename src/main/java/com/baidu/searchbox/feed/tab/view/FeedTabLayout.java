/*
 * Hosts the feed's sliding tab strip next to a right-hand button area that holds the add-tab plus
 * icon and, when text-to-speech is enabled, a TTS icon, a spacing line and a placeholder view.
 * Construction inflates the layout and fetches or inflates the right-side views through getters
 * that cache them into fields. It then measures the right area and schedules one layout-time pass
 * that sizes the strip. Clicks on the plus and TTS views go to a single listener. In back-to-top
 * mode, setHomeViewState builds two animator sets once and plays one of them. One narrows the
 * strip and reveals the right area; the other widens the strip to display width and slides the
 * right area out. Skin colours come from MultiTabSkinHelper and are re-applied by updateUi.
 */
package com.baidu.searchbox.feed.tab.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.ext.widget.iconfont.IconFontImageView;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.tab.SlidingTabLayout;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.utils.MultiTabSkinHelper;
import com.baidu.searchbox.feed.util.RalTTSLocalSwitcher;
import com.baidu.searchbox.ui.indicatormenu.IndicatorMenuItem;
import com.baidu.searchbox.widget.toucharea.ExpandTouchAreaHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * FeedTab tab栏布局
 *
 */
public class FeedTabLayout extends FrameLayout implements View.OnClickListener {

    public static final int TTS_ICON_V2 = 2;
    public static final int TTS_ICON_V3 = 3;

    private ImageView mMenuEntranceView;
    private Paint mPaint;
    private Rect mBottomLineRect;
    private int mBottomLineAlpha = 0; // 0:透明 255：不透明。初始状态：没有bottom line
    /**
     * Pixel inset applied at both ends of the bottom line in draw; with width 1080 and margin 30
     * the line spans x 30 to 1050.
     */
    private int mBottomLineMargin = 0;

    private SlidingTabLayout mSlidingTabLayout;

    private IconFontImageView mRightPlus;
    private View mTTSIconView;
    private View mSeizeView;
    private View mSpaceLine;
    private View mTabRightView;
    /**
     * Natural width of the right button area, measured once at init; it is the slide distance in
     * both animations and the amount subtracted for mSlidingTabHalfWidth.
     */
    private int mRightAreaWidth;
    private View mTabRightButtonArea;// tab右侧区域
    private OnFeedTabLayoutViewClickListener mOnViewClickListener;
    private boolean mIsFirstMeasure;

    /**
     * Offsets in dp per unit of progress used by setRightMove: each is multiplied by progress and
     * converted to pixels, so progress 1 moves the seize view 13.5dp and progress 0 puts it back
     * at 0.
     */
    private static final float SEIZE_WITH_UGC_SHOW = 13.5f;
    private static final float SINGLE_RIGHT_PLUS_WITH_UGC_SHOW = 13.6f;
    private static final float RIGHT_PLUS_WITH_UGC_SHOW = 9.5f;
    private static final float TTS_WITH_UGC_SHOW = 13.5f;
    private static final float SPACE_WITH_UGC_SHOW = 11f;
    /**
     * Display width minus mRightAreaWidth, e.g. 1080 - 150 = 930; the narrow end of the
     * strip-width animations.
     */
    private int mSlidingTabHalfWidth;

    public static final int RIGHT_TYPE_SHOW = 0; // 右侧按钮平时显示
    public static final int RIGHT_TYPE_TOP_SHOW = 1;   // 右侧按钮回到顶部展示
    /**
     * Besides toggling the right area's visibility, this value decides whether setHomeViewState
     * animates and how the one-shot layout pass sizes the strip.
     */
    private int mRightShowType = RIGHT_TYPE_SHOW;

    private OnFeedTabAnimationEndListener mFeedTabAnimationEndListener;

    /**
     * Ensures the animator sets are built only once, on the first setHomeViewState call in
     * back-to-top mode.
     */
    private boolean mIsInitAnimation = false;

    /**
     * Half-screen: strip width 240ms, right-area slide 240ms, icon fades 160ms. Full-screen: strip
     * width 160ms, right-area slide 240ms, plus and line fade-in 360ms, TTS alpha 480ms and slide
     * 360ms, so the right icons settle after the strip.
     */
    private static final int TAB_FULL_SCREEN_ANIM_DURATION = 160; // ms
    private static final int TAB_HALF_SCREEN_ANIM_DURATION = 240; // ms
    private static final int RIGHT_ICON_FADE_OUT_DURATION = 160; // ms
    private static final int RIGHT_VIEW_FADE_DURATION = 240; //ms
    private static final int TTA_FADE_IN_TRANSLATION_DURATION = 360; //ms
    private static final int PLUS_SPACE_LINE_FADE_IN_DURATION = 360; // ms
    private static final int TTS_FADE_IN_ALPHA_DURATION = 480; // ms

    /**
     * Null until initAnimation runs; playHalfScreenAnim and playFullScreenAnim depend on it being
     * built.
     */
    private AnimatorSet mHalfScreenTabAnimatorSet;

    private AnimatorSet mFullScreenTabAnimatorSet;

    /**
     * Source-only marker for setRightShowType's parameter; it lists no values itself, so the two
     * RIGHT_TYPE_ constants are what that method handles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RIGHT_SHOW_TYPE {

    }

    /**
     * Every constructor ends in initView, so the children exist however the view is created.
     */
    public FeedTabLayout(Context context) {
        super(context);
        initView();
    }

    public FeedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Returns a new list on each call: the add-tab item always comes first, and a TTS item is
     * appended only when TTS is needed.
     */
    private List<IndicatorMenuItem> getMenuEntranceData() {
        List<IndicatorMenuItem> mDatas = new ArrayList<IndicatorMenuItem>();
        mDatas.add(new IndicatorMenuItem(getContext(), MENU_PLUS_ID, R.string.feed_tab_right_menu_entrance_add_tab, R.drawable.feed_tab_right_menu_entrance_add_tab));
        if (FeedConfig.Module.get().isNeedTTS() && isTTSIconShowInFeedTabRightMenu()) {
            int ttsIcon = R.drawable.feed_tab_right_menu_entrance_tts;
            // When the local TTS switch is on, the item shows the playing icon instead of the idle
            // one.
            if (RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
                ttsIcon = R.drawable.feed_tab_right_tts_playing_icon;
            }
            mDatas.add(new IndicatorMenuItem(getContext(), MENU_TTS_ID, R.string.feed_tab_right_menu_entrance_tts, ttsIcon));
        }
        return mDatas;
    }

    /**
     * Order matters: inflation must come before any findViewById. initTabRightButtonView must also
     * run before updateFeedTabPosition, because it sets mTabRightView and, through
     * showTTSByABTest, mSlidingTabLayout, both of which that method needs.
     */
    @DebugTrace
    private void initView() {
        mIsFirstMeasure = true;
        inflate(getContext(), R.layout.feed_tab_sliding, this);
        mTabRightButtonArea = findViewById(R.id.tab_right_button_area);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // ViewGroups skip their own draw by default; clearing the flag lets the overridden draw
        // paint the bottom line.
        setWillNotDraw(false);

        initTabRightButtonView();
        // set tab bg
        setFeedTabBg();
        updateFeedTabPosition();
    }

    /**
     * Gate for every TTS-related view; it reads the same module flag that getMenuEntranceData
     * checks.
     */
    private boolean isTTSIconShowInFeedTabRightMenu() {
        return FeedConfig.Module.get().isNeedTTS();
    }

    /**
     * After the full-screen animation narrows the strip, the selected tab may be clipped, so it is
     * scrolled into view only when not fully displayed.
     */
    private void scrollTabIfNeed() {
        int currentSelected = TabController.INSTANCE.getCurrentPosition();
        if (!(mSlidingTabLayout.isTabFullDisplay(currentSelected))) {
            mSlidingTabLayout.scrollToTab(currentSelected, 1);
        }
    }

    private void setFeedTabBg() {
        setBackgroundColor(MultiTabSkinHelper.getInstance().getMultiTabBgColor());
    }

    /**
     * Re-applies skin colours only to views that already exist. Views inflated later take their
     * colours at inflation time.
     */
    public void updateUi() {
        if (getSlidingTabLayout() != null) {
            getSlidingTabLayout().updateUi();
        }
        if (mSpaceLine != null) {
            mSpaceLine.setBackgroundColor(MultiTabSkinHelper.getInstance().getTabSpaceLineBgColor());
        }
        if (mRightPlus != null) {
            mRightPlus.setIconFontColor(MultiTabSkinHelper.getInstance().getRightPlusNormalColor());
            mRightPlus.setPressedIconFontColor(MultiTabSkinHelper.getInstance().getRightPlusPressedColor());
        }

        if (mTTSIconView != null) {
            updateTtsIconDrawable();
        }
        setFeedTabBg();
        invalidate();
    }

    /**
     * Requires mTTSIconView to be non-null; it shows the playing drawable when the local TTS
     * switch is on and the normal drawable otherwise.
     */
    private void updateTtsIconDrawable() {
        restoreTTSIconState(MultiTabSkinHelper.getInstance().getTTSIconV1PlayingDrawable(), MultiTabSkinHelper.getInstance().getTTSIconV1Drawable());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The line is 2 pixels high at the bottom edge; with height 120, width 1080 and margin 0
        // the rect is (0,118,1080,120). The rect is rebuilt on each draw and kept for
        // setBottomLineAlpha.
        boolean showBottomLine = FeedConfig.Tab.get().isShowBottomLine();
        if (showBottomLine) {
            mPaint.setShader(null);
            mPaint.setColor(getResources().getColor(R.color.feed_tab_under_line));
            // Alpha is set after setColor because setColor also overwrites the paint's alpha from
            // the colour value.
            mPaint.setAlpha(MultiTabSkinHelper.getInstance().getFeedTabUnderLineAlpha());
            mBottomLineRect = new Rect(mBottomLineMargin, getMeasuredHeight() - 2, getMeasuredWidth() - mBottomLineMargin, getMeasuredHeight());
            canvas.drawRect(mBottomLineRect, mPaint);
        }
    }

    /**
     * Only stores the value; it shows on the next draw, since nothing is invalidated here.
     */
    public void setBottomLineMargin(int lineMargin) {
        mBottomLineMargin = lineMargin;
    }

    /**
     * The lookup and the config are applied on the first call only. If the config hides the icon,
     * size, padding and glyph are left untouched. The touch area is expanded only in the icon-font
     * branch, not when a custom image resource is used.
     */
    public View getRightPlus() {
        if (mRightPlus == null) {
            mRightPlus = findViewById(R.id.tab_right_plus);
            //noinspection ResourceType
            int visibility = FeedConfig.Tab.get().getPlusIconVisibility();
            mRightPlus.setVisibility(visibility);
            if (visibility != View.GONE) {
                int iconSize = FeedConfig.Tab.get().getPlusIconSize();
                // Layout params are edited in place; the first call happens during construction,
                // before any layout pass, so the new size takes effect.
                mRightPlus.getLayoutParams().width = iconSize;
                mRightPlus.getLayoutParams().height = iconSize;
                int padding = FeedConfig.Tab.get().getPlusIconPadding();
                mRightPlus.setPadding(padding, padding, padding, padding);

                if (FeedConfig.Tab.get().getPlusIconResId() != 0) {
                    mRightPlus.setImageResource(FeedConfig.Tab.get().getPlusIconResId());
                } else {
                    mRightPlus.setIconFont(R.string.feed_tab_right_plus_icon);
                    mRightPlus.setIconFontColor(MultiTabSkinHelper.getInstance().getRightPlusNormalColor());
                    mRightPlus.setPressedIconFontColor(MultiTabSkinHelper.getInstance().getRightPlusPressedColor());
                    int expandSize = getResources().getDimensionPixelSize(R.dimen.feed_tab_btn_expand_size);
                    ExpandTouchAreaHelper.expandTouchArea(FeedTabLayout.this, mRightPlus, expandSize);
                }
            }
        }
        return mRightPlus;
    }

    /**
     * Cached because a ViewStub leaves the hierarchy once inflated, so a second lookup by the stub
     * id would find nothing.
     */
    public View getSeizeView() {
        if (mSeizeView == null) {
            ViewStub mSeizeViewStub = findViewById(R.id.tab_right_seize_view);
            mSeizeView = mSeizeViewStub.inflate();
        }
        return mSeizeView;
    }

    public SlidingTabLayout getSlidingTabLayout() {
        if (mSlidingTabLayout == null) {
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        }
        return mSlidingTabLayout;
    }

    /**
     * With TTS off this never inflates and returns whatever is already cached, which is null
     * unless the line was inflated earlier.
     */
    public View getSpaceLine() {
        if (!isTTSIconShowInFeedTabRightMenu()) {
            return mSpaceLine;
        }
        if (mSpaceLine == null) {
            ViewStub mSpaceViewStub = findViewById(R.id.feed_tab_spacing_line);
            mSpaceLine = mSpaceViewStub.inflate();
            mSpaceLine.setBackgroundColor(MultiTabSkinHelper.getInstance().getTabSpaceLineBgColor());
        }

        return mSpaceLine;
    }

    /**
     * The stub's layout is set before inflating, and the inflated icon is then found by its own
     * id. Its touch area is expanded by the shared dimension.
     */
    public View getTTSIconView() {
        if (!isTTSIconShowInFeedTabRightMenu()) {
            return mTTSIconView;
        }
        if (mTTSIconView == null) {
            ViewStub stub = findViewById(R.id.tab_right_stub_tts);
            stub.setLayoutResource(R.layout.feed_tab_sliding_viewstub_iv_tts);
            stub.inflate();
            mTTSIconView = findViewById(R.id.tab_right_tts);
            mTTSIconView.setOnClickListener(this);
            Drawable ttsDrawable = MultiTabSkinHelper.getInstance().getTTSIconV1Drawable();
            ((ImageView) mTTSIconView).setImageDrawable(ttsDrawable);
            int expandSize = getResources().getDimensionPixelSize(R.dimen.feed_tab_btn_expand_size);
            ExpandTouchAreaHelper.expandTouchArea(FeedTabLayout.this, mTTSIconView, expandSize);
        }

        return mTTSIconView;
    }

    public View getTabRightButtonArea() {
        return mTabRightButtonArea;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setOnViewClickListener(OnFeedTabLayoutViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    /**
     * Invalidates only the rect from the last bottom-line draw; before any such draw the rect is
     * null and nothing is invalidated.
     */
    public void setBottomLineAlpha(int alpha) {
        mBottomLineAlpha = alpha;
        if (mBottomLineRect != null) {
            invalidate(mBottomLineRect);
        }
    }

    /**
     * Needs initView to have set mTabRightView. Any value other than RIGHT_TYPE_SHOW hides the
     * area with GONE until the full-screen animation shows it again.
     */
    public void setRightShowType(@RIGHT_SHOW_TYPE int type) {
        mRightShowType = type;
        if (mRightShowType == RIGHT_TYPE_SHOW) {
            mTabRightView.setVisibility(View.VISIBLE);
        } else {
            mTabRightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsFirstMeasure) {
            mIsFirstMeasure = false;
        }
    }

    /**
     * Fired when the full-screen animation ends, just before the selected tab is scrolled into
     * view.
     */
    public interface OnFeedTabAnimationEndListener {
        void onFullAnimationEnd();
    }

    public void setOnFeedTabAnimationEndListener(OnFeedTabAnimationEndListener listener) {
        mFeedTabAnimationEndListener = listener;
    }

    /**
     * mTabRightView is an alias of mTabRightButtonArea, so both fields refer to the same view.
     */
    private void initTabRightButtonView() {
        mTabRightView = mTabRightButtonArea;
        mRightPlus = (IconFontImageView) getRightPlus();
        mRightPlus.setOnClickListener(this);
        showTTSByABTest();
        // 初始化半屏展示时，tab 滑动区域的宽度
        mTabRightView.measure(0, 0);
        mRightAreaWidth = mTabRightView.getMeasuredWidth();
        mSlidingTabHalfWidth = (DeviceUtil.ScreenInfo.getDisplayWidth(getContext()) - mRightAreaWidth);
    }

    /**
     * Resource-id variant of the drawable overload below, with the same choice between playing and
     * normal icons.
     */
    @Deprecated
    private void restoreTTSIconState(int TTsIconResId, int TTSIconNormalResId) {
        if (!RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            TTsIconResId = TTSIconNormalResId;
        }
        ((ImageView) mTTSIconView).setImageDrawable(getResources().getDrawable(TTsIconResId));
    }

    /**
     * When the local TTS switch is off, the playing drawable argument is replaced with the normal
     * one before it is applied.
     */
    private void restoreTTSIconState(Drawable TTsIconDrawable, Drawable TTSIconNormalDrawable) {
        if (!RalTTSLocalSwitcher.getInstance().getLocalSwitcher()) {
            TTsIconDrawable = TTSIconNormalDrawable;
        }
        ((ImageView)mTTSIconView).setImageDrawable(TTsIconDrawable);
    }

    /**
     * True only when the channel-added icon config equals 1, TTS is shown, and the TTS icon, the
     * space line and the plus icon all exist and are VISIBLE.
     */
    public boolean isReadyRightMove() {
        if (FeedConfig.HomeConfig.get().getChannelAddedIcon() != 1 || !isTTSIconShowInFeedTabRightMenu()) {
            return false;
        }
        return !((mTTSIconView == null || mTTSIconView.getVisibility() != VISIBLE)
                        || (mSpaceLine == null || mSpaceLine.getVisibility() != VISIBLE)
                        || (getRightPlus().getVisibility() != VISIBLE));
    }

    /**
     * Registers a one-shot listener that, on the next layout, sets the strip width. It uses the
     * parent width minus the right area when the type is RIGHT_TYPE_SHOW and config shows the
     * right area, otherwise the full parent width; e.g. 1080 - 150 = 930. Removing the listener
     * keeps later layouts from overwriting widths set by the animations.
     */
    private void updateFeedTabPosition() {
        if (mTabRightView != null && mSlidingTabLayout != null) {
            mTabRightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int rightAreaWidth = mTabRightView.getMeasuredWidth();
                    int tabLayoutMeasuredWidth = getMeasuredWidth();
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) mSlidingTabLayout.getLayoutParams();
                    boolean isTabShowRightArea = FeedConfig.Tab.get().isShowRightArea();
                    layoutParams.width = (mRightShowType == RIGHT_TYPE_SHOW && isTabShowRightArea) ? tabLayoutMeasuredWidth - rightAreaWidth : tabLayoutMeasuredWidth;
                    mSlidingTabLayout.setLayoutParams(layoutParams);

                    mTabRightView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Moves the right-side views by progress times their dp offsets; e.g. progress 0.5 shifts the
     * plus icon by 4.75dp. It does nothing unless isReadyRightMove holds, and it may inflate the
     * seize view.
     */
    public void setRightMove(float progress) {
        if (!isReadyRightMove()) {
            return;
        }

        if (mTTSIconView != null) {
            float offsetX = progress * TTS_WITH_UGC_SHOW;
            mTTSIconView.setTranslationX(DeviceUtil.ScreenInfo.dp2pxf(AppRuntime.getAppContext(), offsetX));
        }

        if (mSpaceLine != null) {
            float offsetX = progress * SPACE_WITH_UGC_SHOW;
            mSpaceLine.setTranslationX(DeviceUtil.ScreenInfo.dp2pxf(AppRuntime.getAppContext(), offsetX));
        }

        float offsetX = progress * RIGHT_PLUS_WITH_UGC_SHOW;
        getRightPlus().setTranslationX(DeviceUtil.ScreenInfo.dp2pxf(AppRuntime.getAppContext(), offsetX));

        offsetX = progress * SEIZE_WITH_UGC_SHOW;
        getSeizeView().setTranslationX(DeviceUtil.ScreenInfo.dp2pxf(AppRuntime.getAppContext(), offsetX));
    }

    /**
     * Always forwards the state to the strip. In back-to-top mode, state 2 plays the full-screen
     * animation and state 1 the half-screen one; any other state plays nothing. The animators
     * capture only the right-side views that exist when they are first built.
     */
    public void setHomeViewState(int state) {
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setHomeFeedViewState(state);
        }
        if (mRightShowType == RIGHT_TYPE_TOP_SHOW) {
            // 回到顶部自动展示时，tab右侧区域的相关动画设置
            if (!mIsInitAnimation) {
                initAnimation();
                mIsInitAnimation = true;
            }
            if (state == 2) {
                playFullScreenAnim();
            } else if (state == 1) {
                playHalfScreenAnim();
            }
        }
    }

    /**
     * Clicks are dropped while no listener is set; the view id picks the callback.
     */
    @Override
    public void onClick(View v) {
        if (mOnViewClickListener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tab_right_tts) {
            mOnViewClickListener.onTTSClick(v);
        } else if (id == R.id.tab_right_plus) {
            mOnViewClickListener.onAddTabClick(v);
        }
    }

    public interface OnFeedTabLayoutViewClickListener {
        void onTTSClick(View textToSpeechView);

        void onAddTabClick(View addTabView);
    }

    /**
     * 初始化全屏与半屏模式互相切换时 tab栏滑动区域的动画；
     * 以及右侧按钮区域的渐变 及 移动动画
     */
    private void initAnimation() {
        initHalfScreenTabAnimation();
        initFullScreenTabAnimation();
    }

    /**
     * 初始化全屏的展示动画
     */
    private void initFullScreenTabAnimation() {
        // Plays every child animator together, each with its own duration, under one decelerate
        // interpolator.
        mFullScreenTabAnimatorSet = new AnimatorSet();
        mFullScreenTabAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mFullScreenTabAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFeedTabAnimationEndListener != null) {
                    mFeedTabAnimationEndListener.onFullAnimationEnd();
                }
                scrollTabIfNeed();
            }
        });

        int fullScreenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(getContext());
        // Narrows the strip from display width to mSlidingTabHalfWidth, e.g. 1080 to 930, and
        // requests a layout on every frame.
        ValueAnimator tabWidthValueAnimator = ValueAnimator.ofInt(fullScreenWidth, mSlidingTabHalfWidth).setDuration(TAB_FULL_SCREEN_ANIM_DURATION);
        tabWidthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSlidingTabLayout.getLayoutParams().width = (int)animation.getAnimatedValue();
                mSlidingTabLayout.requestLayout();
            }
        });

        mFullScreenTabAnimatorSet.playTogether(tabWidthValueAnimator);

        // 右侧区域的动画比tab栏慢
        if (mTabRightView != null) {
            // Slides the right area in from its own width offset to 0. It is made VISIBLE at start
            // because setRightShowType(RIGHT_TYPE_TOP_SHOW) left it GONE.
            float[] tabRightViewXValue = new float[]{mRightAreaWidth, 0f};
            ObjectAnimator tabRightViewTranslationX = ObjectAnimator.ofFloat(mTabRightView, "translationX", tabRightViewXValue).setDuration(RIGHT_VIEW_FADE_DURATION);
            tabRightViewTranslationX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTabRightView.setVisibility(View.VISIBLE);
                }
            });
            mFullScreenTabAnimatorSet.playTogether(tabRightViewTranslationX);
        }

        // + 号渐显动画
        if (mRightPlus != null) {
            float[] rightPlusAlpha = new float[]{0f, 1f};
            ObjectAnimator rightPlusAlphaAnimator = ObjectAnimator.ofFloat(mRightPlus, "alpha", rightPlusAlpha).setDuration(PLUS_SPACE_LINE_FADE_IN_DURATION);
            mFullScreenTabAnimatorSet.playTogether(rightPlusAlphaAnimator);
        }

        // 白线 渐显动画
        if (mSpaceLine != null) {
            float[] spaceLineAlpha = new float[]{0f, 1f};
            ObjectAnimator spaceLineAlphaAnimator = ObjectAnimator.ofFloat(mSpaceLine, "alpha", spaceLineAlpha).setDuration(PLUS_SPACE_LINE_FADE_IN_DURATION);
            mFullScreenTabAnimatorSet.playTogether(spaceLineAlphaAnimator);
        }

        // tts icon 的渐显动画;TTS 从右向左侧移动
        if (mTTSIconView != null) {
            float[] ttsIconAlpha = new float[]{0f, 1f};
            ObjectAnimator ttsIconAlphaAnimator = ObjectAnimator.ofFloat(mTTSIconView, "alpha", ttsIconAlpha).setDuration(TTS_FADE_IN_ALPHA_DURATION);

            // The slide is applied to the icon's parent while the fade targets the icon, so both
            // start 40dp to the right and end in place.
            float[] ttsIconTranslationX = new float[]{DeviceUtil.ScreenInfo.dp2px(FeedRuntime.getAppContext(), 40f), 0f};
            ObjectAnimator ttsIconTranslationAnimator = ObjectAnimator.ofFloat(((View)mTTSIconView.getParent()), "translationX", ttsIconTranslationX).setDuration(TTA_FADE_IN_TRANSLATION_DURATION);
            mFullScreenTabAnimatorSet.playTogether(ttsIconAlphaAnimator, ttsIconTranslationAnimator);
        }
    }

    /**
     * 初始化半屏的收缩动画
     */
    private void initHalfScreenTabAnimation() {
        // Has no end listener: the right area is moved out by its own width and left VISIBLE.
        mHalfScreenTabAnimatorSet = new AnimatorSet();
        mHalfScreenTabAnimatorSet.setInterpolator(new DecelerateInterpolator());

        int fullScreenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(getContext());
        // Widens the strip from mSlidingTabHalfWidth back to the full display width, e.g. 930 to
        // 1080.
        ValueAnimator tabWidthValueAnimator = ValueAnimator.ofInt(mSlidingTabHalfWidth, fullScreenWidth).setDuration(TAB_HALF_SCREEN_ANIM_DURATION);
        tabWidthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSlidingTabLayout.getLayoutParams().width = (int)animation.getAnimatedValue();
                mSlidingTabLayout.requestLayout();
            }
        });

        mHalfScreenTabAnimatorSet.playTogether(tabWidthValueAnimator);

        // tab右侧区域的收缩动画
        if (mTabRightView != null) {
            float[] tabRightViewXValues = new float[]{0f, mRightAreaWidth};
            ObjectAnimator tabRightViewAnimator = ObjectAnimator.ofFloat(mTabRightView, "translationX", tabRightViewXValues).setDuration(RIGHT_VIEW_FADE_DURATION);
            mHalfScreenTabAnimatorSet.playTogether(tabRightViewAnimator);
        }

        // + 号渐隐动画
        if (mRightPlus != null) {
            float[] rightPlusAlpha = new float[]{1f, 0f};
            ObjectAnimator rightPlusAlphaAnimator = ObjectAnimator.ofFloat(mRightPlus, "alpha", rightPlusAlpha).setDuration(RIGHT_ICON_FADE_OUT_DURATION);
            mHalfScreenTabAnimatorSet.playTogether(rightPlusAlphaAnimator);
        }

        // 白线 渐隐动画
        if (mSpaceLine != null) {
            float[] spaceLineAlpha = new float[]{1f, 0f};
            ObjectAnimator spaceLineAlphaAnimator = ObjectAnimator.ofFloat(mSpaceLine, "alpha", spaceLineAlpha).setDuration(RIGHT_ICON_FADE_OUT_DURATION);
            mHalfScreenTabAnimatorSet.playTogether(spaceLineAlphaAnimator);
        }

        // tts icon 的渐隐动画
        if (mTTSIconView != null) {
            float[] ttsIconAlpha = new float[]{1f, 0f};
            ObjectAnimator ttsIconAlphaAnimator = ObjectAnimator.ofFloat(mTTSIconView, "alpha", ttsIconAlpha).setDuration(RIGHT_ICON_FADE_OUT_DURATION);
            mHalfScreenTabAnimatorSet.playTogether(ttsIconAlphaAnimator);
        }

    }

    /**
     * Requires initAnimation to have run; setHomeViewState ensures that order.
     */
    private void playHalfScreenAnim() {
        mHalfScreenTabAnimatorSet.start();
    }

    private void playFullScreenAnim() {
        mFullScreenTabAnimatorSet.start();
    }

    /**
     * With TTS on, this inflates the space line, seize view and TTS icon, removes the right area's
     * padding, shows them and applies the current TTS drawable. With TTS off, it hides any of them
     * already inflated; at init they are still null. In both cases it applies the configured tab
     * margin, which also caches mSlidingTabLayout for updateFeedTabPosition.
     */
    private void showTTSByABTest() {
        if (isTTSIconShowInFeedTabRightMenu()) {
            mSpaceLine = getSpaceLine();
            mSeizeView = getSeizeView();
            mTTSIconView = getTTSIconView();
            if (mTTSIconView != null) {
                mTTSIconView.setOnClickListener(this);
            }
            mTabRightButtonArea.setPadding(0, 0, 0, 0);

            if (mSpaceLine != null) {
                mSpaceLine.setVisibility(VISIBLE);
            }
            if (mTTSIconView != null) {
                mTTSIconView.setVisibility(VISIBLE);
            }

            updateTtsIconDrawable();
        } else {
            if (mSpaceLine != null) {
                mSpaceLine.setVisibility(GONE);
            }
            if (mTTSIconView != null) {
                mTTSIconView.setVisibility(GONE);
            }
        }
        int tabDistance = FeedConfig.Tab.get().getTabMarginBoth();
        getSlidingTabLayout().setTabDistance(tabDistance);
    }

    /**
     * Ids given to the add-tab and TTS items built in getMenuEntranceData.
     */
    private static final int MENU_PLUS_ID = 1;

    private static final int MENU_TTS_ID = 2;
}
