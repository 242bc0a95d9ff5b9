/*
 * Lets the user drag a content child, looked up by the id refreshable_view, downward to uncover a
 * refresh header placed behind it, and then slides the content back. Touch input goes from
 * onInterceptTouchEvent to onTouchEvent and consumeDeltaY, which call setTargetOffsetTop; that
 * method moves the target and the header by the same amount and records the target's new top in
 * mCurrentTargetTop, which onLayout reapplies. On release, the header's numeric state decides
 * whether to enter state 8 or simply reset, and resetTargetOffset uses getResetOffset to decide
 * how far back to slide. The header reports state changes through onStateChange, and callers
 * report load results through onPullDownRefreshComplete. configRefreshHeader must run before
 * measuring, touch handling or refresh calls, because they dereference mRefreshHeader without a
 * null check.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

/**
 * 整个feed的下拉刷新控件
 */
public class LongPullToRefreshView extends ViewGroup
        implements AbstractRefreshHeader.OnLoadingStateChangeListener,
        HomeHeaderRefreshResultContainer.OnRefreshResultSizeChangedListener,
        PullRefreshToSecondFloorListener {
    private static final String TAG = "LongPullToRefreshView";
    /**
     * Finger movement is divided by this before the header limits it, so a 30px drag asks for a
     * 20px move.
     */
    private static final float OFFSET_RATIO = 1.5f;

    public static final long RESET_OFFSET_ANIM_DURATION = 300L;

    /**
     * Found lazily by ensureTarget during measure and layout, so canChildScrollUp assumes a layout
     * pass has already happened.
     */
    private View mTarget;
    private AbstractRefreshHeader mRefreshHeader;
    private View mErrorView;
    /**
     * The target's current top after dragging; setTargetOffsetTop keeps it at zero or above, and
     * onLayout adds it back so a relayout does not lose the drag.
     */
    private int mCurrentTargetTop;
    private boolean mIsTouchDown = false;
    private boolean mIsRefreshEnable = true;

    private Object mRefreshSource;

    /**
     * Updated on every move in onTouchEvent, so each move yields only the step since the previous
     * event.
     */
    private float mLastMotionY;
    /**
     * Down position used only by onInterceptTouchEvent to measure total travel against the touch
     * slop.
     */
    private float mInitMotionY;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Read by notifyRefreshFinish: when false, results are never shown and the content collapses
     * at once.
     */
    private boolean mIsUseResult = true;
    private long mBackDelay = 500;
    private boolean mIsBeingDragged;
    private int mTouchSlop;
    private OnDispatchTouchEventListener mTouchEventListener;

    private VelocityTracker mVelocityTracker;

    /**
     * At most one reset animation exists at a time: resetTargetOffset cancels a running one, and
     * onTouchEvent ignores drags while it runs.
     */
    private ValueAnimator mAnimator;

    /**
     * <p> 下拉刷新控件状态监听事件
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新动作中 (松手触发回调)
         */
        void onPullDownRefresh();

        /**
         * 在没有回退结果布局之前触发
         */
        void onPullDownRefreshComplete();

        /**
         * 下拉到超长 or fling时触发，注意这个时候页面回退还没有触发
         */
        void onLongPullDownRefresh();
    }

    public interface OnDispatchTouchEventListener {
        /**
         * 将 dispatch 事件传递出来
         *
         * @param ev MotionEvent
         */
        void onDispatchTouchEvent(MotionEvent ev);
    }

    public LongPullToRefreshView(Context context) {
        super(context);
        init();
    }

    public LongPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Throws IllegalStateException when no child carries the required id; it is called from both
     * onMeasure and onLayout.
     */
    private void ensureTarget() {
        if (mTarget == null) {
            mTarget = findViewById(R.id.refreshable_view);
            if (mTarget == null) {
                throw new IllegalStateException("you need add child with id \"refreshable_view\"");
            }
        }
    }

    // 根据头部状态计算回退时需要移动的距离
    private float getResetOffset() {
        // Returns how far the target should move up. In states 8, 7 and 5 it settles at the
        // refresh view height: top 300 and height 120 give 180, ending at 120. In states 3 and 6
        // it does the same unless the top is already under that height, in which case it collapses
        // fully. Every other state collapses to 0. In states 8, 7 and 5 a top below the height
        // gives a negative result, which moves the target down to that height.
        float resetOffset;
        int state = mRefreshHeader.getState();
        if (state == 8 || state == 7) {
            resetOffset = mCurrentTargetTop - mRefreshHeader.getRefreshViewH();
        } else if (state == 5) {
            resetOffset = mCurrentTargetTop - mRefreshHeader.getRefreshViewH();
        } else if (state == 3 || state == 6) {
            if (mCurrentTargetTop < mRefreshHeader.getRefreshViewH()) {
                resetOffset = mCurrentTargetTop;
            } else {
                resetOffset = mCurrentTargetTop - mRefreshHeader.getRefreshViewH();
            }
        } else {
            resetOffset = mCurrentTargetTop;
        }
        return resetOffset;
    }


    @DebugTrace
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The scaled slop is the minimum travel before a gesture counts as a drag, in both touch
        // handlers.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Adds the header as a child and registers this view for its state changes; only a
     * DefaultRefreshHeader also reports result-size changes back here.
     */
    public void configRefreshHeader(AbstractRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        addView(mRefreshHeader);
        mRefreshHeader.setOnStateChangeListener(this);
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).setHeaderRefreshResultSizeChangedListener(this);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.mTouchEventListener = listener;
    }

    public void configLoadingViewEmotion(String path) {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).configEmotion(path);
        }
    }

    public void setLoadingViewMarginTop(int marginTop) {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).setMarginTop(marginTop);
        }
    }

    /**
     * @param iconTop       icon距离上方的margin
     * @param tipViewBottom 文案bottom 距离下方的margin
     */
    public void setTripViewBottomMargin(int iconTop, int tipViewBottom) {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).setRefreshIconTop(iconTop);
            ((DefaultRefreshHeader) mRefreshHeader).setTipViewBottomMargin(tipViewBottom);
        }
    }

    public boolean isErrorViewVisibility() {
        return mErrorView != null && mErrorView.getVisibility() == VISIBLE;
    }

    /**
     * The error view is added as an ordinary child, so layout makes it fill the padded area
     * without the drag offset.
     */
    public void addErrorView(View errorView) {
        this.mErrorView = errorView;
        addView(this.mErrorView);
    }

    /**
     * 消费 deltaY
     *
     * @param deltaY 纵轴的滑动距离
     */
    public void consumeDeltaY(float deltaY) {
        // The header clamps the scaled delta before the enable check. When refresh is disabled the
        // value is discarded and nothing moves.
        int actualSlideLength = (int) mRefreshHeader.computeValidOffset(deltaY / OFFSET_RATIO);
        if (!mIsRefreshEnable) {
            return;
        }
        setTargetOffsetTop(actualSlideLength, false);
    }

    /**
     * A delay of zero or less keeps the previous back delay, which starts at 500ms.
     */
    public void useResult(boolean isUse, long delay) {
        mIsUseResult = isUse;
        if (delay > 0) {
            mBackDelay = delay;
        }
    }

    /**
     * 子 view 透传事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event before normal dispatch, including events that a child
        // later consumes.
        if (mTouchEventListener != null) {
            mTouchEventListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 主要是判断内部mTarget是否可继续向上滑动
     */
    public boolean canChildScrollUp() {
        // A direction of -1 asks whether the content can still scroll toward its top; while it
        // can, this view never intercepts.
        return mTarget.canScrollVertically(-1);
    }

    /**
     * 当scrollView 滚动的时候事件回调
     */
    public void onParentScrollChanged(int scrollY, int oldScrollY) {

        // Runs only in states 4 and 3. dy is old minus new scroll, so scrolling from 100 to 140
        // gives -40 and the target moves up 40. A positive dy is ignored, and the move is clamped
        // so the top does not pass 0.
        if (mRefreshHeader.getState() == 4 ||
                mRefreshHeader.getState() == 3) { // 在刷新状态，再向上滑动
            int dy = oldScrollY - scrollY;
            if (dy > 0) {
                return;
            }

            if ((mCurrentTargetTop + dy) < 0) {
                setTargetOffsetTop(-mCurrentTargetTop);
            } else {
                setTargetOffsetTop(dy);
            }

            // Once the content has been pushed fully back while in state 4, the header goes to
            // state 0 and a reset animation starts.
            if (mCurrentTargetTop == 0 &&
                    mRefreshHeader.getState() == 4) {
                notifyLongPullRefreshFinish();
            }
        }
    }

    @Override
    @DebugTrace
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the target is shifted by mCurrentTargetTop; the header and any other child fill the
        // padded area at their resting position, so the header stays behind the moving content.
        ensureTarget();
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = getMeasuredWidth();
        final int childHeight = getMeasuredHeight();

        final int realWidth = childLeft + childWidth - getPaddingRight();
        final int realHeight = childTop + childHeight - getPaddingBottom();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            if (child == mTarget) {
                child.layout(childLeft, childTop + mCurrentTargetTop,
                        realWidth, realHeight + mCurrentTargetTop);
                continue;
            }

            if (child == mRefreshHeader) {
                final ViewGroup loadingViewContainer = ((ViewGroup) mRefreshHeader);
                loadingViewContainer.layout(childLeft, childTop,
                        realWidth, realHeight);
                continue;
            }

            child.layout(childLeft, childTop,
                    realWidth, realHeight);
        }
    }

    @DebugTrace
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets an exact spec equal to this view's size minus padding, so children
        // cannot choose their own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureTarget();

        final int realWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        final int realHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int widthMeasure = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            if (child == mTarget) {
                child.measure(widthMeasure, heightMeasure);
                continue;
            }

            if (child == mRefreshHeader) {
                ViewGroup loadingViewContainer = ((ViewGroup) mRefreshHeader);
                loadingViewContainer.measure(widthMeasure, heightMeasure);
                continue;
            }

            child.measure(widthMeasure, heightMeasure);
        }
    }

    private void setTargetOffsetTop(int offsetTop) {
        setTargetOffsetTop(offsetTop, true);
    }

    /**
     * 向下或者是向上滑动动作产生之后的回调
     */
    private void setTargetOffsetTop(int offsetTop, boolean invalidate) {
        // Clamps upward moves so the target never rises above its laid-out position: with top 10,
        // an offset of -25 becomes -10.
        if (mCurrentTargetTop + offsetTop < 0) {
            offsetTop = -mCurrentTargetTop;
        }

        // This check comes after the clamp, so a missing target or header only makes the call do
        // nothing.
        if (mTarget == null || mRefreshHeader == null) {
            return;
        }

        // Once the top reaches a positive max pull height, further downward moves are dropped
        // while upward moves still apply; only the current top is checked, so one step can go past
        // the limit.
        if (mRefreshHeader.getMaxPullHeight() > 0 && offsetTop > 0 &&
                mCurrentTargetTop >= mRefreshHeader.getMaxPullHeight()) {
            return;
        }

        mTarget.offsetTopAndBottom(offsetTop);
        // The actual top is read back rather than added up, so mCurrentTargetTop follows whatever
        // the view really did.
        mCurrentTargetTop = mTarget.getTop();
        // The header moves by the same clamped amount and receives the current state.
        mRefreshHeader.offsetTopAndBottom(offsetTop, invalidate, mRefreshHeader.getState());
    }

    /**
     * 自动刷新 => 拖拽到某个距离, 松手自动触发刷新
     */
    public void doPullRefreshing() {
        // Repeated calls in state 8 or 7 return early, so the settle animation is not restarted.
        if (mRefreshHeader.getState() == 8 ||
                mRefreshHeader.getState() == 7) {
            return;
        }

        mRefreshHeader.changeState(7);
        resetTargetOffset(true);
    }

    public int getCurrentTargetTop() {
        return mCurrentTargetTop;
    }

    public void setRefreshCompleteTipText(String tip) {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).setRefreshCompleteTipText(tip);
        }
    }

    public void setTipsWithType(String tip, int flag) {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).setTipsWithType(tip, flag);
        }
    }

    public boolean isTouchDown() {
        return mIsTouchDown;
    }

    public void setTouchDown(boolean isTouchDown) {
        this.mIsTouchDown = isTouchDown;
    }

    public void setIsRefreshEnable(boolean enable) {
        mIsRefreshEnable = enable;
    }

    public void setRefreshSource(Object source) {
        mRefreshSource = source;
    }

    public Object getRefreshSource() {
        return mRefreshSource;
    }

    /**
     * 释放之后使头部视图回复到原位置
     *
     * @param invalidate 是否以动画方式回退
     */
    private void resetTargetOffset(boolean invalidate) {
        // The start and the total offset are captured once, and each frame moves toward start
        // minus offset times progress.
        final float start = mCurrentTargetTop;
        final float repeateOffset = getResetOffset();
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (invalidate) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(RESET_OFFSET_ANIM_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Each frame passes only the difference from the current top. With start 300
                    // and offset 180, progress 0.5 aims at 210, so a current top of 240 gives a
                    // delta of -30.
                    int delta = (int) (start - repeateOffset * value - mCurrentTargetTop);
                    if (FeedRuntime.GLOBAL_DEBUG) {
                        String msg = "delta = " + delta;
                    }
                    setTargetOffsetTop(delta);
                }
            });
            mAnimator.start();
        } else {
            // Without animation the whole offset is applied in one step.
            setTargetOffsetTop((int) -repeateOffset);
        }
    }

    /**
     * 释放松手之后处理
     */
    public void onRelease() {
        // The velocity tracker is released here, so the next gesture obtains a new one in
        // onTouchEvent.
        int currentState = mRefreshHeader.getState();
        if (FeedRuntime.GLOBAL_DEBUG) {
            String msg = "onRelease state = " + currentState;
        }

        // 回收速度跟踪器
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

        // States 2 and 8 lead into the refreshing settle; any other state collapses back.
        if (currentState == 2 ||
                currentState == 8) {
            // 进入刷新动作 => 通知下拉刷新
            startRefreshing();
        } else {
            resetTargetOffset(true); // 重置到初始位置
        }
    }

    /**
     * 下拉自动释放触发自动刷新动画之后处理
     */
    private void startRefreshing() {
        // State 8 is set before the reset, so getResetOffset keeps the refresh view height
        // visible.
        mRefreshHeader.changeState(8);
        resetTargetOffset(true);
    }

    /**
     * 触发较长的 pull & fling 动作之后 => 停止刷新
     */
    private void notifyLongPullRefreshFinish() {
        mRefreshHeader.changeState(0);
        resetTargetOffset(true); // 重置到初始位置
    }

    /**
     * 当 (下拉 | Fling) 刷新完成
     */
    private void notifyRefreshFinish(int loadingTimes, boolean success) {
        // Collapses when loadingTimes is negative, when it is 0 without success, or when results
        // are turned off. For example, (0, true) and (5, false) show results, while (0, false) and
        // (-1, true) collapse.
        if ((loadingTimes <= 0 && !(loadingTimes == 0 && success)) || !mIsUseResult) {
            // 回到原位
            mRefreshHeader.changeState(0); // 置空
            resetTargetOffset(true);
        } else {
            // 显示刷新结果
            if (mRefreshHeader instanceof DefaultRefreshHeader) {
                ((DefaultRefreshHeader) mRefreshHeader).setRefreshResult(loadingTimes);
            }
            // With a DefaultRefreshHeader the offset jumps at once and later moves come from
            // onRefreshResultSizeChanging; other headers animate back after mBackDelay.
            mRefreshHeader.changeState(6);

            if (mRefreshHeader instanceof DefaultRefreshHeader) { // 等待回调触发
                resetTargetOffset(false);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetTargetOffset(true);
                    }
                }, mBackDelay);
            }
        }

        // The listener is told in both branches, after the reset has been started.
        if (this.mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownRefreshComplete();
        }
    }

    /**
     * 当 pull & fling 刷新完成
     * 需要注意 loadingTimes 和 success 状态值并不一致
     * 因为有时候 loadingTimes = 0， 但是请求返回成功
     */
    public void onPullDownRefreshComplete(final int loadingTimes, final boolean success) {
        // The count is always passed to the header, but finishing happens only in state 3; in any
        // other state the call only records the count.
        mRefreshHeader.setResultCount(loadingTimes);
        if (mRefreshHeader.getState() == 3) {
            notifyRefreshFinish(loadingTimes, success);
        }
    }

    public void dismissLoadingAndNoResultTip() {
        if (mRefreshHeader instanceof DefaultRefreshHeader) {
            ((DefaultRefreshHeader) mRefreshHeader).dismissResultTip();
        }
        // Hides any result tip, then returns to state 0 with an animated collapse, whatever the
        // current state is.
        mRefreshHeader.changeState(0); // 置空
        resetTargetOffset(true);
    }

    public int getState() {
        return mRefreshHeader.getState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canChildScrollUp()) {
            return false;
        }

        int actionMasked = ev.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = false;
                mInitMotionY = ev.getY();
                mLastMotionY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dragYDistance = ev.getY() - mInitMotionY;
                // When the content is already pulled down, upward travel past the slop also starts
                // a drag, so the user can push it back; at rest only downward travel counts.
                if (mCurrentTargetTop > 0) {
                    dragYDistance = Math.abs(dragYDistance);
                }
                if ((dragYDistance > mTouchSlop) && !mIsBeingDragged) {
                    // 判断从原先 (init Down event) 到现在坐标产生的一个滑动距离是否大于 Slop 返回 true
                    mIsBeingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsBeingDragged = false;
                break;
            }
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        // During the reset animation a move is passed to the superclass as a cancel copy, and
        // every other event is consumed, so a drag cannot fight the animation.
        if (mAnimator != null && mAnimator.isRunning()) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                MotionEvent obtain = MotionEvent.obtain(ev);
                obtain.setAction(MotionEvent.ACTION_CANCEL);
                boolean handled = super.onTouchEvent(obtain);
                obtain.recycle();
                return handled;
            }
            return true;
        }

        // Obtained lazily on the first handled event and recycled in onRelease.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.computeCurrentVelocity(1000);
                // The step is measured from the previous event, and negative steps are passed on
                // too, so dragging up moves the content back.
                float dragYDistance = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if ((dragYDistance > mTouchSlop) && !mIsBeingDragged) {
                    // 判断从原先 (init DOWN event) 到现在坐标产生的一个滑动距离是否大于 Slop 返回 true
                    mIsBeingDragged = true;
                }
                consumeDeltaY(dragYDistance);
                break;
            }
            // Up and cancel both end the drag and run the same release logic.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsBeingDragged = false;
                onRelease();
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onStateChange(int state) {
        // Only a change to state 3 is forwarded, as the pull-down refresh callback.
        if (state == 3) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullDownRefresh();
            }
        }
    }

    @Override
    public void onRefreshResultSizeChanging(int size) {
        // Only in state 6 does a change in result banner size move the target; the size is applied
        // as an offset step through the same clamps as a drag.
        int currState = mRefreshHeader.getState();
        if (currState == 6) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                String msg = "onRefreshResultSizeChanging height = " + size;
            }
            setTargetOffsetTop(size);
        }
    }

    @Override
    public void onRefreshResultSizeStatusChanged(boolean status) {

    }

    @Override
    public void changeToPullingState() {
        // The second-floor callbacks all delegate to the header; this one switches it to state 1.
        mRefreshHeader.changeState(1);
    }

    @Override
    public int getRefreshViewActualOffset() {
        // Reads the header's field directly instead of calling a getter.
        return mRefreshHeader.mActualOffset;
    }

    @Override
    public float getTriggerRefreshLength() {
        return mRefreshHeader.getTriggerRefreshLength();
    }

    @Override
    public void changeToSecondFloorState() {
        // Switches the header to state 9.
        mRefreshHeader.changeState(9);
    }
}
