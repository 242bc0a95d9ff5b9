/*
 * Keeps three process-wide nullable strings that any caller may set; clear() resets all three to
 * null together.
 */
package com.baidu.fortunecat

object ReceiverOnBindData {
    var appId: String? = null
    var userId: String? = null
    var channelId: String? = null

    fun clear() {
        appId = null
        userId = null
        channelId = null
    }
}
