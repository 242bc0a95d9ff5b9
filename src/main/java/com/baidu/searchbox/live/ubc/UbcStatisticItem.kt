package com.baidu.searchbox.live.ubc

import org.json.JSONObject

/**
 * 一条直播间打点: 事件 id、type、page、value, 以及附加的 ext 内容。
 */
class UbcStatisticItem(val id: String, val type: String, val page: String, val value: String?) {
    var contentExt: JSONObject? = null
}
