/*
 * Acts as a store middleware that connects live-room actions to a lazily built IM manager and
 * turns its callbacks back into store actions. A successful core resource load starts IM, attaches
 * a stats client for the room and dispatches EnterLive before passing the action on. The IM
 * actions listed in apply are handled here and not forwarded to next. Join, leave, send, fetch,
 * live-receive and SEI callbacks all re-enter the store through dispatch. Incoming message lists
 * go through classifyMessage and then dispatchMessage, which split them by numeric type into
 * separate push actions.
 */
package com.baidu.searchbox.live.frame.middleware

import android.text.TextUtils
import android.util.SparseArray
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.api.imx.listener.AbsMessageSendListener
import com.baidu.searchbox.live.api.imx.listener.MessageFetchListener
import com.baidu.searchbox.live.api.imx.listener.MessageReceiverListener
import com.baidu.searchbox.live.api.imx.listener.ResultListener
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageFilter
import com.baidu.searchbox.live.api.ubc.LiveUbcEntity
import com.baidu.searchbox.live.data.DeleteMessageParams
import com.baidu.searchbox.live.data.StickMessageParams
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.impl.imx.LiveIMManager
import com.baidu.searchbox.live.player.config.CloudConfigUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.im.LiveMessageParser
import com.baidu.searchbox.live.ubc.LiveIMUbcClient
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.log
import org.json.JSONArray
import org.json.JSONObject

class LiveIMService : Middleware<LiveState> {
    companion object {
        private const val TAG = "LiveIMService"
        /**
         * Page size for fetchMessage: the positive value reads newer messages and the negated
         * value reads older ones.
         */
        const val MSG_PAGE_NUM = 50
    }

    /**
     * Stays null when the app context is null, so every call on it below is skipped in that case.
     * The filter is installed only when the SEI IM switch is on; otherwise the parser gets null.
     */
    private val imApi: LiveIMManager<LiveMessageBean>? by lazy {
        LiveSdkRuntime.appContext?.let { context ->
            if (CloudConfigUtils.seiImMsgEnable()) {
                LiveIMManager(context, LiveMessageParser(object : ILiveMessageFilter {
                    override fun checkValid(bean: LiveMessageBean?): Boolean {
                        // Reports valid for messages that say they have no SEI or that come from
                        // channel "2". A null bean or null data fails this test and the next one,
                        // so it ends up reporting invalid.
                        return if (bean?.data?.hasSEI == false || bean?.data?.fromChannel == "2") {
                            true
                        } else if (!CloudConfigUtils.seiPlayerMsgEnable() && CloudConfigUtils.imPlayerMsgEnable() && bean?.data?.serviceInfoContent != null) {
                            when (bean.data.serviceInfoContent.optString("content_type")) {
                                "stream_fg",
                                "stream_bg" -> true
                                else -> false
                            }
                        } else {
                            false
                        }
                    }

                }))
            } else {
                LiveIMManager(context, LiveMessageParser(null))
            }
        }
    }

    /**
     * Only ResSuccess and unmatched actions reach next. Each listed IM action returns what its
     * handler returns, which is Consumer except for LeaveRoom.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when (action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // 客户端初始化
                LiveSdkRuntime.getLiveContext().initIM()
                // 设置UBC上报
                setUbcClient(store, action.data)
                // 进入直播间
                store.dispatch(LiveAction.IMAction.EnterLive)

                // EnterLive is dispatched before ResSuccess is handed to the rest of the chain.
                next.next(store, action)
            }
            is LiveAction.IMAction.JoinRoom -> join(action, store)
            is LiveAction.IMAction.LeaveRoom -> leave(action, store)
            is LiveAction.IMAction.CloseIM -> closeAllConnection(store)
            is LiveAction.IMAction.ExitLive -> exit(action, store)
            is LiveAction.IMAction.ReceiveMessage -> onReceiveMessage(action, store)
            is LiveAction.IMAction.SeiImMessage -> onSeiImMessage(action, store)
            is LiveAction.IMAction.SendMessage -> sendMessage(action, store)
            is LiveAction.IMAction.CommonMessage -> sendCommonMessage(action, store)
            is LiveAction.IMAction.FetchMessage -> fetchMessage(action, store)
            is LiveAction.IMAction.FetchFirstMessage -> fetchFirstMessage(action, store)
            is LiveAction.IMAction.DeleteMessage -> this.delMessage(action, store)
            is LiveAction.IMAction.StickMessage -> this.stickMessage(action, store)
            else -> next.next(store, action)
        }
    }

    /**
     * The page is "live_landing" while the room is live and "live_replay" otherwise. The source
     * falls back to "unknown" when the intent or its source is missing.
     */
    private fun setUbcClient(store: Store<LiveState>, liveBean: LiveBean) {
        val ubcEntity: LiveUbcEntity = LiveUbcEntity.Builder()
            .from("live")
            .page(if (liveBean.isInLive) "live_landing" else "live_replay")
            .source(store.state.intent?.liveSource ?: "unknown")
            .ext(JSONObject())
            .build()
        // Registered under the same room id that join uses, so both resolve through getRoomId.
        imApi?.setUbcClient(getRoomId(store), LiveIMUbcClient(ubcEntity))
    }

    private fun getRoomId(store: Store<LiveState>): String {
        // Prefers the intent id, then the loaded bean's roomId, then the literal "unknown". The
        // same chain must hold for stats and join to agree.
        return store.state.intent?.id ?: store.state.liveBean?.roomId ?: "unknown"
    }

    //加入直播间
    private fun join(
        action: LiveAction.IMAction.JoinRoom,
        store: Store<LiveState>
    ): Consumer {
        // When canJoinIM is false, nothing is sent and no JoinRoomStatus is ever dispatched.
        if (store.state.canJoinIM()) {
            imApi?.join(
                getRoomId(store),
                action.castId.toString(),
                action.url,
                action.pullInterval,
                action.isReliable,
                object : ResultListener {
                    override fun onResult(resCode: Int, castId: String, roomId: String) {
                        // The callback's cast id is a string; an unparsable value becomes -1. For
                        // example, "abc" maps to -1L, while "123" maps to 123L.
                        val castLong = castId.toLongOrNull() ?: -1L
                        // The original JoinRoom action is carried along so that handlers can tell
                        // join results from leave results, which use the same status action.
                        store.dispatch(
                            LiveAction.IMAction.JoinRoomStatus(
                                castLong,
                                resCode,
                                action
                            )
                        )
                    }
                })
        }
        return Consumer
    }

    //离开直播间
    private fun leave(
        action: LiveAction.IMAction.LeaveRoom,
        store: Store<LiveState>
    ): LiveAction {
        // Reports its outcome through the same JoinRoomStatus action as join, carrying the
        // LeaveRoom action instead.
        imApi?.leave(
            action.castId.toString(),
            object : ResultListener {
                override fun onResult(resCode: Int, castId: String, roomId: String) {
                    val castLong = castId.toLongOrNull() ?: -1L
                    store.dispatch(
                        LiveAction.IMAction.JoinRoomStatus(
                            castLong,
                            resCode,
                            action
                        )
                    )
                }
            })

        return action
    }

    //关闭所有直播间连接
    private fun closeAllConnection(store: Store<LiveState>): Action {
        // Only the chat cast id is left. The LeaveRoom action passes back through apply into
        // leave, and nothing happens when any link in the chain is null.
        store.state.liveBean?.liveImBean?.mCastIds?.chatMCastId?.let { castId ->
            store.dispatch(LiveAction.IMAction.LeaveRoom(castId))
        }
        return Consumer
    }

    private fun exit(
        action: LiveAction.IMAction.ExitLive,
        store: Store<LiveState>
    ): Consumer {
        imApi?.exit()
        return Consumer
    }

    private fun onReceiveMessage(
        action: LiveAction.IMAction.ReceiveMessage,
        store: Store<LiveState>
    ): Consumer {
        // Registers a listener for the cast, so every later batch runs through dispatchFetchResult
        // with this ReceiveMessage action. The result code is ignored.
        imApi?.registerMessageReceiver(
            action.castId.toString(),
            object : MessageReceiverListener<LiveMessageBean> {
                override fun onReceiveMessage(resCode: Int, data: List<LiveMessageBean>?) {
                    dispatchFetchResult(data, store, action)
                }
            }
        )
        return Consumer
    }

    private fun onSeiImMessage(
        action: LiveAction.IMAction.SeiImMessage,
        store: Store<LiveState>
    ): Consumer {
        try {
            // Feeds SEI-carried message text through the same parser with result code 0, so these
            // messages take the same classify and dispatch path as live ones.
            imApi?.parseIMMessage(
                0,
                JSONArray(action.imMsg),
                object : MessageReceiverListener<LiveMessageBean> {
                    override fun onReceiveMessage(resCode: Int, data: List<LiveMessageBean>?) {
                        dispatchFetchResult(data, store, action)
                    }
                })
        } catch (e: Exception) {
            // Text that is not a valid JSON array lands here, and nothing is dispatched for it.
            e.printStackTrace()
        }
        return Consumer
    }

    private fun sendCommonMessage(
        action: LiveAction.IMAction.CommonMessage,
        store: Store<LiveState>
    ): Consumer {
        // The optional code is passed last. CommonResult reports the ids from the action rather
        // than the ones given to the callback.
        imApi?.sendExtMessage(action.roomId.toString(), action.castId.toString(), action.optExt, object :
            ResultListener {
            override fun onResult(resCode: Int, castId: String, roomId: String) {
                store.dispatch(LiveAction.IMAction.CommonResult(resCode, action.castId, action.roomId))
            }
        }, action.optCode)
        return Consumer
    }

    private fun sendMessage(
        action: LiveAction.IMAction.SendMessage,
        store: Store<LiveState>
    ): Consumer {
        val sendMessage = action.sendMessage
        // Overwrites the outgoing message's room_id with the loaded bean's roomId. This changes
        // the object held by the action; without a bean, whatever room_id it already had is kept.
        store.state.liveBean?.let {
            sendMessage.room_id = it.roomId
        }
        imApi?.sendMessage(
            action.castId.toString(),
            sendMessage,
            object : AbsMessageSendListener<LiveMessageBean>() {
                override fun onSendMessageResult(resCode: Int, msg: LiveMessageBean?) {
                    // Code 0 dispatches Result with the returned message, or an empty list when it
                    // is null. Codes 1001 and 22 show one toast and 1024 another; any other code
                    // dispatches nothing from here.
                    when (resCode) {
                        0 -> {
                            val list = ArrayList<LiveMessageBean>()
                            msg?.let {
                                list.add(it)
                            }
                            store.dispatch(LiveAction.IMAction.Result(list, action))
                        }
                        1001, 22 -> {
                            ToastUtils.show(R.string.liveshow_cannot_speaking)
                        }
                        1024 -> {
                            ToastUtils.show(R.string.liveshow_net_work_error)
                        }
                    }

                }

                // Every status change is forwarded, whatever onSendMessageResult did with the
                // final code.
                override fun onSendStatus(status: Int, msg: LiveMessageBean?) {
                    store.dispatch(
                        LiveAction.IMAction.SendMessageResult(
                            action.castId, status, msg
                        )
                    )
                }
            }
        )
        return Consumer
    }

    private fun delMessage(
        action: LiveAction.IMAction.DeleteMessage,
        store: Store<LiveState>
    ): Consumer {
        // Deletion is not done through the IM manager. It becomes a RequestAction for whichever
        // part of the chain handles requests.
        store.dispatch(
            LiveAction.RequestAction(
                DeleteMessageParams(
                    action.roomId,
                    action.castId,
                    action.msgId
                )
            )
        )
        return Consumer
    }

    private fun stickMessage(
        action: LiveAction.IMAction.StickMessage,
        store: Store<LiveState>
    ): Consumer {
        // Sticking is routed as a request in the same way as deletion, with the operation passed
        // through unchanged.
        store.dispatch(
            LiveAction.RequestAction(
                StickMessageParams(
                    action.roomId,
                    action.castId,
                    action.messageBean,
                    action.operation
                )
            )
        )
        return Consumer
    }

    private fun fetchFirstMessage(
        action: LiveAction.IMAction.FetchFirstMessage,
        store: Store<LiveState>
    ): Consumer {
        // Reads from id 0 with the caller's count. The more-flag is built as an older-side result,
        // so it fills hasMoreOld and oldestId.
        imApi?.fetchMessage(
            action.castId.toString(),
            0,
            action.count,
            object : MessageFetchListener<LiveMessageBean> {
                override fun onReceiveMessage(
                    resCode: Int,
                    castId: String,
                    data: List<LiveMessageBean>,
                    hasMore: Boolean
                ) {
                    dispatchFetchResult(
                        data,
                        store,
                        action,
                        getIMHasMoreBean(false, hasMore, data)
                    )
                }
            })
        return Consumer
    }

    private fun fetchMessage(
        action: LiveAction.IMAction.FetchMessage,
        store: Store<LiveState>
    ): Consumer {
        var startId: Long
        val offset: Int
        // Stays at Long.MAX_VALUE for newer pages, so only the start id bounds them.
        var endId: Long = Long.MAX_VALUE

        // For newer pages with maxId 120, the call uses startId 121 and offset 50. For older pages
        // with minId 80, it uses startId 0, endId 79 and offset -50, so the already-held boundary
        // message is never fetched again.
        if (action.isNew) {
            startId = action.maxId + 1
            offset = MSG_PAGE_NUM
        } else {
            startId = 0
            endId = action.minId - 1
            offset = -MSG_PAGE_NUM
        }
        imApi?.fetchMessage(
            action.castId.toString(),
            startId,
            offset,
            object : MessageFetchListener<LiveMessageBean> {
                override fun onReceiveMessage(
                    resCode: Int,
                    castId: String,
                    data: List<LiveMessageBean>,
                    hasMore: Boolean
                ) {
                    dispatchFetchResult(data, store, action, getIMHasMoreBean(action.isNew, hasMore, data))
                }
            },
            endId
        )
        return Consumer
    }

    /**
     * A null or empty list matters only for fetches. They still need a reply, so an empty map goes
     * to dispatchMessage, which emits an empty Result. Receive and SEI batches that are empty
     * produce nothing.
     */
    private fun dispatchFetchResult(
        msgList: List<LiveMessageBean>?,
        store: Store<LiveState>,
        action: LiveAction.IMAction,
        hasMore: LiveAction.IMAction.IMHasMore = LiveAction.IMAction.IMHasMore()
    ) {
        if (msgList.isNullOrEmpty()) {
            if (action is LiveAction.IMAction.FetchFirstMessage || action is LiveAction.IMAction.FetchMessage) {
                // 特殊处理：空消息回调
                dispatchMessage(SparseArray<ArrayList<LiveMessageBean>>(), store, action, hasMore)
            }
            return
        }

        if (LiveSdkRuntime.isDebug) {
            val message = "onFetchMsgByIdResult size= ${msgList.size}"
        }

        // Groups the batch by numeric type, keeping the arrival order within each group.
        val messagesMap: SparseArray<ArrayList<LiveMessageBean>> = classifyMessage(msgList)
        dispatchMessage(messagesMap, store, action, hasMore)
    }

    private fun dispatchMessage(
        messagesMap: SparseArray<ArrayList<LiveMessageBean>>,
        store: Store<LiveState>,
        action: LiveAction.IMAction,
        hasMore: LiveAction.IMAction.IMHasMore = LiveAction.IMAction.IMHasMore()
    ) {
        var isEmptyMessage = true
        // A SparseArray returns its keys in ascending order, so types are processed in numeric
        // order (0, 101, 102, …) rather than in the order of the when branches.
        val size = messagesMap.size()
        for (i in 0 until size) {
            val type = messagesMap.keyAt(i)
            val messages = messagesMap[type]
            if (messages.isNullOrEmpty()) {
                continue
            }

            when (type) {
                0 -> {
                    log(TAG, "收到消息>>>普通消息")
                    // Only type 0 is de-duplicated. Only this branch clears isEmptyMessage, and
                    // only when the filtered list is non-empty.
                    val filtered = filterMessage(messages)
                    if (!filtered.isNullOrEmpty()) {
                        isEmptyMessage = false
                        store.dispatch(LiveAction.IMAction.Result(filtered, action,hasMore))
                    }
                }
                101 -> {
                    log(TAG, "收到消息>>>直播数据消息点赞等")
                    store.dispatch(
                        LiveAction.IMAction.IMPushStateMessage(
                            messages,
                            action
                        )
                    )
                }
                103 -> {
                    log(TAG, "收到消息>>>动态公告、被禁言房间")
                    store.dispatch(
                        LiveAction.IMAction.IMPushRoomNotice(
                            messages
                        )
                    )
                }
                107 -> {
                    log(TAG, "收到消息>>>直播业务消息")
                    store.dispatch(LiveAction.IMAction.IMPushServer(messages, action))
                }
                104 -> {
                    log(TAG, "收到消息>>>直播间切流")
                    store.dispatch(LiveAction.IMAction.IMPushRtmpChange(messages))
                }
                102 -> {
                    log(TAG, "收到消息>>>关闭房间")
                    if (messages.size > 0) {
                        val liveMessageBean = messages[0]
                        // Checks only the first message of the group, which must have data and a
                        // type string of exactly "102".
                        if (liveMessageBean.data != null && TextUtils.equals(
                                liveMessageBean.type,
                                102.toString()
                            )
                        ) {
                            val liveBean = store.state.liveBean
                            // The close action is dispatched only when a bean is loaded and its
                            // status is neither over nor replay video.
                            if (liveBean != null && liveBean.status != LiveConstants.STATUS_LIVE_OVER && liveBean.status != LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                                store.dispatch(
                                    LiveAction.IMAction.IMPushLiveClose(
                                        messages
                                    )
                                )
                            }
                        }
                    }
                }
                109 -> {
                    log(TAG, "收到消息>>>任务消息")
                    store.dispatch(LiveAction.IMAction.IMPushTaskMessage(messages))
                }
                105 -> {
                    log(TAG, "收到消息>>>置顶/取消置顶")
                    store.dispatch(LiveAction.IMAction.IMPushStickMessage(messages))
                }
                106 -> {
                    log(TAG, "收到消息>>>删除消息")
                    store.dispatch(
                        LiveAction.IMAction.IMPushDeleteMessage(messages)
                    )
                }
            }
        }
        // 当没有普通消息并且是Fetch时，模拟一个空消息回调
        if (isEmptyMessage && (action is LiveAction.IMAction.FetchFirstMessage || action is LiveAction.IMAction.FetchMessage)) {
            log(TAG, "收到消息>>> 普通消息为空")
            // Named arguments produce a Result with an empty list and the fetch's more-flags, so
            // pagination can still update when a page held only non-chat types.
            store.dispatch(LiveAction.IMAction.Result(hasMore = hasMore, actionType = action, data = ArrayList()))
        }
    }

    /**
     * Newer results set hasMoreNew and take newestId from the first message. Older results set
     * hasMoreOld and take oldestId from the last one. With data ids [9, 8, 7] as an older page,
     * oldestId becomes 7. Empty data leaves the id at its default.
     */
    private fun getIMHasMoreBean(isNew :Boolean, hasMore: Boolean, data: List<LiveMessageBean>?): LiveAction.IMAction.IMHasMore {
        val imHasMoreBean = LiveAction.IMAction.IMHasMore()
        if (isNew) {
            imHasMoreBean.hasMoreNew = hasMore
            if (!data.isNullOrEmpty()) {
                imHasMoreBean.newestId = data[0].msgId
            }
        } else {
            imHasMoreBean.hasMoreOld = hasMore
            if (!data.isNullOrEmpty()) {
                imHasMoreBean.oldestId = data[data.size - 1].msgId
            }
        }

        return imHasMoreBean
    }

    /**
     * Walks from the end and drops a message whose msgId equals the one just before it, changing
     * the list in place. For example, ids [5,5,6,6,5] become [5,6,5]. Duplicates that are not
     * adjacent are kept.
     */
    private fun filterMessage(messages: ArrayList<LiveMessageBean>?): ArrayList<LiveMessageBean>? {
        if (messages != null && messages.size > 1) {
            for (j in messages.size - 1 downTo 1) {
                if (messages[j].msgId == messages[j - 1].msgId) {
                    messages.removeAt(j)
                }
            }
            log(TAG, "去除重复消息后剩余条数 ${messages.size}")
        }
        return messages
    }

    /**
     * Builds one list per type key, creating it the first time a type appears.
     */
    private fun classifyMessage(msgList: List<LiveMessageBean>): SparseArray<ArrayList<LiveMessageBean>> {
        val messagesMap: SparseArray<ArrayList<LiveMessageBean>> = SparseArray()
        msgList.asSequence().filter {
            // Messages whose type is not an integer string are dropped, so the parse below
            // receives only strings that have already parsed. For example, "101" is kept and "x"
            // is skipped.
            it.type.toIntOrNull() != null
        }.forEach {
            val type: Int = Integer.parseInt(it.type)
            if (messagesMap.get(type) == null) {
                messagesMap.put(type, ArrayList())
            }
            messagesMap[type].add(it)
        }
        return messagesMap
    }

}
