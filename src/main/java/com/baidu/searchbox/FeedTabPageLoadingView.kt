package com.baidu.searchbox

import android.content.Context
import android.widget.FrameLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.feed.R

/** The loading page of a feed tab: a LoadDataLayout (id load_data_layout) filling the page. */
class FeedTabPageLoadingView(context: Context) : FrameLayout(context) {
    init {
        addView(LoadDataLayout(context).apply { id = R.id.load_data_layout },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
