package com.baidu.fortunecat.ui.live.templates

import android.view.View
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyQueueView

class CancelQueueCallApplyAction(private val liveHostView: LiveHostView) : () -> Unit {

    override fun invoke() {
        // Does nothing without a live room. Only success removes the link-mic layer and restores
        // the queue view; failure leaves both as they were.
        liveHostView.hostLiveRoom?.let { liveRoom ->
            liveRoom.cancelQueueCallApply({
                liveHostView.removeLiveHostLinkMicLayerView()
                liveHostView.findViewById<LiveRoomIdentifyQueueView>(R.id.live_room_queue_view)?.visibility = View.VISIBLE
            }, { _, _ ->
                UniversalToast.makeText(liveHostView.context, liveHostView.resources.getString(R.string.live_host_cancel_fail)).showToast()
            })
        }
    }
}
