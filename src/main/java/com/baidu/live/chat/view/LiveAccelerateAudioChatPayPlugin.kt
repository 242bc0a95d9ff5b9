/*
 * Runs the paid "accelerate" audio-chat popup in a live room. It reacts to store actions to open a
 * bottom sheet that shows the price and the user's balance. The sheet then offers either a pay
 * button or a recharge path, and paying sends a request through the store. Balance comes from a
 * LiveTDouManagerService this plugin creates and registers, with its change callback bound on
 * Attach and removed on Detach. The popup is shown only in portrait: a request made in landscape
 * full screen forces rotation and waits for the matching Orientation action.
 */
package com.baidu.live.chat.view

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveAccelerateAudioChatGuildAction
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.component.chat.audio.R
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class LiveAccelerateAudioChatPayPlugin : AbsPlugin(), Subscription<LiveState> {
    private var popWindow: LivePopupWindow? = null
    private var liveTDouManagerService: LiveTDouManagerService? = null
    private var tDouChangeCallback: LiveTDouManagerService.LiveTDouChangeCallback? = null
    private var mAudioChatPayView: LiveAccelerateAudioChatPayView? = null
    /**
     * Set when a show request had to force portrait first; the next Orientation action that finds
     * Screen.VFull clears it and opens the popup.
     */
    private var isNeedToShow: Boolean = false
    var store: Store<LiveState>? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * Restores the panels that showPop hid and tears down the current pay view; the view is
     * recreated on the next showPop.
     */
    private fun dismissPop() {
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        }
        mAudioChatPayView?.onDestroy()
    }

    override fun injectService() {
        super.injectService()
        initTDorService()
    }

    /**
     * Registers the instance with the manager so that tdouNUm, which looks the service up through
     * manager.getService, reads this same object.
     */
    private fun initTDorService() {
        liveTDouManagerService = LiveTDouManagerService()
        manager.registerServices(LiveTDouManagerService::class.java, liveTDouManagerService!!)
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        // One popup instance is reused across shows; only its content view is replaced in showPop.
        popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.setOnDismissListener(popupWindowListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        liveTDouManagerService?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // While showing, the animation style is cleared and applied with update(), skipped when
        // the DeviceUtil check returns true.
        if (popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.setAnimationStyle(0)
            popWindow?.update()
        }
    }

    /**
     * Every action is ignored unless the room's liveBean exists and has isSwitchAudioChat set.
     */
    override fun subscribe(state: LiveState) {
        val liveBean = state.liveBean
        if (liveBean != null) {
            if (!liveBean.isSwitchAudioChat) {
                return
            }
        } else {
            return
        }
        val action = state.action
        if (action is LiveAction.NightModeChangeAction) {
            mAudioChatPayView?.updateUI()
            return
        }
        if (action is LiveAction.LoginAction.Result) {
            // Only when both the state and TbadkCoreApplication report logged out is the balance
            // set to -1.
            if (!state.isLogin && !TbadkCoreApplication.isLogin()) {
                liveTDouManagerService?.changeTDouNumber(-1L)
            }
            return
        }
        if (action is LiveAction.CoreAction.Attach) {
            // The previous callback is removed first, so a repeated Attach leaves one registered
            // callback, not two.
            liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)

            tDouChangeCallback =  object : LiveTDouManagerService.LiveTDouChangeCallback {
                override fun callBack(t: Long) {
                    mAudioChatPayView?.uptateTDouBalance(t.toString())
                    // Only switches to the pay view when the balance covers the price; it never
                    // falls back to the charge view. The comparison reads tdouNUm from the service
                    // rather than using t.
                    if (popWindow?.isShowing == true && store?.state?.liveBean?.isSupportPayLiveChat!! && store?.state?.liveBean?.liveSpeechData?.priceTdou != null) {
                        if (tdouNUm >= store?.state?.liveBean?.liveSpeechData?.priceTdou!!) {
                            mAudioChatPayView?.showPayView()
                        }
                    }
                }

                override fun bearPawValueChanged(count: Long) {

                }

            }
            liveTDouManagerService?.setTDouChangeCallback(tDouChangeCallback)
            return
        }
        if (action is LiveAction.CoreAction.Detach) {
            liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
        }else if (action is LiveAction.TScoreAction.TDouInit) {
            liveTDouManagerService?.refreshTDouNumber()
        }else if (action is LiveAction.TScoreAction.TDouRefresh) {
            liveTDouManagerService?.refreshTDouNumber()
        }
        // Example: in Screen.HFull, ToPay dispatches forcePortrait and sets isNeedToShow; a later
        // Orientation action with Screen.VFull then calls showPop. An Orientation action that
        // still finds another screen keeps the flag set.
        if (action is LiveAccelerateAudioChatGuildAction.ToPay || action == LiveAction.VoiceAction.LiveAudioChatAccelerat) {
            // In landscape full screen, rotate to portrait first and show the popup once rotated
            if (store?.state?.screen is Screen.HFull) {
                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                isNeedToShow = true
            } else {
                isNeedToShow = false
                showPop()
            }
        } else if (action is LiveAction.Orientation && isNeedToShow) {
            if (store?.state?.screen is Screen.VFull) {
                isNeedToShow = false
                showPop()
            }
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatPaySuccess) {
            val priceTdou: Long? = store?.state?.liveBean?.liveSpeechData?.priceTdou

            val errorNo = action.result.errorNo
            // A null or non-zero errorNo counts as failure and restores the price deducted in
            // toPay through TDouRecover.
            if (errorNo == null || errorNo != 0) {
                LiveUIUtils.showToast(R.string.liveshow_accelerate_audio_chat_pay_fail_text)
                store?.dispatch(LiveAction.TScoreAction.TDouRecover(priceTdou as Long))
            } else {
                LiveUIUtils.showToast(R.string.liveshow_accelerate_audio_chat_pay_success_text)
                if (popWindow?.isShowing!!) {
                    popWindow?.dismiss()
                }
            }
            mAudioChatPayView?.hidePayLoading()
            // This analytics event reports "success" whenever this action arrives, including the
            // errorNo failure branch above.
            store?.dispatch(AudioChatUbcAction.AudioChatUbcPay("status", "success"))
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatPayFail) {
            LiveUIUtils.showToast(R.string.liveshow_accelerate_audio_chat_pay_fail_text)
            val priceTdou = store?.state?.liveBean?.liveSpeechData?.priceTdou

            // Recovery is dispatched only when a price is still known; otherwise the earlier
            // deduction is left as is.
            if (priceTdou != null) {
                store?.dispatch(LiveAction.TScoreAction.TDouRecover(priceTdou))
            }
            mAudioChatPayView?.hidePayLoading()
            store?.dispatch(AudioChatUbcAction.AudioChatUbcPay("status", "fail"))
        } else if (action is RechargeAction.TbeanResult && popWindow?.isShowing!!) {
            val tbeanNum = (state.action as RechargeAction.TbeanResult).tbeanNum
            mAudioChatPayView?.uptateTDouBalance(tbeanNum.toString())
            store?.dispatch(LiveAction.TScoreAction.TDouRefresh)
            if (store?.state?.liveBean?.isSupportPayLiveChat!! && store?.state?.liveBean?.liveSpeechData?.priceTdou != null) {
                if (tdouNUm >= store?.state?.liveBean?.liveSpeechData?.priceTdou!!) {
                    mAudioChatPayView?.showPayView()
                }else{
                    mAudioChatPayView?.showChageView()
                }
            }
        } else if (action is LiveAction.CoreAction.ResSuccess) {
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissPop()
        }
    }

    /**
     * Read fresh from the registered service on each access, so each comparison sees the service's
     * current number.
     */
    private val tdouNUm: Long
        get() {
            val service = manager.getService(LiveTDouManagerService::class.java) as LiveTDouManagerService
            return service.getTDouNumber()
        }

    /**
     * True only when the shared-preference flag (default false, and left false if reading throws)
     * and the room's isSwitchAnonymityAudioChat are both set.
     */
    private val anonymitySp: Boolean
        get() {
            var isOfficialActVisitor = false
            try {
                isOfficialActVisitor = LiveSdkRuntime.liveContext.liveSharedPreference!!.getBoolean("audio_chat_anonymity_sp", false)
            } catch (e: Exception) {
            }

            return isOfficialActVisitor && store?.state?.liveBean?.isSwitchAnonymityAudioChat!!
        }

    /**
     * Does nothing without a room id or while already showing; otherwise it builds a new pay view,
     * fills it with the speech data and current balance, and anchors it at the bottom of the
     * activity's decor view.
     */
    private fun showPop(){
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }

        mAudioChatPayView = LiveAccelerateAudioChatPayView(context)
        popWindow?.contentView = mAudioChatPayView?.rootView
        popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani

        mAudioChatPayView?.let {
            it.updataData(store?.state?.liveBean?.liveSpeechData, tdouNUm.toString())
        }
        if (popWindow != null) {
            popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM, 0, 0)
        }
        // Hides other panels while the sheet is up; dismissPop shows them again.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        // Being offline only adds a toast; the popup still opens.
        if (!NetWorkUtils.isNetworkConnected()) {
            LiveSdkRuntime.appContext?.let {
                LiveUIUtils.showToast(it.resources.getString(R.string.liveshow_audio_chat_list_no_network))
            }
        }

        // Example: with a price of 10, a balance of 12 shows the pay view and a balance of 5 shows
        // the charge view. Without a price neither is called.
        if (store?.state?.liveBean?.isSupportPayLiveChat!! && store?.state?.liveBean?.liveSpeechData?.priceTdou != null) {
            if (tdouNUm >= store?.state?.liveBean?.liveSpeechData?.priceTdou!!) {
                mAudioChatPayView?.showPayView()
            }else{
                    mAudioChatPayView?.showChageView()
            }
        }

        // Replaces the listener set in onCreate, so from then on a dismiss only re-enables
        // auto-rotation, which is turned off below while the sheet is open.
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(true))
            }
        })
        mAudioChatPayView?.setOnPageEventListener(onPageEventListener)
        store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(false))

        store?.dispatch(AudioChatUbcAction.AudioChatUbcPay("show", null))
    }

    /**
     * Requires pay support, a known price, login and a balance at least equal to the price;
     * otherwise the click does nothing. The loading state is cleared by the success or fail
     * handling in subscribe.
     */
    private fun toPay() {
        if (FastClickHelper.isFastClick()) {
            return
        }
        if (store?.state?.liveBean?.isSupportPayLiveChat!! && store?.state?.liveBean?.liveSpeechData?.priceTdou != null && AccountManager.isLogin()) {
            if (tdouNUm >= store?.state?.liveBean?.liveSpeechData?.priceTdou!!) {
                mAudioChatPayView?.showPayLoading()
                // The anonymity choice is sent as "1" or "0"; a missing room id or rtcType is sent
                // as an empty string.
                val anonymityId = if (anonymitySp) "1" else "0"
                val rtcType = (manager.getService(LiveAudioChatService::class.java))?.rtcType
                store?.let {
                    // The price is deducted from the local balance just before the request is
                    // sent. The success-with-error and fail branches in subscribe dispatch
                    // TDouRecover with the same price to restore it.
                    it.dispatch(LiveAction.TScoreAction.TDouConsume(it.state?.liveBean?.liveSpeechData?.priceTdou!!))
                    val action = LiveAction.RequestAction(LiveAudioChatParams.FetchAudioChatPay(it.state?.liveBean?.roomId ?: "", anonymityId, rtcType ?: ""))
                    it.dispatch(action)
                   }
            }
        }
    }

    /**
     * The fast-click guard drops rapid repeats, and nothing is dispatched when logged out. The
     * last intent argument is the inverse of isTbeanEnough.
     */
    private fun toRecharge(ext: String, isTbeanEnough: Boolean) {
        if (FastClickHelper.isFastClick()) {
            return
        }
        if (AccountManager.isLogin()) {
            val intent = BuyTBeanActivityConfig(context, 0, "", true, ext, !isTbeanEnough).intent
            store!!.dispatch(LiveAction.BuyTBeanAction.startBuy(intent))
        }
    }

    private val onPageEventListener = object : LiveAccelerateAudioChatPayView.OnPageEventListener {
        override fun onClickAudioChatGuideAndTdouGuide(scheme: String) {
            store?.dispatch(LiveAction.RouterActivityConfigAction.showHalfH5(scheme))
        }

        // Recharge is opened only for a logged-in user whose balance is below the price, and is
        // always flagged as not enough.
        override fun onClickCharge() {
            if (AccountManager.isLogin()) {
                if (tdouNUm < store?.state?.liveBean?.liveSpeechData?.priceTdou!!) {
                    toRecharge(FROM_RECHARGE, false)
                }
            }
        }

        override fun onClickClose() {
            if (popWindow != null && popWindow?.isShowing!!) {
                popWindow?.dismiss()
            }
        }

        // The "pay" analytics event is dispatched even when toPay returns early.
        override fun onClickPay() {
            toPay()
            store?.dispatch(AudioChatUbcAction.AudioChatUbcPay("show", "pay"))
        }
    }

    private val popupWindowListener = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            dismissPop()
        }
    }

    companion object {

        /**
         * Passed as the ext value of the recharge intent to mark where the purchase started.
         */
        private val FROM_RECHARGE = "accelerate_audio_chat"
    }
}
