/*
 * A horizontal row of tab views that draws a selection indicator under them, driven by ViewPager
 * scrolling. onViewPagerPageChanged stores the left page index and scroll fraction and redraws.
 * onDraw then draws either a bitmap from CustomIndicator or a colored bar. During a drag, the
 * indicator's edges move toward the next tab along power curves, and the bar's color blends
 * between the two tabs' skin colors. The indicator is drawn in onDraw, so the tab views paint on
 * top of it.
 */
package com.baidu.searchbox.feed.tab;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.tab.navigation.utils.MultiTabSkinHelper;

/**
 * TabBar自定义indicator的Strip
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * when dragging between pages, we mimic that the left and right side of an indicator
     * have separate interpolators.<br><br>
     * the bigger that value, the slower the left side will be compared to the right side.<br>
     * the slower the left side is, the longer the indicator will take to reach the
     * right side of a tab, and vice versa.<br><br>
     * range : [1.0f, infinity]<br>
     * recommendation : [1.0f, 5.0f]
     */
    private static final float DRAG_VISCOSITY_PARAM = 2.3f;
    /**
     * In dp; the constructor converts it to pixels, so density 3 gives 6 px.
     */
    private static final float SELECTED_INDICATOR_THICKNESS_DIPS = 2;

    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;
    /**
     * Pulls both ends of the bar inward from the tab or text edges.
     */
    private int mIndicatorPadding;

    /**
     * Left page from the ViewPager; it may be at or past the child count, so the draw methods
     * clamp it.
     */
    private int mSelectedPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next tab.
     */
    private float mSelectionOffset;
    private int mSelectedColor;
    private int mNextColor;
    /**
     * When a tab contains a separate view with this id, the bar spans that view instead of the
     * whole tab.
     */
    private int mTabViewTextViewId;

    private CustomIndicator mCustomIndicator;
    private FeedNavigationAdapter mAdapter;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless this flag is cleared, and the indicator is drawn there.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mIndicatorPadding = FeedConfig.Tab.get().getIndicatorMargin();
        mSelectedIndicatorPaint = new Paint();
    }

    private void drawCustomIndicator(Canvas canvas) {
        // Centers the bitmap on the tab and moves only its left edge, so the width stays fixed.
        // Example: tab at 0 width 100 and indicator width 40 give left 30. The next tab at 100
        // width 120 is 110 further on, and offset 0.5 gives 0.5^2.3 of about 0.203, so left is 30
        // + 22 = 52.
        final int tabCount = getChildCount();

        if (tabCount > 0) {
            // mSelectedPosition可能等于tabCount, 需要修正
            if (mSelectedPosition >= tabCount) {
                // The clamp is written back to the field, so later draws use it too.
                mSelectedPosition = tabCount - 1;
            }
            View currentTab = getChildAt(mSelectedPosition);
            int left = currentTab.getLeft() + (currentTab.getMeasuredWidth() - mCustomIndicator.width) / 2;
            if (mSelectionOffset > 0.0f && mSelectedPosition < getChildCount() - 1) {
                View nextTab = getChildAt(mSelectedPosition + 1);

                int marginLeftRight = (nextTab.getMeasuredWidth() - mCustomIndicator.width) / 2;
                int nextleft = nextTab.getLeft() + marginLeftRight - left;

                float offsetPow = (float) Math.pow(mSelectionOffset, DRAG_VISCOSITY_PARAM);
                left = left + (int) (offsetPow * nextleft);
            }

            Rect rect = mCustomIndicator.rect;
            rect.left = left;
            rect.top = mCustomIndicator.marginTop;
            rect.right = left + mCustomIndicator.width;
            rect.bottom = rect.top + mCustomIndicator.height;
            canvas.drawBitmap(mCustomIndicator.indicatorBitmap, null, rect, null);
        }
    }

    private void drawIndicator(Canvas canvas) {
        // Example with padding 10: a tab from 0 to 100 and a next tab from 100 to 220 give 10 to
        // 90 and 110 to 210. At offset 0.5 the left edge moves by 0.203 times 100, to 30, and the
        // right edge by 0.797 times 120, to 185. The bar stretches mid-drag and then shrinks back
        // onto the next tab.
        int height = getHeight();
        int tabCount = getChildCount();

        if (tabCount > 0) {
            // mSelectedPosition可能等于tabCount, 需要修正
            if (mSelectedPosition >= tabCount) {
                mSelectedPosition = tabCount - 1;
            }
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            if (selectedTitle.findViewById(mTabViewTextViewId) != null && selectedTitle.findViewById(mTabViewTextViewId) != selectedTitle) {   //自定义标签
                // The text view's bounds are relative to its parent, so they are added to the
                // tab's left edge.
                right = left + selectedTitle.findViewById(mTabViewTextViewId).getRight();
                left = left + selectedTitle.findViewById(mTabViewTextViewId).getLeft();
            }

            left = left + mIndicatorPadding;
            right = right - mIndicatorPadding;
            // Read from the skin helper on every draw, so a skin change shows on the next redraw.
            mSelectedColor = MultiTabSkinHelper.getInstance().getTabIndicatorColor(mAdapter, mSelectedPosition);

            boolean hasNextTab = mSelectionOffset > 0.0f && mSelectedPosition < getChildCount() - 1;

            if (hasNextTab) {
                View nextTitle = getChildAt(mSelectedPosition + 1);
                int nextLeft = nextTitle.getLeft();
                int nextRight = nextTitle.getRight();
                if (nextTitle.findViewById(mTabViewTextViewId) != null && nextTitle.findViewById(mTabViewTextViewId) != nextTitle) {
                    nextRight = nextLeft + nextTitle.findViewById(mTabViewTextViewId).getRight();
                    nextLeft = nextLeft + nextTitle.findViewById(mTabViewTextViewId).getLeft();
                }

                mNextColor = MultiTabSkinHelper.getInstance().getTabIndicatorColor(mAdapter, mSelectedPosition + 1);
                nextLeft = nextLeft + mIndicatorPadding;
                nextRight = nextRight - mIndicatorPadding;
                float offsetPow1 = (float) Math.pow(mSelectionOffset, DRAG_VISCOSITY_PARAM);
                float offsetPow2 = 1.0f - (float) Math.pow(1.f - mSelectionOffset, DRAG_VISCOSITY_PARAM);

                left = left + (int) (offsetPow1 * (nextLeft - left));
                right = right + (int) (offsetPow2 * (nextRight - right));
            }

            // At offset 0 the blend gives exactly the selected tab's color.
            mSelectedIndicatorPaint.setColor(getTabTextColorByRatio(mSelectionOffset));

            float bottomMargin = MultiTabSkinHelper.getInstance().getIndicatorBottomMargin();
            // The bar is mSelectedIndicatorThickness tall and sits bottomMargin above the view's
            // bottom.
            canvas.drawRect(left, height - mSelectedIndicatorThickness - bottomMargin, right, height - bottomMargin, mSelectedIndicatorPaint);
        }
    }

    private int getTabTextColorByRatio(float ratio) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        return (int) evaluator.evaluate(ratio, mSelectedColor, mNextColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mCustomIndicator != null) {
            drawCustomIndicator(canvas);
        } else {
            drawIndicator(canvas);
        }

        // Called after the indicator is drawn, so the layout's own background drawing does not
        // cover it.
        super.onDraw(canvas);
    }

    /**
     * 监听ViewPager滑动事件。
     *
     * @param position       头部Item位置
     * @param positionOffset 头部Item滑动偏移量
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    public void setAdapter(FeedNavigationAdapter adapter) {
        mAdapter = adapter;
    }

    public void setCustomIndicator(CustomIndicator customIndicator) {
        // Once set, it replaces the colored bar in onDraw.
        setWillNotDraw(false);
        mCustomIndicator = customIndicator;
    }

    public void setIndicatorMarginTop(int indicatorMarginTop) {
        if (mCustomIndicator != null) {
            mCustomIndicator.marginTop = indicatorMarginTop;
        }

        // Redraws even when no custom indicator is set.
        invalidate();
    }

    public void setTextViewId(int textViewId) {
        mTabViewTextViewId = textViewId;
    }

    /**
     * The bitmap is scaled into a width-by-height rect placed marginTop from the top. The rect is
     * reused on every draw instead of being allocated each time.
     */
    public static class CustomIndicator {
        public Bitmap indicatorBitmap;
        public int width;
        public int height;
        public int marginTop;

        public Rect rect; // for reusing;

        public CustomIndicator(Bitmap bitmap, int width, int height, int topMargin) {
            indicatorBitmap = bitmap;
            this.width = width;
            this.height = height;
            marginTop = topMargin;
            rect = new Rect();
        }
    }
}
