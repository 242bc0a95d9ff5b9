/*
 * Supplies the feed's loading view and drives its load-state layout: getView builds the view and
 * caches its inner LoadDataLayout, and startAnimation and stopAnimation then switch that layout
 * between LOADING (shown) and SUCCESS (gone).
 */
package com.baidu.searchbox

import android.content.Context
import android.view.View
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.feed.R
import com.baidu.searchbox.feed.widget.loadingview.IFeedLoadingContainer

class FortuneCatLoadingViewContainer : IFeedLoadingContainer {

    private var loadDataLayout: LoadDataLayout? = null
    lateinit var loadingView: View

    override fun getView(context: Context): View {
        loadingView = FeedTabPageLoadingView(context)
        // findViewById may return null, and then the later calls do nothing; startAnimation and
        // stopAnimation only act after getView has run.
        loadDataLayout = loadingView.findViewById<LoadDataLayout>(R.id.load_data_layout)
        return loadingView
    }

    override fun startAnimation() {
        loadDataLayout?.setState(LoadDataState.LOADING)
        loadDataLayout?.visibility = View.VISIBLE
    }

    override fun stopAnimation() {
        loadDataLayout?.setState(LoadDataState.SUCCESS)
        loadDataLayout?.visibility = View.GONE
    }

}
