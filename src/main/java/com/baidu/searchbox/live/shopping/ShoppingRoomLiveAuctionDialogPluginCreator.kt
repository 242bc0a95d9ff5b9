/*
 * Parameterless singleton creator; every call constructs a separate LiveAuctionDialogPlugin
 * instance.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.auction.LiveAuctionDialogPlugin

object ShoppingRoomLiveAuctionDialogPluginCreator: () -> LiveAuctionDialogPlugin {
    override fun invoke() = LiveAuctionDialogPlugin()
}
