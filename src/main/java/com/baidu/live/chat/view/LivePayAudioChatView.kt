/*
 * Shows a panel of audio-chat options backed by LivePayAudioChatItemBean entries, along with the
 * user's T-dou balance and a single action button. setPayAudioChatData rebuilds the radio group
 * from the items and preselects the first one that is shown. Selection changes store
 * selectedPayItem and call updateTdDisplay, which uses computeTdDifference to switch the button
 * between applying and recharging. A button click routes the selected item to
 * payAudioChatViewEventListener as a free chat, a paid chat or an open-charge request. initView
 * must run before data is set, because every widget field stays null until then.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.component.chat.audio.R
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LiveRadioGroup

/**
 * tdService may be null, and in that case the balance counts as 0 in every calculation.
 */
class LivePayAudioChatView(context: Context, private var tdService: LiveTDouManagerService?) : AbsLivePayAudioChatView(context) {

    private var agreement: TextView? = null
    private var audioChatOperate: Button? = null
    private var container: View? = null
    /**
     * This holds the full list from the last setPayAudioChatData call, including items hidden by
     * scene filtering, so list indices stay aligned with radio ids.
     */
    private var payAudioChatItemBeans: List<LivePayAudioChatItemBean>? = null
    private var payAudioChatRadioGroup: LiveRadioGroup? = null
    private var selectedPayItem: LivePayAudioChatItemBean? = null
    private var tdNotEnoughTip: TextView? = null
    private var tdTip: TextView? = null
    /**
     * This stays -1 until setPayAudioChatData stores a scene, and it is forwarded unchanged to
     * onPayAudioChat.
     */
    private var applyScene: Int = -1

    /**
     * Returns the balance minus the price of the selected item, so a negative result is the
     * shortfall. For example, with a balance of 100 and a paid item with isSp "0" and fee "30",
     * the result is 70. With isSp "1" and spFee "150", the result is -50. The result is 0 when
     * nothing is selected.
     */
    fun computeTdDifference(): Long {
        val subPrice = if (selectedPayItem != null) {
            val tdPrice = if (tdService != null) tdService!!.getTDouNumber() else 0L
            // Type "0" is free and type "1" is paid. Any other type costs 0, so it never reports a
            // shortfall.
            val consumePrice = if (selectedPayItem!!.type == "0") {
                0L
            } else if (selectedPayItem!!.type == "1") {
                if (selectedPayItem!!.isSp == "1") {
                    // The string price is parsed with NumberUtils.parseLong, with 0 passed as the
                    // fallback.
                    NumberUtils.parseLong(selectedPayItem!!.spFee, 0)
                } else {
                    NumberUtils.parseLong(selectedPayItem!!.fee, 0)
                }
            } else {
                0L
            }
            tdPrice - consumePrice
        } else {
            0L
        }
        return subPrice
    }

    override fun initView(context: Context?) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.BOTTOM
        // Inflating with this as the root attaches the layout directly to this LinearLayout, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.liveshow_audio_connect_type, this)
        container = findViewById(R.id.live_audio_chat_type_container)
        SkinUtils.setBackgroundColor(container, R.color.liveshow_alc50)
        tdTip = findViewById(R.id.live_audio_chat_type_money_tip)
        tdNotEnoughTip = findViewById(R.id.live_audio_chat_type_money_not_enough_tip)
        payAudioChatRadioGroup = findViewById(R.id.live_audio_chat_type_item_container_group)
        audioChatOperate = findViewById(R.id.live_audio_chat_type_operate)
        agreement = findViewById(R.id.live_audio_chat_type_agreement)
        // The click outcome depends on the selection. Free items call onFreeAudioChat. Paid items
        // call onPayAudioChat when the balance covers the price and onOpenCharge otherwise.
        // Nothing happens when no item is selected or its type is unknown.
        if (audioChatOperate != null) {
            audioChatOperate!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (selectedPayItem != null) {
                        if (selectedPayItem!!.type == "0") {
                            if (payAudioChatViewEventListener != null) {
                                payAudioChatViewEventListener!!.onFreeAudioChat(selectedPayItem)
                            }
                        } else if (selectedPayItem!!.type == "1") {
                            if (computeTdDifference() >= 0) {
                                // The special fee is sent whenever isSp is "1", which matches the
                                // price that computeTdDifference charged against.
                                val price = if (selectedPayItem!!.isSp == "1") {
                                    selectedPayItem!!.spFee
                                } else {
                                    selectedPayItem!!.fee
                                }
                                if (payAudioChatViewEventListener != null) {
                                    payAudioChatViewEventListener!!.onPayAudioChat(price, selectedPayItem!!.model, selectedPayItem, applyScene)
                                }
                            } else {
                                if (payAudioChatViewEventListener != null) {
                                    payAudioChatViewEventListener!!.onOpenCharge()
                                }
                            }
                        }
                    }
                }
            })
        }
        val agreementT: TextView = findViewById<View>(R.id.live_audio_chat_type_agreement_audiochat) as TextView
        agreementT.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (payAudioChatViewEventListener != null) {
                    payAudioChatViewEventListener!!.showH5("https://activity.example/mbox/rule")
                }
            }
        });
        val tdAgreement = findViewById<TextView>(R.id.live_audio_chat_type_agreement_t);
        tdAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (payAudioChatViewEventListener != null) {
                    payAudioChatViewEventListener!!.showH5("https://sv.example/cashliveui/statictHtml.html#/tbeanDesc");
                }
            }
        });
        if (payAudioChatRadioGroup != null) {
            payAudioChatRadioGroup!!.setOnCheckedChangeListener(object : LiveRadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: LiveRadioGroup?, checkedId: Int) {
                    // checkedId is used as an index into payAudioChatItemBeans, so each item
                    // view's id must equal its list position (the i given to
                    // setAudioChatTypeItemData). A null list leaves selectedPayItem null.
                    selectedPayItem = payAudioChatItemBeans?.get(checkedId)
                    updateTdDisplay()
                }
            })
        }
    }

    /**
     * Replaces all options. It clears the old views and selection, stores the scene, then re-adds
     * one item view per shown item and preselects the first.
     */
    override fun setPayAudioChatData(items: List<LivePayAudioChatItemBean>?, scene: Int) {
        applyScene = scene
        if (payAudioChatRadioGroup != null) {
            payAudioChatRadioGroup!!.removeAllViews()
        }
        payAudioChatItemBeans = items
        // The old selection is cleared so that an empty or fully filtered list leaves nothing
        // selected, and the button then shows the apply state.
        selectedPayItem = null
        if (tdTip != null) {
            tdTip!!.setText(String.format(resources.getString(R.string.liveshow_audio_chat_type_tdou_tip), if (tdService != null) tdService!!.getTDouNumber() else null))
        }
        // This records the list index of the first item actually added. For example, in scene 2
        // with types ["0","1","1"], it becomes 1.
        var firstPayAudioChatMode = -1
        if (items != null && !items.isEmpty()) {
            var i = 0
            val size = items.size
            while (i < size) {
                // Free items are not offered in scenes 2 and 3
                if (applyScene == 2 || applyScene == 3) {
                    if (items.get(i).type == "0") {
                        i++
                        continue
                    }
                }
                if (firstPayAudioChatMode == -1) {
                    firstPayAudioChatMode = i

                }
                val itemView = LivePayAudioChatItemView(context)
                itemView.setAudioChatTypeItemData(items.get(i), i)
                if (payAudioChatRadioGroup != null) {
                    payAudioChatRadioGroup!!.addView(itemView)
                }
                i++
            }
            // Selecting it may fire the checked-change listener, but not when the id was already
            // checked, so selectedPayItem is set and the T-dou display refreshed here as well.
            if (firstPayAudioChatMode >= 0 && firstPayAudioChatMode < items.size) {
                if (payAudioChatRadioGroup != null) {
                    payAudioChatRadioGroup!!.check(firstPayAudioChatMode)
                }
                selectedPayItem = items.get(firstPayAudioChatMode)
            }
        }
        // This runs even when items are null or empty, so the tips and button text are reset for
        // the cleared selection.
        updateTdDisplay()
    }

    /**
     * Refreshes the balance tip, the shortfall tip and the button label from the current selection
     * and balance. It is also exposed as an override, so callers can invoke it when the balance
     * changes.
     */
    override fun updateTdDisplay() {
        val subPrice = computeTdDifference()
        if (tdTip != null) {
            // The balance shown is clamped at 0, so a negative balance from the service displays
            // as 0.
            tdTip!!.text = String.format(resources.getString(R.string.liveshow_audio_chat_type_tdou_tip), Math.max(0L, if (tdService != null) tdService!!.getTDouNumber() else 0L))
        }
        if (subPrice >= 0) {
            if (audioChatOperate != null) {
                audioChatOperate!!.text = resources.getString(R.string.liveshow_audio_chat_type_apply)
            }
            if (tdNotEnoughTip != null) {
                tdNotEnoughTip!!.visibility = View.GONE
            }
        } else {
            if (tdNotEnoughTip != null) {
                tdNotEnoughTip!!.visibility = View.VISIBLE
            }
            if (tdNotEnoughTip != null) {
                // The shortfall is shown as a positive amount. For example, a difference of -50
                // displays 50.
                tdNotEnoughTip!!.text = String.format(resources.getString(R.string.liveshow_audio_chat_type_tdou_not_enough_tip), Math.abs(subPrice))
            }
            if (audioChatOperate != null) {
                audioChatOperate!!.text = resources.getString(R.string.liveshow_audio_chat_type_tdou_charge)
            }
        }
    }

}
