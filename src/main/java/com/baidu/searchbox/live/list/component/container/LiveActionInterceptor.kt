/*
 * Decides which actions cross between the list level and a room's nested components. accept
 * returns true for a fixed set of gesture, back, IM, voice, booking, routing and pay actions.
 * deliver returns true for a separate set, which includes the Attach and Detach actions dispatched
 * by AbstractLiveComponent. Any action not listed falls through to the ActionTransferInterceptor
 * default.
 */
package com.baidu.searchbox.live.list.component.container

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.ActionTransferInterceptor
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.recommendmore.LiveRecommendMoreAction
import com.baidu.searchbox.live.gesture.GestureAction

class LiveActionInterceptor : ActionTransferInterceptor() {
    override fun accept(action: Action): Boolean {
        // A listed type returns true at once, so SingleTapAction gives true without asking the
        // base class. The when has no else branch, so unlisted types reach super.accept.
        when (action) {
            is GestureAction.DoubleTapAction,
            is GestureAction.SingleTapAction,
            is LiveRecommendMoreAction.ShowRecommendMoreView,
            is LiveAction.LayoutAction.AutoRotateScreen,
            is LiveAction.BackAction.ForceBack,
            is LiveAction.IMAction.CloseIM,
            is LiveAction.VoiceAction.LiveAudioChatClickStopChat,
            is LiveAction.LiveBookAction.ReLoad,
            is LiveAction.ClickJumpNewLiveRoom,
            is LiveAction.RouterAction,
            is LiveAction.YYPayAction.YYPayFail,
            is LiveAction.YYPayAction.YYPaySuccess -> {
                return true
            }
        }
        return super.accept(action)
    }

    override fun deliver(action: Action): Boolean {
        // Follows the same pattern as accept but with its own list; the two lists have no type in
        // common.
        when (action) {
            is LiveAction.TopbarLiveInfoAction.MoreLiveClicked,
            is LiveAction.CoreAction.Attach,
            is LiveAction.CoreAction.Detach,
            is LiveAction.PlayerAction.OnEnd,
            is LiveAction.PanelVisibleAction.OnEndShow,
            is LiveAction.ReTry,
            is LiveAction.LiveLoadingAction.StartLoading,
            is LiveAction.LiveLoadingAction.StopLoading,
            is LiveAction.ChangeLiveListScrollable,
            is LiveAction.ScrollableServerSwitch,
            is LiveAction.DoJumpNewLiveRoom,
            is LiveAction.CloseRoomAction,
            is LiveAction.CoreAction.RoomInfoResSuccess,
            is LiveAction.YYPayAction.StartPay -> {
                return true
            }
        }
        return super.deliver(action)
    }
}
