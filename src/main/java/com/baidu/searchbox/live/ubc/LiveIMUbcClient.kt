/*
 * Reports IM room events as UBC statistics. A successful join, leave or message send is logged
 * under event 1562. Failures of those calls, and heartbeat exceptions, are logged under 1563. Each
 * method passes the caller's JSON content straight to onEvent.
 */
package com.baidu.searchbox.live.ubc

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.ubc.ILiveUbcClient
import com.baidu.searchbox.live.api.ubc.LiveUbcEntity
import com.baidu.ubc.UBCManager
import org.json.JSONObject

/**
 * Keeps the LiveUbcEntity it was built with and returns it from getUbcModel.
 */
class LiveIMUbcClient(
    val model: LiveUbcEntity
): ILiveUbcClient {

    companion object{
        const val UBC_1563 = "1563"
        const val UBC_1562 = "1562"
        const val PAGE_LIVE = "live_landing"
        const val PAGE_REPLAY = "live_replay"
        const val FROM = "live"
    }
    /**
     * Looked up once when the client is built; if the lookup yields null, every later event is
     * skipped without an error.
     */
    private val ubcService: UBCManager? = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)

    override fun getUbcModel(): LiveUbcEntity {
        return model
    }

    override fun onJoin(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1562, content)
    }

    override fun onJoinFail(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1563, content)
    }

    override fun onLeave(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1562, content)
    }

    override fun onLeaveFail(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1563, content)
    }

    /**
     * A heartbeat exception is counted with the failures under 1563.
     */
    override fun onHeartBeatExc(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1563, content)
    }

    override fun onSendMessage(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1562, content)
    }

    override fun onSendMessageFail(roomId: String, castId: String, content: JSONObject) {
        ubcService?.onEvent(UBC_1563, content)
    }
}
