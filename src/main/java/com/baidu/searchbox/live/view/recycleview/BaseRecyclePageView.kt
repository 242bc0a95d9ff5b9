/*
 * A frame layout that hosts one RecyclerView driven by a shared LinearLayoutManager, for
 * horizontal or vertical paging lists. Subclasses supply the adapter through makeNewAdapter and
 * the layout through configRv, and both run from init. Scrolling against either end asks
 * mDataSourceLinkage to load more at the head or tail unless a load is in progress.
 * dataChangeListener turns data-source callbacks into adapter notifications. dispatchTouchEvent
 * settles each gesture's direction once and gives the parent the touch back when the list cannot
 * scroll further that way.
 */
package com.baidu.searchbox.live.view.recycleview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.view.recycleview.adapter.BaseRecyclerAdapter

open class BaseRecyclePageView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), NestedScrollingParent {

    /**
     * The ACTION_DOWN point, used as the origin when measuring how far and which way the finger
     * has moved.
     */
    private var downX = 0f;
    private var downY = 0f;
    /**
     * 0 means undecided, 1 means vertical and 2 means horizontal. It is reset on every
     * ACTION_DOWN.
     */
    private var direction = 0
    /**
     * While this is null, doLoadHead and doLoadTail do nothing and isLoading reports false.
     */
    private var mDataSourceLinkage: DataSourceLinkage? = null;
    open fun makeNewAdapter(): BaseRecyclerAdapter<T>? = null;

    private var position = 0

    val mRecyclerView = RecyclerView(context)
    private val mLinearLayoutManager = LinearLayoutManager(context)
    var mAdapter: BaseRecyclerAdapter<T>? = null;

    /**
     * configRv runs before the adapter is bound, so the subclass's layout manager, decorations and
     * scroll listeners are in place when the adapter is attached.
     */
    init {
        configRv();
        bindAdapter(makeNewAdapter())
    }

    private fun bindAdapter(tAdapter: BaseRecyclerAdapter<T>?) {
        this.mAdapter = tAdapter;
        mRecyclerView.adapter = tAdapter;
    }

    /**
     * TopSmoothScroller snaps the target item's start edge to the list's start edge, so the item
     * ends at the top, or at the left when the list is horizontal.
     */
    internal fun smoothScrollRecycleViewToPositionTop(position: Int) {
        val scroller: LinearSmoothScroller = TopSmoothScroller(context)
        scroller.targetPosition = position
        mLinearLayoutManager.startSmoothScroll(scroller)
    }


    open fun configRv() {

    }

    /**
     * This and defaultVerticalRvConfig each add mRecyclerView to this layout. Call at most one of
     * them, once, because adding a view that already has a parent throws.
     */
    fun defaultHorizontalRvConfig() {
        mRecyclerView.layoutManager = mLinearLayoutManager;

        mRecyclerView.isNestedScrollingEnabled = true;
        mRecyclerView.setItemViewCacheSize(25)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                parent.layoutManager?.run {
                    parent.adapter?.run {
                        val position = getPosition(view)
                        val maxPos = this.itemCount - 1
                        // The first item gets a 10dp left gap and every other item gets 5dp. Both
                        // branches for the right side give 0dp.
                        outRect.left = DeviceUtil.ScreenInfo.dp2px(this@BaseRecyclePageView.context, if (position == 0) 10f else 5f)
                        outRect.right = DeviceUtil.ScreenInfo.dp2px(this@BaseRecyclePageView.context, if (position == maxPos) 0f else 0f)
                    }
                }
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires repeatedly during a fling, so this early return prevents a
                // second load request while one is still running.
                if (isLoading()) return;
                // A negative dx with no room left toward the start means the head has been
                // reached. A positive dx with no room toward the end means the tail has been
                // reached.
                if (dx < 0 && !mRecyclerView.canScrollHorizontally(-1)) {
                    doLoadHead()
                } else if (dx > 0 && !mRecyclerView.canScrollHorizontally(1)) {
                    doLoadTail()
                }
            }
        })
        addView(mRecyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.BOTTOM
        })
    }

    fun defaultVerticalRvConfig() {
        mRecyclerView.layoutManager = mLinearLayoutManager;
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                parent.layoutManager?.run {
                    parent.adapter?.run {
                        val position = getPosition(view)
                        val maxPos = this.itemCount - 1
                        // With three items, the top offsets are 8, 0, 0 and the bottom offsets are
                        // 8, 8, 0, so every gap between items is 8dp and there is no trailing gap.
                        outRect.top = DeviceUtil.ScreenInfo.dp2px(this@BaseRecyclePageView.context, if (position == 0) 8f else 0f)
                        outRect.bottom = DeviceUtil.ScreenInfo.dp2px(this@BaseRecyclePageView.context, if (position == maxPos) 0f else 8f)
                    }
                }
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isLoading()) return;
                if (dy < 0 && !mRecyclerView.canScrollVertically(-1)) {
                    doLoadHead()
                } else if (dy > 0 && !mRecyclerView.canScrollVertically(1)) {
                    doLoadTail()
                }
            }
        })
        addView(mRecyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // The list sits 11dp below the frame's top, and the frame's right padding keeps it
            // 17dp from the right edge.
            topMargin = DeviceUtil.ScreenInfo.dp2px(context, 11f)
            gravity = Gravity.BOTTOM
        })
        this.setPadding(0,0, DeviceUtil.ScreenInfo.dp2px(context, 17f),0) // 默认 17dp

    }

    /**
     * Only the vertical axis is reported, and the empty nested callbacks below consume nothing.
     */
    override fun getNestedScrollAxes(): Int {
        return SCROLL_AXIS_VERTICAL;
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            direction = 0;
            // The view claims the gesture from its ancestors at the start. It hands the gesture
            // back only when the list is already at its limit in the drag direction.
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            if (direction == 0) {
                val x = ev.getX();
                val y = ev.getY();
                // While movement on both axes stays within touch slop, direction stays 0 and each
                // later move is checked again.
                if (Math.abs(x - downX) <= ViewConfiguration.get(context).scaledTouchSlop
                        && Math.abs(y - downY) <= ViewConfiguration.get(context).scaledTouchSlop) {
                    return super.dispatchTouchEvent(ev);
                }

                // A gesture counts as vertical only when the vertical distance is more than twice
                // the horizontal one. For example, dy 40 and dx 15 gives 20 > 15, which is
                // vertical, while dx 25 is horizontal. Diagonal drags therefore count as
                // horizontal.
                if (Math.abs(y - downY) * 0.5f > Math.abs(x - downX)) {
                    // V方向
                    direction = 1;
                    // If the finger drags down while the list is already at its top, the parent
                    // may intercept. The same applies to dragging up at the bottom.
                    if (y > downY) {
                        if (!mRecyclerView.canScrollVertically(-1)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (!mRecyclerView.canScrollVertically(1)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // H方向
                    direction = 2;
                    if (x > downX) {
                        if (!mRecyclerView.canScrollHorizontally(-1)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (!mRecyclerView.canScrollHorizontally(1)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // This single move event is not dispatched to children. Later moves reach
                    // super because direction is no longer 0.
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {

    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {

    }

    override fun onStopNestedScroll(target: View) {

    }

    /**
     * Head and tail changes are both reported to the adapter as insertions of the given range, and
     * a whole-set change is posted to the list's message queue.
     */
    val dataChangeListener: DataSourceLinkage.DataChangeListener = object : DataSourceLinkage.DataChangeListener {

        private fun notifyDataChange(positionStart: Int, itemCount: Int) {
            mAdapter?.let {
                it.notifyItemRangeInserted(positionStart, itemCount)
            }
        }

        override fun onHeadDataChanged(positionStart: Int, itemCount: Int) {
            notifyDataChange(positionStart, itemCount)
        }

        override fun onTailDataChanged(positionStart: Int, itemCount: Int) {
            notifyDataChange(positionStart, itemCount)
        }

        override fun onDataSetChange() {
            // The refresh is posted instead of run immediately, so it happens after the current
            // callback returns and not in the middle of a layout or scroll pass.
            mRecyclerView?.post {
                mAdapter?.notifyDataSetChanged()
            }
        }

        // Load errors produce no visible reaction here.
        override fun onDataLoadError(loadType: Int, ex: String) {

        }
    }

    fun doLoadHead() {
        mDataSourceLinkage?.loadHead()
    }

    fun doLoadTail() {
        mDataSourceLinkage?.loadTail()
    }

    fun isLoading(): Boolean {
        return mDataSourceLinkage?.isLoading() ?: false
    }

    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun onStop() {
            super.onStop()
        }

        /**
         * displayMetrics is ignored, so the speed does not depend on density. For example, 1000px
         * of travel takes about 200ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // 每像素移动耗时 0.2ms
            return 0.2f
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Both the full rebind and the scroll are posted, and the scroll is queued after the rebind so
     * it targets the refreshed items.
     */
    fun notifySelected(position: Int) {
        mAdapter?.run {
            mRecyclerView?.post {
                notifyDataSetChanged()
                smoothScrollRecycleViewToPositionTop(position);
            }
        }
    }

    /**
     * The list is passed to the adapter unchanged. With no adapter bound, the call does nothing.
     */
    fun setData(data: List<T>) {
        mAdapter?.setDataList(data)
    }
}
