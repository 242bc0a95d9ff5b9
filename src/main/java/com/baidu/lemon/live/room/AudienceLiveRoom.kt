/*
 * Gives the audience side of a live room one facade over an AudienceLiveStateController and two
 * optional video-chat controllers, one queue-based and one direct. Most chat methods first hand
 * their success and failure lambdas to the state controller and only then start the request on the
 * matching chat controller, so that later replies find their callbacks in place. If that chat
 * controller is null, the callbacks are still stored, nothing is requested, and the method returns
 * false, null or nothing. Moderation and profile lookups go through the state controller's
 * personOpAbility and turn its callback objects into lambdas. Camera and flash control use an
 * ability read lazily from the queue chat controller, so that controller must be assigned before
 * the first camera or flash call.
 */
package com.baidu.lemon.live.room

import android.view.View
import com.baidu.lemon.live.controller.AudienceLiveStateController
import com.baidu.lemon.live.model.LivePersonUserEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_GOODS
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_SHARE_RMB
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_WECHAT
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_FOREVER
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_NONE
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_ONCE
import com.baidu.lemon.live.utils.goods2MsgExt
import com.baidu.lemon.live.utils.personUserData2LivePersonUserEntity
import com.baidu.live.data.PersonUserData
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility
import com.baidu.live.liveroom.middleware.operation.IOperationCameraListener
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightListener
import com.baidu.live.liveroom.middleware.person.PersonInfoResultCallback
import com.baidu.live.liveroom.middleware.person.PersonOperationResultCallback
import com.baidu.live.videochat.DirectSenderLiveVideoChatController
import com.baidu.live.videochat.queue.QueueSenderLiveVideoChatController
import com.baidu.tieba.ala.player.SdkLivePlayer
import org.json.JSONException
import org.json.JSONObject

class AudienceLiveRoom(private val controller: AudienceLiveStateController): LiveRoom {

    // 使用 QueueSenderLiveVideoChatController 的直播间视频连麦
    var mQueueVideoChatController: QueueSenderLiveVideoChatController? = null

    // 使用 DirectSenderLiveVideoChatController 的直播间视频连麦
    var mVideoChatController: DirectSenderLiveVideoChatController? = null

    /**
     * Evaluated once, on first access, and then cached even when the result is null. If
     * mQueueVideoChatController is still null at that moment, every camera and flash method stays
     * a no-op or returns its default after the controller is set. LazyThreadSafetyMode.NONE adds
     * no locking, so first access should happen on one thread.
     */
    private val icameraOpAbility: ICameraOpAbility? by lazy(LazyThreadSafetyMode.NONE) {
        mQueueVideoChatController?.iCameraOpAbility
    }

    /**
     * fullScreen defaults to true, so a call with only a view passes true on to the controller.
     */
    fun addView(view: View, fullScreen: Boolean = true) {
        controller.addView(view, fullScreen)
    }

    /**
     * Registers three callbacks before sending the reply: one for an accepted reply, one for an
     * established connection (with a check id and the anchor's info) and one for failure. Returns
     * acceptReply's result, or false when there is no queue controller.
     */
    fun acceptQueueCall(acceptSuccessCallback: () -> Unit, connectSuccessCallback: (checkId: Long, anchorInfo: LiveUserInfoEntity) -> Unit, failedCallback: (errorNo: Int, errorMsg: String) -> Unit): Boolean {
        controller.setQueueVideoChatAcceptSuccessCallback(acceptSuccessCallback)
        controller.setQueueVideoChatAcceptFailedCallback(failedCallback)
        controller.setQueueVideoChatOnConnectedCallback(connectSuccessCallback)
        return mQueueVideoChatController?.acceptReply() ?: false
    }

    /**
     * info goes to joinChatQueue unchanged and may be null. On success the callback receives the
     * caller's wait-queue info.
     */
    fun applyQueueCall(info: JSONObject?, successCallback: (waitInfo: LiveWaitInfoEntity) -> Unit, failedCallback: (errorNo: Int, errorMsg: String) -> Unit): Boolean {
        controller.setQueueVideoChatApplySuccessCallback(successCallback)
        controller.setQueueVideoChatApplyFailedCallback(failedCallback)
        return mQueueVideoChatController?.joinChatQueue(info) ?: false
    }

    // 操作类型：2 永久，1 单次
    fun banCall(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errMsg: String) -> Unit) {
        // Action 5 is used here; unBanCall uses 6, and the IM pair uses 1 and 6's counterpart 2.
        // isForever is echoed into both callbacks so one handler can serve both ban kinds. A null
        // error message reaches the caller as an empty string.
        controller.personOpAbility.requestPersonOperation(
                user.userId,
                5,
                if (isForever) 2 else 1,
                object: PersonOperationResultCallback {

                    override fun onOperationFailed(action: Int, type: Int, errCode: Int, errMsg: String?) {
                        failedCallback.invoke(isForever, errCode, errMsg ?: "")
                    }

                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback.invoke(isForever)
                    }

                })
    }

    fun banIM(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errMsg: String) -> Unit) {
        // Same flow as banCall but with action 1; unBanIM sends action 2 for the reverse
        // operation.
        controller.personOpAbility.requestPersonOperation(
                user.userId,
                1,
                if (isForever) 2 else 1,
                object: PersonOperationResultCallback {

                    override fun onOperationFailed(action: Int, type: Int, errCode: Int, errMsg: String?) {
                        failedCallback.invoke(isForever, errCode, errMsg ?: "")
                    }

                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback.invoke(isForever)
                    }

                })
    }

    /**
     * Leaves the chat queue through quitChatQueue. Returns false and sends nothing when
     * mQueueVideoChatController is null.
     */
    fun cancelApplyQueueCall(successCallback: () -> Unit, failedCallback: (errorNo: Int, errorMsg: String) -> Unit): Boolean {
        controller.setQueueVideoChatCancelSuccessCallback(successCallback)
        controller.setQueueVideoChatCancelFailedCallback(failedCallback)
        return mQueueVideoChatController?.quitChatQueue() ?: false
    }

    /**
     * Cancels a pending direct chat through cancelChat. Returns false when mVideoChatController is
     * null.
     */
    fun cancelCall(successCallback: () -> Unit, failedCallback: (errCode: Int, errMsg: String) -> Unit): Boolean {
        controller.setVideoChatCancelSuccessCallback(successCallback)
        controller.setVideoChatCancelFailedCallback(failedCallback)
        return mVideoChatController?.cancelChat() ?: false
    }

    /**
     * Unlike the ban methods, the failure path passes errMsg through as is, so it may be null
     * here.
     */
    fun checkUserBannedStatus(user: LiveUserInfoEntity, successCallback: (chatStatus: Int, imStatus: Int) -> Unit, failedCallback: (errCode: Int, errMsg: String?) -> Unit) {
        controller.personOpAbility.requestPersonInfo(user.userId, object: PersonInfoResultCallback {

            override fun onPersonInfoResultFailed(errCode: Int, errMsg: String?) {
                failedCallback.invoke(errCode, errMsg)
            }

            override fun onPersonInfoResultSucceed(data: PersonUserData?) {
                val chatStatus: Int
                val imStatus: Int
                // A successful lookup with no data counts as not banned, so the caller gets
                // (USER_BANNED_STATUS_NONE, USER_BANNED_STATUS_NONE).
                if (data == null) {
                    chatStatus = USER_BANNED_STATUS_NONE
                    imStatus = USER_BANNED_STATUS_NONE
                } else {
                    // Chat and IM are resolved independently, and forever outranks once. For
                    // example, data reporting both isChatForeverBan and isChatOnceBan together
                    // with only isImOnceBan yields (FOREVER, ONCE).
                    if (data.isChatForeverBan()) {
                        chatStatus = USER_BANNED_STATUS_FOREVER
                    } else if (data.isChatOnceBan()) {
                        chatStatus = USER_BANNED_STATUS_ONCE
                    } else {
                        chatStatus = USER_BANNED_STATUS_NONE
                    }
                    if (data.isImForeverBan()) {
                        imStatus = USER_BANNED_STATUS_FOREVER
                    } else if (data.isImOnceBan()) {
                        imStatus = USER_BANNED_STATUS_ONCE
                    } else {
                        imStatus = USER_BANNED_STATUS_NONE
                    }
                }
                successCallback.invoke(chatStatus, imStatus)
            }

        })
    }

    fun closeLiveRoom() {
        controller.closeLiveRoom()
    }

    /**
     * Declines a queue invitation through refuseReply, with the same null-controller result of
     * false as the other queue calls.
     */
    fun denyQueueCall(successCallback: () -> Unit, failedCallback: (errCode: Int, errMsg: String) -> Unit): Boolean {
        controller.setQueueVideoChatRejectSuccessCallback(successCallback)
        controller.setQueueVideoChatRejectFailedCallback(failedCallback)
        return mQueueVideoChatController?.refuseReply() ?: false
    }

    fun fetchApplyQueueCallWaitStatus(successCallback: (waitInfo: LiveWaitInfoEntity) -> Unit, failedCallback: (errCode: Int, errMsg: String) -> Unit) {
        controller.setQueueVideoChatWaitInfoCallback(successCallback)
        controller.setQueueVideoChatWaitInfoFailedCallback(failedCallback)
        // Without a queue controller the callbacks stay registered but no wait-info request is
        // made.
        if (mQueueVideoChatController != null) {
            mQueueVideoChatController?.requestQueueWaitInfo()
        }
    }

    fun getLiveAudiencePlayerView(): SdkLivePlayer? {
        // The safe cast yields null both when no player view is set and when its player is not an
        // SdkLivePlayer.
        return controller.getLivePlayerView()?.getLivePlayer() as? SdkLivePlayer
    }

    fun isBackCamera(): Boolean? {
        // Null means the camera ability or its callback is unavailable, which keeps it distinct
        // from false.
        return icameraOpAbility?.operationCameraCallback?.isBackCamera
    }

    fun isFlashingLightEnable(): Boolean {
        // Falls back to false when the ability is unavailable, so a missing ability reads the same
        // as a disabled light.
        return icameraOpAbility?.operationFlashingLightCallback?.isFlashingLightEnable ?: false
    }

    fun isFlashingLightOpen(): Boolean {
        return icameraOpAbility?.operationFlashingLightCallback?.isFlashingLightOpen ?: false
    }

    /**
     * Null when no queue controller is set.
     */
    fun isIdentifyOpen(): Boolean? {
        return mQueueVideoChatController?.isQueueChatOpen
    }

    fun praise() {
        controller.praise()
    }

    /**
     * Registers the start and connect callbacks for both outcomes, then returns startChat's
     * result. That result is null, not false, when mVideoChatController is null.
     */
    fun reqCall(startSuccessCallback: () -> Unit, connectSuccessCallback: (checkId: Long) -> Unit, startFailedCallback: (errCode: Int, errMsg: String) -> Unit, connectFailedCallback: (errCode: Int, errMsg: String) -> Unit): Boolean? {
        controller.setVideoChatStartSuccessCallback(startSuccessCallback)
        controller.setVideoChatStartFailedCallback(startFailedCallback)
        controller.setVideoChatConnectSuccessCallback(connectSuccessCallback)
        controller.setVideoChatConntectFailedCallback(connectFailedCallback)
        val result = mVideoChatController?.startChat()
        // Scrolling is turned off after every start attempt, whatever the result. Within this
        // class only setLiveRoomScrollable turns it back on; stopCall and cancelCall leave it
        // unchanged.
        controller.liveRoomScrollable = false
        return result
    }

    fun removeView(view: View) {
        controller.removeView(view)
    }

    override fun reqUserInfo(userPassId: Long, successCallback: (userInfo: LivePersonUserEntity?) -> Unit, failedCallback: (errCode: Int, errMsg: String?) -> Unit) {
        // data is handed to the converter even when it is null, and the converter's result goes
        // straight to the success callback.
        controller.personOpAbility.requestPersonInfo(userPassId, object: PersonInfoResultCallback {

            override fun onPersonInfoResultFailed(errCode: Int, errMsg: String?) {
                failedCallback.invoke(errCode, errMsg)
            }

            override fun onPersonInfoResultSucceed(data: PersonUserData?) {
                successCallback.invoke(personUserData2LivePersonUserEntity(data))
            }

        })
    }

    /**
     * Packs the goods fields with goods2MsgExt and sends them under MSG_CONTENT_TYPE_GOODS through
     * sendExtMessage.
     */
    @Throws(JSONException::class)
    override fun sendBuyGoodsMessage(goodsId: String, title: String, icon: String) {
        sendExtMessage(MSG_CONTENT_TYPE_GOODS, goods2MsgExt(goodsId, title, icon))
    }

    /**
     * Every extension message in this class passes through here, always with null as the third
     * argument of sendNoticeMessage.
     */
    override fun sendExtMessage(contentType: String, ext: JSONObject?) {
        controller.sendNoticeMessage(contentType, ext, null)
    }

    override fun sendMessage(text: String) {
        controller.sendMessage(text)
    }

    override fun sendShareMessage() {
        // Share and MSG_CONTENT_TYPE_WECHAT messages carry only their content type, with a null
        // ext.
        sendExtMessage(MSG_CONTENT_TYPE_SHARE_RMB, null)
    }

    override fun sendWechatMessage() {
        sendExtMessage(MSG_CONTENT_TYPE_WECHAT, null)
    }

    fun setCameraCallback(statusChangedCallback: (isBackCamera: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // Does nothing when icameraOpAbility is null. Otherwise the two lambdas are wrapped in a
        // listener that forwards status changes and destruction.
        icameraOpAbility?.setOperationCameraListener(object: IOperationCameraListener {

            override fun onDestroy() {
                destroyCallback.invoke()
            }

            override fun onStatusChanged(isBackCamera: Boolean) {
                statusChangedCallback.invoke(isBackCamera)
            }

        })
    }

    fun setFlashingLightCallback(statusChangedCallback: (isEnable: Boolean, isOpen: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // Same wrapping as setCameraCallback, but each status change reports both whether the
        // light can be used and whether it is on.
        icameraOpAbility?.setOperationFlashingLightListener(object: IOperationFlashingLightListener {

            override fun onDestroy() {
                destroyCallback.invoke()
            }

            override fun onStatusChanged(isEnable: Boolean, isOpen: Boolean) {
                statusChangedCallback.invoke(isEnable, isOpen)
            }

        })
    }

    fun setLiveAudiencePlayerView() {
        controller.setLivePlayerView()
    }

    fun setLiveRoomScrollable(scrollable: Boolean) {
        controller.liveRoomScrollable = scrollable
    }

    fun setLiveRoomSwipe(isSwipe: Boolean) {
        controller.setLiveRoomSwipeClear(isSwipe)
    }

    /**
     * Ends the direct chat through stopChat. Returns false without a chat controller.
     */
    fun stopCall(successCallback: () -> Unit, failedCallback: (errCode: Int, errMsg: String) -> Unit): Boolean {
        controller.setVideoChatStoppedCallback(successCallback)
        controller.setVideoChatStopFailedCallback(failedCallback)
        return mVideoChatController?.stopChat() ?: false
    }

    /**
     * Unlike stopCall, this returns no result, so callers cannot tell whether a stop request was
     * sent.
     */
    fun stopQueueCall(successCallback: () -> Unit, failedCallback: (errCode: Int, errMsg: String) -> Unit) {
        controller.setQueueVideoChatStopSuccessCallback(successCallback)
        controller.setQueueVideoChatStopFailedCallback(failedCallback)
        if (mQueueVideoChatController != null) {
            mQueueVideoChatController?.stopChat()
        }
    }

    fun switchCamera() {
        // Silently does nothing when the ability or its camera callback is missing.
        icameraOpAbility?.operationCameraCallback?.switchCamera()
    }

    fun switchFlashingLight() {
        icameraOpAbility?.operationFlashingLightCallback?.switchFlashingLight()
    }

    fun unBanCall(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errMsg: String) -> Unit) {
        // Reverses banCall using action 6, with the same forever/once type and the same callback
        // handling.
        controller.personOpAbility.requestPersonOperation(
                user.userId,
                6,
                if (isForever) 2 else 1,
                object: PersonOperationResultCallback {

                    override fun onOperationFailed(action: Int, type: Int, errCode: Int, errMsg: String?) {
                        failedCallback.invoke(isForever, errCode, errMsg ?: "")
                    }

                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback.invoke(isForever)
                    }

                })
    }

    fun unBanIM(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errMsg: String) -> Unit) {
        // Reverses banIM using action 2, with the same forever/once type and the same callback
        // handling.
        controller.personOpAbility.requestPersonOperation(
                user.userId,
                2,
                if (isForever) 2 else 1,
                object: PersonOperationResultCallback {

                    override fun onOperationFailed(action: Int, type: Int, errCode: Int, errMsg: String?) {
                        failedCallback.invoke(isForever, errCode, errMsg ?: "")
                    }

                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback.invoke(isForever)
                    }

                })
    }
}
