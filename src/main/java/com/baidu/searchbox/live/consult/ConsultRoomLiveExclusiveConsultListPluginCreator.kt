/*
 * Stateless singleton whose invoke constructs a separate LiveExclusiveConsultListPlugin each time
 * it runs.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.paylink.consultlist.LiveExclusiveConsultListPlugin

object ConsultRoomLiveExclusiveConsultListPluginCreator : () -> LiveExclusiveConsultListPlugin {

    override fun invoke() = LiveExclusiveConsultListPlugin()
}
