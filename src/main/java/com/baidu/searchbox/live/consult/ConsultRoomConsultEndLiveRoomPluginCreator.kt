/*
 * Each invoke constructs a separate ConsultEndLiveRoomPlugin; no instance is cached here.
 */
package com.baidu.searchbox.live.consult

object ConsultRoomConsultEndLiveRoomPluginCreator : () -> ConsultEndLiveRoomPlugin {

    override fun invoke() = ConsultEndLiveRoomPlugin()
}
