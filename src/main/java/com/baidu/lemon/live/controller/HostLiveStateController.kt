/*
 * Bridges the live SDK's host page and the app's host view. createLiveView must run first: it
 * builds the room and the view and, only when the view's chat callback is the queue type, a queue
 * controller that shares one recorder with its callback. Until then liveView and queueController
 * are null, and the later SDK callbacks skip them. onLiveStart, onLiveFinish and onReceiveImList
 * feed the queue controller and the view in a fixed order. The remaining members are nullable
 * callback slots that stay null until something sets them.
 */
package com.baidu.lemon.live.controller

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.baidu.lemon.live.IHostLiveView
import com.baidu.lemon.live.LiveProvider
import com.baidu.ala.recorder.AlaLiveRecorder
import com.baidu.lemon.live.chat.QueueHostVideoChatCallback
import com.baidu.lemon.live.createLiveClientParams
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.HostLiveRoom
import com.baidu.lemon.live.utils.alaLiveShowData2LiveRoomEntity
import com.baidu.lemon.live.utils.alaLiveShowData2LiveUserEntity
import com.baidu.lemon.live.utils.handleMessages
import com.baidu.lemon.live.utils.VIDEO_CHAT_TYPE_QUEUE
import com.baidu.live.data.AlaLiveShowData
import com.baidu.live.im.data.ChatMessage
import com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController
import com.baidu.live.liveroom.middleware.IMasterOpAbility
import com.baidu.live.videochat.queue.QueueReceiverLiveVideoChatController

/**
 * The host side of a live room: makes the provider's host view for the live SDK's host page and
 * hands it the live's start and end and the room's messages; holds the one-shot callbacks that the host room's calls (co-stream
 * accept, refuse, stop, queue switch and waiting list) leave for the video-chat answers, which
 * the chat callbacks invoke and clear.
 */
class HostLiveStateController(private val provider: LiveProvider) : AbsMasterMiddleWareController() {

    /** The host's live activity, as the live SDK hands it over. */
    val activity: Activity?
        get() = pageActivity

    /** The provider's host view, made when the live SDK's host page opens. */
    var liveView: IHostLiveView? = null
        /**
         * Set only by createLiveView, so before the host page opens every view call below is a
         * no-op and onKeyDown answers false.
         */
        private set

    /**
     * Builds the room around the SDK's op ability and gives it the client params kept by
     * createLiveRoom. It then gets the provider's view, wires the queue co-stream if the view asks
     * for it, and asks the provider to prepare the push; activity!! throws if the SDK has no page
     * activity yet.
     */
    override fun createLiveView(ability: IMasterOpAbility): View {
        val room = HostLiveRoom(this, ability)
        room.clientParams = createLiveClientParams
        val view = provider.getHostLiveView(activity!!, room)
        // Kept so the SDK's later start, finish, message and key callbacks reach this view.
        liveView = view
        // 1 is the queue video chat (the host's appraisal queue), as on the audience side
        view.getHostVideoChatCallback()?.takeIf { it.getVideoChatType() == VIDEO_CHAT_TYPE_QUEUE }?.let { callback ->
            val recorder = AlaLiveRecorder(activity) // the pusher's recorder, which the co-stream's RTC mode switches
            // The controller and the callback built on this controller get the same recorder
            // instance.
            queueController = QueueReceiverLiveVideoChatController(activity).apply {
                setQueueLiveVideoChatMasterCallback(QueueHostVideoChatCallback(this@HostLiveStateController, callback).also { it.mLiveRecorder = recorder })
                setRecorder(recorder)
            }
            // The room holds the same controller instance that this class drives on start, finish
            // and messages.
            room.mQueueVideoChatController = queueController
            // Only these three queue slots are set here, each forwarding to the view; the other
            // slots stay as their setters leave them.
            queueVideoChatWaitingUserListChangedCallback = { view.onQueueCountChanged() }
            queueVideoChatInfoUpdatedCallback = { view.onQueueVideoChatResult(it) }
            queueVideoChatWaitFailedCallback = { code, msg -> view.onQueueVideoChatWaitFailed(code, msg) }
        }
        // Runs after the queue wiring, with the params the room holds (null if createLiveRoom was
        // given none).
        provider.onPreparePush(room.clientParams)
        return view as? View ?: throw UnsupportedOperationException("liveView must be a view")
    }

    /**
     * Null unless the view's chat type is the queue type; every use below is null-safe, so other
     * chat types skip the queue steps.
     */
    private var queueController: QueueReceiverLiveVideoChatController? = null

    /** The anchor's own id, whose chat lines the view shows as it sends them. */
    private var hostUserId: Long? = null

    /**
     * The host id is stored first so that handleMessages can match the anchor's lines; then the
     * queue controller enters the room; then the view gets room info, host info and the pushing
     * signal. hostUserId is null if the data or its user info is null.
     */
    override fun onLiveStart(data: AlaLiveShowData?) {
        hostUserId = data?.mUserInfo?.userId
        queueController?.onEnterLiveRoom(data)
        liveView?.onReceiveLiveRoomInfo(alaLiveShowData2LiveRoomEntity(data), true)
        liveView?.onReceiveLiveHostInfo(alaLiveShowData2LiveUserEntity(data), true)
        liveView?.onPushing()
    }

    /**
     * The queue controller quits the room before the view hears of the finish.
     */
    override fun onLiveFinish() {
        queueController?.onQuitLiveRoom()
        liveView?.onLiveFinished()
    }

    /**
     * Messages reach the view through handleMessages together with the host's id. History batches
     * are not passed to the queue controller, so only live messages update the queue, and they
     * reach it even when no view exists.
     */
    override fun onReceiveImList(messages: MutableList<ChatMessage>?, fromHistory: Boolean) {
        liveView?.let { handleMessages(messages, it, hostUserId, fromHistory, false) }
        // as on the audience side: the queue hears of applications and cancels from the room's messages
        if (!fromHistory) messages?.forEach { queueController?.updateIMVideoChatInfo(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = liveView?.onKeyEvent(keyCode, event) ?: false

    /** Whether a swipe clears the room's overlays (the host view reads it). */
    var isLiveRoomSwipeClear = false
        private set

    /**
     * The only way to write isLiveRoomSwipeClear from outside this class.
     */
    fun setLiveRoomSwipeClear(isSwipe: Boolean) {
        isLiveRoomSwipeClear = isSwipe
    }

    /**
     * 排队连麦相关回调
     */
    @set:JvmName("assignQueueVideoChatAcceptSuccessCallback")
    var queueVideoChatAcceptSuccessCallback: (() -> Unit)? = null

    /**
     * Public setter for the slot; passing null clears it. The annotation renames the property's
     * own JVM setter to assignQueueVideoChatAcceptSuccessCallback, because both would otherwise
     * compile to the same JVM method.
     */
    fun setQueueVideoChatAcceptSuccessCallback(callback: (() -> Unit)?) {
        queueVideoChatAcceptSuccessCallback = callback
    }

    /**
     * Every queue slot from here to the waiting list follows the same pairing: a renamed property
     * setter plus an explicit set function.
     */
    @set:JvmName("assignQueueVideoChatAcceptFailedCallback")
    var queueVideoChatAcceptFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    fun setQueueVideoChatAcceptFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        queueVideoChatAcceptFailedCallback = callback
    }

    @set:JvmName("assignQueueVideoChatRejectSuccessCallback")
    var queueVideoChatRejectSuccessCallback: (() -> Unit)? = null

    fun setQueueVideoChatRejectSuccessCallback(callback: (() -> Unit)?) {
        queueVideoChatRejectSuccessCallback = callback
    }

    @set:JvmName("assignQueueVideoChatRejectFailedCallback")
    var queueVideoChatRejectFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    fun setQueueVideoChatRejectFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        queueVideoChatRejectFailedCallback = callback
    }

    @set:JvmName("assignQueueVideoChatCancelSuccessCallback")
    var queueVideoChatCancelSuccessCallback: (() -> Unit)? = null

    fun setQueueVideoChatCancelSuccessCallback(callback: (() -> Unit)?) {
        queueVideoChatCancelSuccessCallback = callback
    }

    @set:JvmName("assignQueueVideoChatCancelFailedCallback")
    var queueVideoChatCancelFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    fun setQueueVideoChatCancelFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        queueVideoChatCancelFailedCallback = callback
    }

    @set:JvmName("assignQueueVideoChatStopSuccessCallback")
    var queueVideoChatStopSuccessCallback: (() -> Unit)? = null

    fun setQueueVideoChatStopSuccessCallback(callback: (() -> Unit)?) {
        queueVideoChatStopSuccessCallback = callback
    }

    @set:JvmName("assignQueueVideoChatStopFailedCallback")
    var queueVideoChatStopFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    fun setQueueVideoChatStopFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        queueVideoChatStopFailedCallback = callback
    }

    @set:JvmName("assignQueueVideoChatSwitchSuccessCallback")
    var queueVideoChatSwitchSuccessCallback: ((enable: Boolean) -> Unit)? = null

    /**
     * The callback is handed the enable flag of the switch that succeeded.
     */
    fun setQueueVideoChatSwitchSuccessCallback(callback: ((enable: Boolean) -> Unit)?) {
        queueVideoChatSwitchSuccessCallback = callback
    }

    @set:JvmName("assignQueueVideoChatSwitchFailedCallback")
    var queueVideoChatSwitchFailedCallback: ((enable: Boolean, errCode: Int, errMsg: String) -> Unit)? = null

    fun setQueueVideoChatSwitchFailedCallback(callback: ((enable: Boolean, errCode: Int, errMsg: String) -> Unit)?) {
        queueVideoChatSwitchFailedCallback = callback
    }

    @set:JvmName("assignQueueVideoChatWaitingUserListCallback")
    var queueVideoChatWaitingUserListCallback: ((list: List<LiveUserInfoEntity>) -> Unit)? = null

    fun setQueueVideoChatWaitingUserListCallback(callback: ((list: List<LiveUserInfoEntity>) -> Unit)?) {
        queueVideoChatWaitingUserListCallback = callback
    }

    /**
     * These five slots have plain public setters and no set functions; only the changed,
     * info-updated and wait-failed slots are set in this class, by createLiveView.
     */
    var queueVideoChatWaitingUserListChangedCallback: (() -> Unit)? = null

    var queueVideoChatOnConnectedCallback: ((pkId: Long, user: LiveUserInfoEntity) -> Unit)? = null

    var queueVideoChatOnStopCallback: (() -> Unit)? = null

    var queueVideoChatInfoUpdatedCallback: ((info: LiveResultMessageEntity?) -> Unit)? = null

    var queueVideoChatWaitFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    /**
     * 直接连麦相关回调
     */
    var videoChatAcceptSuccessCallback: (() -> Unit)? = null
        private set

    /**
     * The direct co-stream slots have private setters, so outside code writes them only through
     * these set functions.
     */
    fun setVideoChatAcceptSuccessCallback(callback: (() -> Unit)?) {
        videoChatAcceptSuccessCallback = callback
    }

    /**
     * The callback gets the chat's pkId and the connected user.
     */
    var videoChatConnectSuccessCallback: ((pkId: Long, user: LiveUserInfoEntity) -> Unit)? = null
        private set

    fun setVideoChatConnectSuccessCallback(callback: ((pkId: Long, user: LiveUserInfoEntity) -> Unit)?) {
        videoChatConnectSuccessCallback = callback
    }

    var videoChatFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
        private set

    fun setVideoChatFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        videoChatFailedCallback = callback
    }

    var videoChatRefuseSuccessCallback: (() -> Unit)? = null
        private set

    fun setVideoChatRefuseSuccessCallback(callback: (() -> Unit)?) {
        videoChatRefuseSuccessCallback = callback
    }

    var videoChatRefuseFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
        private set

    fun setVideoChatRefuseFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        videoChatRefuseFailedCallback = callback
    }

    var videoChatStopSuccessCallback: (() -> Unit)? = null
        private set

    fun setVideoChatStopSuccessCallback(callback: (() -> Unit)?) {
        videoChatStopSuccessCallback = callback
    }

    var videoChatStopFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
        private set

    fun setVideoChatStopFailedCallback(callback: ((errCode: Int, errMsg: String) -> Unit)?) {
        videoChatStopFailedCallback = callback
    }
}
