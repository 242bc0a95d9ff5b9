package com.baidu.fortunecat.ui.live.templates

import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.getUserEntity
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyQueueView
import com.baidu.lemon.live.model.LiveUserInfoEntity

class AcceptCallApplyAction(private val liveHostView: LiveHostView) : (LiveUserInfoEntity?) -> Unit {

    override fun invoke(userEntity: LiveUserInfoEntity?) {
        // A null user or missing live room makes this a no-op.
        userEntity?.also { userInfo ->
            liveHostView.hostLiveRoom?.let { liveRoom ->
                liveRoom.acceptQueueCallApply(userInfo.userId, {
                    liveHostView.findViewById<LiveRoomIdentifyQueueView>(R.id.live_room_queue_view)?.visibility = View.GONE
                    // Add the layer before setting the user, since the safe call below skips a
                    // null layer.
                    liveHostView.addLiveHostLinkMicLayerView()
                    liveHostView.liveHostLinkMicLayerView?.userEntity = getUserEntity(userInfo)
                }, { _, _ ->
                    liveHostView.liveHostLinkMicLayerView?.acceptLinkFail()
                })
            }
        }
    }
}
