/*
 * Each invocation returns a newly constructed SendMessagePlugin; the object keeps no state.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.SendMessagePlugin

object ConsultRoomSendMessagePluginCreator : () -> SendMessagePlugin {

    override fun invoke() = SendMessagePlugin()
}
