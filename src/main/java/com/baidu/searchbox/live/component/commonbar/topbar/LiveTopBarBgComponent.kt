/*
 * Adds a background layer behind the top bar. Its BaseBarBgView draws a fixed drawable at a fixed
 * height and decides its own visibility from each LiveState in render, since setScreen ignores
 * screen changes.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import android.content.Context
import android.view.View
import com.baidu.searchbox.live.component.commonbar.BaseBarComponent
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.isWhitelistRoom
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.commonbar.BaseBarView

class LiveTopBarBgComponent: BaseBarComponent() {
    override fun getBarViewId(): Int {
        return R.id.liveshow_top_bar_bg
    }

    override fun initRootView(): BaseBarView {
        return BaseBarBgView(context)
    }

    class BaseBarBgView(context: Context): BaseBarView(context) {
        init {
            setBackgroundResource(R.drawable.liveshow_liveroom_top_mask_bg)
        }


        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Width follows the parent's spec, but height is forced to exactly 130dp whatever the
            // parent offers.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LiveUIUtils.dp2px(130f), MeasureSpec.EXACTLY))
        }

        override fun setScreen(screen: Screen) {
        }

        override fun render(state: LiveState) {
            // Actions other than ResSuccess and Detach leave visibility as it was. Example: on
            // ResSuccess in a whitelisted room with screen VFull the layer shows, while in the
            // same room on any other screen it is GONE.
            when(state.action){
                is LiveAction.CoreAction.ResSuccess -> {
                    visibility = if (state.isWhitelistRoom() && state.screen == Screen.VFull) View.VISIBLE else View.GONE
                }
                is LiveAction.CoreAction.Detach -> {
                    visibility = View.GONE
                }
            }
        }
    }
}
