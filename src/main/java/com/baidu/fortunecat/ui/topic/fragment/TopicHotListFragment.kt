/*
 * Hot-list page for a topic. doRequest fetches the hottest cards, keeps the returned base as the
 * cursor for the next request, and passes the cards and hasMore to updateDataList, or the error
 * text to onFailed.
 */
package com.baidu.fortunecat.ui.topic.fragment

import android.view.View

import androidx.core.widget.NestedScrollView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicHotestList

class TopicHotListFragment : TopicListFragment() {

    override fun doRequest() {
        // A missing topic id is sent as an empty string, so the request still goes out.
        FCHttpRequestUtility.reqTopicHotestList(mTopicId ?: "", mBase,
            { response: CardListResult ->
                mBase = response.data.base
                response.data.list?.apply {
                    if (!this.isEmpty()) {
                        view?.findViewById<NestedScrollView>(R.id.my_loading_wrapper)?.visibility = View.GONE
                    }
                }
                updateDataList(response.data.list, response.data.hasMore)
            },
            { error ->
                onFailed(error.errorMsg)
            })
    }
}
