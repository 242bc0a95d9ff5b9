/*
 * Lists drafts under a fixed description header at position 0, so each draft sits one adapter
 * position after its index in draftDataList. The selection flag is kept on each DraftEntity
 * itself, not in the adapter. After every toggle, select-all or clear, the adapter reports a
 * selected count through onCheckItemChangedCallback. editMode decides whether a row tap toggles
 * selection or goes to the OnItemClickListener. addDraftBeans does not notify, so the caller must
 * refresh the adapter after it.
 */
package com.baidu.fortunecat.ui.publisher.draft

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.ui.publisher.draft.holder.DraftBaseHolder
import com.baidu.fortunecat.ui.publisher.draft.holder.DraftDescribeHolder
import com.baidu.fortunecat.ui.publisher.draft.holder.DraftItemHolder
import com.baidu.fortunecat.ui.publisher.draft.holder.DraftStyle

/**
 * These are the two values editMode takes, and only EDIT_MODE makes checkboxes visible and row
 * taps toggle selection.
 */
const val NORMAL_MODE = 0

const val EDIT_MODE = 1

class DraftAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<DraftBaseHolder>() {

    interface OnItemClickListener {
        fun onItemClick(draftEntity: DraftEntity?)
        fun onLongClick(draftEntity: DraftEntity?)
    }

    private var mItemClickListener: OnItemClickListener? = null

    val draftDataList = mutableListOf<DraftEntity>()

    /**
     * Item holders get this through onCheckBoxClick, and rows call it when tapped in edit mode. It
     * flips the entity's flag, reports the new count and redraws only that row.
     */
    private val onCheckBoxClickListener: ((draftEntity: DraftEntity?) -> Unit)? = { draftEntity ->
        draftEntity?.let {
            draftEntity.isSelected = !draftEntity.isSelected
        }
        onCheckItemChangedCallback?.invoke(getSelectedCount())
        // position 0 is the describe header, so item rows are shifted by one
        notifyItemChanged(draftDataList.indexOf(draftEntity) + 1)
    }
    var onCheckItemChangedCallback: ((checkedCount: Int) -> Unit)? = null

    /**
     * Every row is rebound so all checkboxes appear or disappear together.
     */
    var editMode: Int = NORMAL_MODE
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setClickListener(itemClickListener: OnItemClickListener?) {
        mItemClickListener = itemClickListener
    }

    /**
     * The list is replaced without any notify call, and the entities keep whatever isSelected
     * values they arrive with.
     */
    fun addDraftBeans(list: List<DraftEntity>) {
        draftDataList.clear()
        draftDataList.addAll(list)
    }

    fun selectAll() {
        draftDataList.forEach {
            it?.let {
                it.isSelected = true
            }
        }
        notifyDataSetChanged()
        // The list size is reported because every entry has just been flagged.
        onCheckItemChangedCallback?.invoke(draftDataList.size)
    }

    fun clearSelect() {
        draftDataList.forEach {
            it?.let {
                it.isSelected = false
            }
        }
        notifyDataSetChanged()
        onCheckItemChangedCallback?.invoke(0)
    }

    fun getSelectedCount(): Int {
        // For example, 2 flagged entities out of 5 give 2.
        return draftDataList.count { it?.isSelected ?: false }
    }

    /**
     * Returns a new list that keeps the order of draftDataList.
     */
    fun getSelectedBeans(): List<DraftEntity> {
        val selectedList = mutableListOf<DraftEntity>()
        draftDataList.forEach {
            if (it?.isSelected == true) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            DraftStyle.DESCRIBE.value()
        } else {
            DraftStyle.COMMON_DRAFT.value()
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the header, so an empty draft list still gives a count of 1.
        return draftDataList.size + 1
    }

    override fun onViewDetachedFromWindow(holder: DraftBaseHolder) {
        holder.onViewDetached()
    }

    override fun onViewAttachedToWindow(holder: DraftBaseHolder) {
        holder.onViewAttached()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftBaseHolder {
        val vh: DraftBaseHolder
        if (viewType == DraftStyle.DESCRIBE.value()) {
            vh = DraftBaseHolder.createDescribeHolder(mContext, parent)
        } else {
            // Only item holders get the checkbox listener, since the header row has no checkbox.
            val itemHolder = DraftBaseHolder.createItemHolder(mContext, parent)
            vh = itemHolder
            itemHolder.onCheckBoxClick = onCheckBoxClickListener
        }
        return vh
    }

    override fun onBindViewHolder(draftBaseHolder: DraftBaseHolder, position: Int) {
        if (position == 0 && draftBaseHolder is DraftDescribeHolder) {
            draftBaseHolder.bind(null)
        } else if (draftBaseHolder is DraftItemHolder) {

            // Subtracting one skips the header, so adapter position 3 reads draftDataList[2].
            val draftEntity = draftDataList[position - 1]
            draftBaseHolder.bind(draftEntity)

            // The first argument is true only in edit mode. The second is true only when the row
            // is in edit mode and its entity is selected.
            if (editMode == NORMAL_MODE) {
                draftBaseHolder.setCheckboxStatus(false, false)
            } else {
                if (draftEntity?.isSelected == true) {
                    draftBaseHolder.setCheckboxStatus(true, true)
                } else {
                    draftBaseHolder.setCheckboxStatus(true, false)
                }
            }

            // Listeners are set again on every bind so they hold this row's entity, and they read
            // editMode at tap time rather than at bind time.
            draftBaseHolder.itemView.setOnClickListener {
                if (editMode == EDIT_MODE) {
                    onCheckBoxClickListener?.invoke(draftEntity)
                } else {
                    mItemClickListener?.onItemClick(draftBaseHolder.draftEntity)
                }
            }

            draftBaseHolder.itemView.setOnLongClickListener {
                val consumed = editMode != EDIT_MODE
                if (consumed) {
                    mItemClickListener?.onLongClick(draftBaseHolder.draftEntity)
                }
                // In normal mode the long press is consumed so no click follows it; in edit mode
                // it is left unconsumed, so a normal click may follow it.
                consumed
            }
        }
    }
}
