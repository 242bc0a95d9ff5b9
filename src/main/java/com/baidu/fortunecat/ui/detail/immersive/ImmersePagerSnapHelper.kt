/*
 * Picks the child a paged RecyclerView snaps to. With a LinearLayoutManager that cannot scroll
 * vertically, it snaps to the first visible item if that view implements ImmerseItemInterface.
 * Otherwise it defers to PagerSnapHelper only when both edge visible views implement it, and
 * returns null, meaning no snap, when either does not.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ImmersePagerSnapHelper : PagerSnapHelper() {

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }

        val firstPos = layoutManager.findFirstVisibleItemPosition()
        // 水平滚动不做特判
        // 上下滚动判断是否有item 在滚动中，若有则不捕捉
        if (!layoutManager.canScrollVertically()) {
            val firstItem = layoutManager.findViewByPosition(firstPos)
            if (firstItem is ImmerseItemInterface) {
                return firstItem
            }
        }

        // exposeFirstChild holds the view at the last visible position and exposeLastChild the one
        // at the first.
        val exposeFirstChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
        val exposeLastChild = layoutManager.findViewByPosition(firstPos)

        if (exposeFirstChild is ImmerseItemInterface && exposeLastChild is ImmerseItemInterface) {
            return super.findSnapView(layoutManager)
        }

        return null
    }
}
