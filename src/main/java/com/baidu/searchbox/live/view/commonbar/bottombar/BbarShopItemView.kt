/*
 * Supplies the shopping entry of the bottom bar, drawn as a Lottie animation whose JSON, image
 * folder and icons all follow one A/B switch. After a successful resource load with the sale
 * service open, it starts the animation. Each end schedules a restart after goodsEnterBtnAnimTime
 * seconds through the weak handler, so the animation repeats at that interval. Orientation changes
 * either restart the animation or reschedule it, and detaching stops it and drops the pending
 * restart. The show log fires at most once per screen family, either HFull or other, until a
 * detach or a live-close push resets the flags.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.os.Message

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import com.baidu.searchbox.live.utils.WeakHandler

class BbarShopItemView(context: Context) : BaseShopGiftLottieAnimationView(context),
    WeakHandler.IWeakHandleMsg {
    /**
     * Used only to post the delayed restart runnable; handleMsg does nothing.
     */
    private var shopHandler = WeakHandler(this)
    /**
     * Seconds between loops; it stays 0 until a ResSuccess sets it, giving a zero delay.
     */
    private var intervalTime = 0
    /**
     * Set by the animation callbacks and read on orientation changes to choose between restarting
     * and rescheduling.
     */
    private var isAnimating = false
    private var runnable = Runnable {
        startAnimation()
    }

    override fun handleMsg(msg: Message?) {
    }


    override fun animationEnd() {
        isAnimating = false
        // For example, an interval of 5 posts the restart after 5000 ms.
        shopHandler.postDelayed(runnable, intervalTime * 1000L)
    }

    override fun animationStart() {
        isAnimating = true
    }

    override fun getLottieSrcJson(): String {
        // The JSON and image folder read the same switch, so the animation and its images stay
        // paired.
        val testa = LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()
        return if (testa) "lottie/liveshow_shopping_testa.json" else "lottie/liveshow_shopping_testb.json"
    }

    override fun getLottieImageFolder(): String {
        val testa = LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()
        return if (testa) "lottie/testa/shopimages" else "lottie/testb/shopimages"
    }


    override fun getIconIdForMore(): Int {
        val testa = LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()
        val resId =
            if (testa) R.drawable.liveshow_bottom_more_goods_testa else R.drawable.liveshow_bottom_more_goods_testb
        return resId
    }

    override fun getItemSrcId(): Int {
        // Uses the same drawable as the more-panel icon.
        val testa = LiveSdkAbUtils.liveShopGiftIconAnimSwitcherEnable()
        val resId =
            if (testa) R.drawable.liveshow_bottom_more_goods_testa else R.drawable.liveshow_bottom_more_goods_testb
        return resId
    }

    override fun getPriority(): Long {
        val priorityKey = "PRIORITY_GOODS"
        val liveBean = liveStore?.state?.liveBean
        // A non-empty map lacking PRIORITY_GOODS returns 0; the default 70 applies only to a null
        // or empty map.
        if (liveBean?.bottomBarPriority?.isNotEmpty() == true) {
            return liveBean?.bottomBarPriority?.get(priorityKey) ?: 0
        }
        return 70
    }

    /**
     * SURFACE, unlike the LINE type of the settings and share entries.
     */
    override fun getType(): IBottomPriorityBar.BarType = IBottomPriorityBar.BarType.SURFACE


    override fun needShow(state: LiveState): Boolean {
        // A missing liveBean hides the entry.
        return state.liveBean?.isSaleServiceOpen ?: false
    }


    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Sets the static icon before any animation runs.
                setImageSrc(getItemSrcId())
                state.liveBean?.let {
                    // The interval is updated on every load, even when the sale service is closed.
                    intervalTime = it.goodsEnterBtnAnimTime
                    if (it.isSaleServiceOpen) {
                        //加载图片序列
                        startAnimation()
                        ubcShowLog(state)
                    }
                }
            }

            is LiveAction.Orientation -> {
                // A running animation restarts at once. Otherwise the pending runnable is removed
                // before reposting, so only one restart stays queued and the full interval
                // restarts.
                if (isAnimating) {
                    startAnimation()
                } else {
                    shopHandler.removeCallbacks(runnable)
                    shopHandler.postDelayed(runnable, intervalTime * 1000L)
                }
                state.liveBean?.let {
                    if (it.isSaleServiceOpen) {
                        ubcShowLog(state)
                    }
                }
            }

            is LiveAction.CoreAction.Detach -> {
                // Clearing both flags lets the show log fire again on the next load.
                verticalLog = false
                landLog = false
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                verticalLog = false
                landLog = false
            }
        }
    }

    /**
     * One flag per screen family, so each family logs ShopCarShow at most once between resets.
     */
    private var verticalLog = false
    private var landLog = false
    private fun ubcShowLog(state: LiveState) {
        state.liveBean?.let {
            if (it.isSaleServiceOpen) {
                // HFull counts as landscape; every other screen value uses the vertical flag.
                if (state.screen == Screen.HFull) {
                    if (!landLog) {
                        landLog = true
                        liveStore?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
                    }
                } else {
                    if (!verticalLog) {
                        verticalLog = true
                        liveStore?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
                    }
                }
            }
        }
    }


    override fun getViewTitle(): String {
        return "购物"
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        // Removing the runnable keeps a queued restart from starting the animation after detach.
        shopHandler.removeCallbacks(runnable)
    }


    override fun getClickEvent() {
        // The click action is dispatched first, then the click log.
        liveStore?.dispatch(
            LiveAction.BottomBarAction.ShopActionClicked()
        )

        liveStore?.dispatch(LiveAction.CommonbarUbcAction.ShopCarClick)
    }

}
