/*
 * Watches live room state and, when a room turns out to be closed, sends a "living_room_is_closed"
 * event through EventDispatcherService. onCreate takes the store from manager and subscribes this
 * plugin, and onDestroy unsubscribes it. Two cases lead to closeNotify: a ResSuccess action whose
 * bean status is STATUS_LIVE_OVER, and an IMPushLiveClose push. closeNotify builds the event
 * payload.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.EventDispatcherService

class EventNotifyPlugin : AbsPlugin(), Subscription<LiveState> {

    companion object{
        const val EVENT_KEY_CLOSE_NOTIFY = "living_room_is_closed"
        const val KEY_CLOSE_STATUS_NOTIFY_ROOMID = "roomId"
        const val KEY_CLOSE_STATUS_NOTIFY_SID = "sid"
        const val KEY_CLOSE_STATUS_NOTIFY_SSID = "ssid"
        const val KEY_CLOSE_STATUS_NOTIFY_TYPE = "type"
        const val KEY_CLOSE_STATUS_NOTIFY_LIVEID = "liveId"
        const val KEY_CLOSE_STATUS_NOTIFY_ISCLOSED = "isClosed"

        const val TYPE_CLOSE_STATUS_NOTIFY_SHOW = "0"
        const val TYPE_CLOSE_STATUS_NOTIFY_MEDIA = "1"
        const val TYPE_CLOSE_STATUS_NOTIFY_YY = "2"

        const val VALUE_CLOSE_STATUS_NOTIFY_ISCLOSED = "1"
        const val VALUE_CLOSE_STATUS_NOTIFY_ISCLOSED_DEFAULT = "0"
    }


    var store: Store<LiveState>? = null
    /**
     * Resolved once when the plugin is built; if it is null, closeNotify sends nothing.
     */
    private val service: EventDispatcherService? = ServiceManager.getService(EventDispatcherService.SERVICE_REFERENCE)

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    private fun closeNotify(liveBean: LiveBean) {
        // A missing detail info or roomId becomes "", which the emptiness check then skips, so no
        // event is sent without a room id.
        val roomId = (liveBean.liveRoomDetailInfo?.roomId) ?: ""
        if (!TextUtils.isEmpty(roomId)){
            service?.let { service ->
                val builder = mapOf("roomId" to roomId, KEY_CLOSE_STATUS_NOTIFY_TYPE to TYPE_CLOSE_STATUS_NOTIFY_MEDIA, KEY_CLOSE_STATUS_NOTIFY_ISCLOSED to VALUE_CLOSE_STATUS_NOTIFY_ISCLOSED)
                // The payload carries only roomId, type "1" (media) and isClosed "1"; the sid,
                // ssid and liveId keys are not included.
                service.onEvent(EVENT_KEY_CLOSE_NOTIFY, builder)
            }
        }
    }


    override fun subscribe(state: LiveState) {
        val action = state.action
        // A successful response notifies only when the status is live-over, while the IM close
        // push below notifies whatever the status is.
        if(action is LiveAction.CoreAction.ResSuccess){
            state.liveBean?.let { liveBean ->
                if (liveBean.status == LiveConstants.STATUS_LIVE_OVER){
                    closeNotify(liveBean)
                }
            }
        }else if(action is LiveAction.IMAction.IMPushLiveClose) {
            state.liveBean?.let { liveBean ->
                closeNotify(liveBean)
            }
        }
    }
}
