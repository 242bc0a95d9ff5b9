/*
 * Hosts a single content view and lets the user drag it left once that view can no longer scroll
 * toward its right edge. onInterceptTouchEvent takes over the gesture after a leftward move of
 * more than 10 px. onTouchEvent then shifts the content by a damped distance, widens a
 * PullingAnimView footer by the same amount, and slides a "more" panel whose label flips at a
 * threshold. On release a ValueAnimator slides everything back. If the label showed the release
 * text, the layout blocks touches until the animation ends and then calls OnRefreshListener. The
 * footer, panel and animator are built in a posted Runnable, and the static dimensions set here
 * are copied by PullingAnimView when it is constructed.
 */
package com.baidu.hao123.framework.widget.pullleftrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.baidu.hao123.framework.R;

/**
 * Left-Scrolling-FrameLayout.
 *
 **/
public class PullLeftRefreshLayout extends FrameLayout {

    private static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Static, so every instance shares them; init overwrites them with this instance's dp
     * conversion (120 dp and 38 dp), and each PullingAnimView copies the current values in its own
     * init.
     */
    public static float sPullMaxDimen; // 拉拽最大位移
    public static float sShowMoreDimen; // 显示更多文字的偏移量

    private static final int ROTATION_ANGLE = 180;
    private static final int ROTATION_ANIM_DUR = 200;
    private static final long BACK_ANIM_DUR = 300;
    private static final long BEZIER_BACK_DUR = 350;

    /**
     * Besides being the footer's resting width, it is the minimum drag distance at ACTION_UP that
     * plays the footer's release state and can arm a refresh.
     */
    private int mFooterWidth; // 拉拽-尾部弧形View-初始位移
    private int mFooterHeight; // 拉拽-尾部弧形View-初始高度
    private float mTouchStartX;

    private static String sReleaseMoreStr;
    private static String sScanMoreStr;

    private View mChildView;
    private PullingAnimView mFooterView;
    private OnRefreshListener onRefreshListener; // 拉拽动作结束, 需要执行的自定义回调

    private View mMoreView;
    private TextView mMoreText;

    private PullingAnimView mPullingAnimView;
    /**
     * While true, every touch is intercepted and handed to FrameLayout's default handling, so
     * neither the child nor the drag logic sees events until AnimListener clears it.
     */
    private boolean mIsRefresh; //判断该次滑动是否造成该事件

    private OnScrollListener onScrollListener; // 滚动的监听器，主要用来监听是否有滑动的事件
    /**
     * Changes only through setScrollState, so the listener hears each transition once rather than
     * once per move event.
     */
    private boolean mScrollState; //根据滑动手势判断是否需要解决冲突，当触碰并且左移的时候scrollstate为true

    /**
     * A factor of 10 gives 1-(1-x)^20, which damps only the first few pixels of a drag; see
     * onTouchEvent.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator(10f);

    private ValueAnimator mBackAnimator;

    private float mTouchCurX;

    public PullLeftRefreshLayout(Context context) {
        this(context, null);
    }

    public PullLeftRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLeftRefreshLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsRefresh = false;
        mScrollState = false;
        init(context, attrs);
    }

    @Override
    public void addView(View child) {
        // Only this overload is guarded; the footer and panel bypass it through addViewInternal,
        // and once they exist any later call here throws.
        if (getChildCount() >= 1) {
            throw new RuntimeException("you can only attach one child");
        }
        // Overwritten by prepareAnimAsync with getChildAt(0), which also covers children added
        // through other addView overloads such as XML inflation.
        mChildView = child;
        super.addView(mChildView);
    }

    private void addFooterView() {
        LayoutParams w = new LayoutParams(mFooterWidth, mFooterHeight);
        w.gravity = Gravity.RIGHT;
        // Centers the footer vertically inside the 113 dp band used by the "more" panel; at
        // density 1 this is 113/2 - 40/2 = 56 - 20 = 36 px.
        int showMore = dipToPx(getContext(), 113);
        int margin = showMore / 2 - mFooterHeight / 2;
        w.topMargin = margin;
        mFooterView = new PullingAnimView(getContext());
        mFooterView.setLayoutParams(w);
        // Stays hidden until showFooterView is called.
        mFooterView.setVisibility(View.INVISIBLE);
        // 设置回弹动画效果的持续时间
        mFooterView.setBezierBackDur(BEZIER_BACK_DUR);
        addViewInternal(mFooterView);
    }

    private void addMoreView() {
        LayoutParams w = new LayoutParams(LayoutParams.WRAP_CONTENT,
                dipToPx(getContext(), 113));
        w.gravity = Gravity.RIGHT;
        mMoreView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_load_more, this, false);
        mMoreView.setLayoutParams(w);
        mMoreView.setVisibility(View.INVISIBLE);
        mMoreText = mMoreView.findViewById(R.id.tip_tv);
        mPullingAnimView = mMoreView.findViewById(R.id.myAnimView);
        addViewInternal(mMoreView);
    }

    private void addViewInternal(final View child) {
        super.addView(child);
    }

    /**
     * Direction 1 asks whether the child can still scroll to reveal content on its right; false
     * means it sits at its right edge, which is when a left drag may start.
     */
    private boolean canScrollRight() {
        if (mChildView == null) {
            return false;
        }
        return ViewCompat.canScrollHorizontally(mChildView, 1);
    }

    /**
     * The cast truncates, e.g. 113 dp at density 1.5 is 169.5 and becomes 169 px.
     */
    private static int dipToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, metrics);
    }

    private void init(Context context, AttributeSet attrs) {
        sScanMoreStr = getResources().getString(R.string.scan_more);
        sReleaseMoreStr = getResources().getString(R.string.release_scan_more);
        sShowMoreDimen = dipToPx(context, 38);
        sPullMaxDimen = dipToPx(context, 120);
        mFooterWidth = dipToPx(context, 20);
        mFooterHeight = dipToPx(context, 40);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PullLeftToRefreshLayout);
        a.recycle();
        // Deferred with post because child views declared in XML are not yet attached while the
        // constructor runs.
        prepareAnimAsync();
    }

    private void initBackAnim() {
        if (mChildView == null) {
            return;
        }
        // The start value is a placeholder; each ACTION_UP replaces it with the current offset
        // through setFloatValues.
        mBackAnimator = ValueAnimator.ofFloat(sPullMaxDimen, 0);
        mBackAnimator.addListener(new AnimListener());
        mBackAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        // Shrinks the footer, content offset and panel together, back to the
                        // resting width mFooterWidth when value reaches 0.
                        mFooterView.getLayoutParams().width = (int) (mFooterWidth + value);
                        mFooterView.requestLayout();
                        if (mChildView != null) {
                            mChildView.setTranslationX(-value);
                        }
                        // Passing true means falling back below the threshold never restores the
                        // scan text mid-animation; AnimListener resets it at the end instead.
                        moveMoreView(value, true);
                    }
                });
        mBackAnimator.setDuration(BACK_ANIM_DUR);
    }

    private void moveMoreView(float top, boolean isBackAnim) {
        mMoreView.setTranslationX(-top);
        // During a drag, the 38 dp threshold picks between the scan and release labels; the label
        // itself is what reachReleasePoint reads later.
        if (top <= sShowMoreDimen) {
            if (!isBackAnim) {
                switchMoreText(sScanMoreStr);
            }
        } else {
            switchMoreText(sReleaseMoreStr);
        }
    }

    private void prepareAnimAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs before the footer and panel are added, so index 0 is still the content
                // child (null if there is none).
                mChildView = getChildAt(0);
                addFooterView();
                addMoreView();
                initBackAnim();
            }

        });
    }

    /**
     * The displayed label is the only record of whether the last move passed the threshold.
     */
    private boolean reachReleasePoint() {
        String curText = mMoreText.getText().toString();
        return sReleaseMoreStr.equals(curText);
    }

    private void setScrollState(boolean state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollChange(state);
        }
    }

    /**
     * Compares first so setText is called only when the label actually changes.
     */
    private boolean switchMoreText(String text) {
        String curText = mMoreText.getText().toString();
        if (text.equals(curText)) {
            return false;
        }
        mMoreText.setText(text);
        return true;
    }

    public void hideFootView() {
        if (mMoreView != null) {
            mMoreView.setVisibility(View.INVISIBLE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stealing the gesture during a pending refresh keeps the content from reacting while it
        // animates back.
        if (mIsRefresh) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The start X recorded here is the origin for every later delta, both in the dx
                // test below and in onTouchEvent.
                mTouchCurX = mTouchStartX = ev.getX();
                setScrollState(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float dx = x - mTouchStartX;
                // dx below -10 means the finger moved more than 10 px left of the down point;
                // returning true routes the remaining moves to onTouchEvent.
                if (dx < -10 && !canScrollRight()) {
                    setScrollState(true);
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsRefresh) {
            return super.onTouchEvent(event);
        }
        // Stops ancestors from intercepting the rest of this gesture once this layout handles it.
        requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                mTouchCurX = event.getX();
                // At density 1 (max 120): deltaX 100 → halved to 50 → ratio 0.417 → factor ≈ 1 →
                // 50 px; deltaX 4 → 2 → factor ≈ 0.29 → about 0.6 px. Because of the clamp to 240,
                // the offset never exceeds 120.
                float deltaX = mTouchStartX - mTouchCurX;
                float deltaDistance = Math.max(0,
                        Math.min(sPullMaxDimen * 2, deltaX));
                if (mChildView == null || deltaDistance <= 0) {
                    // Returns true even without movement so later move events keep arriving here.
                    return true;
                }
                deltaDistance = deltaDistance / 2f;
                float factor = interpolator.getInterpolation(deltaDistance
                        / sPullMaxDimen);
                deltaDistance = deltaDistance * factor;
                mChildView.setTranslationX(-deltaDistance);
                // The footer's width is what PullingAnimView reads in onLayout to choose its
                // drawing state.
                mFooterView.getLayoutParams().width = (int) (mFooterWidth + deltaDistance);
                mFooterView.requestLayout();
                moveMoreView(deltaDistance, false);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mChildView == null) {
                    return true;
                }
                float animaTarget = Math.abs(mChildView.getTranslationX());
                // Both branches animate back from the current offset; only drags of at least
                // mFooterWidth also play the footer's release state and may arm a refresh.
                if (animaTarget >= mFooterWidth) {
                    mBackAnimator.setFloatValues(animaTarget, 0);
                    mBackAnimator.start();
                    mFooterView.releaseDrag();
                    // True when the last move left the label on the release text, i.e. the offset
                    // passed 38 dp.
                    if (reachReleasePoint()) {
                        mIsRefresh = true;
                    }
                } else {
                    mBackAnimator.setFloatValues(animaTarget, 0);
                    mBackAnimator.start();
                }
                setScrollState(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void showFooterView() {
        if (mMoreView != null) {
            mMoreView.setVisibility(View.VISIBLE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
        if (mPullingAnimView != null) {
            mPullingAnimView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the flag and label are reset either
     * way.
     */
    public class AnimListener implements Animator.AnimatorListener {
        private AnimListener() {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The refresh callback fires only after the content has fully slid back, and only for
            // an armed release.
            if (onRefreshListener != null && mIsRefresh) {
                onRefreshListener.onRefresh();
            }
            mMoreText.setText(sScanMoreStr);
            // Clearing this last re-enables normal touch handling.
            mIsRefresh = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
