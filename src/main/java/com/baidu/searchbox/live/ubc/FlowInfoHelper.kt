package com.baidu.searchbox.live.ubc

import android.os.SystemClock
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The launch flow of one room's first play: its start, the slots (steps) it went through with their
 * times, and its end, kept per room until popped; toJson adds them to the play statistics.
 */
object FlowInfoHelper {
    private const val KEY_ROOM = "roomId"
    private const val KEY_START = "flowStart"
    private const val KEY_END = "flowEnd"

    private val flows = ConcurrentHashMap<String, HashMap<String, Any>>()

    private fun now() = SystemClock.elapsedRealtime()

    @JvmStatic
    fun createFlow(roomId: String?): HashMap<String, Any> {
        val flow = hashMapOf<String, Any>(KEY_ROOM to (roomId ?: ""), KEY_START to now())
        flows[roomId ?: ""] = flow
        return flow
    }

    @JvmStatic
    fun endFlow(roomId: String?) {
        flows[roomId ?: ""]?.put(KEY_END, now())
    }

    @JvmStatic
    fun popFlow(roomId: String?): HashMap<String, Any>? = flows.remove(roomId ?: "")

    /** A slot begins (a single-line slot ends the one before). */
    @JvmStatic
    fun startSigleLineSlot(flow: HashMap<String, Any>?, slot: String?, singleLine: Boolean) {
        if (flow == null || slot == null) return
        val start = flow[KEY_START] as? Long ?: now()
        flow["${slot}_start"] = now() - start
    }

    @JvmStatic
    fun flowEndSlot(flow: HashMap<String, Any>?, slot: String?) {
        if (flow == null || slot == null) return
        val start = flow[KEY_START] as? Long ?: now()
        flow["${slot}_end"] = now() - start
    }

    /** Puts the flow's times, relative to its start, into the statistics item. */
    @JvmStatic
    fun toJson(flow: HashMap<String, Any>?, item: JSONObject) {
        if (flow == null) return
        val start = flow[KEY_START] as? Long ?: return
        val json = JSONObject()
        flow.forEach { (k, v) ->
            when (k) {
                KEY_START -> {}
                KEY_END -> json.put("duration", (v as Long) - start)
                else -> json.put(k, v)
            }
        }
        item.put("launchFlow", json)
    }
}
