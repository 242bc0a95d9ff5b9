/*
 * Binds a result to its callback so a later invoke hands the result over.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class GoodsLiveImportSuccess(val callback: (CommonResult) -> Unit, val result: CommonResult) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }

}
