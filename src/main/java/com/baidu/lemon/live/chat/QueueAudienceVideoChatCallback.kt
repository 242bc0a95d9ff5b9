/*
 * Adapts the SDK's queued video-chat audience events into calls on an AudienceLiveStateController
 * and an IAudienceVideoChatCallback. Each event converts SDK data into app entities where needed
 * and invokes a function-typed callback that the controller holds. Most handlers then clear that
 * callback together with its success/failure partner, so a registered handler fires once per
 * request. Swapping player views on chat start and stop is left to queueCallback, which gets
 * lambdas that act on mVideoContainer, mLivePlayer and the saved smallPlayerView. Many events also
 * set controller.liveRoomScrollable: a successful queue join turns it off, and the stop, cancel,
 * refuse and failure paths turn it back on.
 */
package com.baidu.lemon.live.chat

import android.view.View
import android.view.ViewGroup

import com.baidu.lemon.live.controller.AudienceLiveStateController
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveVideoChatMessageEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity
import com.baidu.lemon.live.utils.MSG_BIZ_TYPE_VIDEO_CHAT
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_LIVE_NOTICE
import com.baidu.lemon.live.utils.alaLiveUserInfoData2LiveUserEntity
import com.baidu.lemon.live.utils.alaQueueWaitInfo2LiveWaitInfoEntity
import com.baidu.lemon.live.utils.parseWaitInfoEntityFromJson
import com.baidu.live.data.AlaLiveUserInfoData
import com.baidu.live.player.ISdkLiveContainer
import com.baidu.live.player.ISdkLivePlayer
import com.baidu.live.videochat.IQueueLiveVideoChatAudienceCallback
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo
import com.baidu.live.videochat.data.LiveVideoChatWrapData
import com.baidu.live.videochat.data.QueueWaitInfo

import org.json.JSONObject

class QueueAudienceVideoChatCallback(
    private val controller: AudienceLiveStateController,
    private val queueCallback: IAudienceVideoChatCallback
) : IQueueLiveVideoChatAudienceCallback {

    /**
     * Main player, re-added to mVideoContainer at full size when a chat stops; it must be assigned
     * before onVideoChatStopped for that restore to work.
     */
    var mLivePlayer: ISdkLivePlayer? = null
    var mVideoContainer: ISdkLiveContainer? = null
    /**
     * Small view added on chat start, kept so it can be removed on stop when no parent group is
     * supplied.
     */
    private var smallPlayerView: View? = null
    /**
     * 观众端回调当前正在PK的主播信息
     *
     * @param senderUser  申请人
     */
    override fun onVideoChatConnected(
        isSender: Boolean,
        chatId: Long,
        senderUser: AlaLiveUserInfoData?,
        isVideoChatStartedWhenEnterRoom: Boolean
    ) {
        // The conversion may yield null, and then the connected callback below is skipped.
        val anchorUserData: LiveUserInfoEntity? =
            alaLiveUserInfoData2LiveUserEntity(senderUser)

        anchorUserData?.let { controller.queueVideoChatOnConnectedCallback?.invoke(chatId, it) }
        // Cleared even when it was not invoked, so a later connection cannot reach an old handler.
        controller.queueVideoChatOnConnectedCallback = null
        // A notice is posted when this viewer sent the request or the chat began after entering
        // the room; a non-sender joining a chat already running gets no notice.
        if (isSender || !isVideoChatStartedWhenEnterRoom) {
            val message =
                LiveVideoChatMessageEntity(MSG_CONTENT_TYPE_LIVE_NOTICE, anchorUserData)
            val bizMsgType: Int = MSG_BIZ_TYPE_VIDEO_CHAT
            message.bizMsgType = bizMsgType
            controller.mLiveView?.onReceiveVideoChatMessages(listOf(message))
        }

    }

    /**
     * 观众端回调当前PK的主播信息 更新（实时）
     *
     * @param metaInfo
     */
    override fun onVideoChatInfoUpdated(
        metaInfo: LiveVideoChatMetaInfo?,
        anchorInfo: LiveVideoChatWrapData?,
        rivalInfo: LiveVideoChatWrapData?
    ) {
        // Only rivalInfo is used, and metaInfo and anchorInfo are ignored; the callback is not
        // cleared, so it fires on every update.
        rivalInfo?.run {
            val resultBean: LiveResultMessageEntity = LiveResultMessageEntity(resultInfo)
            controller.queueVideoChatInfoUpdatedCallback?.invoke(resultBean)

        }
    }

    /**
     * 观众端收到连麦开始回调
     *
     * @param isSender   是否是发起方
     * @param chatId     连麦id
     * @param senderView 发送方渲染播放view
     * @param receiverView   接收方渲染播放view
     */
    override fun onVideoChatStarted(
        isSender: Boolean,
        chatId: Long,
        senderView: View,
        receiverView: View
    ) {
        // The first lambda swaps the main player view in the container; the second places the
        // small view, into vg if one is given, otherwise onto the container's own view.
        queueCallback.onChangePlayerViewOnStart(isSender, senderView, receiverView,
            { playerView: View, lp: ViewGroup.LayoutParams ->
                mVideoContainer?.removePlayer()
                mVideoContainer?.addLivePlayer(playerView, lp)
            }
        ) { vg: ViewGroup?, playerView: View, lp: ViewGroup.LayoutParams ->
            smallPlayerView = playerView
            // addView on a non-null vg yields Unit, so the elvis branch runs only when vg is null.
            vg?.addView(playerView, lp)
                ?: mVideoContainer?.liveContainerView?.addView(playerView, lp)
        }
        // The sender gets the one-shot start callback; any other viewer is told through
        // queueCallback instead.
        if (isSender) {
            controller.queueVideoChatOnStartCallback?.invoke(chatId)
            controller.queueVideoChatOnStartCallback = null
        } else {
            queueCallback.onOtherVideoChatConnected(chatId)
        }
    }

    /**
     * 观众端收到连麦结束回调
     *
     * @param chatId     连麦id
     * @param isSender 是否是发起方
     */
    override fun onVideoChatStopped(chatId: Long, isSender: Boolean) {
        // Restores the main player at MATCH_PARENT size. With a parent group, all of its
        // children are removed; without one, only the saved small view is removed.
        queueCallback.onChangePlayerViewOnStop(isSender,
            {
                // The old player is removed first, so the re-added player view is not stacked on
                // top of a stale one.
                mVideoContainer?.removePlayer()
                mVideoContainer?.addLivePlayer(
                    mLivePlayer?.livePlayer,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            },
            { vg: ViewGroup? ->
                vg?.removeAllViews()
                    ?: smallPlayerView?.also { child ->
                        mVideoContainer?.liveContainerView?.removeView(child)
                    }
            }
        )
        // Runs after the views are restored, then the live view is told and room scrolling is
        // re-enabled.
        controller.queueVideoChatOnStopCallback?.invoke(chatId)
        controller.queueVideoChatOnStopCallback = null
        controller.mLiveView?.onQueueVideoChatStoppedByHost()
        controller.liveRoomScrollable = true
    }

    /**
     * 观众端申请后，会收到自己申请后的排队信息
     */
    override fun onWaitInfoSucceed(waitingInfo: QueueWaitInfo?) {
        // When the conversion yields null, nothing is notified and the wait-info callbacks stay
        // registered.
        val entity: LiveWaitInfoEntity? = alaQueueWaitInfo2LiveWaitInfoEntity(waitingInfo)
        entity?.run {
            controller.mLiveView?.onWaitInfoUpdate(this)
            controller.queueVideoChatWaitInfoCallback?.invoke(this)
            onWaitInfo()
        }
    }

    /**
     * Failure clears both wait-info callbacks, just as success does.
     */
    override fun onWaitInfoFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatWaitInfoFailedCallback?.invoke(errCode, errMsg)
        onWaitInfo()
    }

    /**
     * 观众端申请连麦成功回调
     */
    override fun onJoinChatQueueSucceed(data: JSONObject) {
        // The JSON is parsed into a wait-info entity; scrolling is turned off while this viewer
        // sits in the queue.
        controller.queueVideoChatApplySuccessCallback?.invoke(parseWaitInfoEntityFromJson(data))
        controller.liveRoomScrollable = false
        onApplyCallback()
    }

    /**
     * 观众端申请连麦失败
     *
     * @param errCode  错误号
     * @param errMsg 错误信息
     */
    override fun onJoinChatQueueFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatApplyFailedCallback?.invoke(errCode, errMsg)
        // A failed join re-enables scrolling, so the viewer is not left locked in the room.
        controller.liveRoomScrollable = true
        onApplyCallback()
    }

    /**
     * 观众端取消申请连麦成功
     */
    override fun onQuitChatQueueSucceed() {
        controller.queueVideoChatCancelSuccessCallback?.invoke()
        controller.liveRoomScrollable = true
        onQuitCallback()
    }

    /**
     * 观众端取消申请连麦失败
     * @param errCode  错误号
     * @param errMsg 错误信息
     */
    override fun onQuitChatQueueFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatCancelFailedCallback?.invoke(errCode, errMsg)
        // Unlike success, a failed cancel leaves liveRoomScrollable unchanged, because the viewer
        // is still queued.
        onQuitCallback()
    }

    /**
     * 如果主播选择接受了观众的连麦申请，观众则会收到主播的确认信息；
     * userInfo 为空时表示主播取消了连麦请求
     * @param userInfo 用户信息
     */
    override fun onReceiverReply(userInfo: AlaLiveUserInfoData?) {
        // A null userInfo means the host withdrew the request, so no entity is built.
        if (userInfo == null) {
            controller.mLiveView?.onVideoChatRequestCanceledByHost()
        } else {
            val entity: LiveUserInfoEntity? = alaLiveUserInfoData2LiveUserEntity(userInfo)
            // The converted entity may itself be null and is passed on as is; this callback is not
            // cleared.
            controller.queueVideoChatRequestFromHostCallback?.invoke(entity)
        }
    }

    /**
     * 观众端确认收到主播发送的指令回调
     */
    override fun onAcceptReplySucceed() {
        controller.queueVideoChatAcceptSuccessCallback?.invoke()
        onAcceptReply()
    }

    /**
     * 观众端确认收到主播发送的指令失败的回调
     *
     * @param errCode  错误号
     * @param errMsg 错误信息
     */
    override fun onAcceptReplyFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatAcceptFailedCallback?.invoke(errCode, errMsg)
        controller.liveRoomScrollable = true
        // The live view is also told of the failure, with the same code and message given to the
        // callback.
        controller.mLiveView?.onQueueVideoChatRequestFailed(errCode, errMsg)
        onAcceptReply()
    }

    /**
     * 观众拒绝主播发送的指令成功回调
     */
    override fun onRefuseReplySucceed() {
        // A successful refusal ends the request, so scrolling is turned back on.
        controller.queueVideoChatRejectSuccessCallback?.invoke()
        controller.liveRoomScrollable = true
        onRefuseReply()
    }

    /**
     * 观众拒绝主播发送的指令失败回调
     *
     * @param errCode  错误号
     * @param errMsg 错误信息
     */
    override fun onRefuseReplyFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatRejectFailedCallback?.invoke(errCode, errMsg)
        // A failed refusal clears both refuse callbacks but leaves scrolling as it was.
        onRefuseReply()
    }

    /**
     * 观众收到主播端拒绝连麦的回调
     */
    override fun onRefusedChat(text: String) {
        // This callback is not cleared, so it can fire again for later refusals.
        controller.queueVideoChatRefusedByHostCallback?.invoke(text)
        controller.liveRoomScrollable = true
    }

    /**
     * 停止排队连麦成功
     */
    override fun onStopChatSucceed() {
        // Stopping ends the queued chat, so scrolling is restored before the stop callbacks are
        // cleared.
        controller.queueVideoChatStopSuccessCallback?.invoke()
        controller.liveRoomScrollable = true
        onStopReply()
    }

    /**
     * 停止排队连麦失败
     * @param errCode  错误号
     * @param errMsg 错误信息
     */
    override fun onStopChatFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatStopFailedCallback?.invoke(errCode, errMsg)
        // Both stop callbacks are cleared on failure too, so a retry must register new handlers.
        onStopReply()
    }

    /**
     * Each helper clears a success/failure pair together, so the handler for the outcome that did
     * not occur cannot fire on a later request.
     */
    private fun onWaitInfo() {
        controller.queueVideoChatWaitInfoCallback = null
        controller.queueVideoChatWaitInfoFailedCallback = null
    }

    /**
     * Called after either join outcome; a new join needs freshly set callbacks.
     */
    private fun onApplyCallback() {
        controller.queueVideoChatApplySuccessCallback = null
        controller.queueVideoChatApplyFailedCallback = null
    }

    /**
     * Called after either cancel outcome.
     */
    private fun onQuitCallback() {
        controller.queueVideoChatCancelSuccessCallback = null
        controller.queueVideoChatCancelFailedCallback = null
    }

    /**
     * Called after either accept outcome.
     */
    private fun onAcceptReply() {
        controller.queueVideoChatAcceptSuccessCallback = null
        controller.queueVideoChatAcceptFailedCallback = null
    }

    /**
     * Called after either refuse outcome.
     */
    private fun onRefuseReply() {
        controller.queueVideoChatRejectSuccessCallback = null
        controller.queueVideoChatRejectFailedCallback = null
    }

    /**
     * Called after either stop outcome.
     */
    private fun onStopReply() {
        controller.queueVideoChatStopSuccessCallback = null
        controller.queueVideoChatStopFailedCallback = null
    }
}
