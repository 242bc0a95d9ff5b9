package com.baidu.searchbox.live.api.imx.listener

/** Messages fetched from a cast's history. */
interface MessageFetchListener<T> {
    fun onReceiveMessage(resCode: Int, castId: String, data: List<T>, hasMore: Boolean)
}
