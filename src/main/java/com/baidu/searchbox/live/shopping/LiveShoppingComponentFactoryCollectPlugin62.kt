package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.treasurechest.LiveTreasureChestPopPlugin

/**
 * Singleton factory; each invoke builds a new plugin, so callers never share one.
 */
object LiveShoppingComponentFactoryCollectPlugin62: () -> LiveTreasureChestPopPlugin {
    override fun invoke() = LiveTreasureChestPopPlugin()
}
