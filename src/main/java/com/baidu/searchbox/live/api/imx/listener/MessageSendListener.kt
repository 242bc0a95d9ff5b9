package com.baidu.searchbox.live.api.imx.listener

/** The progress and outcome of sending one message. */
interface MessageSendListener<T> {
    fun onSendProgress(progress: Int, msg: T?)
    fun onSendStatus(status: Int, msg: T?)
    fun onSendMessageResult(resCode: Int, msg: T?)
}
