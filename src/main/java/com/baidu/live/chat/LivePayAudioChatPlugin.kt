/*
 * Runs the paid audio-chat selection panel in a live room by reacting to LiveState actions from
 * the store. An ApplyPayAudioChat action builds a fresh panel view, either the YY-coin variant or
 * the default one, from the last received chat list and shows it in a popup. In horizontal full
 * screen it first forces portrait and waits for an Orientation action before showing the panel.
 * Panel clicks come back through one listener that records the chosen item, dismisses the popup
 * and dispatches free-join, pay or recharge actions. Other plugins read the recorded item through
 * PayAudioChatService, and onCreate must run first because it sets up the store, popup and
 * listener.
 */
package com.baidu.live.chat

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.api.IService
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.chat.view.AbsLivePayAudioChatView
import com.baidu.live.chat.view.LivePayAudioChatView
import com.baidu.live.chat.view.LivePayAudioChatViewYY
import com.baidu.live.component.chat.audio.R
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.log
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class LivePayAudioChatPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Balance listener that is replaced on every Attach action and removed in onDestroy; it only
     * asks the panel to redraw its balance.
     */
    private var tDouChangeCallback: LiveTDouManagerService.LiveTDouChangeCallback? = null
    /**
     * Rebuilt on every show, so the panel always matches the current currency type and list data.
     */
    private var popView: AbsLivePayAudioChatView? = null
    /**
     * Created once in onCreate and reused for every show; its content view is swapped each time.
     */
    private var popWindow: LivePopupWindow? = null

    private var liveTDouManagerService: LiveTDouManagerService? = null


    /**
     * Latest list result, which stays null until LiveAudioChatListResultSuccess arrives; until
     * then the panel is given a null list.
     */
    private var audioChatListInfo: LiveAudioChatListInfo? = null

    /**
     * Set by the free or paid click handlers, read through PayAudioChatService, and cleared when
     * the chat disconnects.
     */
    private var currentSelectedPayType: LivePayAudioChatItemBean? = null

    private var payAudioChatViewEventListener: AbsLivePayAudioChatView.PayAudioChatViewEventListener? = null

    var store: Store<LiveState>? = null

    /**
     * Together with applyScene, this holds a panel request that is waiting for the switch to
     * portrait to finish.
     */
    private var isNeedToShow = false
    private var applyScene = -1

    companion object {
        /**
         * Passed as the ext value of the recharge page when the panel opens it.
         */
        private const val FROM_RECHARGE = "audio_chat_pay"

        /**
         * toPay sends openFrom "2" for the list-pay and guide-tip scenes and "1" for every other
         * scene, including this one.
         */
        const val APPLY_SCENE_LIST_PANEL = 1

        const val APPLY_SCENE_LIST_PAY = 2

        const val APPLY_SCENE_GUIDE_TIP = 3

        const val TAG = "pay_audio_chat"
    }

    /**
     * Returns true only when the saved anonymity preference is true and the room also enables
     * anonymous audio chat. Any exception while reading the preference, including a missing
     * preference object, leaves the result false. The room flag is read only when the preference
     * is true.
     */
    private fun getAnonymitySp(): Boolean {
        var ret = false
        try {
            val sp = LiveSdkRuntime.liveContext.liveSharedPreference
            ret = sp!!.getBoolean("audio_chat_anonymity_sp", false)
        } catch (e: Exception) {
        }
        val isSwitchAnonymityAudioChat = ret && store?.state?.liveBean?.isSwitchAnonymityAudioChat!!
        return isSwitchAnonymityAudioChat
    }

    /**
     * Does nothing when the room id is null or empty or when the popup is already visible, so
     * repeated requests never stack panels.
     */
    private fun showPayAudioChatPop(applyScene: Int) {
        val store = store
        val roomId = store?.state?.liveBean?.roomId

        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }
        val isHorizontalScreen = store?.state?.screen == Screen.HFull
        if (store?.state?.liveBean?.isUseYYCoin == true) {
            popView = LivePayAudioChatViewYY(context, liveTDouManagerService)
            popView?.setClickEventListener(payAudioChatViewEventListener)
            popView?.setPayAudioChatData(audioChatListInfo?.payAudioChatItemBeanList, applyScene)
        } else {
            popView = LivePayAudioChatView(context, liveTDouManagerService)
            popView?.setClickEventListener(payAudioChatViewEventListener)
            popView?.setPayAudioChatData(audioChatListInfo?.payAudioChatItemBeanList, applyScene)
        }

        // The content is swapped before sizing, so the reused popup shows the newly built view.
        popWindow?.contentView = popView

        // Landscape uses a 360dp side sheet with its own slide animation. Portrait fills the
        // screen and draws a translucent backdrop on the panel's root view, and the touch
        // interceptor treats taps on that area as dismiss taps.
        if (isHorizontalScreen) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liveshow_audio_chat_list_full_ani
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popView?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            popView?.setBackgroundColor(Color.parseColor("#80000000"))
        }
        // The popup is anchored to the activity's decor view, on the end edge in landscape and on
        // the bottom edge otherwise. If the context is not an Activity, the anchor is null.
        popWindow?.let {
            it.showAtLocation(
                    (context as? Activity)?.window?.decorView,
                    if (isHorizontalScreen) Gravity.END else Gravity.BOTTOM,
                    0,
                    0
            )
        }
        // Dismiss on touches above the panel content or outside the window
        popWindow?.setTouchInterceptor { v, event ->
            val eventY = event?.y?.toInt() ?: 0
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // The y value is relative to the popup. For example, if the first child starts at
                // 800px, a tap at y=500 dismisses the popup, while a tap at y=900 returns false
                // and reaches the panel.
                if (eventY < 0 || eventY <= (popView?.getChildAt(0)?.top ?: 0)) {
                    popWindow?.dismiss()
                    return@setTouchInterceptor true
                }
            }
            if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                popWindow?.dismiss()
                return@setTouchInterceptor true
            }
            false
        }
    }

    /**
     * Ignored on fast repeat clicks and when the room does not support paid live chat. Otherwise
     * it dispatches the balance deduction and then the pay request through the store.
     */
    private fun toPay(payModel: String?, applyScene: Int, consumeTd: String?) {
        if (FastClickHelper.isFastClick()) {
            return
        }
        if (store?.state?.liveBean?.isSupportPayLiveChat!!) {
            val anonymity = if (getAnonymitySp()) "1" else "0"
            var openFrom = "1"

            // For example, a pay click from the guide tip gives openFrom "2", and a click from the
            // list panel gives "1".
            if (APPLY_SCENE_GUIDE_TIP == applyScene || APPLY_SCENE_LIST_PAY == applyScene) {
                openFrom = "2"
            }

            // An empty rtcType is sent when no audio chat service is registered.
            val rtcType =
                manager.getService(LiveAudioChatService::class.java)?.rtcType ?: ""

            store?.let {
                val roomId: String = it.state?.liveBean?.roomId ?: ""
                // The deduction is dispatched before the request, so the shown balance drops
                // before the server answers.
                it.dispatch(LiveAction.TScoreAction.TDouConsume(NumberUtils.parseLong(consumeTd, 0)))
                it.dispatch(
                    LiveAction.RequestAction(
                        LiveAudioChatParams.AudioChatPay(
                            roomId,
                            anonymity,
                            payModel,
                            rtcType,
                            openFrom,
                            coupon_id = ""
                        )
                    )
                )
            }
        }
    }


    /**
     * Fast repeat clicks and logged-out users are ignored. The last constructor argument is the
     * inverse of isTbeanEnough, so onOpenCharge, which passes false, sets it to true.
     */
    private fun toRecharge(ext: String?, isTbeanEnough: Boolean) {
        if (FastClickHelper.isFastClick()) {
            return
        }
        if (AccountManager.isLogin()) {
            val intentConfig: IntentConfig =
                BuyTBeanActivityConfig(context, 0, "", true, ext, !isTbeanEnough)
            store?.dispatch(LiveAction.BuyTBeanAction.startBuy(intentConfig.intent))
        }

    }

    /**
     * The registered service reads currentSelectedPayType at call time, so callers see the latest
     * selection or null after a disconnect.
     */
    override fun injectService() {
        manager?.registerServices(
            PayAudioChatService::class.java,
            object : PayAudioChatService {
                override fun getSelectPayType(): LivePayAudioChatItemBean? {
                    return currentSelectedPayType
                }
            })
    }


    /**
     * The popup is made focusable and outside-touchable with a transparent background, so outside
     * touches reach the interceptor as ACTION_OUTSIDE.
     */
    override fun onCreate() {
        this.store = manager.store
        store?.subscribe(this)
        liveTDouManagerService = LiveTDouManagerService()
        popWindow = LivePopupWindow()
        popWindow?.let {
            it.isFocusable = true
            it.isTouchable = true
            it.isOutsideTouchable = true
            it.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.liveshow_transparent
                    )
                )
            )
            it.setOnDismissListener {
            }
        }

        this.payAudioChatViewEventListener = object : AbsLivePayAudioChatView.PayAudioChatViewEventListener {
            // The popup is closed before the choice is recorded. Joining is signalled by two
            // dispatches, the join click and then the free apply, followed by an analytics click.
            override fun onFreeAudioChat(itemBean: LivePayAudioChatItemBean?) {
                if (popWindow?.isShowing == true) {
                    popWindow?.dismiss()
                }

                currentSelectedPayType = itemBean
                store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickJoinChat)
                store?.dispatch(LiveAction.VoiceAction.ApplyFreeAudioChat)

                store?.dispatch(AudioChatUbcAction.AudioChatListClick("define_link"))
                log(TAG, "free audiochat")
            }

            // The selection is recorded before toPay runs, so PayAudioChatService already returns
            // this item while the pay request is handled.
            override fun onPayAudioChat(
                tdNum: String?,
                payModel: String?,
                itemBean: LivePayAudioChatItemBean?,
                applyScene: Int
            ) {
                if (popWindow?.isShowing == true) {
                    popWindow?.dismiss()
                }

                currentSelectedPayType = itemBean
                // The consumed amount is dispatched by toPay just before the pay request. A
                // missing or unparsable tdNum is sent as 0.
                toPay(payModel, applyScene, tdNum)
                log(TAG, "pay audiochat paymodel=$payModel,consumeTd=$tdNum")
                store?.dispatch(AudioChatUbcAction.AudioChatListClick("define_paylink"))
            }

            override fun onOpenCharge() {
                toRecharge(FROM_RECHARGE, false)
            }

            // A null url is ignored, and any other url opens as a half-screen H5 page.
            override fun showH5(url: String?) {
                url?.let {
                    store?.dispatch(LiveAction.RouterActivityConfigAction.showHalfH5(it))
                }
            }

        }
    }

    /**
     * Unsubscribes and removes the balance listener so that neither this plugin nor its panel
     * receives updates after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
        tDouChangeCallback = null
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
        }
    }

    override fun subscribe(state: LiveState) {
        val action: Action? = state.action

        // The old callback is removed before a new one is registered, so repeated Attach actions
        // never leave two listeners. The balance is then refreshed once.
        if (action is LiveAction.CoreAction.Attach) {
            liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
            tDouChangeCallback = object : LiveTDouManagerService.LiveTDouChangeCallback {
                override fun callBack(
                    T_Douamount: Long
                ) {
                    popView?.updateTdDisplay()
                }

                // Bear-paw count changes are deliberately ignored by this panel.
                override fun bearPawValueChanged(count: Long) {
                }
            }
            liveTDouManagerService?.setTDouChangeCallback(tDouChangeCallback)
            liveTDouManagerService?.refreshTDouNumber()
        } else if (action is LiveAction.VoiceAction.ApplyPayAudioChat) {
            if (store?.state?.screen is Screen.HFull) {
                // Switch to portrait first; the panel is shown once the orientation change arrives
                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                // The scene is saved because the Orientation branch shows the panel later without
                // the original action.
                isNeedToShow = true
                applyScene = action.applyScene
            } else {
                // The panel is shown right away and the balance is refreshed, so the new view
                // fills in a current number.
                isNeedToShow = false
                showPayAudioChatPop(action.applyScene)
                liveTDouManagerService?.refreshTDouNumber()
            }
        } else if (action is LiveAction.Orientation) {
            // Only a pending request followed by vertical full screen shows the panel; all other
            // orientation changes are ignored.
            if (isNeedToShow && store?.state?.screen is Screen.VFull) {
                isNeedToShow = false
                showPayAudioChatPop(applyScene)
                liveTDouManagerService?.refreshTDouNumber()
            }
        } else if (action is RechargeAction.TbeanResult) {
            // The balance is refreshed after a recharge only while the panel is visible.
            if (popWindow?.isShowing == true) {
                store?.dispatch(LiveAction.TScoreAction.TDouRefresh)
            }
        } else if (action is LiveAudioChatModelAction.LiveAudioChatListResultSuccess) {
            audioChatListInfo = action.audioChatListInfo
        } else if (action is LiveAction.VoiceAction.LiveAudioChatDisConnected) {
            currentSelectedPayType = null
        }
    }

    /**
     * This service is registered by injectService and returns the item the user last picked in the
     * panel.
     */
    interface PayAudioChatService : IService {
        fun getSelectPayType(): LivePayAudioChatItemBean?
    }

    /**
     * This has the same single method as PayAudioChatService but is declared as a separate service
     * type.
     */
    interface PayConsultChatService : IService {
        fun getSelectPayType(): LivePayAudioChatItemBean?
    }
}
