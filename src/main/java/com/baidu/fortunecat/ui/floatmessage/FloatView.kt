/*
 * Lets the first child of this card be dragged only vertically, at its laid-out x and never below
 * its top margin. onLayout records the child's rest position, height and margin, and the
 * ViewDragHelper callback reads these to clamp and settle each drag. computeScroll runs the settle
 * animation and, once a dragged child comes to rest away from its start, hands over to
 * FloatViewController.
 */
package com.baidu.fortunecat.ui.floatmessage

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.customview.widget.ViewDragHelper
import kotlin.math.min

open class FloatView : CardView {

    /**
     * Set by any drag movement and cleared once settling ends, so the controller is called at most
     * once per gesture.
     */
    private var manualMoved = false
    private var viewDragHelper: ViewDragHelper? = null
    private var draggedView: View? = null
    private var draggedViewHeight: Int = 0
    private var draggedViewMarginTop: Int = 0
    private var draggedViewPosition: Point? = null
    private var floatViewHeight = 0

    constructor(context: Context) : super(context) {
        initial()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initial()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initial()
    }

    private fun initial() {
        manualMoved = false
        draggedViewHeight = 0
        draggedViewMarginTop = 0
        draggedViewPosition = Point()
        floatViewHeight = 0
        // Sensitivity 1.0 keeps ViewDragHelper's default touch slop.
        viewDragHelper = ViewDragHelper.create(this, 1.0f, ViewDragHelperCallback())
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling returns true while a settle is still running, so each frame must
        // invalidate to request the next computeScroll.
        if (viewDragHelper?.continueSettling(true) == true) {
            invalidate()
        } else if (viewDragHelper?.viewDragState != ViewDragHelper.STATE_DRAGGING) {
            // Compares the child's current y with the rest top recorded in onLayout; a child that
            // sprang back to rest does not trigger the controller.
            if (manualMoved && draggedView?.y != draggedViewPosition?.y?.toFloat()) {
                FloatViewController.moveOrClickFloatView()
            }
            manualMoved = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child is dragged, and it exists only after inflation, so
        // setDraggedViewClickListener does nothing if called earlier.
        draggedView = getChildAt(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return viewDragHelper?.shouldInterceptTouchEvent(ev) ?: false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        draggedViewPosition?.x = draggedView?.left ?: 0
        draggedViewPosition?.y = draggedView?.top ?: 0
        draggedViewHeight = draggedView?.measuredHeight ?: 0
        floatViewHeight = measuredHeight
        draggedViewMarginTop = (draggedView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewDragHelper?.processTouchEvent(event)
        // Returning true consumes the whole gesture, so the helper keeps getting move and up
        // events after the down.
        return true
    }

    fun setDraggedViewClickListener(onClickListener: View.OnClickListener){
        draggedView?.setOnClickListener(onClickListener)
    }

    inner class ViewDragHelperCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Returns the rest x whatever the finger does, so horizontal motion never shifts the
            // child.
            return draggedViewPosition?.x ?: 0
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // The child can move up freely but never lower than its top margin; with margin 20, a
            // requested top of 45 becomes 20.
            return min(top, draggedViewMarginTop)
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return draggedViewPosition?.x ?: 0
        }

        override fun getViewVerticalDragRange(child: View): Int {
            // For example, a 300 px card with a 20 px margin gives a vertical range of 280.
            return floatViewHeight - draggedViewMarginTop
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            // Also fires during settleCapturedViewAt, not only while the finger moves.
            manualMoved = true
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            val left = draggedViewPosition?.x ?: 0
            var top = draggedViewPosition?.y ?: 0
            val y = releasedChild.y
            if (releasedChild == draggedView) {
                // Flung upwards or left away from its rest position: settle it fully above the top edge
                if(yvel < 0.0f || (yvel == 0.0f && y != top.toFloat())){
                    // Puts the child's bottom edge at the card's top; for a 100 px child the
                    // target top is -100. Otherwise it settles back to the recorded rest position.
                    top = -draggedViewHeight
                }
                viewDragHelper?.settleCapturedViewAt(left, top)
                invalidate()
            }
        }
    }
}
