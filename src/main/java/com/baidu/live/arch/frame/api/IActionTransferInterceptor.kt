/*
 * Two yes-or-no checks an action passes, one for accepting, one for delivering.
 */
package com.baidu.live.arch.frame.api

import com.baidu.live.arch.frame.Action

/**
 * action 转发到其他模块时使用
 */
interface IActionTransferInterceptor {

    fun accept(action: Action): Boolean

    fun deliver(action: Action): Boolean
}
