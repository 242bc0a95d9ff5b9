/*
 * Provides the "more" button of the bottom bar, which collects overflow bar items and opens them
 * in a popup panel. A caller first passes the items and the current state to setMoreList; each
 * item is linked back to this view and kept in moreList. A click hides the ask guide, then asks
 * the popup exclusion manager to display a LIVE_HOME_PANEL operation under "live_home". When the
 * manager runs onShow, the shared BbarMorePopWindow is shown with the stored list and state.
 * Dismissing the window releases the same slot.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

class BbarMoreItemView(context: Context) : BaseCloudIconBbarItemView(context) {

    /**
     * Assigned only in setMoreList and read in onShow, so setMoreList must run before the panel is
     * shown; otherwise this lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var state: LiveState

    private val moreList by lazy { ArrayList<IBottomPriorityBar>() }

    /**
     * Created on first use and reused afterwards. The dismiss listener fires however the window
     * closes (item click, outside touch or dismiss()), and it releases the key and type that
     * showMorePupWindow registered.
     */
    private val moreWindow by lazy {
        BbarMorePopWindow(context).apply {
            setOnDismissListener {
                PopupExclusionManagerMap.getInstance().unDisplay(
                        "live_home",
                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                )
            }
        }
    }


    override fun getClickEvent() {
        // The guide above this button is hidden before the panel is requested, so the two never
        // show together.
        getLiveStore()?.dispatch(LiveAction.QueryAskAction.HideAskGuideAboveMore)
        showMorePupWindow()
    }

    private fun showMorePupWindow() {
        // The window is not shown here directly; the manager decides when to call onShow, and the
        // haveWaited flag is ignored.
        PopupExclusionManagerMap.getInstance().display(
                "live_home",
                object : PopupExclusionManagerMap.Operation(
                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                        3,
                        true,
                        true,
                        true,
                        System.currentTimeMillis()
                ) {
                    override fun onShow(haveWaited: Boolean) {
                        // Guards against a second onShow while the panel is already open.
                        if (moreWindow?.isShowing == true) {
                            return
                        }
                        (moreWindow).show(moreList, state)
                    }
                }
        )
    }


    override fun getViewTitle(): String {
        return "more"
    }

    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_bottombar_more_new
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    override fun getCloudIconCode(): String {
        return LiveCloudIconConfig.CLOUDICON_MORE
    }

    /**
     * Reads "PRIORITY_MORE" from the live bean's priority map. No store, no bean, an empty map or
     * a missing key all give 0; for example, {"PRIORITY_MORE": 7} gives 7.
     */
    override fun getPriority(): Long {
        val state = getLiveStore()?.state as LiveState?
        val map = state?.liveBean?.bottomBarPriority
        if (map.isNullOrEmpty()) {
            return 0L
        }
        return map.get("PRIORITY_MORE") ?: 0L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    /**
     * The button is offered only in vertical full screen.
     */
    override fun needShow(state: LiveState): Boolean {
        return state.screen == Screen.VFull
    }

    fun clear() {
        moreList.clear()
    }

    fun dismiss() {
        // Reading moreWindow here creates the window if it does not yet exist; dismiss runs only
        // when it is showing.
        if (moreWindow != null && moreWindow?.isShowing == true) {
            moreWindow?.dismiss()
        }
    }

    /**
     * Clearing first makes repeated calls replace the list instead of appending to it. Each item
     * is flagged as shown in more and given this view before its reference is copied into
     * moreList.
     */
    fun setMoreList(mixList: List<IBottomPriorityBar>, state: LiveState) {
        this.state = state
        clear()
        for (iBottomPriorityBar in mixList) {
            iBottomPriorityBar.setShowInMore(true)
            iBottomPriorityBar.setMoreBarView(this)
        }
        moreList.addAll(mixList)
    }
}
