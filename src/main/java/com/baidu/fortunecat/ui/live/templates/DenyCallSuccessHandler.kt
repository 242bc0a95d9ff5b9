/*
 * Restores the audience view after a denied host call: it clears the identify-queue status
 * manager, shows a cancel-identify toast, re-enables room scrolling and refreshes the bottom bar's
 * identify button.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.LiveRoomIdentifyQueueStatusManager
import com.baidu.fortunecat.ui.live.widget.bottom.LiveAudienceBottomView

class DenyCallSuccessHandler(private val action: DenyHostCallAction) : () -> Unit {
    override fun invoke() {
        LiveRoomIdentifyQueueStatusManager.clear()
        UniversalToast.makeText(action.view.context, action.view.resources.getString(
            R.string.live_audience_cancel_identify
        )).showToast()
        action.view.audienceLiveRoom?.setLiveRoomScrollable(true)
        // isApply is nullable, so a null value counts as false here.
        action.view.findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(action.view.isApply == true)
    }
}
