/*
 * A gift entry built on the cloud-icon base, without lottie or a badge. Its icon code and drawable
 * both switch to the pay/colour version when the live is a consult or media live, while the
 * overflow icon follows the A/B switch. Clicks, priority, show logging with once-per-orientation
 * guards, and the delayed bear-paw guide follow the same rules as the animated gift item. render
 * only logs and schedules; it does no icon or animation work.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.utils.SafeHandler
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveAction.CoreAction
import com.baidu.searchbox.live.frame.LiveAction.IMAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveSdkAbUtils

class BbarGiftItemViewNew(context: Context) : BaseCloudIconBbarItemView(context) {

    /**
     * One show log per landscape view and one per other screen; cleared on Detach or
     * IMPushLiveClose.
     */
    private var verticalLog = false
    private var landLog = false

    init {
        setClipChildren(false)
    }


    private fun ubcShowLog(state: LiveState) {
        // Every screen other than HFull shares verticalLog.
        if (state.screen == Screen.HFull) {
            if (!landLog) {
                landLog = true
                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.GiftBarShow)
            }
        } else {
            if (!verticalLog) {
                verticalLog = true
                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.GiftBarShow)
            }
        }
    }

    override fun getClickEvent() {
        // Dispatch order: open the gift entry, initialise TDou, then log the click.
        getLiveStore()?.dispatch(GiftAction.ClickEntry)
        getLiveStore()?.dispatch(LiveAction.TScoreAction.TDouInit)
        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.GiftBarClick)
    }

    override fun getCloudIconCode(): String? {
        // Consult or media live gives CLOUDICON_GIFT_PAY; anything else, including a missing store
        // or bean, gives CLOUDICON_GIFT.
        return if (getLiveStore()
                        ?.state
                        ?.liveBean
                        ?.isConsultLive() == true
                || getLiveStore()
                        ?.state
                        ?.liveBean
                        ?.isMediaLive() == true
        ) {
            LiveCloudIconConfig.CLOUDICON_GIFT_PAY
        } else {
            LiveCloudIconConfig.CLOUDICON_GIFT
        }
    }

    override fun getIconIdForMore(): Int {
        // Unlike the main icon, this follows the A/B switch and ignores the live type.
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) R.drawable.liveshow_bottom_more_gift_testa
        else R.drawable.liveshow_bottom_more_gift_testb
    }

    override fun getItemSrcId(): Int {
        // Uses the same condition as getCloudIconCode, so the drawable and the icon code always
        // agree.
        return if (getLiveStore()
                        ?.state
                        ?.liveBean
                        ?.isConsultLive() == true
                || getLiveStore()
                        ?.state
                        ?.liveBean
                        ?.isMediaLive() == true
        ) R.drawable.liveshow_bottombar_gift_colour
        else R.drawable.liveshow_bottombar_gift
    }

    override fun getPriority(): Long {
        val priorityMap = getLiveStore()?.state?.run {
            liveBean?.bottomBarPriority
        }
        if (!priorityMap.isNullOrEmpty()) {
            // A non-empty map without "PRIORITY_GIFT" gives 0; only a null or empty map gives 80.
            return priorityMap["PRIORITY_GIFT"] ?: 0
        }
        return 80L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.SURFACE
    }

    override fun getViewTitle(): String {
        return "礼物"
    }


    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun needShow(state: LiveState): Boolean {
        // A null bean hides the item.
        return state.liveBean?.isPresentServiceOpen() ?: false
    }


    override fun render(state: LiveState) {
        super.render(state)
        // On ResSuccess the show is logged only if the present service is open, counted against
        // the current screen kind.
        if (state.action is CoreAction.ResSuccess) {
            state.liveBean?.let {
                if (it.isPresentServiceOpen()) {
                    ubcShowLog(state)
                }
            }
        } else if (state.action is LiveAction.Orientation) {
            // Only a rotation into HFull logs; a rotation back to portrait does not.
            if (state.screen is Screen.HFull) {
                state.liveBean?.run {
                    if (isPresentServiceOpen()) {
                        ubcShowLog(state)
                    }
                }
            }
        } else if (state.action is CoreAction.Detach || state.action is IMAction.IMPushLiveClose) {
            // Cleared so the next room logs its show events again.
            verticalLog = false
            landLog = false
        } else if (state.action is LiveAction.LiveBearPawAction.ReceiveBearPawSuccess) {
            // 延迟展示兑换礼物引导，锚定在当前可见的入口上
            SafeHandler.getInst().postDelayed(object : Runnable{
                override fun run() {
                    getLiveStore()?.dispatch(LiveAction.LiveBearPawAction.ShowBearPawExchangeGiftGuide(
                            if (isShowInMore()) moreBarView else mContainerView
                    ))
                }

            }, 2000)
        }
    }
}
