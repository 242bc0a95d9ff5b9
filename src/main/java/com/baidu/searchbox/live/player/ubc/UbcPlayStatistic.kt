/*
 * Reports live-playback statistics through `ubc` for one player. It sends a launch-duration flow
 * that runs from the user's click to the first displayed frame, periodic play-duration events,
 * stall ("carlton") events, and error or result events. Each report builds an ext object with
 * `extItem`, wraps it with `contentItem`, then sends it as an event or as the flow's value. The
 * launch flow, its open slot and `launchInfo` are shared by the begin, slot, end and cancel
 * methods. The flow must be started by `beginPlayLaunchDuration` or by a `launch = true` slot call
 * before slots are added or it is ended.
 */
package com.baidu.searchbox.live.player.ubc

import android.text.TextUtils
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.player.MediaSource
import com.baidu.searchbox.live.player.PlayReportProcessor
import com.baidu.searchbox.live.player.config.CloudConfigUtils
import com.baidu.searchbox.live.ubc.FlowInfoHelper
import com.baidu.ubc.Flow
import org.json.JSONException
import org.json.JSONObject

/**
 * `processor` supplies the player, its media source, the page and from values, and the
 * first-display time that most reports depend on.
 */
class UbcPlayStatistic(var processor: PlayReportProcessor) {
    private val TAG = "lp_ubc"
    private val debug: Boolean
        get() = false

    /**
     * Interval in milliseconds (300000, so five minutes) between play-duration reports while
     * playback continues.
     */
    val minPlayDurationInterval = 300000

    /**
     * Start of the current play-duration period; null means no period is running.
     */
    var lastReportTime: Long? = null

    /**
     * Open launch-duration flow; it is null before begin and after end or cancel.
     */
    var playLaunchDuration: Flow? = null

    /**
     * Map kept with `FlowInfoHelper` to time slots; it is taken from the media source when
     * present, otherwise created for the room.
     */
    var launchInfo: HashMap<String, Any>? = null

    /**
     * Name of the slot currently open on the launch flow; ending it before opening another keeps
     * at most one open.
     */
    var playLaunchSlot: String? = null

    // Lazily built from the room id and the creation time
    var uuid: String? = null
        get() {
            // For example, room "42" at time 1000 gives "42-1000". A null room id yields a string
            // starting "null-". Once set, the value is reused as the relation id for every report
            // from this instance.
            if (field == null) {
                field = processor.player?.getMediaSource()?.roomId + "-" + System.currentTimeMillis()
            }
            return field
        }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances: only the first launch report
         * in the process carries true, and a cancel also clears it.
         */
        var firstReport = true
    }

    /**
     * Set once an end is accepted and never reset here, so each instance reports launch at most
     * once.
     */
    var isPlayLaunchFinished = false
    var isPlayLaunchSucess = false

    /**
     * `putOpt` leaves out null values, and any exception is swallowed, so a partly filled item may
     * still be returned.
     */
    private fun contentItem(value: String?, ext: JSONObject?): JSONObject {
        val item = JSONObject()
        try {
            item.putOpt("from", processor.getFrom())
            item.putOpt("value", value)
            item.putOpt("page", processor.getPage())
            item.putOpt(K_NETWORK, NetWorkUtils.getNetworkClass())
            item.putOpt("ext", ext)
        } catch (e: Exception) {
        }

        return item
    }

    // Log output is disabled; messages are dropped.
    private fun logDebug(msg: String?) {
    }

    // Log output is disabled; messages are dropped.
    private fun logWarning(msg: String?) {
    }

    /**
     * Guards run in order: with no flow it returns; with no room id or first-display time it
     * cancels; if launch already finished it cancels. Otherwise it closes the open slot, marks
     * first display, attaches the ext, and ends the flow.
     */
    private fun doEndPlayLaunchDurationReport() {
        val duration = playLaunchDuration
        if (duration == null) {
            if (LiveSdkRuntime.isDebug) {
                logWarning("endPlayDuration cancel playLaunchDuration=$duration")
            }
            return
        }
        val roomId = processor.player?.getMediaSource()?.roomId
        if (roomId.isNullOrEmpty() || processor.firstDisTime == null) {
            cancelPlayLaunchDuration()
            if (LiveSdkRuntime.isDebug) {
                logWarning("endPlayDuration cancel roomId null")
            }
            return
        }

        if (isPlayLaunchFinished) {
            logWarning("doEndPlayLaunch: PlayLaunchDuration has been reported")
            cancelPlayLaunchDuration()
            return
        }
        isPlayLaunchFinished = true

        try {
            val clickTime = processor.player?.getMediaSource()?.clickTime
            if (playLaunchSlot != null) {
                ubc.flowEndSlot(playLaunchDuration, playLaunchSlot)
                FlowInfoHelper.flowEndSlot(launchInfo, playLaunchSlot)
            }

            playLaunchSlot = null
            ubc.flowAddEvent(playLaunchDuration, PLAY_LAUNCH_DURATION_FIRST_DISPLAY)

            val item = extItem()
            try {
                item.put(FIRST_REPORT, firstReport)
                item.put(PLAY_LAUNCH_DURATION_CLICK_TIME, clickTime?.toString())
                item.put(
                    PLAY_LAUNCH_DURATION_CLICK_FROM,
                    processor.player?.getMediaSource()?.clickFrom
                )

                if (processor.firstDisTime != null && clickTime != null) {
                    // Seconds from click to first display, floored at 0. For example, click at
                    // 1000 and display at 2500 give "1.5"; a display time earlier than the click
                    // gives "0.0".
                    val file = java.lang.Float.max(1.0F * (processor.firstDisTime!! - clickTime) / 1000, 0f)
                    item.put(PLAY_LAUNCH_DURATION_LAUNCH_DURATION, file.toString())
                }
                FlowInfoHelper.endFlow(processor.player?.getMediaSource()?.roomId)
                FlowInfoHelper.toJson(launchInfo, item)
            } catch (e: Exception) {
            }

            // Reported as a click launch only when `firstJump` equals `FIRST_JUMP_YES`, otherwise
            // as a scroll launch.
            var value = SCROLL_LAUNCH_DURATION_V
            val firstJump = processor.player?.getMediaSource()?.firstJump
            if (firstJump != null && firstJump == MediaSource.FIRST_JUMP_YES) {
                value = CLICK_LAUNCH_DURATION_V
            }
            val json = contentItem(value, item)
            // The field is cleared before ending, so later calls see no flow, while the local copy
            // still receives the value and the end.
            val toRemovePlayDuration = playLaunchDuration
            playLaunchDuration = null

            ubc.flowSetValueWithDuration(toRemovePlayDuration, json.toString())
            ubc.flowEnd(toRemovePlayDuration)
        } catch (e: Exception) {
            // On any failure the flow is cancelled, but `isPlayLaunchFinished` stays true, so no
            // retry happens.
            cancelPlayLaunchDuration()
            if (LiveSdkRuntime.isDebug) {
                e.printStackTrace()
            }
        }

        firstReport = false
        if (LiveSdkRuntime.isDebug) {
            logDebug("endPlayDuration clickTime: " + processor.player?.getMediaSource()?.clickTime + ", cur: " + System.currentTimeMillis())
        }
    }

    /**
     * Starts from the source ext JSON, or from an empty object if it fails to parse, then adds
     * SDK, room, stream, network and relation fields. If adding fails, it returns an empty object,
     * dropping the source ext too.
     */
    private fun extItem(): JSONObject {
        var itemExt: JSONObject
        try {
            itemExt = JSONObject(processor.getSourceExt())
        } catch (e: Exception) {
            itemExt = JSONObject()
            e.printStackTrace()
        }
        try {
            itemExt.putOpt("live_type", "media_live")
            itemExt.putOpt("livesdk", "4.7.0")
            itemExt.putOpt("livevcode", 407000012)
            itemExt.putOpt("livevname", "4.7.0.0.12")
            itemExt.putOpt(K_ROOMID, processor.player?.getMediaSource()?.roomId)
            itemExt.putOpt(K_RES_ID, processor.player?.getStreamId())
            itemExt.putOpt("vid", processor.getVid())
            itemExt.putOpt(K_NETWORK, NetWorkUtils.getNetworkClass())
            // A null media source counts as live, not playback.
            val isBackPlay = processor.player?.getMediaSource()?.isBackPlay ?: false
            itemExt.putOpt(
                PLAY_DURATION_RES_CATEGORY,
                if (isBackPlay) MediaSource.MEDIA_CATEGORY_PLAY_BACK else MediaSource.MEDIA_CATEGORY_LIVE
            )
            itemExt.putOpt(KEY_RELATION_ID, uuid)
            itemExt.putOpt("source", LiveSdkRuntime.liveContext.subAppType)
        } catch (e: Exception) {
            itemExt = JSONObject()
            e.printStackTrace()
        }

        return itemExt
    }

    /**
     * Does nothing after launch has finished. `fixClickTime` runs first so the click time read
     * next reflects it, and a missing or non-positive click time aborts the call. Any old flow is
     * cancelled, and the first slot is dated to the click so it covers the click until the next
     * slot.
     */
    fun beginPlayLaunchDuration() {
        if (isPlayLaunchFinished) {
            logDebug("beginPlayLaunchDuration isPlayLaunchFinished: $isPlayLaunchFinished")
            return
        }

        processor.fixClickTime("pBegin")
        val clickTime = processor.player?.getMediaSource()?.clickTime
        if (clickTime == null || clickTime <= 0) {
            logDebug("beginPlayLaunchDuration cancel: clickTime null")
            return
        }

        if (LiveSdkRuntime.isDebug) {
            logDebug(
                "beginPlayDuration roomId: "
                        + processor.player?.getMediaSource()?.roomId
                        + ", clickTime: " + clickTime
                        + ", curTime: " + System.currentTimeMillis()
                        + " , cancelOld: " + playLaunchDuration
            )
        }
        playLaunchDuration?.cancel()
        playLaunchDuration = ubc.beginFlow(PLAY_LAUNCH_DURATION_ID)
        playLaunchSlot = PLAY_LAUNCH_DURATION_CLICK_TIME
        launchInfo =
            processor.player?.getMediaSource()?.launchInfo ?: FlowInfoHelper.createFlow(processor.player?.getMediaSource()?.roomId)
        ubc.flowAddEventWithDate(playLaunchDuration, playLaunchSlot, null, clickTime)
        ubc.flowStartSlot(playLaunchDuration, playLaunchSlot, null)
    }

    /**
     * Clears the flow, `launchInfo` and the helper entry for the room, but leaves
     * `isPlayLaunchFinished` and `playLaunchSlot` untouched.
     */
    fun cancelPlayLaunchDuration() {
        firstReport = false
        playLaunchDuration?.cancel()
        playLaunchDuration = null
        FlowInfoHelper.popFlow(processor.player?.getMediaSource()?.roomId)
        launchInfo = null
    }

    fun endPlayLaunchDuration() {
        if (isPlayLaunchFinished) {
            logWarning("endPlayLaunchDuration: playLaunchDuration has been reported")
            return
        }

        if (LiveSdkRuntime.isDebug) {
            logDebug(
                "endPlayDuration roomId: "
                        + processor.player?.getMediaSource()?.roomId
                        + ", firstDisTime: " + processor.firstDisTime
                        + " cur" + System.currentTimeMillis()
            )
        }
        doEndPlayLaunchDurationReport()
    }

    /**
     * Copies each key of `extra` into `data` with its value as a string. An empty `extra` sends
     * nothing, and malformed JSON is dropped after printing the stack trace.
     */
    fun onCarlton(extra: String) {
        if (!TextUtils.isEmpty(extra)) {
            try {
                val data = JSONObject()
                val jsonObject = JSONObject(extra)
                val names = jsonObject.keys()
                while (names.hasNext()) {
                    val name = names.next()
                    data.putOpt(name, jsonObject.optString(name))
                }
                val item = extItem()
                item.put("data", data)
                val json = contentItem(PLAY_CARLTON_V, item)
                ubc.onEvent(PLAY_CARLTON_ID, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Trace: the first playing call stores the time. A playing call at 300000 ms then reports
     * "300.0" and moves the start. A stop at 420000 ms reports "120.0" and clears the start. Calls
     * before first display, and stop calls with no period, do nothing.
     */
    fun playDurationg(isPlaying: Boolean) {
        if (processor.firstDisTime == null) return
        val cur = System.currentTimeMillis()
        if (lastReportTime == null) {
            if (!isPlaying) return
            lastReportTime = cur
            return
        }
        val duration = cur - lastReportTime!!
        var isInterval = duration >= minPlayDurationInterval

        // stop
        if (!isPlaying && duration > 0) {
            isInterval = true
        }
        if (!isInterval) return
        try {
            val item = extItem()
            item.put("duration", (1.0F * duration / 1000).toString())
            item.put(PLAY_LAUNCH_FINISHED, isPlayLaunchFinished.toString())
            val retryTime = CloudConfigUtils.getRetryTime(processor.player?.getMediaSource()?.roomId)
            // Parsed as `(retryTime ?: 0) > 0`, so only a positive retry count is added.
            if (retryTime ?: 0 > 0) {
                item.put(PLAY_ERROR_ERROR_RETRY_TIME, retryTime)
            }
            val json = contentItem(PLAY_DURATION_V, item)
            ubc.onEvent(PLAY_DURATION_ID, json)
            lastReportTime = cur
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A stop always ends the period, even if building the report failed, so the next playing
        // call starts a fresh one.
        if (!isPlaying) {
            lastReportTime = null
        }
    }

    /**
     * Uses the error value only when a frame has been shown and playback is wanted; otherwise the
     * failure is reported with the result value.
     */
    fun playError(what: Int, extCode: Int, msg: String?) {
        playError(
            what,
            extCode,
            msg,
            if (processor.firstDisTime != null && processor.isWantStart) PLAY_ERROR_V else PLAY_RESULT_V
        )
    }

    fun playError(
        what: Int,
        extCode: Int,
        msg: String?,
        value: String
    ) {
        val item = extItem()
        try {
            item.putOpt(PLAY_ERROR_ERROR_CODE, what)
            item.putOpt(PLAY_ERROR_SUB_ERROR_CODE, extCode)
            item.putOpt(PLAY_ERROR_ERROR_MSG, msg)
            item.put(PLAY_LAUNCH_DURATION_CLICK_FROM, processor.player?.getMediaSource()?.clickFrom)
            item.put(PLAY_ERROR_ERROR_RETRY_TIME, CloudConfigUtils.getRetryTime(processor.player?.getMediaSource()?.roomId))
            // Scene is 1 when the player is in the foreground, and 0 otherwise, including when
            // there is no player.
            item.put(PLAY_ERROR_SCENE, (if (processor.player?.isForeground == true) 1 else 0))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val json = contentItem(value, item)
            ubc.onEvent(PLAY_ERROR_ID, json)
        } catch (e: Exception) {
        }
    }

    /**
     * Sends one result event with codes 0 and 0 per instance.
     */
    fun playLaunchSuccess() {
        if (isPlayLaunchSucess) return
        isPlayLaunchSucess = true
        playError(0, 0, null, PLAY_RESULT_V)
    }

    /**
     * With `launch` set and no flow, it tries to begin one first; if there is still no flow, the
     * slot is dropped. The open slot is closed before the new one starts, and an event with the
     * slot's name is added too.
     */
    fun startPlayLaunchDurationSlot(slot: String, json: JSONObject?, launch: Boolean) {
        if (launch && playLaunchDuration == null) {
            beginPlayLaunchDuration()
        }
        if (playLaunchDuration == null) {
            logWarning("startPlayLaunchDurationSlot cancel: flow null")
            return
        }
        if (debug) {
            logDebug("addSlot: $slot launch: $launch")
        }
        if (playLaunchSlot != null) {
            ubc.flowEndSlot(playLaunchDuration, playLaunchSlot)
            playLaunchSlot = null
        }
        playLaunchSlot = slot
        ubc.flowStartSlot(playLaunchDuration, slot, json)
        ubc.flowAddEvent(playLaunchDuration, playLaunchSlot)
        FlowInfoHelper.startSigleLineSlot(launchInfo, slot, true)
    }
}
