package com.baidu.fortunecat.ui.live.templates

import android.view.View
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyQueueView

class StopQueueCallApplyAction(private val liveHostView: LiveHostView) : () -> Unit {

    override fun invoke() {
        // Does nothing without a live room. Success and failure both remove the link-mic layer and
        // show the queue view again, so the host leaves the call either way; only the toast
        // differs.
        liveHostView.hostLiveRoom?.let { liveRoom ->
            liveRoom.stopQueueCallApply({
                UniversalToast.makeText(liveHostView.context, "鉴定已结束").showToast()
                liveHostView.removeLiveHostLinkMicLayerView()
                liveHostView.findViewById<LiveRoomIdentifyQueueView>(R.id.live_room_queue_view)?.visibility = View.VISIBLE
            },{ _, _ ->
                liveHostView.findViewById<LiveRoomIdentifyQueueView>(R.id.live_room_queue_view)?.visibility = View.VISIBLE
                liveHostView.removeLiveHostLinkMicLayerView()
                UniversalToast.makeText(liveHostView.context, liveHostView.resources.getString(R.string.live_host_hangup_fail)).showToast()
            })
        }
    }
}
