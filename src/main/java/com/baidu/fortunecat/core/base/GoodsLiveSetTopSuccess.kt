/*
 * Binds a set-top result to its callback; invoke hands the stored result over.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class GoodsLiveSetTopSuccess(val callback: (CommonResult) -> Unit, val result: CommonResult) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }

}
