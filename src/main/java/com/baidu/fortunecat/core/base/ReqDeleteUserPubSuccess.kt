/*
 * Deferred action that passes the whole CommonResult to callback, not just a data part of it.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class ReqDeleteUserPubSuccess(
    private val callback: (CommonResult) -> Unit,
    private val result: CommonResult
) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }
}
