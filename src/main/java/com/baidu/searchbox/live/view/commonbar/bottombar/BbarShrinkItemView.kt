/*
 * Supplies a surface-type bottom-bar button that shows only in horizontal full screen when the
 * room's "rotate_screen" switch is open. Its click dispatches ShrinkActionClicked to the live
 * store. Its icon comes from a local drawable or the shrink cloud-icon code, and its priority is
 * read from the room's bottom-bar priority map.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context

import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

class BbarShrinkItemView(context: Context) : BaseCloudIconBbarItemView(context) {
    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_bottombar_shrink_new
    }

    override fun getViewTitle(): String {
        return "Shrink"
    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    override fun getPriority(): Long {
        // A non-empty map without PRIORITY_SHRINK yields 0. Only a missing store, bean or map, or
        // an empty map, falls back to 20.
        return liveStore?.state?.liveBean?.bottomBarPriority?.takeIf { it.isNotEmpty() }?.let { it["PRIORITY_SHRINK"] ?: 0L } ?: 20L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.SURFACE
    }

    override fun isForHFullScreenUse(): Boolean {
        return true
    }

    override fun needShow(state: LiveState): Boolean {
        return isForHFullScreenUse()
                && state.screen == Screen.HFull
                && (state.liveBean?.funcSwitchInfo?.isSwitchOpen("rotate_screen") == true)
    }

    override fun getClickEvent() {
        liveStore?.dispatch(LiveAction.BottomBarAction.ShrinkActionClicked)
    }

    override fun render(state: LiveState) {
        super.render(state)
        if (state.action is LiveAction.Orientation) {
            // This check runs only for orientation actions, so the right divider is hidden right
            // after rotating into HFull.
            if (state.screen == Screen.HFull) {
                hideRightDivider()
            }
        }
    }

    override fun getCloudIconCode(): String? {
        return LiveCloudIconConfig.CLOUDICON_SHRINK
    }
}
