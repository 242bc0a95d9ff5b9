package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveSoundEffectPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveSoundEffectPlugin by lazy { LiveSoundEffectPlugin() }

        @JvmStatic
        fun getInstance(): LiveSoundEffectPlugin = INSTANCE
    }
}
