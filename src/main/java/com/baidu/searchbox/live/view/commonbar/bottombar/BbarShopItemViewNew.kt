/*
 * A shop entry in the live room's bottom bar that picks its icon and cloud icon code from the
 * store's liveBean and turns taps into shop actions dispatched to the live store. render reacts to
 * store actions: a response success or an orientation change logs ShopCarShow at most once per
 * orientation, and Detach or IMPushLiveClose re-arms that logging. Audio chat connect and
 * disconnect set isMyChatConsultation and redraw the icon; while that flag is set and the health
 * bar is open, taps are refused. The health guide bubble is requested from getCloudIconCode and on
 * rotation, gated by isFirstShowTip and a persisted preference flag that a tap sets.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.os.Message

import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.WeakHandler

/**
 * 直播间底部栏商品入口
 */
class BbarShopItemViewNew(context: Context) : BaseCloudIconBbarItemView(context),WeakHandler.IWeakHandleMsg {
    //售后埋点，防止多次上报
    private var landLog: Boolean = false
    /**
     * landLog covers the HFull screen and verticalLog every other screen; ubcShowLog sets each on
     * its first ShopCarShow, and render clears both on Detach or IMPushLiveClose.
     */
    private var verticalLog: Boolean = false

    /**
     * Allows one guide attempt per attach or rotation; onDetachedFromWindow and the Orientation
     * branch set it back to true.
     */
    private var isFirstShowTip = true

    override fun getIconIdForMore(): Int {
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) {
            R.drawable.liveshow_bottom_more_goods_testa
        } else {
            R.drawable.liveshow_bottom_more_goods_testb
        }
    }
    /**
     * True from LiveAudioChatConnected until LiveAudioChatDisConnected; it selects the cloud icon
     * code and blocks clicks while the health bar is open.
     */
    private var isMyChatConsultation = false
    override fun getItemSrcId(): Int {
        // Consult and media live rooms get the colour variant of the icon.
        return if (getLiveStore()?.state?.liveBean?.isConsultLive() == true || getLiveStore()?.state?.liveBean?.isMediaLive() == true) R.drawable.liveshow_bottombar_shop_new_colour else R.drawable.liveshow_bottombar_shop_new
    }

    private fun setIconState(isChating: Boolean) {
        isMyChatConsultation = isChating
        // With no rendered state yet, only the flag is stored and the icon is redrawn on the next
        // render.
        currentLiveState?.let {
            setImage(it)
        }
    }

    companion object {
        /**
         * Persisted in the live shared preferences; BbarShopTipView writes the same key when its
         * bubble is tapped.
         */
        const val KEY_SHOWED_HEALTH_ORDER_GUIDE_TIP = "key_showed_health_order_guide_tip"
    }


    override fun handleMsg(msg: Message?) {
    }

    override fun getClickEvent() {
        if (isMyChatConsultation && getLiveStore()?.state?.liveBean?.isHealthBottomBarOpen() == true) {
            LiveUIUtils.showToast("连麦中 稍后再试")
            return
        }
        // The guide is hidden and marked as seen before the shop action, so tapping the entry also
        // counts as having seen the tip.
        hideBBarHealthGuide()
        getLiveStore()?.dispatch(LiveAction.BottomBarAction.ShopActionClicked(0))
        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarClick)

    }

    private fun hideBBarHealthGuide() {
        // A null liveBean fails the isPlaybackStatus() == false test, so nothing is stored or
        // dispatched.
        if (getLiveStore()?.state?.liveBean?.isHealthBottomBarOpen() == true && getLiveStore()?.state?.liveBean?.isPlaybackStatus() == false) {
            LiveSdkRuntime.getLiveContext().getLiveSharedPreference()?.putBoolean(KEY_SHOWED_HEALTH_ORDER_GUIDE_TIP, true);
            getLiveStore()?.dispatch(LiveAction.LiveBearPawAction.HideBBarHealthGuide)
            getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ClickConsultLiveHealthEnter)
        }
    }

    override fun getCloudIconCode(): String? {
        // This getter has side effects: each call while the health bar is open may request the
        // guide and always dispatches ShowConsultLiveHealthEnter.
        if (getLiveStore()?.state?.liveBean?.isHealthBottomBarOpen() == true) {
            if (getLiveStore()?.state?.liveBean?.getHealthBottomBarInfo()?.isRegisterNumberOpen == true) {
                showHealthBarGuideDialog()
            } else if (getLiveStore()?.state?.liveBean?.getHealthBottomBarInfo()?.isVaccinesOpen == true) {
                showHealthBarGuideDialog()
            }
            getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShowConsultLiveHealthEnter)
            // 健康底栏开启时，按是否连麦返回对应的云图标
            return if (isMyChatConsultation) {
                "100025"
            } else {
                "100024"
            }
        }
        // Consult and media rooms use the pay icon; all other rooms fall through to the plain shop
        // icon.
        if (getLiveStore()?.state?.liveBean?.isConsultLive() == true || getLiveStore()?.state?.liveBean?.isMediaLive() == true) {
            return LiveCloudIconConfig.CLOUDICON_SHOP_PAY
        }
        return LiveCloudIconConfig.CLOUDICON_SHOP
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun getViewTitle(): String {
        return "购物"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isFirstShowTip = true
    }

    private fun showHealthBarGuideDialog() {
        if (!isFirstShowTip) {
            return
        }
        // The attempt is used up before the checks below, so a later call in the same attach does
        // not retry even if playback status changes.
        isFirstShowTip = false
        if (LiveSdkRuntime.getLiveContext().getLiveSharedPreference()?.getBoolean(KEY_SHOWED_HEALTH_ORDER_GUIDE_TIP, false) == true) {
            return
        }
        if (getLiveStore()?.state?.liveBean?.isPlaybackStatus() == true) {
            return
        }
        // The icon's image root view is passed as the anchor the bubble is positioned above.
        getLiveStore()?.dispatch(LiveAction.LiveBearPawAction.ShowBBarHealthGuide(getImageRootView()))
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.SURFACE
    }

    override fun needShow(state: LiveState): Boolean {
        // A null liveBean hides the entry.
        return state.liveBean?.isSaleServiceOpen() ?: false
    }

    override fun getPriority(): Long {
        val bottomBarPriority = getLiveStore()?.state?.liveBean?.bottomBarPriority
        // A map {"PRIORITY_GOODS": 40} gives 40; a non-empty map without that key gives 0; a null
        // or empty map gives 70.
        if (!bottomBarPriority.isNullOrEmpty()) {
            return bottomBarPriority["PRIORITY_GOODS"] ?: 0L
        }
        return 70L
    }
    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                state.liveBean?.isSaleServiceOpen()?.let {
                    if (it) {
                        if (LiveSdkRuntime.isDebug()) {
                        }
                        ubcShowLog(state)
                    }
                }
            }

            is LiveAction.Orientation -> {
                // Rotation moves the anchor, so the old bubble is hidden and the one-time attempt
                // is re-armed before it is requested again.
                isFirstShowTip = true
                getLiveStore()?.dispatch(LiveAction.LiveBearPawAction.HideBBarHealthGuide);
                if (state.liveBean?.isHealthBottomBarOpen() == true && (state.liveBean?.getHealthBottomBarInfo()?.isRegisterNumberOpen == true || state.liveBean?.getHealthBottomBarInfo()?.isVaccinesOpen == true)) {
                    showHealthBarGuideDialog()
                }
                if (state.liveBean?.isSaleServiceOpen() == true) {
                    ubcShowLog(state)
                }
            }

            is LiveAction.CoreAction.Detach, is LiveAction.IMAction.IMPushLiveClose -> {
                landLog = false
                verticalLog = false
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                setIconState(true)
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                setIconState(false)
            }
        }
    }

    /**
     * First HFull render dispatches ShopCarShow and sets landLog; rotating to portrait dispatches
     * once more and sets verticalLog; later renders dispatch nothing until the flags are cleared.
     */
    private fun ubcShowLog(state: LiveState) {
        state.liveBean?.let {
            if (it.isSaleServiceOpen()) {
                if (state.screen == Screen.HFull) {
                    if (!landLog) {
                        landLog = true
                        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
                    }
                } else {
                    if (!verticalLog) {
                        verticalLog = true
                        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
                    }
                }

            }

        }
    }

}
