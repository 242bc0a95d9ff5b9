/*
 * Singleton () -> LiveConsultListPlugin; every invocation produces a distinct plugin instance.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.paylink.consultlist.LiveConsultListPlugin

object ConsultRoomLiveConsultListPluginCreator : () -> LiveConsultListPlugin {

    override fun invoke() = LiveConsultListPlugin()
}
