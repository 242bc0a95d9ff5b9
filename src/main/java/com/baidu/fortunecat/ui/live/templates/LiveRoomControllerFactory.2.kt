package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView

class LiveRoomControllerFactory(private val liveHostView: LiveHostView) : () -> LiveRoomController {

    override fun invoke(): LiveRoomController {
        return LiveRoomController(liveHostView.ctx, liveHostView.hostLiveRoom).apply {
            // The lookup runs each time the lambda is called and yields null when the view is
            // absent.
            setGetLiveMessageViewCallback {
                liveHostView.findViewById<LiveRoomMessageView>(R.id.live_room_message_view)
            }
        }
    }
}
