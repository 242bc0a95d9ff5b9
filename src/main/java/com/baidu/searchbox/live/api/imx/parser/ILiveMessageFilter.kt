package com.baidu.searchbox.live.api.imx.parser

/** Keeps a parsed message (true) or drops it. */
interface ILiveMessageFilter {
    fun checkValid(bean: com.baidu.searchbox.live.api.imx.mode.LiveMessageBean?): Boolean
}
