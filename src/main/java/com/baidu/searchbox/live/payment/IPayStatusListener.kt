/*
 * Callbacks for payment start and end, and for the payment panel showing or being dismissed.
 */
package com.baidu.searchbox.live.payment

interface IPayStatusListener {
    fun payStart()

    fun payEnd()

    fun panelShow()

    fun panelDismiss()
}
