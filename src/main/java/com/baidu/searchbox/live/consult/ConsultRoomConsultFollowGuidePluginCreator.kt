/*
 * Singleton usable wherever a () -> ConsultFollowGuidePlugin is expected; every call creates a new
 * plugin.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.component.ConsultFollowGuidePlugin

object ConsultRoomConsultFollowGuidePluginCreator : () -> ConsultFollowGuidePlugin {

    override fun invoke() = ConsultFollowGuidePlugin()
}
