/*
 * Wraps a ViewPager so that touch paging is allowed in both directions, in one direction only, or
 * not at all. Both touch entry points first ask isSwipeAllowed, which keeps the down-event x
 * position as shared state for judging later move events. Blocked events return false before the
 * pager sees them.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {
    public enum SwipeDirection {
        ALL,
        LEFT,
        RIGHT,
        NONE,
    }

    /**
     * The default depends on the constructor: ALL when built in code, NONE when inflated with
     * attributes, until setAllowedSwipeDirection changes it.
     */
    private SwipeDirection mDirection;
    private float mInitX;

    private boolean isSwipeAllowed(MotionEvent motionEvent) {
        if (mDirection == SwipeDirection.ALL) {
            return true;
        }

        if (mDirection == SwipeDirection.NONE) {
            return false;
        }

        // Drag direction is measured from the last ACTION_DOWN. For example, down at x=100 then a
        // move to x=130 gives dx=30, which RIGHT blocks and LEFT allows. Up, cancel and all other
        // actions pass.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mInitX = motionEvent.getX();
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float dx = motionEvent.getX() - mInitX;
                if (dx > 0 && mDirection == SwipeDirection.RIGHT) {
                    return false;
                } else if (dx < 0 && mDirection == SwipeDirection.LEFT) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return true;
    }

    public TabViewPager(Context context) {
        super(context);
        this.mDirection = SwipeDirection.ALL;
    }

    public TabViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mDirection = SwipeDirection.NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            try {
                // Exceptions from the pager's own handling are logged and treated as not
                // intercepted.
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.mDirection = direction;
    }
}
