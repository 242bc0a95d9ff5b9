package com.baidu.searchbox.live.impl.imx.parser

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageFilter
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageParser
import org.json.JSONArray

/**
 * Parses the room's IM messages with LiveMessageUtil, through the given filter. Sending needs the
 * user's account, which subclasses add (transformSendMessage).
 */
abstract class DefaultLiveMessageParser(filter: ILiveMessageFilter?) : ILiveMessageParser<LiveMessageBean> {

    init {
        LiveMessageUtil.setFilter(filter)
    }

    override fun parseChatMessage(msg: ChatMsg?): LiveMessageBean? =
        if (msg == null) null else LiveMessageUtil.parseChatMsg(msg)

    override fun parseReceiveMessage(array: JSONArray?): List<LiveMessageBean>? =
        if (array == null) null else LiveMessageUtil.getMessageList(array)
}
