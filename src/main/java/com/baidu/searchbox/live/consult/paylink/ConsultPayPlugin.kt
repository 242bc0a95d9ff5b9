/*
 * Shows a pop-up payment panel for a paid consultation, either a text question or a voice chat, in
 * response to actions that arrive through the live store subscription. A word or voice consult
 * action builds the matching view, places it in the one shared popup window and reports a show
 * event. The pay button then checks login, picks a coupon, and compares the fee with the T-bean
 * balance from the T-dou service. It then either opens recharge, dispatches an audio chat pay
 * request, or hands payment to the word view. Results come back as further actions that refresh
 * prices and buttons or close the popup. If the popup closes without a pay click, the panel it
 * came from is dispatched again, so isPayButtonClick, isWordConsult and the stored list data must
 * be set before the window can close.
 */
package com.baidu.searchbox.live.consult.paylink

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.coupon.LiveConsultCouponAction
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.views.ConsultPayBaseView
import com.baidu.searchbox.live.consult.paylink.views.ConsultPayVoiceView
import com.baidu.searchbox.live.consult.paylink.views.ConsultPayWordView
import com.baidu.searchbox.live.consult.paylink.views.EnumPayType
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.widget.LivePopupWindow

import org.json.JSONObject

/**
 * All work starts either in subscribe or in view listeners registered from it, and those are the
 * only places the fields below are read and changed.
 */
class ConsultPayPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Anonymity flag values for the audio chat pay request, chosen from consultInfo.isAnonymity in
     * payButtonClickEvent.
     */
    private val IS_ANONYMITY = "1"
    private val IS_NOT_ANONYMITY = "0"

    /**
     * Consult flag sent unchanged with every audio chat pay request made here.
     */
    private val IS_CONSULT = "1";

    /**
     * Set true by a word consult action and false by a voice one; the dismiss listener reads it to
     * pick which panel to reopen.
     */
    private var isWordConsult = false

    /**
     * One popup holds whichever panel was built last; showPopWindow swaps its content only while
     * it is not showing.
     */
    private var popWindow: LivePopupWindow? = null
    /**
     * Replaced by a new instance on each word consult action, and the voice view is likewise
     * replaced on each voice action.
     */
    private var consultPayWordView: ConsultPayWordView? = null
    private var consultPayVoiceView: ConsultPayVoiceView? = null
    /**
     * Created in onCreate and given to both views through setTdouService; its balance decides
     * between paying and recharging.
     */
    private var liveTDouManagerService: LiveTDouManagerService? = null

    /**
     * Kept so the next Attach can unregister it before registering a new one, leaving one callback
     * after repeated attaches.
     */
    private var tDouChangeCallback: LiveTDouManagerService.LiveTDouChangeCallback? = null

    /**
     * Both coupon choices are cleared on Detach, when the coupon entrance is opened, and after a
     * successful payment; both ids reach payButtonClickEvent, which uses the one that matches
     * conftype.
     */
    private var selectPayListItemInfo: LiveConsultCouponItemInfo? = null //语音问答选择coupon 信息
    private var selectAskListItemInfo: LiveConsultCouponItemInfo? = null //文字问答选择coupon 信息


    /**
     * Taken from manager.store in onCreate; every use is null-safe, so with no store the
     * dispatches do nothing.
     */
    var store: LiveStore? = null


    /**
     * Last voice choice list, kept only so the chat choice panel can be reopened when the popup
     * closes unpaid.
     */
    private var voiceDataList: ArrayList<LiveConsultListConfInfo>? = null

    /**
     * Last word consult info, kept only so the ask panel can be reopened when the popup closes
     * unpaid.
     */
    private var liveConsultListConfInfo: LiveConsultListConfInfo? = null

    /**
     * Reset to false whenever a panel opens and set true at the start of payButtonClickEvent, even
     * when that leads to login or recharge; while true, a dismiss does not reopen the earlier
     * panel.
     */
    private var isPayButtonClick = false

    /**
     * Source of the last word consult action, sent back when the ask panel is reopened; voice
     * actions leave it unchanged.
     */
    private var mSource = ""


    override fun onCreate() {
        super.onCreate()
        // The subscription starts before the service and popup exist, so subscribe relies on
        // null-safe calls for them.
        store = manager.store as LiveStore?
        store?.subscribe(this)

        liveTDouManagerService = LiveTDouManagerService()

        initPopWindow()
    }

    /**
     * Handles only the action types listed; any other state change is ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Dismissing runs the dismiss listener, which may dispatch the earlier panel if no
                // pay click happened.
                popWindow?.dismiss()
            }
            is LiveAction.CoreAction.Detach -> {
                // Clearing the choices here means a coupon picked before a Detach is not sent with
                // a later payment.
                selectPayListItemInfo = null
                selectAskListItemInfo = null
            }
            is LiveAction.CoreAction.Attach -> {
                // Unregistering first keeps a second Attach from leaving two callbacks registered.
                liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
                tDouChangeCallback = object : LiveTDouManagerService.LiveTDouChangeCallback {
                    override fun callBack(tDou: Long) {
                        // Either view may still be null if its panel was never opened; the safe
                        // calls then skip it.
                        consultPayWordView?.refreshViews(EnumPayType.ASK)
                        consultPayVoiceView?.refreshViews(EnumPayType.VOICE)
                    }

                    override fun bearPawValueChanged(bearPawNumber: Long) {

                    }
                }
                liveTDouManagerService?.setTDouChangeCallback(tDouChangeCallback)
                // Asks for a fresh balance right after the callback is in place.
                liveTDouManagerService?.refreshTDouNumber()

            }
            is ConsultAction.ConsultPay.WordConsultActon -> {
                // The fields are set before the view is built so that a dismiss of this panel sees
                // this consult's data.
                mSource = action.source
                isWordConsult = true
                isPayButtonClick = false
                liveConsultListConfInfo = action.consultInfo
                initConsultWordView(state.liveBean, action)
                consultPayWordView?.render(state)
                // The !! relies on initConsultWordView having just assigned the view; isChat false
                // gives consult_type 1, and rechargeState picks "Recharge_btn" or "pay_btn".
                ubcReport(consultPayWordView!!.rechargeState, false, true)
            }
            is ConsultAction.ConsultPay.VoiceConsultActon -> {
                isWordConsult = false
                isPayButtonClick = false
                // Voice actions do not update mSource.
                voiceDataList = action.dataList
                initConsultPayVoiceView(state.liveBean, action)
                consultPayVoiceView?.render(state)
                ubcReport(consultPayVoiceView!!.rechargeState, true, true)
            }
            is RechargeAction.TbeanResult -> {
                // The balance refresh action is dispatched only while the panel is visible, but
                // both views are refreshed in any case.
                if (popWindow != null && popWindow!!.isShowing()) {
                    store?.dispatch(LiveAction.TScoreAction.TDouRefresh)
                }
                consultPayWordView?.refreshViews(EnumPayType.ASK)
                consultPayVoiceView?.refreshViews(EnumPayType.VOICE)
                // After a recharge result, as after quitting the buy dialog, both pay buttons are
                // set back to normal.
                consultPayWordView?.changePayButtonNormal()
                consultPayVoiceView?.changePayButtonNormal()
            }
            is LiveAction.BuyTBeanAction.dialogClickQuit -> {
                consultPayVoiceView?.changePayButtonNormal()
                consultPayWordView?.changePayButtonNormal()
            }
            is LiveAudioChatModelAction.AudioChatPaySuccess -> {
                consultPayVoiceView?.changePayButtonNormal()
                val errorNo = action.result.errorNo
                // A missing or non-zero errorNo counts as failure; only 0 clears the voice coupon,
                // closes the popup, refreshes the consult list and marks the user as having paid.
                if (errorNo == null || errorNo != 0) {
                    BdUtilHelper.showShortToast(context, context.resources.getString(R.string.liveshow_consult_pay_error))
                } else {
                    selectPayListItemInfo = null
                    popWindow?.dismiss()
                    store?.dispatch(ConsultAction.RefreshConsultListData)
                    // Written straight into the current state's login user info, with no action
                    // dispatched.
                    store?.state?.liveBean?.loginUserInfo?.isPayedChat = "1"
                }
            }
            is LiveAudioChatModelAction.AudioChatPayFail -> {
                BdUtilHelper.showShortToast(context, context.resources.getString(R.string.liveshow_consult_pay_error))
            }
            is LiveConsultCouponAction.ChangePlatformDiscountPrice -> {
                // A missing coupon gives a discount of 0, which updates the labels but leaves the
                // real price alone, because the recalculation runs only for a positive discount.
                val discount_price = action.consultItemInfo?.discount_price ?: 0
                if (action.enumPayType == EnumPayType.ASK){
                    selectAskListItemInfo = action.consultItemInfo
                    consultPayWordView?.setPlatformDiscountPrice(discount_price)
                    consultPayWordView?.setPlatformDiscountTagTv(discount_price,action.consultItemInfo?.couponType?.toString())
                    if(discount_price > 0){
                        val fee : Int =  consultPayWordView?.currentConsultInfo?.fee ?: 0
                        val sp_fee : Int = consultPayWordView?.currentConsultInfo?.sp_fee ?: 0
                        // The real price never drops below zero
                        if (consultPayWordView?.currentConsultInfo?.is_sp == 0){
                            // Example: with is_sp 0, fee 50 and a discount of 20, the real price
                            // is 30; with a discount of 80, -30 becomes 0. Any other is_sp uses
                            // sp_fee instead.
                            var  price = fee - discount_price
                            price = if (price >= 0) price else 0
                            consultPayWordView?.setPayRealPrice(price)
                        } else {
                            var price = sp_fee - discount_price
                            price = if (price >= 0) price else 0
                            consultPayWordView?.setPayRealPrice(price)
                        }
                    }

                }else if (action.enumPayType == EnumPayType.VOICE){
                    // Same steps as the ASK branch, but for the voice view and the voice coupon
                    // field.
                    selectPayListItemInfo = action.consultItemInfo
                    consultPayVoiceView?.setPlatformDiscountPrice(discount_price)
                    consultPayVoiceView?.setPlatformDiscountTagTv(discount_price,action.consultItemInfo?.couponType?.toString())
                    if(discount_price > 0){
                        val fee : Int =  consultPayVoiceView?.currentConsultInfo?.fee ?: 0
                        val sp_fee : Int = consultPayVoiceView?.currentConsultInfo?.sp_fee ?: 0
                        if (consultPayVoiceView?.currentConsultInfo?.is_sp == 0){
                            var  price = fee - discount_price
                            price = if (price >= 0) price else 0
                            consultPayVoiceView?.setPayRealPrice(price)
                        } else {
                            var price = sp_fee - discount_price
                            price = if (price >= 0) price else 0
                            consultPayVoiceView?.setPayRealPrice(price)
                        }
                    }
                }

            }
        }
    }

    private fun initPopWindow() {
        popWindow = LivePopupWindow()
        // Focusable and outside-touchable, with a background drawable set, so a tap outside the
        // panel closes it.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        // The keyboard may appear over the panel, and SOFT_INPUT_ADJUST_NOTHING keeps the window
        // from resizing.
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Closed without paying: go back to the panel it was opened from
                if (!isPayButtonClick) {
                    if (isWordConsult) {
                        if (liveConsultListConfInfo != null) {
                            store?.dispatch(ConsultAction.ShowConsultAskPanel(liveConsultListConfInfo!!,mSource))
                        }
                    } else {
                        if (voiceDataList != null) {
                            store?.dispatch(ConsultAction.ShowConsultChatChoiceAction(voiceDataList!!))
                        }
                    }
                }
                // Runs on every dismissal and releases the slot taken by display in
                // showPopWindowConmon.
                PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
            }
        })
    }

    /**
     * Builds the voice panel, shows it, then attaches its pay, coupon and balance hooks.
     */
    private fun initConsultPayVoiceView(liveBean: LiveBean?, action: ConsultAction.ConsultPay.VoiceConsultActon) {
        // The close button reports a click with consult_type 2 before dismissing.
        consultPayVoiceView = ConsultPayVoiceView(context, action.consultInfo, View.OnClickListener {
            val ext = JSONObject()
            ext.put("consult_type", 2)
            store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportPayPanelClick("close_btn", ext))
            popWindow?.dismiss()
        })
        if (consultPayVoiceView != null) {
            // If the popup is already showing, showPopWindow keeps the current content, so this
            // view is not displayed.
            showPopWindow(consultPayVoiceView)
        }
        consultPayVoiceView?.setPayButtonClickListener(object : ConsultPayBaseView.PayButtonClickListener {
            override fun onClick(rechargeState : Boolean) {
                // liveBean is captured when the panel is built; if it is null, the pay button does
                // nothing.
                if (liveBean != null) {
                    payButtonClickEvent(liveBean, action.consultInfo, true,rechargeState,
                            selectPayListItemInfo?.couponId,selectAskListItemInfo?.couponId)
                }
            }

        })

        consultPayVoiceView?.setCouponEntranceClickListener(object : ConsultPayBaseView.CouponEntranceClickListener {
            override fun onClick() {
                // The voice choice is cleared before the coupon picker opens; a new pick comes
                // back as ChangePlatformDiscountPrice.
                selectPayListItemInfo = null
                store?.dispatch(LiveConsultCouponAction.CouponEntranceClicked(action.consultInfo,
                        EnumPayType.VOICE))

            }
        })

        if (liveTDouManagerService != null && consultPayVoiceView != null) {
            // The service is handed over after the view is already shown.
            consultPayVoiceView?.setTdouService(liveTDouManagerService!!)
        }
    }

    private fun initConsultWordView(liveBean: LiveBean?, action: ConsultAction.ConsultPay.WordConsultActon) {
        // The word panel's close button dismisses first and then reports with consult_type 1.
        consultPayWordView = ConsultPayWordView(context, action.consultInfo, View.OnClickListener {
            popWindow?.dismiss()
            val ext = JSONObject()
            ext.put("consult_type", 1)
            store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportPayPanelClick("close_btn", ext))
        })
        if (consultPayWordView != null) {
            consultPayWordView?.let { showPopWindow(it) }
        }
        if (liveTDouManagerService != null && consultPayWordView != null) {
            consultPayWordView?.setTdouService(liveTDouManagerService!!)
        }
        consultPayWordView?.setPayButtonClickListener(object : ConsultPayBaseView.PayButtonClickListener {
            override fun onClick(rechargeState : Boolean) {
                if (liveBean != null) {
                    payButtonClickEvent(liveBean, action.consultInfo, false,rechargeState,selectPayListItemInfo?.couponId,selectAskListItemInfo?.couponId)
                }
            }

        })

        consultPayWordView?.setCouponEntranceClickListener(object : ConsultPayBaseView.CouponEntranceClickListener {
            override fun onClick() {
                // The ask choice is cleared before the coupon picker opens, as on the voice side.
                selectAskListItemInfo = null
                store?.dispatch(LiveConsultCouponAction.CouponEntranceClicked(action.consultInfo,
                        EnumPayType.ASK))

            }
        })

        consultPayWordView?.setResultListener(object : ConsultPayWordView.QuestionResultListener {
            override fun resultCallback(code: Int, source: String, qid: String?) {
                // Only code 1 is success; any other code shows the error toast and dispatches the
                // error with its source.
                if (code != 1) {
                    BdUtilHelper.showShortToast(context, context.resources.getString(R.string.liveshow_consult_pay_error))

                    store?.dispatch(LiveAction.InputAction.QuestioningResultError(code, source))
                } else {
                    // On success the popup closes, the ask coupon is cleared, and the consult list
                    // opens with live list scrolling turned off.
                    popWindow?.dismiss()
                    selectAskListItemInfo = null
                    store?.dispatch(LiveAction.InputAction.QuestioningResultSuccess(source, qid))
                    store?.dispatch(ConsultAction.OpenConsultListPanel)
                    store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
                }
            }
        })

    }

    /**
     * Shared by both panels; isChatConsult is true for voice, and each panel passes both coupon
     * ids.
     */
    private fun payButtonClickEvent(liveBean: LiveBean, consultInfo: LiveConsultListConfInfo, isChatConsult: Boolean,
                                            rechargeState : Boolean,select_pay_coupon_id: String?,select_ask_coupon_id: String?) {
        // Set first, so a dismiss caused by login or recharge does not reopen the earlier panel.
        isPayButtonClick = true
        ubcReport(rechargeState, isChatConsult, false)
        if (AccountManager.isLogin()) {
            val couponId: String?
            var couponPrice = 0
            // conftype 0 uses the ask coupon and 1 the pay coupon; any other value sends no coupon
            // and deducts nothing. A selected id beats the config's default id, but couponPrice
            // always comes from the config's coupon info.
            if (consultInfo.conftype == 0) {
                if (consultInfo?.askCouponInfo != null) {
                    couponPrice = consultInfo.askCouponInfo!!.price
                }
                couponId = if (!TextUtils.isEmpty(select_ask_coupon_id)) {
                    select_ask_coupon_id
                } else {
                    consultInfo.askCouponInfo?.couponId
                }
            } else if (consultInfo.conftype == 1) {
                if (consultInfo?.payCouponInfo != null) {
                    couponPrice = consultInfo.payCouponInfo!!.price
                }
                couponId = if (!TextUtils.isEmpty(select_pay_coupon_id)) {
                    select_pay_coupon_id
                } else {
                    consultInfo.payCouponInfo?.couponId
                }
            } else {
                couponId = null
            }

            // Example: is_sp 1, sp_fee 30 and a coupon price of 10 give a payFee of 20; with a
            // balance of 15, the recharge page opens.
            val price =  if(consultInfo.is_sp == 1) consultInfo.sp_fee else consultInfo.fee
            var payFee : Int = price - couponPrice

            // Not enough T-beans: open the recharge page instead of paying
            if (payFee > liveTDouManagerService?.getTDouNumber()!!) {
                showRechargePanel()
            } else {
                if (isChatConsult) {
                    // rtcType falls back to an empty string if the audio chat service is missing.
                    val service = manager.getService(LiveAudioChatService::class.java)
                    val rtcType = service?.rtcType ?: ""
                    val payState = "2"
                    val currentStore = store
                    // With no store, no request is made and the button simply stays clicked.
                    if (currentStore != null) {
                        val roomId = currentStore.state?.liveBean?.roomId ?: ""
                        val isAnonymity = if (consultInfo.isAnonymity) IS_ANONYMITY else IS_NOT_ANONYMITY
                        val model = consultInfo.model.toString()
                        val isConsult = IS_CONSULT
                        // Room id, anonymity, model, rtcType, pay state, consult flag and coupon
                        // id go into the request; its result comes back as AudioChatPaySuccess or
                        // AudioChatPayFail.
                        val audioChatParams = LiveAudioChatParams.AudioChatPay(roomId, isAnonymity, model, rtcType, payState, isConsult,couponId)
                        currentStore.dispatch(LiveAction.RequestAction(audioChatParams))
                    }

                } else {

                    // The word view carries out the payment; its outcome comes back through the
                    // QuestionResultListener set in initConsultWordView.
                    consultPayWordView?.paySuccess(couponId)
                }
            }
        } else {
            // Horizontal full screen is switched to portrait before the login action is
            // dispatched.
            if (store?.state?.screen is Screen.HFull) {
                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
            }
            store?.dispatch(object : LiveAction.Login{})
        }
    }


    /**
     * Uses the root view of the given view as the content, and does nothing while the popup is
     * showing.
     */
    private fun showPopWindow(view: LinearLayout?) {
        var isShowPop = false
        if (popWindow != null) {
            isShowPop = popWindow!!.isShowing
        }
        if (!isShowPop) {
            if (popWindow != null) {
                popWindow!!.contentView = view?.rootView
            }
            showPopWindowConmon()
        }
    }

    /**
     * In HFull the panel is 360dp wide and full height on the right; otherwise it is full width
     * and 70% of the display height at the bottom, so a 2000px display gives 1400px.
     */
    private fun showPopWindowConmon() {
        val screen: Screen? = store?.state?.screen
        var isLandscape = false
        if (screen == Screen.HFull) {
            if (popWindow != null) {
                popWindow!!.width = DeviceUtil.ScreenInfo.dp2px(context, 360F)
            }
            if (popWindow != null) {
                popWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (popWindow != null) {
                popWindow!!.animationStyle = R.style.liveshow_goods_list_full_ani
            }
            isLandscape = true
        } else {
            if (popWindow != null) {
                popWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (popWindow != null) {
                popWindow!!.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            }
            if (popWindow != null) {
                popWindow!!.animationStyle = R.style.liveshow_goods_list_half_ani
            }
            isLandscape = false
        }

        // The exclusion manager decides when onShow runs, so the popup may appear later than this
        // call.
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                        3, true, true, true,
                        System.currentTimeMillis()) {
                    override fun onShow(haveWaited: Boolean) {
                        var isShowPop = false
                        if (popWindow != null) {
                            isShowPop = popWindow!!.isShowing
                        }
                        // isShowing is checked again because time can pass between the request and
                        // onShow.
                        if (!isShowPop) {
                            if (popWindow != null) {
                                // Anchored to the activity's decor view; if the context is not an
                                // Activity, the anchor is null.
                                popWindow!!.showAtLocation((context as? Activity)?.window?.decorView,
                                        if (isLandscape) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
                            }
                        }

                    }
                })
    }


    private fun showRechargePanel() {
        // Repeated quick taps are ignored, so only one buy-T-bean request is dispatched.
        if (!FastClickHelper.isFastClick()) {
            val intentConfig: IntentConfig = BuyTBeanActivityConfig(context, 0L, "", true, "consult",true)
            store?.dispatch(LiveAction.BuyTBeanAction.startBuy(intentConfig.intent))
        }
    }

    /**
     * Example: isRecharge false, isChat true and isShow false dispatch a pay panel click "pay_btn"
     * with consult_type 2.
     */
    private fun ubcReport(isRecharge: Boolean, isChat: Boolean, isShow: Boolean) {
        val consultValue = if (isChat) {
            2
        } else {
            1
        }
        val ext = JSONObject()
        ext.put("consult_type", consultValue)
        val value = if (isRecharge) {
            "Recharge_btn"
        } else {
            "pay_btn"
        }
        if (isShow) {
            store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportPayPanelShow(value, ext))
        } else {
            store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportPayPanelClick(value, ext))
        }
    }
}
