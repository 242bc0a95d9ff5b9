/*
 * Lays out the live room's bottom bar by ranking the registered bars and deciding which appear
 * directly and which go into a "more" item. Bars are collected through registerBottomBar.
 * notifyBottomChanged then rebuilds the parent's children from scratch for a given LiveState. Each
 * call filters bars with needShow, orders them by priority in a queue and splits them into line,
 * surface and overflow lists. Those lists are kept as fields and are refilled on every call.
 */
package com.baidu.searchbox.live.show

import android.view.View
import android.view.ViewGroup

import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarMoreItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.IBottomPriorityBar

import java.util.PriorityQueue

/**
 * Owns every child of bottomParentView, because notifyBottomChanged removes all of them before
 * re-adding the chosen bars.
 */
class BottomBarManager(private val bottomParentView: ViewGroup) {
    /**
     * The single overflow item, kept apart from bottomBarList. A later registration replaces it.
     */
    private var showMoreItemView: BbarMoreItemView? = null
    private val lineList by lazy {
        mutableListOf<IBottomPriorityBar>()
    }
    private val surfaceList by lazy {
        mutableListOf<IBottomPriorityBar>()
    }
    private val mixList by lazy {
        mutableListOf<IBottomPriorityBar>()
    }
    /**
     * Every non-"more" bar ever registered, in registration order, with no duplicates.
     */
    private val bottomBarList by lazy {
        mutableListOf<IBottomPriorityBar>()
    }
    /**
     * Returns -1 when left's priority is at least right's, so poll() yields the highest priority
     * first.
     */
    private val showList by lazy {
        PriorityQueue<IBottomPriorityBar>(10, Comparator { left, right ->
            if (left != null && right != null && left.getPriority() >= right.getPriority()) {
                -1
            } else {
                1
            }
        })
    }

    /**
     * Ignores null. It detaches the view from any current parent first, because Android throws if
     * a view that already has a parent is added again.
     */
    fun addView(bar: View?) {
        if (bar != null) {
            if (bar.parent != null) {
                (bar.parent as ViewGroup).removeView(bar)
            }
            bottomParentView.addView(bar)
        }
    }

    /**
     * Called on every state change, it resets everything before placing bars. If no bar passes
     * needShow, the bar stays empty and the more item stays dismissed.
     */
    fun notifyBottomChanged(liveState: LiveState, maxComponentCount: Int = 5) {
        lineList.clear()
        surfaceList.clear()
        mixList.clear()
        bottomParentView.removeAllViews()
        showList.clear()
        showMoreItemView?.dismiss()
        showMoreItemView?.clear()
        val filterList = mutableListOf<IBottomPriorityBar>()
        bottomBarList.forEach {
            if (LiveSdkRuntime.isDebug) {
                "filterList: $it  ${it.getPriority()}  ${it.needShow(liveState)}"
            }
            if (it.needShow(liveState)) {
                filterList.add(it)
            }
        }
        if (filterList.isEmpty()) {
            return
        }

        if (LiveSdkRuntime.isDebug) {
            filterList.forEach {
                "priorityQueue: $it  ${it.getPriority()}"
            }
        }
        // Clears any overflow flag or link left over from the previous call before the bars are
        // queued again.
        filterList.forEach {
            it.setShowInMore(false)
            it.setMoreBarView(null)
            showList.offer(it)
        }
        // Overflow only happens in vertical full screen. In other screens every filtered bar is
        // placed, even beyond maxComponentCount.
        val hasMore =
            filterList.size > maxComponentCount
                    && (liveState.screen == Screen.VFull)
        // One slot is kept for the more item itself. For example, with 7 bars and max 5, the 4
        // highest go to the bar, the other 3 to mixList.
        val min = if (hasMore) maxComponentCount - 1 else showList.size
        for (i in 0 until min) {
            val baseBarItemView = showList.poll()
            if (baseBarItemView != null) {
                if (LiveSdkRuntime.isDebug) {
                    "baseBarItemView: showList ${baseBarItemView::class.java}  ${baseBarItemView.getPriority()}"
                }
                // A top-ranked bar whose type is neither LINE nor SURFACE is polled but placed in
                // no list.
                if (baseBarItemView.getType() == IBottomPriorityBar.BarType.LINE) {
                    lineList.add(baseBarItemView)
                } else if (baseBarItemView.getType() == IBottomPriorityBar.BarType.SURFACE) {
                    surfaceList.add(baseBarItemView)
                }
            }
        }
        // The range is fixed from the queue size at loop start, so this drains every remaining
        // entry into mixList in priority order.
        for (i in 0 until showList.size) {
            val baseBarItemView = showList.poll()
            if (baseBarItemView != null) {
                if (LiveSdkRuntime.isDebug) {
                    "baseBarItemView: mixList ${baseBarItemView::class.java}  ${baseBarItemView.getPriority()}"
                }
                mixList.add(baseBarItemView)
            }
        }
        var addMoreInList = true
        // The more item goes just before the first line bar whose priority is lower than its own,
        // so it sorts among the line bars by priority.
        lineList.forEach { barItemView ->
            val moreView = showMoreItemView
            if (moreView != null) {
                if (addMoreInList && hasMore && moreView.getPriority() > barItemView.getPriority()) {
                    addView(moreView)
                    addMoreInList = false
                }
            }
            addView(barItemView.getView())
        }
        // If no line bar ranked below it, the more item follows all line bars and comes before the
        // surface bars.
        if (addMoreInList && hasMore) {
            addView(showMoreItemView)
        }
        surfaceList.forEach { barItemView ->
            addView(barItemView.getView())
        }
        if (mixList.size > 1) {
            // Hands the overflow bars and the current state to the more item for its own list.
            showMoreItemView?.setMoreList(mixList, liveState)
        }

    }

    /**
     * A BbarMoreItemView is kept only as the overflow item and never joins the ranked list. Other
     * bars are skipped if an equal one is already registered.
     */
    fun registerBottomBar(bar: IBottomPriorityBar) {
        if (bar is BbarMoreItemView) {
            showMoreItemView = bar
        } else {
            if (!bottomBarList.contains(bar)) {
                bottomBarList.add(bar)
            }
        }
    }
}
