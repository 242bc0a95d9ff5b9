package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class StarCardSkinHelpPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: StarCardSkinHelpPlugin by lazy { StarCardSkinHelpPlugin() }

        @JvmStatic
        fun getInstance(): StarCardSkinHelpPlugin = INSTANCE
    }
}
