package com.baidu.fortunecat.ui.live.templates

class LiveRoomControllerFactory(val view: LiveAudienceView) : () -> LiveRoomController {

    override fun invoke(): LiveRoomController {
        return LiveRoomController(
            view.ctx, view.audienceLiveRoom

        ).apply {
            // Each call builds a new controller; the message view is resolved lazily.
            setGetLiveMessageViewCallback(LiveRoomMessageViewProvider(this@LiveRoomControllerFactory))
        }
    }
}
