/*
 * Implements the feed runtime's search hook. It opens SearchInitActivity on the current top
 * activity with the given keyword, then logs a home search-bar event.
 */
package com.baidu.fortunecat.ui.feed

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.search.SEARCH_SOURCE
import com.baidu.fortunecat.ui.search.SearchInitActivity
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_HISTORY_SEARCH_WORD
import com.baidu.fortunecat.ui.search.fragment.SELECT_SEARCH_RESULT_TAB
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.runtime.IFeedContext

@Singleton
@Service
class FeedContextImpl : IFeedContext {

    override fun openSearchActivity(keyword: String?) {

        // With no current activity nothing starts, but the event is still logged.
        ActivityStack.getCurrent()?.let {
            // A null keyword becomes an empty string, which is passed as both the search word and
            // the history-word extra.
            val kw = keyword ?: ""
            it.internalStartActivity(
                SearchInitActivity::class.java,
                "search_word" to (keyword ?: ""),
                SELECT_SEARCH_RESULT_TAB to 0,
                SEARCH_SOURCE to 1,
                KEY_IS_HISTORY_SEARCH_WORD to kw
            )
        }
        FortuneCatUbcUtils.mInstance.ubcEventHomeSearchBar()
    }
}
