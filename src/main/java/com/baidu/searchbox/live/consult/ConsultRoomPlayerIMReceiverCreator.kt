/*
 * Singleton supplier of PlayerIMReceiver; each call constructs a new receiver.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.player.im.PlayerIMReceiver

object ConsultRoomPlayerIMReceiverCreator : () -> PlayerIMReceiver {

    override fun invoke() = PlayerIMReceiver()
}
