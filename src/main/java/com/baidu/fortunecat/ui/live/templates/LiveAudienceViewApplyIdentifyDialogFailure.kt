/*
 * Handles a failed queue application by closing the apply dialog, running the caller's completion
 * callback, re-enabling room scrolling and showing a failure toast; the code and message are never
 * read.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R

class LiveAudienceViewApplyIdentifyDialogFailure(
        private val outer: LiveAudienceViewApplyIdentifyDialogRequest,
        private val onFinishedCallback: () -> Unit):Function2<Int,String?,Unit> {
    override fun invoke(code: Int, message: String?) {
        outer.view.applyDialog?.dismiss()
        onFinishedCallback.invoke()
        outer.view.audienceLiveRoom?.setLiveRoomScrollable(true)
        UniversalToast.makeText(outer.view.context, outer.view.resources.getString(R.string.live_audience_apply_fail)).showToast()
    }
}
