/*
 * Implements the report button of the bottom bar, which sends a room-violation report through the
 * live store. It appears whenever the screen is not horizontal full screen and the "report_room"
 * switch is open. Clicking while logged out dispatches a login action instead of a report. Its
 * icon in the more panel follows night mode, and its priority defaults to 5.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager

class BbarReportItemView(context: Context) : BaseCloudIconBbarItemView(context) {

    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_b_bar_pop_report_white_new
    }

    /**
     * The icon is chosen each time the more panel builds its cells, so it follows the current
     * night-mode setting. The id is always positive, so the item is never skipped there.
     */
    override fun getIconIdForMore(): Int {
        return if (LiveSdkRuntime.liveContext.isNightMode) {
            R.drawable.liveshow_b_bar_pop_report_night
        } else {
            R.drawable.liveshow_b_bar_pop_report_black
        }
    }

    override fun getViewTitle(): String {
        return "举报"
    }

    override fun getClickEvent() {
        // When logged out, only an anonymous Login action is dispatched, and no report is sent on
        // this click.
        if (!AccountManager.isLogin()) {
            getLiveStore()?.dispatch(object : LiveAction.Login {
            })
            return
        }
        // Each missing value becomes "", so the report action always receives five non-null
        // strings: user id, display name, anchor id, anchor nickname and room id.
        val uid = AccountManager.getUid() ?: ""
        val username = AccountManager.getAccount()?.getDisplayname() ?: ""
        val anchorUid = getLiveStore()?.state?.liveBean?.anchorUserInfo?.uid ?: ""
        val anchorNick = getLiveStore()?.state?.liveBean?.anchorUserInfo?.nickname ?: ""
        val room = getLiveStore()?.state?.liveBean?.getRoomId() ?: ""
        getLiveStore()?.dispatch(LiveAction.ViolationReportAction.RequestReportRoomViolation(uid, username, anchorUid, anchorNick, room))

    }

    override fun getCloudIconCode(): String {
        return LiveCloudIconConfig.CLOUDICON_REPORT
    }

    /**
     * An absent store, bean, map or key gives 5. A key present with a null value gives 0. For
     * example, {} gives 5 and {"PRIORITY_REPORT": 2} gives 2.
     */
    override fun getPriority(): Long {
        val state = getLiveStore()?.state as LiveState?
        val map = state?.liveBean?.bottomBarPriority
        if (map.isNullOrEmpty() || !map.containsKey("PRIORITY_REPORT")) {
            return 5L
        }
        return map.get("PRIORITY_REPORT") ?: 0L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    override fun render(s: LiveState) {
        // The base class renders first; neither action branch below changes anything.
        super.render(s)
        when (s.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = s.liveBean
            }
            is LiveAction.CoreAction.Detach -> {

            }
        }
    }

    override fun needShow(state: LiveState): Boolean {
        // A null bean or funcSwitchInfo counts as a closed switch, so the button is hidden.
        return (state.screen != Screen.HFull) && (state.liveBean?.funcSwitchInfo?.isSwitchOpen("report_room") == true)
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }
}
