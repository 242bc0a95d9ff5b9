/*
 * A two-page horizontal pager that keeps one page laid out in view and attaches the other only
 * while it is dragged or animated. dispatchTouchEvent scrolls the group by the finger movement
 * and, on release, starts a Scroller animation that either snaps back or completes the swipe;
 * next() starts the same animation from code. onScrollChanged attaches the other page when the
 * scroll sign changes, and onLayout places it beside the current page. When an animation ends,
 * computeScroll swaps the pages and reports the new index. setChildView must be called before
 * layout does anything.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import kotlin.math.abs

class TwoPagePendantViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ViewGroup(context, attrs) {

    private val scroller: Scroller = Scroller(context)

    private var maxWidth: Int = 0

    private var maxHeight: Int = 0

    private lateinit var scrollView: View

    private lateinit var currentView: View

    /**
     * This is the side the scroll page sits on: 1 to the right when scrollX is above 0, -1 to the
     * left, and 0 when it is detached.
     */
    private var positive = 0

    private var startX: Float = 0.toFloat()

    private var preScrollX: Float = 0.toFloat()

    private var oldScrollX: Int = 0

    private var scrolling: Boolean = false

    private var inTouchEvent: Boolean = false

    /**
     * Set when an animation ends, so the next layout resets scrollX to 0 after the swap.
     */
    private var removeScrollView: Boolean = false

    private var selectListener: OnPageSelected? = null

    private var selectedIndex: Int = 0

    /**
     * Marks a swap requested by next(); it becomes needChange only when that animation finishes.
     */
    private var needChangeCustom: Boolean = false

    private var needChange:Boolean = false

    private fun addViewToCurrent(v: View?, index: Int) {
        if (v == null)
            return

        if (v.parent != null)
            (v.parent as ViewGroup).removeView(v)

        if (index >= 0)
            addView(v, index)
    }

    /**
     * During an animation each frame scrolls to the Scroller position. The first call after it
     * finishes swaps the pages if a change was requested, flips selectedIndex between 0 and 1, and
     * detaches the page now off screen before notifying the listener.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrolling = true
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        } else if (scrolling){
            if (needChangeCustom) {
                needChange = true
                needChangeCustom = false
            }
            if (needChange) {
                val temp = currentView
                currentView = scrollView
                scrollView = temp
                selectedIndex = if (selectedIndex == 0) 1 else 0
            }
            needChange = false
            scrolling = false
            positive = 0
            removeScrollView = true
            removeView(scrollView)
            selectListener?.pageSelect(selectedIndex)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (scrolling) {
            return false
        }

        if(ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
            scrollX = 0
            inTouchEvent = true
        }

        if (ev != null) {
            // Moves follow the finger by its change since the last event; dragging a 1080-wide
            // pager 200 px left gives distance -200 and scrollBy(200, 0).
            var distance = ev.x - preScrollX
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x
                    preScrollX = ev.x
                    oldScrollX = ev.x.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Once the finger has moved a full width from the press, the step is clamped
                    // to whatever brings scrollX to exactly one width in that direction.
                    if(ev.x - startX < 0 && startX - ev.x >= maxWidth) {
                        distance = abs(maxWidth - scrollX).toFloat() * -1
                    } else if (ev.x - startX > 0 && ev.x - startX >= maxWidth){
                        distance = (maxWidth + scrollX).toFloat()
                    }
                    scrollBy(-distance.toInt(), 0)
                    preScrollX = ev.x
                }
                MotionEvent.ACTION_UP -> {
                    inTouchEvent = false
                    var endX = -scrollX
                    // Past a third of the width the swipe completes, otherwise it snaps back. With
                    // width 1080 and scrollX 400, 400 > 360, so endX is 680 and the animation ends
                    // at scrollX 1080.
                    if (abs(scrollX) > maxWidth / 3) {
                        needChange = true
                        endX = if (scrollX < 0) -(maxWidth - abs(scrollX)) else maxWidth - abs(scrollX)
                    } else {
                        needChange = false
                    }
                    scroller.startScroll(scrollX, 0, endX, 0, 100)
                    scrolling = true
                    invalidate()
                }

                MotionEvent.ACTION_CANCEL -> {
                    inTouchEvent = false
                    needChange = false
                    if (scrollX != 0) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, 100)
                        scrolling = true
                        invalidate()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun next(){
        if (!inTouchEvent && !scrolling) {
            needChangeCustom = true
            scrolling = true
            // Animates a full width toward the page on the right over 600 ms; the swap itself
            // happens in computeScroll through needChangeCustom.
            scroller.startScroll(0, 0, maxWidth, 0, 600)
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * Only a move farther than the touch slop from the press position is taken from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            val distance = abs(ev.x - startX)
            val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            return distance > touchSlop
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!this::currentView.isInitialized || !this::scrollView.isInitialized) {
            return
        }
        if (removeScrollView) {
            scrollX = 0
            removeScrollView = false
        }
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView === currentView) {
                childView.layout(0, 0, maxWidth, maxHeight)
            } else if (childView == scrollView) {
                if (positive > 0) {
                    childView.layout(maxWidth, 0, maxWidth * 2, maxHeight)
                } else if (positive < 0) {
                    childView.layout(-maxWidth, 0, 0, maxHeight)
                } else if (positive == 0){
                    removeView(scrollView)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child is forced to exactly this group's size, so both pages share the one width
        // used for all scroll bounds.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            childView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
        }
        setMeasuredDimension(maxWidth, maxHeight)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // When scrollX takes a new sign, the scroll page is detached and reattached at index 0,
        // beneath the current page, so that layout puts it on that side.
        if (l > 0) {
            if (positive <= 0) {
                removeView(scrollView)
                positive = 1
                addViewToCurrent(scrollView, 0)
            }
        } else if (l < 0) {
            if (positive >= 0) {
                removeView(scrollView)
                positive = -1
                addViewToCurrent(scrollView, 0)
            }
        } else {
            positive = 0
            removeView(scrollView)
        }
    }

    fun setChildView(currentView: View, scrollView: View) {
        this.currentView = currentView
        this.scrollView = scrollView
        selectedIndex = 0
        // Only the current page is attached here; the scroll page is added by onScrollChanged once
        // dragging starts.
        removeAllViews()
        addViewToCurrent(currentView, 0)
    }

    fun setSelectListener(select: OnPageSelected) {
        selectListener = select
    }

    interface OnPageSelected {
        fun pageSelect(index: Int)
    }
}
