/*
 * Shows and drives a coupon dialog in a live room by reacting to actions that arrive through a
 * LiveState store subscription. onCreate builds one Dialog and subscribes; subscribe() then routes
 * pendant clicks, countdown ticks and finish, and coupon-receive results into showDialog() and
 * into text and status updates on a ConsultCouponDialogView. showDialog() attaches a fresh view to
 * the shared dialog and only asks a popup exclusion manager to display it, and the dialog's
 * dismiss listener releases that exclusion slot again. Button and link clicks in the view dispatch
 * store actions for receiving, opening the consult list, routing to a coupon scheme or logging in.
 * Each dialog state also dispatches a show event tagged "pending", "start", "success" or "failed".
 */
package com.baidu.searchbox.live.consult.coupon

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultCouponUbcAction
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponParams
import com.baidu.searchbox.live.consult.coupon.view.ConsultCouponDialogView
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.data.StatusType
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import java.io.IOException
import org.json.JSONException

/**
 * 展示知识券弹窗
 */
class LiveConsultCouponDialogPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Looked up once when the plugin is constructed; the nullable cast gives null if the service
     * lookup returns null.
     */
    private val toastService = ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService?
    var store: Store<LiveState>? = null
    /**
     * Replaced with a new instance on every successful showDialog() call, so the content updates
     * in subscribe() always reach the view that was most recently attached to mDialog.
     */
    private var mConsultCouponDialogView: ConsultCouponDialogView? = null
    /**
     * Created once in onCreate and reused for every show; it stays null if there was no context at
     * that time, and then showDialog() and dismissDialog() do nothing to it.
     */
    private var mDialog: Dialog? = null
    /**
     * Makes the countdown "pending" show event go out once per room: the first tick sets it and a
     * Detach action clears it.
     */
    var ubcCouponDialogStartShow: Boolean = false

    /**
     * Returns consultCouponConf.enable only when the user's coupon info, the toast config and the
     * coupon config are all non-null; in every other case it returns false.
     */
    private fun consultCouponEnable(): Boolean {
        if ((store?.state?.liveBean?.loginUserInfo?.consultCouponInfo != null)&&(store?.state?.liveBean?.consultToastConf != null)&&(store?.state?.liveBean?.consultCouponConf != null)) {
            store?.state?.liveBean?.let {
                return (it.consultCouponConf?.let { con ->
                    return con.enable
                } ?: false)
            }

        }
        return false
    }

    private fun dismissDialog() {
        // A null isShowing is treated as false, so dismiss() is only called on a dialog that
        // reports itself as showing.
        if (mDialog != null && mDialog?.isShowing?.let { it } ?: false) {
            mDialog?.dismiss()
        }
    }

    /**
     * Warms the disk cache with both dialog background images, so the dialog does not have to
     * download them when it opens.
     */
    private fun prefetchDialogBgToDiskCache() {
        // Each URL is fetched only when it is non-empty; a missing or blank URL is skipped and
        // makes no Fresco request.
        if (!TextUtils.isEmpty(store?.state?.liveBean?.consultToastConf?.toast_other_background_url_android)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(store?.state?.liveBean?.consultToastConf?.toast_other_background_url_android), null)
        }
        if (!TextUtils.isEmpty(store?.state?.liveBean?.consultToastConf?.toast_success_background_url_android)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(store?.state?.liveBean?.consultToastConf?.toast_success_background_url_android), null)
        }
    }

    /**
     * The status argument is never read here; callers pass their status back into the view after
     * this method returns.
     */
    private fun showDialog(status: StatusType?) {
        val context = context
        val isActivity = context as? Activity
        // A context that is not an Activity counts as destroyed, so in that case no dialog is
        // shown.
        val isActivityDestroy = if (isActivity != null) isActivity.isFinishing else true
        // Returns early if the dialog is already showing or the Activity is finishing, so a second
        // pendant click does not rebuild the content under an open dialog.
        if ((mDialog != null && mDialog?.isShowing?.let { it } ?: false) || isActivityDestroy) {
            return
        }
        // Same three non-null checks as consultCouponEnable(), followed by the enable flag, so the
        // prefetch and the show follow the same rule.
        if ((store?.state?.liveBean?.loginUserInfo?.consultCouponInfo != null)&&(store?.state?.liveBean?.consultToastConf != null)&&(store?.state?.liveBean?.consultCouponConf != null)) {
            store?.state?.liveBean?.let {
                it.consultCouponConf?.let { condition ->
                    if (condition.enable) {
                        // A new view is built on every show, which drops the previous view's
                        // listener and content; all the text is set again afterwards by
                        // subscribe().
                        mConsultCouponDialogView =
                            context?.let { it1 -> ConsultCouponDialogView(it1) };
                        mDialog?.setContentView(
                            mConsultCouponDialogView!!.rootView,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        // Cancelable and outside-touch cancel are set again here, even though
                        // onCreate already set them, and the window is then stretched to fill the
                        // screen.
                        mDialog?.setCancelable(true)
                        mDialog?.setCanceledOnTouchOutside(true)
                        mDialog?.getWindow()?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        val screenState = store?.state?.screen
                        // In HFull screen mode the close button is hidden, and it is shown in
                        // every other mode; the Orientation branch in subscribe() keeps this rule.
                        if (screenState is Screen.HFull) {
                            mConsultCouponDialogView?.setCloseVisibility(View.GONE)
                        } else {
                            mConsultCouponDialogView?.setCloseVisibility(View.VISIBLE)
                        }
                        try {
                            // The dialog is not shown directly: the exclusion manager decides when
                            // onShow runs for the "live_home" slot, built with the Operation
                            // arguments shown. The slot is released in the dismiss listener that
                            // onCreate sets.
                            PopupExclusionManagerMap.getInstance().display(
                                "live_home",
                                object : PopupExclusionManagerMap.Operation(
                                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                                    2, true, true, true, System.currentTimeMillis()
                                ) {
                                    override fun onShow(haveWaited: Boolean) {
                                        // Guards against a second show() if the manager calls back
                                        // after the dialog has already been opened.
                                        if (mDialog != null && mDialog?.isShowing?.let { it } ?: false) {
                                            return
                                        }
                                        mDialog?.show()
                                    }
                                })
                        } catch (e: WindowManager.BadTokenException) {
                            // A BadTokenException from showing on a dead window is swallowed, and
                            // the stack trace is printed only in debug builds.
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                        // The listener is set after the display request; it is attached to the new
                        // view before any user click on it can be handled.
                        mConsultCouponDialogView?.setOnPageEventListener(object : ConsultCouponDialogView.OnPageEventListener {
                            override fun BtnClick(status: StatusType?) {
                                // Users who are not logged in get a Login action for any button
                                // status. Logged-in users in countdown status get no action at
                                // all.
                                if (AccountManager.isLogin()) {
                                    if (status == StatusType.COUNT_DOWNS_TATUS) {
                                        return;
                                    }
                                    if (StatusType.NOT_RECEIV_HAS_STOCK_STATUS.equals(status)) {
                                        var roomId = store?.state?.liveBean?.roomId
                                        // The receive request needs a non-empty roomId; otherwise
                                        // the click does nothing and the button does not switch to
                                        // its progressing state.
                                        if (!TextUtils.isEmpty(roomId)) {
                                            // The button shows progress until
                                            // ConsultReceiveSingleCouponResultSuccess or
                                            // ResultError updates the view in subscribe().
                                            mConsultCouponDialogView?.setDialogBtnProgressing()
                                            store?.dispatch(
                                                    LiveAction.RequestAction(
                                                    LiveConsultCouponParams.ConsultReceiverSingleCouponParams(roomId)
                                                    )
                                            )
                                            store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogClick("receive"))
                                        }
                                    } else if (StatusType.RECEIVED_STATUS.equals(status)) {
                                        // The dialog is closed first, so the consult list panel
                                        // opens with no dialog on top of it.
                                        dismissDialog()
                                        store?.dispatch(ConsultAction.OpenConsultListPanel)
                                        store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogClick("use"))
                                    } else if (StatusType.NOT_RECEIV_NOT_HAS_STOCK_STATUS.equals(status)) {
                                        dismissDialog()
                                        // The login state was already checked at the top of
                                        // BtnClick, so the else branch here with its Login
                                        // dispatch can only run if the login state changed between
                                        // the two calls.
                                        if (AccountManager.isLogin()) {
                                            var scheme = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.coupon_jump_scheme
                                            // A null scheme becomes an empty string, so the
                                            // isEmpty check that follows rejects both null and
                                            // blank schemes, and in that case no routing or event
                                            // happens.
                                            scheme = scheme?.let { it } ?: ""
                                            if (scheme != null && !TextUtils.isEmpty(scheme)) {
                                                val onscreenState = store?.state?.screen
                                                // Landscape HFull is forced to portrait before
                                                // routing, so the routed page opens in portrait.
                                                if (onscreenState is Screen.HFull) {
                                                    //若屏幕已横屏需要强制切回竖屏
                                                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                                                }
                                                // 按券配置的 scheme 跳转
                                                store?.dispatch(
                                                    LiveAction.RouterAction(
                                                        scheme
                                                    )
                                                )
                                                store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogClick("moreactivity"))
                                            }
                                        } else {
                                            store?.dispatch(object : LiveAction.Login {})
                                        }
                                    }
                                } else {
                                    store?.dispatch(object : LiveAction.Login {})
                                }
                            }
                            override fun CloseClick() {
                                dismissDialog()
                            }

                            // Unlike BtnClick, the dismiss here comes after routing, and it
                            // happens even when the scheme is empty.
                            override fun MoreInfoClick() {
                                if (AccountManager.isLogin()) {
                                    var scheme = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.coupon_jump_scheme
                                    scheme = scheme?.let { it } ?: ""
                                    if (scheme != null && !TextUtils.isEmpty(scheme)) {
                                        val onscreenState = store?.state?.screen
                                        if (onscreenState is Screen.HFull) {
                                            //若屏幕已横屏需要强制切回竖屏
                                            store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                                        }
                                        // 按券配置的 scheme 跳转
                                        store?.dispatch(
                                            LiveAction.RouterAction(
                                                scheme
                                            )
                                        )
                                        store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogClick("moreactivity"))
                                    }
                                    dismissDialog()
                                } else {
                                    store?.dispatch(object : LiveAction.Login {})
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Any configuration change, such as a rotation, closes the dialog rather than laying it out
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissDialog()
    }

    /**
     * Must run before any action reaches subscribe(), because showDialog() needs mDialog and the
     * store set here.
     */
    override fun onCreate() {
        super.onCreate()
        this.store = this.manager.store
        this.store?.subscribe(this)
        // The dialog uses the panel dialog style and is created only if a context is available.
        mDialog = context?.let { Dialog(it, R.style.liveshow_task_panel_dialog) }
        mDialog?.setCancelable(true)
        mDialog?.setCanceledOnTouchOutside(true)
        // Every dismissal, whether by the user, by a config change or by onDestroy, releases the
        // mid-insert popup slot taken by display() in showDialog().
        mDialog?.setOnDismissListener {
            PopupExclusionManagerMap.getInstance().unDisplay(
                "live_home",
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP
            )
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // The plugin unsubscribes before it dismisses, so no further actions can reopen or update
        // the dialog during teardown.
        this.store?.unsubscribe(this)
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            // 资源请求成功后预取弹窗背景图
            is LiveAction.CoreAction.ResSuccess -> {
                // The background images are prefetched only when the coupon feature is enabled by
                // the same rule showDialog() uses.
                if (consultCouponEnable()) {
                    prefetchDialogBgToDiskCache()
                }
            }
            //LiveAction.CoreAction.Detach这种情况下 需要将 标识重置
            is LiveAction.CoreAction.Detach -> {
                ubcCouponDialogStartShow = false
            }
            is LiveConsultCouponAction.ConsultCouponPendantClickShow -> {
                // 挂件点击后弹窗并按状态刷新内容
                this@LiveConsultCouponDialogPlugin.showDialog(state.action.status)
                // Content is filled in only if the dialog is showing right after showDialog(). If
                // the exclusion manager has not yet run onShow, this click updates nothing.
                if (mDialog != null && mDialog?.isShowing!!) {
                    mConsultCouponDialogView?.setStatusType(state.action.status)
                    // Countdown uses max_countdown from config, or 60 if it is absent. For
                    // example, a max_countdown of 30 puts 30 in front of the fixed suffix on the
                    // button, and each tick then replaces it.
                    if (state.action.status == StatusType.COUNT_DOWNS_TATUS) {
                        //如果接口没给默认时间60
                        var time = 60L;
                        if (state.liveBean?.consultCouponConf?.max_countdown != null) {
                            time = state.liveBean?.consultCouponConf?.max_countdown!!
                        }
                        // Every text setter falls back to a fixed default when the config field is
                        // null, so the dialog never shows empty labels when the config is
                        // incomplete.
                        mConsultCouponDialogView?.setCountDownStatusResource(state?.liveBean?.consultToastConf)
                        mConsultCouponDialogView?.setDialogBtnText(time.toString() + "s后开抢")
                        mConsultCouponDialogView?.setDialogTitleText(state?.liveBean?.consultToastConf?.toast_title_countdown_status
                                ?: "知识神券 限时开抢")
                        mConsultCouponDialogView?.setDialogSubTitleText(state?.liveBean?.consultToastConf?.toast_sub_title_countdown_status
                                ?: "每天14:00/20:00限量发放")
                        mConsultCouponDialogView?.setDialogCouponMorefoText(state?.liveBean?.consultToastConf?.bottom_title
                                ?: "查看更多福利 有机会获得1折券")
                        mConsultCouponDialogView?.setCouponTitleText(state?.liveBean?.consultToastConf?.coupon_title
                                ?: "满1元可用 最多减10元")
                        mConsultCouponDialogView?.setCouponDescribeText(state?.liveBean?.consultToastConf?.coupon_describe
                                ?: "限付费咨询&专栏使用")
                        mConsultCouponDialogView?.setSubDescribeText(state?.liveBean?.consultToastConf?.coupon_sub_describe
                                ?: "每日限领一张")
                        mConsultCouponDialogView?.setCouponDiscountText(state?.liveBean?.consultToastConf?.coupon_discount_types
                                ?: "5-7")
                        store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("pending"))
                    } else if (state.action.status == StatusType.NOT_RECEIV_HAS_STOCK_STATUS) {
                        // The receivable state uses the get-now resources and button text, and it
                        // dispatches the "start" show event in place of "pending".
                        mConsultCouponDialogView?.setGetNowStatusResource(state?.liveBean?.consultToastConf)
                        mConsultCouponDialogView?.setDialogBtnText(state?.liveBean?.consultToastConf?.button_title_get_now_status
                                ?: "立即领取")
                        mConsultCouponDialogView?.setDialogTitleText(state?.liveBean?.consultToastConf?.toast_title_get_now_status
                                ?: "知识神券 限时开抢")
                        mConsultCouponDialogView?.setDialogSubTitleText(state?.liveBean?.consultToastConf?.toast_sub_title_get_now_status
                                ?: "每天14:00/20:00限量发放")
                        mConsultCouponDialogView?.setDialogCouponMorefoText(state?.liveBean?.consultToastConf?.bottom_title
                                ?: "查看更多福利 有机会获得1折券")
                        mConsultCouponDialogView?.setCouponTitleText(state?.liveBean?.consultToastConf?.coupon_title
                                ?: "满1元可用 最多减10元")
                        mConsultCouponDialogView?.setCouponDescribeText(state?.liveBean?.consultToastConf?.coupon_describe
                                ?: "限付费咨询&专栏使用")
                        mConsultCouponDialogView?.setSubDescribeText(state?.liveBean?.consultToastConf?.coupon_sub_describe
                                ?: "每日限领一张")
                        mConsultCouponDialogView?.setCouponDiscountText(state?.liveBean?.consultToastConf?.coupon_discount_types
                                ?: "5-7")
                        store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("start"))
                    }
                }
            }
            is LiveConsultCouponAction.ConsultCouponCountDownOnTick -> {
                //开始倒计时
                mConsultCouponDialogView?.setStatusType(StatusType.COUNT_DOWNS_TATUS)
                // Ticks update an existing view even if the dialog is not showing. Before the
                // first showDialog() the view is null and the tick only affects the show event
                // flag.
                mConsultCouponDialogView?.setDialogBtnText(state.action.second.toString() + "s后开抢")
                // The first tick after creation or after a Detach dispatches "pending" once; later
                // ticks skip this until the flag is reset.
                if (!ubcCouponDialogStartShow) {
                    ubcCouponDialogStartShow = true
                    store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("pending"))
                }
            }
            is LiveConsultCouponAction.ConsultCouponCountDownOnFinish -> {
                //倒计时结束 检查券是否还有库存
                var couponRemainingInventory: Int = 0
                // A null stock counts as 0. For example, with stock 0 or a missing stock, no
                // dialog opens when the countdown ends.
                if (store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock != null) {
                    couponRemainingInventory = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock!!
                }
                if (couponRemainingInventory > 0) {
                    //状态有库存  无库存的话 直接不弹优惠券弹窗
                    this@LiveConsultCouponDialogPlugin.showDialog(StatusType.NOT_RECEIV_HAS_STOCK_STATUS)
                    // These updates run whether or not showDialog() actually opened the dialog. If
                    // it returned early, they change the view that already exists.
                    mConsultCouponDialogView?.setStatusType(StatusType.NOT_RECEIV_HAS_STOCK_STATUS)
                    mConsultCouponDialogView?.setGetNowStatusResource(state?.liveBean?.consultToastConf)
                    mConsultCouponDialogView?.setDialogBtnText(state?.liveBean?.consultToastConf?.button_title_get_now_status
                            ?: "立即领取")
                    mConsultCouponDialogView?.setDialogTitleText(state?.liveBean?.consultToastConf?.toast_title_get_now_status
                            ?: "知识神券 限时开抢")
                    mConsultCouponDialogView?.setDialogSubTitleText(state?.liveBean?.consultToastConf?.toast_sub_title_get_now_status
                            ?: "每天14:00/20:00限量发放")
                    mConsultCouponDialogView?.setDialogCouponMorefoText(state?.liveBean?.consultToastConf?.bottom_title
                            ?: "查看更多福利 有机会获得1折券")
                    mConsultCouponDialogView?.setCouponTitleText(state?.liveBean?.consultToastConf?.coupon_title
                            ?: "满1元可用 最多减10元")
                    mConsultCouponDialogView?.setCouponDescribeText(state?.liveBean?.consultToastConf?.coupon_describe
                            ?: "限付费咨询&专栏使用")
                    mConsultCouponDialogView?.setSubDescribeText(state?.liveBean?.consultToastConf?.coupon_sub_describe
                            ?: "每日限领一张")
                    mConsultCouponDialogView?.setCouponDiscountText(state?.liveBean?.consultToastConf?.coupon_discount_types
                            ?: "5-7")
                    store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("start"))
                }

            }
            is LiveConsultCouponAction.ConsultReceiveSingleCouponResultSuccess -> {
                //领取券 成功
                ToastUtils.show("领取成功", 0)
                // Switches the view to the received state, so the next button click takes the
                // open-consult-list path in BtnClick.
                mConsultCouponDialogView?.setStatusType(StatusType.RECEIVED_STATUS)
                mConsultCouponDialogView?.setImmediateUseStatusResource(state?.liveBean?.consultToastConf)
                mConsultCouponDialogView?.setDialogBtnText(state?.liveBean?.consultToastConf?.button_title_immediate_use_status
                        ?: "立即使用")
                mConsultCouponDialogView?.setDialogTitleText(state?.liveBean?.consultToastConf?.toast_title_immediate_use_status
                        ?: "恭喜获得")
                mConsultCouponDialogView?.setDialogSubTitleText(state?.liveBean?.consultToastConf?.toast_sub_title_immediate_use_status
                        ?: "可在”百度APP-我的-卡包”查看")
                mConsultCouponDialogView?.setDialogCouponMorefoText(state?.liveBean?.consultToastConf?.bottom_title
                        ?: "查看更多福利 有机会获得1折券")
                mConsultCouponDialogView?.setCouponTitleText(state?.liveBean?.consultToastConf?.coupon_title
                        ?: "满1元可用 最多减10元")
                mConsultCouponDialogView?.setCouponDescribeText(state?.liveBean?.consultToastConf?.coupon_describe
                        ?: "限付费咨询&专栏使用")
                mConsultCouponDialogView?.setSubDescribeText(state?.liveBean?.consultToastConf?.coupon_sub_describe_expiration
                        ?: "有效期至:2020.04.10 23:59")
                // The discount text comes from the result action and not from config, with an
                // empty string when it is null. The sub-description line uses the expiration field
                // instead of coupon_sub_describe.
                mConsultCouponDialogView?.setCouponDiscountText(state.action.coupon_discount
                        ?: "")
                store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("success"))
            }
            is LiveConsultCouponAction.ConsultReceiveSingleCouponResultError -> {
                //领取券 失败
                if (state.action.data == null) {
                    //空
                    mConsultCouponDialogView?.setDialogBtnText(state?.liveBean?.consultToastConf?.button_title_get_now_status
                            ?: "立即领取")
                    // A null data field means the request itself failed: the button text is reset
                    // from its progressing state and the coupon state is left unchanged, so the
                    // user can press receive again.
                    ToastUtils.show("领取异常，请重试", 0)
                } else {
                    //无券
                    mConsultCouponDialogView?.setStatusType(StatusType.NOT_RECEIV_NOT_HAS_STOCK_STATUS)
                    // A failure that carries data is treated as out of stock. The view moves to
                    // NOT_RECEIV_NOT_HAS_STOCK_STATUS, so the next button click routes to the
                    // coupon scheme.
                    mConsultCouponDialogView?.setNotCouponStatusResource(state?.liveBean?.consultToastConf)
                    mConsultCouponDialogView?.setDialogBtnText(state?.liveBean?.consultToastConf?.button_title_not_enough_status
                            ?: "更多福利")
                    mConsultCouponDialogView?.setDialogTitleText(state?.liveBean?.consultToastConf?.toast_title_not_enough_status
                            ?: "券已抢光")
                    mConsultCouponDialogView?.setDialogSubTitleText(state?.liveBean?.consultToastConf?.toast_sub_title_not_enough_status
                            ?: "去活动会场看更多福利")
                    mConsultCouponDialogView?.setCouponTitleText(state?.liveBean?.consultToastConf?.coupon_title
                            ?: "满1元可用 最多减10元")
                    mConsultCouponDialogView?.setCouponDescribeText(state?.liveBean?.consultToastConf?.coupon_describe
                            ?: "限付费咨询&专栏使用")
                    mConsultCouponDialogView?.setSubDescribeText(state?.liveBean?.consultToastConf?.coupon_sub_describe
                            ?: "每日限领一张")
                    mConsultCouponDialogView?.setCouponDiscountText(state?.liveBean?.consultToastConf?.coupon_discount_types
                            ?: "5-7")
                }
                // The "failed" event is dispatched for both kinds of failure.
                store?.dispatch(ConsultCouponUbcAction.ConsultCouponDialogShow("failed"))
            }
            is LiveAction.Orientation -> {
                // The close button is hidden only when the dialog is showing in HFull; in any
                // other case, including a closed dialog, it is made visible.
                if (mDialog != null && mDialog?.isShowing!! && state.screen is Screen.HFull) {
                    mConsultCouponDialogView?.setCloseVisibility(View.GONE)
                } else {
                    mConsultCouponDialogView?.setCloseVisibility(View.VISIBLE)
                }
            }
        }
    }
}
