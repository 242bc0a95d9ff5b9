/*
 * Supplies the settings entry of the live bottom bar. It is shown only outside the HFull screen
 * and only when the live data's "bar_setting" function switch is open. It takes a LINE slot, and
 * its priority comes from the server-sent bottomBarPriority map, falling back to 10. Clicking only
 * dispatches a settings action to the live store. The more-panel icon follows the runtime's night
 * mode.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context

import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

class BbarSettingsItemView(context: Context) : BaseCloudIconBbarItemView(context) {
    override fun needShow(state: LiveState): Boolean {
        // Only Screen.HFull counts as non-portrait here; every other screen value passes this
        // check.
        val portrait = state.screen != Screen.HFull
        // Comparing with true turns a missing liveBean, missing switch info or closed switch into
        // false.
        val settingCloudIconSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("bar_setting") == true
        return portrait && settingCloudIconSwitch
    }


    override fun getIconIdForMore(): Int {
        // Night mode is read from the SDK runtime on each call, so the icon follows the current
        // theme.
        val mode = LiveSdkRuntime.liveContext.isNightMode
        val resId =
            if (mode) R.drawable.liveshow_b_bar_pop_setttings_night else R.drawable.liveshow_b_bar_pop_setttings_black
        return resId
    }

    override fun getCloudIconCode(): String? {
        return LiveCloudIconConfig.CLOUDICON_SETTING
    }

    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_b_bar_pop_setttings_white_new
    }

    override fun getPriority(): Long {
        val priorityKey = "PRIORITY_SETTINGS"
        val liveBean = liveStore?.state?.liveBean
        // The default 10 applies when the map is null, empty or lacks the key. For example,
        // {"PRIORITY_SETTINGS": 30} gives 30, while {"PRIORITY_SHARE": 45} gives 10.
        if (liveBean?.bottomBarPriority?.isNotEmpty() == true && liveBean?.bottomBarPriority?.containsKey(priorityKey) == true) {
            // A present key mapped to null yields 0, not the default.
            return liveBean?.bottomBarPriority?.get(priorityKey) ?: 0
        }
        return 10
    }

    override fun getType(): IBottomPriorityBar.BarType = IBottomPriorityBar.BarType.LINE

    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                if (state.liveBean != null) {
                }
            }
            is LiveAction.CoreAction.Detach -> {

            }
        }
    }

    override fun getViewTitle(): String {
        return "设置"
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun getClickEvent() {
        liveStore?.dispatch(LiveAction.BottomBarAction.BottomBarSettings)
    }
}
