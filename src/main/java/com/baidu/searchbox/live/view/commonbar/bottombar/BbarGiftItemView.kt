/*
 * A lottie-animated gift entry for the bottom bar. An A/B switch picks the icon, the image folder
 * and the JSON together. render branches on the store's current action: a free-gift count change
 * sets the badge, and ResSuccess sets the icon, may start the animation and logs a show event. On
 * an orientation change a running animation is started again. Detach or live-close resets the
 * once-only log flags, and receiving a bear paw posts an exchange guide 2 s later. initViews must
 * run before render, because render reads the lateinit badge.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.View
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.utils.SafeHandler
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveAction.CoreAction
import com.baidu.searchbox.live.frame.LiveAction.IMAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveSdkAbUtils

class BbarGiftItemView(context: Context) : BaseShopGiftLottieAnimationView(context) {

    /**
     * Log-once guards, giving at most one GiftBarShow per landscape view and one per non-landscape
     * view until Detach or IMPushLiveClose clears them.
     */
    private var verticalLog = false
    private var landLog = false

    /**
     * Set by the animationStart/animationEnd callbacks; an orientation change reads it to decide
     * whether to start the animation again.
     */
    private var isAnimating = false

    /**
     * Assigned in initViews; any earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var freeGiftBadge: View;

    init {
        setClipChildren(false)
    }

    override fun animationEnd() {
        isAnimating = false
    }

    override fun animationStart() {
        isAnimating = true
    }

    private fun ubcShowLog(state: LiveState) {
        // Every screen other than HFull shares verticalLog, so portrait→HFull→portrait logs twice,
        // once per kind.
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

    override fun getIconIdForMore(): Int {
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) R.drawable.liveshow_bottom_more_gift_testa
        else R.drawable.liveshow_bottom_more_gift_testb
    }

    override fun getItemSrcId(): Int {
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) R.drawable.liveshow_bottom_more_gift_testa
        else R.drawable.liveshow_bottom_more_gift_testb
    }

    override fun getLottieImageFolder(): String {
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) "lottie/testa/giftimages"
        else "lottie/testb/giftimages"
    }

    override fun getLottieSrcJson(): String {
        return if (LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()) "lottie/liveshow_gift_testa.json"
        else "lottie/liveshow_gift_testb.json"
    }

    override fun getPriority(): Long {
        val priorityMap = getLiveStore()?.state?.run {
            liveBean?.bottomBarPriority
        }
        // A non-empty map without "PRIORITY_GIFT" gives 0; only a null or empty map gives the 80
        // default.
        if (!priorityMap.isNullOrEmpty()) {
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

    override fun initViews() {
        super.initViews()
        freeGiftBadge = findViewById(R.id.liveshow_bottombar_item_badge)
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun needShow(state: LiveState): Boolean {
        // A null bean hides the item.
        return state.liveBean?.isPresentServiceOpen() ?: false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun render(state: LiveState) {
        super.render(state)

        if(state.action is GiftAction.OnFreeGiftCountChanged){
            // The smart cast gives access to count; the badge shows only when free-gift data is
            // enabled and count > 0, so count 0 hides it even when enabled.
            freeGiftBadge.visibility = if(state.liveBean?.liveFreeGiftData?.enable == true && state.action.count > 0
                            ) View.VISIBLE else View.GONE
        } else
        if (state.action is CoreAction.ResSuccess) {
            setImageSrc(getItemSrcId())

            state.liveBean?.let {
                if (it.isPresentServiceOpen()) {
                    if (!it.isSaleServiceOpen()) {
                        if (LiveSdkRuntime.isDebug()) {
                        }
                        // The animation runs only when the present service is open and the sale
                        // service is closed.
                        startAnimation()
                    }
                    ubcShowLog(state)
                }
            }

            // Hidden on every ResSuccess, until the next OnFreeGiftCountChanged shows it again.
            freeGiftBadge.visibility = View.GONE;
        } else if (state.action is LiveAction.Orientation) {
            // startAnimation is called again only if an animation was already running when the
            // orientation changed, and only under the same service conditions.
            if (isAnimating) {
                state.liveBean?.let {
                    if (it.isPresentServiceOpen()) {
                        if (!it.isSaleServiceOpen()) {
                            if (LiveSdkRuntime.isDebug()) {
                                //可以在这里打印是否展示礼物，便于进行排查
                            }
                            startAnimation()
                        }
                    }
                }
            }
            // Only a rotation into HFull logs here; a rotation back to portrait logs nothing.
            if (state.screen is Screen.HFull) {
                state.liveBean?.run {
                    if (isPresentServiceOpen()) {
                        ubcShowLog(state)
                    }
                }
            }
        } else if (state.action is CoreAction.Detach || state.action is IMAction.IMPushLiveClose) {
            verticalLog = false
            landLog = false
            // Also clearing isAnimating stops a later rotation from starting the animation again
            // for a closed room.
            isAnimating = false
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
