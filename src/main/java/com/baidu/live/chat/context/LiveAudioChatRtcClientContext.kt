/*
 * Runs the listener side of a one-to-one, audio-only RTC chat and keeps a status machine in
 * mStatus. The engine lives in the companion object, so every instance shares it; it is created
 * lazily by onStart through assertBLMEnginInited. Engine and invite callbacks are posted to
 * SafeHandler before they touch state, and every outcome is reported to mExtDelegate. A typical
 * path runs chatQueueJoined (APPLYING), then an invite whose room id matches (RECV_INVITE), then
 * accept or reject, then join/publish/pull results (BIM_ACCEPT_DONE), then hangOut (NONE).
 * onCreate must run before the heartbeat calls, and setUserInfo must run before invites, or no
 * invite passes checkRoomId.
 */
package com.baidu.live.chat.context

import android.text.TextUtils
import android.view.View
import com.baidu.android.imrtc.notify.BIMInviteSyncRtcInfo
import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.account.AccountManager
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener
import com.baidu.live.blmsdk.BLMConstant
import com.baidu.live.blmsdk.BLMRtcEngine
import com.baidu.live.blmsdk.config.enums.BLMCpuArchMode
import com.baidu.live.blmsdk.config.enums.BLMMediaType
import com.baidu.live.blmsdk.config.enums.BLMRoomMode
import com.baidu.live.blmsdk.config.enums.BLMRtcType
import com.baidu.live.blmsdk.listener.BLMEngineEventListener
import com.baidu.live.blmsdk.listener.BLMJoinRoomListener
import com.baidu.live.blmsdk.listener.BLMStatusListener
import com.baidu.live.blmsdk.listener.rtc.GenTokenCallback
import com.baidu.live.blmsdk.listener.rtc.IYYRtcGenTokenService
import com.baidu.live.blmsdk.module.BLMUser
import com.baidu.live.blmsdk.module.common.BLMError
import com.baidu.live.blmsdk.module.rtc.BLMJoinRoomStage
import com.baidu.live.blmsdk.module.rtc.BLMMessageInfo
import com.baidu.live.blmsdk.module.rtc.BLMStream
import com.baidu.live.blmsdk.module.rtc.BLMStreamState
import com.baidu.live.chat.LiveChatConfig
import com.baidu.live.chat.LiveChatLog
import com.baidu.live.chat.data.HeartBeatInfo
import com.baidu.live.chat.data.LiveRtcUserData
import com.baidu.live.chat.mediareport.MediaReportManager
import com.baidu.live.chat.mediareport.bean.MediaReportAction
import com.baidu.live.chat.mediareport.bean.StreamStateInfo
import com.baidu.live.chat.model.SendHeartBeatListener
import com.baidu.live.chat.model.SendHeartBeatMiddleware
import com.baidu.live.commgt.ILiveComponentDownloadCallback
import com.baidu.live.commgt.LiveComponentLoadCallback
import com.baidu.live.commgt.LiveComponentManager
import com.baidu.live.utils.SafeHandler
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.utils.CuidUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import java.util.Calendar
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveAudioChatRtcClientContext {

    companion object {
        private var YY_RTC_APP_ID = "YOUR_YY_RTC_APP_ID"

        const val SIGNAL_COMMON = "signal_common"

        // rtc sdk信息
        private var sBLMRtcEngine: BLMRtcEngine? = null
        /**
         * Set by onStart and cleared by onStop. The leave-room result reads it and releases the
         * shared engine only when no instance is visible.
         */
        internal var sVisible = false
        const val BUSINESS_SOURCE = "media_consult"
        const val BIM_RTC_CREATE_ROOM_SOURCE = "liveshow_streamer"
        const val YY_RTC_PLUGIN = "com.baidu.searchbox.yylive.extlib"

        /**
         * These two values are passed to the engine as the leave-listen seconds list [5, 15].
         * leavedForSeconds shows a toast for 5 through 14 seconds and hangs up from 15 seconds on.
         */
        const val LEAVE_FOR_SECOND_TOAST_S = 5
        const val LEAVE_FOR_SECOND_MAX_S = 15
        const val LEAVE_FOR_SECOND_TOAST_MS = 10000L
        /**
         * 15 * 1000 = 15000 ms. This is the delay for remoteVideoRenderTimeoutRunnable after a
         * successful join.
         */
        const val MAX_WAIT_MS = (LEAVE_FOR_SECOND_MAX_S * 1000).toLong() // 主动离开，等待对方放流

        /**
         * Sent both as the err_code of the rtc_error UBC event and to onError when the remote
         * stream does not arrive in time.
         */
        const val RTC_NO_VIDEO_RENDER_ERROR = 10003
        const val LIANMAI_ERROR_TOAST = "连麦异常，系统正在重试连接中"
        /**
         * In getMediaReportActionForLeave, a network loss that started at least this long ago
         * makes the leave count as the user's own fault.
         */
        const val NET_LOST_MS = 7000L // 主动离开，断网时长
    }

    /**
     * Transitions seen in this class: NONE to APPLYING (queue joined), to RECV_INVITE (valid
     * invite), to BIM_ACCEPT (accept), to BIM_ACCEPT_DONE or BIM_ACCEPT_FAIL (join result). The
     * reject path goes through BIM_REJECT to the DONE or FAIL state and then back to NONE. hangOut
     * always returns to NONE.
     */
    enum class AudioChatStatus(val type: Int) {
        NONE(0),
        APPLYING(1), // 用户上麦
        RECV_INVITE(2), // 收到bim邀请

        BIM_ACCEPT(3), // 点击接受
        BIM_ACCEPT_DONE(4), // 接受成功以后
        BIM_ACCEPT_FAIL(5), // 接受失败

        BIM_REJECT(6), // 拒绝中
        BIM_REJECT_DONE(7), // 拒绝结束
        BIM_REJECT_FAIL(8) // 拒绝错误
    }

    /**
     * Written only on the main-handler paths and by the public actions. isInAudioChatQueue and
     * isInChatOrChatConnecting derive their answers from it.
     */
    internal var mStatus: AudioChatStatus = AudioChatStatus.NONE

    internal var mExtDelegate: LiveChatRtcActionListener? = null

    /**
     * The inviting remote user, saved from the invite. getRenderView uses it, and onRoomUserLeaved
     * matches against it to detect the remote side leaving.
     */
    internal var mBLMUser: BLMUser? = null

    internal var mUserInfo: LiveRtcUserData? = null

    /**
     * Created only when an invite passes the room-id check. accept, reject and hangOut send its
     * rtcRoomId, which is null until then.
     */
    private var mBimInviteSyncRtcInfo: BIMInviteSyncRtcInfo? = null

    private var mOrderId: String? = null

    /**
     * The two *Arrive flags are set when a stream arrives and cleared by leavedForSeconds during a
     * gap. Each decides whether a gap on the other side shows a toast.
     */
    internal var mIsRemoteStreamArrive = false
    internal var mIsSelfStreamArrive = false
    /**
     * Together with mPullStreamSuccess, this gates the single success callback in
     * handleBlmStreamState. accept resets both to false.
     */
    internal var mPublishStreamSuccess = false

    /**
     * Saved by genToken and completed by setToken. It is never cleared, so every later setToken
     * call invokes it again.
     */
    private var mGenTokenCallback: GenTokenCallback? = null
    private var mHeartBeat: SendHeartBeatMiddleware? = null
    /**
     * hangOut and onDestroy set it to true; accept sets it to false.
     * remoteVideoRenderTimeoutRunnable checks it, so a chat that has already ended is not hung up
     * a second time.
     */
    private var mIsQuit = false

    /**
     * One-shot guard, reset by accept, so the success onAcceptInviteResult fires at most once per
     * accept.
     */
    private var mIsRemoteViewReady = false
    private var mPullStreamSuccess = false

    private var mMediaReport: MediaReportManager? = MediaReportManager.getInstance()
    /**
     * Long.MAX_VALUE means the network is up. Then now minus this value is negative and can never
     * reach NET_LOST_MS.
     */
    private var mNetLostTime = Long.MAX_VALUE

    /**
     * Compared with a kicked user's imUk to decide whether the current account was removed.
     */
    internal fun getCurrentUserIMUK(): Long {
        return AccountManager.getUK(LiveSdkRuntime.getAppContext())
    }

    /**
     * The own stream always counts as ENDS_ERROR_BY_SELF. For a remote stream, if setNetLost(true)
     * happened at t and now is t+8000, then 8000 >= 7000 and the result is still BY_SELF. At
     * t+3000 the result is ENDS_ERROR_BY_REMOTE.
     */
    internal fun getMediaReportActionForLeave(stream: BLMStream?): MediaReportAction {
        return when {
            isMyselfStream(stream) -> MediaReportAction.ENDS_ERROR_BY_SELF
            System.currentTimeMillis() - mNetLostTime >= NET_LOST_MS -> MediaReportAction.ENDS_ERROR_BY_SELF
            else -> MediaReportAction.ENDS_ERROR_BY_REMOTE
        }
    }

    /**
     * Called both after publish success and after remote arrival, so whichever event comes second
     * triggers it. For example, if publish succeeds first nothing happens; when the pull then
     * succeeds, the delegate gets code 0 once.
     */
    private fun handleBlmStreamState() {
        if (mPublishStreamSuccess && mPullStreamSuccess && !mIsRemoteViewReady) {
            mIsRemoteViewReady = true
            val actionResult = LiveChatRtcActionResult()
            actionResult.code = 0
            actionResult.msg = "sendAcceptBim Success, wait to Connect"
            mExtDelegate?.onAcceptInviteResult(actionResult)
        }
    }

    /**
     * The engine reports each join stage here. Work is posted to SafeHandler so that all state
     * changes happen on that handler's thread.
     */
    private val mBLMJoinRoomListener = object : BLMJoinRoomListener {
        override fun onResult(status: Int, stage: BLMJoinRoomStage?, error: BLMError?) {
            LiveChatLog.logW(
                "BLMJoinRoomListener status:" + status + ", stage:" + stage + ", error:" + error?.msg
            )
            // A JOIN stage is handled even when it fails, so handleJoinRoomResult can report the
            // failure. Any other stage is handled only on status 0, and only PUBLISH does
            // anything.
            if (stage != null && (status == 0 || stage == BLMJoinRoomStage.JOIN)) {
                val task: Runnable? = when (stage) {
                    BLMJoinRoomStage.JOIN -> Runnable { handleJoinRoomResult(status) }
                    BLMJoinRoomStage.PUBLISH -> Runnable {
                        mPublishStreamSuccess = true
                        mIsSelfStreamArrive = true
                        handleBlmStreamState()
                        MediaReportManager.getInstance()?.reportBuildLink(
                            mUserInfo?.liveRoomId,
                            MediaReportAction.PUSH_SUCCESS
                        )
                    }
                    else -> null
                }
                task?.let { SafeHandler.getInst().post(it) }
            }
        }
    }

    /**
     * Shared by leaveRoom (hangOut) and rejectRoom (reject). If a leave result arrives while an
     * instance is visible, the engine is kept for reuse; otherwise it is released.
     */
    private val mBLMStatusListener = object : BLMStatusListener {
        override fun onResult(type: Int, status: Int, msg: String?) {
            LiveChatLog.logW("onResult type:" + type + ", status:" + status + ", msg:" + msg)
            when (type) {
                // leaveRoom result
                7 -> {
                    if (!sVisible) {
                        releaseBLMEngine()
                    }
                }
                // rejectRoom result
                5 -> SafeHandler.getInst()
                    .post { handleRejectInviteResult(status) }
            }
        }
    }

    /**
     * The delegate sees BIM_REJECT_DONE or BIM_REJECT_FAIL during its callback. The status is then
     * reset to NONE in both cases.
     */
    private fun handleRejectInviteResult(status: Int) {
        LiveChatLog.logW("context inviteReject 2,status " + status)
        if (status == 0) {
            val actionResult = LiveChatRtcActionResult()
            actionResult.code = 0
            actionResult.msg = "sendRejectBim success, bim status is"
            mStatus = AudioChatStatus.BIM_REJECT_DONE
            mExtDelegate?.onRejectInviteResult(actionResult)
            mStatus = AudioChatStatus.NONE
        } else {
            val actionResult = LiveChatRtcActionResult()
            actionResult.code = -2
            actionResult.msg = "sendRejectBim fail, bim status is"
            mStatus = AudioChatStatus.BIM_REJECT_FAIL
            mExtDelegate?.onRejectInviteResult(actionResult)
            mStatus = AudioChatStatus.NONE
        }
    }

    /**
     * A failed join reports code -1 and sets status back to APPLYING through revertToApply, which
     * restarts the heartbeat. A successful join unmutes the microphone and arms two timers: a 15 s
     * remote-stream timeout and a 10 s connection check.
     */
    private fun handleJoinRoomResult(status: Int) {
        if (status != 0) {
            val actionResult = LiveChatRtcActionResult()
            actionResult.code = -1
            actionResult.msg = "joinRtcRoom fail, errorStep"
            mStatus = AudioChatStatus.BIM_ACCEPT_FAIL
            mExtDelegate?.onAcceptInviteResult(actionResult)
            revertToApply()
        } else {
            mStatus = AudioChatStatus.BIM_ACCEPT_DONE
            sBLMRtcEngine?.muteMicrophone(false)
            // Removing the timeout before posting keeps only one timeout pending if JOIN is
            // reported again.
            SafeHandler.getInst().removeCallbacks(remoteVideoRenderTimeoutRunnable)
            SafeHandler.getInst()
                .postDelayed(remoteVideoRenderTimeoutRunnable, MAX_WAIT_MS)
            SafeHandler.getInst().postDelayed(checkJoinErrorRunnable, 10000)
        }
    }

    /**
     * Cancelled in onRemoteStreamStateChanged when the remote stream arrives. If it fires first,
     * it hangs up with type 6 and a null action, so hangOut sends no media finish report.
     */
    private val remoteVideoRenderTimeoutRunnable: Runnable = Runnable {
        LiveChatLog.logW("rtc remoteVideoRenderTimeoutRunnable isQuit:$mIsQuit status:$mStatus")
        if (!mIsQuit) {
            LiveChatLog.logW("remoteVideoRenderTimeoutRunnable -> no remote video")
            hangOut(6, null)
            val jsonObject = JSONObject()
            jsonObject.put("err_code", RTC_NO_VIDEO_RENDER_ERROR)
            mExtDelegate?.onUBCEvent("rtc_error", jsonObject, "1867")
            mExtDelegate?.onError(RTC_NO_VIDEO_RENDER_ERROR, "no video")
        }
    }

    /**
     * Runs 10 s after a successful join and only shows a toast; it does not hang up. It is skipped
     * only when both pull and publish have succeeded.
     */
    private val checkJoinErrorRunnable: Runnable = Runnable {
        LiveChatLog.logW("rtc checkJoinErrorRunnable status:" + mStatus)
        if (!mPullStreamSuccess || !mPublishStreamSuccess) {
            LiveUIUtils.showToast(LIANMAI_ERROR_TOAST)
        }
    }

    /**
     * The engine asks for a token here and the request is forwarded to the delegate. The callback
     * is stored only after requestToken returns, so a setToken call made inside requestToken would
     * not reach this callback.
     */
    private val mIYYRtcGenTokenService = object : IYYRtcGenTokenService {
        override fun genToken(appid: String, imuk: String, callback: GenTokenCallback) {
            mExtDelegate?.requestToken(appid, imuk)
            mGenTokenCallback = callback
        }
    }

    /**
     * Sets the status to APPLYING whatever it was before, since a cancelled invite puts the user
     * back in the queue.
     */
    internal fun handleReceiveInviteCanceled(roomId: String?, user: BLMUser?, ext: JSONObject?) {
        LiveChatLog.logW(
            "handleReceiveInviteCanceled roomID:" + roomId + ", user:" + user + ", ext:" + ext
        )
        mStatus = AudioChatStatus.APPLYING
        mExtDelegate?.onReceiveInviteCanceled()
    }

    /**
     * The room check uses the live_room_id inside ext, not the RTC roomId argument. The engine is
     * forced to YYRTC only when ext has rtc_type "yy"; any other value, or a null ext, forces
     * BDRTC. A mismatch leaves the status unchanged and sends a roomidinvalid event.
     */
    internal fun handleRoomReceivedInvite(roomId: String?, user: BLMUser?, ext: JSONObject?) {
        LiveChatLog.logW(
            "handleRoomReceivedInvite roomID:" + roomId + ", user:" + user + ", ext:" + ext +
                ", checkRoomid:" + checkRoomId(roomId)
        )
        // A null ext yields a null id, which fails the check.
        if (checkRoomId(ext?.optString("live_room_id"))) {
            mBimInviteSyncRtcInfo = BIMInviteSyncRtcInfo()
            mBimInviteSyncRtcInfo?.rtcRoomId = roomId
            if (ext != null) {
                mBimInviteSyncRtcInfo?.rtcExt = ext.toString()
                val rtcType = ext.optString("rtc_type")
                val params = HashMap<String, Any?>()
                params["rtc_force_type_key"] =
                    if ("yy" == rtcType) BLMRtcType.YYRTC else BLMRtcType.BDRTC
                sBLMRtcEngine?.updateParamSetting(params)
            } else {
                val params = HashMap<String, Any?>()
                params["rtc_force_type_key"] = BLMRtcType.BDRTC
                sBLMRtcEngine?.updateParamSetting(params)
            }
            mBLMUser = user
            mStatus = AudioChatStatus.RECV_INVITE
            mExtDelegate?.onReceiveInvited()
        } else {
            if (ext != null) {
                // Adds the local room id to the reported ext so the mismatch can be seen in the
                // event.
                ext.put("userRoomdId", mUserInfo?.liveRoomId)
            }
            LiveChatLog.logW("handleRoomReceivedInvite roomid invalid return")
            mExtDelegate?.onUBCEvent("roomidinvalid", "invite", ext, BLMConstant.LOG_ID)
        }
    }

    /**
     * True only when both ids are non-empty and equal. For example, "123" against "123" is true,
     * while null or "" against anything is false.
     */
    private fun checkRoomId(roomId: String?): Boolean {
        return !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(mUserInfo?.liveRoomId) && roomId == mUserInfo?.liveRoomId
    }

    /**
     * The delegate sees BIM_ACCEPT_FAIL with code -1, and the status then returns to APPLYING.
     * Unlike revertToApply, this path does not restart the heartbeat.
     */
    internal fun handleRoomReceivedInviteTimeout() {
        val actionResult = LiveChatRtcActionResult()
        actionResult.code = -1
        actionResult.msg = "rtc login timeout"
        mStatus = AudioChatStatus.BIM_ACCEPT_FAIL
        mExtDelegate?.onAcceptInviteResult(actionResult)
        this.mStatus = AudioChatStatus.APPLYING
    }

    /**
     * Always reports code 0. The type is passed through so the delegate can tell why the chat
     * ended.
     */
    private fun handleStopChatResult(type: Int = 0) {
        LiveChatLog.logW(
            "context handleStopChatResult 2,status " + mStatus
        )
        val actionResult = LiveChatRtcActionResult()
        actionResult.code = 0
        mExtDelegate?.onStopChatResult(actionResult, type)
    }

    @Synchronized
    private fun initBLMRtcEngine(rtcType: BLMRtcType = BLMRtcType.NONE) {
        LiveChatLog.logW(
            "initBLMRtcEngine sBLMRtcEngine:" + sBLMRtcEngine + ", thread:" + Thread.currentThread().name
        )
        if (sBLMRtcEngine == null) {
            val yyConfigParams = HashMap<String, Any?>()
            yyConfigParams["yy_rtc_app_id_key"] = YY_RTC_APP_ID
            yyConfigParams["yy_rtc_room_mode_key"] = 0
            yyConfigParams["yy_rtc_media_mode_key"] = 1
            yyConfigParams["yy_rtc_audio_config_key"] = 7
            yyConfigParams["yy_rtc_commu_mode_key"] = 2
            yyConfigParams["yy_rtc_scenario_mode_key"] = 1
            yyConfigParams["yy_rtc_publish_play_type_key"] = 1
            yyConfigParams["yy_rtc_sound_effect_type_key"] = 0

            val configParams = HashMap<String, Any?>()
            configParams["room_mode"] = BLMRoomMode.BLMROOMMODE_1V1
            configParams["rtc_room_source_key"] = BIM_RTC_CREATE_ROOM_SOURCE
            configParams["rtc_business_source_key"] = BUSINESS_SOURCE
            configParams["media_type"] = BLMMediaType.BLMMEDIATYPE_AUDIO
            // The engine gets [5, 15], the same thresholds leavedForSeconds acts on.
            configParams["blm_rtc_stream_leaved_listen_seconds_key"] =
                arrayListOf(LEAVE_FOR_SECOND_TOAST_S, LEAVE_FOR_SECOND_MAX_S)
            configParams["rtc_mixed_pcm_callback"] = false
            configParams["is_auto_publish"] = true
            configParams["is_auto_subscribe"] = true
            configParams["has_audio"] = true
            configParams["has_video"] = false
            configParams["decode_has_video"] = false
            configParams["external_video_capture"] = false
            // When LiveSdkRuntime.isMobileBaidu() is true, the RTC native libraries are configured
            // for dynamic loading for ARMEABI.
            if (LiveSdkRuntime.isMobileBaidu()) {
                configParams["rtc_so_dynamic_load"] = true
                configParams["rtc_dynamic_so_cpu_arch"] = BLMCpuArchMode.ARMEABI
            }
            configParams["yy_rtc_private_params_key"] = yyConfigParams
            BLMRtcEngine.setVerboseEnable(LiveChatLog.getDEBUG())

            sBLMRtcEngine = BLMRtcEngine(LiveSdkRuntime.getAppContext())
            sBLMRtcEngine?.setCloudRtcConfig(LiveChatConfig.getRtcConfig())

            // A type is forced only for YYRTC or BDRTC. With the default NONE, the key is left
            // unset.
            if (rtcType == BLMRtcType.YYRTC) {
                configParams["rtc_force_type_key"] = rtcType
            } else if (rtcType == BLMRtcType.BDRTC) {
                configParams["rtc_force_type_key"] = rtcType
            }
            sBLMRtcEngine?.configParamSetting(configParams)

            // Listeners are attached only after the engine exists, because registBLMListener does
            // nothing while sBLMRtcEngine is null.
            registBLMListener()
        }
    }

    /**
     * An imUk of 0 never counts as the user's own stream, even if myself() also reports 0.
     */
    internal fun isMyselfStream(stream: BLMStream?): Boolean {
        return stream != null && myself() != null && stream.imUk != 0L && stream.imUk == myself()?.imUk
    }

    private fun myself(): BLMUser? {
        return sBLMRtcEngine?.myself()
    }

    /**
     * Only records a timestamped state for the media report. A null state is ignored, and the
     * stream argument is not used.
     */
    internal fun onCurrentStreamStateChanged(
        stream: BLMStream?,
        streamState: BLMStreamState?
    ) {
        streamState?.also { nonNullStreamState ->
            val info = StreamStateInfo().also {
                it.timestamp = System.currentTimeMillis()
                it.currentState = nonNullStreamState
            }
            MediaReportManager.getInstance()?.updateEffectiveStreamStateInfo(info)
        }
    }

    /**
     * Only ARRIVAL is acted on. It marks the pull as successful, may complete the accept, and
     * cancels the 15 s no-video timeout.
     */
    internal fun onRemoteStreamStateChanged(
        stream: BLMStream?,
        streamState: BLMStreamState?
    ) {
        if (streamState == BLMStreamState.BLMSTREAMSTATE_ARRIVAL) {
            mPullStreamSuccess = true
            mIsRemoteStreamArrive = true
            handleBlmStreamState()
            SafeHandler.getInst().removeCallbacks(remoteVideoRenderTimeoutRunnable)
            MediaReportManager.getInstance()
                ?.reportBuildLink(mUserInfo?.liveRoomId, MediaReportAction.PULL_SUCCESS)
        }
    }

    /**
     * Callbacks that change state post to SafeHandler first. Pure logging callbacks run on the
     * engine's thread.
     */
    private val mBLMEngineEventListener = object : BLMEngineEventListener {
        override fun getLogResId(): String {
            LiveChatLog.logW("getLogResId")
            return ""
        }

        // The value of sec decides the action. For sec 5 to 14 on the own stream, a toast is shown
        // if the remote stream had arrived, and the self flag is cleared. For a remote stream the
        // roles are swapped. From 15 seconds on, the chat is hung up with type 3. Values below 5
        // do nothing.
        override fun leavedForSeconds(stream: BLMStream?, sec: Int) {
            LiveChatLog.logW("leavedForSeconds")
            SafeHandler.getInst().post {
                when {
                    sec in LEAVE_FOR_SECOND_TOAST_S until LEAVE_FOR_SECOND_MAX_S -> {
                        if (isMyselfStream(stream)) {
                            if (mIsRemoteStreamArrive) {
                                LiveUIUtils.showToast(LIANMAI_ERROR_TOAST)
                            }
                            mIsSelfStreamArrive = false
                        } else {
                            if (mIsSelfStreamArrive) {
                                LiveUIUtils.showToast(LIANMAI_ERROR_TOAST)
                            }
                            mIsRemoteStreamArrive = false
                        }
                    }
                    sec >= LEAVE_FOR_SECOND_MAX_S -> {
                        hangOut(3, getMediaReportActionForLeave(stream))
                    }
                }
            }
        }

        // Forwards engine log events to the delegate. A null resId selects the overload without a
        // log id.
        override fun onLogReport(resId: String?, content: JSONObject?, ext: JSONObject?) {
            val value: String? = content?.optString("value")
            val type: String? = content?.optString("type")
            if (resId == null) {
                mExtDelegate?.onUBCEvent(value, type, ext)
            } else {
                mExtDelegate?.onUBCEvent(value, type, ext, resId)
            }
        }

        override fun onReceiveRtcMsgInfo(msgInfo: BLMMessageInfo?) {
            LiveChatLog.logW("onReceiveRtcMsgInfo msgInfo:" + msgInfo)
        }

        // A closed room ends the chat with type 4 and counts as a normal end by the remote side.
        override fun onRoomClosed(roomID: String?) {
            LiveChatLog.logW("onRoomClosed roomID:" + roomID)
            SafeHandler.getInst().post {
                hangOut(type = 4, MediaReportAction.ENDS_NORMALLY_BY_REMOTE)
            }
        }

        override fun onRoomReceivedInvite(roomID: String?, user: BLMUser?, ext: JSONObject?) {
            LiveChatLog.logW(
                "onRoomReceivedInvite roomID:" + roomID + ", user:" + user + ", ext:" + ext
            )
            SafeHandler.getInst().post { handleRoomReceivedInvite(roomID, user, ext) }
        }

        override fun onRoomReceivedInviteAccept(roomID: String?, user: BLMUser?, ext: JSONObject?) {
            LiveChatLog.logW(
                "onRoomReceivedInviteAccept roomID:" + roomID + ", user:" + user + ", ext:" + ext
            )
        }

        override fun onRoomReceivedInviteCancel(roomID: String?, user: BLMUser?, ext: JSONObject?) {
            LiveChatLog.logW("context onRoomReceivedInviteCancel 2,status $mStatus")
            SafeHandler.getInst().post { handleReceiveInviteCanceled(roomID, user, ext) }
        }

        override fun onRoomReceivedInviteReject(roomID: String?, user: BLMUser?, ext: JSONObject?) {
            LiveChatLog.logW("onRoomReceivedInviteReject roomID:" + roomID)
        }

        override fun onRoomReceivedInviteTimeout(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomReceivedInviteTimeout roomID:" + roomID)
            SafeHandler.getInst().post { handleRoomReceivedInviteTimeout() }
        }

        override fun onRoomReceivedRing(roomID: String?, user: BLMUser?, ext: JSONObject?) {
            LiveChatLog.logW("onRoomReceivedRing roomID:")
        }

        override fun onRoomUserDisshutuped(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomUserDisshutuped roomID:")
        }

        override fun onRoomUserJoined(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomUserJoined roomID:" + roomID)
        }

        // Hangs up (type 2) only when the kicked user is the current account.
        override fun onRoomUserKickoffed(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomUserKickoffed roomID:" + roomID)
            if (user != null && user?.imUk == getCurrentUserIMUK()) {
                SafeHandler.getInst().post {
                    hangOut(type = 2, MediaReportAction.ENDS_NORMALLY_BY_REMOTE)
                }
            }
        }

        // Matches the leaving user against the inviter saved in mBLMUser, then hangs up with type
        // 3.
        override fun onRoomUserLeaved(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomUserLeaved roomID:" + roomID)
            // remote leave
            if (mBLMUser?.imUk == user?.imUk) {
                SafeHandler.getInst().post {
                    hangOut(type = 3, MediaReportAction.ENDS_NORMALLY_BY_REMOTE)
                }
            }
        }

        override fun onRoomUserShutuped(roomID: String?, user: BLMUser?) {
            LiveChatLog.logW("onRoomUserShutuped roomID:" + roomID)
        }

        // Routes the event by owner. Own-stream states go to the media report; remote states may
        // complete the accept.
        override fun onStreamStateChanged(stream: BLMStream?, streamState: BLMStreamState?) {
            LiveChatLog.logW("onStreamStateChanged streamState:" + streamState)
            SafeHandler.getInst().post {
                if (isMyselfStream(stream)) {
                    onCurrentStreamStateChanged(stream, streamState)
                } else {
                    onRemoteStreamStateChanged(stream, streamState)
                }
            }
        }

        override fun onErrorEventUpdated(errorCode: Int, msg: String?) {
        }
    }

    /**
     * Only APPLYING drops to NONE, so leaving the queue does not overwrite an invite or a chat in
     * progress.
     */
    private fun resetStatus() {
        if (mStatus == AudioChatStatus.APPLYING) {
            mStatus = AudioChatStatus.NONE
        }
    }

    /**
     * The null ids are used only if no HeartBeatInfo exists yet; otherwise the stored room and uid
     * are kept.
     */
    private fun revertToApply() {
        this.mStatus = AudioChatStatus.APPLYING
        startHeartBeat(null, null)
    }

    /**
     * Only NONE moves to APPLYING, so rejoining the queue does not reset a later status.
     */
    private fun setUserApply() {
        if (mStatus == AudioChatStatus.NONE) {
            this.mStatus = AudioChatStatus.APPLYING
        }
    }

    /**
     * Clears every stream flag and the media report before acceptRoom, so results from an earlier
     * attempt cannot satisfy handleBlmStreamState. It always returns true, even when there is no
     * engine or no invite.
     */
    fun accept(): Boolean {
        LiveChatLog.logW(
            "context click accept status " + mStatus + " "
        )
        this.mStatus = AudioChatStatus.BIM_ACCEPT
        mIsQuit = false
        mPublishStreamSuccess = false
        mPullStreamSuccess = false
        mIsSelfStreamArrive = false
        mIsRemoteStreamArrive = false
        mIsRemoteViewReady = false
        MediaReportManager.getInstance()?.resetStatus()
        sBLMRtcEngine?.acceptRoom(
            mBimInviteSyncRtcInfo?.rtcRoomId,
            JSONObject(),
            mBLMJoinRoomListener
        )
        return true
    }

    /**
     * Acts only when no engine exists. With rtc type "bdcloud", or when the plugin is already
     * loaded, the engine is created directly. Otherwise the plugin is loaded first: on success the
     * engine uses the default type, and on failure it is forced to BDRTC.
     */
    fun assertBLMEnginInited() {
        val isYYLoader = LiveComponentManager.isComponentLoaded(YY_RTC_PLUGIN)
        LiveChatLog.logW(
            "assertBLMEnginInited YYLoader:" + isYYLoader + ", sBLMRtcEngine:" + sBLMRtcEngine
        )
        if (sBLMRtcEngine == null) {
            if (LiveChatConfig.getRtcType() == "bdcloud") {
                initBLMRtcEngine()
            } else {
                if (isYYLoader) {
                    initBLMRtcEngine()
                } else {
                    LiveComponentManager.loadComponent(
                        YY_RTC_PLUGIN,
                        object : LiveComponentLoadCallback {
                            override fun onComponentLoadResult(
                                pkg: String,
                                isSuc: Boolean,
                                retCode: Int,
                                retMsg: String
                            ) {
                                LiveChatLog.logW(
                                    "assertBLMEnginInited YYLoader onComponentLoadResult: pkg:" + pkg +
                                        ", isSuc:" + isSuc + ", retMsg:" + retMsg +
                                        ", thread:" + Thread.currentThread().name
                                )
                                if (isSuc) {
                                    initBLMRtcEngine()
                                } else {
                                    initBLMRtcEngine(BLMRtcType.BDRTC)
                                }
                            }
                        },
                        object : ILiveComponentDownloadCallback {
                            override fun onComponentDownloadProgress(
                                pkg: String,
                                current: Long,
                                total: Long
                            ) {

                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The interval is applied only when it is positive; see startHeartBeat.
     */
    fun chatQueueJoined(roomId: String?, uid: String?, interval: Int = 0) {
        startHeartBeat(roomId, uid, interval)
        setUserApply()
    }

    fun chatQueueLeaved() {
        stopHeartBeat()
        resetStatus()
    }

    /**
     * Returns null when no engine exists.
     */
    fun getRenderView(): View? {
        return sBLMRtcEngine?.getExternalMediaDevice()?.getRemoteDisplayViewForUser(mBLMUser)
    }

    /**
     * mIsQuit is set first so a pending timeout becomes a no-op even when this call fails. From
     * NONE, the delegate gets code -3 and the room is not left. Otherwise the room is left (with
     * order_id when one is set), the stop is reported, a finish report is sent only when action is
     * non-null, and the type is logged as a UBC event. Types used here: 2 kicked, 3 left or
     * stalled, 4 room closed, 6 no remote stream.
     */
    fun hangOut(type: Int = 0, action: MediaReportAction?) {
        LiveChatLog.logW(
            "context hangOut 1,status " + mStatus + " type:" + type + ", orderid:" + mOrderId
        )
        mIsQuit = true
        if (mStatus == AudioChatStatus.NONE) {
            val actionResult = LiveChatRtcActionResult()
            actionResult.code = -3
            actionResult.msg = "stopChat fail"
            mExtDelegate?.onStopChatResult(actionResult, type)
            return
        }
        // Setting NONE before leaving means a second hangOut, such as a room close followed by a
        // user-left event, takes the -3 path and does not leave twice.
        mStatus = AudioChatStatus.NONE
        val params = JSONObject()
        if (!TextUtils.isEmpty(mOrderId)) {
            params.put("order_id", mOrderId)
        }
        sBLMRtcEngine?.leaveRoom(
            mBimInviteSyncRtcInfo?.rtcRoomId,
            params,
            mBLMStatusListener
        )
        handleStopChatResult(type)
        action?.also {
            val lostRate: Float? = mMediaReport?.calculationLostRate()
            mMediaReport?.reportFinish(mUserInfo?.liveRoomId, it, lostRate)
        }
        mExtDelegate?.onUBCEvent(type.toString(), "hangout", JSONObject(), BLMConstant.LOG_ID)
        LiveChatLog.logW(
            "context hangOut 2,status $mStatus"
        )
    }

    /**
     * True while waiting in the queue or holding an invite that is not yet answered.
     */
    fun isInAudioChatQueue(): Boolean {
        return mStatus == AudioChatStatus.APPLYING
                || mStatus == AudioChatStatus.RECV_INVITE
    }

    /**
     * True from the accept click through a successful join, but not after a failed one.
     */
    fun isInChatOrChatConnecting(): Boolean {
        return mStatus == AudioChatStatus.BIM_ACCEPT
                || mStatus == AudioChatStatus.BIM_ACCEPT_DONE
    }

    fun muteOpt(isMute: Boolean) {
        sBLMRtcEngine?.muteMicrophone(isMute)
    }

    /**
     * Creates the heartbeat middleware. Until this has run, mHeartBeat is null and every heartbeat
     * call does nothing.
     */
    fun onCreate() {
        LiveChatLog.logW("onCreate status " + mStatus + ", this:" + this)
        mStatus = AudioChatStatus.NONE
        mHeartBeat = SendHeartBeatMiddleware()
        mHeartBeat?.setSendHeartBeatListener(heartBeatListener)
    }

    /**
     * Receives the messages registered by registerListener and hands them to parseB2CMsg.
     */
    private val b2cMsgReceiveListener: ILiveMsgReceiveListener =
        object : ILiveMsgReceiveListener {
            override fun onReceiveMessage(error: Int, msg: JSONArray?) {
                LiveChatLog.logW(
                    "bim registerStudioUsePaReceiveMsg -> onReceiveMessage error:" + error + " " + msg?.toString()
                )
                parseB2CMsg(msg)
            }
        }

    private val heartBeatListener = object : SendHeartBeatListener {
        override fun sendHeartBeatMessage(heartBeatInfo: HeartBeatInfo, code: Int) {
            mExtDelegate?.onSendHeartBeatMessage(heartBeatInfo, code)
        }
    }

    /**
     * Stops only the heartbeat. The engine and the message listener stay in place; use
     * unRegisterListener and releaseBLMEngine for those.
     */
    fun onDestroy() {
        LiveChatLog.logW("onDestroy status " + mStatus + ", this:" + this)
        mIsQuit = true
        mHeartBeat?.stopSendLoop()
    }

    /**
     * Marks the page visible and makes sure the shared engine exists.
     */
    fun onStart() {
        sVisible = true
        assertBLMEnginInited()
    }

    /**
     * After this, a leave-room result releases the shared engine.
     */
    fun onStop() {
        sVisible = false
    }

    /**
     * Shows a toast for each entry whose service_info.room_id matches the current liveRoomId,
     * whose expire (in seconds) is still in the future, and whose content_type is SIGNAL_COMMON.
     * For example, expire 1000 against now 999 s shows the toast, but against now 1000 s it is
     * skipped. A JSONException stops processing all remaining entries.
     */
    fun parseB2CMsg(msg: JSONArray?) {
        if (msg == null) return

        if (msg.length() <= 0) return

        if (TextUtils.isEmpty(mUserInfo?.liveRoomId)) return

        try {
            val length = msg.length()
            for (i in 0 until length) {
                val json = msg.getJSONObject(i) ?: continue
                val serviceInfo = json.optJSONObject("service_info") ?: continue
                val roomId = serviceInfo.optLong("room_id")
                val expireTime = serviceInfo.optLong("expire")
                val content = serviceInfo.optJSONObject("content")
                val now = Calendar.getInstance()
                // The current time is converted to seconds so it can be compared with expire.
                val timestamp: Long = (now.timeInMillis / 1000)
                if (content == null) {
                    continue
                }
                if (mUserInfo?.liveRoomId != roomId.toString()) {
                    continue
                }
                if (timestamp >= expireTime) {
                    continue
                }
                val contentType = content.optString("content_type")
                val contentStr = content.optString("content")
                if (SIGNAL_COMMON == contentType) {
                    LiveUIUtils.showToast(contentStr)
                }
            }
        } catch (e: JSONException) {
            // ignore
        }
    }

    /**
     * Installs the token provider and the event listener on the shared engine. It does nothing
     * while the engine is null.
     */
    fun registBLMListener() {
        sBLMRtcEngine?.setYYRtcGenTokenService(mIYYRtcGenTokenService)
        sBLMRtcEngine?.setEventListener(mBLMEngineEventListener)
    }

    /**
     * Must be paired with unRegisterListener; both pass the same b2cMsgReceiveListener instance.
     */
    fun registerListener() {
        BIMManager.registerStudioUsePaReceiveMsg(
            LiveSdkRuntime.getAppContext(),
            b2cMsgReceiveListener
        )
    }

    /**
     * The status stays BIM_REJECT until the status listener reports the reject result. It always
     * returns true.
     */
    fun reject(): Boolean {
        LiveChatLog.logW(
            "context click reject status " + mStatus + " "
        )
        this.mStatus = AudioChatStatus.BIM_REJECT
        sBLMRtcEngine?.rejectRoom(
            mBimInviteSyncRtcInfo?.rtcRoomId,
            JSONObject(),
            mBLMStatusListener
        )
        return true
    }

    /**
     * Clears the shared engine for every instance. The next assertBLMEnginInited creates a new
     * one, and its listeners are registered again.
     */
    fun releaseBLMEngine() {
        LiveChatLog.logW("releaseBLMEngine BLM sBLMRtcEngine:" + sBLMRtcEngine)
        sBLMRtcEngine?.onRelease()
        sBLMRtcEngine = null
    }

    /**
     * The media report gets the same delegate, so its events reach the same listener.
     */
    fun setExtListener(ext: LiveChatRtcActionListener?) {
        this.mExtDelegate = ext
        this.mMediaReport?.setExtListener(ext)
    }

    /**
     * Records when the network was lost, or MAX_VALUE when it is back, for
     * getMediaReportActionForLeave.
     */
    fun setNetLost(netLost: Boolean) {
        mNetLostTime = if (netLost) System.currentTimeMillis() else Long.MAX_VALUE
    }

    fun setOrderId(orderId: String?) {
        LiveChatLog.logW(
            "setOrderId orderId " + orderId
        )
        this.mOrderId = orderId
    }

    /**
     * Gives the token to the engine and also completes the callback from the last genToken
     * request, if one is pending.
     */
    fun setToken(token: String?, msg: String?) {
        sBLMRtcEngine?.updateYYRtcToken(token)
        mGenTokenCallback?.onGenTokenResult(token, msg)
    }

    fun setUserInfo(info: LiveRtcUserData) {
        this.mUserInfo = info
    }

    /**
     * An interval of 0 or less keeps the current one. Ids that are not numbers become 0; for
     * example, "abc" gives 0. HeartBeatInfo is set only when none exists, so later calls with
     * other ids keep the first info and just restart the loop.
     */
    fun startHeartBeat(roomId: String?, uid: String?, interval: Int = 0) {
        if (interval > 0) {
            mHeartBeat?.setInterval(interval)
        }
        var roomLongId: Long = roomId?.toLongOrNull() ?: 0
        var uidLong: Long = uid?.toLongOrNull() ?: 0

        val appVersion =
            ServiceManager.getService<AppInfoService>(AppInfoService.SERVICE_REFERENCE).getVersionCode()

        if (mHeartBeat?.isHasHeartBeatInfo() == false) {
            val heartBeatInfo = HeartBeatInfo(
                roomLongId, uidLong, appVersion, CuidUtils.getCuid()
            )
            mHeartBeat?.setHeartBeatInfo(heartBeatInfo)
        }
        mHeartBeat?.startSendLoop()
    }


    /**
     * Stops the loop but keeps the stored HeartBeatInfo.
     */
    fun stopHeartBeat() {
        mHeartBeat?.stopSendLoop()
    }

    fun unRegisterListener() {
        BIMManager.unregisterStudioUsePaReceiveMsg(
            LiveSdkRuntime.getAppContext(),
            b2cMsgReceiveListener
        )
    }
}
