/*
 * Looks up the live room message view inside the factory's root view on each call, returning null
 * when it is absent.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView

class LiveRoomMessageViewProvider(factory: LiveRoomControllerFactory) : () -> LiveRoomMessageView? {
    private val factory: LiveRoomControllerFactory

    init {
        this.factory = factory
    }

    override fun invoke(): LiveRoomMessageView? {
        return factory.view.findViewById(R.id.live_room_message_view)
    }
}
