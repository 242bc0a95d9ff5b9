/*
 * Adapts the union statistics interface to UBCManager. beginFlow hands out the manager's flow as
 * an opaque Any handle, and every later flow method casts that handle back to Flow before
 * delegating. A handle that is not a Flow is skipped without error, so callers must pass back
 * exactly what beginFlow returned. Plain events bypass flows and go straight to onEvent.
 */
package com.baidu.searchbox.live.yy.impl.statistic

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import com.yy.mobile.internal.yy2union.YY2UnionStatisticAction
import org.json.JSONObject

class YY2UnionStatisticActionImpl : YY2UnionStatisticAction {

    /**
     * The manager is fetched once when the instance is created and shared by all methods below.
     */
    private var ubc: UBCManager? = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager

    /**
     * The manager's result is asserted non-null before being returned as the handle.
     */
    override fun beginFlow(flowId: String): Any = ubc?.beginFlow(flowId)!!

    override fun beginFlow(flowId: String, value: JSONObject): Any = ubc?.beginFlow(flowId, value)!!

    override fun flowAddEvent(flow: Any, eventId: String, value: String) {
        (flow as? Flow)?.let {
            ubc?.flowAddEvent(it, eventId, value)
        }
    }

    override fun flowAddEventWithDate(flow: Any, eventId: String, value: String, eventDate: Long) {
        (flow as? Flow)?.let {
            ubc?.flowAddEventWithDate(it, eventId, value, eventDate)
        }
    }

    override fun flowCancel(flow: Any) {
        (flow as? Flow)?.let {
            ubc?.flowCancel(it)
        }

    }

    override fun flowEnd(flow: Any) {
        (flow as? Flow)?.let {
            ubc?.flowEnd(it)
        }
    }

    override fun flowEndSlot(flow: Any, category: String) {
        (flow as? Flow)?.let {
            ubc?.flowEndSlot(it, category)
        }
    }

    override fun flowSetValue(flow: Any, value: String) {
        (flow as? Flow)?.let {
            ubc?.flowSetValue(it, value)
        }
    }

    override fun flowSetValueWithDuration(flow: Any, value: String) {
        (flow as? Flow)?.let {
            ubc?.flowSetValueWithDuration(it, value)
        }
    }

    override fun flowStartSlot(flow: Any, category: String, option: JSONObject) {
        (flow as? Flow)?.let {
            ubc?.flowStartSlot(it, category, option)
        }
    }

    override fun onEvent(eventId: String, value: JSONObject) {
        // This method needs no flow handle.
        ubc?.onEvent(eventId, value)
    }
}
