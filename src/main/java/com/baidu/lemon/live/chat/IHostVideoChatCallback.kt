/*
 * The host view's side of a co-stream. HostLiveStateController reads its chat type and, only for
 * the queue type, wraps it for the queue controller. At start and stop the view places or resets
 * its own and the audience's views through the given lambdas.
 */
package com.baidu.lemon.live.chat

import android.view.View
import android.view.ViewGroup
import com.baidu.lemon.live.model.LiveUserInfoEntity

/**
 * 主播端连麦回调：连麦开始、结束时由直播间视图摆放主播与观众的画面.
 */
interface IHostVideoChatCallback {

    /**
     * 连麦类型.
     */
    fun getVideoChatType(): Int

    fun onChangePlayerViewOnStart(
        selfView: View?,
        audienceView: View?,
        addFullPlayerView: (View?, ViewGroup.LayoutParams) -> Unit,
        addSmallPlayerView: (View?, ViewGroup.LayoutParams?) -> Unit
    )

    fun onChangePlayerViewOnStop(
        selfView: View?,
        audienceView: View?,
        resetFullPlayerView: (View?) -> Unit,
        resetSmallPlayerView: (View?) -> Unit
    )

    fun onUserChatWaiting(userInfo: LiveUserInfoEntity?)

    fun onAudienceStopVideoChat()
}
