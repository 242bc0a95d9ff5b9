/*
 * Shows the confirmation dialogs of an audio chat in a live room and reacts to their buttons.
 * There are four dialogs: an incoming reply prompt, a quit-queue prompt, a paid quit-on-exit
 * prompt and a stop-chat prompt. The plugin subscribes to the shared Store in onCreate, and
 * subscribe routes each dispatched action to a show or dismiss helper, but only while
 * liveBean.isSwitchAudioChat is true. Each show helper builds a fresh dialog into its field and
 * hands the showing to PopupExclusionManagerMap under "live_home". It releases that slot through
 * unDisplay when the dialog is dismissed. Button handlers dispatch state actions, network
 * RequestActions and AudioChatUbcAction events back into the same store, passing the paid flag
 * from isPayAcceleratChat as 1 or 0.
 */
package com.baidu.live.chat

import android.app.Activity
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.dialog.LiveAudioChatReplyDialog
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.component.chat.audio.R
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.ui.dialog.BdAlertDialog
import com.baidu.searchbox.live.consult.IConsultList
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.BaseAlertDialog

class LiveAudioChatDialogPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Null until onCreate assigns it. Every access goes through ?., so dispatches or state reads
     * before onCreate (or with no store) silently do nothing.
     */
    var store: Store<LiveState>? = null

    /**
     * Cached from the last LiveAudioChatListResultSuccess action. It is read only for
     * loginUserInfo.mpayOrderId in refund requests, so before any list result arrives those
     * requests carry an empty order id.
     */
    private var mAudioChatListInfo : LiveAudioChatListInfo? = null

    /**
     * Each dialog field holds the newest instance built by its show helper. The dismiss helpers
     * and the button listeners read the field rather than a local, so they always act on that
     * newest instance.
     */
    private var mLiveAudioChatStopChatConfirmDialog: BaseAlertDialog? = null

    private var mLiveAudioChatReplyDialog: LiveAudioChatReplyDialog? = null

    private var mLiveAudioChatQuitQueueConfirmDialog: BdAlertDialog? = null

    private var mLiveQuitChatApplyConfirmDialog: BdAlertDialog? = null

    /**
     * One listener object is shared by every reply dialog instance. Each callback first dismisses
     * the dialog, then dispatches its service action and its analytics event.
     */
    private val mReplyClickListener = object : LiveAudioChatReplyDialog.AudioChatReplyDialogClickListener{
        override fun clickRefuse(info: LiveUserInfo?) {
            dismissAudioChatReplyDialog()

            // 点击拒绝，隐藏弹窗，并且取消等待页面
            store?.dispatch(LiveChatServiceAction.ReplyRefuseClick)

            // Logs the refusal with type "refuse" and the paid flag as 1 or 0.
            store?.dispatch(
                AudioChatUbcAction.AudioChatInvitationClick(
                    "refuse",
                    if (isPayAcceleratChat()) 1 else 0
                )
            )
        }

        override fun clickPerson(info: LiveUserInfo?) {
        }

        override fun clickReply(info: LiveUserInfo?) {
            dismissAudioChatReplyDialog()
           // Acceptance is dispatched only when loadYYRtc(true) returns true. The "start"
           // analytics event below is sent either way.
           if (LiveUtils.loadYYRtc(true)) {
                store?.dispatch(LiveChatServiceAction.ReplyAcceptClick)
            }
            store?.dispatch(
                AudioChatUbcAction.AudioChatInvitationClick(
                    "start",
                    if (isPayAcceleratChat()) 1 else 0
                )
            )
        }

        override fun timeOver(info: LiveUserInfo?) {
            // Expiry of the reply countdown takes the same path as a manual refusal, but the event
            // type is logged as "auto_refuse".
            dismissAudioChatReplyDialog()
            // 超时自动拒绝，隐藏弹窗，并且取消等待页面
            store?.dispatch(LiveChatServiceAction.ReplyRefuseClick)

            store?.dispatch(
                AudioChatUbcAction.AudioChatInvitationClick(
                    "auto_refuse",
                    if (isPayAcceleratChat()) 1 else 0
                )
            )
        }

    }

    private fun dismissAudioChatQuitQueueConfirmDialog() {
        mLiveAudioChatQuitQueueConfirmDialog?.dismiss()
    }

    /**
     * Unlike the other dismiss helpers, this one checks isShowing before dismissing. In all of
     * them a null field makes the call a no-op.
     */
    private fun dismissAudioChatReplyDialog() {
        if (mLiveAudioChatReplyDialog?.isShowing == true) {
            mLiveAudioChatReplyDialog?.dismiss()
        }
    }

    private fun dismissAudioChatStopChatConfirmDialog() {
        mLiveAudioChatStopChatConfirmDialog?.dismiss()
    }

    private fun dismissQuitChatApplyConfirmDialog() {
        mLiveQuitChatApplyConfirmDialog?.dismiss()
    }

    private fun isPayAcceleratChat(): Boolean {
        // The elvis operator binds tighter than &&, so this is (isChatPay ?: false) &&
        // (isSupportPayLiveChat ?: false), and a null on either side counts as false. For example,
        // isChatPay = true with isSupportPayLiveChat = null gives false. The result is re-read
        // from the current state on every call, so the same button can log a different flag if
        // state changed since the dialog was shown.
        val isPayAcceleratChat =
            (store?.state?.liveBean?.loginUserInfo?.isChatPay ?: false &&  store?.state?.liveBean?.isSupportPayLiveChat  ?: false)
        return isPayAcceleratChat
    }

    private fun showAudioChatQuitQueueConfirmDialog() {
        // A quit-queue dialog already on screen blocks a second one. Otherwise a new instance
        // replaces the field.
        if (mLiveAudioChatQuitQueueConfirmDialog?.dialog?.isShowing == true) {
            return
        }

        // Requires the plugin context to be an Activity; the cast throws ClassCastException
        // otherwise.
        mLiveAudioChatQuitQueueConfirmDialog = BdAlertDialog(context as Activity)
        // Paid chats get a title plus a message picked by isUseYYCoin, while unpaid chats get only
        // the plain message. For example, paid with isUseYYCoin = null uses the non-YY text,
        // because null falls back to false.
        val dialogText = if (isPayAcceleratChat()) {
            mLiveAudioChatQuitQueueConfirmDialog?.title = context.resources.getString(R.string.liveshow_accelerat_audio_chat_apply_quit_title_text)
            context.resources.getString(
                if (store?.state?.liveBean?.isUseYYCoin ?:false) R.string.liveshow_accelerat_audio_chat_dialog_quit_queue_text_yy
                else R.string.liveshow_accelerat_audio_chat_dialog_quit_queue_text)
        } else {
            context.resources.getString(R.string.liveshow_audio_chat_dialog_quit_queue_text)
        }
        mLiveAudioChatQuitQueueConfirmDialog?.setAutoNight(true)
        mLiveAudioChatQuitQueueConfirmDialog?.setCancelable(false)
        mLiveAudioChatQuitQueueConfirmDialog?.setCanceledOnTouchOutside(false)
        mLiveAudioChatQuitQueueConfirmDialog?.setMessage(dialogText)
        mLiveAudioChatQuitQueueConfirmDialog?.setMessageTextColor(context.resources.getColor(R.color.sdk_cp_cont_j))
        mLiveAudioChatQuitQueueConfirmDialog?.setPositiveButtonTextColor(context.resources.getColor(R.color.liveshow_alc71))
        // The positive button confirms leaving the queue. It dispatches, in order: an optional
        // refund request, the quit-confirm state action, the quit-queue request, and then the
        // "sure" analytics event.
        mLiveAudioChatQuitQueueConfirmDialog?.setPositiveButton(context.resources.getString(R.string.liveshow_audio_chat_cancel),
            object : BdAlertDialog.OnClickListener {
                override fun onClick(dialog: BdAlertDialog) {
                    mLiveAudioChatQuitQueueConfirmDialog?.dismiss()

                    if (isPayAcceleratChat()) {
                        // Refund request for a paid chat. It uses the room id and the cached
                        // mpayOrderId, and falls back to "" for either value when it is missing.
                        store?.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund(
                                    store?.state?.liveBean?.roomId ?: "",
                                    mAudioChatListInfo?.loginUserInfo?.mpayOrderId ?: ""
                                )
                            )
                        )
                    }

                    // ask for the change of quit queue status
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickQuitQueueConfirm)

                    // Sent whether or not the chat is paid. After a refund succeeds, subscribe
                    // sends another FetchQuitAudioChatQueue with isChargeVoice = true.
                    store?.dispatch(
                        LiveAction.RequestAction(
                            LiveAudioChatParams.FetchQuitAudioChatQueue(
                                store?.state?.liveBean?.roomId ?: "",
                                true
                            )
                        ))
                    if (isPayAcceleratChat()) {
                        store?.dispatch(
                            AudioChatUbcAction.AudioChatCancelClick(
                            "sure",
                            1
                        )
                        )
                    } else {
                        store?.dispatch(
                            AudioChatUbcAction.AudioChatCancelClick(
                            "sure",
                            0
                        )
                        )
                    }
                }
            })
        // The negative button only closes the dialog and logs "later_cancel" with the paid flag.
        // The queue state is left untouched.
        mLiveAudioChatQuitQueueConfirmDialog?.setNegativeButton(context.resources.getString(R.string.liveshow_dialog_negative_text_think),
        object : BdAlertDialog.OnClickListener {
            override fun onClick(dialog: BdAlertDialog) {
                mLiveAudioChatQuitQueueConfirmDialog?.dismiss()
                if (isPayAcceleratChat()) {
                    store?.dispatch(AudioChatUbcAction.AudioChatCancelClick(
                        "later_cancel",
                        1
                    ))
                } else {
                    store?.dispatch(AudioChatUbcAction.AudioChatCancelClick(
                        "later_cancel",
                        0
                    ))
                }
            }

        })
        // Runs on every dismissal, whether from a button or from a dismiss helper, so the
        // exclusion slot taken by display is always handed back.
        mLiveAudioChatQuitQueueConfirmDialog?.setOnDismissListener { di ->
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
        }

        // The dialog is created up front so that only show() remains for onShow.
        mLiveAudioChatQuitQueueConfirmDialog?.create()
        // The operation arguments are passed through as given. onShow is the only place the dialog
        // is shown, and it re-checks isShowing so the same instance is not shown twice.
        val exclusionOp = object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
            2,
            true,
            true,
            true,
            System.currentTimeMillis()
        ) {

            override fun onShow(haveWaited: Boolean) {
                if (mLiveAudioChatQuitQueueConfirmDialog?.dialog?.isShowing == true) {
                    return
                }
                mLiveAudioChatQuitQueueConfirmDialog?.show()
            }
        }
        // The show event is dispatched right after display returns, independent of when onShow
        // actually shows the dialog.
        PopupExclusionManagerMap.getInstance().display("live_home", exclusionOp)
        if (isPayAcceleratChat()) {
            store?.dispatch(AudioChatUbcAction.AudioChatCancelShow(1))
        } else {
            store?.dispatch(AudioChatUbcAction.AudioChatCancelShow(0))
        }
    }

    private fun showAudioChatReplyDialog() {
        // An already showing reply dialog suppresses a second one.
        if (mLiveAudioChatReplyDialog?.isShowing == true) {
            return
        }
        // With no anchor info the method returns before building anything, so neither a dialog nor
        // an InvitationShow event is produced.
        val anchorUserInfo = store?.state?.liveBean?.anchorUserInfo ?: return
        mLiveAudioChatReplyDialog = LiveAudioChatReplyDialog(context)

        mLiveAudioChatReplyDialog?.setClickListener(mReplyClickListener)
        mLiveAudioChatReplyDialog?.setOnDismissListener { di ->
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
        }
        // The countdown value falls back to 15 when liveChatWaitTime is null. When the dialog
        // reports that the countdown has ended, mReplyClickListener.timeOver handles it.
        mLiveAudioChatReplyDialog?.setData(
            store?.state?.liveBean?.anchorUserInfo,
            store?.state?.liveBean?.liveChatWaitTime ?: 15
        )
        val ExclusionOp = object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
            2,
            true,
            true,
            true,
            System.currentTimeMillis()
        ) {

            override fun onShow(haveWaited: Boolean) {
                if (mLiveAudioChatReplyDialog?.isShowing == true) {
                    return
                }
                mLiveAudioChatReplyDialog?.show()
            }
        }
        // The reply dialog competes for the same exclusion type as the other three dialogs.
        PopupExclusionManagerMap.getInstance().display("live_home", ExclusionOp)

        store?.dispatch(
            AudioChatUbcAction.AudioChatInvitationShow(
                if (isPayAcceleratChat()) 1 else 0
            )
        )
    }

    /**
     * isCloseByUser selects the texts and the 1/2 type code in the events; isExitLiveRoom
     * additionally closes the room after confirmation.
     */
    private fun showAudioChatStopChatConfirmDialog( isCloseByUser: Boolean, isExitLiveRoom: Boolean) {

        if (mLiveAudioChatStopChatConfirmDialog?.dialog?.isShowing == true) {
            return
        }

        // Default texts: the confirm label, plus content chosen by isExitLiveRoom. For example,
        // (false, true) shows the exit content text with the default confirm label.
        var messageText = context.resources.getString(R.string.liveshow_audio_chat_dialog_stop_chat_by_text_confirm)
        var contentText = context.resources.getString(
            if (isExitLiveRoom) R.string.liveshow_audio_chat_dialog_stop_chat_by_text_exit
            else R.string.liveshow_audio_chat_dialog_stop_chat_by_text
        )
        // A user-initiated close overrides both texts, whatever isExitLiveRoom is.
        if (isCloseByUser) {
            contentText = context.resources.getString(R.string.liveshow_audio_chat_dialog_stop_chat_by_user_text)
            messageText = context.resources.getString(R.string.liveshow_audio_chat_dialog_stop_chat_by_user_confirm)
        }

        mLiveAudioChatStopChatConfirmDialog = BaseAlertDialog(context as Activity)
        mLiveAudioChatStopChatConfirmDialog?.setAutoNight(true)
        mLiveAudioChatStopChatConfirmDialog?.setCancelable(false)
        mLiveAudioChatStopChatConfirmDialog?.setCanceledOnTouchOutside(false)
        mLiveAudioChatStopChatConfirmDialog?.setContentMessageText(contentText)
        mLiveAudioChatStopChatConfirmDialog?.setPositiveTextColor(context.resources.getColor(R.color.liveshow_alc71))
        mLiveAudioChatStopChatConfirmDialog?.setPositiveText(
            messageText,
            object : BaseAlertDialog.OnClickListener {
                override fun onClick(dialog: BaseAlertDialog) {
                    // Confirmation dispatches the stop-chat state action and StopChatClick before
                    // the analytics events.
                    mLiveAudioChatStopChatConfirmDialog?.dismiss()

                    // ask for the change of stop live chat status
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChatConfirm)
                    store?.dispatch(LiveChatServiceAction.StopChatClick)

                    // The second argument is 1 when the user closed the chat and 2 otherwise. The
                    // result event that follows carries priceTdou, which may be null.
                    store?.dispatch(AudioChatUbcAction.AudioChatHangOutClick(
                        "end",
                        if (isCloseByUser) 1 else 2,
                        if (isPayAcceleratChat()) 1 else 0
                    ))

                    store?.dispatch(AudioChatUbcAction.AudioChatHangOutResult(
                        1,
                        if (isPayAcceleratChat()) 1 else 0,
                        store?.state?.liveBean?.liveSpeechData?.priceTdou
                    ))

                    // Close is dispatched last, so the stop-chat actions above reach the store
                    // before the room is left.
                    if (isExitLiveRoom) {
                        store?.dispatch(LiveAction.BackAction.Close)
                    }
                }
            })
        mLiveAudioChatStopChatConfirmDialog?.setNegativeText(context.resources.getString(R.string.liveshow_audio_chat_dialog_stop_chat_by_user_cancel),
            object : BaseAlertDialog.OnClickListener {
                override fun onClick(dialog: BaseAlertDialog) {
                    // Cancelling only closes the dialog and logs "later_end"; the chat continues.
                    mLiveAudioChatStopChatConfirmDialog?.dismiss()
                    store?.dispatch(AudioChatUbcAction.AudioChatHangOutClick(
                        "later_end",
                        if (isCloseByUser) 1 else 2,
                        if (isPayAcceleratChat()) 1 else 0
                    ))
                }

            })
        mLiveAudioChatStopChatConfirmDialog?.create()
        val exclusionOp = object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
            2,
            true,
            true,
            true,
            System.currentTimeMillis()
        ) {

            override fun onShow(haveWaited: Boolean) {
                if (mLiveAudioChatStopChatConfirmDialog?.dialog?.isShowing == true) {
                    return
                }
                mLiveAudioChatStopChatConfirmDialog?.show()
                // Here the dismiss listener is attached only after show(), inside onShow, unlike
                // the other dialogs, which attach it before create().
                mLiveAudioChatStopChatConfirmDialog?.setOnDismissListener { di ->
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                }
            }
        }
        PopupExclusionManagerMap.getInstance().display("live_home", exclusionOp)

        store?.dispatch(
            AudioChatUbcAction.AudioChatHangOutShow(
                if (isCloseByUser) 1 else 2,
                if (isPayAcceleratChat()) 1 else 0
            )
        )
    }

    /**
     * Used when leaving the room while queued for a paid chat. Its texts are always the paid ones,
     * and its analytics flags are fixed at 1 rather than taken from isPayAcceleratChat.
     */
    private fun showQuitChatApplyConfirmDialog() {
        if (mLiveQuitChatApplyConfirmDialog?.dialog?.isShowing == true) {
            return
        }
        mLiveQuitChatApplyConfirmDialog = BdAlertDialog(context as Activity)
        mLiveQuitChatApplyConfirmDialog?.setAutoNight(true)
        mLiveQuitChatApplyConfirmDialog?.setCancelable(false)
        mLiveQuitChatApplyConfirmDialog?.setCanceledOnTouchOutside(false)
        mLiveQuitChatApplyConfirmDialog?.title = context.resources.getString(R.string.liveshow_accelerat_audio_chat_apply_quit_room_title_text)
        // The message is picked by isUseYYCoin, with null treated as false.
        mLiveQuitChatApplyConfirmDialog?.setMessage(context.resources.getString(
            if (store?.state?.liveBean?.isUseYYCoin?:false) R.string.liveshow_accelerat_audio_chat_dialog_quit_queue_text_yy
            else R.string.liveshow_accelerat_audio_chat_dialog_quit_queue_text
        ))
        mLiveQuitChatApplyConfirmDialog?.setPositiveButtonTextColor(context.resources.getColor(R.color.liveshow_alc71))
        mLiveQuitChatApplyConfirmDialog?.setPositiveButton(context.resources.getString(R.string.liveshow_audio_chat_cancel),
            object : BdAlertDialog.OnClickListener {
                override fun onClick(dialog: BdAlertDialog) {
                    mLiveQuitChatApplyConfirmDialog?.dismiss()
                    if (isPayAcceleratChat()) {
                        // In consult rooms the order id comes from the IConsultList service and
                        // the refund request gets an extra true argument. Otherwise the order id
                        // comes from the cached chat list.
                        if(store?.state?.liveBean?.isConsultLive == true){
                            val iConsultList = manager.getService(IConsultList::class.java) as IConsultList?
                            store?.dispatch(
                                LiveAction.RequestAction(
                                    LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund(
                                        store?.state?.liveBean?.roomId ?: "",
                                        iConsultList?.getAudioChatOrderId() ?: "",
                                        true
                                    )
                                )
                            )
                        }else {
                            store?.dispatch(
                                LiveAction.RequestAction(
                                    LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund(
                                        store?.state?.liveBean?.roomId ?: "",
                                        mAudioChatListInfo?.loginUserInfo?.mpayOrderId ?: ""
                                    )
                                )
                            )
                        }
                    }

                    // ask for the change of quit queue status
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickQuitQueueConfirm)

                    // The quit-queue request is skipped when isConsultLive is true or null. For
                    // example, isConsultLive = null sends the non-consult refund above but no
                    // quit-queue request here.
                    if(store?.state?.liveBean?.isConsultLive == false){
                        store?.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchQuitAudioChatQueue(
                                    store?.state?.liveBean?.roomId ?: "",
                                    true
                                )
                            ))
                    }
                    store?.dispatch(AudioChatUbcAction.AudioChatCancelClick(
                            "sure",
                            1
                        ))
                }
            })
        mLiveQuitChatApplyConfirmDialog?.setNagetiveButtonTextColor(context.resources.getColor(R.color.liveshow_alc71))
        mLiveQuitChatApplyConfirmDialog?.setNegativeButton(context.resources.getString(R.string.liveshow_dialog_negative_text_think),
            object : BdAlertDialog.OnClickListener {
                override fun onClick(dialog: BdAlertDialog) {
                    // Declining only closes the dialog and logs "later_cancel".
                    mLiveQuitChatApplyConfirmDialog?.dismiss()
                    store?.dispatch(AudioChatUbcAction.AudioChatCancelClick(
                        "later_cancel",
                        1
                    ))
                }

            })
        mLiveQuitChatApplyConfirmDialog?.setOnDismissListener { di ->
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
        }
        mLiveQuitChatApplyConfirmDialog?.create()
        val exclusionOp = object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
            2,
            true,
            true,
            true,
            System.currentTimeMillis()
        ) {

            override fun onShow(haveWaited: Boolean) {
                if (mLiveQuitChatApplyConfirmDialog?.dialog?.isShowing == true) {
                    return
                }
                mLiveQuitChatApplyConfirmDialog?.show()
            }
        }
        PopupExclusionManagerMap.getInstance().display("live_home", exclusionOp)

        store?.dispatch(AudioChatUbcAction.AudioChatCancelShow(1))

    }


    /**
     * Unsubscribing stops subscribe from receiving further states after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Fetches the store from the manager and registers for state updates. Until this runs, store
     * stays null.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    /**
     * On stop only the stop-chat confirmation is closed; the other dialogs stay as they are.
     */
    override fun onStop() {
        super.onStop()
        this.dismissAudioChatStopChatConfirmDialog()
    }

    override fun subscribe(state: LiveState) {

        // Every action is ignored unless isSwitchAudioChat is exactly true; null counts as off.
        if (state.liveBean?.isSwitchAudioChat != true) {
            return
        }
        val action = state.action
        // The action carried by the new state decides which dialog to show or dismiss; action
        // types not listed here are ignored.
        when (action) {
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Closing the live room dismisses all four dialogs.
                dismissAudioChatReplyDialog()
                dismissAudioChatQuitQueueConfirmDialog()
                dismissQuitChatApplyConfirmDialog()
                dismissAudioChatStopChatConfirmDialog()
            }
            is LiveAction.VoiceAction.LiveAudioChatClickQuitQueue -> {
                showAudioChatQuitQueueConfirmDialog()
            }
            is LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue -> {
                showQuitChatApplyConfirmDialog()
            }
            is LiveAudioChatModelAction.LiveAudioChatListResultSuccess -> {
                // Stores the list result so later refund requests can read mpayOrderId from it.
                mAudioChatListInfo = action.audioChatListInfo
            }

            is LiveChatServiceAction.ShowReplyAction -> {
                showAudioChatReplyDialog()
            }

            is LiveChatServiceAction.HideReplyAction -> {
                dismissAudioChatReplyDialog()
                // Tells the user that the anchor withdrew the invitation: the anchor nickname is
                // concatenated with a cancel text resource.
                val dec = store?.state?.liveBean?.anchorUserInfo?.nickname + context.resources.getString(R.string.liveshow_audio_chat_dialog_dec_cancel_text)
                LiveUIUtils.showToast(dec)
            }

            is LiveAction.VoiceAction.LiveAudioChatClickStopChat -> {
                // A null closeByUser is treated as false.
                showAudioChatStopChatConfirmDialog(
                    action.closeByUser == true,
                    action.exitLiveRoom
                )
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                // Once connected, both queue-quit prompts are closed; the stop-chat prompt is
                // untouched.
                dismissAudioChatQuitQueueConfirmDialog()
                dismissQuitChatApplyConfirmDialog()
            }

            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                // After disconnection the stop-chat prompt is closed.
                dismissAudioChatStopChatConfirmDialog()
            }

            is LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundSuccess -> {
                val errNo = action.result.errorNo
                if (errNo != null) {
                    // Only errorNo == 0 counts as success; a null or non-zero errorNo changes
                    // nothing. On success, isPayedChat is set to "0" and the quit-queue request is
                    // repeated with isChargeVoice = true.
                    if (errNo == 0) {
                        // 成功
                        this@LiveAudioChatDialogPlugin.store?.state?.liveBean?.loginUserInfo?.isPayedChat = "0"
                        this@LiveAudioChatDialogPlugin.store?.dispatch(LiveAction.RequestAction(LiveAudioChatParams.FetchQuitAudioChatQueue(
                                                store?.state?.liveBean?.roomId ?: "",
                                                isChargeVoice = true)))
                    }
                }

            }

            is LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundFail -> {

            }
        }

    }
}
