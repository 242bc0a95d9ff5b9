/*
 * Reacts to live-room state changes by showing consultation dialogs. It shows a shared wait-reply
 * dialog when the viewer slides away or asks to exit during a consultation, a begin-answer dialog
 * on request, and a separate refund-confirmation dialog after quitting an audio-chat queue.
 * onCreate must run first: it takes the store, subscribes, and builds the shared dialog, whose
 * dismissal gives back the popup slot it reserved. Shared-dialog and begin-answer shows go through
 * the popup exclusion manager under "live_home", which coordinates them with other mid-insert
 * popups. Dialog buttons either just close the dialog or dispatch actions back into the store,
 * such as re-enabling list scrolling or forcing back.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.LiveAudioChatService
import java.io.IOException
import org.json.JSONException

class ConsultPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    private var waitReplayDialog: LiveConsultWaitReplayDialog? = null

    internal var beginAnswerDialog: LiveBeginAnswerDialog? = null

    private var hasPop = false

    /**
     * Default buttons for the shared dialog: Back only closes it and leaves scrolling as it is,
     * while Exit also re-enables list scrolling so the slide can go on. The exit-tip branch swaps
     * in other buttons.
     */
    private val slideClickListener = object : LiveConsultWaitReplayDialog.ClickListener {
        override fun clickBack() {
            waitReplayDialog?.dismiss()
        }

        override fun clickExit() {

            waitReplayDialog?.dismiss()
            store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
        }
    }

    /**
     * Returns at once if the dialog is already up, otherwise requests the mid-insert slot. The
     * dialog only appears in onShow, which checks isShowing again because the dialog may have been
     * shown between the request and the callback.
     */
    private fun showWaitReplayDialog() {
        if (this.waitReplayDialog?.isShowing == true) {
            return
        }

        PopupExclusionManagerMap.getInstance().display("live_home",
            object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                2,
                true,
                true, true, System.currentTimeMillis()
            ) {
                override fun onShow(haveWaited: Boolean) {
                    if (waitReplayDialog?.isShowing == true) {
                        return
                    }
                    waitReplayDialog?.show()
                }
            })
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
        waitReplayDialog = LiveConsultWaitReplayDialog(context)
        waitReplayDialog?.setClickListener(slideClickListener)

        // Releases the slot reserved by showWaitReplayDialog, whichever button closed the dialog.
        waitReplayDialog?.setOnDismissListener {
            PopupExclusionManagerMap.getInstance().unDisplay("live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // After unsubscribing, later actions no longer reach subscribe; then both dialogs held in
        // fields are closed.
        store?.unsubscribe(this)
        waitReplayDialog?.dismiss()
        beginAnswerDialog?.dismiss()
    }

    override fun subscribe(state: LiveState) {
        // On a slide, nothing happens during an audio chat; otherwise the consult-list checks run
        // in the order answering, connecting, waiting to answer, waiting to connect. Answering and
        // waiting-to-answer fill the dialog in mode 1 and waiting-to-connect in mode 2, while
        // connecting shows nothing. Example: with hasAnswering false and hasConnecting true, it
        // returns before hasWaitAnswer is read. A missing IConsultList service falls to the last
        // branch, which only re-enables scrolling.
        if (state.action is LiveAction.SlidAction.Slid) {
            manager.getService(LiveAudioChatService::class.java)?.let {
                if (it.isInAudioChat) {
                    return
                }
            }

            val consultListService = manager.getService(IConsultList::class.java)
            if (consultListService?.hasAnswering() == true) {
                waitReplayDialog?.update(
                        1,
                        state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                        state.liveBean?.isUseYYCoin() ?: false)
            } else if (consultListService?.hasConnecting() == true) {
                return
            } else if (consultListService?.hasWaitAnswer() == true) {
                waitReplayDialog?.update(
                        1,
                        state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                        state.liveBean?.isUseYYCoin() ?: false)
            } else if (consultListService?.hasWaitConnect() == true) {
                waitReplayDialog?.update(
                        2,
                        state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                        state.liveBean?.isUseYYCoin() ?: false)
            } else {
                store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
                return
            }

            // Restores the default buttons, since an earlier exit-tip action may have left its own
            // listener on the shared dialog.
            waitReplayDialog?.setClickListener(slideClickListener)
            showWaitReplayDialog()
        } else if (state.action is ConsultAction.ShowExitTipDialog) {
            val consultListService = manager.getService(IConsultList::class.java)
            if (consultListService?.hasAnswering() == true) {
                waitReplayDialog?.update(
                        1,
                        state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                        state.liveBean?.isUseYYCoin() ?: false)
                showWaitReplayDialog()
            } else if (consultListService?.hasWaitAnswer() == true) {
                waitReplayDialog?.update(
                        1,
                        state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                        state.liveBean?.isUseYYCoin() ?: false)
                showWaitReplayDialog()
            }
            waitReplayDialog?.setClickListener(object : LiveConsultWaitReplayDialog.ClickListener {
                override fun clickBack() {
                    waitReplayDialog?.dismiss()
                }

                override fun clickExit() {
                    // Reads close from the action captured when this listener was set, not from
                    // the state at click time. When it is true, Exit forces the page back.
                    if (state.action.close) {
                        waitReplayDialog?.dismiss()
                        store?.dispatch(LiveAction.BackAction.ForceBack)
                    } else {
                        waitReplayDialog?.dismiss()
                        store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
                    }
                }
            })
        } else if (state.action is com.baidu.searchbox.live.consult.paylink.ConsultAction.ShowAnswerDialog) {
            // Each granted slot builds a new dialog and replaces the field, so onDestroy dismisses
            // only the latest one; its dismiss listener releases the same slot.
            PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                    2,
                    true,
                    true, true, System.currentTimeMillis()
                ) {
                    override fun onShow(haveWaited: Boolean) {
                        beginAnswerDialog = LiveBeginAnswerDialog(context)
                        if ((beginAnswerDialog?.isShowing) == true) {
                            return
                        }

                        beginAnswerDialog?.setOnDismissListener {
                            PopupExclusionManagerMap.getInstance().unDisplay("live_home",
                                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                        }

                        beginAnswerDialog?.setData(state.liveBean?.anchorUserInfo, 5)

                        beginAnswerDialog?.show()
                    }
                })
        } else if (state.action is ConsultQaCardAction.AnswerEnd) {
            // When an answer ends, scrolling is re-enabled only outside an audio chat and only if
            // the consult list exists and has nothing answering, connecting or waiting. Unlike the
            // slide branch, a null service leaves scrolling unchanged.
            manager.getService(LiveAudioChatService::class.java)?.let {
                if (it.isInAudioChat) {
                    return
                }
            }

            val consultListService = manager.getService(IConsultList::class.java)
            if (consultListService != null && !consultListService.hasAnswering() && !consultListService.hasConnecting()
                && !consultListService.hasWaitAnswer() && !consultListService.hasWaitConnect()) {
                store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
            }
        } else if (state.action is LiveAction.VoiceAction.LiveConsultAudioChatQuitLiveRoomQuitQueue) {
            // Uses a local dialog in mode 2, not the shared field. On Exit, the refund request
            // reads the room id from the store at click time and the order id from the consult
            // list, falling back to empty strings for either.
            val dialog = LiveConsultWaitReplayDialog(context)
            dialog.update(2,
                    state.liveBean?.anchorUserInfo?.portraitInfo?.image33,
                    state.liveBean?.isUseYYCoin() ?: false)
            dialog.setClickListener(object : LiveConsultWaitReplayDialog.ClickListener {
                override fun clickBack() {
                    dialog.dismiss()
                }

                override fun clickExit() {
                    dialog.dismiss()
                    val findAudioService: IConsultList? = manager.getService(IConsultList::class.java)
                    store?.dispatch(LiveAction.RequestAction(
                        LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund(
                        store?.state?.liveBean?.roomId ?: "",
                        findAudioService?.getAudioChatOrderId() ?: "")))
                }
            })
            dialog.show()
        } else if (state.action is LiveAction.CoreAction.Attach) {
              hasPop = false
        } else if (state.action is LiveAction.CoreAction.Detach) {
        }
    }
}
