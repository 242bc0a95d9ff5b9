/*
 * Receives numbered events with an optional string payload from the YY2Union side and routes each
 * to the host. Memory-pressure and closed-room events go to EventDispatcherService, plugin-load
 * results and live-room lifecycle steps go to YYPluginLogger, and entering the live room goes to
 * StorageOptInfoHelper. Payloads are parsed for two events only: plugin load, mapped by Gson onto
 * PluginLoadInfo, and closed room, read with JSONObject. Parse failures are caught inside
 * notifyEvent and never reach the caller.
 */
package com.baidu.searchbox.live.yy.impl.notify

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.EventDispatcherService
import com.baidu.searchbox.live.storage.opt.StorageOptInfoHelper
import com.baidu.searchbox.live.yy.log.YYPluginLogger
import com.google.gson.Gson
import com.yy.mobile.internal.yy2union.PluginLoadInfo
import com.yy.mobile.internal.yy2union.YY2UnionNotifyAction
import org.json.JSONObject

class YY2UnionNotifyActionImpl : YY2UnionNotifyAction {

    /**
     * Looked up once at construction and used only for the closed-room event; the memory-pressure
     * branch does its own lookup.
     */
    private val service = ServiceManager.getService(EventDispatcherService.SERVICE_REFERENCE)

    companion object {
        // Event ids as sent by the caller; the values, not the declaration order, pick the branch
        // in notifyEvent.
        private const val KEY_YY_EVENT_LIVEROOM_NO_LIVE = 8
        private const val KEY_YY_EVENT_PLUGIN_LOAD = 1
        private const val KEY_YY_EVENT_ON_MEMORY_PRESURE = 2
        private const val KEY_YY_EVENT_FIRST_FRAME = 3
        private const val KEY_YY_EVENT_LIVE_ACTIVITY_CREATE = 4
        private const val KEY_YY_EVENT_LIVE_ACTIVITY_RESUME = 5
        private const val KEY_YY_EVENT_LIVE_LEAVE_CHANNEL = 6
        private const val KEY_YY_EVENT_LIVE_ENTER = 7

        // JSON keys read from the closed-room payload.
        private const val KEY_CLOSE_EVENT_ROOM_ID = "roomId"
        private const val KEY_CLOSE_EVENT_SID = "sid"
        private const val KEY_CLOSE_EVENT_SSID = "ssid"

        // Values of PluginLoadInfo.code; any other code matches no branch and logs nothing.
        private const val PLUGIN_LOAD_SUC = 0
        private const val PLUGIN_LOAD_INSTALL_FAIL = 1
        private const val PLUGIN_LOAD_DEX_FAIL = 2
        private const val PLUGIN_LOAD_RES_FAIL = 3
        private const val PLUGIN_LOAD_INIT_FAIL = 4
    }

    /**
     * An event id outside the constants above matches no branch and is ignored.
     */
    override fun notifyEvent(event: Int, data: String?) {
        when (event) {
            // Memory pressure is forwarded as "yy_mem_presure" with no payload; data is not read
            // here.
            KEY_YY_EVENT_ON_MEMORY_PRESURE -> {
                val memService =
                    ServiceManager.getService(EventDispatcherService.SERVICE_REFERENCE)
                memService?.onEvent("yy_mem_presure", null)
            }
            KEY_YY_EVENT_PLUGIN_LOAD -> {
                try {
                    // Gson returns null for a null data string, which the safe call below turns
                    // into a no-op; malformed JSON throws and is swallowed by the empty catch.
                    val info = Gson().fromJson(data, PluginLoadInfo::class.java)
                    info?.apply {
                        when (code) {
                            PLUGIN_LOAD_SUC -> {
                                YYPluginLogger.getInstance().logDebug("plugin{${pluginName}} load success")
                                // Success closes the plugin_load slot, then the flow, then the
                                // plugin log, passing only logId and retryTimes.
                                YYPluginLogger.getInstance().logPluginSlotEnd(logId, "plugin_load")
                                YYPluginLogger.getInstance().logPluginFlowEnd(logId)
                                YYPluginLogger.getInstance()
                                    .logPluginEnd(logId, retryTimes)
                            }
                            // Install failure ends the flow and the plugin log as failed, with a
                            // fixed reason and the plugin's codeMsg.
                            PLUGIN_LOAD_INSTALL_FAIL -> {
                                YYPluginLogger.getInstance().logPluginFlowEnd(logId)
                                YYPluginLogger.getInstance()
                                    .logPluginEnd(logId, retryTimes, false, "load install fail", codeMsg)
                            }
                            // Dex, resource and init failures each log a debug line with codeMsg,
                            // end the flow, and end the plugin log as failed with their own fixed
                            // reason.
                            PLUGIN_LOAD_DEX_FAIL -> {
                                YYPluginLogger.getInstance()
                                    .logDebug("plugin{${pluginName}} load dex fail, msg=$codeMsg")
                                YYPluginLogger.getInstance().logPluginFlowEnd(logId)
                                YYPluginLogger.getInstance()
                                    .logPluginEnd(logId, retryTimes, false, "load dex fail", codeMsg)
                            }
                            PLUGIN_LOAD_RES_FAIL -> {
                                YYPluginLogger.getInstance()
                                    .logDebug("plugin{${pluginName}} load res fail, msg=$codeMsg")
                                YYPluginLogger.getInstance().logPluginFlowEnd(logId)
                                YYPluginLogger.getInstance()
                                    .logPluginEnd(logId, retryTimes, false, "load res fail", codeMsg)
                            }
                            PLUGIN_LOAD_INIT_FAIL -> {
                                YYPluginLogger.getInstance()
                                    .logDebug("plugin{${pluginName}} load init fail, msg=$codeMsg")
                                YYPluginLogger.getInstance().logPluginFlowEnd(logId)
                                YYPluginLogger.getInstance()
                                    .logPluginEnd(logId, retryTimes, false, "load init fail", codeMsg)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // The next four events each map to one live-room logger call and ignore data.
            KEY_YY_EVENT_FIRST_FRAME -> {
                YYPluginLogger.getInstance().logYYLiveRoomFirstFrame()
            }
            KEY_YY_EVENT_LIVE_ACTIVITY_CREATE -> {
                YYPluginLogger.getInstance().logYYLiveRoomPageCreate()
            }
            KEY_YY_EVENT_LIVE_ACTIVITY_RESUME -> {
                YYPluginLogger.getInstance().logYYLiveRoomPageResume()
            }
            KEY_YY_EVENT_LIVE_LEAVE_CHANNEL -> {
                YYPluginLogger.getInstance().logYYLiveRoomLeave()
            }
            // Entering the live room only notifies StorageOptInfoHelper; nothing is logged.
            KEY_YY_EVENT_LIVE_ENTER -> {
                StorageOptInfoHelper.getInstance().onEnterYY()
            }
            KEY_YY_EVENT_LIVEROOM_NO_LIVE -> {
                // A null payload skips the event entirely.
                if (data != null) {
                    try {
                        val liveRoomBean = JSONObject(data)
                        // optString with a default of "" keeps missing keys from throwing, so
                        // {"roomId":"42"} sends roomId "42" with empty sid and ssid.
                        val roomId = liveRoomBean.optString(KEY_CLOSE_EVENT_ROOM_ID, "")
                        val sid = liveRoomBean.optString(KEY_CLOSE_EVENT_SID, "")
                        val ssid = liveRoomBean.optString(KEY_CLOSE_EVENT_SSID, "")
                        // type is always "2" and isClosed "1" here, whatever the payload holds.
                        service?.onEvent(
                            "living_room_is_closed",
                            mapOf(
                                "roomId" to roomId,
                                "type" to "2",
                                "isClosed" to "1",
                                "sid" to sid,
                                "ssid" to ssid
                            )
                        )
                    } catch (e: Exception) {
                        // A payload that is not a JSON object throws from the JSONObject
                        // constructor and lands here, so no event is sent.
                        e.printStackTrace()

                    }
                }
            }
        }
    }
}
