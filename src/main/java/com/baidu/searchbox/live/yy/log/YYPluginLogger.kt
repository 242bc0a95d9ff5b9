/*
 * Records live-room launch timing and plugin-load results as UBC flows and events, and writes
 * debug lines through KLog. A single lazily created instance holds one launch flow.
 * updateLaunchFlowObj installs that flow and resets the once-only guards, logYYLiveRoomStartPage
 * opens the create slot, and logYYLiveRoomPageCreate closes it and opens the resume and
 * first-frame slots. First frame or leave then ends the flow and clears it. Plugin loads are
 * tracked separately by logId: a flow per logId carries phase slots, and each recorded
 * PluginLogResult produces one end event before it is removed.
 */
package com.baidu.searchbox.live.yy.log

import android.text.TextUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import org.json.JSONException
import org.json.JSONObject
import tv.athena.klog.api.KLog

class YYPluginLogger private constructor() {

    /**
     * Looked up once at construction; when null, every UBC call below does nothing, though
     * logRecords still stores and removes results.
     */
    private val ubcManager: UBCManager? = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)

    /**
     * Set by updateStartPageInfo and copied into every plugin end event, so events sent before
     * that call have a null entry.
     */
    private var liveRoomEntry: String? = null

    private var launchFlow: Flow? = null
    /**
     * Payload attached when the launch flow ends; it stays null until updateStartPageInfo runs.
     */
    private var logStartPageValueJson: JSONObject? = null

    /**
     * Let the create and resume slots close at most once per launch flow; only updateLaunchFlowObj
     * resets them.
     */
    private var hasLoggedCreate = false
    private var hasLoggedResume = false

    /**
     * Keyed by logId, so recording a second result with the same logId replaces the first.
     */
    private val logRecords = mutableMapOf<String, PluginLogResult>()
    /**
     * Open plugin flows by logId; starting again with the same logId overwrites the stored
     * reference without ending the earlier flow.
     */
    private val logPluginFlow = mutableMapOf<String, Flow>()

    /**
     * Falls back to false when the service is absent.
     */
    private val isDebug =
        ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.isDebug()
            ?: false

    fun updateLaunchFlowObj(flowObj: Any) {
        // The as? cast turns any non-Flow argument into null, which makes every launch-page call a
        // no-op until a Flow is passed.
        launchFlow = flowObj as? Flow
        hasLoggedCreate = false
        hasLoggedResume = false
        logDebug("updateLaunchFlowObj")
    }

    fun logYYLiveRoomStartPage() {
        // This call has no guard, so calling it again restarts the create slot on the same flow.
        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowStartSlot(
                    flow,
                    PAGE_SLOT_PAGE_CREATE,
                    null
                )
            }
        }

    }

    fun logYYLiveRoomPageCreate() {
        logDebug("logYYLiveRoomPageCreate")
        if (hasLoggedCreate) {
            return
        }
        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowEndSlot(flow, PAGE_SLOT_PAGE_CREATE)
                // The resume and first-frame slots start at the moment create ends, so both
                // measure from the end of page creation.
                flowUbc.flowStartSlot(flow, PAGE_SLOT_PAGE_RESUME, null)
                flowUbc.flowStartSlot(flow, PAGE_SLOT_PAGE_FIRST_FRAME, null)
                // The flag is set only when the manager and the flow both exist, so a call made
                // before a flow is installed does not use up the single chance.
                hasLoggedCreate = true
            }
        }
    }

    fun logYYLiveRoomPageResume() {
        logDebug("logYYLiveRoomPageResume")
        if (hasLoggedResume) {
            return
        }
        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowEndSlot(flow, PAGE_SLOT_PAGE_RESUME)
                hasLoggedResume = true
            }
        }
    }

    fun logYYLiveRoomFirstFrame() {
        logDebug("logYYLiveRoomFirstFrame")
        // There is no guard here, but because launchFlow is cleared below, a second call finds
        // null and logs nothing.
        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowEndSlot(flow, PAGE_SLOT_PAGE_FIRST_FRAME)
            }
        }

        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowSetValueWithDuration(flow, logStartPageValueJson?.toString())
                flowUbc.flowEnd(flow)
                // Clearing ends this launch; later page calls do nothing until updateLaunchFlowObj
                // installs a new flow.
                launchFlow = null
            }
        }
    }

    fun logYYLiveRoomLeave() {
        logDebug("logYYLiveRoomLeave")
        ubcManager?.let { flowUbc ->
            launchFlow?.let { flow ->
                flowUbc.flowSetValue(flow, logStartPageValueJson?.toString())
                flowUbc.flowEnd(flow)
                launchFlow = null
            }
        }
    }

    fun recordPluginLogResult(result: PluginLogResult) {
        logRecords[result.logId] = result
        logDebug("recordPluginLogResult pkg=${result.pkg} logId=${result.logId} isSuc=${result.isSuc} reason=${result.reason}")
    }

    /**
     * Only the two known packages map to a flow id; any other package gets null, so no flow is
     * started for it.
     */
    private fun getFlowUbcId(pkg: String): String? {
        return when (pkg) {
            NPS_PLUGIN_PKG_LIVE_ROOM -> {
                UBC_ID_ROOM_PLUGIN_LOAD_FLOW
            }
            NPS_PLUGIN_PKG_INTERACTION -> {
                UBC_ID_INT_PLUGIN_LOAD_FLOW
            }
            else -> {
                null
            }
        }
    }

    fun logPluginFlowStart(pkg: String, logId: String) {
        logDebug("logPluginFlowStart logid=$logId")
        getFlowUbcId(pkg)?.let { ubcFlowId ->
            ubcManager?.let {
                val flow = it.beginFlow(ubcFlowId)
                logPluginFlow[logId] = flow
            }
        }
    }

    fun logPluginFlowEnd(logId: String) {
        logDebug("logPluginFlowEnd logid=$logId")
        ubcManager?.let {
            // load_from comes from logRecords, so recordPluginLogResult must run before this call
            // and logPluginEnd must not have removed the record yet; otherwise load_from is null.
            val loadFrom = logRecords[logId]?.loadFrom
            logPluginFlow[logId]?.let { flow ->
                it.flowSetValueWithDuration(flow, JSONObject().apply {
                    try {
                        this.put("from", "yy_live")
                        this.put("type", "plugin_launch")
                        this.put("load_from", loadFrom)
                    } catch (e: Exception) {
                    }
                }.toString())
                it.flowEnd(flow)
                // After removal, slot calls for this logId become no-ops.
                logPluginFlow.remove(logId)
            }
        }
    }

    /**
     * category is the slot name; the call does nothing unless logPluginFlowStart has opened a flow
     * for logId.
     */
    fun logPluginSlotStart(logId: String, category: String) {
        logDebug("logPluginSlotStart logid=$logId category=$category")
        ubcManager?.let {
            logPluginFlow[logId]?.let { flow ->
                it.flowStartSlot(flow, category, null)
            }
        }
    }

    fun logPluginSlotEnd(logId: String, category: String) {
        logDebug("logPluginSlotEnd logid=$logId category=$category")
        ubcManager?.let {
            logPluginFlow[logId]?.let { flow ->
                it.flowEndSlot(flow, category)
            }
        }
    }

    fun logPluginEnd(logId: String, retry: Int, isSuc: Boolean, reason: String, msg: String) {
        logDebug("plugin{$logId} load end retry=$retry isSuc=$isSuc reason=$reason msg=$msg")
        // Overwrites the stored outcome before sending it; when there is no record, apply yields
        // null and nothing is sent.
        logRecords[logId]?.apply {
            this.isSuc = isSuc
            this.reason = reason
            this.msg = msg
        }?.let {
            logDebug("plugin{$logId} load end, output to ubc")
            logPluginEnd(it, retry)
            logRecords.remove(logId)
        }
    }

    /**
     * Sends the outcome already stored by recordPluginLogResult unchanged.
     */
    fun logPluginEnd(logId: String, retry: Int) {
        logDebug("plugin{$logId} load end, retry=$retry")
        logRecords[logId]?.let {
            logDebug("plugin{" + logId + "} load end, output to ubc")
            logPluginEnd(it, retry)
            logRecords.remove(logId)
        }
    }

    /**
     * A one-off event sent right away, independent of any flow or record.
     */
    fun logPluginLoad(pkg: String) {
        ubcManager?.let {
            val value = JSONObject()
            try {
                value.put("from", "yy_live")
                value.put("type", "start_load")
                value.put("ext", JSONObject().apply {
                    this.put("pkg", pkg)
                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            it.onEvent(
                UBC_ID_PLUGIN_START,
                value
            )
        }

    }

    /**
     * Builds the join_channel payload later sent with the launch flow; for example, hasStream true
     * becomes has_stream_info 1.
     */
    fun updateStartPageInfo(
        sid: String,
        ssid: String,
        entry: String?,
        hasStream: Boolean,
        loadType: String?
    ) {
        liveRoomEntry = entry

        val ext = JSONObject().apply {
            try {
                this.put("sid", sid)
                this.put("ssid", ssid)
                this.put("has_stream_info", if (hasStream) 1 else 0)
                this.put("entry", liveRoomEntry)
                this.put("load_type", loadType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        logStartPageValueJson = JSONObject().also {
            try {
                it.put("from", "yy_live")
                it.put("type", "join_channel")
                it.put("ext", ext)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        logDebug("updateStartPageInfo=$logStartPageValueJson")
    }

    /**
     * Builds and sends one end event; when result is null, nothing is sent.
     */
    private fun logPluginEnd(result: PluginLogResult?, retry: Int) {
        ubcManager?.let { ubcManager ->
            result?.let {
                val value = JSONObject()
                try {
                    value.put("from", "yy_live")
                    value.put("type", it.type)

                    // Maps the boolean to the string suc or fail.
                    if (it.isSuc) {
                        value.put("value", "suc")
                    } else {
                        value.put("value", "fail")
                    }
                    val ext = JSONObject()
                    ext.put("pkg", it.pkg)
                    ext.put("ver", it.ver)
                    ext.put("reason", it.reason)
                    ext.put("entry", liveRoomEntry)
                    ext.put("load_from", it.loadFrom)
                    ext.put("retry", retry)

                    // msg defaults to an empty string, so the key appears only when a caller
                    // supplied text.
                    if (!TextUtils.isEmpty(it.msg)) {
                        ext.put("msg", it.msg)
                    }
                    value.put("ext", ext)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ubcManager.onEvent(
                    UBC_ID_PLUGIN_END,
                    value
                )
            }
        }
    }

    /**
     * Catching here keeps a KLog failure from reaching the logging call sites.
     */
    fun logDebug(msg: String) {
        try {
            KLog.d(YY_PLUGIN_KLOG_TAG, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logWarning(msg: String) {
        try {
            KLog.w(YY_PLUGIN_KLOG_TAG, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * isSuc, reason and msg are var so the three-argument logPluginEnd can fill them in after
     * recording.
     */
    data class PluginLogResult(
        val pkg: String,
        val ver: Int,
        val type: String,
        var isSuc: Boolean,
        var reason: String,
        val loadFrom: String,
        val logId: String,
        var msg: String = ""
    )

    companion object {
        const val YY_PLUGIN_TAG = "YY_PLUGIN"
        const val YY_PLUGIN_KLOG_TAG = "YY_KLOG_PLUGIN"

        private const val UBC_ID_PLUGIN_START = "3037"
        private const val UBC_ID_PLUGIN_END = "3036"
        private const val UBC_ID_ROOM_PLUGIN_LOAD_FLOW = "3122" // 房间插件访问流程
        private const val UBC_ID_INT_PLUGIN_LOAD_FLOW = "3123"

        private const val NPS_PLUGIN_PKG_LIVE_ROOM = "com.baidu.searchbox.yylive.liveroom"
        private const val NPS_PLUGIN_PKG_INTERACTION = "com.baidu.searchbox.yylive.interaction"

        private const val PAGE_SLOT_PAGE_CREATE = "channel_page_create"
        private const val PAGE_SLOT_PAGE_RESUME = "channel_page_resume"
        private const val PAGE_SLOT_PAGE_FIRST_FRAME = "channel_page_first_frame"

        const val LOAD_FROM_NPS_LOAD = "nps_load"
        const val LOAD_FROM_EXT_INSTALL = "ext_install"
        const val LOAD_FROM_NPS_INSTALL = "nps_install"
        const val LOAD_FROM_NPS_DOWNLOAD = "nps_download"
        const val LOAD_FROM_EXT_DOWNLOAD = "ext_download"

        /**
         * The JVM getter is renamed so it does not clash with the getInstance function below; by
         * default, lazy creates one instance even when first accessed concurrently.
         */
        @get:JvmName("instanceValue")
        val instance: YYPluginLogger by lazy {
            YYPluginLogger()
        }

        @JvmStatic
        fun getInstance(): YYPluginLogger = instance
    }
}
