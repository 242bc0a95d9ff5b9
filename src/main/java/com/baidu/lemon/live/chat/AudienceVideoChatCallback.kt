/*
 * Relays the audience side's video-chat SDK events to the live-state controller and to an audience
 * callback. The start, cancel, stop and connect flows store one-shot lambdas on the controller.
 * Each matching event invokes its lambda, then nulls it so a later event cannot fire it again.
 * When no stop or connect-failure lambda is stored, the event goes to the callback's "other"
 * handlers instead. Most end-of-flow events set liveRoomScrollable back to true.
 */
package com.baidu.lemon.live.chat

import android.view.View
import com.baidu.lemon.live.controller.AudienceLiveStateController
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveVideoChatMessageEntity
import com.baidu.lemon.live.utils.MSG_BIZ_TYPE_VIDEO_CHAT
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_LIVE_NOTICE
import com.baidu.lemon.live.utils.alaLiveUserInfoData2LiveUserEntity
import com.baidu.live.data.AlaLiveUserInfoData
import com.baidu.live.player.ISdkLiveContainer
import com.baidu.live.player.ISdkLivePlayer
import com.baidu.live.videochat.IDirectLiveVideoChatSenderCallback
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo
import com.baidu.live.videochat.data.LiveVideoChatWrapData

class AudienceVideoChatCallback(private val controller: AudienceLiveStateController,
                                private val callback: IAudienceVideoChatCallback) : IDirectLiveVideoChatSenderCallback {

    /**
     * Set from outside before a disconnect or connect. While it is null, the player swaps below do
     * nothing.
     */
    var mLivePlayer: ISdkLivePlayer? = null
    var mVideoContainer: ISdkLiveContainer? = null

    /**
     * Left empty, so metadata updates change no state here.
     */
    override fun onVideoChatInfoUpdated(metaInfo: LiveVideoChatMetaInfo?, senderData: LiveVideoChatWrapData?, receiverData: LiveVideoChatWrapData?) {

    }

    /**
     * 清除招募流程中使用的各种回调
     */
    private fun onVideoChatStartResultCallback(clearConnectCallback: Boolean) {
        controller.videoChatStartSuccessCallback = null
        controller.videoChatStartFailedCallback = null
        // Pass true when the whole recruit flow has ended. Pass false when a connect result is
        // still pending.
        if (clearConnectCallback) {
            controller.videoChatConntectFailedCallback = null
            controller.videoChatConnectSuccessCallback = null
        }
    }

    /**
     * 清除取消招募流程中使用的各种回调
     */
    private fun onVideoChatCancelResultCallback() {
        controller.videoChatCancelSuccessCallback = null
        controller.videoChatCancelFailedCallback = null
    }

    /**
     * 清除挂断流程中使用的各种回调
     */
    private fun onVideoChatStopResultCallback() {
        controller.videoChatStoppedCallback = null
        controller.videoChatStopFailedCallback = null
    }

    /*
     * 取消视频招募成功回调
     */
    override fun onCancelSuccess() {
        // Invoke the lambda before clearing it. Clearing first would lose the lambda before it
        // runs.
        controller.videoChatCancelSuccessCallback?.invoke()
        onVideoChatCancelResultCallback()

        controller.liveRoomScrollable = true
    }

    /*
    开启视频录制失败回调
     */
    override fun onStartFailed(error: Int, errorString: String) {
        // Clearing only happens if a start flow registered lambdas, but scrolling is re-enabled
        // either way.
        if (controller.videoChatStartFailedCallback != null) {
            controller.videoChatStartFailedCallback?.invoke(error, errorString)
            onVideoChatStartResultCallback(true)
        }

        controller.liveRoomScrollable = true
    }

    /*
    取消视频招募失败回调
     */
    override fun onCancelFailed(error: Int, errorString: String) {
        controller.videoChatCancelFailedCallback?.invoke(error, errorString)
        onVideoChatCancelResultCallback()

        controller.liveRoomScrollable = true
    }

    /*
    开启视频录制成功回调
     */
    override fun onStartSuccess() {
        if (controller.videoChatStartSuccessCallback != null) {
            controller.videoChatStartSuccessCallback?.invoke()
            // Keeps the connect lambdas, because the connect result arrives later in
            // onWaitConnectChatSucceed or onWaitConnectChatFailed.
            onVideoChatStartResultCallback(false)
        }
    }

    override fun onStopChatSuccess() {
    }

    /*
   停止连麦失败回调
    */
    override fun onStopChatFailed(error: Int, errorString: String) {
        controller.videoChatStopFailedCallback?.invoke(error, errorString)
        onVideoChatStopResultCallback()

        // Re-enables scrolling even when no stop lambda was set.
        controller.liveRoomScrollable = true
    }

    override fun onVideoChatConnected(isSender: Boolean, chatId: Long, user: AlaLiveUserInfoData?, isVideoChatStartedWhenEnterRoom: Boolean) {
        // Converted before the branch but only used when a join notice is posted.
        val userEntity = alaLiveUserInfoData2LiveUserEntity(user)

        // Only announce the join when it did not already exist on entering the room
        if (isSender || !isVideoChatStartedWhenEnterRoom) {
            // Builds a notice carrying the video-chat business type and delivers it to the live
            // view as a one-item list. Nothing is posted if mLiveView is null.
            val messageEntity = LiveVideoChatMessageEntity(MSG_CONTENT_TYPE_LIVE_NOTICE, userEntity)
            messageEntity.bizMsgType = MSG_BIZ_TYPE_VIDEO_CHAT
            controller.mLiveView?.onReceiveVideoChatMessages(listOf(messageEntity))
        }
    }

    override fun onVideoChatDisConnected(isSender: Boolean) {
        // The callback chooses between two actions. The first puts the original live player back
        // into mVideoContainer. The second empties whatever container the callback passes in.
        callback.onChangePlayerViewOnStop(isSender, {
            mVideoContainer?.removePlayer()
            mVideoContainer?.addLivePlayer(mLivePlayer?.livePlayer, null)
        }, { container ->
            container?.removeAllViews()
        })

        // A stored stopped lambda means this user asked to stop. Otherwise the chat was ended from
        // elsewhere and the callback hears about it.
        if (controller.videoChatStoppedCallback != null) {
            controller.videoChatStoppedCallback?.invoke()
            onVideoChatStopResultCallback()
        } else {
            callback.onOtherVideoChatStopped()
        }

        controller.liveRoomScrollable = true
    }

    override fun onWaitConnectChatFailed(error: Int, errorString: String) {
        // Without a connect-failure lambda, the failure is reported as another user's failure.
        if (controller.videoChatConntectFailedCallback != null) {
            controller.videoChatConntectFailedCallback?.invoke(error, errorString)
            onVideoChatStartResultCallback(true)
        } else {
            callback.onOtherVideoChatFailed(error, errorString)
        }

        controller.liveRoomScrollable = true
    }

    override fun onWaitConnectChatSucceed(isSender: Boolean, chatId: Long, senderView: View, receiverView: View) {
        // The first action replaces the container's player with the given view and params. The
        // second adds the view to a container the callback supplies.
        callback.onChangePlayerViewOnStart(isSender, senderView, receiverView, { view, params ->
            mVideoContainer?.removePlayer()
            mVideoContainer?.addLivePlayer(view, params)
        }, { container, view, params ->
            container?.addView(view, params)
        })

        // Only the sender receives chatId through the connect lambda and has all recruit lambdas
        // cleared. Receivers are routed to onOtherVideoChatConnected.
        if (isSender) {
            controller.videoChatConnectSuccessCallback?.invoke(chatId)
            onVideoChatStartResultCallback(true)
        } else {
            callback.onOtherVideoChatConnected(chatId)
        }
    }

}
