/*
 * A horizontal strip of tabs that is slid sideways so the selected tab sits under the horizontal
 * center of this layout, where a bottom-centered indicator image stays fixed. Touches pass through
 * a GestureDetector: drags shift the strip, a tap on a tab selects it, and any other release snaps
 * the strip to the tab nearest the center, moved one step by a fast fling. Every selection goes
 * through setSelectedTabIndex, which positions the strip and notifies the listener. The tab width
 * must be set before tabs are added, and the initial index is applied on the first measure that
 * yields a width.
 */
package com.baidu.ugc.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CenterTabLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 150;
    private static final int VELOCITY_THRESHOLD = 1000;

    private LinearLayout mTabsItemLayout;
    private ImageView mIndicatorView;
    private int mItemWidth;
    private int mCurrentSelectedIndex = 0;
    private int mInitialSelectedIndex = 0;
    private boolean mHasInitSelected = false;
    private GestureDetector mGestureDetector;
    /**
     * Horizontal fling speed of the current gesture. It is cleared on each down and set only if
     * the gesture ends in a fling, so a slow release snaps with zero velocity.
     */
    private float mCurrentVelocityX = 0.0f;
    private OnTabItemSelectedListener mOnTabItemSelectedListener;

    public interface OnTabItemSelectedListener{

        void onTabItemSelected(int index);
    }

    public CenterTabLayout(Context context) {
        super(context);
        setupViews();
    }

    public CenterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true consumes the down event, so later move and up events keep reaching
            // this view.
            mCurrentVelocityX = 0.0f;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int mX = (int) e.getX();
            int mY = (int) e.getY();
            for(int index = 0; index < mTabsItemLayout.getChildCount(); index++){
                View itemView = mTabsItemLayout.getChildAt(index);
                if (isPointInTabItemView(itemView, mX, mY)) {
                    setSelectedTabIndex(index, true);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so subtracting it moves the strip
            // along with the finger.
            mTabsItemLayout.setTranslationX(mTabsItemLayout.getTranslationX() + (-distanceX));
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // onFling runs inside the detector's handling of ACTION_UP. Returning false lets the
            // touch listener then snap using this stored value.
            mCurrentVelocityX = velocityX;
            return false;
        }
    };

    /**
     * Picks the tab to snap to. It starts from the tab under the layout's horizontal center, moves
     * one tab back for a velocity above 1000 and one forward below -1000, and keeps the original
     * tab if that step leaves the range. With the center over tab 1 of 3, a velocity of 1500 gives
     * 0. Over tab 0, 1500 would give -1, so 0 is kept.
     */
    private int getNearestIndex(float currentVelocity) {
        int x = getWidth() / 2;
        int left = (int) mTabsItemLayout.getX();
        int childCount = mTabsItemLayout.getChildCount();
        int right = left + mTabsItemLayout.getWidth();

        // If the strip is dragged entirely right of center, snap to the first tab. The next check
        // snaps to the last tab when it is dragged entirely left.
        if (left > x)
            return 0;

        if (right < x)
            return childCount-1;

        for(int i = 0; i < childCount; i++){
            View itemView = mTabsItemLayout.getChildAt(i);
            int tempY = itemView.getHeight() / 2;
            if(isPointInTabItemView(itemView, x, tempY)) {
                int resultIndex = i;
                if (currentVelocity > VELOCITY_THRESHOLD) {
                    --resultIndex;
                } else if (currentVelocity < -VELOCITY_THRESHOLD) {
                    ++resultIndex;
                }
                if (resultIndex < 0 || resultIndex > childCount - 1) {
                    return i;
                } else {
                    return resultIndex;
                }
            }
        }

        // Reached when no child contains the center, for example when it lies exactly on the
        // boundary between two tabs, since the hit test excludes edges. The current selection is
        // kept.
        return mCurrentSelectedIndex;
    }

    private boolean isPointInTabItemView(View view, int x, int y) {
        // Child bounds are relative to the strip, so the strip's X is added to compare against
        // points in this layout's coordinates. Top and bottom are used without any shift.
        int left = (int) (view.getLeft() + mTabsItemLayout.getX());
        int right = (int) (view.getRight() + mTabsItemLayout.getX());
        int top = view.getTop();
        int bottom = view.getBottom();
        if (x < right && x > left
                && y > top && y < bottom) {
            return true;
        }
        return false;
    }

    private void setSelectedTabIndex(int index, boolean isShowAnimation) {
        // Out-of-range indices and an unmeasured layout are ignored silently, leaving the strip
        // position and the current index unchanged.
        if (index < 0 || index > mTabsItemLayout.getChildCount() - 1 ){
            return;
        }
        int measuredWidth = getMeasuredWidth();
        if(measuredWidth == 0){
            return;
        }
        int w = measuredWidth / 2;
        // Puts the selected tab's center on the layout's center, assuming every tab is mItemWidth
        // wide. For example, width 1080, item width 200 and index 2 give 540 - 500 = 40.
        int endX = w - (index * mItemWidth + mItemWidth / 2);
        if(isShowAnimation) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTabsItemLayout, X, endX);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }else{
            mTabsItemLayout.setX(endX);
        }
        // The index and the listener are updated at once, before any animation ends. The listener
        // fires even when the same tab is selected again.
        mCurrentSelectedIndex = index;
        if(mOnTabItemSelectedListener != null){
            mOnTabItemSelectedListener.onTabItemSelected(mCurrentSelectedIndex);
        }
    }

    private void setupViews() {
        mTabsItemLayout = new LinearLayout(getContext());
        mTabsItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabsItemLayout.setLayoutParams(params);
        addView(mTabsItemLayout);

        mIndicatorView = new ImageView(getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorView.setLayoutParams(params2);
        addView(mIndicatorView);

        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on a tab is consumed by onSingleTapUp. Any other release falls through to
                // the snap below.
                if (mGestureDetector.onTouchEvent(event))
                    return true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setSelectedTabIndex(getNearestIndex(mCurrentVelocityX), true);
                }
                return false;
            }
        });
    }

    /**
     * Each tab gets the width last passed to setTabItemWidth, so that call must come first. The
     * offsets in setSelectedTabIndex rely on these equal widths.
     */
    public void addTabItemView(View itemView) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(mItemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTabsItemLayout.addView(itemView, linearLayoutParams);
    }

    public int getCurrentSelectedIndex() {
        return mCurrentSelectedIndex;
    }

    public void setIndicatorImageResource(int resourceId) {
        mIndicatorView.setImageResource(resourceId);
    }

    public void setTabItemWidth(int width) {
        mItemWidth = width;
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener onTabItemSelectedListener) {
        mOnTabItemSelectedListener = onTabItemSelectedListener;
    }

    public void setInitialSelectedIndex(int initialSelectedIndex) {
        mInitialSelectedIndex = initialSelectedIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if(width > 0){
            // The first nonzero measured width triggers the initial selection without animation.
            // The flag is set even if the index was out of range, so the selection is attempted
            // only once, and later setInitialSelectedIndex calls have no effect.
            if (!mHasInitSelected) {
                setSelectedTabIndex(mInitialSelectedIndex, false);
                mHasInitSelected = true;
            }
        }
    }
}
