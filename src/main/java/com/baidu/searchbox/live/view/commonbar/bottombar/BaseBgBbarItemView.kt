/*
 * Bottom-bar item variant that looks up a background view in its inflated content and can ask the
 * store to refresh the bottom bar.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.View

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R

abstract class BaseBgBbarItemView(context: Context) : BaseBarItemView(context) {

    private lateinit var mbgContainerView: View

    override fun initBgView() {
        super.initBgView()
        // Runs inside the base constructor after inflateLayout, so the id is looked up in the
        // freshly inflated content.
        mbgContainerView = findViewById(R.id.liveshow_bottombar_item_bg)
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess, is LiveAction.Orientation -> {
            }
        }
    }

    fun notifyRefresh(){
        // Does nothing while no store is set.
        liveStore?.dispatch(LiveAction.BottomBarAction.BottomBarRefresh)
    }

}
