package com.baidu.searchbox.live.ubc

import org.json.JSONObject

/**
 * 一条直播间打点: 事件 id、type、page、value, 以及附加的 ext 内容。
 */
class UbcStatisticItem(val id: String, val type: String, val page: String, val value: String?) {
    var contentExt: JSONObject? = null

    /** Sets the ext content with, where given, the source and the page it was shown in. */
    fun setContentExt(source: String?, page: String?, ext: JSONObject?): UbcStatisticItem = apply {
        contentExt = (ext ?: JSONObject()).apply {
            source?.let { put("source", it) }
            page?.let { put("page", it) }
        }
    }
}
