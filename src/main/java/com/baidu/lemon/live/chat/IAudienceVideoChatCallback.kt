/*
 * The audience view's side of a co-stream. The view names its chat type, and at start and stop it
 * places or resets both players' views through the lambdas it is handed. It also hears how other
 * audience members' chats with the host end.
 */
package com.baidu.lemon.live.chat

import android.view.View
import android.view.ViewGroup

/**
 * 观众端连麦回调：连麦开始、结束时由直播间视图摆放双方的播放画面.
 */
interface IAudienceVideoChatCallback {

    /**
     * 连麦类型.
     */
    fun getVideoChatType(): Int

    fun onChangePlayerViewOnStart(
        isSender: Boolean,
        senderView: View,
        receiverView: View,
        addFullPlayerView: (View, ViewGroup.LayoutParams) -> Unit,
        addSmallPlayerView: (ViewGroup?, View, ViewGroup.LayoutParams) -> Unit
    )

    fun onChangePlayerViewOnStop(
        isSender: Boolean,
        resetFullPlayerView: () -> Unit,
        resetSmallPlayerView: (ViewGroup?) -> Unit
    )

    /**
     * 其他观众与主播的连麦.
     */
    fun onOtherVideoChatConnected(chatId: Long)

    fun onOtherVideoChatFailed(errCode: Int, errMsg: String)

    fun onOtherVideoChatStopped()
}
