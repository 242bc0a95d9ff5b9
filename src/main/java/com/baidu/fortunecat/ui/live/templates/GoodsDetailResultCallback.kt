/*
 * Accepts a CommonResult argument and does nothing with it.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.bean.CommonResult

object GoodsDetailResultCallback : (CommonResult) -> Unit {
    override fun invoke(result: CommonResult) {

    }
}
