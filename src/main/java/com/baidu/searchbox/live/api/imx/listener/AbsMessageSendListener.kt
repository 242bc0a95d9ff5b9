package com.baidu.searchbox.live.api.imx.listener

/** A send listener that cares for the outcome only. */
abstract class AbsMessageSendListener<T> : MessageSendListener<T> {
    override fun onSendProgress(progress: Int, msg: T?) {}
    override fun onSendStatus(status: Int, msg: T?) {}
}
