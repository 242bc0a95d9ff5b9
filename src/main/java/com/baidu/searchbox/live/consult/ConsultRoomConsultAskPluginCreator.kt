/*
 * Zero-argument function singleton returning a fresh ConsultAskPlugin on every invocation.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.paylink.ask.ConsultAskPlugin

object ConsultRoomConsultAskPluginCreator : () -> ConsultAskPlugin {

    override fun invoke() = ConsultAskPlugin()
}
