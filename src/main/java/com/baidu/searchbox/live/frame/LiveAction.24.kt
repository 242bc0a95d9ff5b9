package com.baidu.searchbox.live.frame

import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * Open rather than sealed, so further actions can subclass it elsewhere, and a when over
 * LiveAction needs an else branch.
 */
open class LiveAction : Action {
    data class ThreePendantHide(val isHide: Boolean) : LiveAction()

    data class ChatViewLayoutType(val layoutType: Int) : LiveAction()

    data class WelfareWeekShow(val isShow: Boolean) : LiveAction()

    /**
     * Sealed, so a when over just this group can be exhaustive without an else branch.
     */
    sealed class StatAction : LiveAction() {
        data class FirstLiveItemModelAction(val liveItemModel: LiveContainer.LiveItemModel) : StatAction()

        data class LiveItemModelSelectedAction(val liveItemModel: LiveContainer.LiveItemModel) : StatAction()
    }

    sealed class LiveBearPawAction : LiveAction() {
        object ReceiveBearPawSuccess : LiveBearPawAction()

        object OpenBearPawPanelAction : LiveBearPawAction()

        /**
         * The anchor may be null, so handlers cannot assume a view to position the guide against.
         */
        data class ShowBearPawExchangeGiftGuide(val anchorView: View?) : LiveBearPawAction()

        object HideBearPawExchangeGiftGuide : LiveBearPawAction()

        data class ShowBBarHealthGuide(val anchorView: ViewGroup?) : LiveBearPawAction()

        object HideBBarHealthGuide : LiveBearPawAction()
    }

    sealed class WelfareTaskAction : LiveAction() {
        object ShareSuccess : WelfareTaskAction()

        object CommentSuccess : WelfareTaskAction()
    }

    sealed class BackToLive : LiveAction() {
        object SHOW : BackToLive()

        object HIDE : BackToLive()
    }
}
