package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Swipe-back container of FCActivity: its last child (the page) can be dragged right from the left
 * edge. Released beyond [setOffset] of the width (or flung right) it slides out and the listener
 * hears onPanelOpened (the activity then finishes); otherwise it slides back (onPanelClosed).
 * The slide offset runs from 0 (page in place) to 1 (page gone).
 */
class SlidingBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface PanelSlideListener {
        fun onPanelSlide(panel: View, slideOffset: Float)
        fun onPanelOpened(panel: View)
        fun onPanelClosed(panel: View)
    }

    /** The colour drawn over the page below while sliding. */
    var sliderFadeColor: Int = Color.TRANSPARENT

    var isSlideable = true

    private var releaseOffset = 0.26f
    private var panelSlideListener: PanelSlideListener? = null
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DragCallback())

    init {
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    /** The fraction of the width beyond which a released page slides out. */
    fun setOffset(offset: Float) {
        releaseOffset = offset
    }

    fun setPanelSlideListener(listener: PanelSlideListener?) {
        panelSlideListener = listener
    }

    /** Slides the page out to the right, as a finished swipe does. */
    fun autoSlideBack() {
        val panel = panel() ?: return
        if (dragHelper.smoothSlideViewTo(panel, width, 0)) {
            postInvalidateOnAnimation()
        } else {
            panelSlideListener?.onPanelOpened(panel)
        }
    }

    private fun panel(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isSlideable) {
            return super.onInterceptTouchEvent(ev)
        }
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSlideable) {
            return super.onTouchEvent(event)
        }
        return try {
            dragHelper.processTouchEvent(event)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            isSlideable && child == panel() && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            panel()?.let { if (isSlideable) dragHelper.captureChildView(it, pointerId) }
        }

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (width > 0) {
                panelSlideListener?.onPanelSlide(changedView, left.toFloat() / width)
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val slideOut = xvel > 0 || releasedChild.left > width * releaseOffset
            dragHelper.settleCapturedViewAt(if (slideOut) width else 0, 0)
            postInvalidateOnAnimation()
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return
            }
            val panel = panel() ?: return
            if (panel.left >= width && width > 0) {
                panelSlideListener?.onPanelOpened(panel)
            } else if (panel.left == 0) {
                panelSlideListener?.onPanelClosed(panel)
            }
        }
    }
}
