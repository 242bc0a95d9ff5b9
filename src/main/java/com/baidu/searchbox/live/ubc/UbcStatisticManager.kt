/*
 * Attaches the current room's ids, source and orientation to each UbcStatisticItem, then passes it
 * to the UBC service under the item's id. updateLiveRoom and updateOrientation set that state on
 * the single instance. Events sent before any update carry empty ids and orientation 1.
 */
package com.baidu.searchbox.live.ubc

import android.util.Log
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间打点的公共参数 (当前直播间与屏幕方向) 与发送: 每条 UbcStatisticItem 带上这些参数后交给 UBC。
 */
class UbcStatisticManager private constructor() {

    private var liveId: String? = null
    private var roomId: String? = null
    private var feedId: String? = null
    private var source: String? = null

    /** 1: 竖屏, 2: 竖屏全屏看横屏视频, 3: 横屏全屏。 */
    private var orientation = 1

    fun updateOrientation(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * Replaces all four values, so a null argument clears the earlier one.
     */
    fun updateLiveRoom(liveId: String?, roomId: String?, feedId: String?, source: String?) {
        this.liveId = liveId
        this.roomId = roomId
        this.feedId = feedId
        this.source = source
    }

    /**
     * When the item has a contentExt, that object itself is filled in place. On a JSONException
     * the event is still sent with whatever was put so far. The room's source goes at the top
     * level, apart from any source that setContentExt put in ext.
     */
    fun logSendRequest(item: UbcStatisticItem) {
        val content = JSONObject()
        try {
            content.put("type", item.type)
            content.put("page", item.page)
            item.value?.let { content.put("value", it) }
            content.put("source", source.orEmpty())
            val ext = item.contentExt ?: JSONObject()
            ext.put("live_id", liveId.orEmpty())
            ext.put("room_id", roomId.orEmpty())
            ext.put("nid", feedId.orEmpty())
            ext.put("orientation", orientation)
            content.put("ext", ext)
        } catch (e: JSONException) {
        }
        // Nothing is sent when no UBC service is registered.
        ServiceManager.getService(UBCManager.SERVICE_REFERENCE)?.onEvent(item.id, content)
    }

    fun logEvent(item: UbcStatisticItem) = logSendRequest(item)

    /** A fault seen in the room (e.g. a gift shown late): written to the debug log with its page, type and value. */
    fun debugException(item: UbcDebugItem, value: String) {
        Log.w("UbcStatisticManager", "${item.page}/${item.type}/$value: ${item.content}")
    }

    companion object {
        private val INSTANCE = UbcStatisticManager()

        @JvmStatic
        fun getInstance(): UbcStatisticManager = INSTANCE
    }
}
