/*
 * Turns lifecycle actions of the live page into request actions. A start request builds room
 * params from the page intent, sends them, and is answered with Loading. A retry re-sends the
 * start request. A detach first sends an exit-room request for a successfully loaded room. All
 * other actions go on to the next middleware.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.ExitRoomParams
import com.baidu.searchbox.live.data.Params
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Snap
import com.baidu.searchbox.live.utils.CuidUtils

class MainMiddleware : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when (action) {
            is LiveAction.CoreAction.ReqBegin   -> {
                // With no intent, no request is sent, but Loading is still returned.
                store.state.intent?.let {
                    val params = Params(it.id, it.source, it.questionFromSearch)
                    addDeviceId(params)
                    store.dispatch(LiveAction.RequestAction(params))
                }
                // next is not called, so ReqBegin stops here and Loading is the result handed
                // back.
                LiveAction.CoreAction.Loading
            }
            is LiveAction.CoreAction.Detach     -> {
                // The exit request is dispatched before Detach continues down the chain.
                exitRoomIfNeed(store)
                next.next(store, action)
            }
            is LiveAction.ReTry                 -> {
                // The request is rebuilt from the current intent through the ReqBegin branch
                // above.
                store.dispatch(LiveAction.CoreAction.ReqBegin)
                LiveAction.ReTry
            }
            else                                -> {
                next.next(store, action)
            }

        }
    }

    private fun exitRoomIfNeed(store: Store<LiveState>) {
        // An exit request is sent only when the snapshot is Success and a roomId is present.
        if (store.state.liveSnap is Snap.Success) {
            val liveBean = store.state.liveBean
            val roomId = liveBean?.roomId
            if (roomId != null) {
                val params = ExitRoomParams(roomId)
                store.dispatch(LiveAction.RequestAction(params))
            }
        }
    }

    private fun addDeviceId(params: Params) {
        // If getting the device id fails, the error is printed and swallowed, so the room request
        // still goes out without it.
        try {
            params.addExtParams(Pair("device_id", CuidUtils.getEncodeCuid()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
