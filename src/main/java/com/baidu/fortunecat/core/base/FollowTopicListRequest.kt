/*
 * When invoked, shows the topic data supplied at construction and then starts a request for
 * followed topics, with cb and failCb given as that request's handlers.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.TopicListResult

class FollowTopicListRequest(val data: TopicListResult.Data,
                             val callback: (TopicListResult.Data, Boolean) -> Unit,
                             val cb: (TopicListResult) -> Unit,
                             val failCb: (ErrorInfo) -> Unit,
                             val buid: String,
                             val base: String) : () -> Unit {
    override fun invoke() {
        // An empty supplied list is skipped, so callback gets true only with at least one item.
        if (data.list.size > 0) {
            callback.invoke(data, true)
        }
        // The request is built after that step whatever the list size held.
        FCRequest({ service.reqFollowTopicList(buid, base) }, cb, failCb)
    }
}
