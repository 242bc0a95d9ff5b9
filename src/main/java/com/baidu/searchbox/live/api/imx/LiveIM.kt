/*
 * The interface is generic in the message type T, so each caller supplies its own message model
 * together with a matching parser. Every per-cast call is keyed by castId, and outcomes arrive
 * through listener callbacks rather than return values.
 */
package com.baidu.searchbox.live.api.imx

import com.baidu.searchbox.live.api.imx.listener.MessageFetchListener
import com.baidu.searchbox.live.api.imx.listener.MessageReceiverListener
import com.baidu.searchbox.live.api.imx.listener.MessageSendListener
import com.baidu.searchbox.live.api.imx.listener.ResultListener
import com.baidu.searchbox.live.api.ubc.ILiveUbcClient

/**
 * The live room's IM channel (LiveIMManager): join and leave a room's cast, receive, fetch and send
 * its messages of type T.
 */
interface LiveIM<T> {
    fun exit()
    /**
     * Kotlin callers may leave out the last three arguments. Java callers must pass all of them,
     * because interface defaults produce no overloads.
     */
    fun fetchMessage(castId: String, beginId: Long, count: Int, listener: MessageFetchListener<T>, endId: Long = Long.MAX_VALUE, category: Int = 0, reason: Int = 0)
    fun getJoinedCastIds(): List<String>
    fun join(roomId: String, castId: String, url: String, interval: Int, isReliable: Boolean, listener: ResultListener?)
    fun leave(castId: String, listener: ResultListener?)
    fun registerMessageReceiver(castId: String, listener: MessageReceiverListener<T>)
    fun sendExtMessage(roomId: String, castId: String, optExt: String, listener: ResultListener, optCode: Int)
    fun sendMessage(castId: String, content: T, listener: MessageSendListener<T>)
    fun setUbcClient(roomId: String, client: ILiveUbcClient)
}
