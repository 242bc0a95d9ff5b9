/*
 * Presents the graffiti gift panel as a full-screen popup anchored to the bottom of the hosting
 * Activity's window. bindData loads the gift list and balance into a lazily built
 * GraffitiGiftPopView and shows the popup. One click listener, shared with that view, routes every
 * button by view id: mask choice, hide, clean, revert, donate and recharge. Sending and recharging
 * are handed to the OnGraffitiGiftCallBack, while the displayed balance is adjusted locally.
 * render applies live-state actions to close the popup, reset or add to the balance, or change the
 * recharge label.
 */
package com.baidu.live.giftpanel.graffiti

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.component.gift.panel.R
import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.widget.LivePopupWindow

class GraffitiGiftPopWindow(private val context: Context) : LivePopupWindow(context),
    ReduxView<LiveState> {

    /**
     * Assigned in init. The lazy view below reads it when first built, so nothing may touch
     * grafficView before init has run.
     */
    private lateinit var clickListener: View.OnClickListener

    /**
     * Built on first access and then reused each time the popup is shown again.
     */
    private val grafficView: GraffitiGiftPopView by lazy {
        GraffitiGiftPopView(context).apply {
            setClickListener(clickListener)
        }
    }

    private var mOnGraffitiGiftCallBack: OnGraffitiGiftCallBack? = null

    init {
        clickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                val viewId = v.id
                // The five shape buttons each carry their mask value in the view tag as an Int; a
                // non-Int tag would throw here.
                if (viewId == R.id.graffiti_panel_operator_cancel) {
                    grafficView.updateMask(v.tag as Int)
                } else if (viewId == R.id.graffiti_panel_operator_heart_one) {
                    grafficView.updateMask(v.tag as Int)
                } else if (viewId == R.id.graffiti_panel_operator_star) {
                    grafficView.updateMask(v.tag as Int)
                } else if (viewId == R.id.graffiti_panel_operator_heart_two) {
                    grafficView.updateMask(v.tag as Int)
                } else if (viewId == R.id.graffiti_panel_operator_smile) {
                    grafficView.updateMask(v.tag as Int)
                } else if (viewId == R.id.btn_hide) {
                    dismiss()
                } else if (viewId == R.id.btn_clean) {
                    grafficView.clean()
                } else if (viewId == R.id.btn_revert) {
                    grafficView.revert()
                } else if (viewId == R.id.graffiti_donate) {
                    donate(v)
                } else if (viewId == R.id.current_money) {
                    toRecharge("tdou")
                } else if (viewId == R.id.current_recharge) {
                    toRecharge("recharge")
                }
            }
        }
    }

    /**
     * Does nothing when the user is not logged in. Otherwise the donate button's tag is read as a
     * Boolean that decides between sending and recharging.
     */
    private fun donate(v: View) {
        if (AccountManager.isLogin()) {
            val isEnoughTdou = v.tag as Boolean
            if (isEnoughTdou) {
                sendGift()
            } else {
                toRecharge("sendgift")
            }
        }
    }

    /**
     * Yields null when the context is not an Activity or it has no window. showGrafficPanel then
     * skips showing the popup.
     */
    private fun getDecorView(): View? {
        var activity: Activity? = null
        if (context is Activity) {
            activity = context
        }

        var decorView: View? = null
        activity?.let {
            it.window?.let {
                decorView = it.decorView
            }
        }
        return decorView
    }

    /**
     * Without a current gift the popup only closes. With a gift, a count of 0 skips the callback
     * but still deducts the cost. For example, 1000 left and a cost of 300 shows 700.
     */
    private fun sendGift() {
        grafficView.getCurrentGift()?.let { gift ->
            val giftCount = grafficView.getGraffitiGiftCount()
            if (giftCount > 0) {
                mOnGraffitiGiftCallBack?.onSendGift(gift, giftCount)
            }
            val costTbeanCount = grafficView.getTdouCost()
            val currentTdouLeft = grafficView.getCurrentTdouLeft()
            grafficView.updateTDouLeft(currentTdouLeft - costTbeanCount)
        }
        dismiss()
    }

    private fun showGrafficPanel(
        list: List<AlaGiftItem>,
        gift_id: String,
        tDouLeft: Long,
        switchFirstCharge: Boolean
    ) {
        grafficView.updateTDouLeft(tDouLeft)
        grafficView.setData(list, gift_id)

        // The same view instance is set as content on every show.
        contentView = grafficView

        val decorView = getDecorView()
        // Transparent full-screen and focusable, so the panel's own layout draws everything and
        // the popup receives touches and key events.
        decorView?.let {
            isTouchable = true
            isFocusable = true
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            animationStyle = R.style.liverecord_layer_bottom_anim
            showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
        }
        // Runs whether or not the popup was actually shown.
        grafficView.updataRechargeText(switchFirstCharge)
    }

    private fun toRecharge(ext: String) {
        mOnGraffitiGiftCallBack?.onRecharge(ext)
    }

    fun bindData(
        list: List<AlaGiftItem>,
        gift_id: String,
        tDouLeft: Long,
        switchFirstCharge: Boolean
    ) {
        showGrafficPanel(list, gift_id, tDouLeft, switchFirstCharge)
    }

    fun setOnGraffitiGiftCallBack(callBack: OnGraffitiGiftCallBack) {
        mOnGraffitiGiftCallBack = callBack
    }

    override fun render(state: LiveState) {
        when (val stateAction = state.action) {
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismiss()
            }
            is LiveAction.TScoreAction.TDouChange -> {
                // TDouChange replaces the balance with the pushed value. TbeanResult below adds
                // the recharged amount instead and asks the callback to refresh.
                val tdouChangeScore = stateAction.tScore
                grafficView.updateTDouLeft(tdouChangeScore)
            }
            is RechargeAction.TbeanResult -> {
                val tbeanNum = stateAction.tbeanNum
                grafficView.addTDouLeft(tbeanNum.toLong())
                mOnGraffitiGiftCallBack?.onTdouRefresh()
            }
            is RechargeAction.FirstChargeNotEnoughResult -> {
                // Both first-charge results switch the recharge label to its non-first-charge
                // form, the same as passing false to bindData.
                grafficView.updataRechargeText(false)
            }
            is RechargeAction.FirstChargePaySucceedResult -> {
                grafficView.updataRechargeText(false)
            }
        }
    }

    interface OnGraffitiGiftCallBack {
        fun onSendGift(giftItem: AlaGiftItem, count: Int)
        fun onTdouRefresh()
        fun onRecharge(ext: String)
    }
}
