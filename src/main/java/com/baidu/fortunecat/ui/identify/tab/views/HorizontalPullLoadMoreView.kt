/*
 * Wraps one RecyclerView so that, once its last item is fully shown, a leftward drag slides the
 * list, and every view given to setMoveViews, left by 0.6 of the finger travel. Releasing after
 * more than dip2px(60f) of travel calls onPullCallback. dispatchTouchEvent decides on each event
 * whether to shift the views itself or hand the event to the list, and isRecyclerResult carries
 * that choice to the release. onLayout records resting bounds and recoverLayout animates back to
 * them. After a pull the views stay shifted until completePull runs recoverLayout 300 ms later.
 */
package com.baidu.fortunecat.ui.identify.tab.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.utils.extensions.dip2px
import kotlin.math.max

class HorizontalPullLoadMoreView : LinearLayout, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * When false, every touch goes straight to the normal dispatch and no shifting happens.
     */
    var canLoadMore = true

    /**
     * 正在执行动画的时间
     */
    private val ANIM_TIME: Long = 200

    /**
     * 移动的偏移量 值越大偏移量越大
     */
    private val OFFSET_RADIO = 0.6f

    private var childView: View? = null
    private var startX: Float = 0.toFloat()
    private val originalRect = Rect()
    private val mMoveViews = ArrayList<View>()
    private val mMoveRects = ArrayList<Rect>()


    private var isMoved: Boolean = false
    /**
     * Raw finger travel from startX, before the 0.6 factor. Only negative values pull.
     */
    private var movedDistanceX: Float = 0.toFloat()
    var onPullCallback: (() -> Unit)? = null
    /**
     * True when the last down or move was passed to the list, so the release is passed to it too.
     */
    private var isRecyclerResult: Boolean = false

    /**
     * Needs a LinearLayoutManager. Example: first visible 6, last visible 9 of 10 items gives
     * child index 3 (or childCount - 1 if larger), and pulling is allowed only if that child's
     * right edge is within the list's width. No adapter counts as pullable.
     */
    private fun isCanPull(): Boolean {
        val adapter = (childView as RecyclerView).adapter ?: return true
        val itemCount = adapter.itemCount - 1
        var lastItem =
            ((childView as RecyclerView).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (lastItem >= itemCount) {
            lastItem -= ((childView as RecyclerView).layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()
            lastItem = max(lastItem, (childView as RecyclerView).childCount - 1)

            val child = (childView as RecyclerView).getChildAt(lastItem)
            return child != null && child.right <= childView?.right!! - childView?.left!!
        }
        return false
    }

    /**
     * Each view is put back at its resting bounds at once, and the animation starts at its current
     * offset, so it appears to slide back over 200 ms. Example: a list shifted by -60 px animates
     * from -60 to 0.
     */
    private fun recoverLayout() {
        if (!isMoved) return

        val child = childView ?: return

        // A view with no recorded rect yet is skipped.
        for (pos in 0..mMoveViews.size - 1) {
            if (pos < mMoveRects.size) {
                val outAnim = TranslateAnimation(
                    (mMoveViews[pos].right - mMoveRects[pos].right).toFloat(), 0f,
                    0f, 0f
                )// 位移动画
                outAnim.duration = ANIM_TIME
                mMoveViews[pos].startAnimation(outAnim)
                mMoveViews[pos].layout(
                    mMoveRects[pos].left,
                    mMoveRects[pos].top,
                    mMoveRects[pos].right,
                    mMoveRects[pos].bottom
                )
            }
        }

        val outAnim = TranslateAnimation(
            (child.right - this.originalRect.right).toFloat(), 0f,
            0f, 0f
        )// 位移动画
        outAnim.duration = ANIM_TIME
        child.startAnimation(outAnim)
        child.layout(
            this.originalRect.left,
            this.originalRect.top,
            this.originalRect.right,
            this.originalRect.bottom
        )
        isMoved = false
    }

    /**
     * Lets the owner finish handling a pull before the views slide back.
     */
    fun completePull() {
        postDelayed({ recoverLayout() }, 300)
    }

    @JvmOverloads
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (childView == null || !canLoadMore) return super.dispatchTouchEvent(ev)
        // A touch at or past either edge of the list's resting bounds is consumed, and it snaps
        // the views back if they are shifted.
        if (ev.x >= originalRect.right || ev.x <= originalRect.left) {
            if (isMoved) {
                recoverLayout()
            }
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Later moves measure their offset from this point.
                startX = ev.x
                val dx = (ev.x - startX).toInt()// 手指向左边移动是负数,向右边移动是正数
                movedDistanceX = dx.toFloat()
                val moveRadio = movedDistanceX

                // 可以移动
                if (isCanPull() && dx < 0) {
                    val offset = (moveRadio * OFFSET_RADIO).toInt()
                    if (childView != null) {
                        childView?.layout(
                            this.originalRect.left + offset, this.originalRect.top,
                            this.originalRect.right + offset, this.originalRect.bottom
                        )
                    }
                    // Stops ancestor views from intercepting the drag while the views are shifted.
                    parent.requestDisallowInterceptTouchEvent(true)
                    for (pos in 0..mMoveViews.size - 1) {
                        if (pos < mMoveRects.size) {
                            mMoveViews[pos].layout(
                                mMoveRects[pos].left + offset,
                                mMoveRects[pos].top,
                                mMoveRects[pos].right + offset,
                                mMoveRects[pos].bottom
                            )
                        }
                    }
                    isMoved = true
                    isRecyclerResult = false
                    return true
                } else {
                    startX = ev.x
                    recoverLayout()
                    isMoved = false
                    isRecyclerResult = true
                    parent.requestDisallowInterceptTouchEvent(false)
                    return super.dispatchTouchEvent(ev)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: startX 400 and finger at 300 give dx -100 and offset -60, so the list
                // is drawn 60 px left of its resting place.
                val dx = (ev.x - startX).toInt()// 手指向左边移动是负数,向右边移动是正数
                movedDistanceX = dx.toFloat()
                val moveRadio = movedDistanceX

                // 可以移动
                if (isCanPull() && dx < 0) {
                    val offset = (moveRadio * OFFSET_RADIO).toInt()
                    if (childView != null) {
                        childView?.layout(
                            this.originalRect.left + offset, this.originalRect.top,
                            this.originalRect.right + offset, this.originalRect.bottom
                        )
                    }
                    parent.requestDisallowInterceptTouchEvent(true)
                    for (pos in 0..mMoveViews.size - 1) {
                        if (pos < mMoveRects.size) {
                            mMoveViews[pos].layout(
                                mMoveRects[pos].left + offset,
                                mMoveRects[pos].top,
                                mMoveRects[pos].right + offset,
                                mMoveRects[pos].bottom
                            )
                        }
                    }
                    isMoved = true
                    isRecyclerResult = false
                    return true
                } else {
                    // Resetting startX makes a later pull count only from the point where pulling
                    // became possible.
                    startX = ev.x
                    recoverLayout()
                    isMoved = false
                    isRecyclerResult = true
                    parent.requestDisallowInterceptTouchEvent(false)
                    return super.dispatchTouchEvent(ev)
                }
            }
            MotionEvent.ACTION_UP -> {
                // Views stay shifted after the callback. They return only through completePull or
                // a later touch.
                if (isMoved && movedDistanceX < -(dip2px(60f))) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    onPullCallback?.invoke()
                } else {
                    // 还原动画
                    recoverLayout()
                }
                // Returning true on a pulled release keeps the list from seeing the up event.
                return if (isRecyclerResult) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    super.dispatchTouchEvent(ev)
                } else {
                    true
                }
            }
        }
        // Other actions, cancel included, are consumed here and never reach the list.
        return true
    }

    override fun onFinishInflate() {
        // 检查子View的个数和类型
        if (childCount > 0) {
            // Exactly one RecyclerView child is required. A second one, or none, throws.
            for (i in 0 until childCount) {
                if (getChildAt(i) is RecyclerView) {
                    if (childView != null) {
                        throw RuntimeException("只能存在一个RecyclerView")
                    }
                    childView = getChildAt(i)
                }
            }
        }

        if (childView == null) {
            throw RuntimeException("子容器中必须有一个RecyclerView")
        }

        // One extra layout after the first pass ensures onLayout records bounds once every child
        // is placed.
        viewTreeObserver.addOnGlobalLayoutListener(this)
        super.onFinishInflate()
    }

    // 初始化 把childView放回原处
    override fun onGlobalLayout() {
        requestLayout()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Resting bounds are taken here, so the shift offsets always apply to the last laid-out
        // positions.
        childView?.also {
            originalRect.set(
                it.left,
                it.top,
                it.right,
                it.bottom
            )
            mMoveRects.clear()
            for (pos in 0..mMoveViews.size - 1) {
                val rect = Rect()
                val child = mMoveViews[pos]
                rect.set(child.left, child.top, child.right, child.bottom)
                mMoveRects.add(rect)
            }
        }
    }

    /**
     * The given size becomes LinearLayout params, and requestLayout lets onLayout record the
     * view's resting rect.
     */
    fun setMoveViews(child: View, width: Int, height: Int) {
        child.layoutParams = LayoutParams(width, height)
        mMoveViews.add(child)
        requestLayout()
    }
}
