/*
 * Stores a live-page list result with its callback, so invoking this object later passes that
 * stored result to the callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.model.LivePage

class ReqLivingRecCallback(private val callback: (CommonListResult<LivePage>) -> Unit, private val result: CommonListResult<LivePage>) : ()->Unit
{
    override fun invoke() {
        callback.invoke(result)
    }

}
