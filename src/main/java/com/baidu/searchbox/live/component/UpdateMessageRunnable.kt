/*
 * Captures a query-ask message list, a component and a state snapshot, so a later run passes them
 * to the component's updateMessage with 6 and null.
 */
package com.baidu.searchbox.live.component

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveState

class UpdateMessageRunnable(
        val queryAskList: MutableList<LiveMessageBean>,
        val component: LiveChatComponent,
        val state: LiveState
) : Runnable {

    override fun run() {
        component.updateMessage(state, 6, null, queryAskList)
    }
}
