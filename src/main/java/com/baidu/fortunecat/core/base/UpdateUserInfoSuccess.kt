/*
 * Forwards the whole CommonResult to callback on invoke, rather than a single field of it as the
 * other success handlers do.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class UpdateUserInfoSuccess(
        private val callback: (CommonResult) -> Unit,
        private val lr: CommonResult
) : () -> Unit {
    override fun invoke() {
        callback(lr)
    }
}
