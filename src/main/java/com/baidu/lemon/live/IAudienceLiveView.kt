package com.baidu.lemon.live

import androidx.annotation.MainThread
import com.baidu.lemon.live.chat.IAudienceVideoChatCallback
import com.baidu.lemon.live.model.LiveApplyStatusMessageEntity
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity

/**
 * Audience-side view callbacks. Only getAudienceVideoChatCallback, onQuitCurrentLive and
 * onEnterLiveRoom must be implemented; every other member has a default body.
 */
interface IAudienceLiveView : ILiveView {

    /**
     * May return null, so callers must handle having no video chat callback.
     */
    fun getAudienceVideoChatCallback(): IAudienceVideoChatCallback?

    fun onActivityStart() {}

    /**
     * Only forwards to the ILiveView default, as do the lifecycle overrides below; skipping super
     * drops that behavior.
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

    /**
     * The annotation sits above the KDoc but still applies to onQuitCurrentLive.
     */
    @MainThread
    /**
     * [needClear] is true if we are completely end this room.
     *
     * [needClear] is false if we just switch to watching another room
     */
    fun onQuitCurrentLive(needClear: Boolean)

    /**
     * Passes the list unchanged to the ILiveView default.
     */
    override fun onReceiveApplyCallStatusChangeMessages(list: List<LiveApplyStatusMessageEntity>) {
        super.onReceiveApplyCallStatusChangeMessages(list)
    }

    /**
     * Called when we enter the live room
     */
    @MainThread
    fun onEnterLiveRoom()

    /**
     * Called when the waiting info is updated
     */
    fun onWaitInfoUpdate(entity: LiveWaitInfoEntity?) {

    }

    /**
     * Called when the info of the current user is received
     */
    @MainThread
    fun onReceiveSelfInfo(self: LiveUserInfoEntity?, isFirst: Boolean) {}

    /**
     * Called when host add call from current user
     */
    @MainThread
    fun onRequestCallFromHost() {

    }

    /**
     * Ban us to connect current host
     * @param reason is the reason given for the refusal, may be null
     */
    @MainThread
    fun onRefusedCallByHost(reason : String?) {

    }

    /**
     * Called if host cancel call
     */
    @MainThread
    fun onVideoChatRequestCanceledByHost() {}

    /**
     * Stop VideoChat if host requested
     */
    @MainThread
    fun onQueueVideoChatStoppedByHost() {}


    /**
     * Adds nothing to the ILiveView default; resultMessage may be null.
     */
    override fun onQueueVideoChatResult(resultMessage: LiveResultMessageEntity?) {
        super.onQueueVideoChatResult(resultMessage)
    }

    /**
     * Called when the request to connect host failed
     * @param errCode is the error code
     * @param errMsg  is corresponding error message
     */
    @MainThread
    fun onQueueVideoChatRequestFailed(errCode : Int, errMsg : String?) {}

}
