package com.baidu.searchbox.live.ubc

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Times the steps of entering a media live room (page create, enter request, parse, bind, draw,
 * first frame) for one launch flow per room, and logs each step with its time since the start.
 */
class MediaLivePluginLogger private constructor(private val tag: String) {

    /** The steps of one launch, in order, with their times. */
    class LaunchInfo(val roomId: String?) {
        val start: Long = SystemClock.elapsedRealtime()
        val steps = LinkedHashMap<String, Long>()
        val params = LinkedHashMap<String, Any?>()
    }

    private val launches = ConcurrentHashMap<String, LaunchInfo>()

    @Volatile
    private var current: LaunchInfo? = null

    private fun key(roomId: String?) = roomId ?: ""

    @JvmOverloads
    fun createLaunchInfo(roomId: String?, isNew: Boolean = true): LaunchInfo {
        val existing = launches[key(roomId)]
        val info = if (!isNew && existing != null) existing else LaunchInfo(roomId)
        launches[key(roomId)] = info
        current = info
        return info
    }

    /** Ends the room's flow and answers its steps (ms since the start) and params, for the player's launch info. */
    fun popLaunchInfo(roomId: String?): HashMap<String, Any>? {
        val info = launches.remove(key(roomId)) ?: return null
        if (info === current) {
            current = null
        }
        val map = HashMap<String, Any>()
        info.steps.forEach { (step, time) -> map[step] = time }
        info.params.forEach { (k, v) -> if (v != null) map[k] = v }
        return map
    }

    /** Marks one step of the flow of the given room (the current flow when the room is unknown). */
    fun startLaunchInfoSigleLine(roomId: String?, line: String) {
        val info = launches[key(roomId)] ?: current ?: createLaunchInfo(roomId)
        step(info, "line_$line")
    }

    fun updateStartPageInfo(roomId: String?, source: String?, hasPlayUrl: Boolean, isColdLaunch: Boolean) {
        val info = createLaunchInfo(roomId)
        info.params["source"] = source
        info.params["hasPlayUrl"] = hasPlayUrl
        info.params["coldLaunch"] = isColdLaunch
    }

    fun updateStartPageInfoIntentRoomInfo(liveType: String?, templateId: String?) {
        current?.params?.put("liveType", liveType)
        current?.params?.put("templateId", templateId)
    }

    fun updateLaunchFlowObj(flowObj: Any?) {
        current?.params?.put("flow", flowObj)
    }

    fun updateLaunchInfo(statInfo: Any?) {
        current?.params?.put("statInfo", statInfo)
    }

    /** Adds a value to the flow of the room (the current flow for null). */
    fun put(roomId: String?, name: String, value: Any?) {
        (if (roomId == null) current else launches[key(roomId)])?.params?.put(name, value)
    }

    private fun step(info: LaunchInfo?, name: String) {
        val target = info ?: current ?: return
        val cost = SystemClock.elapsedRealtime() - target.start
        target.steps[name] = cost
        Log.d(tag, "room ${target.roomId}: $name at ${cost}ms")
    }

    private fun step(name: String) = step(current, name)

    fun logLiveRoomStartPage() = step("startPage")
    fun logLiveRoomPageCreate() = step("pageCreate")
    fun logLiveRoomPageCreateToLoad() = step("pageCreateToLoad")
    fun logLiveRoomPageResume() = step("pageResume")
    fun logLiveRoomPageOnSelect() = step("pageOnSelect")
    fun logLiveRoomPageEndPageInitStartAttach() = step("endPageInitStartAttach")
    fun logLiveRoomPageEndAttach() = step("endAttach")
    fun logLiveRoomStartGetLiveTypeTime() = step("startGetLiveType")
    fun logLiveRoomEndGetLiveTypeTimeAndStartParse() = step("endGetLiveTypeStartParse")
    fun logLiveRoomEndGetLiveTypeTimeAndEndParse() = step("endGetLiveTypeEndParse")
    fun logLiveRoomEndSlideReqTimeAndEndParse() = step("endSlideReqEndParse")
    fun logLiveRoomEndSlideParseAddItem() = step("endSlideParseAddItem")
    fun logLiveRoomPageStartEnterLiveReq() = step("startEnterLiveReq")
    fun logLiveRoomPageEndEnterLiveReqStartParse() = step("endEnterLiveReqStartParse")
    fun logLiveRoomPageEnterLiveEndParseStartBind() = step("enterLiveEndParseStartBind")
    fun logLiveRoomPageEndBindStartDraw() = step("endBindStartDraw")
    fun logLiveRoomDrawUIFinish() = step("drawUIFinish")
    fun logStartCreateMediaComponent() = step("startCreateMediaComponent")
    fun logStartBindMediaComponentData() = step("startBindMediaComponentData")
    fun logEndBindMediaComponentData() = step("endBindMediaComponentData")
    fun logLiveRoomFirstFrame() = step("firstFrame")

    /** Ends the current flow: how the room was left. */
    fun logLiveRoomLeave(reason: String) {
        step("leave_$reason")
        current?.let { popLaunchInfo(it.roomId) }
    }

    companion object {
        private val INSTANCE = MediaLivePluginLogger("MediaLivePluginLogger")

        @get:JvmName("instanceValue")
        val instance: MediaLivePluginLogger
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): MediaLivePluginLogger = INSTANCE

        /** The play flow's logger: the same steps, kept apart from the plug-in flow. */
        internal val PLAY = MediaLivePluginLogger("MediaLivePlayLogger")
    }
}
