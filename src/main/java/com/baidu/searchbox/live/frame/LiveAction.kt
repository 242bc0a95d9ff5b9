package com.baidu.searchbox.live.frame

import android.content.Intent
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.BaseParams
import com.baidu.searchbox.live.widget.LiveContainer

// Nested action types that carry an intercepted action, an intent, a model, request or
// response data, scroll flags, and room-jump details.
open class LiveAction: Action {

    // Login
    interface Login: Action

    // Wraps an action to be intercepted
    data class Intercept(val action: Action): LiveAction()

    // New Intent
    data class NewIntent(val intent: Intent): LiveAction()

    // bind model
    data class BindLiveItemModelAction(val model: LiveContainer.LiveItemModel): LiveAction()

    // request with params; processed marks whether it was handled
    data class RequestAction(val params: BaseParams): LiveAction() {
        /**
         * Declared in the body, so it is left out of equals, hashCode, toString and copy, and a
         * copy starts as false.
         */
        var processed: Boolean = false
    }

    data class ResponseAction(val data: Action): LiveAction()

    // Refresh room
    object ReLoadLiveRoom: LiveAction()

    object ReLoadBegin: LiveAction()

    object ReTry: LiveAction() {}

    // how to scroll forbid or support scrolling
    data class ChangeLiveListScrollable(val isCanScroll: Boolean): LiveAction()

    data class ScrollableServerSwitch(val isCanScroll: Boolean): LiveAction()

    // jump new live room
    data class ClickJumpNewLiveRoom(val roomId: String, val cover: String, val scheme: String, val from: String, val clickTime: Long, val clickFrom: String): LiveAction()

    /**
     * Has the same fields as ClickJumpNewLiveRoom but is a separate type, so the two never compare
     * equal even when every value matches.
     */
    data class DoJumpNewLiveRoom(val roomId: String, val cover: String, val scheme: String, val from: String, val clickTime: Long, val clickFrom: String): LiveAction()
}
