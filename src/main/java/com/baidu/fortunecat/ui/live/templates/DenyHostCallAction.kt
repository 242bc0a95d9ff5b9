/*
 * Asks the view's audience live room, if present, to deny the queued call; failures are ignored.
 */
package com.baidu.fortunecat.ui.live.templates

/**
 *  拒绝主播发来的连线呼叫
 */
class DenyHostCallAction(val view: LiveAudienceView) : () -> Unit {

    override fun invoke() {
        view.audienceLiveRoom?.denyQueueCall(
            DenyCallSuccessHandler(this),
            DenyCallFailureCallback
        )
    }
}
