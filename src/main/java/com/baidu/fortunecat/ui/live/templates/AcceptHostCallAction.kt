/*
 * Logs an acceptconnect click event, then asks the view's audience live room, if present, to
 * accept the queued call, passing callbacks bound to this action.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.live.toLiveUBCExt

class AcceptHostCallAction(val view: LiveAudienceView) : () -> Unit {

    override fun invoke() {

        FortuneCatUbcUtils.mInstance.clickEvent(
            "1832",
            "livepage",
            value = "acceptconnect",
            ext = view.liveType?.toLiveUBCExt()?.toString()
        )

        view.audienceLiveRoom?.acceptQueueCall(
            AcceptCallSuccessHandler(this),
            AcceptQueueCallSuccessCallback,
            AcceptCallFailureHandler(this)
        )
    }
}
