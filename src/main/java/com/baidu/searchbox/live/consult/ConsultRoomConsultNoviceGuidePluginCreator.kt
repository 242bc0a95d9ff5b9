/*
 * Supplies a new ConsultNoviceGuidePlugin per invocation through the object's function-type
 * implementation.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.component.ConsultNoviceGuidePlugin

object ConsultRoomConsultNoviceGuidePluginCreator : () -> ConsultNoviceGuidePlugin {

    override fun invoke() = ConsultNoviceGuidePlugin()
}
