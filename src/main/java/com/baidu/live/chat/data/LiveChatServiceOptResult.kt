/*
 * Mutable holder for a token and a message, both null until assigned.
 */
package com.baidu.live.chat.data

class LiveChatServiceOptResult {
    var token: String? = null
    var msg: String? = null
}
