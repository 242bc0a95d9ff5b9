/*
 * A single shared handler for logout results; invoke takes a CommonResult and returns without
 * using it.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

object ReqUserLogoutCb : (CommonResult) -> Unit {
    override fun invoke(lr: CommonResult) {
        // 登出结果无需处理
    }
}
