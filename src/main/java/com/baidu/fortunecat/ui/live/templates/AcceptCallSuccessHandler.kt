/*
 * Resets the audience view once called: the bottom bar leaves its waiting state, room scrolling
 * stops, the wait-linking flag clears and any link dialog closes.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.bottom.LiveAudienceBottomView

class AcceptCallSuccessHandler(private val action: AcceptHostCallAction) : () -> Unit {
    override fun invoke() {
        // A missing bottom view makes findViewById return null, so this step is skipped.
        action.view.findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(false)
        action.view.audienceLiveRoom?.setLiveRoomScrollable(false)
        action.view.isIdentifyWaitLinking = false
        action.view.linkMicDialog?.dismiss()
    }
}
