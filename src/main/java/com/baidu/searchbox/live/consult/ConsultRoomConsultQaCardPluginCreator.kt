/*
 * Creates a new ConsultQaCardPlugin on each call; the object itself holds no state.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.component.ConsultQaCardPlugin

object ConsultRoomConsultQaCardPluginCreator : () -> ConsultQaCardPlugin {

    override fun invoke() = ConsultQaCardPlugin()
}
