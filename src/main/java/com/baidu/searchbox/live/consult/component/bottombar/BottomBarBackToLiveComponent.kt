/*
 * Builds the bottom-bar item that takes the viewer back to the live stream. A click hides the item
 * and then dispatches four actions to the store for other components to handle.
 */
package com.baidu.searchbox.live.consult.component.bottombar

import android.view.View
import com.baidu.searchbox.live.component.commonbar.bottombar.BaseBottombarItemComponent
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction
import com.baidu.searchbox.live.consult.component.bottombar.view.BottomBarBackToLiveView
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView

class BottomBarBackToLiveComponent : BaseBottombarItemComponent() {

    override fun getBarItemViewId(): Int = R.id.liveshow_bottom_bar_back_to_live

    override fun initRootView(): BaseBarItemView {
        val view = BottomBarBackToLiveView(context)
        view.setOnClickListener {
            // Both the visibility and the needShow flag are cleared, because the view's
            // needShow(state) reports the flag, not the visibility.
            view.visibility = View.GONE
            view.needShow = false
            // The actions go in this order: show the consult bar, return the player to live, hide
            // the card list, then log the click as a consult return. Each dispatch is skipped when
            // store is null.
            store?.dispatch(ConsultQaCardAction.ShowConsultBottomBar)
            store?.dispatch(LiveAction.PrePlayerAction.BackToLive)
            store?.dispatch(ConsultQaCardAction.ReturnHideCardList)
            store?.dispatch(LiveUbcExtAction.ConsultReturn("click"))
        }
        return view
    }
}
