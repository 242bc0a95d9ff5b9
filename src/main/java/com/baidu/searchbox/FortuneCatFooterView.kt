package com.baidu.searchbox

import android.content.Context
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.searchbox.feed.widget.feedflow.FeedFooterView

/**
 * The app's footer in the feed's list: the feed's footer states shown with the app's own footer
 * (loading more, or the end of the list).
 */
class FortuneCatFooterView(context: Context) : FooterView(context), FeedFooterView.IFooterChild {

    fun setFooterViewBgColor(color: Int) {
        setBackgroundColor(color)
    }

    override fun setState(state: Int) {
        when (state) {
            FeedFooterView.DEFAULT_STATE, FeedFooterView.LOADING_MORE_STATE -> loading()
            else -> complete()
        }
    }

    override fun update() {}
}
