/*
 * Wraps a View supplied by its creator as a UI component and subscribes to the manager's store
 * when created. Its state callback reads the action and reacts to nothing.
 */
package com.baidu.live.giftpanel.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import org.json.JSONException
import java.io.IOException

class GiftTdouComponent : UiComponent, Subscription<LiveState> {

    var store: Store<LiveState>? = null
    private val tdouView: View

    /**
     * The given view is kept as-is and returned unchanged by `createView`.
     */
    constructor(view: View) {
        tdouView = view
    }

    override fun createView(): View {
        return tdouView
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * Unlike `onCreate`, this does not unsubscribe from the store.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()

    }

    override fun subscribe(state: LiveState) {
        state.action
    }


}
