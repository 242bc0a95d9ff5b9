// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps one
// content view; pulling it down past the header's height starts a refresh, pulling it up at the
// bottom (when load-more is on) starts a load-more; the listeners are told, and finishRefresh /
// finishLoadMore let the header tell its end and slide everything back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULL_UP = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_FINISHING = 5;

    private static final int REBOUND_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;
    private static final float HEADER_MAX_DRAG_RATE = 2.5f;

    private RefreshHeader mHeader;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mSpinner;
    private int mState = STATE_NONE;
    private boolean mEnableLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density + 0.5f);
        mFooterHeight = (int) (60 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ----- setup

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a header is picked out of the inflated children; a RefreshFooter child is not
            // treated as a footer here, unlike the library, which lays it out below the content,
            // so such a child may be taken as the content.
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            }
        }
    }

    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (mHeader == null || child != mHeader.getView()) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int width, int height) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        View view = header.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, new MarginLayoutParams(width, height));
        return this;
    }

    /** The header's height, in dp: the pull that starts a refresh. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        return setHeaderHeight((int) (heightDp * getResources().getDisplayMetrics().density + 0.5f));
    }

    /** The header's height, in pixels. */
    public SmartRefreshLayout setHeaderHeight(int heightPx) {
        mHeaderHeight = heightPx;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Load-more turns on with a listener that takes it. */
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        mEnableLoadMore = listener != null;
        return this;
    }

    // ----- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            int cw = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
            int ch = getChildMeasureSpec(heightMeasureSpec, padV, lp.height);
            content.measure(cw, ch);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = content.getMeasuredWidth() + padH;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight() + padV;
            }
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        if (mHeader != null) {
            View header = mHeader.getView();
            LayoutParams lp = header.getLayoutParams();
            int hh = lp != null && lp.height > 0 ? lp.height : mHeaderHeight;
            header.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(hh, MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && (mHeader == null || child != mHeader.getView())) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == content) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ----- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pull is detected only from the raw touch stream here; the library also takes part in
        // nested scrolling with content that supports it.
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == STATE_NONE && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        mState = STATE_PULL_DOWN;
                    } else if (dy < 0 && mEnableLoadMore && !content.canScrollVertically(1)) {
                        mState = STATE_PULL_UP;
                    } else {
                        break;
                    }
                    mDownY = ev.getY();
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mState == STATE_NONE;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The pull follows the finger at a fixed half rate and simply stops at its limit
                // here; the library damps the pull more the farther it goes.
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (mState == STATE_PULL_DOWN) {
                    moveSpinner(Math.max(0, Math.min(spinner, (int) (mHeaderHeight * HEADER_MAX_DRAG_RATE))), true);
                } else if (mState == STATE_PULL_UP) {
                    // The pull-up stops at twice the footer's height here, while the library's
                    // default footer limit is 2.5 times its height, as for the header.
                    moveSpinner(Math.min(0, Math.max(spinner, -2 * mFooterHeight)), true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == STATE_PULL_DOWN) {
                    if (mSpinner >= mHeaderHeight) {
                        startRefresh(true);
                    } else {
                        rebound(STATE_NONE);
                    }
                } else if (mState == STATE_PULL_UP) {
                    if (-mSpinner >= mFooterHeight) {
                        startLoadMore();
                    } else {
                        rebound(STATE_NONE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ----- spinner

    private void applySpinner() {
        View content = content();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mHeader != null) {
            int maxDrag = (int) (mHeaderHeight * HEADER_MAX_DRAG_RATE);
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            mHeader.onMoving(dragging, percent, spinner, mHeaderHeight, maxDrag);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, dragging, percent, spinner, mHeaderHeight, maxDrag);
            }
        }
    }

    private void animateSpinner(int to, int duration, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void rebound(final int endState) {
        animateSpinner(0, REBOUND_DURATION, new Runnable() {
            @Override
            public void run() {
                mState = endState;
            }
        });
    }

    private void startRefresh(boolean notify) {
        mState = STATE_REFRESHING;
        int maxDrag = (int) (mHeaderHeight * HEADER_MAX_DRAG_RATE);
        animateSpinner(mHeaderHeight, REBOUND_DURATION, null);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mHeaderHeight, maxDrag);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderStartAnimator(mHeader, mHeaderHeight, maxDrag);
            }
        }
        if (notify) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onRefresh(this);
            }
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        // No footer view is shown or told of the load here; only the content slides up, while the
        // library moves its footer and has it animate.
        animateSpinner(-mFooterHeight, REBOUND_DURATION, null);
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    // ----- RefreshLayout

    @Override
    public RefreshLayout finishRefresh() {
        // Finishes with no delay here, while the library's no-argument finishRefresh holds the end
        // back so that the refresh has been shown for a short minimum time.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    private RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_REFRESHING) {
                    return;
                }
                mState = STATE_FINISHING;
                int stay = 0;
                if (mHeader != null) {
                    stay = mHeader.onFinish(SmartRefreshLayout.this, success);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderFinish(mHeader, success);
                    }
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rebound(STATE_NONE);
                    }
                }, Math.max(stay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    mState = STATE_FINISHING;
                    rebound(STATE_NONE);
                }
            }
        }, Math.max(delayed, 0));
        return this;
    }

    /**
     * Opens the header as if pulled (to dragRate times its height, over duration ms, after delayed
     * ms) and refreshes; animationOnly shows the refresh without telling the listeners.
     */
    @Override
    public boolean autoRefresh(int delayed, final int duration, final float dragRate, final boolean animationOnly) {
        if (mState != STATE_NONE) {
            return false;
        }
        mState = STATE_PULL_DOWN;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner((int) (mHeaderHeight * dragRate), duration, new Runnable() {
                    @Override
                    public void run() {
                        if (mState == STATE_PULL_DOWN) {
                            startRefresh(!animationOnly);
                        }
                    }
                });
            }
        }, Math.max(delayed, 0));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mSpinner = 0;
        applySpinner();
        if (mState != STATE_REFRESHING && mState != STATE_LOADING) {
            mState = STATE_NONE;
        }
    }
}
