/*
 * Shows a web page inside a popup window when the live room's state store asks for one, and closes
 * it on several other store actions. onCreate takes the store, subscribes to it, and builds one
 * reusable popup whose dismiss listener releases the exclusion slot. subscribe routes each action
 * either to showPopList or to dismissCouponList. showPopList builds a fresh page, sizes the window
 * by orientation and size type, and leaves the actual showing to the popup exclusion manager. It
 * hides the other panels at once.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.giftdata.GiftAction
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.treasurechest.action.LiveDispatchToWebAction
import com.baidu.searchbox.live.view.LiveCommonWebPage
import com.baidu.searchbox.live.widget.CommonWebView
import com.baidu.searchbox.live.widget.LivePopupWindow
import kotlin.math.roundToInt

class LiveCommonWebPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Created once in onCreate and reused for every page; its isShowing flag is what every show
     * and hide guard checks.
     */
    private var popWindow: LivePopupWindow? = null

    /**
     * Replaced by a new page on each show; only its rootView becomes the popup content.
     */
    private var mCommonWebViewPage: LiveCommonWebPage? = null

    var store: Store<LiveState>? = null

    /**
     * Handed to each new page so the store is told through LiveDispatchToWebAction when the web
     * page has finished opening.
     */
    private val mWebPageLoadCallBack = object : CommonWebView.IReceiverMessageFromWeb {
        override fun onPageOpenFinished() {
            store?.dispatch(LiveDispatchToWebAction.LiveWebPageLoadFinishAction)
        }
    }

    /**
     * A configuration change such as rotation closes the popup instead of resizing it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissCouponList()
    }

    override fun onCreate() {
        super.onCreate()
        // store stays null until here, so the safe-call dispatches elsewhere do nothing before
        // onCreate has run.
        store = manager.getStore()
        store?.subscribe(this)

        popWindow = LivePopupWindow()
        popWindow?.run {
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(0))
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                    // Every close, from code or from the user, shows the other panels again.
                    store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                    dismissCouponList()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // On pause while showing, the animation style is cleared and update applied so the popup
        // does not animate; Mate 9 devices keep their animation.
        if (popWindow != null && popWindow!!.isShowing) {
            // hack mate9
            if (!DeviceUtil.OSInfo.isHuaWeiMate9()) {
                popWindow?.animationStyle = 0
                popWindow?.update()
            }
        }
    }

    override fun subscribe(state: LiveState) {
        // Only CommonWebAction opens a page; each of the other listed actions closes it, and any
        // other action is ignored. A null title becomes an empty string.
        if (state.action is LiveAction.CommonWebAction) {
            showPopList(
                    state.action.scheme,
                    state.action.title ?: "",
                    state.action.screen,
                    state.action.enableUpRound,
                    state.action.enableLeftRound)
        } else if (state.action is LiveAction.CommonWebHideAction) {
            dismissCouponList()
        } else if (state.action is GiftAction.GiftPanelShow) {
            dismissCouponList()
        } else if (state.action is LiveAction.IMAction.IMPushLiveClose) {
            // 收到直播间关闭消息
            dismissCouponList()
        } else if (state.action is LiveAction.CoreAction.Detach) {
            // 退出直播间，需要关闭弹层
            dismissCouponList()
        }
    }

    /** 以弹层形式展示通用 web 页面：横屏全屏时从右侧弹出，否则从底部弹出 */
    private fun showPopList(url: String, title: String, screen: Int, enableUpRound: Boolean,
            enableLeftRound: Boolean = false) {
        // No page is opened when the current state has no room id.
        if (TextUtils.isEmpty(store?.state?.liveBean?.roomId)) {
            return
        }
        // An open request while the popup is showing is ignored, so the visible page is never
        // swapped out.
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }
        mCommonWebViewPage = LiveCommonWebPage(context, null, 0, url)
        mCommonWebViewPage?.let {
            it.enableUpRound(enableUpRound)
            it.enableLeftRound(enableLeftRound)
        }
        // Orientation is read from the store's screen, not from the screen parameter; the
        // parameter only picks the height when not in horizontal full screen.
        val isHFull = (store?.state?.screen == Screen.HFull)
        mCommonWebViewPage?.isScreenHFull(isHFull)
        mCommonWebViewPage?.setTitle(title)
        mCommonWebViewPage?.lightBrowserBgTrans()
        mCommonWebViewPage?.lightBrowserLoadStatus(mWebPageLoadCallBack)
        popWindow?.contentView = mCommonWebViewPage?.rootView
        if (isHFull) {
            popWindow?.run {
                // In horizontal full screen the popup is a full-height panel 360 dp wide, shown at
                // the right edge.
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
                animationStyle = R.style.liveshow_goods_list_full_ani
            }
        } else {
            popWindow?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // 按弹层尺寸类型计算高度
                when (screen) {
                    // With a 1080 px display width: 1080 / 1.24 = 870.97, rounded to 871.
                    2 -> height = (DeviceUtil.ScreenInfo.getDisplayWidth(
                            context) / 1.24).roundToInt()
                    1 -> height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7).roundToInt()
                    3 -> height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.4).roundToInt()
                    // Same 70% as type 1 and the default, but truncated instead of rounded: a 2341
                    // px height gives 1638.7, so 1638 here against 1639 for type 1.
                    4 -> height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
                    else -> height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7).roundToInt()
                }
                animationStyle = R.style.liveshow_goods_list_half_ani
            }
        }

        // Showing is queued with the exclusion manager under "live_home"; onShow runs when the
        // manager allows it, and the dismiss listener's unDisplay frees the slot.
        PopupExclusionManagerMap.getInstance().display("live_home", object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                3, true, true, true, System.currentTimeMillis()) {

            override fun onShow(haveWaited: Boolean) {
                // Checked again because the popup may already be showing by the time the manager
                // calls back.
                if (popWindow != null && popWindow!!.isShowing) {
                    return
                }
                popWindow?.let {
                    it.showAtLocation((context as? Activity)?.window?.decorView, if (isHFull) Gravity.RIGHT
                    else Gravity.BOTTOM, 0, 0)
                }
            }
        })
        // Dispatched right after registering, whether or not onShow has run yet.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    private fun dismissCouponList() {
        // Guarded so that repeated hide actions dismiss only a showing popup; its dismiss listener
        // dispatches Show(true).
        if (popWindow != null && popWindow!!.isShowing) {
            // Dismissing fires the listener set in onCreate, which dispatches Show(true) and
            // releases the exclusion slot.
            popWindow?.dismiss()
        }
    }
}
