/*
 * Lists IdentifierEntity rows as IdentifierTemplate views, followed by one trailing tip TextView,
 * and marks the row whose userID matches a selected id. The item count is the list size plus one,
 * and view type 0 or 1 picks between the two kinds of view. setSelected stores the id and rebinds
 * every item, so the highlight follows the last call.
 */
package com.baidu.fortunecat.ui.identify.publish.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.templates.IdentifierTemplate
import com.baidu.fortunecat.utils.extensions.setTextColorResource
import com.baidu.fortunecat.utils.extensions.setTextResource

class FortuneIdentifierAdapter(
        private val dataList: List<IdentifierEntity>,
        private var onItemClickCallback: ((IdentifierEntity) -> Unit)? = null
) : RecyclerAdapter() {

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)

    private var selectedBuid: String? = null

    override fun getInnerItemCount(): Int {
        // The extra slot is the footer tip, so an empty list still shows it. For example, three
        // entries give a count of four, with the tip at position 3.
        return dataList.size + 1
    }

    override fun getInnerViewType(position: Int): Int {
        return when {
            position < dataList.size -> 0
            else -> 1
        }
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        when {
            position < dataList.size -> {
                val itemView = holder.itemView as? IdentifierTemplate
                itemView?.let {
                    it.identifierEntity = dataList.getOrNull(position)
                    it.showSelectStyle()
                    // Nothing is selected until setSelected is called, and a null userID never
                    // matches the stored id.
                    it.isSelect = selectedBuid?.let { id -> id == it.identifierEntity?.userID }
                            ?: false
                    // The callback reads the view's entity when the click happens, so a recycled
                    // view reports the entity it is bound to at that moment.
                    it.clickCallBack = {
                        itemView.identifierEntity?.let { entity ->
                            onItemClickCallback?.invoke(entity)
                        }
                    }
                }
            }
            else -> {
                val itemView = holder.itemView as? TextView
                itemView?.let {
                    it.setTextResource(R.string.fortune_choose_identifier_list_tip)
                    // Styling is reapplied on every bind because onCreateInnerViewHolder creates a
                    // plain, unstyled TextView.
                    it.layoutParams = RecyclerView.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    it.setTextColorResource(R.color.color_AAAAAA)
                    it.gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return when (viewType) {
            0 -> Holder(IdentifierTemplate(parent.context))
            else -> Holder(TextView(parent.context))
        }
    }

    fun setSelected(buid: String) {
        selectedBuid = buid
        notifyDataSetChanged()
    }
}
