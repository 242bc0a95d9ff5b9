/*
 * Turns live-room IM events from the store's state stream into UBC statistic reports for join,
 * join failure, send, send result, leave, wrong cast id and connection status. Once onCreate
 * subscribes the plugin, subscribe branches on each state's action. It updates the message
 * counters and the last-traffic time, then calls small builder methods that all pass through
 * imUbcLog into a UbcStatisticItem. A self-reposting check on a WeakHandler compares the silence
 * since the last IM traffic with IM_CONN_TIMEOUT. It starts on entering a room and is cancelled on
 * leave, detach and destroy.
 */
package com.baidu.searchbox.live.component

import android.os.Message

import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.account.LoginManager
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.ubc.UbcStatisticItem
import com.baidu.searchbox.live.ubc.UbcStatisticManager
import com.baidu.searchbox.live.utils.WeakHandler

import org.json.JSONException
import org.json.JSONObject

class IMUbcLogPlugin() : AbsPlugin(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {

    companion object {
        /**
         * Milliseconds, used both as the handler delay and as the silence threshold against
         * currentTimeMillis differences, so the check runs every 18 s.
         */
        private const val IM_CONN_TIMEOUT = 18000L

        const val TAG = "IMUbcLogPlugin"
    }

    private val weakHandler = WeakHandler(this)
    private var chatImCount = 0 //普通im数量（点赞、评论）
    private var reliableImCount = 0 //通道im数量（礼物）
    /**
     * Wall-clock time of the last IM traffic; 0 after entering or leaving, so a room with no
     * traffic in its first 18 s counts as silent at the first check.
     */
    internal var receiveChatMsgTime = 0L
    /**
     * Last reported connection state; imStatusUbcLog sends im_state 0 while it is true and 1 while
     * false.
     */
    internal var imException = false

    private val accountService: AccountManagerService? by lazy {
        ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
    }

    /**
     * Example: last traffic at 100000, check at 118500 gives a gap of 18500 >= 18000, so one
     * exception report is sent; a later check with a smaller gap clears the flag and sends one
     * recovery report.
     */
    private val imExceptionCheckRunnable by lazy {
        object : Runnable {
            override fun run() {
                val now = System.currentTimeMillis()
                log("imExceptionCheckRunnable: ${now - receiveChatMsgTime}")
                // Reports only when the flag flips, so a long silence yields one report, not one
                // every 18 s.
                if (now - receiveChatMsgTime >= IM_CONN_TIMEOUT) {
                    if (!imException) {
                        imException = true
                        imStatusUbcLog()
                    }
                } else if (imException) {
                    imException = false
                    imStatusUbcLog()
                }
                // Reposts itself, so the check keeps running until its callbacks are removed.
                resetImExcTimer()
            }
        }
    }

    fun log(log: String) {
        LiveSdkRuntime.isDebug()
    }

    override fun onCreate() {
        super.onCreate()
        // Without this subscription no state reaches subscribe; if manager or store is null the
        // plugin stays silent.
        manager?.store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
        // Removing the callback is what stops the self-reposting check once the plugin is gone.
        weakHandler.removeCallbacks(imExceptionCheckRunnable)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.IMAction.EnterLive) {
            //im join ubc
            state.liveBean?.liveImBean?.mCastIds?.chatMCastId?.let {
                imJoinUbcLog(it)
            }
            state.liveBean?.liveImBean?.mCastIds?.reliableMCastId?.let {
                imJoinUbcLog(it)
            }
            // Counters and traffic time are per room, reset before the timer starts so the first
            // check measures from entry.
            chatImCount = 0
            reliableImCount = 0
            receiveChatMsgTime = 0L
            resetImExcTimer()
        } else if (state.action is LiveAction.IMAction.JoinRoomStatus) {
            //im join_result ubc
            val castId = state.action.castId
            // Success (resCode 0) is not reported; a castId that matches neither room id is
            // ignored.
            if (state.liveBean?.liveImBean?.mCastIds?.chatMCastId == castId) {
                if (state.action.resCode != 0) {
                    imJoinFailUbcLog(state.action.castId, state.action.resCode)
                }
            } else if (state.liveBean?.liveImBean?.mCastIds?.reliableMCastId == castId) {
                if (state.action.resCode != 0) {
                    imJoinFailUbcLog(state.action.castId, state.action.resCode)
                }
            }
        } else if (state.action is LiveAction.IMAction.Result) {
            //im result
            if (state.action.actionType is LiveAction.IMAction.ReceiveMessage) {
                // Receiving counts as traffic for the timeout check, as do the IMPushServer and
                // IMPushStateMessage actions below.
                receiveChatMsgTime = System.currentTimeMillis()
            } else if (state.action.actionType is LiveAction.IMAction.SendMessage) {
                for (liveMessageBean in state.action.data) {
                    liveMessageBean.content.let {
                        // Each sent message is logged separately, with the SendMessage castId as
                        // the item value.
                        imSendActionUbcLog(it, (state.action.actionType as LiveAction.IMAction.SendMessage).castId.toString())
                    }
                }
            }
            // Missing room ids fall back to 0L so the comparison below still runs.
            val chatMCastId = state.liveBean?.liveImBean?.mCastIds?.chatMCastId ?: 0L
            val reliableMCastId = state.liveBean?.liveImBean?.mCastIds?.reliableMCastId ?: 0L
            state.action.data
                    .filter {
                        val msgBody = it.data
                        // Runs for every Result type; entries with null data are skipped, and each
                        // message whose mcaseId matches neither room id gets its own wrong_mcastid
                        // report.
                        msgBody != null && msgBody.mcaseId.toLong() != chatMCastId && msgBody.mcaseId.toLong() != reliableMCastId
                    }
                    .forEach {
                        imCastIdExcUbcLog(it.data.mcaseId.toString(), chatMCastId.toString(), reliableMCastId.toString())
                    }

        } else if (state.action is LiveAction.IMAction.IMPushServer) {
            receiveChatMsgTime = System.currentTimeMillis()
        } else if (state.action is LiveAction.IMAction.IMPushStateMessage) {
            receiveChatMsgTime = System.currentTimeMillis()
        } else if (state.action is LiveAction.IMAction.SendMessageResult) {
            //im send result
            if (state.action.message != null) {
                // A send result without a message produces no report.
                imSendResultUbcLog(state.action.castId, state.action.resCode, state.action.message!!)
            }
        } else if (state.action is LiveAction.IMAction.IMUbcLogChatMsg) {
            chatImCount += state.action.chatNum
        } else if (state.action is LiveAction.IMAction.IMUbcLogGiftMsg) {
            reliableImCount += state.action.giftNum
        } else if (state.action is LiveAction.IMAction.IMUbcLogChatLeave) {
            // The timer is cancelled before the leave report, and counts are logged before being
            // zeroed.
            weakHandler.removeCallbacks(imExceptionCheckRunnable)
            imLeaveUbcLog(state)
            receiveChatMsgTime = 0L
            reliableImCount = 0
            chatImCount = 0
        } else if (state.action is LiveAction.CoreAction.Detach) {
            log("Detach")
            // Detach only stops the timer; counters and traffic time are kept.
            weakHandler.removeCallbacks(imExceptionCheckRunnable)
        }
    }

    override fun handleMsg(msg: Message?) {

    }

    internal fun imStatusUbcLog() {
        // Reads the store's current state because the timer has no state argument; nothing is sent
        // if the cast ids are absent.
        manager?.store?.state?.liveBean?.liveImBean?.mCastIds?.let {
            val jsonImInfo = JSONObject()
            val chatMCastId = it.chatMCastId
            val reliableMCastId = it.reliableMCastId
            try {
                jsonImInfo.put("im_state", if (imException) 0 else 1)
                jsonImInfo.put("im_chat_mcast_id", chatMCastId)
                jsonImInfo.put("im_ensure_mcast_id", reliableMCastId)
                jsonImInfo.put("im_last_msg_time", receiveChatMsgTime)
                imUbcLog(jsonImInfo, null, "1537", "exc")
            } catch (e: JSONException) {
                if (LiveSdkRuntime.isDebug()) e.printStackTrace()
            }
        }

    }

    private fun imCastIdExcUbcLog(wrongCastId: String, imChatMCastId: String,
                                  imEnsureMCastId: String) {
        val json = JSONObject()
        try {
            json.put("im_worng_mcastid", wrongCastId)
            // Always 1, because the caller sends one report per wrong message.
            json.put("im_wrong_msgs", 1)
            json.put("im_chat_mcast_id", imChatMCastId)
            json.put("im_ensure_mcast_id", imEnsureMCastId)
            imUbcLog(json, null, "1537", "wrong_mcastid")
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }
    }

    private fun imJoinUbcLog(castId: Long) {
        // Join reports carry no ext of their own; imUbcLog still adds the public IM params.
        imUbcLog(null, null, "1529", "join", castId.toString())
    }

    private fun imLeaveUbcLog(state: LiveState) {
        // Without cast ids no leave report is sent, though the caller still resets the counters.
        state.liveBean?.liveImBean?.mCastIds?.let {
            val jsonImInfo = JSONObject()
            val chatMCastId = it.chatMCastId
            val reliableMCastId = it.reliableMCastId
            try {
                jsonImInfo.put("im_chat_mcast_id", chatMCastId)
                jsonImInfo.put("im_ensure_mcast_id", reliableMCastId)
                jsonImInfo.put("im_chat_mcast_count", chatImCount)
                jsonImInfo.put("im_ensure_mcast_count", reliableImCount)
                imUbcLog(jsonImInfo, null, "1529", "leave")
            } catch (e: JSONException) {
                if (LiveSdkRuntime.isDebug()) e.printStackTrace()
            }
        }
    }

    private fun imJoinFailUbcLog(castId: Long, errorCode: Int) {
        val errorObject = JSONObject()
        try {
            // If the put fails, the empty error object is still sent.
            errorObject.put("code", errorCode)
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }
        imUbcLog(null, errorObject, "1537", "join", castId.toString())

    }

    private fun imSendActionUbcLog(content: String, chatMCastId: String) {
        val extJson = JSONObject()
        try {
            extJson.put("im_send_content", content)
            imUbcLog(extJson, null, "1529", "send", chatMCastId)
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }
    }

    private fun imSendResultUbcLog(chatMCastId: Long, errorCode: Int, msg: LiveMessageBean) {
        try {
            val extJson = JSONObject()
            val errorJson = JSONObject()
            errorJson.put("msg_id", msg.msgId.toString())
            extJson.put("code", errorCode)
            // The msg_id object becomes the "im" payload and the code object becomes the "error"
            // entry.
            imUbcLog(errorJson, extJson, "1537", "send", chatMCastId.toString())
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }
    }

    /**
     * Sends {"im": ext plus public params, "error": imError if given} as the content ext of an
     * item with this id, type, "live" and the optional value. A JSON failure is swallowed and
     * whatever was built is still sent.
     */
    private fun imUbcLog(imExt: JSONObject?, imError: JSONObject?, id: String, type: String, value: String? = null) {
        val ext = imExt ?: JSONObject()
        val impError = JSONObject()
        try {
            imUbcLogAndPublicParams(ext)
            impError.put("im", ext)
            if (imError != null) impError.put("error", imError)
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }

        val ubcStatisticItem = UbcStatisticItem(id, type, "live", value)
        ubcStatisticItem.contentExt = impError
        log("ImUbcLog -->   $id   $type   $value   $impError")
        UbcStatisticManager.getInstance().logSendRequest(ubcStatisticItem)
    }

    /**
     * Mutates and returns param; imUbcLog relies on the mutation and ignores the return value.
     */
    private fun imUbcLogAndPublicParams(param: JSONObject?): JSONObject {
        val json = param ?: JSONObject()
        val version = BIMManager.getVersion()
        val isIMLogined = LoginManager.getInstance(LiveSdkRuntime.appContext).isIMLogined
        val loginType = BIMManager.getLoginType(LiveSdkRuntime.appContext)
        var cuid = ""
        var uid = ""
        accountService?.let {
            val cUid = BIMManager.getCuid(LiveSdkRuntime.appContext)
            // A null cuid is passed as an empty string, and a null result from getSocialEncryption
            // leaves cuid empty. Without accountService, both cuid and uid are sent empty.
            cuid = it.getSocialEncryption(cUid ?: "", "baiduuid_") ?: ""
        }
        accountService?.let {
            val loginUser = BIMManager.getLoginUser()
            uid = it.getSocialEncryption(loginUser ?: "", "baiduuid_") ?: ""
        }
        try {
            json.put("sdk_version", version)
            json.put("connected", if (isIMLogined) 1 else 0)
            json.put("login_type", if (loginType == 1) 1 else 0)
            // Login type 1 identifies the user by im_uid; any other type uses im_cuid.
            if (loginType == 1) {
                json.put("im_uid", uid)
            } else {
                json.put("im_cuid", cuid)
            }
        } catch (e: JSONException) {
            if (LiveSdkRuntime.isDebug()) e.printStackTrace()
        }
        return json
    }

    internal fun resetImExcTimer() {
        // Removing before posting keeps at most one pending check, so each call restarts the full
        // 18 s window.
        weakHandler.removeCallbacks(imExceptionCheckRunnable)
        weakHandler.postDelayed(imExceptionCheckRunnable, IM_CONN_TIMEOUT)
    }
}
