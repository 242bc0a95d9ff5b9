/*
 * Accepts an ErrorInfo argument and does nothing with it.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.base.ErrorInfo

object GoodsDetailErrorCallback : (ErrorInfo) -> Unit {
    override fun invoke(msg: ErrorInfo) {
    }
}
