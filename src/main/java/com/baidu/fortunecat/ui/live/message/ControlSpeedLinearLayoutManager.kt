/*
 * Makes RecyclerView smooth scrolls take roughly a fixed total time rather than a fixed per-pixel
 * rate. smoothScrollToPosition estimates the pixel distance and stores it in distanceInPixels
 * before starting the inner scroller. The scroller's calculateSpeedPerPixel reads that field when
 * it computes its speed, so the field has to be written before startSmoothScroll. Targets snap to
 * the start edge.
 */
package com.baidu.fortunecat.ui.live.message

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.utils.extensions.getScreenDensity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private const val MILLISECONDS_PER_INCH = 0.08f
const val SCROLL_MILLISECONDS_ALL = 500.0f

class ControlSpeedLinearLayoutManager : LinearLayoutManager {

    /**
     * The last estimated scroll distance, written by smoothScrollToPosition and read by the inner
     * scroller; zero means there is no usable estimate.
     */
    private var distanceInPixels = 0

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout) {
        mContext = context
    }

    /**
     * The fallback rate in milliseconds per pixel, scaled by screen density so that denser screens
     * take more milliseconds per pixel.
     */
    private fun getMillisecondsPerInch(): Float {
        return MILLISECONDS_PER_INCH * getScreenDensity()
    }

    private lateinit var mContext: Context

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // An IndexOutOfBoundsException from the base layout is dropped without logging, and any
        // other exception is only printed; neither is rethrown.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {

        // 根据第一个可见项估算滚动距离，用于计算滚动速度
        val firstItemPosition = findFirstVisibleItemPosition() // 第一个可见view的位置
        val firstItemView = findViewByPosition(firstItemPosition)
        val firstItemHeight = firstItemView?.height
        val firstItemTop = firstItemView?.top
        // This assumes every row is as tall as the first visible one. For example, height 100,
        // first position 5, target 2 and top -30 give 300 + 30 = 330 px. With no visible view,
        // every term becomes 0.
        distanceInPixels = Math.abs((firstItemHeight ?: 0) * (firstItemPosition - position)) - (firstItemTop ?: 0)
        if (distanceInPixels == 0) {
            distanceInPixels = Math.abs(firstItemView?.y ?: 0f).toInt()
        }


        val linearSmoothScroller = ControlSpeedSmoothScroller(recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }


    inner class ControlSpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            var perSpeed = 0f
            val df = DecimalFormat("0.0000", DecimalFormatSymbols(Locale.ROOT))
            if (distanceInPixels != 0) {
                try {
                    // Locale.ROOT keeps the decimal separator a dot so that toFloat parses the
                    // result. For example, 330 px gives 1.5152 ms per pixel, about 500 ms in
                    // total.
                    perSpeed = df.format(SCROLL_MILLISECONDS_ALL / distanceInPixels).toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                // Rates at or below 1 ms per pixel, which means distances of about 500 px or more,
                // fall back to the density-based rate.
                return if (perSpeed <= 1) {
                    getMillisecondsPerInch()
                } else {
                    perSpeed
                }
            } else {
                return getMillisecondsPerInch()
            }
        }

        // 返回滚动方向
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return super.computeScrollVectorForPosition(targetPosition)

        }

        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }
}
