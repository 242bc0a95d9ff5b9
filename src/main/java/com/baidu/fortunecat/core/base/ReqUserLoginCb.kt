/*
 * A single shared handler for login results; invoke accepts a CommonResult and returns without
 * reading it.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

object ReqUserLoginCb : (CommonResult) -> Unit {
    override fun invoke(lr: CommonResult) {
        // 登录结果无需处理
    }
}
