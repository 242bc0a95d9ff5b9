/*
 * A panel that moves by changing its own vertical scroll offset between three resting positions: 0
 * shows it fully, partDisplayHeight minus height leaves partDisplayHeight exposed, and minus
 * height hides it. As the nested-scroll parent, it takes the child's drags and flings until it is
 * fully shown. After that the child scrolls, and the panel moves only by the child's leftover
 * distance. When the gesture ends, the fling direction and current offset pick a type, which
 * setDisplayType applies at once or animates through the Scroller that computeScroll advances.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingParent
import kotlin.math.max
import kotlin.math.min

/**
 * 二拉控件
 */
class SecondPullUpLayout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), NestedScrollingParent {

    // 滑块类型
    enum class DisplayType {
        FULL,  // 完全显示
        PART,  // 部分显示
        NONE   // 不显示
    }

    /**
     * Fling direction codes are written in onNestedPreFling and read in onStopNestedScroll; the
     * duration is the millisecond length passed to Scroller.startScroll.
     */
    companion object {
        private const val FLING_DIRECTION_NONE = 0
        private const val FLING_DIRECTION_UP = 1
        private const val FLING_DIRECTION_DOWN = 2
        private const val AUTO_SCROLL_ANIMATE_DURATION = 360
    }

    interface OnDisplayTypeSetListener {
        fun onDisplayTypeSet(type: DisplayType, change: Boolean)
    }

    private val scroller: Scroller
    private var partDisplayHeight = 0 // 部分显示时露出的高度

    private var displayType: DisplayType // 滑块应该完全显示，显示一部分，还是完全不显示
    private var flingDirection = 0
    var onDisplayTypeSetListener: OnDisplayTypeSetListener? = null

    init {
        scroller = Scroller(context)
        displayType = DisplayType.PART
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Swallows the fling whenever the panel is not fully shown, so the child does not fling;
     * positive velocityY is an upward swipe, and zero keeps the NONE direction set in
     * onStartNestedScroll.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (!isFullDisplay) {
            if (velocityY > 0) {
                this.flingDirection = FLING_DIRECTION_UP
            } else if (velocityY < 0) {
                this.flingDirection = FLING_DIRECTION_DOWN
            }
            return true
        } else {
            return false
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // dY 滑动的偏移值，往上滑dy为正，往下滑dy为负
        if (!isFullDisplay) {
            // Until full display the whole vertical delta is reported as consumed, so the child
            // stays still, even when the clamp in scrollTo moves the panel less than dy.
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int
    ) {
        // Distance the child could not use, such as a downward drag once the child is at its top,
        // moves the panel back toward hidden.
        scrollBy(0, dyUnconsumed)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setDisplayType(displayType)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        flingDirection = FLING_DIRECTION_NONE
        scroller.abortAnimation()
        return true
    }

    /**
     * With height 1000 and partDisplayHeight 300, the part position is -700. An upward fling at
     * -500 goes FULL, and at -750 it goes PART. A downward fling at -500 goes PART, and at -750 it
     * goes NONE. With no fling, -300 is above -350 and goes FULL, -800 is above -850 and goes
     * PART, and -900 goes NONE.
     */
    override fun onStopNestedScroll(child: View) {
        when (flingDirection) {
            FLING_DIRECTION_UP -> if (scrollY > partDisplayHeight - height) {
                setDisplayType(DisplayType.FULL, true)
            } else {
                setDisplayType(DisplayType.PART, true)
            }

            FLING_DIRECTION_DOWN -> if (scrollY > partDisplayHeight - height) {
                setDisplayType(DisplayType.PART, true)
            } else {
                setDisplayType(DisplayType.NONE, true)
            }

            FLING_DIRECTION_NONE -> if (scrollY > (partDisplayHeight - height) / 2) {
                setDisplayType(DisplayType.FULL, true)
            } else if (scrollY > partDisplayHeight - height - partDisplayHeight / 2) {
                setDisplayType(DisplayType.PART, true)
            } else {
                setDisplayType(DisplayType.NONE, true)
            }
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // Keeps the offset between -height (hidden) and 0 (full) for both gestures and Scroller
        // frames.
        val newY = max(minScrollToY.toDouble(), y.toDouble()).toInt()
        super.scrollTo(x, min(maxScrollToY.toDouble(), newY.toDouble()).toInt())
    }

    fun setDisplayType(type: DisplayType, animate: Boolean = false) {
        scroller.abortAnimation()

        if (onDisplayTypeSetListener != null) {
            onDisplayTypeSetListener!!.onDisplayTypeSet(type, type != displayType)
        }

        displayType = type
        // While a layout is pending outside a layout pass, height may not be final, so only the
        // type is stored and no scroll happens.
        if (isLayoutRequested && !isInLayout) {
            displayType = type
            return
        }

        val y = when (type) {
            DisplayType.FULL -> 0
            DisplayType.PART -> partDisplayHeight - height
            else -> -height
        }

        if (!animate) {
            scrollTo(0, y)
        } else {
            scroller.startScroll(
                0, scrollY, 0, y - scrollY,
                AUTO_SCROLL_ANIMATE_DURATION
            )
            invalidate()
        }
    }

    fun setPartDisplayHeight(height: Int) {
        partDisplayHeight = height
        setDisplayType(displayType)
    }

    private val minScrollToY: Int
        get() = this.noneDisplayScrollY

    private val noneDisplayScrollY: Int
        get() {
            return -height
        }

    private val partDisplayScrollY: Int
        get() {
            return partDisplayHeight - height
        }

    private val maxScrollToY: Int
        get() = this.fullDisplayScrollY

    private val fullDisplayScrollY: Int
        get() {
            return 0
        }

    private val isFullDisplay: Boolean
        get() = scrollY == fullDisplayScrollY
}
