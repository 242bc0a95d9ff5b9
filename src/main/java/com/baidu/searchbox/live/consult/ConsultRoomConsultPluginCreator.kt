/*
 * Singleton factory function; invoking it returns a newly constructed ConsultPlugin each time.
 */
package com.baidu.searchbox.live.consult

object ConsultRoomConsultPluginCreator : () -> ConsultPlugin {

    override fun invoke() = ConsultPlugin()
}
