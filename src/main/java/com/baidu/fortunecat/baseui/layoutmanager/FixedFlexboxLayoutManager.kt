/*
 * Wraps the flexbox layout manager so that a RecyclerView's height can be capped to a number of
 * flex lines. onAttachedToWindow records the RecyclerView and its original layout height. After
 * each layout that has items, onLayoutChildren runs a one-shot callback set by initState and then
 * every registered listener. changeState either restores the recorded height or sets it to the
 * first child's decorated height times maxLines. It relies on flexLines and children from a
 * finished layout, which is why initState defers it to the next layout pass.
 */
package com.baidu.fortunecat.baseui.layoutmanager

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class FixedFlexboxLayoutManager: FlexboxLayoutManager {
    private val mOnLayoutChildrenListener = mutableListOf<()->Unit>()

    private var mRecyclerView: RecyclerView? = null

    private var mOriginHeight:Int? = 0

    /**
     * One-shot action set by initState; it clears itself after running, and a second initState
     * call before the next layout replaces the first.
     */
    private var mPendingInitListener:(()->Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, flexDirection: Int) : super(context, flexDirection)

    constructor(context: Context, flexDirection: Int, flexWrap: Int) : super(
        context,
        flexDirection,
        flexWrap
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onAttachedToWindow(recyclerView: RecyclerView?) {
        super.onAttachedToWindow(recyclerView)
        // Captured once per RecyclerView. Every reset in changeState restores this value, so it must be
        // read before any capping changes the height.
        if (mRecyclerView !== recyclerView) {
            mOriginHeight = recyclerView?.layoutParams?.height
        }
        mRecyclerView = recyclerView
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // An attached adapter with no items skips every callback, so the pending init waits for a
        // layout that has items; with no adapter at all, the callbacks still run.
        if(mRecyclerView?.adapter != null && mRecyclerView?.adapter?.itemCount == 0){
            return
        }
        // Runs before the listeners, so they already see the layout params set by initState.
        mPendingInitListener?.invoke()
        mOnLayoutChildrenListener.forEach {
            it.invoke()
        }
    }

    /**
     * @param maxLines [NO_SET] or [Int]
     */
    fun changeState(maxLines: Int) {
        //需要自适应
        if(maxLines == NO_SET){
            if(mRecyclerView?.layoutParams?.height != mOriginHeight){
                mRecyclerView?.layoutParams?.height = mOriginHeight!!
                mRecyclerView?.requestLayout()
            }
            return
        }

        //如果原来Item所占行数不多，直接更新为原来的高度即可
        if(flexLines.size <= maxLines){
            mRecyclerView?.layoutParams?.height = mOriginHeight!!
            mRecyclerView?.requestLayout()
            return
        }
        //原来Item所占行数比较多就给它进行高度设置
        val maybeChild = mRecyclerView?.getChildAt(0)
        if(maybeChild == null){
            mRecyclerView?.layoutParams?.height = mOriginHeight!!
            mRecyclerView?.requestLayout()
            return
        }
        //通过第一个Item来估算每一个Item占据的高度
        val decoration = Rect()
        calculateItemDecorationsForChild(maybeChild, decoration)
        // Every line is assumed to be as tall as the first child: a 40px child with 4px decoration
        // above and below gives 48px per line, so maxLines 2 sets 96px.
        val singleItemHeight = maybeChild.measuredHeight + decoration.top + decoration.bottom
        mRecyclerView?.layoutParams?.height = singleItemHeight * maxLines
        mRecyclerView?.requestLayout()
    }

    fun addOnLayoutChildrenListener(li:()->Unit) {
        mOnLayoutChildrenListener.add(li)
    }

    fun removeOnLayoutChildrenListener(li:()->Unit) {
        mOnLayoutChildrenListener.remove(li)
    }

    companion object{
        const val NO_SET: Int = -1
    }

    fun initState(maxLines: Int) {
        mPendingInitListener = {
            changeState(maxLines)
            mPendingInitListener = null
        }
    }
}
