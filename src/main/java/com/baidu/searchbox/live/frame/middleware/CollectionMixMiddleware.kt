/*
 * Replaces a click on a collection mix item with a ClickJumpNewLiveRoom action tagged with the
 * "collection" source. It records launch info for the room first, then dispatches the jump and
 * consumes the click.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger

class CollectionMixMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.CollectionMixAction.CollectionMixItemClick) {
            // Launch info is keyed by the clicked room id with the "colMixDis" tag, and is
            // recorded before the jump action is dispatched.
            MediaLivePluginLogger.getInstance()
                .startLaunchInfoSigleLine(action.roomId, "colMixDis")
            // A null roomId becomes an empty roomId; cover and scheme are always empty for
            // collection jumps.
            val jumpNewRoomAction = LiveAction.ClickJumpNewLiveRoom(
                roomId = action.roomId ?: "",
                cover = "",
                scheme = "",
                from = "collection",
                clickTime = action.clickTime,
                clickFrom = action.clickFrom
            )
            // The click is only turned into this new action; the original never reaches later
            // middleware.
            store.dispatch(jumpNewRoomAction)
            return Consumer
        }
        return next.next(store, action)
    }
}
