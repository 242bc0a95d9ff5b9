/*
 * Shows consult price options in a RecyclerView where at most one row is checked at a time, and
 * reports the checked row to callers. setData replaces the list, forgets the recorded check boxes
 * and preselects the first row, or no row if the list is empty. Each bind records the row's check
 * box and attaches a listener. When that box is checked, the listener unchecks every other
 * recorded box by its position tag and stores the row index. ChatHolder renders titles and prices
 * from fees kept in hundredths, and getCurrentData maps the stored index back to a list entry.
 */
package com.baidu.searchbox.live.consult.paylink

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo

class LiveConsultChatAdapter(val context: Context) :
    RecyclerView.Adapter<LiveConsultChatAdapter.ChatHolder>() {


    /**
     * Stays null until setData gets a non-null list. A null argument leaves the current list and
     * selection unchanged.
     */
    private var lists: java.util.ArrayList<LiveConsultListConfInfo>? = null
    /**
     * Passed to getPriceFee so the coupon discount is read for the currency in use.
     */
    private var isUseYYCoin = false

    /**
     * Grows by one box on every bind, and only setData empties it.
     */
    var checkBoxList = java.util.ArrayList<CheckBox>()
    /**
     * Holds -1 when nothing is checked, and getCurrentData then returns null.
     */
    private var selectItemIndex = 0

    override fun getItemCount() = lists?.size ?: 0

    fun setData(list: java.util.ArrayList<LiveConsultListConfInfo>?, isYY: Boolean) {
        if (list != null) {
            this.lists = list
            isUseYYCoin = isYY
            checkBoxList.clear()
            selectItemIndex = if (list.isEmpty()) -1 else 0
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        val bean = lists?.get(position)
        bean?.let {
            holder.setData(it, isUseYYCoin)

            holder.rootLayout.setOnClickListener {
                val isChecked = holder.checkBox.isChecked
                holder.checkBox.setChecked(!isChecked)
            }

            // The listener is attached before the selected row is checked below, so that check
            // runs the selection logic and keeps selectItemIndex on that row.
            holder.checkBox.setOnCheckedChangeListener(null)
            // The old listener was removed first, so clearing a recycled box does not run the
            // selection logic of the row it showed before.
            holder.checkBox.isChecked = false
            // setCheckBoxListState matches boxes against this tag, which is the row position.
            holder.checkBox.tag = position
            holder.checkBox.setOnCheckedChangeListener(object :
                ConsultOnCheckedChangeListener(position) {

                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        setCheckBoxListState(position)
                        // This is assigned after setCheckBoxListState because unchecking the other
                        // boxes fires their listeners, which set selectItemIndex to -1.
                        selectItemIndex = position
                    } else {
                        selectItemIndex = -1
                    }
                }
            })

            checkBoxList.add(holder.checkBox)

            if (position == selectItemIndex) {
                holder.checkBox.isChecked = true
            }
            holder.chatItemText.setOnClickListener {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            }

        }
    }

    /**
     * Checks the box whose tag equals index and unchecks every other recorded box. Each change
     * fires that box's own listener.
     */
    private fun setCheckBoxListState(index: Int) {
        val size = checkBoxList.size
        for (i in 0 until size) {
            if (checkBoxList[i].tag != index) {
                checkBoxList[i].isChecked = false
            } else {
                checkBoxList[i].isChecked = true
            }
        }
    }

    class ChatHolder(val view: View) : RecyclerView.ViewHolder(view) {

        var rootLayout: View = view.findViewById(R.id.liveshow_consult_chat_layout)
        var checkBox: CheckBox = view.findViewById(R.id.live_consult_chat_item_check)
        var chatItemText: TextView = view.findViewById(R.id.live_consult_chat_item_text)
        var disPrice: TextView = view.findViewById(R.id.live_consult_item_dis_price_text)
        var price: TextView = view.findViewById(R.id.live_consult_item_price_text)

        fun setData(info: LiveConsultListConfInfo?, isUseYYCoin: Boolean) {
            val priceFormat =
                view.context.getString(R.string.liveshow_consult_list_chat_price)
            chatItemText?.text = info?.title
            if (info?.is_sp != 0) {
//                this is special consultant , special price with android_sp_fee
                disPrice?.text = String.format(priceFormat, (info!!.android_fee / 100.0f).toString())
                disPrice?.paint?.flags = disPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                disPrice?.visibility = View.VISIBLE
                // A coupon counts only when its fee is positive. For example, android_sp_fee 1500
                // minus a coupon of 500 shows "10.0".
                if (info.payCouponInfo != null && (info.payCouponInfo?.getPriceFee(isUseYYCoin) ?: 0) > 0) {
                    price?.text = String.format(
                        priceFormat,
                        ((info.android_sp_fee - info.payCouponInfo?.getPriceFee(isUseYYCoin)!!) / 100.0f).toString()
                    )
                } else {
                    price?.text = String.format(
                        priceFormat,
                        (info.android_sp_fee / 100.0f).toString()
                    )
                }
            } else {
//                normal price with android_fee
                info?.let {
                    // With a coupon, android_fee 1990 minus 500 shows "14.9" as the price, with
                    // "19.9" struck through beside it.
                    if (it.payCouponInfo != null && (it.payCouponInfo?.getPriceFee(isUseYYCoin) ?: 0) > 0) {
                        price?.text = String.format(
                            priceFormat,
                            ((it.android_fee - it.payCouponInfo?.getPriceFee(isUseYYCoin)!!) / 100.0f).toString()
                        )
                        disPrice?.paint?.flags = disPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        disPrice?.visibility = View.VISIBLE
                        disPrice?.text =
                            String.format(priceFormat, (it.android_fee / 100.0f).toString())
                    } else {
                        price?.text = String.format(
                            priceFormat,
                            (it.android_fee / 100.0f).toString()
                        )
                        // With no discount, only the regular price is shown.
                        disPrice?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder {
        val view = View.inflate(context, R.layout.liveshow_consult_chat_view_item, null)
        return ChatHolder(view)
    }

    /**
     * The base class only keeps the position. The instance created at bind time supplies
     * onCheckedChanged.
     */
    abstract class ConsultOnCheckedChangeListener(private val position: Int) :
        CompoundButton.OnCheckedChangeListener

    fun getCurrentData(): LiveConsultListConfInfo? {
        if (selectItemIndex == -1) {
            return null
        }
        // The index refers to the list most recently passed to setData.
        return lists?.get(selectItemIndex)
    }

    fun getCurrentSelectItemIndex(): Int {
        return selectItemIndex
    }
}
