/*
 * Relays the SDK's host-side queued video-chat events to one-shot handlers stored on the
 * controller, and moves chat views into and out of a host container. After an accept, refuse,
 * cancel, stop or switch outcome, the matching success or failure handler is invoked, and then
 * both handlers of that pair are cleared. onVideoChatReady puts the preview inside a reused
 * FrameLayout and gives that root and the player view to callback, which places them through
 * lambdas that add to mVideoContainer. On disconnect the same views are handed back for removal,
 * and the recorder preview is restored. mVideoContainer and mLiveRecorder are set from outside;
 * while they are null, the safe calls skip the view changes.
 */
package com.baidu.lemon.live.chat

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.ala.recorder.AlaLiveRecorder
import com.baidu.lemon.live.controller.HostLiveStateController
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.utils.alaLiveUserInfoData2LiveUserEntity
import com.baidu.lemon.live.utils.alaQueueLiveUserInfo2LiveUserEntity
import com.baidu.live.data.AlaLiveUserInfoData
import com.baidu.live.videochat.IQueueLiveVideoChatMasterCallback
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo
import com.baidu.live.videochat.data.LiveVideoChatWrapData
import com.baidu.live.videochat.data.QueueLiveUserInfo
import com.baidu.tieba.ala.liveroom.views.AlaLiveView

class QueueHostVideoChatCallback(private val controller: HostLiveStateController, private val callback: IHostVideoChatCallback) : IQueueLiveVideoChatMasterCallback {

    /**
     * Created on the first onVideoChatReady and reused for later chats. It is detached from any
     * old parent before each reuse.
     */
    private var mPlayerRoot: FrameLayout? = null

    /**
     * Holds the player from the latest onVideoChatReady, so onVideoChatDisConnected can hand the
     * same view back to callback.
     */
    private var mPkPlayer: View? = null

    var mVideoContainer: ViewGroup? = null

    var mAlaLiveView: AlaLiveView? = null

    var mLiveRecorder: AlaLiveRecorder? = null

    /**
     * Clearing both handlers after either one fires means a registered accept pair runs at most
     * once. A later outcome then finds null and invokes nothing.
     */
    private fun onAccept() {
        controller.queueVideoChatAcceptSuccessCallback = null
        controller.queueVideoChatAcceptFailedCallback = null
    }

    private fun onReject() {
        controller.queueVideoChatRejectSuccessCallback = null
        controller.queueVideoChatRejectFailedCallback = null
    }

    private fun onStop() {
        controller.queueVideoChatStopSuccessCallback = null
        controller.queueVideoChatStopFailedCallback = null
    }

    private fun onCancel() {
        controller.queueVideoChatCancelSuccessCallback = null
        controller.queueVideoChatCancelFailedCallback = null
    }

    private fun onSwitch() {
        controller.queueVideoChatSwitchSuccessCallback = null
        controller.queueVideoChatSwitchFailedCallback = null
    }

    override fun onAcceptUserFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatAcceptFailedCallback?.invoke(errCode, errMsg)
        onAccept()
    }

    override fun onAcceptUserSucceed() {
        controller.queueVideoChatAcceptSuccessCallback?.invoke()
        onAccept()
    }

    /**
     * 主播取消接受
     */
    override fun onCancelAcceptFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatCancelFailedCallback?.invoke(errCode, errMsg)
        onCancel()
    }

    /**
     * 主播取消接受
     */
    override fun onCancelAcceptSucceed() {
        controller.queueVideoChatCancelSuccessCallback?.invoke()
        onCancel()
    }

    /**
     * A null userList still delivers an empty list. Any entry whose conversion returns null throws
     * at the !! and aborts the whole delivery.
     */
    override fun onQueueWaitingUserList(userList: List<QueueLiveUserInfo>?) {
        val userEntityList = mutableListOf<LiveUserInfoEntity>()
        userList?.forEach {
            userEntityList.add(alaQueueLiveUserInfo2LiveUserEntity(it)!!)
        }
        controller.queueVideoChatWaitingUserListCallback?.invoke(userEntityList)
        // The handler is cleared after one delivery, so each registration receives one list.
        controller.queueVideoChatWaitingUserListCallback = null
    }

    override fun onQueueWaitingUserListChanged() {
        // Unlike most handlers here, this one is never cleared. It fires on every change
        // notification until the controller replaces it.
        controller.queueVideoChatWaitingUserListChangedCallback?.invoke()
    }

    override fun onRefuseUserFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatRejectFailedCallback?.invoke(errCode, errMsg)
        onReject()
    }

    override fun onRefuseUserSucceed() {
        controller.queueVideoChatRejectSuccessCallback?.invoke()
        onReject()
    }

    override fun onStopChatFailed(errCode: Int, errMsg: String) {
        controller.queueVideoChatStopFailedCallback?.invoke(errCode, errMsg)
        onStop()
    }

    override fun onStopChatSucceed() {
        controller.queueVideoChatStopSuccessCallback?.invoke()
        onStop()
    }

    override fun onVideoChatConnected(chatId: Long, rivalUserInfo: AlaLiveUserInfoData?) {
        // If rivalUserInfo does not convert, the connected handler is skipped. It is still cleared
        // on the next line, so that registration is lost.
        alaLiveUserInfoData2LiveUserEntity(rivalUserInfo)?.let { controller.queueVideoChatOnConnectedCallback?.invoke(chatId, it) }
        controller.queueVideoChatOnConnectedCallback = null
    }

    /**
     * The recorder preview goes back into the container at full size, and the rival view is
     * dropped from the container. A pending stop callback is fired once and cleared. Without one,
     * the disconnect is reported through onAudienceStopVideoChat.
     */
    override fun onVideoChatDisConnected() {
        // The first lambda removes the returned preview view only if it is attached, then puts the
        // recorder preview back as a MATCH_PARENT child.
        callback.onChangePlayerViewOnStop(mPlayerRoot, mPkPlayer, { addPreview ->
            if (addPreview?.parent != null) {
                mVideoContainer?.removeView(addPreview)
            }
            if (mLiveRecorder?.preview != null) {
                mVideoContainer?.addView(mLiveRecorder?.preview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }, { addRival ->
            if (addRival?.parent != null) {
                mVideoContainer?.removeView(addRival)
            }
        })
        //清除停止回调
        if (controller.queueVideoChatOnStopCallback != null) {
            controller.queueVideoChatOnStopCallback?.invoke()
            controller.queueVideoChatOnStopCallback = null
        } else {
            callback.onAudienceStopVideoChat()
        }
    }

    override fun onVideoChatInfoUpdated(metaInfo: LiveVideoChatMetaInfo?, anchorInfo: LiveVideoChatWrapData?, rivalInfo: LiveVideoChatWrapData?) {
        // Only the rival's result info is forwarded. A null rivalInfo produces no callback, and
        // metaInfo and anchorInfo are ignored.
        rivalInfo?.let { rivalLiveVideoChatWrapData ->
            val resultEntity = LiveResultMessageEntity(rivalLiveVideoChatWrapData.resultInfo)
            controller.queueVideoChatInfoUpdatedCallback?.invoke(resultEntity)
        }
    }

    /**
     * requestSwitchOpen is passed through, so the handler knows whether opening or closing the
     * queue failed.
     */
    override fun onVideoChatQueueSwitchSetFailed(requestSwitchOpen: Boolean, errCode: Int, errMsg: String) {
        controller.queueVideoChatSwitchFailedCallback?.invoke(requestSwitchOpen, errCode, errMsg)
        onSwitch()
    }

    override fun onVideoChatQueueSwitchSetSucceed(requestSwitchOpen: Boolean) {
        controller.queueVideoChatSwitchSuccessCallback?.invoke(requestSwitchOpen)
        onSwitch()
    }

    override fun onVideoChatReady(chatId: Long, preview: View?, player: View) {
        this.mPkPlayer = player
        // The root uses controller.activity as its context and is built once. Later chats reuse
        // it.
        if (mPlayerRoot == null) {
            mPlayerRoot = FrameLayout(controller.activity)
        }

        //清除旧的parent
        if (mPkPlayer?.parent != null) {
            (mPkPlayer?.parent as? ViewGroup)?.removeView(mPkPlayer)
        }
        // Android's addView throws if the child already has a parent. Both views are detached here
        // because the root and player may still be attached from an earlier chat.
        if (mPlayerRoot?.parent != null) {
            (mPlayerRoot?.parent as? ViewGroup)?.removeView(mPlayerRoot)
        }

        // The preview sits inside mPlayerRoot. The root and the player are passed to callback as
        // separate views.
        mPlayerRoot?.addView(preview)
        // callback chooses the layout params. Both lambdas only add to mVideoContainer, so if the
        // container is unset, nothing is shown.
        callback.onChangePlayerViewOnStart(mPlayerRoot, mPkPlayer, { addPreview, lp ->
            mVideoContainer?.addView(addPreview, lp)
        }, { addRival, lp ->
            mVideoContainer?.addView(addRival, lp)
        })
    }

    /**
     * This handler is not cleared after use, unlike the request-outcome pairs above.
     */
    override fun onWaitChatReadyFailed(error: Int, errorString: String) {
        controller.queueVideoChatWaitFailedCallback?.invoke(error, errorString)
    }


}
