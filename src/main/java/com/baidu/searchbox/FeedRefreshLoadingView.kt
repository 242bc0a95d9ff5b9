/*
 * Stacks a spinner and a result text in one frame. setPlay starts or stops the spinner and hides
 * the text in both cases. showResultView stops the spinner and shows the formatted count over it.
 */
package com.baidu.searchbox

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.baseui.loadstate.CommonCircleLoadingView
import com.baidu.fortunecat.feed.R

/**
 * The feed's pull-to-refresh indicator: a spinner that turns while refreshing, then the count of
 * new items the refresh brought.
 */
class FeedRefreshLoadingView(context: Context?) : FrameLayout(context!!) {

    /**
     * The spinner's own text label is turned off, so only the circle shows.
     */
    private val loadingView = CommonCircleLoadingView(context!!).apply { setTextVisible(false) }
    private val resultView = TextView(context).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The result text is added last, so it draws above the spinner whenever it is visible.
        addView(resultView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPlay(play: Boolean) {
        resultView.visibility = View.GONE
        if (play) loadingView.startLoading() else loadingView.stopLoading()
    }

    fun showResultView(count: Int) {
        loadingView.stopLoading()
        // The count is turned into a string and passed as the format argument of the string
        // resource.
        resultView.text = context.getString(R.string.feed_header_refersh_result, count.toString())
        resultView.visibility = View.VISIBLE
    }
}
