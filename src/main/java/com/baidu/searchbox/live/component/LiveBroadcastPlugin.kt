/*
 * Forwards the live room's status to an optional notify service whenever the store reports loaded
 * room data or a pushed close event. The plugin subscribes to the store in onCreate and
 * unsubscribes in onDestroy, keeping the store reference it subscribed to.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.LiveStatusNotifyService

class LiveBroadcastPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Looked up once when the plugin is constructed; if it is absent, every notification is
     * skipped.
     */
    val service: LiveStatusNotifyService? = ServiceManager.getService(LiveStatusNotifyService.SERVICE_REFERENCE)

    var store: Store<LiveState>? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                state.liveBean?.let {
                    val status = it.status
                    // Room status 0 is sent as 1, status 20 or 2 as 0, and status 3 as 2; any
                    // other status sends nothing.
                    when (status) {
                        0 -> {
                            service?.notifyLiveStatus(context, it.roomId, 1)
                        }
                        20, 2 -> {
                            service?.notifyLiveStatus(context, it.roomId, 0)
                        }
                        3 -> {
                            service?.notifyLiveStatus(context, it.roomId, 2)
                        }
                        else -> {
                        }
                    }

                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                // With no live bean the close is still sent, with an empty room id.
                service?.let { s ->
                    s.notifyLiveStatus(context, state.liveBean?.roomId
                            ?: "", 0)
                }
            }
        }

    }
}
