/*
 * Binds a goods-detail result to its callback; invoke passes the stored result over.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class JumpGoodsDetailSuccess(val callback: (CommonResult) -> Unit, val result: CommonResult) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }

}
