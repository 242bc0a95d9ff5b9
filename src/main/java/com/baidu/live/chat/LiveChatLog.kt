/*
 * Holds the chat log tag and a debug flag read through getDEBUG.
 */
package com.baidu.live.chat

object LiveChatLog {
    private var debug = true
    const val TAG = "LiveChatService"

    fun logW(msg: String) {
    }


    fun getDEBUG(): Boolean {
        return debug
    }
}
