/*
 * Runs the shopping panel of a live room: a popup that shows goods, auction and coupon lists, and
 * acts on the user's clicks in that panel. The plugin subscribes to the room store in onCreate, so
 * onCreate must run before any state reaches subscribe. Opening the panel builds a fresh page and
 * dispatches three list requests. The results come back as store actions, and subscribe passes
 * them to the page only while the popup is showing. Clicks on page items return through
 * onPageEventListener, which routes commands, SKU or order pages, or audio-chat actions, then
 * sends an IM message and statistics. Closing the panel always ends in dismissGoodsList, which
 * cancels the page's timers and destroys the page.
 */
package com.baidu.searchbox.live.goods

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.UtilHelper
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.auction.LiveAuctionAction
import com.baidu.searchbox.live.auction.view.LiveAuctionPhotoDialog
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.LiveCouponAction
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.data.myCouponScheme
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.PopSchemeAction
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.data.GoodsListModel
import com.baidu.searchbox.live.goods.data.GoodsParams
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.goods.view.LiveShoppingListPage
import com.baidu.searchbox.live.goods.view.LiveShoppingView
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.CuidUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

import org.json.JSONObject

/**
 * Implementing Subscription lets the store call subscribe with every new state once onCreate has
 * registered the plugin.
 */
class LiveGoodsListPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Null until onCreate copies it from the manager, so every dispatch before that is skipped by
     * the safe calls.
     */
    var store: Store<LiveState>? = null
    /**
     * A single window created in onCreate and reused for every opening; its content view, size and
     * animation are reset each time the panel opens.
     */
    private var popWindow: LivePopupWindow? = null
    /**
     * Replaced with a new page on every open. The previous page is only destroyed through
     * dismissGoodsList.
     */
    private var shoppingListPage: LiveShoppingListPage? = null
    private var routerImpl: RouterService? = null
    /**
     * Passed to the page constructor when the panel opens, so a change in replay state only shows
     * on the next opening.
     */
    private var isReplaying: Boolean = false
    /**
     * Countdown timers that the page registers through the listener; dismissGoodsList cancels them
     * all and empties the list.
     */
    private var timerList: ArrayList<CountDownTimer> = ArrayList()
    /**
     * Makes the cart report in onConfigurationChanged fire at most once for the life of this
     * plugin instance.
     */
    private var hFullGoodsCartHasReport: Boolean = false

    /**
     * Item counts from the latest auction and goods results; their sum becomes the bottom-bar
     * badge, so 5 goods and 2 auctions give 7.
     */
    private var numAuction: Int = 0
    private var numGoods: Int = 0

    /**
     * Taken from the last bottom-bar click and given to each new page; opening through a scheme
     * keeps the previous value.
     */
    private var couponType: Int = 0
    /**
     * Shared dialog for "flash" items in onClickItem; onAuctionClick builds its own dialog
     * instead.
     */
    private var photoDialog: LiveAuctionPhotoDialog? = null

    /**
     * Looked up once at construction. If the service is missing, goCmd, goOrder and the direct
     * invoke in onClickItem do nothing.
     */
    init {
        routerImpl =
            ServiceManager.getService(RouterService.SERVICE_REFERENCE)
    }

    /**
     * Subscribes first, then sets up the window. Being focusable and outside-touchable lets a tap
     * outside the popup close it, and that close also goes through the dismiss listener.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.setFocusable(true)
        popWindow?.setTouchable(true)
        popWindow?.setOutsideTouchable(true)
        popWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        popWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        // A transparent background drawable is set so that the page's own layout shows through.
        popWindow?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Releases the exclusion slot that showPopList takes through display(), so that
                // other home panels may show again.
                PopupExclusionManagerMap.getInstance().unDisplay(
                    "live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                )
                // Every close, from code or from the user, shows the other panels again.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                //end ubc
                store?.dispatch(LiveUbcExtAction.DismissGoodsWindow)
                // A close by the user reaches the cleanup only through this call, which cancels
                // the timers and destroys the page.
                dismissGoodsList()
            }
        })
        // Built with the plugin's context once, then reused for every flash-item tap.
        photoDialog = LiveAuctionPhotoDialog(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this no further store actions reach subscribe.
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // While the popup is open, its animation is cleared and applied with update(). One device
        // model, identified by DeviceUtil, skips this. showPopList sets the animation again on the
        // next opening.
        if (popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.setAnimationStyle(0)
            popWindow?.update()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The popup is closed on any configuration change, because its content view and size were
        // picked for the screen mode at opening time.
        dismissGoodsList()
        if (store?.state?.screen == Screen.HFull) {
            store?.state?.liveBean?.let {
                // Reports the cart only when the sale service is open and no report has been made
                // yet, so later rotations into HFull add nothing.
                if (it.isSaleServiceOpen() && !hFullGoodsCartHasReport) {
                    hFullGoodsCartHasReport = true
                    store?.dispatch(LiveUbcExtAction.ShowGoodsCart)
                }
            }
        }
    }

    /**
     * Called by the page's loadAuctionData and auctionCountDown. The answer arrives in subscribe
     * as GoodsAuctionListResultSuccess or GoodsAuctionListResultError.
     */
    fun pluginLoadAuctionData() {
        // 如果没显示，拦截请求
        if (popWindow != null && popWindow?.isShowing == false) {
            // Stops only when the window exists and is hidden; a null window goes on to the tab
            // check.
            return
        }
        // Only the auction tab needs the list, so a countdown on another tab sends no request.
        if (shoppingListPage?.isAuctionTab()!!) {
            val params = GoodsParams.FetchGoodsAuctionListInfo(
                    store?.state?.liveBean?.roomId ?: "",
                    store?.state?.intent?.model?.ext?.toString() ?: ""
            )
            store?.dispatch(LiveAction.RequestAction(params))
        }
    }

    override fun subscribe(state: LiveState) {
        // Most result branches touch the page only while the popup is showing; otherwise the
        // result is dropped, apart from the badge counts.
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Room data has loaded; the cart is reported only for rooms whose sale service is
                // open.
                if (action.data.isSaleServiceOpen()) {
                    store?.dispatch(LiveUbcExtAction.ShowGoodsCart)
                }
            }
            is LiveAction.IMAction.IMPushServer -> {
                // Each packet in the push is checked on its own. It counts only in a shopping live
                // room, when it is not null, when the push is not a first-message fetch, and when
                // its type string equals "107".
                action.data.forEach { packet ->
                    // 非购物直播或非商品消息时停止处理
                    if (state.liveBean == null || !state.liveBean!!.isShoppingLive() || packet == null
                            || action.actionType is LiveAction.IMAction.FetchFirstMessage
                            || 107.toString() != packet.type) {
                        // This return skips only the current packet; later packets in the same
                        // push batch are still processed.
                        return@forEach
                    }
                    // A packet without data is skipped like the ones above.
                    val data  = packet.data ?: return@forEach
                    // 刷新拍卖列表
                    if (data.serviceType == 704 ||
                        data.serviceType == 705) {
                        val params = GoodsParams.FetchGoodsAuctionListInfo(
                                store?.state?.liveBean?.roomId ?: "",
                                store?.state?.intent?.model?.ext?.toString() ?: ""
                        )
                        store?.dispatch(LiveAction.RequestAction(params))
                    }
                    // 刷新商品列表和优惠券列表
                    if (packet.data.serviceType == 700 ||
                        packet.data.serviceType == 701) {
                        // Types 700 and 701 reload goods and coupons. These requests go out even
                        // while the panel is closed; subscribe then updates the badge counts and
                        // leaves the page alone.
                        val goodsListParams = GoodsParams.FetchGoodsListInfo(
                            store?.state?.liveBean?.roomId ?: "",
                            store?.state?.intent?.model?.ext?.toString() ?: "",
                            goodsId = ""
                        )
                        store?.dispatch(LiveAction.RequestAction(goodsListParams))

                        val couponListParams =
                            LiveCouponParams.FetchCouponListInfoParams(
                                source = "goods",
                                roomId = store?.state?.liveBean?.roomId ?: ""
                            )
                        store?.dispatch(LiveAction.RequestAction(couponListParams))
                    }
                }
            }
            is PopSchemeAction.OpenLiveGoodsListScheme -> {
                // Opening through a scheme reports a cart click like the bottom bar does, but it
                // keeps the old couponType.
                store?.dispatch(LiveUbcExtAction.ClickGoodsCart)
                showPopList()
            }
            is LiveAction.BottomBarAction.ShopActionClicked -> {
                // Stored before showPopList, which hands it to the page it creates.
                couponType = action.couPonType
                store?.dispatch(LiveUbcExtAction.ClickGoodsCart)
                showPopList()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissGoodsList()
            }
            is GoodsAction.GoodsListResultSuccess -> {
                val goodsListModel = action.goodsListModel
                // The count and the badge are updated even when the popup is hidden, so the bottom
                // bar follows pushes made while the panel is closed.
                setNumGoods(goodsListModel)
                store?.dispatch(
                    LiveAction.ShoppingGoodsAction.RefreshShoppingBbarCount(
                        numGoods + numAuction
                    )
                )
                if (popWindow != null && popWindow?.isShowing!!) {
                    shoppingListPage?.setResult(goodsListModel)
                    // The pre-download scheme is routed, with a false flag, only while the panel
                    // is visible, the scheme is non-empty, and the room's "pre_download_swan"
                    // switch is on.
                    if (!TextUtils.isEmpty(goodsListModel?.preDownloadSwanScheme) && state.liveBean?.funcSwitchInfo?.isSwitchOpen(
                            "pre_download_swan"
                        ) == true
                    ) {
                        store?.dispatch(
                            LiveAction.RouterAction(
                                goodsListModel?.preDownloadSwanScheme,
                                false
                            )
                        )
                    }
                }
            }
            is GoodsAction.GoodsListResultError -> {
                if (popWindow != null && popWindow?.isShowing!!) {
                    shoppingListPage?.setOnError()
                }
            }
            is GoodsAction.GoodsAuctionListResultSuccess -> {
                val model = action.goodsListModel
                setNumAuction(model)
                store?.dispatch(
                    LiveAction.ShoppingGoodsAction.RefreshShoppingBbarCount(
                        numGoods + numAuction
                    )
                )
                // Auction results reach the page only when the health bottom bar is reported
                // closed; a null liveBean yields null rather than false, so the page update is
                // skipped.
                if (popWindow != null && popWindow?.isShowing!!
                        && store?.state?.liveBean?.isHealthBottomBarOpen() == false) {

                    shoppingListPage?.setAuctionResult(model)
                }
            }
            is GoodsAction.GoodsAuctionListResultError -> {
                if (popWindow != null && popWindow?.isShowing!!) {
                    shoppingListPage?.setAuctionError()
                }
            }
            is GoodsAction.AskExplainResultSucess -> {
                if (popWindow != null && popWindow?.isShowing!!) {
                    // position comes from the request built in onClickAskexplain, so the same row
                    // is marked.
                    shoppingListPage?.updateItemAskExplain(action.position)
                    ToastUtils.show(
                        context.resources.getString(R.string.liveshow_askexplain_success),
                        1
                    )
                }
            }
            is GoodsAction.AskExplainResultError -> {
                if (popWindow != null && popWindow?.isShowing!!) {
                    ToastUtils.show(
                        context.resources.getString(R.string.liveshow_goodslist_item_askexplain_error),
                        1
                    )
                }
            }
            is LiveCouponAction.CouponListResultSuccess -> {
                val model = action.liveCouponListModel
                // Coupon results are filtered on source "goods", because other panels issue coupon
                // requests through the same store actions.
                if (popWindow != null && popWindow?.isShowing!!
                    && TextUtils.equals(action.source, "goods")
                ) {
                    shoppingListPage?.setCouponResult(model)
                }
            }
            is LiveCouponAction.CouponListResultError -> {
                if (popWindow != null && popWindow?.isShowing!!
                    && TextUtils.equals(action.source, "goods")
                ) {
                    shoppingListPage?.setOnError()
                }
            }
            is LiveCouponAction.ReceiveCouponResultSuccess -> {
                // The item status update runs for every source and visibility; only the toast is
                // limited to "goods".
                shoppingListPage?.updateItemReceiveStatus(action.position, action.coupon_id)

                if (TextUtils.equals(action.source, "goods")) {
                    ToastUtils.show(
                        R.string.liveshow_coupon_list_item_receive_success_text
                    )
                }
            }
            is LiveCouponAction.ReceiveCouponResultError -> {
                if (TextUtils.equals(action.source, "goods")) {
                    // 230001 shows the no-stock text and marks the row's stock status, 230005
                    // shows the overdue text, and any other code shows the generic failure text.
                    if (action.errorType == 230001) {
                        ToastUtils.show(
                            R.string.liveshow_coupon_list_item_receive_no_stock_text
                        )
                        shoppingListPage?.updateItemStockStatus(action.position,action.coupon_id)
                    } else if (action.errorType == 230005) {
                        ToastUtils.show(
                            R.string.liveshow_coupon_list_item_receive_overdue_text
                        )
                    } else {
                        ToastUtils.show(
                            R.string.liveshow_coupon_list_item_receive_failed_text
                        )
                    }
                }
            }
            is LiveAction.GoodsCardSection.ClickReplay -> {
                isReplaying = true
            }
            is LiveAction.GoodsCardSection.BackToLive -> {
                isReplaying = false
            }
            is LiveAction.CoreAction.Detach -> {
                // Leaving the room clears the replay flag and closes the panel, so the next room
                // starts out of replay.
                isReplaying = false
                dismissGoodsList()
            }
        }
    }

    /**
     * Builds and opens the panel, then requests its data. It needs a non-empty room id, and it
     * returns at once if the panel is already open, which avoids duplicate requests.
     */
    private fun showPopList() {
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // 商品列表打开时，避免重复请求
        if (popWindow != null && popWindow?.isShowing!!) {
            return
        }
        // A new page on every opening, so no list state carries over from the last one.
        shoppingListPage = LiveShoppingListPage(store, context, isReplaying)
        val isHFull = (store?.state?.screen == Screen.HFull)
        if (isHFull) {
            popWindow?.contentView = shoppingListPage?.landscapeContentView
            // Landscape full screen also turns on immersive mode through the store.
            store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(true))
        } else {
            popWindow?.contentView = shoppingListPage?.rootView
        }

        if (isHFull) {
            // Landscape uses a 360dp panel at full height, entering from the right; otherwise the
            // panel takes the full width and 70% of the display height, for example 1400px on a
            // 2000px display.
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_full_ani)
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_half_ani)
        }

        // 上浮层公共处理
        PopupExclusionManagerMap.getInstance().display(
            "live_home",
            object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                3,
                true, true, true, System.currentTimeMillis()
            ) {
                // The manager may call this later than display() (see haveWaited), so the showing
                // check is repeated before the window is shown.
                override fun onShow(haveWaited: Boolean) {
                    if (null != popWindow && popWindow?.isShowing!!) return
                    popWindow?.showAtLocation(
                        (context as? Activity)?.window?.decorView,
                        if (isHFull) Gravity.RIGHT else Gravity.BOTTOM, 0, 0
                    )
                }
            }
        )
        // Without a network connection only a toast is shown; the requests below are still sent.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.liveshow_shopping_list_no_network)
        }
        // The listener and coupon type are set after display(), so they rely on the page being
        // configured before the user can act on it.
        shoppingListPage?.setOnPageEventListener(onPageEventListener)
        shoppingListPage?.setouponType(couponType)
        // fetch goods list
        store?.let {
            // The goods, auction and coupon requests are sent right after display(), whether or
            // not onShow has run yet; results come back through subscribe.
            val params = GoodsParams.FetchGoodsListInfo(
                store?.state?.liveBean?.roomId ?: "",
                store?.state?.intent?.model?.ext?.toString() ?: "",
                goodsId = ""
            )
            it.dispatch(LiveAction.RequestAction(params))
        }
        // fetch goods auction list
        store?.let {
            val params = GoodsParams.FetchGoodsAuctionListInfo(
                    store?.state?.liveBean?.roomId ?: "",
                    store?.state?.intent?.model?.ext?.toString() ?: "")
            it.dispatch(LiveAction.RequestAction(params))
        }
        //fetch coupon list
        store?.let {
            val params =
                LiveCouponParams.FetchCouponListInfoParams(
                    source = "goods",
                    roomId = store?.state?.liveBean?.roomId ?: ""
                )
            it.dispatch(LiveAction.RequestAction(params))
        }
        // Hides the other panels; the dismiss listener shows them again.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        // start ubc
        store?.dispatch(LiveUbcExtAction.ShowGoodsWindow)
        store?.dispatch(LiveUbcExtAction.LiveCouponPreviewEnter("3266", "show"))
    }

    /**
     * Builds the JSON text sent with the 1002 IM message on item clicks. A room id or uid that is
     * missing or not numeric becomes 0, so "abc" gives 0. The timestamp is in seconds, so 12345 ms
     * gives 12.
     */
    private fun parseShoppingExt(liveBean: LiveBean): String {
        val shoppingExt = JSONObject()
        shoppingExt.put("room_id", liveBean.roomId?.toLongOrNull() ?: 0L)
        shoppingExt.put("uid", liveBean.loginUserInfo?.uid?.toLongOrNull() ?: 0L)
        shoppingExt.put("name", liveBean.loginUserInfo?.nickname)
        shoppingExt.put("action_type", 1)
        shoppingExt.put("device_id", CuidUtils.getCuid())
        shoppingExt.put("device_type", 1)

        // org.json removes a key that is put with a null value, so app_version is left out when
        // the service is missing; a null nickname does the same to "name".
        val serviceReference = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?
        shoppingExt.put("app_version", serviceReference?.versionCode)
        shoppingExt.put("ext_param", "")
        shoppingExt.put("timestamp", System.currentTimeMillis() / 1000)
        return shoppingExt.toString()
    }

    /**
     * One instance for the plugin's lifetime, handed to each new page in showPopList.
     */
    private val onPageEventListener = object : LiveShoppingListPage.OnPageEventListener {

        override fun onBindCouponItem(item: LiveCouponItemInfo?) {

        }

        override fun onClickCouponEntrance(couponType: Int) {
            store?.dispatch(LiveCouponAction.CouponEntranceClicked(couponType))
            store?.dispatch(
                LiveUbcExtAction.LiveCouponPreviewEnter(
                    "3266",
                    "click"
                )
            )
        }

        // Logged-in users get a receive request tagged "goods", with the row position for the
        // result. Other users get a login action, and the receive is not retried afterwards.
        override fun onClickItemReceiveBtn(position: Int, item: LiveCouponItemInfo) {
            if (AccountManager.isLogin()) {
                store?.dispatch(
                    LiveAction.RequestAction(
                        LiveCouponParams.ReceiveCouponParams(
                            "goods",
                            position,
                            item
                        )
                    )
                )
            } else {
                store?.dispatch(object : LiveAction.Login {})
            }
        }

        override fun onClickCardVoucher() {
            // 券卡点击 进入卡劵中心
            store?.dispatch(LiveAction.RouterAction(myCouponScheme))
        }

        // Flash items only open the photo dialog and return before the command check. An item with
        // an empty command does nothing at all.
        override fun onClickItem(item: LiveShoppingItemDate) {
            if (TextUtils.equals(item.tag, "flash")) {
                photoDialog?.run {
                    setImageUrl(item.image)
                }
                photoDialog?.show()
                return
            }
            val floatingPlayService = manager.getService(FloatingPlayService::class.java)
            if (TextUtils.isEmpty(item.cmd)) {
                return
            }
            val liveAudioChatService =
                manager.getService(LiveAudioChatService::class.java)
            // During an audio chat, or a paid one, the click never navigates or reports. Instead,
            // a paid chat that is still waiting leaves the queue, and an active chat is stopped.
            if (liveAudioChatService != null &&
                (liveAudioChatService.isInAudioChat || liveAudioChatService.isPayAudioChat)
            ) {
                if (liveAudioChatService.isPayAudioChat
                    && liveAudioChatService.isWaitAudioChat
                ) {
                    store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                } else if (liveAudioChatService.isInAudioChat) {
                    store?.dispatch(
                        LiveAction.VoiceAction.LiveAudioChatClickStopChat()
                    )
                }
            } else {
                // With the floating-play service present, navigation happens only when no
                // permission alert is needed. Outside the host app, when the given package is
                // missing, a command with the payment landing-page prefix gets a toast instead.
                if (floatingPlayService != null) {
                    if (!(floatingPlayService.needAlertFloatingPermission())) {
                        val cmd = item.cmd
                        if (!LiveSdkRuntime.isMobileBaidu()
                            && !UtilHelper.isInstallApk(context, "com.baidu.searchbox")
                            && !cmd.isNullOrEmpty() && cmd.startsWith("baiduboxapp://feed/payment/openLandpage")
                        ) {
                            ServiceManager.getService(ToastService.SERVICE_REFERENCE)?.showNormal(
                                context,
                                context.resources.getString(R.string.liveshow_not_support_column_tip),
                                1
                            )
                        } else {
                            routerImpl?.invoke(context, item.cmd)
                        }
                    }
                } else if (!LiveSdkRuntime.isMobileBaidu()
                    && !UtilHelper.isInstallApk(context, "com.baidu.searchbox")
                ) {
                    val cmd = item.cmd
                    if (!cmd.isNullOrEmpty() && cmd.startsWith("baiduboxapp://feed/payment/openLandpage")) {
                        ServiceManager.getService(ToastService.SERVICE_REFERENCE)?.showNormal(
                            context,
                            context.resources.getString(R.string.liveshow_not_support_column_tip),
                            1
                        )
                    } else {
                        goCmd(item)
                    }
                } else {
                    goCmd(item)
                }

                // The IM message and the statistics are sent even when navigation was skipped for
                // the permission check or the prefix toast.
                val liveBean = store?.state?.liveBean
                if (liveBean != null) {
                    val room_id = liveBean.roomId?.toLongOrNull() ?: 0L
                    val shoppingExt = parseShoppingExt(liveBean)
                    val chatMCastId = liveBean.liveImBean.mCastIds?.chatMCastId ?: 0L
                    store?.dispatch(
                        LiveAction.IMAction.CommonMessage(
                            room_id,
                            chatMCastId,
                            1002,
                            shoppingExt
                        )
                    )
                }
                store?.dispatch(LiveUbcExtAction.ClickGoodsWindowItem(item))
                LiveGoodsCardUbc.reportGoodsCardClick(item, item.clickArea)
            }
        }

        // An ended or cancelled flash item only gets a toast. Without the floating-play service
        // the click returns silently and is not reported.
        override fun onShopActionClick(item: LiveShoppingItemDate) {
            if (TextUtils.equals(item.tag, "flash") &&
                (item.flashStatus == LiveShoppingView.FLASH_STATUS_CANCEL || item.flashStatus == LiveShoppingView.FLASH_STATUS_END)) {
                ToastUtils.show(context.resources.getString(R.string.liveshow_flashlist_flash_end), 1)
                return
            }
            val floatingPlayService =
                manager.getService(FloatingPlayService::class.java) ?: return
            val liveAudioChatService =
                manager.getService(LiveAudioChatService::class.java)
            if (liveAudioChatService != null &&
                (liveAudioChatService.isInAudioChat || liveAudioChatService.isPayAudioChat)
            ) {
                if (liveAudioChatService.isPayAudioChat
                    && liveAudioChatService.isWaitAudioChat
                ) {
                    store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                } else if (liveAudioChatService.isInAudioChat) {
                    store?.dispatch(
                        LiveAction.VoiceAction.LiveAudioChatClickStopChat()
                    )
                }
            } else {
                if (!floatingPlayService.needAlertFloatingPermission()) {
                    // Group promotions use the command. Otherwise a multi-spec value of 1 opens
                    // the SKU page when liveBean exists and the half-screen service is open, and 0
                    // opens the order page. Anything else falls back to the command, for example 1
                    // with the service closed, or 2.
                    if (item.promotionType == LiveGoodsPopModel.TYPE_PROMOTION_GROUP) {
                        goCmd(item)
                    } else {
                        val liveBean = store?.state?.liveBean
                        when {
                            item.isMultiSpec == 1 && liveBean != null && liveBean.isShoppingHalfScreenServiceOpen() -> {
                                goSku(item)
                            }
                            item.isMultiSpec == 0 -> {
                                goOrder(item)
                            }
                            else -> {
                                goCmd(item)
                            }
                        }
                    }
                }

                // This runs after the permission check, so a click that did not navigate is still
                // sent and reported.
                val liveBean = store?.state?.liveBean
                if (liveBean != null) {
                    val room_id = liveBean.roomId?.toLongOrNull() ?: 0L
                    val shoppingExt = parseShoppingExt(liveBean)
                    val chatMCastId = liveBean.liveImBean.mCastIds?.chatMCastId ?: 0L
                    store?.dispatch(
                        LiveAction.IMAction.CommonMessage(
                            room_id,
                            chatMCastId,
                            1002,
                            shoppingExt
                        )
                    )
                }

                store?.dispatch(LiveUbcExtAction.ClickGoodsWindowItem(item))

                LiveGoodsCardUbc.reportGoodsCardClick(item, item.clickArea)
            }
        }

        override fun onAuctionClick(item: LiveShoppingItemDate?, area: String?) {
            // "bid_now" closes the list first and then opens the large auction pop. The image and
            // text areas open a new photo dialog each time, and only when an image exists.
            // "pay_now" runs the command.
            when (area) {
                "bid_now" -> {
                    dismissGoodsList()
                    item?.let {
                        store?.let {
                            it.dispatch(LiveAuctionAction.ShowAuctionLargePop(item))
                        }
                    }
                }
                "product_Image",
                "title",
                "other_areas" -> {
                    item?.image?.let { url ->
                        val photoDialog = LiveAuctionPhotoDialog(context)
                        photoDialog.setImageUrl(url)
                        photoDialog.show()
                    }
                }
                "pay_now" -> {
                    item?.let { goCmd(it) }
                }
            }
            // Every non-null area is reported, including values matched by no branch above, as
            // long as the item is not null.
            if (area != null) {
                item?.run {
                    LiveGoodsCardUbc.reportAuctionGoodsCard(this, area, false)
                }
            }
        }

        // Closes the list and sends only items with hasReplay == 1, sorted by index, so indexes 3,
        // 1, 2 become 1, 2, 3. The tapped item is sent separately.
        override fun onClickReplay(
                item: LiveShoppingItemDate,
                mGoodsListModel: GoodsListModel
        ) {
            dismissGoodsList()
            val shoppingList = mGoodsListModel.shoppingItemList
            val auctionList = ArrayList<LiveShoppingItemDate>()
            shoppingList?.forEach {
                if (it.hasReplay == 1) {
                    auctionList.add(it)
                }
            }
            if (auctionList.size > 1) {
                auctionList.sortBy { it.index }
            }
            store?.dispatch(LiveAction.GoodsCardSection.ClickReplay(item, auctionList))
            LiveGoodsCardUbc.reportGoodsCardClick(item, "see_comment")
        }

        override fun loadAuctionData() {
            pluginLoadAuctionData()
        }

        override fun onClickAskexplain(
            item: LiveShoppingItemDate?,
            mGoodsListModel: GoodsListModel?,
            postion: Int
        ) {
            item?.run {
                store?.dispatch(LiveUbcExtAction.ClickGoodsWindowAskExplainItem(item))
            }
            // An empty room or shop id is sent as an empty string; the position returns in the
            // result action so the page can mark the right row.
            store?.dispatch(
                LiveAction.RequestAction(
                    GoodsParams.AskExplainGoods(
                        store?.state?.liveBean?.roomId ?: "",
                        item?.shopId ?: "",
                        postion
                    )
                )
            )
        }

        override fun onShowAskexplain(
            item: LiveShoppingItemDate?,
            mGoodsListModel: GoodsListModel?,
            position: Int
        ) {
            item?.run {
                store?.dispatch(LiveUbcExtAction.ShowGoodsWindowAskExplainItem(item))
            }
        }

        override fun onClickOrderEntrance(mGoodsListModel: GoodsListModel?) {
            // The scheme may be null; it is dispatched as it is.
            store?.dispatch(
                LiveAction.RouterAction(
                    mGoodsListModel?.orderCenterScheme
                )
            )
            store?.dispatch(LiveUbcExtAction.ClickOrderEntrance)
            LiveGoodsCardUbc.reportGoodsPanelTab("dingdan", false)
        }

        override fun onShowOrderEntrance(mGoodsListModel: GoodsListModel?) {
            store?.dispatch(LiveUbcExtAction.ShowOrderEntrance)
            LiveGoodsCardUbc.reportGoodsPanelTab("dingdan", true)
        }

        // Page-driven reload of goods and coupons only; the auction list reloads through
        // loadAuctionData.
        override fun loadDataAction() {
            store?.let {
                val params = GoodsParams.FetchGoodsListInfo(
                    store?.state?.liveBean?.roomId ?: "",
                    store?.state?.intent?.model?.ext?.toString() ?: "",
                    goodsId = ""
                )
                it.dispatch(LiveAction.RequestAction(params))
            }
            store?.let {
                val params =
                    LiveCouponParams.FetchCouponListInfoParams(
                        source = "goods",
                        roomId = store?.state?.liveBean?.roomId ?: ""
                    )
                it.dispatch(LiveAction.RequestAction(params))
            }
        }

        override fun onBindItem(item: LiveShoppingItemDate) {
            // ubc: ShowGoodsWindowItem
            if (!item.hasReportStatistics) {
                item.hasReportStatistics = true
                store?.dispatch(LiveUbcExtAction.ShowGoodsWindowItem(item))
            }
        }

        override fun auctionCountDown() {
            pluginLoadAuctionData()
        }

        // Tracked so that dismissGoodsList can cancel every running countdown when the panel
        // closes.
        override fun addCountDownTimer(countDownTimer: CountDownTimer?) {
            countDownTimer?.let {
                timerList.add(it)
            }
        }

        override fun removeCountDownTimer(countDownTimer: CountDownTimer?) {
            countDownTimer?.let {
                timerList.remove(it)
            }
        }

        override fun onClickClose() {
            dismissGoodsList()
        }
    }

    /**
     * Does nothing when the command is empty or the router service is missing.
     */
    fun goCmd(item: LiveShoppingItemDate) {
        if (!TextUtils.isEmpty(item.cmd)) {
            routerImpl?.invoke(context, item.cmd)
        }
    }

    /**
     * An empty order URL falls back to the item's command.
     */
    fun goOrder(item: LiveShoppingItemDate) {
        if (!TextUtils.isEmpty(item.orderUrl)) {
            routerImpl?.invoke(context, item.orderUrl)
        } else {
            goCmd(item)
        }
    }

    /**
     * The SKU page opens as a store web action rather than through the router; an empty SKU URL
     * falls back to the command.
     */
    fun goSku(item: LiveShoppingItemDate) {
        if (!TextUtils.isEmpty(item.skuUrl)) {
            store?.dispatch(
                LiveAction.CommonWebAction("", 4, item.skuUrl, true)
            )
        } else {
            goCmd(item)
        }
    }

    /**
     * May be called when the popup was never shown. It then leaves the window alone, but it still
     * cancels and clears the timers and destroys the current page.
     */
    private fun dismissGoodsList() {
        if (popWindow != null && popWindow?.isShowing!!) {
            // The dismiss listener shows the other panels again and reports the close.
            popWindow?.dismiss()
        }
        timerList.forEach {
            it.cancel()
        }
        timerList.clear()
        shoppingListPage?.onDestroy()
    }

    /**
     * A null item list gives 0, so the badge drops that part of the sum.
     */
    fun setNumGoods(mGoodsListModel: GoodsListModel) {
        numGoods = 0
        mGoodsListModel.shoppingItemList?.let {
            numGoods = it.size
        }
    }

    /**
     * Same rule for auctions: the count is reset to 0 first and is set from the list size only
     * when the list exists.
     */
    fun setNumAuction(mModel: GoodsListModel) {
        numAuction = 0
        mModel.shoppingItemList?.let {
            numAuction = it.size
        }
    }
}
