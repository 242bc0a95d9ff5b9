/*
 * A live-tab feed list page that fades its toolbar in as the app bar collapses. It posts a
 * LivePageRefreshEvent on pull-to-refresh and snaps the app bar back open when the home refresh is
 * clicked. doViewInit first runs the base initialisation, which creates listController and
 * rootView, then hooks the refresh callback and installs the offset listener. The listener is
 * added inside a post call, so the first offset it handles comes after layout, when the list
 * container's top position is real.
 */
package com.baidu.fortunecat.ui.feed

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.baidu.fortunecat.R
import com.baidu.searchbox.util.getTopBarHeight
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus

class LiveMasterFeedPageView : FCFeedListPageView() {
    private var appBar: AppBarLayout? = null

    /**
     * Scroll distance over which the toolbar goes from transparent to opaque; 0 means not yet
     * measured, and it is measured lazily on the first offset change.
     */
    private var totalScrollOffset = 0f

    private fun setAppBarScrollListener() {
        appBar = rootView?.findViewById(com.baidu.fortunecat.feed.R.id.authenticate_app_bar)
        val toolBar = rootView?.findViewById<Toolbar>(com.baidu.fortunecat.feed.R.id.tool_bar)
        toolBar?.minimumHeight = getTopBarHeight()
        appBar?.post {
            val listener = object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // 用列表容器的顶部减去顶栏高度来计算可滚动距离
                    if (totalScrollOffset == 0f) {
                        totalScrollOffset = ((rootView?.findViewById<View>(R.id.feed_rv_container)?.top
                                ?: 0).toFloat()
                                - getTopBarHeight())
                    }

                    val tYOffset = Math.abs(verticalOffset).toFloat()
                    if (tYOffset >= totalScrollOffset) {
                        toolBar?.alpha = 1F
                        toolBar?.visibility = View.VISIBLE
                    } else {
                        // Example: a container top of 400 and a top bar height of 100 give a
                        // distance of 300, so a vertical offset of -150 yields alpha 0.5, and any
                        // offset of 300 or more yields 1.
                        val alpha = tYOffset / totalScrollOffset
                        toolBar?.alpha = alpha
                        toolBar?.visibility = View.VISIBLE
                    }
                }
            }

            appBar?.addOnOffsetChangedListener(listener)
        }
    }

    override fun getPageLayoutId(): Int {
        return R.layout.feed_page_live_master
    }

    override fun doViewInit() {
        super.doViewInit()
        listController?.onRefreshCallback = {
            //下拉刷新时发送直播页刷新事件
            EventBus.getDefault().post(LivePageRefreshEvent())
        }
        setAppBarScrollListener()
    }

    override fun onClickHomeRefresh() {
        super.onClickHomeRefresh()
        val params = appBar?.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        if (behavior is AppBarLayout.Behavior) {
            val headBehavior = behavior
            val topAndBottomOffset = headBehavior.topAndBottomOffset
            //刷新时将AppBar恢复到展开位置
            if (topAndBottomOffset != 0) {
                headBehavior.topAndBottomOffset = 0
            }
        }
    }
}
