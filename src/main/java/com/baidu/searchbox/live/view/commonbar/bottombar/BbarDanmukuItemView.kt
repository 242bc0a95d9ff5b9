/*
 * A bottom-bar item that toggles danmu display in horizontal full screen. A local flag, which
 * starts open, is flipped on each click and pushed to the injected DanmuSwitchService, and a
 * DanMu.Clicked action is dispatched to the store. Both the cloud icon code and the drawable are
 * chosen from that flag. needShow writes the switch state to the service as well, not only the
 * click. Priority comes from the bean's bottomBarPriority map, or falls back to 95.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.DanmuSwitchService

class BbarDanmukuItemView(context: Context,dammuService: DanmuSwitchService)
    : BaseCloudIconBbarItemView(context) {
    /**
     * Every write of the switch state goes through this service, both from clicks and from
     * needShow.
     */
    private var danmuservice: DanmuSwitchService

    /**
     * Starts true, so the first click closes danmu.
     */
    private var danmuOpen = true

    init {
        danmuservice = dammuService
    }

    private fun changeImageSrc() {
        // Redraws from the last rendered state; while currentLiveState is null nothing is redrawn.
        currentLiveState?.run {
            setImage(this)
        }
    }

    override fun getClickEvent() {
        // The flip must come first so the service, the dispatch and the icon lookup all see the
        // new value; for example, open (true) becomes false after one click.
        danmuOpen = !danmuOpen
        danmuservice.setDanmuSwitchState(danmuOpen)
        getLiveStore()?.dispatch(LiveAction.DanMu.Clicked)
        changeImageSrc()
    }

    override fun getCloudIconCode(): String? {
        return if (danmuOpen) LiveCloudIconConfig.CLOUDICON_DANMU_OPEN else LiveCloudIconConfig.CLOUDICON_DANMU_CLOSE
    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    override fun getItemSrcId(): Int {
        return if (danmuOpen) R.drawable.liveshow_bottombar_danmuku_opened_new else R.drawable.liveshow_bottombar_danmuku_closed_new
    }

    override fun getPriority(): Long {
        val priorityMap = getLiveStore()?.state?.run {
            liveBean?.bottomBarPriority
        }
        // Once any priority map arrives, a missing "PRIORITY_BARRAGE" key gives 0; 95 is used only
        // for a null or empty map.
        if (!priorityMap.isNullOrEmpty()) {
            return priorityMap["PRIORITY_BARRAGE"] ?: 0
        }
        return 95L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    override fun getViewTitle(): String {
        return "Danmu"
    }

    override fun isForHFullScreenUse(): Boolean {
        return true
    }

    override fun needShow(state: LiveState): Boolean {
        val needShow: Boolean =
                isForHFullScreenUse() && state.screen == Screen.HFull && state.liveBean?.funcSwitchInfo?.isSwitchOpen("barrage") == true
        // Every visibility check writes its result, combined with the local toggle, to the
        // service, so hiding the item also switches the service off.
        danmuservice.setDanmuSwitchState(needShow && danmuOpen)
        return needShow
    }

    override fun setImageSrc(resId: Int) {
        itemImae.setImageDrawable(createDrawableList(resId))
    }
}
