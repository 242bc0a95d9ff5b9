/*
 * Invoking it passes lr.data to callback with false, where FollowTopicListRequest passes true for
 * its supplied data.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.TopicListResult

class FollowTopicListSuccess(val callback: (TopicListResult.Data, Boolean) -> Unit, val lr: TopicListResult) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr.data, false)
    }
}
