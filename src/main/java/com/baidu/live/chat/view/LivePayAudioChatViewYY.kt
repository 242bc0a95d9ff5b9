/*
 * Shows a bottom-anchored picker of voice-chat options, free or paid from a balance read from
 * tdService, and tells the user whether that balance covers the chosen option. setPayAudioChatData
 * rebuilds the radio group from the item list and checks the first shown item. Each check change
 * stores selectedPayItem and calls updateTdDisplay, which uses computeTdDifference to choose
 * between the apply label and a recharge label with a shortfall tip. The button click recomputes
 * the same difference and reports a free, paid or recharge event to the listener. initView must
 * run before data is set, because it looks up every child view the other methods use.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.baidu.live.component.chat.audio.R
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LiveRadioGroup
import kotlin.math.abs
import kotlin.math.max

class LivePayAudioChatViewYY(
    context: Context,
    private var tdService: LiveTDouManagerService?
) : AbsLivePayAudioChatView(context) {
    
    private var audioChatOperate: Button? = null
    
    private var container: View? = null
    
    private var tdNotEnoughTip: TextView? = null
    
    private var tdTip: TextView? = null
    
    private var payAudioChatRadioGroup: LiveRadioGroup? = null
    
    private var applyScene: Int = -1
    
    private var payAudioChatItemBeans: List<LivePayAudioChatItemBean>? = null
    private var selectedPayItem: LivePayAudioChatItemBean? = null
    
    /**
     * Returns balance minus the selected item's cost, or 0 when nothing is selected. Type "0"
     * costs 0, and type "1" costs spFee when isSp is "1", else fee, parsed with a default of 0.
     * Any other type costs 0. A missing service counts as a balance of 0. Example: balance 500
     * with fee "800" gives -300.
     */
    private fun computeTdDifference(): Long {
        var costTdNumber: Long = 0
        if (this.selectedPayItem != null) {
            val curTdNumber = if ((tdService != null)) tdService!!.getTDouNumber() else 0L
            costTdNumber = if ((this.selectedPayItem?.type == "0")) 0.toLong() else if ((this.selectedPayItem?.type == "1")) NumberUtils.parseLong(if ((this.selectedPayItem?.isSp == "1")) this.selectedPayItem?.spFee else this.selectedPayItem?.fee, 0) else 0.toLong()
            return curTdNumber - costTdNumber
        }
        return costTdNumber
    }
    
    /**
     * Divides by 100 and keeps one decimal, so 1250 becomes "12.5". A null price gives "0".
     * String.format uses the default locale, so the decimal separator follows the device.
     */
    private fun formatYbi(price: Long?): String {
        if (price != null) {
            val yPrice = price.toFloat() / 100
            return String.format("%.1f", yPrice)
        }
        return "0"
    }
    
    override fun initView(context: Context?) {
        this.orientation = VERTICAL
        this.gravity = Gravity.BOTTOM
        LayoutInflater.from(context).inflate(R.layout.liveshow_audio_connect_type_yy, this)
        container = this.findViewById<View?>(R.id.live_audio_chat_type_container)
        SkinUtils.setBackgroundColor(container, R.color.liveshow_alc50)
        tdTip = this.findViewById<TextView?>(R.id.live_audio_chat_type_money_tip)
        tdNotEnoughTip = this.findViewById<TextView?>(R.id.live_audio_chat_type_money_not_enough_tip)
        payAudioChatRadioGroup = this.findViewById(R.id.live_audio_chat_type_item_container_group)
        audioChatOperate = this.findViewById<Button?>(R.id.live_audio_chat_type_operate)
        // A click does nothing without a selection, and only types "0" and "1" lead to an event.
        audioChatOperate?.setOnClickListener(View.OnClickListener {
            if ((selectedPayItem != null)) {
                if ((selectedPayItem?.type == "0")) {
                    if ((this@LivePayAudioChatViewYY.payAudioChatViewEventListener != null)) {
                        this@LivePayAudioChatViewYY
                            .payAudioChatViewEventListener!!.onFreeAudioChat(this.selectedPayItem)
                    }
                } else if ((selectedPayItem?.type == "1")) {
                    // The difference is taken again at click time, so a balance change since the
                    // last display still decides between paying and recharging.
                    val tdDifference = computeTdDifference()
                    if ((tdDifference >= 0)) {
                        // Same spFee/fee choice as computeTdDifference; the fee is handed on as a
                        // string, unparsed.
                        val fee = if ((this.selectedPayItem?.isSp == "1")) this.selectedPayItem?.spFee else this.selectedPayItem?.fee
                        if ((this@LivePayAudioChatViewYY.payAudioChatViewEventListener != null)) {
                            this@LivePayAudioChatViewYY.payAudioChatViewEventListener!!.onPayAudioChat(
                                fee,
                                this.selectedPayItem?.model,
                                this.selectedPayItem,
                                applyScene
                            )
                        }
                    } else {
                        if ((this@LivePayAudioChatViewYY.payAudioChatViewEventListener != null)) {
                            this@LivePayAudioChatViewYY
                                .payAudioChatViewEventListener!!.onOpenCharge()
                        }
                    }
                }
            }
        })
        
        payAudioChatRadioGroup?.setOnCheckedChangeListener(LiveRadioGroup.OnCheckedChangeListener { group, checkedId ->
            selectedPayItem = if ((payAudioChatItemBeans != null)) payAudioChatItemBeans!![checkedId] else null
            updateTdDisplay()
        })
    }
    
    override fun setPayAudioChatData(payAudioChatItemBeans: List<LivePayAudioChatItemBean>?, apply_scene: Int) {
        this.applyScene = apply_scene
        // Old children and the old selection are cleared before the new list is stored, so a stale
        // item is never priced against it.
        payAudioChatRadioGroup?.removeAllViews()
        selectedPayItem = null
        this.payAudioChatItemBeans = payAudioChatItemBeans
        // Provisional balance text shown before any item is selected. A missing service shows "0".
        tdTip?.text = String.format(
            getResources().getString(R.string.liveshow_audio_chat_type_tdou_tip_yy),
            formatYbi(if ((tdService != null)) tdService!!.getTDouNumber() else null)
        )
        if ((payAudioChatItemBeans != null) && payAudioChatItemBeans.isNotEmpty()) {
            var count = payAudioChatItemBeans.size
            // index of the first item actually shown, -1 while none
            var index = -1
            var i = 0
            while (i < count) {
                // In scenes 2 and 3, free items are left out. For example, with [free, paid] in
                // scene 2 only the paid item is shown, and index becomes 1.
                if ((applyScene == 2 || applyScene == 3) && "0" == payAudioChatItemBeans[i].type) {
                    i++
                    continue
                }
                if ((index == -1)) {
                    index = i
                }
                val child = LivePayAudioChatItemViewYY(context)
                // Each child gets its original list position i, which can differ from its position
                // in the group once items are skipped.
                child.setAudioChatTypeItemData(payAudioChatItemBeans[i], i)
                payAudioChatRadioGroup?.addView(child)
                i++
            }
            
            // Checking the first shown item sets selectedPayItem and refreshes the balance
            // text, even when the same id was already checked.
            if (index >= 0 && index < payAudioChatItemBeans.size) {
                payAudioChatRadioGroup?.check(index)
                selectedPayItem = payAudioChatItemBeans[index]
                updateTdDisplay()
            }
        }
        
    }
    
    /**
     * The balance line is clamped at 0, while the shortfall tip shows the absolute difference, so
     * -300 is shown as "3.0".
     */
    override fun updateTdDisplay() {
        val tdDifference: Long = computeTdDifference()
        
        tdTip?.text = (
                String.format(getResources().getString(
                    R.string.liveshow_audio_chat_type_tdou_tip_yy
                ),
                    formatYbi(max(0L, if ((tdService != null)) tdService!!.getTDouNumber() else 0L)))
                )
        // A difference of exactly 0 counts as enough, and the apply label is shown.
        if ((tdDifference >= 0)) {
            audioChatOperate?.setText(getResources().getString(R.string.liveshow_audio_chat_type_apply))
            tdNotEnoughTip?.setVisibility(GONE)
        } else {
            tdNotEnoughTip?.setVisibility(VISIBLE)
            tdNotEnoughTip?.text = (
                    String.format(getResources().getString(
                        R.string.liveshow_audio_chat_type_tdou_not_enough_tip_yy
                    ), formatYbi(abs(tdDifference)))
                    )
            audioChatOperate?.text = (
                    getResources().getString(R.string.liveshow_audio_chat_type_tdou_charge_yy)
                    )
        }
    }
    
}
