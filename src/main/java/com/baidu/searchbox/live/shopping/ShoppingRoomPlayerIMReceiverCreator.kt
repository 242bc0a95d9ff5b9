/*
 * Singleton function object returning a new PlayerIMReceiver per call.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.player.im.PlayerIMReceiver

object ShoppingRoomPlayerIMReceiverCreator : () -> PlayerIMReceiver {
    override fun invoke() = PlayerIMReceiver()
}
