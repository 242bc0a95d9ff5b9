/*
 * Runs a feed pull-to-refresh header that shows a spinning refresh icon, optional status text, an
 * optional second-floor tip, an optional emotion image and a result tip container, and switches
 * which of them is visible as the base class reports pull states. onOffset moves these children
 * with the finger and uses mActualOffset to drive the icon's progress and the emotion image's
 * scale. The refresh result appears only once two things have happened in either order: data has
 * arrived (onResultShowing) and the spinner has reported its minimum rotation
 * (notifyAtLeastRoundsFinished). Two flags record which of the two came first. The emotion image
 * is read from a local cache on a worker thread and accepted on the UI thread only at an exact
 * pixel size. onMeasure fixes the header height and derives the refresh view height and trigger
 * length from the measured tip container.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.common.others.java.Supplier;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.android.util.media.ImageUtils;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedEmotionManager;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.util.FeedCacheFileUtils;
import com.baidu.searchbox.feed.util.task.Task;
import com.baidu.searchbox.feed.util.task.TaskManager;
import com.baidu.searchbox.feed.util.task.TaskOperation;
import com.baidu.searchbox.ui.pullrefresh.RefreshingAnimView;
import com.baidu.searchbox.ui.util.PorterDuffModeHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements both listeners: result size changes are forwarded to
 * mHeaderRefreshResultSizeChangedListener, and the spinner's rotation callback gates when the
 * result is shown.
 */
public class DefaultRefreshHeader extends AbstractRefreshHeader implements
        HomeHeaderRefreshResultContainer.OnRefreshResultSizeChangedListener,
        RefreshingAnimView.OnLoadingAnimationListener {
    /**
     * 当前是否检查最小的转圈圈次数
     * true : 完成了最小的转圈圈次数，允许展示数据回来了之后的结果view
     * false：没有完成最小的转圈圈次数，不展示结果view
     */
    private boolean mLeastRoundsFinished;
    /**
     * 数据已经回来，等待结果的展示
     */
    private boolean mRefreshCountHasUpdated;
    /**
     * Static and writable, so setMarginTop on one header changes the value that every header built
     * afterwards reads in init.
     */
    public static int mLoadingViewTopMargin = 9;
    public static final int TAB_LOADING_VIEW_TOP_MARGIN = 16;
    public static final int MARGIN_BOTTOM_FOR_VIDEO_TAB = 16;

    // emotion图片要求的尺寸
    private static final int EMOTION_PIC_HEIGHT = 114;
    /**
     * checkValidImage accepts a cached emotion bitmap only when it has exactly these pixel
     * dimensions; any other size is dropped.
     */
    private static final int EMOTION_PIC_WIDTH = 882;

    // of DP
    public static final int HOME_LOADING_VIEW_TOP_MARGIN = 9;
    /**
     * The constants below are in dp and are converted to pixels once in init.
     */
    private static final int LOADING_VIEW_HEIGHT = 90;
    private static final int EMOTION_VIEW_WIDTH = 294;
    private static final int EMOTION_VIEW_HEIGHT = 38;
    /**
     * The negative value starts the icon above the header's top edge; onOffset then shifts it down
     * as the user pulls.
     */
    private static final int REFRESH_ICON_TOP_IN_DIP = -29;
    public static final int REFRESH_ICON_FOR_VIDEO_TAB_TOP_IN_DIP = -35;
    private static final int GAP_BETWEEN_TXT_AND_ICON = 6;
    private static final int TIP_VIEW_HORIZONTAL_WIDTH = 138;
    private static final int REFRESHING_VIEW_SIZE_IN_DP = 29;
    private static final String TAG = "LoadingView";
    // of px
    private int mRefreshingViewSizeInPixel = 0;
    private int mEmotionViewWidthInPixel = 0;
    private int mEmotionViewHeightInPixel = 0;
    /**
     * The exact height that onMeasure forces on this header, whatever spec the parent gives.
     */
    private int mLoadingViewHeight;
    /**
     * Every use of mRefreshTextSupplier is guarded by this flag, so the text view is only created
     * once the flag is true.
     */
    public boolean mRefreshTextEnabled = false;
    public TextView mSecondFloorTipView;
    // 刷新图标的top位置
    public int mCurrentRefreshIconTop;
    public RefreshingAnimView mRefreshingView;
    public SimpleDraweeView mEmotionView;
    public HomeHeaderRefreshResultContainer mRefreshTipView;
    /**
     * Horizontal space between the icon and the text when both are laid out side by side.
     */
    private int mCenterGap;
    // 小蓝条的上边距
    private int mTipViewTopMargin;
    private int mTipViewBottomMargin; // 小蓝条拉动距离距底部边距

    /**
     * May be null; the two size callbacks are then dropped.
     */
    public HomeHeaderRefreshResultContainer.OnRefreshResultSizeChangedListener mHeaderRefreshResultSizeChangedListener;
    private int mRefreshTipViewVerticalBound; //小蓝条应该的垂直位置
    /**
     * Creates the status text view on first get() and returns the same view after that.
     */
    public Supplier<TextView> mRefreshTextSupplier;
    // 是否支持长拉
    private final boolean mSupportLongPull = false;
    /**
     * Stays null until a background load finishes with a valid-size bitmap; emotionCanBeShow uses
     * it as the readiness check.
     */
    private Drawable mEmotionDrawable;
    /**
     * Channel key for all FeedEmotionManager lookups; set by configEmotion.
     */
    private String mChannelId;
    // 延迟恢复转圈的序号，展示结果后旧的延迟任务不再执行
    private int mEmotionFadeSeq;

    public DefaultRefreshHeader(Context context) {
        super(context);
        init();
    }


    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void alphaEmotionView() {
        if (mEmotionView != null) {
            // Fades from the current alpha, not from 1, so a partly visible image fades without a
            // jump.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mEmotionView, "alpha", mEmotionView.getAlpha(), 0);
            animator.setDuration(300);
            animator.start();
        }
    }

    private boolean checkValidImage(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // A null bitmap, from a missing cache file or a failed read, is rejected here.
        return (bitmap.getHeight() == EMOTION_PIC_HEIGHT && bitmap.getWidth() == EMOTION_PIC_WIDTH);
    }

    private void doAlphaEmotionView() {
        if (emotionCanBeShow()) {
            alphaEmotionView();
            // onRealShowRefreshResult increments mEmotionFadeSeq, so if a result is shown within
            // the 300 ms delay this runnable sees a newer value and does not restart the spinner
            // over the result.
            final int seq = ++mEmotionFadeSeq;
            // 展示emotion view一会再执行后续的操作
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (seq != mEmotionFadeSeq) {
                        return;
                    }
                    mRefreshingView.setAlpha(1);
                    mRefreshingView.startCircularRotate();
                }
            },300);
        }

        if (mEmotionView != null) {
            mEmotionView.setAlpha(0);
        }
    }

    /**
     * Returns true only when the manager allows the channel and the drawable is already loaded. If
     * the channel is allowed but nothing is loaded yet, it starts an async load and returns false,
     * so the image can appear on a later pull.
     */
    private boolean emotionCanBeShow() {
        if (FeedEmotionManager.getsInstance().emotionCanShowById(mChannelId)) {
            if (mEmotionDrawable == null) {
                // 加载缓存中的bitmap
                loadEmotionBitmap();
                return false;
            }
            return true;
        }
        return false;
    }

    private void loadEmotionBitmap() {
        // Cleared first, so emotionCanBeShow reports false until the UI-thread step below sets a
        // new drawable.
        mEmotionDrawable = null;
        new TaskManager("loadEmotionBitmap", true).next(new Task(Task.RunningStatus.WORK_THREAD) {
            @Override
            public TaskOperation onExecute(TaskOperation operation) {
                if (FeedEmotionManager.getsInstance().emotionCanShowById(mChannelId)) {
                    String imageUrl = FeedEmotionManager.getsInstance().getImageUrlById(mChannelId);
                    // 本地没有缓存的emotion图片就不显示
                    String cachePath = FeedCacheFileUtils.getLocalCache(imageUrl, "emotion");
                    // With no cached file the worker step sets no params, and the UI step's
                    // null/length check then does nothing.
                    if (!TextUtils.isEmpty(cachePath)) {
                        Bitmap bitmap = ImageUtils.loadBitmapFromSDCard(cachePath);
                        operation.setTaskParams(new Object[]{bitmap});
                    }
                } else {
                    // An empty array tells the UI step there is nothing to apply when the channel
                    // is not allowed.
                    operation.setTaskParams(new Object[0]);
                }
                return operation;
            }
        }).next(new Task(Task.RunningStatus.UI_THREAD) {
            @DebugTrace
            @Override
            public TaskOperation onExecute(TaskOperation operation) {
                Object[] passedParams = operation.getTaskParams();
                if (passedParams != null && passedParams.length > 0) {
                    Bitmap bitmap = (Bitmap) passedParams[0];
                    if (checkValidImage(bitmap)) {
                        // Assigned on the UI thread, where every read of mEmotionDrawable happens.
                        mEmotionDrawable = new BitmapDrawable(FeedRuntime.getAppContext().getResources(), bitmap);
                    }
                }
                return null;
            }
        }).execute();
    }

    private void onRealShowRefreshResult() {

        // Invalidates any pending spinner restart queued by doAlphaEmotionView.
        mEmotionFadeSeq++;
        mRefreshingView.stopAnim();
        mRefreshingView.setAlpha(0F);

        if (mSecondFloorTipView != null) {
            mSecondFloorTipView.setAlpha(0F);
        }

        if (mEmotionView != null) {
            mEmotionView.setAlpha(0f);
        }
        // 显示刷新文字时一并隐藏
        if (mRefreshTextEnabled) {
            mRefreshTextSupplier.get().setAlpha(0f);
        }
        // Everything above hides the icon, tip and text so that the result container is the only
        // thing showing.
        mRefreshTipView.refreshResult();
    }

    private void onShowEmotionView() {
        if (mEmotionView == null) {
            // Created lazily at half scale and transparent; scaleEmotionView grows it toward full
            // size as the pull nears the trigger length.
            mEmotionView = new SimpleDraweeView(getContext());

            mEmotionView.setAlpha(0);

            mEmotionView.setScaleX(0.5f);
            mEmotionView.setScaleY(0.5f);
            mEmotionView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // MATCH_PARENT here is overridden in onMeasure, which measures this view at exactly
            // the emotion width and height.
            addView(mEmotionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mEmotionDrawable != null) {
            PorterDuffModeHelper.decorateSrcATopMode(FeedRuntime.getAppContext(), mEmotionDrawable);
            mEmotionView.setImageDrawable(mEmotionDrawable);
        } else {
            // Fallback reload in case the drawable is missing at this point.
            loadEmotionBitmap();
        }

        mEmotionView.setAlpha(1);
        mRefreshingView.setAlpha(0);
        mRefreshingView.stopAnim();
        mRefreshTipView.resetStatus();
    }

    private void onShowResult() {
        // If the spinner has already done its minimum rounds, the result is shown now and both
        // flags are cleared. Otherwise the arrival is recorded so notifyAtLeastRoundsFinished can
        // show it later.
        if (mLeastRoundsFinished) {
            onRealShowRefreshResult();
            mLeastRoundsFinished = false;
            mRefreshCountHasUpdated = false;
        } else {
            mRefreshCountHasUpdated = true;
        }
    }

    private void onShowSecondFloor() {

        if (mSecondFloorTipView == null) {
            initSecondFloorView();
        }

        mSecondFloorTipView.setAlpha(1F);
        mRefreshingView.setAlpha(0);
        mRefreshingView.stopAnim();
        mRefreshTipView.resetStatus();
    }

    private void scaleEmotionView() {

        if (mEmotionView != null) {
            // Example: with a trigger length of 300 px and an offset of 150 px, the percent is 0.5
            // and the scale is 0.75; at any offset of 300 px or more the scale is 1.0.
            float lengthPercent1 = mActualOffset < getTriggerRefreshLength() ? ((float) mActualOffset / getTriggerRefreshLength()) : 1f;
            float scaleWithLength = lengthPercent1 / 2f + 0.5f;

            // Clamps to 0.5–1.0 so a negative offset cannot shrink the image below its resting
            // scale.
            scaleWithLength = scaleWithLength < 0.5f ? 0.5f : scaleWithLength;
            scaleWithLength = scaleWithLength > 1.0f ? 1.0f : scaleWithLength;

            mEmotionView.setScaleX(scaleWithLength);
            mEmotionView.setScaleY(scaleWithLength);
        }
    }

    // 根据拉动距离计算刷新icon的动画进度
    public float calculateOffsetAnimPercent() {
        // Progress stays 0 until the offset passes the icon size, then rises linearly to 1 at the
        // trigger length. Example: icon 87 px and trigger 300 px; offset 87 gives 0, offset 193.5
        // gives 106.5 / 213 = 0.5, and offset 300 gives 1.
        float animPercent = mActualOffset < getTriggerRefreshLength() ? (mActualOffset < mRefreshingViewSizeInPixel ? 0
                : ((float) (mActualOffset - mRefreshingViewSizeInPixel) /
                (getTriggerRefreshLength() - mRefreshingViewSizeInPixel))) : 1F;
        animPercent = animPercent < 0 ? 0 : animPercent;
        animPercent = animPercent > 1 ? 1 : animPercent;
        return animPercent;
    }

    public void configEmotion(String channelId) {
        // Call this before pulls start so the drawable is loaded by the time emotionCanBeShow
        // checks it.
        mChannelId = channelId;
        // 加载缓存中的emotion
        loadEmotionBitmap();
    }

    public void dismissResultTip() {
        if (mRefreshTipView != null) {
            mRefreshTipView.onDismiss();
        }
    }

    public int getActualOffset() {
        return mActualOffset;
    }

    /**
     * Called by every constructor; child views are added in order, spinner first and tip container
     * second, with the optional views added later.
     */
    public void init() {
        mCurrentRefreshIconTop = DeviceUtil.ScreenInfo.dp2px(getContext(), REFRESH_ICON_TOP_IN_DIP);
        mLoadingViewHeight = DeviceUtil.ScreenInfo.dp2px(getContext(), LOADING_VIEW_HEIGHT);
        mEmotionViewWidthInPixel = DeviceUtil.ScreenInfo.dp2px(getContext(), EMOTION_VIEW_WIDTH);
        mEmotionViewHeightInPixel = DeviceUtil.ScreenInfo.dp2px(getContext(), EMOTION_VIEW_HEIGHT);
        mCenterGap = DeviceUtil.ScreenInfo.dp2px(getContext(), GAP_BETWEEN_TXT_AND_ICON);
        // Centres a 138 dp wide indicator across the display width, not the view width. Example:
        // display 1080 px and 138 dp = 414 px gives (1080 - 414) / 2 = 333 px on each side.
        int tipMarginWidth = (DeviceUtil.ScreenInfo.getDisplayWidth(getContext()) - DeviceUtil.ScreenInfo.dp2px(getContext(), TIP_VIEW_HORIZONTAL_WIDTH)) / 2;
        mTipViewTopMargin = DeviceUtil.ScreenInfo.dp2px(getContext(), mLoadingViewTopMargin);
        // Zero by default; setTipViewBottomMargin replaces it with a raw pixel value.
        mTipViewBottomMargin = DeviceUtil.ScreenInfo.dp2px(getContext(), 0);
        mRefreshingViewSizeInPixel = DeviceUtil.ScreenInfo.dp2px(getContext(), REFRESHING_VIEW_SIZE_IN_DP);
        mRefreshTextSupplier = new Supplier<TextView>() {
            public TextView view;

            @Override
            public TextView get() {
                if (view == null) {
                    view = new TextView(getContext());
                    view.setText(R.string.feed_pull_to_refresh);
                    view.setTextAppearance(getContext(), R.style.long_pull_to_refresh_text);
                    // Inserted at index 0 so the text is drawn beneath the other children.
                    addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return view;
            }
        };
        mRefreshingView = new RefreshingAnimView(getContext());
        mRefreshingView.setAtLeastRotateRounds(0);
        // The spinner calls notifyAtLeastRoundsFinished, which is one half of the result-display
        // gate.
        mRefreshingView.setOnLoadingAnimationListener(this);
        mRefreshTipView = new HomeHeaderRefreshResultContainer(getContext(), true);
        mRefreshTipView.setIndicatorHorizonMargin(tipMarginWidth);
        mRefreshTipView.setHeaderRefreshResultSizeChangedListener(this);
        addView(mRefreshingView, new ViewGroup.LayoutParams(mRefreshingViewSizeInPixel, mRefreshingViewSizeInPixel));
        addView(mRefreshTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initSecondFloorView() {
        mSecondFloorTipView = new TextView(getContext());
        CharSequence secondLoadingText = FeedConfig.HomeConfig.get().getSecondFloorLoadingText();
        // Uses the configured text, and falls back to the bundled string when the config value is
        // null or empty.
        mSecondFloorTipView.setText(TextUtils.isEmpty(secondLoadingText) ?
                getResources().getText(R.string.feed_pull_to_refresh_second_floor_tip) :
                secondLoadingText);
        mSecondFloorTipView.setAlpha(0);
        mSecondFloorTipView.setGravity(Gravity.CENTER);
        mSecondFloorTipView.setTextAppearance(getContext(), R.style.long_pull_to_refresh_text);
        addView(mSecondFloorTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 转圈圈次数已经完成
     */
    @Override
    public void notifyAtLeastRoundsFinished(boolean timeCheck) {
        // Mirror of onShowResult: if data is already waiting, both flags are cleared and the
        // result is shown now; otherwise the flag is set so onShowResult can show it immediately
        // when data arrives.
        if (mRefreshCountHasUpdated) {
            mRefreshCountHasUpdated = false;
            mLeastRoundsFinished = false;
            onRealShowRefreshResult();

        } else {
            mLeastRoundsFinished = true;
        }
    }

    @Override
    public void onAnimateToRefresh() {
        super.onAnimateToRefresh();

        // 刷新中
        setRefreshTextByState(7);

        mRefreshingView.setAlpha(1F);
        if (mSecondFloorTipView != null) {
            mSecondFloorTipView.setAlpha(0);
        }
        if (mEmotionView != null) {
            mEmotionView.setAlpha(0);
        }
        // Hides the second-floor tip and emotion image before starting rotation, so only the
        // spinner (and text) stays visible.
        mRefreshingView.startCircularRotate();
    }

    @Override
    public void onGoingHome() {
        super.onGoingHome();
        mRefreshTipView.resetStatus();
    }

    @Override
    public void onInit() {
        super.onInit();
        resetView();
    }

    @Override
    public void onLayout(boolean paramBoolean, int left, int top, int right, int bottom) {
        // The width of this view; every child is centred horizontally against it.
        int gap = right - left;

        // Comes from mCurrentRefreshIconTop, which onOffset keeps updated, so a relayout keeps the
        // icon at its pulled position.
        int centerY = mCurrentRefreshIconTop;
        int refreshTextW = 0;
        int refreshTextH = 0;
        if (mRefreshTextEnabled) {
            refreshTextW = mRefreshTextSupplier.get().getMeasuredWidth();
            refreshTextH = mRefreshTextSupplier.get().getMeasuredHeight();
        }

        int refreshingViewW = mRefreshingView.getMeasuredWidth();
        int refreshingViewH = mRefreshingView.getMeasuredHeight();
        int totalTextWidthWithGap = refreshingViewW + refreshTextW + mCenterGap;
        // Centres icon, gap and text as one group. Example: width 1080, icon 87, text 200, gap 18
        // gives a total of 305, so the icon starts at 387 and the text at 387 + 87 + 18 = 492.
        int leftTextMarginStart = (gap - totalTextWidthWithGap) / 2;
        if (mRefreshTextEnabled) {
            mRefreshingView.layout(leftTextMarginStart, centerY,
                    leftTextMarginStart + refreshingViewW,
                    centerY + refreshingViewH);
        } else {
            mRefreshingView.layout((gap - refreshingViewW) / 2, centerY,
                    (gap + refreshingViewW) / 2,
                    centerY + refreshingViewH);
        }
        int textLeft = leftTextMarginStart + refreshingViewW + mCenterGap;
        // Vertically centres the text on the icon. Example: icon 87 px and text 45 px gives an
        // offset of 21 px.
        final int refreshViewVerticalOffset = (refreshingViewH - refreshTextH) / 2;
        int textY = centerY + refreshViewVerticalOffset;
        if (mRefreshTextEnabled) {
            mRefreshTextSupplier.get().layout(
                    textLeft,
                    textY,
                    textLeft + refreshTextW,
                    textY + refreshTextH);
        }

        // The tip container stays at the fixed top margin and does not follow the icon's pulled
        // position.
        mRefreshTipView.layout(left, mTipViewTopMargin,
                left + mRefreshTipView.getMeasuredWidth(),
                mTipViewTopMargin + mRefreshTipView.getMeasuredHeight());

        if (mSecondFloorTipView != null) {
            int secondFloorTipTop = (mRefreshingViewSizeInPixel - mSecondFloorTipView.getMeasuredHeight()) / 2 + mCurrentRefreshIconTop;

            mSecondFloorTipView.layout(left,
                    secondFloorTipTop,
                    left + mSecondFloorTipView.getMeasuredWidth(),
                    secondFloorTipTop + mSecondFloorTipView.getMeasuredHeight());
        }

        if (mEmotionView != null) {
            // Vertically centres the emotion image on the icon. Example: image 114 px and icon 87
            // px gives 13, so the image top is centerY - 13.
            final int emotionViewMarginTop = (mEmotionView.getMeasuredHeight() - refreshingViewH) / 2;

            mEmotionView.layout((gap - mEmotionView.getMeasuredWidth()) / 2,
                    centerY - emotionViewMarginTop,
                    (gap + mEmotionView.getMeasuredWidth()) / 2,
                    centerY + mEmotionView.getMeasuredHeight() - emotionViewMarginTop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's height spec and always uses the fixed loading-view height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mLoadingViewHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int refreshingViewSpec = MeasureSpec.makeMeasureSpec(mRefreshingViewSizeInPixel, MeasureSpec.EXACTLY);
        mRefreshingView.measure(refreshingViewSpec, refreshingViewSpec);

        if (mRefreshTextEnabled) {
            measureChild(mRefreshTextSupplier.get(), widthMeasureSpec, heightMeasureSpec);
        }
        measureChild(mRefreshTipView, widthMeasureSpec, heightMeasureSpec);
        if (mSecondFloorTipView != null) {
            measureChild(mSecondFloorTipView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mEmotionView != null) {
            // Measured at exact dp-derived sizes rather than the header's specs.
            int emotionViewHeightSpec = MeasureSpec.makeMeasureSpec(mEmotionViewHeightInPixel, MeasureSpec.EXACTLY);
            int emotionViewWidthSpc = MeasureSpec.makeMeasureSpec(mEmotionViewWidthInPixel, MeasureSpec.EXACTLY);
            measureChild(mEmotionView, emotionViewWidthSpc, emotionViewHeightSpec);
        }

        // Tip height plus both margins; this becomes both the refresh view height and the base for
        // the trigger length.
        mRefreshTipViewVerticalBound = mRefreshTipView.getMeasuredHeight() + mTipViewBottomMargin + mTipViewTopMargin;

        setRefreshViewH(mRefreshTipViewVerticalBound);

        // Integer division then +1. Example: bound 120 and tip 90 gives 1 + 1 = 2.
        mRefreshTipView.setScrollRate((mRefreshTipViewVerticalBound / mRefreshTipView.getMeasuredHeight()) + 1);

        // Example: a bound of 120 px gives a trigger length of 180 px.
        setTriggerRefreshLength(mRefreshTipViewVerticalBound * 1.5F);
    }

    @Override
    public void onOffset(int paramInt, boolean paramBoolean, int paramInt2) {
        // Each child is moved by the same delta so they all track the finger together.
        mRefreshingView.offsetTopAndBottom(paramInt);
        if (mSecondFloorTipView != null) {
            mSecondFloorTipView.offsetTopAndBottom(paramInt);
        }
        if (mEmotionView != null) {
            mEmotionView.offsetTopAndBottom(paramInt);
        }
        // Read back from the spinner so later layouts and setRefreshIconTop start from the current
        // pulled position.
        mCurrentRefreshIconTop = mRefreshingView.getTop();
        if (mRefreshTextEnabled) {
            mRefreshTextSupplier.get().offsetTopAndBottom(paramInt);
        }

        mRefreshingView.setAnimPercent(calculateOffsetAnimPercent());
        scaleEmotionView();


        switch (paramInt2) {
            case 6:

                // State 6 resets the tip when the header is fully hidden, or when it is back
                // within the refresh view height and the boolean argument is false.
                if (mActualOffset == 0) {
                    // 完全没有显示出来的时候去回弹，重置状态
                    mRefreshTipView.resetStatus();
                } else if (mActualOffset <= getRefreshViewH() && !paramBoolean) {
                    // 滑回结果区域内时重置状态
                    mRefreshTipView.resetStatus();
                }
                break;
            case 9:
                // State 9 hides the second-floor tip and resets the result container while the
                // offset is below the trigger length.
                if (mActualOffset < getTriggerRefreshLength()) {
                    if (mSecondFloorTipView != null) {
                        mSecondFloorTipView.setAlpha(0);
                    }
                    mRefreshTipView.resetStatus();
                } else if (mActualOffset == 0) {
                    mRefreshTipView.resetStatus();
                }

                break;

            case 8:
                // State 8 switches the text to its refreshing form and starts the magnifier
                // rotation.
                setRefreshTextByState(7);
                mRefreshingView.startMagnifierRotate();
                break;
        }
        // The base class handles the offset only after the children here have been moved and
        // updated.
        super.onOffset(paramInt, paramBoolean, paramInt2);
    }

    @Override
    public void onPulling() {
        super.onPulling();

        // 下拉中
        setRefreshTextByState(1);

        if (mSecondFloorTipView != null) {
            mSecondFloorTipView.setAlpha(0);
        }

        // Shows the emotion image in place of the spinner only when its drawable is ready; this
        // call may also start loading it for a later pull.
        if (emotionCanBeShow()) {
            //显示emotion
            onShowEmotionView();
        } else {
            mRefreshingView.setAlpha(1F);
        }
    }

    @Override
    public void onRefreshResultSizeChanging(int dis) {
        if (mHeaderRefreshResultSizeChangedListener != null) {
            mHeaderRefreshResultSizeChangedListener.onRefreshResultSizeChanging(dis);
        }
    }

    @Override
    public void onRefreshResultSizeStatusChanged(boolean full) {
        if (mHeaderRefreshResultSizeChangedListener != null) {
            mHeaderRefreshResultSizeChangedListener.onRefreshResultSizeStatusChanged(full);
        }
    }

    @Override
    public void onRefreshing() {
        super.onRefreshing();

        // Fades the emotion image, then restarts the spinner after 300 ms unless a result appears
        // first.
        doAlphaEmotionView();
    }

    @Override
    public void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        // 松手刷新
        setRefreshTextByState(2);
    }

    @Override
    public void onReleaseToSecond() {
        super.onReleaseToSecond();
        // The emotion image is hidden after the second-floor tip takes over the icon position.
        onShowSecondFloor();

        if (mEmotionView != null) {
            mEmotionView.setAlpha(0f);
        }
    }

    @Override
    public void onResultShowing() {
        super.onResultShowing();
        // Routes data arrival through the gate shared with notifyAtLeastRoundsFinished.
        onShowResult();
    }

    @Override
    public void onToAutoRefresh() {
        super.onToAutoRefresh();
    }

    @Override
    public void onToShowResult() {
        super.onToShowResult();
    }

    public void resetView() {
        // Returns every child to its resting state; the status text, if enabled, is left fully
        // visible.
        mRefreshingView.stopAnim();
        mRefreshingView.setAlpha(0F);
        if (mSecondFloorTipView != null) {
            mSecondFloorTipView.setAlpha(0F);
        }
        if (mEmotionView != null) {
            mEmotionView.setAlpha(0f);
            // Half scale matches the minimum that scaleEmotionView produces.
            mEmotionView.setScaleX(0.5f);
            mEmotionView.setScaleY(0.5f);
        }
        if (mRefreshTextEnabled) {
            mRefreshTextSupplier.get().setAlpha(1F);
        }
    }

    public void setHeaderRefreshResultSizeChangedListener(HomeHeaderRefreshResultContainer.OnRefreshResultSizeChangedListener listener) {
        mHeaderRefreshResultSizeChangedListener = listener;
    }

    /**
     * 设置加载视图离顶部的距离
     *
     * @param dp 顶部距离，单位dp
     */
    public void setMarginTop(int dp) {
        // Writes the shared static field, but updates only this instance's pixel margin;
        // requestLayout triggers a remeasure so the bound and trigger length are recomputed.
        mLoadingViewTopMargin = dp;

        mTipViewTopMargin = DeviceUtil.ScreenInfo.dp2px(getContext(), mLoadingViewTopMargin);
        requestLayout();
    }

    public void setRefreshCompleteTipText(String paramString) {
        if (mRefreshTipView != null) {
            mRefreshTipView.setRefreshCompleteTipText(paramString);
        }
    }

    public void setRefreshIconTop(int top) {
        // Applied at the next layout, and overwritten by the next onOffset.
        mCurrentRefreshIconTop = top;
    }

    public void setRefreshResult(int paramInt) {
        if (mRefreshTipView != null) {
            mRefreshTipView.setResult(paramInt);
        }
    }

    public void setRefreshTextByState(int state) {
        // The text view is not created while text is disabled. State 2 sets the release text,
        // states 1 and 7 also restore full alpha, and any other value changes nothing.
        if (!mRefreshTextEnabled) {
            return;
        }
        switch (state) {
            case 2:
                mRefreshTextSupplier.get().setText(R.string.feed_release_to_refresh);
                break;

            case 1:
                mRefreshTextSupplier.get().setAlpha(1F);
                mRefreshTextSupplier.get().setText(R.string.feed_pull_to_refresh);
                break;

            case 7:
                mRefreshTextSupplier.get().setAlpha(1F);
                mRefreshTextSupplier.get().setText(R.string.feed_refreshing);
                break;
        }
    }

    public void setTipViewBottomMargin(int paramInt) {
        // Stored as raw pixels without conversion; it only takes effect at the next measure, and
        // nothing here requests one.
        mTipViewBottomMargin = paramInt;
    }

    public void setTipsWithType(String paramString, int paramInt) {
        if (mRefreshTipView != null) {
            // Forwarded only when the container exists; otherwise the call is ignored.
            mRefreshTipView.setTipsWithType(paramString, paramInt);
        }
    }
}
