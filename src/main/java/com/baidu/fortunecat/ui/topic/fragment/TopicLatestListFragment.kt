/*
 * Latest-list page for a topic. It matches the hot list except that it calls reqTopicLatestList:
 * each response replaces mBase with the next cursor, and failures go to onFailed.
 */
package com.baidu.fortunecat.ui.topic.fragment

import android.view.View

import androidx.core.widget.NestedScrollView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicLatestList

class TopicLatestListFragment : TopicListFragment() {

    override fun doRequest() {
        FCHttpRequestUtility.reqTopicLatestList(mTopicId ?: "", mBase,
                { response: CardListResult ->
                    mBase = response.data.base
                    response.data.list?.apply {
                        // The loading wrapper is hidden only when the page has cards. An empty or
                        // null list leaves it as it is.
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
