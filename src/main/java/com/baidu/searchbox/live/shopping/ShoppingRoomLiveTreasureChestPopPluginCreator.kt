/*
 * Singleton function object that builds a new LiveTreasureChestPopPlugin on each call.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.treasurechest.LiveTreasureChestPopPlugin

object ShoppingRoomLiveTreasureChestPopPluginCreator: () -> LiveTreasureChestPopPlugin {
    override fun invoke() = LiveTreasureChestPopPlugin()
}
