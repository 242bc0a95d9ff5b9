/*
 * Singleton function object building a new SendMessagePlugin per call.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.SendMessagePlugin

object ShoppingRoomSendMessagePluginCreator : () -> SendMessagePlugin {
    override fun invoke() = SendMessagePlugin()
}
