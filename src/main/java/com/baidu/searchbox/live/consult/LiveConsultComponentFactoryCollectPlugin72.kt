package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.UnitedPopSchemeDisPatcherPlugin

object LiveConsultComponentFactoryCollectPlugin72 : () -> UnitedPopSchemeDisPatcherPlugin {

    /**
     * Each call builds a fresh UnitedPopSchemeDisPatcherPlugin; nothing is cached between calls.
     */
    override fun invoke() = UnitedPopSchemeDisPatcherPlugin()
}
