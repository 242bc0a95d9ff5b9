/*
 * Shows the gift panel inside the popup owned by the base activity plugin, reacting to live-room
 * actions dispatched through the store. Entry actions build a fresh AlaGiftTabView, make it the
 * popup content, show it and request the gift list; the load callbacks then fill in the balance,
 * the bear-paw count and the gift categories. Room data from ResSuccess sets the scene and UI info
 * used by later list requests, so until it arrives the scene is null. Every dismissal clears the
 * panel reference and dispatches GiftPanelDismiss.
 */
package com.baidu.live.giftpanel.component

import android.view.View
import android.view.WindowManager
import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.live.giftdata.AlaLiveGiftUIInfo
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.giftpanel.container.AlaGiftTabView
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.live.utils.SafeHandler
import com.baidu.live.utils.download.AlaDownloadStatusData
import com.baidu.livegift.AlaGiftInitialize
import com.baidu.livegift.GiftInteralAction
import com.baidu.livegift.GiftListManager
import com.baidu.livegift.IGiftListService
import com.baidu.livegift.giftlist.AlaSdkGetGiftListHttpResponseMessage
import com.baidu.livegift.giftmanager.AlaGiftManager
import com.baidu.searchbox.live.component.ActivityPlugin
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.gift.IDynamicGift
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUbc
import org.json.JSONObject

class GiftPanelPlugin : ActivityPlugin() {

    companion object {
        /**
         * Held in the companion, so every instance of this plugin in the process shares it. It
         * starts true, is cleared once a gift reaches the panel, and parseSwitchData can only turn
         * it from true to false.
         */
        private var notSendGift = true
    }

    private var panel: AlaGiftTabView? = null
    /**
     * Set to false after a successful gift list load and back to true on Detach.
     */
    private var isFirst = true
    private var tdouService: LiveTDouManagerService? = null
    /**
     * Looks up the service on the first call and caches it; returns 0 while no service is
     * available.
     */
    private fun getTDouNumber(): Long {
        if (tdouService == null) {
            tdouService = manager.getService(LiveTDouManagerService::class.java)
        }
        return tdouService?.getTDouNumber() ?: 0
    }

    private var scene: String? = null

    /**
     * Reads gift.scene_from and gift.bg_info; an absent or empty scene falls back to the default.
     * For example, {"gift":{"scene_from":""}} leaves scene set to the default, and a null jsonData
     * still replaces giftUiInfo with a new object.
     */
    private fun parseGiftJson(jsonData: JSONObject?) {
        val giftInfo = jsonData?.optJSONObject("gift")
        val scene = giftInfo?.optString("scene_from")
        val backgroundInfo = giftInfo?.optJSONObject("bg_info")
        val alaInfo = AlaLiveGiftUIInfo()
        alaInfo.parserJson(backgroundInfo)
        // The local scene shadows the field, so the field is assigned first and overwritten below
        // only when the value is null or empty.
        this.scene = scene
        giftUiInfo = alaInfo
        //未下发scene时使用默认的bdlive_subapp_shoubai_android_consume
        if (scene.isNullOrEmpty()) {
            this.scene = "bdlive_subapp_shoubai_android_consume"
        }
    }

    private var giftUiInfo: AlaLiveGiftUIInfo? = null

    /**
     * gift_guided.enable counts as enabled only when it equals 1. A payload with enable 0 turns
     * the shared flag off for the rest of the process, and a payload without gift_guided leaves
     * the flag unchanged.
     */
    private fun parseSwitchData(jo: JSONObject?) {
        val giftGuideInfo = jo?.optJSONObject("gift_guided")
        if (giftGuideInfo != null) {
            val enable = giftGuideInfo.optInt("enable") == 1
            notSendGift = notSendGift && enable
        }
    }

    /**
     * Toggled by the media selection actions and passed to initDynamicGiftList when room data
     * arrives.
     */
    private var isMix: Boolean = false

    override fun subscribe(state: LiveState) {
        super.subscribe(state)
        val action = state.action
        if (action is LiveAction.LiveRankAction.ShowGiftPanelWithGuide ||
            action == GiftAction.ClickEntry ||
            action == GiftAction.ClickTip ||
            action == GiftAction.ClickRechargeTip ||
            action == LiveAction.LiveRankAction.ShowGiftPanel
        ) {
            // Only an explicit false stops here; a null liveBean lets the panel open.
            if (state.liveBean?.isPresentServiceOpen == false) return
            if (AccountManager.isLogin()) {
                // Only ShowGiftPanelWithGuide carries guide text; the other entry actions pass
                // null.
                showGiftPanel((state.action as? LiveAction.LiveRankAction.ShowGiftPanelWithGuide)?.guideText)
            } else {
                //未登录时先去登录，横屏全屏下先切回竖屏
                if (state.screen is Screen.HFull) {
                    // Horizontal full screen is switched back to portrait before the login request
                    // is dispatched.
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(LiveAction.LoginAction.GoLogin(state.action))
            }
            //通知礼物面板展示
            store?.dispatch(GiftAction.GiftPanelShow)
            panel?.updateLiveBean(state.liveBean)
        } else if (action is LiveAction.CoreAction.OnLiveMediaSelected) {
            isMix = true
        } else if (action is LiveAction.CoreAction.OnLiveMediaNotMix) {
            isMix = false
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            //记录进入直播间的时间
            IDynamicGift.Impl.get().saveEnterMedieLiveTime()
            // Switch data is parsed before the gift JSON, and the gift JSON before
            // initDynamicGiftList, so the scene passed there is already resolved.
            parseSwitchData(action.data.jsonSwitch)
            this.parseGiftJson(action.data.jsonData)
            AlaGiftManager.getInstance().initDynamicGiftList(
                TbadkCoreApplication.getInst().applicationPageContext,
                state.liveBean?.roomId, scene, false, isMix
            )
            panel?.updateLiveBean(state.liveBean)
        } else if (action is LiveAction.TScoreAction.TDouChange) {
            val number = action.tScore
            panel?.updateLiveBean(state.liveBean)
            panel?.updateBalance(number)
        } else if (action is LiveAction.BearPawAction.BearPawChanged) {
            val action = state.action as? LiveAction.BearPawAction.BearPawChanged
            updateBearPawDataShow(action?.pScore ?: 0L)
        } else if (action is LiveAction.BearPawAction.BearPawChanged) {
            val action = state.action as? LiveAction.BearPawAction.BearPawChanged
            val number = action?.pScore ?: 0L
            panel?.updateBearPawNumber(
                number,
                (store?.state?.liveBean?.isLiveBearPawShow == true) || number > 0L
            )
        } else if (action is RechargeAction.TbeanResult) {
            val result = action.tbeanNum
            // Adds the recharged amount locally, then asks the store to refresh the balance.
            panel?.addTDou(result.toLong())
            store?.dispatch(LiveAction.TScoreAction.TDouRefresh)
        } else if (action is LiveAction.NetWorkChangeAction) {
            // Reloads only when the popup is visible, the network is connected again and the panel
            // currently shows its error view.
            if (popWindow.isShowing && action.connect && panel?.isErrorViewShowing == true) {
                refreshPanel()
            }
        } else if (action is LiveAction.CoreAction.Detach) {
            AlaGiftManager.getInstance().onDetach()
            isFirst = true
        } else if (action is GiftInteralAction.RecieveGiftForPanel) {
            // Any gift received for the panel disables the new-user guide for the whole process; a
            // dynamic gift also closes the panel.
            notSendGift = false
            panel?.dismissGuide()
            if (action.giftData.giftItem.isDynamicGift) {
                dismissPanel()
            }
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissPanel()
        } else if (action is GiftAction.OnFreeGiftCountChanged) {
            panel?.notifyFreeGiftCountChanged()
        } else if (action is RechargeAction.FirstChargeNotEnoughResult) {
            panel?.updataRechargeText(false)
        } else if (action is RechargeAction.FirstChargePaySucceedResult) {
            panel?.updataRechargeText(false)
        } else if (action is GiftInteralAction.GiftPanelDoDismiss) {
            dismissPanel()
        } else if (action is LiveAction.Orientation) {
            dismissPanel()
        }
    }

    /**
     * Clearing panel after dismissing turns later panel?. calls into no-ops until the next
     * showGiftPanel builds a new view.
     */
    override fun dismissPanel() {
        super.dismissPanel()
        panel?.dismissGiftPanel()
        panel = null
        store?.dispatch(GiftInteralAction.GiftPanelDismiss)
    }

    /**
     * Builds a new view on every call and replaces any previous one. The store is attached before
     * the callbacks, and the recharge text depends on the "charge" switch, falling back to false
     * when the room has no switch info. The load-default callback re-enters showGiftPanel, which
     * builds yet another view.
     */
    fun initPanel() {
        val panel = AlaGiftTabView(
            pageContext, object : View.OnClickListener {
                override fun onClick(v: View?) {
                }
            },
            false, ""
        )
        panel.store = this.store
        panel.setLoadDefaultListCallback(object : AlaGiftTabView.ILoadDefaultList {
            override fun loadDefaultList() {
                showGiftPanel()
            }
        })
        panel.setCloseGiftPanelCallBack(object : AlaGiftTabView.ICloseGiftPanel {
            override fun close() {
                dismissPanel()
            }
        })
        this.panel = panel
        val mIsRechargeServiceOpen = this.store?.state?.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") ?: false
        panel.updataRechargeText(mIsRechargeServiceOpen)
        panel.setCallback(callback)
    }

    /**
     * Order matters: the view must exist before it becomes the content, and it is shown before the
     * list request so that the loading state appears on a visible panel.
     */
    private fun showGiftPanel(guideText: String? = null) {
        initPanel()
        // initPanel has just assigned panel, so it is non-null here.
        setContentView(this.panel!!.rootView)
        this.panel?.updateGuideText(guideText)
        // Passes whether the screen is horizontal full screen.
        this.panel?.showPanel(this.store?.state?.screen == Screen.HFull)
        refreshPanel()
        this.showPanel()
        // After 200 ms, publishes the panel height plus 40 dp. If the panel was dismissed in the
        // meantime, panel is null and nothing is dispatched.
        SafeHandler.getInst().postDelayed(object : Runnable {
            override fun run() {
                panel?.let {
                    store?.dispatch(GiftInteralAction.GiftPanelShow(it.panelHeight + LiveUIUtils.dp2px(40F)))
                }
            }
        }, 200)
    }

    override fun onCreate() {
        super.onCreate()
        AlaGiftInitialize.init()
        AlaGiftManager.getInstance().initManager(TbadkCoreApplication.getInst().applicationPageContext, false)
        // The popup pans instead of resizing and starts with the soft keyboard hidden.
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    }

    override fun onDestroy() {
        super.onDestroy()
        this.panel?.onDestroy()
    }

    override fun onOrientationChange() {
        super.onOrientationChange()
        // Any orientation change closes the panel, and so does the Orientation action in
        // subscribe.
        dismissPanel()
    }

    /**
     * Shows the loading state, then requests gifts for the current room id and scene. The outcome
     * decides whether the panel shows the list or an error state with the error code.
     */
    private fun refreshPanel() {
        panel?.showLoading()
        GiftListManager.getInst()
            .getGiftInfo(store?.state?.liveBean?.roomId, scene, object :
                IGiftListService.OnGiftInfoLoadCallback {
                override fun onGiftInfoListLoad(
                    isFromCache: Boolean,
                    message: AlaSdkGetGiftListHttpResponseMessage?
                ) {
                    // The success path fetches the service again on each load; the failure path
                    // below relies on the cached tdouService, which stays null until getTDouNumber
                    // has run, and in that case the bear-paw update is skipped.
                    val tdouService = manager.getService(LiveTDouManagerService::class.java) as LiveTDouManagerService
                    val tdou = tdouService.getTDouNumber()
                    panel?.updateLiveBean(store?.state?.liveBean)
                    panel?.updateBalance(tdou)
                    panel?.updateFlower(111)
                    val bearPawNumber = tdouService.getBearPawNumber()
                    updateBearPawDataShow(bearPawNumber)
                    panel?.showGiftListView(
                        true, message?.giftListWithCategoryList, message?.categoryList,
                        message?.numberList, message?.graffitiGiftList, true, 0
                    )
                    //已送过礼物时，取消新用户发礼物引导
                    if (notSendGift == false) {
                        panel?.dismissGuide()
                    }
                    isFirst = false
                }

                override fun onGiftInfoListLoadFail(isFromCache: Boolean, errorCode: Int) {
                    panel?.updateLiveBean(store?.state?.liveBean)
                    tdouService?.let {
                        val bearPawNumber = it.getBearPawNumber()
                        updateBearPawDataShow(bearPawNumber)
                    }
                    panel?.updateTDou(getTDouNumber())
                    panel?.updateFlower(111)
                    panel?.showGiftListView(true, null, null, null, null, false, errorCode)
                }
            })
    }

    /**
     * Forwards first-charge panel events to the store and reports charge clicks; the other
     * callbacks do nothing.
     */
    private val callback = object : AlaGiftTabView.Callback {
        override fun onShowCurrentToastView(content: String?, flyUrl: String?) {
        }

        override fun onFristChargeClick() {
            store?.dispatch(LiveAction.FristChargeUbcAction.FristChargeGiftPanelEntranceClick)
        }

        override fun onFristChargeShow() {
            store?.dispatch(LiveAction.FristChargeUbcAction.FristChargeGiftPanelEntranceShow)
        }

        override fun onNumInputVisibleChanged(visible: Boolean, maxNum: Int) {
        }

        override fun onChargeClick() {
            val me = JSONObject()
            val liveBean = store?.state?.liveBean
            // The activity field records "1" when the charge switch is open and "0" when it is
            // closed or unknown.
            if (liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
                me.put("activity", "1")
            } else {
                me.put("activity", "0")
            }
            LiveUbc.getInstance()
                .reportCommonEvent("1395", LiveUbc.UBC_CLICK, "charge_icon ", me, store?.state)
        }

        override fun onUpdateGraffiti(graffitiGiftSwitch: Boolean, secIcon: String?) {
        }

        override fun onBigGiftDownloadSuc(statusData: AlaDownloadStatusData?) {
            // A finished big-gift download requests a forced IM refresh through the store.
            store?.dispatch(LiveAction.IMAction.ForceRefresh)
        }

        override fun onSetDrawPanelGiftItem(giftItem: AlaGiftItem?) {
        }

    }

    /**
     * 刷新爪子数量
     */
    private fun updateBearPawDataShow(paddleCoins: Long) {
        // An explicitly closed treasure chest always hides the count. Otherwise the count is
        // visible when the room flag is set or the count is positive: with the flag off, 5 shows
        // and 0 hides. A null liveBean skips this branch and falls through to the rule below.
        if (store?.state?.liveBean?.isTreasureChestOpen() == false) {
            panel?.updateBearPawNumber(paddleCoins, false)
            return
        }
        panel?.updateBearPawNumber(
            paddleCoins,
            (store?.state?.liveBean?.isLiveBearPawShow == true) || paddleCoins > 0L
        )
    }
}
