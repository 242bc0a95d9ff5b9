/*
 * Customises the feed's pull-to-refresh header around one loading view: configRefreshView creates
 * it hidden, onOffset fades and positions it as the user pulls, onRefreshing starts its animation,
 * and onResultShowing passes it the result count. The isDoingRefreshing flag links onRefreshing to
 * the next onInit, which stops the animation and posts one RefreshCompletedEvent for that refresh.
 */
package com.baidu.searchbox

import android.content.Context
import android.view.View
import com.baidu.android.app.event.EventBusWrapper
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.feed.event.RefreshCompletedEvent
import com.baidu.searchbox.feed.widget.feedflow.SimpleRefreshHeader

class FortuneCatRefreshHeader(context: Context?) : SimpleRefreshHeader(context) {

    /**
     * 刷新view，是否在刷新中。
     */
    private var isDoingRefreshing = false

    private var refreshView: FeedRefreshLoadingView? = null

    override fun configRefreshView(): View {
        val view = FeedRefreshLoadingView(mContext)
        refreshView = view
        // Starts fully transparent, so nothing shows until the pull passes half the trigger
        // length.
        refreshView?.alpha = 0f
        configViewHeight(50, 50, 50)
        return view
    }

    override fun onInit() {
        super.onInit()
        refreshView?.setPlay(false)
        // Fires only after onRefreshing has set the flag, and clearing the flag stops later onInit
        // calls from posting again.
        if (isDoingRefreshing) {
            dispatchMainLoopWork({
                EventBusWrapper.post(RefreshCompletedEvent(1))
            }, 200)
            isDoingRefreshing = false
        }
    }


    override fun onOffset(offset: Int, isAuto: Boolean, state: Int) {
        scaleRefreshView()
        super.onOffset(offset, isAuto, state)
    }

    override fun onRefreshing() {
        super.onRefreshing()
        isDoingRefreshing = true
        refreshView?.setPlay(true)
    }

    override fun onToShowResult() {
        super.onToShowResult()
    }

    override fun onResultShowing() {
        super.onResultShowing()
        refreshView?.showResultView(mResultCount)
        changeState(0)
    }

    private fun scaleRefreshView() {
        // Pull progress relative to the trigger distance. For example, 0.75 gives alpha
        // (0.75-0.5)/0.5 = 0.5, while any value under 0.5 stays transparent.
        var scale = mActualOffset / triggerRefreshLength
        when {
            scale < 0.3 -> {
                scale = 0.0f
                // Below 0.3, parks the view so that only its bottom 10dp sits below the top edge,
                // and writes y only when it differs.
                if (refreshView?.y ?: 0.0f != (refreshView?.height
                        ?: 0) * -1.0f + dp2px(10)
                ) {
                    refreshView?.y = (refreshView?.height
                        ?: 0) * -1.0f + dp2px(10)
                }
                refreshView?.alpha = scale
            }
            scale < 0.5 -> {
                scale = 0.0f
                refreshView?.alpha = scale
            }
            else -> {
                scale = (scale - 0.5f) / 0.5f
                refreshView?.alpha = scale
            }
        }
        // Stops the view from moving below the header's top.
        if ((refreshView?.y ?: 0.0f) > 0) {
            refreshView?.y = 0f
        }
    }
}
