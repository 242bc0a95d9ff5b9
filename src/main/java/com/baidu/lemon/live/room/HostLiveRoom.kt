/*
 * Connects the host's live-streaming middleware (hostAbility) to the LiveRoom interface and to
 * host-only controls. It turns each lambda-based call into a middleware callback object, or into a
 * plain getter or setter. Messaging, profile lookups, moderation actions and user lists go
 * straight to hostAbility or its personOpAbility. Their results are converted to the app's entity
 * types before the caller's lambdas run. Camera, mirror, flash and mute state is read and toggled
 * through hostAbility.cameraOpAbility, and changes come back through listeners installed by the
 * set...Callback methods. Video chat methods first hand their result lambdas to controller, then
 * issue the request on one of two nullable video chat controllers.
 */
package com.baidu.lemon.live.room

import android.view.ViewGroup
import com.baidu.lemon.live.controller.HostLiveStateController
import com.baidu.lemon.live.model.LivePersonUserEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_GOODS
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_SHARE_RMB
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_WECHAT
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_FOREVER
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_NONE
import com.baidu.lemon.live.utils.USER_BANNED_STATUS_ONCE
import com.baidu.lemon.live.utils.alaAdminUserData2LiveUserEntity
import com.baidu.lemon.live.utils.alaForbiddenUserData2LiveUserEntity
import com.baidu.lemon.live.utils.goods2MsgExt
import com.baidu.lemon.live.utils.personUserData2LivePersonUserEntity
import com.baidu.live.data.PersonUserData
import com.baidu.live.liveroom.middleware.IMasterOpAbility
import com.baidu.live.liveroom.middleware.operation.IOperationCameraListener
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightListener
import com.baidu.live.liveroom.middleware.operation.IOperationMirrorListener
import com.baidu.live.liveroom.middleware.operation.IOperationMuteListener
import com.baidu.live.liveroom.middleware.person.AdminListResultCallback
import com.baidu.live.liveroom.middleware.person.ForbidListResultCallback
import com.baidu.live.liveroom.middleware.person.LiveChatBlackListResultCallback
import com.baidu.live.liveroom.middleware.person.PersonInfoResultCallback
import com.baidu.live.liveroom.middleware.person.PersonOperationResultCallback
import com.baidu.live.persencenter.data.AlaAdminListData
import com.baidu.live.persencenter.data.AlaForbiddenListData
import com.baidu.live.videochat.DirectReceiverLiveVideoChatController
import com.baidu.live.videochat.queue.QueueReceiverLiveVideoChatController
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no room state beyond its four mutable fields; every getter reads the current value from
 * hostAbility at call time instead of caching it.
 */
class HostLiveRoom(private val controller: HostLiveStateController, private val hostAbility: IMasterOpAbility) : LiveRoom {
    var clientParams: String? = null
    var liveRecorderContainer: ViewGroup? = null
    /**
     * Assigned from outside; while it is null, acceptCall, denyCall and stopCall still register
     * their lambdas on controller but send no request.
     */
    var mVideoChatController: DirectReceiverLiveVideoChatController? = null
    /**
     * Assigned from outside; while it is null, the queue methods register their lambdas on
     * controller but send nothing, and isQueueApplyEnable reports true.
     */
    var mQueueVideoChatController: QueueReceiverLiveVideoChatController? = null

    /**
     * The middleware's data may be null and is passed to the converter as is, so the success
     * lambda takes a nullable entity; a failure forwards the code and message unchanged.
     */
    override fun reqUserInfo(userPassId: Long, successCallback: (LivePersonUserEntity?) -> Unit, failedCallback: (errCode: Int, errMsg: String?) -> Unit) {
        hostAbility.personOpAbility.requestPersonInfo(userPassId, object : PersonInfoResultCallback {
            override fun onPersonInfoResultSucceed(data: PersonUserData?) {
                successCallback(personUserData2LivePersonUserEntity(data))
            }

            override fun onPersonInfoResultFailed(errCode: Int, errMsg: String?) {
                failedCallback(errCode, errMsg)
            }

        })
    }

    @Throws(JSONException::class)
    override fun sendBuyGoodsMessage(goodsId: String, title: String, icon: String) {
        sendExtMessage(MSG_CONTENT_TYPE_GOODS, goods2MsgExt(goodsId, title, icon))
    }

    /**
     * 发送带扩展数据的消息
     *
     * @param contentType 消息类型
     * @param ext 扩展数据
     */
    override fun sendExtMessage(contentType: String, ext: JSONObject?) {
        // The goods, WeChat and share messages in this class all funnel through this call, and the
        // third argument is always null here.
        hostAbility.sendNoticeMessage(contentType, ext,null)
    }

    /**
     * 发送微信消息
     */
    override fun sendWechatMessage() {
        // Sends no extension object; the content type alone marks the message.
        sendExtMessage(MSG_CONTENT_TYPE_WECHAT, null)
    }

    /**
     * 发送分享消息
     */
    override fun sendShareMessage() {
        // Like sendWechatMessage, the content type alone carries the meaning and ext is null.
        sendExtMessage(MSG_CONTENT_TYPE_SHARE_RMB, null)
    }

    /**
     * 发送聊天消息
     *
     * @param text 消息内容
     */
    override fun sendMessage(text: String) {
        hostAbility.sendMessage(text)
    }

    /**
     * 置直播间区域
     */
    fun setLiveRoomSwipe(isSwipe: Boolean) {
        // Goes to controller rather than hostAbility, unlike the other host controls in this
        // class.
        controller.setLiveRoomSwipeClear(isSwipe)
    }

    /**
     * 加载美颜模块
     */
    fun showBeautyPanel() {
        hostAbility.showBeautyPanel()
    }

    /**
     * 关闭直播间
     */
    fun closeLiveRoom(isPreparePage: Boolean) {
        hostAbility.closeLive(isPreparePage)
    }

    /**
     * 获取相机是否是后置状态
     */
    fun isBackCamera(): Boolean = hostAbility.cameraOpAbility.operationCameraCallback.isBackCamera

    /**
     * 获取是否支持镜像画面
     */
    fun isMirrorEnable(): Boolean = hostAbility.cameraOpAbility.operationMirrorCallback.isMirrorEnable

    /**
     * 获取是否开启镜像画面
     */
    fun isMirrorOpen(): Boolean = hostAbility.cameraOpAbility.operationMirrorCallback.isPushMirror

    /**
     * 获取是否支持闪光灯
     */
    fun isFlashingLightEnable(): Boolean = hostAbility.cameraOpAbility.operationFlashingLightCallback.isFlashingLightEnable

    /**
     * 获取是否开启闪光灯
     */
    fun isFlashingLightOpen(): Boolean = hostAbility.cameraOpAbility.operationFlashingLightCallback.isFlashingLightOpen

    /**
     * 获取是否在静音状态
     */
    fun isMute(): Boolean = hostAbility.cameraOpAbility.operationMuteCallback.isMute

    /**
     * 点击切换相机
     */
    fun switchCamera() {
        hostAbility.cameraOpAbility.operationCameraCallback.switchCamera()
    }

    /**
     * 点击切换闪光灯
     */
    fun switchFlashingLight() {
        hostAbility.cameraOpAbility.operationFlashingLightCallback.switchFlashingLight()
    }

    /**
     * 点击切换镜像
     */
    fun switchMirror() {
        hostAbility.cameraOpAbility.operationMirrorCallback.apply {
            // Toggles by reading and writing the same property, so the new value depends on the
            // current one; two calls in a row return to the starting state.
            isPushMirror = !isPushMirror
        }
    }

    /**
     * 点击切换静音
     */
    fun switchMute() {
        hostAbility.cameraOpAbility.operationMuteCallback.apply {
            // Same read-then-write toggle as switchMirror, applied to the mute flag.
            isMute = !isMute
        }
    }

    /**
     * 监听相机变化
     */
    fun setCameraCallback(statusChangedCallback: (isBackCamera: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // Wraps the two lambdas in an IOperationCameraListener and hands it to cameraOpAbility;
        // onStatusChanged passes on which camera side is now active.
        hostAbility.cameraOpAbility.setOperationCameraListener(object : IOperationCameraListener {
            override fun onStatusChanged(isBackCamera: Boolean) {
                statusChangedCallback(isBackCamera)
            }

            override fun onDestroy() {
                destroyCallback()
            }
        })
    }

    /**
     * 监听镜像开关
     */
    fun setMirrorCallback(statusChangedCallback: (isMirrorEnable: Boolean, isMirror: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // The status hook reports both whether mirroring is supported and whether it is on, in
        // that order.
        hostAbility.cameraOpAbility.setOperationMirrorListener(object : IOperationMirrorListener {
            override fun onStatusChanged(isMirrorEnable: Boolean, isMirror: Boolean) {
                statusChangedCallback(isMirrorEnable, isMirror)
            }

            override fun onDestroy() {
                destroyCallback()
            }
        })
    }

    /**
     * 监听闪光灯开关
     */
    fun setFlashingLightCallback(statusChangedCallback: (isFlashingLightEnable: Boolean, isFlashingLightOpen: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // Reports flash support and flash state together, matching isFlashingLightEnable and
        // isFlashingLightOpen.
        hostAbility.cameraOpAbility.setOperationFlashingLightListener(object : IOperationFlashingLightListener {
            override fun onStatusChanged(isFlashingLightEnable: Boolean, isFlashingLightOpen: Boolean) {
                statusChangedCallback(isFlashingLightEnable, isFlashingLightOpen)
            }

            override fun onDestroy() {
                destroyCallback()
            }
        })
    }

    /**
     * 监听静音开关
     */
    fun setMuteCallback(initCallback: (isMute: Boolean) -> Unit, successCallback: (isMute: Boolean) -> Unit, failedCallback: (isMute: Boolean) -> Unit, destroyCallback: () -> Unit) {
        // Maps the four listener hooks one to one: onInit gives the starting mute state, and the
        // success and failure hooks each carry the isMute value from the switch attempt.
        hostAbility.cameraOpAbility.setOperationMuteListener(object : IOperationMuteListener {
            override fun onInit(mute: Boolean) {
                initCallback(mute)
            }

            override fun onSwitchMuteSuccess(isMute: Boolean) {
                successCallback(isMute)
            }

            override fun onSwitchMuteFailed(isMute: Boolean) {
                failedCallback(isMute)
            }

            override fun onDestroy() {
                destroyCallback()
            }
        })
    }

    /**
     * 接受房间内直接连麦申请
     */
    fun acceptCall(user: LiveUserInfoEntity, acceptSuccessCallback: () -> Unit,
                   connectSuccessCallback: (id: Long, user: LiveUserInfoEntity) -> Unit,
                   failedCallback: (errCode: Int, errTip: String) -> Unit) {
        // The lambdas are handed to controller before the request is made, so they are already set
        // when any reply can arrive.
        controller.apply {
            setVideoChatAcceptSuccessCallback(acceptSuccessCallback)
            setVideoChatConnectSuccessCallback(connectSuccessCallback)
            setVideoChatFailedCallback(failedCallback)
        }
        // userId must be non-null, or !! throws NullPointerException after the lambdas are set but
        // before any request; a null mVideoChatController skips the accept.
        mVideoChatController?.accept(user.userId!!)
    }

    /**
     * 拒绝直接连麦申请
     */
    fun denyCall(user: LiveUserInfoEntity, successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setVideoChatRefuseSuccessCallback(successCallback)
            setVideoChatRefuseFailedCallback(failedCallback)
        }
        // Same precondition as acceptCall: a null userId throws here, after the refuse lambdas are
        // already set.
        mVideoChatController?.refuse(user.userId!!)
    }

    /**
     * 结束直接连麦
     */
    fun stopCall(successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setVideoChatStopSuccessCallback(successCallback)
            setVideoChatStopFailedCallback(failedCallback)
        }
        // Takes no user, because the stop applies to the current direct chat.
        mVideoChatController?.stopChat()
    }

    /**
     * 设置主播连麦功能
     */
    fun setEnableQueueCallApply(isEnable: Boolean, successCallback: (enable: Boolean) -> Unit,
                                failedCallback: (enable: Boolean, errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setQueueVideoChatSwitchSuccessCallback(successCallback)
            setQueueVideoChatSwitchFailedCallback(failedCallback)
        }
        // The requested isEnable value is echoed back to both lambdas through their enable
        // parameter.
        mQueueVideoChatController?.setVideoChatQueueSwitch(isEnable)
    }

    /**
     * 是否支持观众申请连麦
     */
    val isQueueApplyEnable: Boolean
        get() = mQueueVideoChatController?.isVideoChatQueueOpen ?: true

    /**
     * 获取等待队列中的用户列表
     */
    fun fetchQueueCallApplyList(callback: (list: List<LiveUserInfoEntity>) -> Unit) {
        // The list reaches callback through controller; this method returns nothing itself.
        controller.setQueueVideoChatWaitingUserListCallback(callback)
        // With no queue controller nothing is requested, so callback is set but not invoked by
        // this call.
        mQueueVideoChatController?.requestQueueUserList()
    }

    /**
     * 接受等待队列中的用户连麦
     */
    fun acceptQueueCallApply(passportId: Long, successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setQueueVideoChatAcceptSuccessCallback(successCallback)
            setQueueVideoChatAcceptFailedCallback(failedCallback)
        }
        // Takes a raw passportId instead of an entity, so there is no !! here.
        mQueueVideoChatController?.acceptUser(passportId)
    }

    /**
     * 拒绝等待队列中的用户连麦
     */
    fun refuseQueueCallApply(passportId: Long, reason: String, successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setQueueVideoChatRejectSuccessCallback(successCallback)
            setQueueVideoChatRejectFailedCallback(failedCallback)
        }
        // reason is passed through unchanged to the queue controller.
        mQueueVideoChatController?.refuseUser(passportId, reason)
    }

    /**
     * 撤销等待队列的申请
     */
    fun cancelQueueCallApply(successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setQueueVideoChatCancelSuccessCallback(successCallback)
            setQueueVideoChatCancelFailedCallback(failedCallback)
        }
        // Needs no user id; it acts on the pending accept.
        mQueueVideoChatController?.cancelAccept()
    }

    /**
     * 结束排队连麦
     */
    fun stopQueueCallApply(successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        controller.apply {
            setQueueVideoChatStopSuccessCallback(successCallback)
            setQueueVideoChatStopFailedCallback(failedCallback)
        }
        // Stops the queue-based chat, as opposed to stopCall, which acts on mVideoChatController.
        mQueueVideoChatController?.stopChat()
    }

    /**
     * 设置管理员
     */
    fun appointAdmin(user: LiveUserInfoEntity, successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        // Sends action code 3 with a fixed type 2 for the user's userId. The action and type
        // echoed back in the result are ignored, and a null error message becomes an empty string
        // so errTip stays non-null.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 3, 2, object : PersonOperationResultCallback {
            override fun onOperationSucceed(action: Int, type: Int) {
                successCallback()
            }

            override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                failedCallback(errorCode, errorMsg ?: "")
            }
        })
    }

    /**
     * 撤销管理员
     */
    fun fireAdmin(user: LiveUserInfoEntity, successCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String) -> Unit) {
        // Same shape as appointAdmin, but with action code 4 and the same fixed type 2.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 4, 2, object : PersonOperationResultCallback {
            override fun onOperationSucceed(action: Int, type: Int) {
                successCallback()
            }

            override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                failedCallback(errorCode, errorMsg ?: "")
            }
        })
    }

    /**
     * 获取管理员列表
     */
    fun reqAdminList(successCallback: (adminList: List<LiveUserInfoEntity>) -> Unit, emptyCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String?) -> Unit) {
        hostAbility.personOpAbility.requestAdminList(object : AdminListResultCallback {
            override fun onAdminListResultSucceed(result: AlaAdminListData?) {
                // isNullOrEmpty is true for a null result, a null list and an empty list, so all
                // three end in emptyCallback.
                if (result?.userList.isNullOrEmpty()) {
                    emptyCallback()
                } else {
                    val list = mutableListOf<LiveUserInfoEntity>()
                    // Entries that the converter maps to null are dropped. If every entry converts
                    // to null, successCallback receives an empty list and emptyCallback is not
                    // called.
                    result?.userList?.forEach { alaAdminUserData2LiveUserEntity(it)?.let(list::add) }
                    successCallback(list)
                }
            }

            // The failure message stays nullable here, unlike the moderation methods, which
            // replace null with an empty string.
            override fun onAdminListResultFailed(errCode: Int, errMsg: String?) {
                failedCallback(errCode, errMsg)
            }
        })
    }

    /**
     * 禁言
     */
    fun banIM(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errTip: String) -> Unit) {
        // Uses action code 1, with type 2 when isForever and 1 otherwise; for example, banIM(user,
        // false, ...) sends action 1, type 1. isForever is captured and returned to both lambdas,
        // so the caller learns which variant it asked for.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 1, if (isForever) 2 else 1,
                object : PersonOperationResultCallback {
            override fun onOperationSucceed(action: Int, type: Int) {
                successCallback(isForever)
            }

            override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                failedCallback(isForever, errorCode, errorMsg ?: "")
            }
        })
    }

    /**
     * 解除禁言
     */
    fun unBanIM(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errTip: String) -> Unit) {
        // Mirrors banIM with action code 2 and the same isForever-to-type rule: true gives 2,
        // false gives 1.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 2, if (isForever) 2 else 1,
                object : PersonOperationResultCallback {
                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback(isForever)
                    }

                    override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                        failedCallback(isForever, errorCode, errorMsg ?: "")
                    }
                })
    }

    /**
     * 屏蔽直接连麦
     */
    fun banCall(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errTip: String) -> Unit) {
        // Action code 5, with the type chosen from isForever as in banIM.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 5, if (isForever) 2 else 1,
                object : PersonOperationResultCallback {
                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback(isForever)
                    }

                    override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                        failedCallback(isForever, errorCode, errorMsg ?: "")
                    }
                })
    }

    /**
     * 解除屏蔽直接连麦
     */
    fun unBanCall(user: LiveUserInfoEntity, isForever: Boolean, successCallback: (isForever: Boolean) -> Unit, failedCallback: (isForever: Boolean, errCode: Int, errTip: String) -> Unit) {
        // Action code 6, with the type chosen from isForever as in banIM.
        hostAbility.personOpAbility.requestPersonOperation(user.userId!!, 6, if (isForever) 2 else 1,
                object : PersonOperationResultCallback {
                    override fun onOperationSucceed(action: Int, type: Int) {
                        successCallback(isForever)
                    }

                    override fun onOperationFailed(action: Int, type: Int, errorCode: Int, errorMsg: String?) {
                        failedCallback(isForever, errorCode, errorMsg ?: "")
                    }
                })
    }

    /**
     * 检测用户禁言状态
     */
    fun checkUserBannedStatus(user: LiveUserInfoEntity, successCallback: (bannedType: Int, bannedTypeForVideoChat: Int) -> Unit,
                              failedCallback: (errNo: Int, errMsg: String?) -> Unit) {
        // Reuses requestPersonInfo and reduces the profile to two status codes; a null profile
        // counts as not banned for both.
        hostAbility.personOpAbility.requestPersonInfo(user.userId!!, object : PersonInfoResultCallback {
            override fun onPersonInfoResultSucceed(data: PersonUserData?) {
                if (data == null) {
                    successCallback(USER_BANNED_STATUS_NONE, USER_BANNED_STATUS_NONE)
                } else {
                    var bannedType = USER_BANNED_STATUS_NONE
                    var bannedTypeForVideoChat = USER_BANNED_STATUS_NONE
                    // Forever takes precedence over once. For example, a profile with both
                    // isChatForeverBan and isChatOnceBan true yields USER_BANNED_STATUS_FOREVER.
                    if (data.isChatForeverBan) {
                        bannedType = USER_BANNED_STATUS_FOREVER
                    } else if (data.isChatOnceBan) {
                        bannedType = USER_BANNED_STATUS_ONCE
                    }
                    // The isIm* flags, not the isChat* ones, set the second value, which is passed
                    // as bannedTypeForVideoChat.
                    if (data.isImForeverBan) {
                        bannedTypeForVideoChat = USER_BANNED_STATUS_FOREVER
                    } else if (data.isImOnceBan) {
                        bannedTypeForVideoChat = USER_BANNED_STATUS_ONCE
                    }
                    successCallback(bannedType, bannedTypeForVideoChat)
                }
            }

            override fun onPersonInfoResultFailed(errCode: Int, errMsg: String?) {
                failedCallback(errCode, errMsg)
            }

        })
    }

    /**
     * 获取禁言名单
     */
    fun reqBlackList(page: Int, pageSize: Int, reqAll: Boolean,
                     successCallback: (userList: List<LiveUserInfoEntity>, hasMore: Boolean) -> Unit, emptyCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String?) -> Unit) {
        // page, pageSize and reqAll go to the middleware unchanged; paging state is not kept here,
        // so the caller must track the next page itself.
        hostAbility.personOpAbility.requestForbidInfo(page, pageSize, reqAll, object : ForbidListResultCallback {
            override fun onForbidListResultSucceed(result: AlaForbiddenListData?) {
                if (result?.userList.isNullOrEmpty()) {
                    emptyCallback()
                } else {
                    val list = mutableListOf<LiveUserInfoEntity>()
                    result?.userList?.forEach { alaForbiddenUserData2LiveUserEntity(it)?.let(list::add) }
                    // result is non-null in this branch, because a null result takes the empty
                    // branch, so the ?: false fallback on hasMore is not reached through a null
                    // result.
                    successCallback(list, result?.hasMore() ?: false)
                }
            }

            override fun onForbidListResultFailed(errCode: Int, errMsg: String?) {
                failedCallback(errCode, errMsg)
            }

        })
    }

    /**
     * 获取连麦禁言名单
     */
    fun reqVideoChatBlackList(page: Int, pageSize: Int, reqAll: Boolean,
                              successCallback: (userList: List<LiveUserInfoEntity>, hasMore: Boolean) -> Unit,
                              emptyCallback: () -> Unit, failedCallback: (errCode: Int, errTip: String?) -> Unit) {
        // Same flow as reqBlackList but through requestLiveChatBlackList. The result has the same
        // AlaForbiddenListData type, so the same converter and empty-list rules apply.
        hostAbility.personOpAbility.requestLiveChatBlackList(page, pageSize, reqAll, object : LiveChatBlackListResultCallback {
            override fun onLiveChatBlackListResultSucceed(result: AlaForbiddenListData?) {
                if (result?.userList.isNullOrEmpty()) {
                    emptyCallback()
                } else {
                    val list = mutableListOf<LiveUserInfoEntity>()
                    result?.userList?.forEach { alaForbiddenUserData2LiveUserEntity(it)?.let(list::add) }
                    // As in reqBlackList, entries that convert to null are skipped and hasMore
                    // comes from the result.
                    successCallback(list, result?.hasMore() ?: false)
                }
            }

            override fun onLiveChatBlackListResultFailed(errCode: Int, errMsg: String?) {
                failedCallback(errCode, errMsg)
            }

        })
    }
}
