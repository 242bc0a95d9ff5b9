/*
 * Joins, leaves and messages live-room IM casts through BIMManager, keeping one LiveConversation
 * per cast id and turning raw ChatMsg or JSON results into T through the parser. Building an
 * instance registers a connection listener that rejoins every held conversation on code 0 and
 * retries the connection on -1; exit() leaves all of them and unregisters it. Conversations are
 * keyed by castId but ubc clients by roomId, so several casts can share one room's client. A
 * conversation copies the room's ubc client only when it is created in join, so setUbcClient must
 * come before join for that conversation to report its events.
 */
package com.baidu.searchbox.live.impl.imx

import android.content.Context
import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.account.AccountManager
import com.baidu.android.imsdk.account.IConnectListener
import com.baidu.android.imsdk.chatmessage.IFetchMsgByIdExtendListener
import com.baidu.android.imsdk.chatmessage.ISendMessageListener
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import com.baidu.android.imsdk.mcast.IMcastSetListener
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.LiveIM
import com.baidu.searchbox.live.api.imx.listener.MessageFetchListener
import com.baidu.searchbox.live.api.imx.listener.MessageReceiverListener
import com.baidu.searchbox.live.api.imx.listener.MessageSendListener
import com.baidu.searchbox.live.api.imx.listener.ResultListener
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageParser
import com.baidu.searchbox.live.api.ubc.ILiveUbcClient
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import org.json.JSONArray

/**
 * T is whatever the parser produces: fetched, received and sent messages all pass through it
 * before any listener sees them.
 */
class LiveIMManager<T>(val context: Context, val parser: ILiveMessageParser<T>) : LiveIM<T> {

    // key = castId, value = LiveConversation
    private val conversations = mutableMapOf<String, LiveConversation>()
    /**
     * Falls back to a fixed default when the service is absent or its imAppId is missing or not a
     * number; the value is then passed to every fetch request.
     */
    private val appId = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.imAppId?.toLongOrNull() ?: 0L
    /**
     * Keyed by roomId, not castId, and outlives individual casts: leave only drops an entry once
     * no remaining conversation uses that room.
     */
    private val ubcClients = mutableMapOf<String, ILiveUbcClient>()

    init {
        registerConnectionListener()
    }

    /**
     * Uses the explicit iterator so each entry can be removed during the loop. Every room's ubc
     * client is dropped too, even if setUbcClient was called for a room with no conversation yet.
     */
    private fun exitInternal() {
        val iterator = conversations.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val value = next.value
            value.leave()
            ubcClients.remove(value.roomId)
            iterator.remove()
        }
    }

    /**
     * Drops messages the parser maps to null, so three ChatMsgs with one unparseable yield a
     * two-element list.
     */
    private fun parseChatMessage(msgs: ArrayList<ChatMsg>): MutableList<T> {
        val result = mutableListOf<T>()
        msgs.forEach {
            val parseChatMessage = parser.parseChatMessage(it)
            parseChatMessage?.let {
                result.add(parseChatMessage)
            }
        }
        return result
    }

    private fun registerConnectionListener() {
        BIMManager.registerConnectListener(object : IConnectListener {
            override fun onResult(code: Int) {
                // Codes other than 0 and -1 are ignored.
                when (code) {
                    0 -> {
                        rejoin()
                    }
                    -1 -> {
                        BIMManager.tryConnection(context)
                    }
                }
            }
        })
    }

    /**
     * Calls rejoin on each held conversation after a reconnect, since the SDK's cast membership is
     * re-established per conversation.
     */
    private fun rejoin() {
        conversations.forEach { (_, conversation) ->
            conversation.rejoin()
        }
    }

    private fun unregisterConnectionListener() {
        BIMManager.unregisterConnectListener()
    }

    /**
     * Leaves conversations before unregistering, so a reconnect arriving mid-exit can still only
     * rejoin entries not yet removed.
     */
    override fun exit() {
        exitInternal()
        unregisterConnectionListener()
    }

    override fun fetchMessage(
        castId: String,
        beginId: Long,
        count: Int,
        listener: MessageFetchListener<T>,
        endId: Long,
        category: Int,
        reason: Int
    ) {
        // A castId that is not a number means no request is sent and the listener is never called.
        castId.toLongOrNull()?.let {
            val account = AccountManager.getUK(context)
            BIMManager.fetchMsgRequest(
                context,
                appId,
                account,
                category,
                it,
                beginId,
                endId,
                count,
                reason,
                object : IFetchMsgByIdExtendListener {
                    override fun onFetchMsgByIdResult(
                        resCode: Int,
                        key: String?,
                        jsonarray: String?,
                        recvId: Int,
                        bconvId: Long,
                        msgIdInRequest: Long,
                        startUdate: Long,
                        termination: Int,
                        resNum: Int,
                        udate: Long,
                        msgs: java.util.ArrayList<ChatMsg>?,
                        hasMore: Boolean
                    ) {
                        // When the SDK returns no message list the listener is not called at all,
                        // so callers get no callback for that fetch.
                        msgs?.let {
                            val parseChatMessage = parseChatMessage(it)
                            // The conversation id reported back comes from the SDK's bconvId, not
                            // from the castId the caller passed.
                            listener.onReceiveMessage(resCode, bconvId.toString(), parseChatMessage, hasMore)
                        }
                    }
                }
            )
        }
    }

    override fun getJoinedCastIds(): List<String> = conversations.keys.toList()

    /**
     * A cast that is already held is not recreated; its existing conversation joins again with the
     * new listener.
     */
    override fun join(
        roomId: String,
        castId: String,
        url: String,
        interval: Int,
        isReliable: Boolean,
        listener: ResultListener?
    ) {
        var conversation = conversations[castId]
        conversation?.join(listener)
        if (conversation == null) {
            var newBConversation =
                BIMManager.getConversation(context, castId, BIMManager.CATEGORY.STUDIO, url, 2)
            if (newBConversation == null) {
                // Failure is reported with -1 as the code and "-1" in the third position; nothing
                // is stored, so a later join retries from scratch.
                listener?.onResult(-1, castId, (-1L).toString())
                // Join failures are logged only if a ubc client was set for this room beforehand.
                ubcClients[roomId]?.let {
                    val ubcModel = it.getUbcModel()
                    val isConnected = NetWorkUtils.isImConnected(context)
                    val versionCode = BIMManager.getVersion()
                    it.onJoinFail(
                        roomId,
                        castId,
                        ubcModel.getUbcContent(roomId, castId, "join", isConnected, versionCode, -1)
                    )
                }
                return
            } else {
                conversation =
                    LiveConversation(context, newBConversation, roomId, castId, url, interval, isReliable)
                conversation.setUbcClient(ubcClients[roomId])
                conversation.join(listener)
            }
            // Reached only on the success path, after join was started, so failed casts never
            // appear in getJoinedCastIds.
            conversations[castId] = conversation
        }
    }

    override fun leave(castId: String, listener: ResultListener?) {
        // Removing first lets the check below exclude this cast: with casts A and B in room R,
        // leaving A keeps R's client because B remains, and leaving B then drops it.
        val conversation = conversations.remove(castId)
        conversation?.let {
            conversation.leave(listener)
            if (conversations.values.none { other -> other.roomId == conversation.roomId }) {
                ubcClients.remove(conversation.roomId)
            }
        }
    }

    /**
     * Same parsing as the receiver registered in registerMessageReceiver, exposed for callers
     * holding a raw JSONArray.
     */
    fun parseIMMessage(resCode: Int, jsonArray: JSONArray, listener: MessageReceiverListener<T>) {
        listener.onReceiveMessage(resCode, parser.parseReceiveMessage(jsonArray))
    }

    /**
     * Silently does nothing unless the cast was joined and its castId is numeric.
     */
    override fun registerMessageReceiver(castId: String, listener: MessageReceiverListener<T>) {
        val conversation = conversations[castId]
        conversation?.let {
            castId.toLongOrNull()?.let { bcovId ->
                it.registerLiveMsgReceiveListener(
                    bcovId,
                    object : ILiveMsgReceiveListener {
                        override fun onReceiveMessage(resCode: Int, message: JSONArray) {
                            listener.onReceiveMessage(resCode, parser.parseReceiveMessage(message))
                        }
                    }
                )
            }
        }
    }

    override fun sendExtMessage(roomId: String, castId: String, optExt: String, listener: ResultListener, optCode: Int) {
        val conversation = conversations[castId]
        conversation?.let {
            // -1 marks an id that failed to parse, so a roomId or castId that is literally -1 is
            // also skipped, with no callback.
            val roomIdValue = roomId.toLongOrNull() ?: -1L
            val paid = castId.toLongOrNull() ?: -1L
            if (roomIdValue != -1L && paid != -1L) {
                it.conversation.sendQuizOpts(
                    roomIdValue, paid, optCode, optExt,
                    object : IMcastSetListener {
                        override fun onResult(resCode: Int, resultRoomId: Long, resultCastId: Long) {
                            // Reports the caller's original string ids, not the ids the SDK
                            // returns.
                            listener.onResult(resCode, castId, roomId)
                        }
                    }
                )
            }
        }
    }

    /**
     * Does nothing, and never calls the listener, if the cast is not joined.
     */
    override fun sendMessage(castId: String, content: T, listener: MessageSendListener<T>) {
        val conversation = conversations[castId]
        conversation?.let {
            it.conversation.sendMessage(
                parser.transformSendMessage(content),
                object : ISendMessageStatusListener {
                    override fun onSendProgress(progress: Int, msg: ChatMsg?) {
                        listener.onSendProgress(progress, parser.parseChatMessage(msg))
                    }

                    override fun onSendStatus(status: Int, msg: ChatMsg?) {
                        listener.onSendStatus(status, parser.parseChatMessage(msg))
                    }
                },
                object : ISendMessageListener {
                    override fun onSendMessageResult(resCode: Int, msg: ChatMsg?) {
                        // Results 1024, 22 and 1001 are passed on with a null message instead of a
                        // parsed one; every other code, including 0, gets the parsed message.
                        when (resCode) {
                            1024 -> {
                                listener.onSendMessageResult(1024, null)
                            }
                            22 -> {
                                listener.onSendMessageResult(22, null)
                            }
                            1001 -> {
                                listener.onSendMessageResult(1001, null)
                            }
                            else -> listener.onSendMessageResult(resCode, parser.parseChatMessage(msg))
                        }
                        // Any nonzero result counts as a send failure for logging, including the
                        // three codes given a null message above.
                        if (resCode != 0) {
                            ubcClients[conversation.roomId]?.let {
                                val ubcModel = it.getUbcModel()
                                val isConnected = NetWorkUtils.isImConnected(conversation.context)
                                val versionCode = BIMManager.getVersion()
                                it.onSendMessageFail(
                                    conversation.roomId,
                                    castId,
                                    ubcModel.getUbcContent(
                                        conversation.roomId,
                                        castId,
                                        "send",
                                        isConnected,
                                        versionCode,
                                        resCode
                                    )
                                )
                            }
                        }
                    }
                }
            )
            // Logged with code 0 right after the send is handed to the SDK, before its result
            // arrives, so every attempt is recorded even when it later fails.
            ubcClients[conversation.roomId]?.let {
                val ubcModel = it.getUbcModel()
                val isConnected = NetWorkUtils.isImConnected(conversation.context)
                val versionCode = BIMManager.getVersion()
                it.onSendMessage(
                    conversation.roomId,
                    castId,
                    ubcModel.getUbcContent(conversation.roomId, castId, "send", isConnected, versionCode, 0)
                )
            }
        }
    }

    /**
     * Replaces any earlier client for the room; conversations already created keep the client they
     * copied in join.
     */
    override fun setUbcClient(roomId: String, client: ILiveUbcClient) {
        ubcClients[roomId] = client
    }
}
