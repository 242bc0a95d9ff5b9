/*
 * Fills in the live bean once the room data request succeeds, then passes on the server's page
 * sliding switch. It subscribes to the shared store in onCreate and unsubscribes in onDestroy.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.widget.LiveContainer

import java.io.IOException

import org.json.JSONException

class BindDataPlugin: AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.CoreAction.ResSuccess){
            // The item model is cast from the state's "LiveItemModel" entry; when liveBean is
            // null, none of these assignments take effect.
            state.liveBean?.liveItemModel = state.states["LiveItemModel"] as LiveContainer.LiveItemModel
            state.liveBean?.schemeModel = state.intent?.model
            // Sliding defaults to false when the bean, its switch info or the "slide" switch is
            // missing, and the result is dispatched either way.
            val isPageSliding = state.liveBean?.funcSwitchInfo?.isSwitchOpen("slide") ?: false
            store?.dispatch(LiveAction.ScrollableServerSwitch(isPageSliding))
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }


    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

}
