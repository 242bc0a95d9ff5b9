/*
 * Shows goods labels as toggleable text chips in a RecyclerView and tracks which ones are chosen,
 * up to maxSelectedLabelCount. A tap reads the row position from the view's tag, updates the
 * selection sets, repaints the chip on the spot and hands the selected positions to
 * onItemClickListener. Binding repaints each chip from multiSelectedPosition, so recycled views
 * show the right state.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.utils.extensions.setTextColorResource
import com.baidu.searchbox.common.runtime.AppRuntime

class BusinessLiveSelectDialogAdapter(
    private val labelLists: List<GoodsLiveLabelEntity>,
    private val maxSelectedLabelCount: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the adapter's own multiSelectedPosition set, not a copy, after every tap on a chip,
     * including taps refused at the cap.
     */
    var onItemClickListener: ((Set<Int>) -> Unit)? = null
    var multiSelectedPosition: MutableSet<Int> = hashSetOf()

    /**
     * Kept beside the position set; labels sharing a name occupy one entry here.
     */
    var multiSelectedName: MutableSet<String> = hashSetOf()

    /**
     * Selected labels are removed; others are added only while below the cap, so with a cap of 3 a
     * fourth pick shows a toast and changes nothing.
     */
    private fun addOrRemoveLabel(position: Int) {
        if (multiSelectedPosition.contains(position)) {
            multiSelectedPosition.remove(position)
            multiSelectedName.remove(labelLists[position].name)
        } else if (multiSelectedPosition.size < maxSelectedLabelCount) {
            multiSelectedPosition.add(position)
            multiSelectedName.add(labelLists[position].name)
        } else {
            UniversalToast.makeText( AppRuntime.getAppContext(), "最多只能选择${maxSelectedLabelCount}个标签" ).showToast()
        }
    }

    /**
     * One shared listener serves all chips; the position comes from the tag set during binding,
     * and views without an Int tag are ignored.
     */
    private val onLabelItemClickListener = View.OnClickListener { v ->
        val tag = v.tag
        if (tag is Int) {
            val position = tag
            addOrRemoveLabel(position)
            // Repaint from the set after the toggle, so a refused pick keeps the normal look.
            if (multiSelectedPosition.contains(position)) {
                v.setBackgroundResource(R.drawable.select_lable_select)
                (v as? TextView)?.setTextColorResource(R.color.color_D46768)
            } else {
                v.setBackgroundResource(R.drawable.select_lable_normal)
                (v as? TextView)?.setTextColorResource(R.color.color_000000)
            }
            onItemClickListener?.invoke(multiSelectedPosition)
        }
    }

    override fun getItemCount(): Int {
        return labelLists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BusinessLiveSelectDialogViewHolder) {
            val model = labelLists[position]
            holder.selectLabelText.text = model.name
            holder.selectLabelText.setOnClickListener(onLabelItemClickListener)
            // The tag carries the position the shared click listener needs.
            holder.selectLabelText.tag = position
            // Both branches set background and color because recycled views keep the previous
            // label's look.
            if (multiSelectedPosition.contains(position)) {
                holder.selectLabelText.setBackgroundResource(R.drawable.select_lable_select)
                holder.selectLabelText.setTextColorResource(R.color.color_D46768)
            } else {
                holder.selectLabelText.setBackgroundResource(R.drawable.select_lable_normal)
                holder.selectLabelText.setTextColorResource(R.color.color_000000)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(
                R.layout.dialog_business_live_select_lable_item,
                parent,
                false
            )
        return BusinessLiveSelectDialogViewHolder(inflate)
    }

    inner class BusinessLiveSelectDialogViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var selectLabelText: TextView = itemView.findViewById(R.id.tv_select_lable_item)
    }

}
