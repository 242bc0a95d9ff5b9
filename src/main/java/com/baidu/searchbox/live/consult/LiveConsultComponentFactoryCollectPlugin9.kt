package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.SendMessagePlugin

object LiveConsultComponentFactoryCollectPlugin9 : () -> SendMessagePlugin {

    /**
     * Each call builds a fresh SendMessagePlugin; this object keeps no instance.
     */
    override fun invoke() = SendMessagePlugin()
}
