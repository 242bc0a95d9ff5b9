/*
 * Supplies a line-type bottom-bar text button for playback speed. It shows only in horizontal full
 * screen while the room's status equals the replay-video status constant. A click dispatches
 * SpeedAction.Clicked, and the resulting OnPlaySpeedChange action comes back through render, which
 * rewrites the label to the current speed. Priority comes from PRIORITY_SPEED in the room's map
 * and defaults to 90 when no non-empty map exists.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context

import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

class BbarSpeedItemView(context: Context) : BaseTextBbarItemView(context) {
    override fun getViewTitle(): String {
        return "Speed"
    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    override fun getPriority(): Long {
        return liveStore?.state?.liveBean?.bottomBarPriority?.takeIf { it.isNotEmpty() }?.let { it["PRIORITY_SPEED"] ?: 0L } ?: 90L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    override fun isForHFullScreenUse(): Boolean {
        return true
    }

    override fun needShow(state: LiveState): Boolean {
        if (isForHFullScreenUse() && state.screen == Screen.HFull) {
            val liveBean = state.liveBean
            if (liveBean != null && liveBean.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                return true
            }
        }
        return false
    }

    override fun getClickEvent() {
        liveStore?.dispatch(LiveAction.SpeedAction.Clicked)
    }

    override fun getShowText(): String {
        return context.getString(R.string.liveshow_player_multispeed_btn)
    }

    override fun render(state: LiveState) {
        super.render(state)
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            // After a successful resource load, the divider is hidden whenever the screen is not
            // HFull.
            if (state.screen != Screen.HFull) {
                // 目前只横全屏模式下需要显示
                hideRightDivider()
            }
        } else if (action is LiveAction.SpeedAction.OnPlaySpeedChange) {
            // An exact 1.0 restores the localized default label. Any other speed is shown as its
            // Float text plus "X": 1.5F becomes "1.5X" and 2F becomes "2.0X".
            if (action.speed == 1.0F) {
                setItemText(getShowText())
            } else {
                setItemText(action.speed.toString() + "X")
            }
        }
    }
}
