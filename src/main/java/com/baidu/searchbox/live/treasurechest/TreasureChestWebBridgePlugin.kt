/*
 * Bridges a web page in the live room with the native store. When the core resources load, it
 * registers seven web-to-native channel actions under one fixed host and page pair. Each incoming
 * message goes through internalDispatch, which turns it into store dispatches, a rule dialog or a
 * scheme jump. In the other direction, it forwards kick-time actions from the store to the web as
 * a broadcast. It also tracks whether the logged-in user is in a voice chat consultation, using
 * audio-chat actions, and clears that flag on detach.
 */
package com.baidu.searchbox.live.treasurechest

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.ui.dialog.BdAlertDialog
import com.baidu.live.utils.SafeHandler
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.author.AuthorLevelAction
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.interfaces.service.WebNaDataChannelService
import com.baidu.searchbox.live.treasurechest.action.LiveDispatchToWebAction
import com.baidu.searchbox.live.treasurechest.action.LiveTreasureChestWebAction
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.log
import org.json.JSONObject

class TreasureChestWebBridgePlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Taken from the manager in onCreate and null before then, so every use goes through a safe
     * call.
     */
    var store: Store<LiveState>? = null
    private var mTreasureChestRuleDialog: BdAlertDialog? = null
    /**
     * Looked up once at construction; if the lookup gives null, every send, registration and
     * unregistration is skipped without error.
     */
    private var dataChannelService: WebNaDataChannelService? = ServiceManager.getService(WebNaDataChannelService.SERVICE_REFERENCE)
    // 当前登录用户是否处于语音连麦咨询中
    private var isMyChatConsultation = false

    override fun onCreate() {
        store = manager.store
        // From here until onDestroy, subscribe receives every LiveState the store emits.
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Also clears the receiver listener, so no web message reaches internalDispatch after
        // destroy.
        unregisterAllAction()
    }

    override fun onStop() {
        super.onStop()
        // A later rule request builds a new dialog, because the dismissed one no longer reports
        // isShowing.
        dismissTreasureChestRuleDialog()
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveDispatchToWebAction.LiveSendKickTimeToWebAction -> {
                // The JSON carries kickTime and bear_index and is broadcast under the same tick
                // action name the web page can send back.
                val args = JSONObject()
                args.put("kickTime", action.kickTime)
                args.put("bear_index", action.bearId)
                dataChannelService?.sendBroadCast(context, REGISTER_BEARPAW_KICKTIME_ACTION, args.toString())
            }
            is LiveAction.CoreAction.ResSuccess -> {
                // Unregistering first keeps a repeated ResSuccess from registering the same
                // actions twice; the listener is then set before the receivers go back on.
                unregisterAllAction()
                dataChannelService?.setWebDataReceiverListener(object : WebNaDataChannelService.IReceiverMessage {
                    override fun onReceiverMessage(action: String?, data: JSONObject?) {
                        internalDispatch(action, data)
                    }
                })
                // These seven registrations must match the seven removals in unregisterAllAction,
                // or an action would stay registered after destroy or never be cleaned up.
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_OPEN_GIFT_PANEL_ACTION)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_OPEN_TREASURECHEST_RULE_ACTION)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_NOTIFY_TREASURECHEST_OPENED_ACTION)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_BEARPAW_KICKTIME_ACTION)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_CONSULT_PANEL)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_CONSULT_AT)
                dataChannelService?.registerWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_AUTHOR_LEVEL)
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                // Set only when a logged-in user exists; while it is true, consult-panel requests
                // from the web are ignored during live.
                if (state.liveBean?.loginUserInfo != null) {
                    isMyChatConsultation = true
                }
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                isMyChatConsultation = false
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach clears only the consultation flag; channel registrations stay until the
                // next ResSuccess or onDestroy.
                reset()
            }
        }
    }

    /**
     * Maps the action string from the web channel to a native reaction; a null or unknown action
     * matches no branch and does nothing.
     */
    private fun internalDispatch(action: String?, data: JSONObject?) {
        when (action) {
            REGISTER_OPEN_GIFT_PANEL_ACTION -> {
                // Only an explicit false blocks the panel; a null store or liveBean lets it open.
                if (this.store?.state?.liveBean?.isPresentServiceOpen() == false) {
                    return
                }
                // The web layer is hidden first, and the two gift actions are dispatched 100 ms
                // later through the shared handler.
                store?.dispatch(LiveAction.CommonWebHideAction)
                SafeHandler.getInst().postDelayed(Runnable {
                    store?.dispatch(LiveAction.TScoreAction.TDouInit)
                    store?.dispatch(GiftAction.ClickEntry)
                }, 100L)
            }
            REGISTER_OPEN_TREASURECHEST_RULE_ACTION -> {
                // A missing data object or content field gives null or an empty string, and
                // showTreasureChestRuleDialog rejects both.
                showTreasureChestRuleDialog(data?.optString("content"))
            }
            REGISTER_NOTIFY_TREASURECHEST_OPENED_ACTION -> {
                store?.let {
                    // -1 marks a missing data object; when data exists but has no bear_index
                    // field, optInt gives 0 instead.
                    var bearIndex = -1;
                    if (data != null) {
                        bearIndex = data.optInt("bear_index")
                    }
                    it.dispatch(LiveTreasureChestWebAction.NotifyTreasureChestOpend(bearIndex))
                }
            }
            REGISTER_BEARPAW_KICKTIME_ACTION -> {
                // Parsed as (length or 0) == 0, so a null or empty object asks the store for the
                // remaining time, and a non-empty payload is ignored.
                if (data?.length() ?: 0 == 0) {
                    store?.dispatch(LiveDispatchToWebAction.LiveRequestTimeToWebAction)
                }
            }
            REGISTER_INVOKE_CONSULT_PANEL -> {
                log(TAG, "receive action $REGISTER_INVOKE_CONSULT_PANEL")
                // During live, nothing happens if the user is already consulting. With
                // consultLiveOpen true and both askAnswer and audioChat false, the exclusive list
                // opens. Any null among these three fails the explicit checks and falls through to
                // the normal list.
                if (this.store?.state?.liveBean?.isInLive() == true) {
                    if (isMyChatConsultation) {
                        return
                    }
                    val askAnswerServiceOpen = this.store?.state?.liveBean?.isAskAnswerServiceOpen()
                    val audioChat = this.store?.state?.liveBean?.isSwitchAudioChat()
                    val consultLiveOpen = this.store?.state?.liveBean?.isCousultLiveOpen()
                    if (consultLiveOpen == true && askAnswerServiceOpen == false && audioChat == false) {
                        store?.dispatch(ConsultAction.OpenExclusiveConsultListPanel)
                        return
                    }
                    store?.dispatch(ConsultAction.OpenConsultListPanel)
                    return
                }
                // Outside live, only reply-video status with a non-empty oneToOneScheme jumps
                // through the router; every other case opens the normal consult list.
                if (this.store?.state?.liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                    // status 为 3 且存在一对一 scheme 时，直接跳转
                    val scheme = this.store?.state?.liveBean?.oneToOneScheme
                    if (!TextUtils.isEmpty(scheme)) {
                        val routerService = ServiceManager.getService(RouterService.SERVICE_REFERENCE)
                        routerService?.invoke(context, this.store?.state?.liveBean?.oneToOneScheme!!)
                        return
                    }
                }
                store?.dispatch(ConsultAction.OpenConsultListPanel)
            }
            REGISTER_INVOKE_CONSULT_AT -> {
                log(TAG, "receive action $REGISTER_INVOKE_CONSULT_AT")
                val chatRoomServiceOpen = store?.state?.liveBean?.isChatRoomServiceOpen()
                // Needs both an IM-joinable state and a chat room service that is explicitly true.
                // It opens the soft input with an @ target built from display_name and third_id,
                // then hides the web layer.
                if (store?.state?.canJoinIM() == true && chatRoomServiceOpen == true) {
                    val messageBean = LiveMessageBean()
                    messageBean.name = data?.optString("display_name")
                    messageBean.uid = data?.optString("third_id")
                    messageBean.originMsgStr = ""
                    store?.dispatch(LiveAction.InputAction.RequestShowSoftInput(context.getString(com.baidu.searchbox.live.sdk.R.string.liveshow_userlayer_ate_source), 1, messageBean))
                    store?.dispatch(LiveAction.CommonWebHideAction)
                }
            }
            REGISTER_INVOKE_AUTHOR_LEVEL -> {
                // Taps that FastClickHelper reports as too fast are dropped; no card is shown when
                // the anchor uid is null.
                if (FastClickHelper.isFastClick()) return
                store?.state?.liveBean?.anchorUserInfo?.uid?.let {
                    val action = AuthorLevelAction.ShowAuthorLevelCard(it)
                    store?.dispatch(action)
                }
            }
        }
    }

    fun reset() {
        isMyChatConsultation = false
    }

    /**
     * Inflated with no parent, so the layout is not attached anywhere until the dialog takes it as
     * its content view.
     */
    private fun buildContentView(content: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_scroll_content_dialog, null)
        val contentView = view.findViewById<TextView>(R.id.liveshow_content)
        contentView.text = content
        return view
    }

    private fun showTreasureChestRuleDialog(content: String?) {
        // Only one dialog is shown at a time; a request that arrives while one is showing is
        // dropped, as is null or empty content.
        if (mTreasureChestRuleDialog != null && mTreasureChestRuleDialog?.dialog?.isShowing == true) {
            return
        }

        if (TextUtils.isEmpty(content)) {
            return
        }

        // Requires the plugin's context to be an Activity; any other context makes this cast
        // throw.
        mTreasureChestRuleDialog = BdAlertDialog(context as Activity)
        mTreasureChestRuleDialog?.apply {
            autoNight = true
            cancelable = true
            canceledOnTouchOutside = true
            val view = buildContentView(content)
            contentView = view
            positiveButtonTextColor = this@TreasureChestWebBridgePlugin.context.resources.getColor(R.color.liveshow_alc86)
            setPositiveButton(this@TreasureChestWebBridgePlugin.context.resources.getString(R.string.live_treasure_chest_rule_confirm), object : BdAlertDialog.OnClickListener {
                override fun onClick(dialog: BdAlertDialog) {
                    // Only dismisses; the field keeps the old instance until the next show
                    // replaces it.
                    mTreasureChestRuleDialog?.dismiss()
                }
            })
            create()
            mTreasureChestRuleDialog?.show()
        }
    }

    private fun dismissTreasureChestRuleDialog() {
        mTreasureChestRuleDialog?.dismiss()
    }

    private fun unregisterAllAction() {
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_OPEN_GIFT_PANEL_ACTION)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_OPEN_TREASURECHEST_RULE_ACTION)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_NOTIFY_TREASURECHEST_OPENED_ACTION)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_BEARPAW_KICKTIME_ACTION)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_CONSULT_PANEL)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_CONSULT_AT)
        dataChannelService?.unregisterWebReceiver(REGISTER_HOST, REGISTER_PAGE, REGISTER_INVOKE_AUTHOR_LEVEL)
        // Runs after the removals so that no registered action is left with a live listener.
        dataChannelService?.setWebDataReceiverListener(null)
    }

    companion object {
        /**
         * HOST and PAGE scope every registration, and each action string must exactly match what
         * the web page sends.
         */
        const val TAG = "WebBridgePlugin"
        const val REGISTER_HOST = "LiveListActivity"
        const val REGISTER_PAGE = "LiveDetailPage"
        const val REGISTER_OPEN_GIFT_PANEL_ACTION = "com.baidu.channel.live.openGiftPanel"
        const val REGISTER_OPEN_TREASURECHEST_RULE_ACTION = "com.baidu.channel.live.openBearRulePage"
        const val REGISTER_NOTIFY_TREASURECHEST_OPENED_ACTION = "com.baidu.channel.live.notifyBearBoxOpened"
        const val REGISTER_BEARPAW_KICKTIME_ACTION = "com.baidu.channel.live.tickBearGiftRemainTime"
        const val REGISTER_INVOKE_CONSULT_PANEL = "com.baidu.channel.live.consulting.clickPaidBtn"
        const val REGISTER_INVOKE_CONSULT_AT = "com.baidu.channel.live.consulting.clickAtBtn"
        const val REGISTER_INVOKE_AUTHOR_LEVEL = "com.baidu.channel.live.authorLevel.detail"
    }
}
