/*
 * Shows a tappable tip over paid live or replay streams that states how long the free preview
 * lasts and what it costs, and starts payment when tapped. The component subscribes to the live
 * store in onCreate, and subscribe() handles actions in turn. Result and player-created actions
 * read the payment flags and the player. First display shows the tip and starts the shared preview
 * timer, and later player actions pause or resume that timer while free time remains. setTipsHide
 * records the visibility in isTipShouldHide and reports each change to the store with the tip
 * height. A server push reporting a pay order problem for this room opens a dialog that forces the
 * user back.
 */
package com.baidu.searchbox.live.component

import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.db.LiveFreeTimeDbControl
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.payment.PaymentAction
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.payment.IPayStatusListener
import com.baidu.searchbox.live.payment.LivePaymentTimerControl
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.isPayOrderException
import com.baidu.searchbox.live.widget.LiveDialog
import com.baidu.searchbox.player.event.ControlEvent
import com.baidu.searchbox.player.event.LayerEvent
import org.json.JSONObject

class PaymentTipsComponent : UiComponent(), Subscription<LiveState>, View.OnClickListener {

    private val TAG = "PaymentTipsComponent"

    /**
     * Set only when PlayerAction.Created arrives; until then taps are ignored and every player
     * call here is a no-op.
     */
    private var player: LivePlayer? = null
    var store: Store<LiveState>? = null
    private var canShowTips: Boolean = true

    /**
     * Inflated without a parent, so it has no layout params until the host adds it; the fixed id
     * lets other code look it up.
     */
    private val previewTipRoot: View by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_payment_preview_tips, null)
        view.id = R.id.liveshow_payment_tips_root_v
        view
    }

    /**
     * Reading this forces previewTipRoot to inflate first.
     */
    private val previewTipsText: TextView by lazy {
        previewTipRoot.findViewById<TextView>(R.id.video_payment_preview_tips_text)
    }

    private var isLivingPayment = false
    private var isLiveBackPayment = false
    /**
     * Starts true, so orientation changes keep the tip hidden until setTipsHide(false) runs.
     */
    private var isTipShouldHide = true

    override fun createView(): View {
        return previewTipRoot.apply {
            setOnClickListener(this@PaymentTipsComponent)
        }
    }

    override fun onClick(view: View?) {
        // Only taps on the tip root count, and only once a player exists; the tap is reported to
        // analytics before payment starts.
        if (previewTipRoot == view) {
            if (player != null) {
                store?.dispatch(LiveUbcExtAction.PaymentPreview("click", "long"))
                onPay()
            }
        }
    }

    override fun onCreate() {
        // The store is taken from the manager and subscribed here, so actions only reach
        // subscribe() after onCreate.
        store = manager.store?.apply {
            subscribe(this@PaymentTipsComponent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A missing service or player counts as not floating, so preview time is saved in that
        // case too.
        val isFloat = manager.getService(LivePlayerService::class.java)?.player?.isFloatingMode
                ?: false
        if (!isFloat) {
            store?.dispatch(LiveAction.PreviewTimeSave)
        }
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is PaymentAction.UpdatePaymentFreeTimeAction) {
            // Writes the remaining free time into the bean, which FirstDisplay and
            // isLivingPreviewTimeValid read later.
            state.liveBean?.livePayServiceInfo?.payInfo?.realFreeTime = action.realTime
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            isLivingPayment = state.liveBean?.isLivingPayment ?: false
            isLiveBackPayment = state.liveBean?.isPlayBackPayment ?: false
            // For a stream that is neither live paid nor replay paid, the tip is hidden, the timer
            // stopped and the view detached from its parent.
            if (!isLivingPayment && !isLiveBackPayment) {
                setTipsHide(true)
                LivePaymentTimerControl.get().stopTiming()
                if (previewTipRoot.parent != null) {
                    (previewTipRoot.parent as ViewGroup).removeView(previewTipRoot)
                }
            }
        } else if (action is LiveAction.PlayerAction.Created) {
            // The flags are read again here, because this action can arrive before or after
            // ResSuccess.
            isLivingPayment = state.liveBean?.isLivingPayment ?: false
            isLiveBackPayment = state.liveBean?.isPlayBackPayment ?: false
            player = manager.getService(LivePlayerService::class.java)?.player
        } else if (action is LiveAction.PlayerAction.FirstDisplay) {
            val liveBean = state.liveBean
            if (isLivingPayment) {
                val realPayFreeTime: Int =
                        liveBean?.livePayServiceInfo?.payInfo?.realFreeTime ?: 0
                // With no free time left, for example realFreeTime 0, playback stops at once and
                // the preview ends; the return also skips the replay check below.
                if (realPayFreeTime <= 0) {
                    handPreviewEndStatus()
                    return
                } else {
                    showPreviewTipsText(liveBean)
                    LivePaymentTimerControl.get().startTiming(store,
                            liveBean?.livePayServiceInfo?.payInfo?.realFreeTime ?: 0)
                }
            }
            // Replay payment shows the tip but starts no timer here.
            if (isLiveBackPayment) {
                showPreviewTipsText(liveBean)
            }
        } else if (action is LiveAction.PlayerAction.BufferStart) {
            // Buffer start and pause stop the timer, and buffer end and resume restart it, each
            // only for a live paid stream that still has positive free time.
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().stopTiming()
            }
        } else if (action is LiveAction.PlayerAction.BufferEnd) {
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().resumeTiming()
            }
        } else if (action is LiveAction.PlayerAction.Pause) {
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().stopTiming()
            }
        } else if (action is LiveAction.PlayerAction.Resume) {
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().resumeTiming()
            }
        } else if (action is LiveAction.PlayerAction.OnEnd) {
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().stopTiming()
            }
            // When a paid replay finishes, its preview ends; the tip is hidden for every stream.
            if (isLiveBackPayment) {
                store?.dispatch(LiveAction.PreviewEnd)
            }
            setTipsHide(true)
        } else if (action is LiveAction.PlayerAction.OnError) {
            if (isLivingPayment && isLivingPreviewTimeValid(state.liveBean)) {
                LivePaymentTimerControl.get().stopTiming()
            }
            setTipsHide(true)
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            val liveBean = state.liveBean
            if (liveBean?.isPayServiceOpen == true) {
                // On a live close push, any free time stored for this room is deleted and the
                // timer is reset.
                if (LiveFreeTimeDbControl.getInstance().isExist(liveBean.roomId)) {
                    LiveFreeTimeDbControl.getInstance().delete(liveBean.roomId)
                }
                LivePaymentTimerControl.get().reset()
            }
        } else if (action is LiveAction.IMAction.IMPushServer) {
            handPayOrderException(state, action.data)
        } else if (action is LiveAction.Orientation) {
            // Landscape always hides the view without touching isTipShouldHide, so turning back to
            // portrait shows the tip again if it had been shown.
            if (action.ori == Configuration.ORIENTATION_PORTRAIT && !isTipShouldHide) {
                previewTipRoot.visibility = View.VISIBLE
            } else {
                previewTipRoot.visibility = View.GONE
            }
        } else if (action is LiveAction.PlayerAction.PreviewTimeout) {
            handPreviewEndStatus()
        } else if (action is LiveAction.CoreAction.Detach) {
            // Detach hides the tip, saves the preview time and resets canShowTips.
            setTipsHide(true)
            store?.dispatch(LiveAction.PreviewTimeSave)
            canShowTips = true
        } else if (action is LiveAction.GoodsCardSection.ShowSectionPanelDone) {
            // Opening a goods panel hides the tip and closing it calls setTipsHide(false), even if
            // the tip was hidden before the panel opened.
            canShowTips = !action.isShow
            if (!canShowTips) {
                setTipsHide(true)
            } else {
                setTipsHide(false)
            }
        } else if (action is LiveAction.AskAnswerSection.ShowSectionPanelDone) {
            canShowTips = !action.isShow
            if (!canShowTips) {
                setTipsHide(true)
            } else {
                setTipsHide(false)
            }
        } else if (action is LiveAction.PaymentTipAction.ShowPaymentTip) {
            setTipsHide(false)
        } else if (action is LiveAction.PaymentTipAction.HidePaymentTip) {
            setTipsHide(true)
        }
    }

    // Stops at the first message that is not a pay order push (type 107, service type 300).
    private fun handPayOrderException(state: LiveState, data: List<LiveMessageBean>?) {
        // forEach is inline, so each bare return leaves the whole method, not only the current
        // item.
        data?.forEach { item ->
            if (TextUtils.equals(107.toString(), item.type)) {
                item.data?.apply {
                    if (serviceType == 300) {
                        if (TextUtils.isEmpty(taskServiceInfo)) {
                            return
                        }
                        try {
                            // A malformed JSON string is caught below, printed only in debug
                            // builds, and the loop goes on to the next message.
                            val taskServiceInfoJson = JSONObject(item.data.taskServiceInfo)
                            val taskServiceInfoRoomId = taskServiceInfoJson.optString("room_id")
                            // The push must name the current room in room_id, otherwise handling
                            // stops.
                            if (!TextUtils.equals(state.liveBean?.roomId, taskServiceInfoRoomId)) {
                                return
                            }
                            val uidArray = taskServiceInfoJson.optJSONArray("uid_list")
                            // isPayOrderException decides from uid_list; the dialog text falls
                            // back to a built-in string when content is absent.
                            if (isPayOrderException(uidArray)) {
                                val content = taskServiceInfoJson.optString("content",
                                        context.getString(R.string.liveshow_payment_order_exception_exit))
                                val dialogBuilder = LiveDialog.Builder(context)
                                        .setTitle(R.string.liveshow_dialog_title)
                                        .setMessage(content)
                                        .setPositiveButton(R.string.liveshow_dialog_positive, DialogInterface.OnClickListener { _, _ ->
                                            store?.dispatch(LiveAction.BackAction.ForceBack)
                                        })
                                        .setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                store?.dispatch(LiveAction.BackAction.ForceBack)
                                            }
                                            false
                                        })
                                dialogBuilder.show()
                                // The dialog is the screen size minus 36dp on each side, for
                                // example 1080px with density 3 gives 1080 − 2×108 = 864px.
                                // Landscape uses the screen height instead of the width.
                                val leftRightMargin = 36f
                                val dialogWidth = if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                                    LiveUIUtils.getScreenHeight() - LiveUIUtils.dp2px(leftRightMargin) * 2
                                } else {
                                    LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(leftRightMargin) * 2
                                }
                                // The width is applied after show().
                                dialogBuilder.setDialogLayoutWidth(dialogWidth)
                            }
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        return
                    }
                } ?: return
            } else {
                return
            }
        }
    }

    private fun showPreviewTipsText(liveBean: LiveBean?) {
        // Nothing is shown once the player reports completion.
        if (player?.isComplete == true) return
        // The tip appears only when the pay service is open and the stream is not yet paid.
        if (liveBean?.isPayServiceOpen == true && !liveBean.isLivePaid) {
            val payInfo = liveBean.livePayServiceInfo?.payInfo
            var time = payInfo?.realFreeTime ?: 0
            // For a replay video, the configured freeTime is used instead of the remaining
            // realFreeTime.
            if (liveBean.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                time = payInfo?.freeTime ?: 0
            }
            if (time > 0) {
                val amount = if (payInfo?.isDiscount == true) {
                    payInfo.discountPrice
                } else {
                    // The price is the discount price when a discount applies; if payInfo is null,
                    // it is an empty string.
                    payInfo?.originalPrice ?: ""
                }
                var textId = R.string.liveshow_payment_preview_tips_s_zh
                // Above 180 seconds, the time is shown in whole minutes by integer division, so
                // 250 becomes 4. Exactly 180 stays in seconds.
                if (time > 180) {
                    time /= 60
                    textId = R.string.liveshow_payment_preview_tips_min_zh
                }
                previewTipsText.text = String.format(context.getString(textId), time, amount)
                setTipsHide(false)
                store?.dispatch(LiveUbcExtAction.PaymentPreview("show", "long"))
            }
        }

    }


    private fun onPay() {
        // StartPay carries this listener. payStart and payEnd send the same control event, with
        // extra 10 set to 0 and 1 respectively.
        store?.dispatch(PaymentAction.StartPay(object : IPayStatusListener {
            override fun payStart() {
                val event = ControlEvent.obtainEvent("control_event_payment_status")
                event.putExtra(10, 0)
                player?.sendEvent(event)
            }

            override fun payEnd() {
                val event = ControlEvent.obtainEvent("control_event_payment_status")
                event.putExtra(10, 1)
                player?.sendEvent(event)
            }

            // The player's orientation helper is disabled while the payment panel is up and
            // enabled again on dismiss.
            override fun panelShow() {
                player?.disableOrientationEventHelper()
            }

            override fun panelDismiss() {
                player?.enableOrientationEventHelper()
            }
        }))
    }

    /**
     * Reached both when FirstDisplay finds no free time and on PreviewTimeout. It tells the player
     * layer to hide its preview tips, stops playback and dispatches PreviewEnd.
     */
    private fun handPreviewEndStatus() {
        val playerStatusEvent = LayerEvent.obtainEvent("action_event_live_hide_preview_tips")
        player?.sendEvent(playerStatusEvent)
        player?.stop()
        store?.dispatch(LiveAction.PreviewEnd)
    }

    /**
     * The height is read as is, so it is 0 if the tip has not been laid out yet. Showing only
     * makes the view visible in portrait; in landscape, only the flag is set and a later
     * Orientation action reveals it.
     */
    private fun setTipsHide(isHide: Boolean) {
        isTipShouldHide = isHide
        if (isHide) {
            store?.dispatch(LiveAction.PreviewTipHide(previewTipRoot.height))
        } else {
            store?.dispatch(LiveAction.PreviewTipShow(previewTipRoot.height))
        }
        if (!isHide) {
            val resources = context.resources
            val mConfiguration = resources.configuration
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                previewTipRoot.visibility = View.VISIBLE
            }
        } else {
            previewTipRoot.visibility = View.GONE
        }

    }

    private fun isLivingPreviewTimeValid(liveBean: LiveBean?): Boolean {
        // A null anywhere in the chain yields −1, so only a positive realFreeTime counts as valid.
        return (liveBean?.livePayServiceInfo?.payInfo?.realFreeTime?:-1) > 0
    }
}
