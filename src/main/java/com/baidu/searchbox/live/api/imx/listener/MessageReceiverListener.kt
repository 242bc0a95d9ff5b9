package com.baidu.searchbox.live.api.imx.listener

/** Messages pushed to a cast. */
interface MessageReceiverListener<T> {
    fun onReceiveMessage(resCode: Int, data: List<T>?)
}
