package com.baidu.fortunecat.ui.live.templates

import android.view.View

/**
 * Builds the live room controller of an audience or a host room view. Each call builds a new
 * controller; the message view is resolved lazily.
 */
class LiveRoomControllerFactory private constructor(
    val view: View,
    private val create: () -> LiveRoomController
) : () -> LiveRoomController {

    constructor(view: LiveAudienceView) : this(view, { LiveRoomController(view.ctx, view.audienceLiveRoom) })

    constructor(liveHostView: LiveHostView) : this(liveHostView, { LiveRoomController(liveHostView.ctx, liveHostView.hostLiveRoom) })

    override fun invoke(): LiveRoomController {
        return create().apply {
            // The lookup runs each time the lambda is called and yields null when the view is
            // absent.
            getLiveMessageViewCallback = LiveRoomMessageViewProvider(this@LiveRoomControllerFactory)
        }
    }
}
