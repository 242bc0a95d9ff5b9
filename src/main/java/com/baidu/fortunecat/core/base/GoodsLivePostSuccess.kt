/*
 * Binds a post result to its callback and delivers it only when invoke runs.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class GoodsLivePostSuccess(val callback: (CommonResult) -> Unit, val result: CommonResult) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }

}
