package com.baidu.lemon.live

import com.baidu.lemon.live.chat.IHostVideoChatCallback
import com.baidu.lemon.live.model.LiveApplyStatusMessageEntity
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity

/**
 * Host-side view callbacks. getHostVideoChatCallback, onPushing, onLiveFinished and
 * onLiveHostCrashWhenConnect must be implemented; the rest have defaults.
 */
interface IHostLiveView : ILiveView {

    /**
     * May return null; callers must check before use.
     */
    fun getHostVideoChatCallback() : IHostVideoChatCallback?

    fun onPushing()

    /**
     * Called when current live is finished.
     */
    fun onLiveFinished()

    /**
     * Host has already exists before we open this page
     */
    fun onLivePreviousStart() {}

    /**
     * Only forwards to the ILiveView default, as do the lifecycle overrides below.
     */
    override fun onActivityStop() {
        super.onActivityStop()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
    }

    override fun onActivityResume() {
        super.onActivityResume()
    }

    override fun onActivityPause() {
        super.onActivityPause()
    }

    override fun onReceiveApplyCallStatusChangeMessages(list: List<LiveApplyStatusMessageEntity>) {
        super.onReceiveApplyCallStatusChangeMessages(list)
    }

    /**
     * Passes resultMessage, possibly null, unchanged to the ILiveView default.
     */
    override fun onQueueVideoChatResult(resultMessage: LiveResultMessageEntity?) {
        super.onQueueVideoChatResult(resultMessage)
    }

    /**
     * @param wait Might be null if no anymore guest waiting in the queue
     */
    fun onLiveHostCrashWhenConnect(wait: LiveUserInfoEntity?)

    /**
     * Called when waiting queue length changed
     */
    fun onQueueCountChanged() {}

    /**
     * Fail message we may receive from queue.
     * [onLiveHostCrashWhenConnect] is for crash message, and [onQueueVideoChatResult] is for success message
     */
    fun onQueueVideoChatWaitFailed(errCode: Int, errMsg: String?) {}

}
