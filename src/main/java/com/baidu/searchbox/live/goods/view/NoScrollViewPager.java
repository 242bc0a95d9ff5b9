/*
 * Extends ViewPager with a switch for user swiping. When sliding is disabled, both touch handlers
 * return false without calling super, so drags are neither intercepted nor turn pages.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until setSlidingEnable(false) is
     * called.
     */
    private boolean isSlidingEnable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlidingEnable && super.onTouchEvent(ev);
    }

    public void setSlidingEnable(boolean slidingEnable) {
        isSlidingEnable = slidingEnable;
    }

}
