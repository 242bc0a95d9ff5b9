package com.baidu.searchbox.live.api.imx.parser

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import org.json.JSONArray

/** Turns IM messages into the room's messages of type T and back. */
interface ILiveMessageParser<T> {
    fun parseChatMessage(msg: ChatMsg?): T?
    fun parseReceiveMessage(array: JSONArray?): List<T>?
    fun transformSendMessage(content: T): ChatMsg?
}
