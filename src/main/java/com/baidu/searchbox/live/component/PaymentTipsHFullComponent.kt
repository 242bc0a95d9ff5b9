/*
 * Shows a tappable tip in landscape full screen for paid live or replay streams, giving the
 * remaining free preview time and the price. After onCreate subscribes it to the store, subscribe
 * drives everything. PlayerAction.Created records the payment flags and the player. FirstDisplay
 * fills the text. End, error and detach hide the tip. Orientation actions toggle it, and an
 * immersive switch moves its bottom margin. A tap switches the player to half screen and sets a
 * flag, so the next Orientation action with value 1 starts payment through onPay.
 */
package com.baidu.searchbox.live.component

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.payment.PaymentAction
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.payment.IPayStatusListener
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.player.event.ControlEvent
import java.io.IOException
import org.json.JSONException

class PaymentTipsHFullComponent : UiComponent(), Subscription<LiveState>, View.OnClickListener {

    var store: Store<LiveState>? = null
    private var player: LivePlayer? = null
    private var isLivingPayment = false
    private var isLiveBackPayment = false
    /**
     * Inflated without a parent on first use; the id is set here because the immersive-mode branch
     * of subscribe addresses this view through ConstraintSet by that id.
     */
    private val previewTipRoot: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.liveshow_payment_preview_tips, null).apply {
            id = R.id.liveshow_payment_tips_root_h
        }
    }
    private val previewTipsText: TextView by lazy {
        previewTipRoot.findViewById<TextView>(R.id.video_payment_preview_tips_text)
    }
    /**
     * Set only by onClick; read and cleared by the next Orientation action with value 1, so
     * payment starts only after a tap-triggered switch.
     */
    private var forceSwitchHalf = false
    /**
     * While true, an Orientation action with a value other than 1 leaves the tip hidden;
     * setTipsVisible keeps it in step with the last hide or show request.
     */
    private var isTipsShouldGone : Boolean = true
    // 付费状态监听
    private fun onPay() {
        // The listener turns off the player's orientation helper while the pay panel is shown and
        // back on when it closes; payStart and payEnd send the same control event, differing only
        // in extra value 0 versus 1.
        store?.dispatch(PaymentAction.StartPay(object : IPayStatusListener {
            override fun panelShow() {
                player?.disableOrientationEventHelper()
            }

            override fun panelDismiss() {
                player?.enableOrientationEventHelper()
            }

            override fun payStart() {
                val controlEvent = ControlEvent.obtainEvent("control_event_payment_status").apply {
                    putExtra(10, 0)
                }
                player?.sendEvent(controlEvent)
            }

            override fun payEnd() {
                val controlEvent = ControlEvent.obtainEvent("control_event_payment_status").apply {
                    putExtra(10, 1)
                }
                player?.sendEvent(controlEvent)
            }
        }))
    }

    /**
     * Hiding always applies at once, but showing only does so in landscape; otherwise it just
     * clears isTipsShouldGone so a later Orientation action can reveal the tip.
     */
    private fun setTipsVisible(hide: Boolean) {
        isTipsShouldGone = hide
        if (hide) {
            previewTipRoot.visibility = View.GONE
        } else {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                previewTipRoot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 更新提示文案
     */
    private fun showPreviewTipsText(liveBean: LiveBean?) {
        // 播放已完成 不需要更新
        if (player?.isComplete == true){
            return
        }
        var tips: String
        // Paid or non-payment rooms fall through with text and visibility untouched.
        if (liveBean?.isPayServiceOpen == true && !liveBean.isLivePaid) {
            val payInfo = liveBean.livePayServiceInfo?.payInfo
            var freeTime = payInfo?.realFreeTime ?: 0
            // Replays use the configured freeTime, while live uses realFreeTime, which
            // UpdatePaymentFreeTimeAction keeps overwriting.
            if (liveBean.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                freeTime = payInfo?.freeTime ?: 0
            }
            if (freeTime > 0) {
                var payPrice = ""
                payPrice = if (payInfo?.isDiscount == true) {
                    payInfo.discountPrice
                } else {
                    payInfo?.originalPrice ?: ""
                }
                var timeTip: Int
                var tipsRes: String
                // Above 180 seconds the minute string is used with integer division, e.g. 200 s
                // gives 3 (the remaining 20 s are dropped); 180 s or less shows seconds, e.g. 180.
                if (freeTime > 180) {
                    timeTip = freeTime / 60
                    tipsRes = context.getString(R.string.liveshow_payment_preview_tips_min_zh)
                } else {
                    timeTip = freeTime
                    tipsRes = context.getString(R.string.liveshow_payment_preview_tips_s_zh)
                }
                // The chosen string resource receives the time value first and the price second.
                tips = String.format(tipsRes, timeTip, payPrice)
                previewTipsText.text = tips
                setTipsVisible(false)
            }
        }
    }

    override fun createView(): View {
        previewTipRoot.setOnClickListener(this)
        return previewTipRoot

    }

    override fun onClick(v: View?) {
        // Taps before PlayerAction.Created has supplied a player do nothing.
        if (previewTipRoot == v && player != null) {
            store?.dispatch(LiveUbcExtAction.PaymentPreview("click", "long"))
            forceSwitchHalf = true
            player?.switchToHalf()
        }
    }


    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is PaymentAction.UpdatePaymentFreeTimeAction) {
            // Writes the new remaining time into the shared bean so the FirstDisplay check and
            // showPreviewTipsText see it.
            state.liveBean?.livePayServiceInfo?.payInfo?.realFreeTime = action.realTime
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.liveBean
            isLivingPayment = liveBean?.isLivingPayment ?: false
            isLiveBackPayment = liveBean?.isPlayBackPayment ?: false
            // For a room with neither live nor playback payment, the tip is hidden and detached
            // from its parent.
            if (!isLivingPayment && !isLiveBackPayment) {
                setTipsVisible(true)
                if (previewTipRoot.parent != null) {
                    (previewTipRoot.parent as ViewGroup).removeView(previewTipRoot)
                }
            }
        } else if (action is LiveAction.PlayerAction.Created) {
            val liveBean = state.liveBean
            isLivingPayment = liveBean?.isLivingPayment ?: false
            isLiveBackPayment = liveBean?.isPlayBackPayment ?: false
            // The field is overwritten even when the service or its player is null.
            manager.getService(LivePlayerService::class.java)?.player.also {
                player = it
            }
        } else if (action is LiveAction.PlayerAction.FirstDisplay) {
            val liveBean = state.liveBean
            if (isLivingPayment) {
                // Live payment needs a positive realFreeTime here, while playback relies on the
                // freeTime > 0 check inside showPreviewTipsText.
                if ((liveBean?.livePayServiceInfo?.payInfo?.realFreeTime ?: 0) > 0) {
                    showPreviewTipsText(liveBean)
                }
            }
            if (isLiveBackPayment) {
                showPreviewTipsText(liveBean)
            }
        } else if (action is LiveAction.PlayerAction.OnEnd) {
            isTipsShouldGone = true
            setTipsVisible(true)
        } else if (action is LiveAction.PlayerAction.OnError) {
            isTipsShouldGone = true
            setTipsVisible(true)
        } else if (action is LiveAction.Orientation) {
            // Value 1 always hides the tip; any other value re-shows it unless it was hidden on
            // purpose.
            when (action.ori) {
                1 -> {
                    if (forceSwitchHalf) {
                        onPay()
                    }
                    forceSwitchHalf = false
                    previewTipRoot.visibility = View.GONE
                }
                else -> {
                    if (!isTipsShouldGone) {
                        previewTipRoot.visibility = View.VISIBLE
                    }
                }
            }
        } else if (action is LiveAction.CoreAction.Detach) {
            setTipsVisible(true)
        } else if (action is LiveAction.LayoutAction.ImmersiveModeSwitch) {
            val liveBean = state.liveBean
            // Only a visible, attached tip in HFull outside playback payment is moved; the parent
            // is then assumed to be a ConstraintLayout.
            if (liveBean != null
                    && !liveBean.isPlayBackPayment
                    && state.screen == Screen.HFull
                    && previewTipRoot.parent != null
                    && previewTipRoot.visibility == View.VISIBLE) {
                val constraintLayout = previewTipRoot.parent as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.clear(R.id.liveshow_payment_tips_root_h, ConstraintSet.BOTTOM)
                // The bottom margin becomes 9 dp in immersive mode and 50 dp otherwise.
                constraintSet.connect(R.id.liveshow_payment_tips_root_h, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, if (!action.isImmersive){
                    LiveUIUtils.dp2px(50f)
                }else{
                    LiveUIUtils.dp2px(9f)
                })
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

}
