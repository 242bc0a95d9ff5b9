/*
 * Default interceptor that neither accepts nor delivers any action; subclasses override either
 * method.
 */
package com.baidu.live.arch.frame

import com.baidu.live.arch.frame.api.IActionTransferInterceptor

open class ActionTransferInterceptor : IActionTransferInterceptor {

    override fun accept(action: Action): Boolean {
        return false
    }

    override fun deliver(action: Action): Boolean {
        return false
    }
}
