/*
 * Handles a successful queue application. It replaces the apply dialog with the queue info dialog,
 * marks the bottom bar as waiting, saves the room's queue status, runs the completion callback and
 * locks room scrolling.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.LiveRoomIdentifyQueueStatusManager
import com.baidu.fortunecat.ui.live.widget.bottom.LiveAudienceBottomView
import com.baidu.lemon.live.model.LiveWaitInfoEntity

class LiveAudienceViewApplyIdentifyDialogSuccess(
    private val outer: LiveAudienceViewApplyIdentifyDialogRequest,
    private val onFinishedCallback: () -> Unit): Function1<LiveWaitInfoEntity,Unit>{
    override fun invoke(liveWaitInfoEntity: LiveWaitInfoEntity) {
        outer.view.applyDialog?.dismiss()
        outer.view.showQueueInfoDialog(false, liveWaitInfoEntity)
        // findViewById may return null, and then the waiting-status update is skipped.
        val view = outer.view.findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)
        view?.updateIdentifyWaitingStatus(true)
        LiveRoomIdentifyQueueStatusManager.saveLiveRoomStatus(outer.view.liveId)
        onFinishedCallback.invoke()
        // Scrolling stays off while waiting; the failure path sets it back to true.
        outer.view.audienceLiveRoom?.setLiveRoomScrollable(false)
    }
}
