package com.baidu.fortunecat.ui.grouprv

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R

/**
 * A RecyclerView adapter of groups, each an optional header, its children and an optional footer,
 * laid out one after another. Subclasses give the counts, the layouts and the binding; positions
 * convert between the flat list and (group, child).
 */
abstract class GroupRecyclerAdapter(protected val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onHeaderClickListener: ((Int) -> Unit)? = null

    abstract fun getGroupCount(): Int
    abstract fun getChildrenCount(groupPosition: Int): Int
    abstract fun hasHeader(groupPosition: Int): Boolean
    abstract fun hasFooter(groupPosition: Int): Boolean
    abstract fun getHeaderLayout(viewType: Int): Int
    abstract fun getFooterLayout(viewType: Int): Int
    abstract fun getChildLayout(viewType: Int): Int
    abstract fun onBindHeaderViewHolder(holder: GroupViewHolder, groupPosition: Int)
    abstract fun onBindFooterViewHolder(holder: GroupViewHolder, groupPosition: Int)
    abstract fun onBindChildViewHolder(holder: GroupViewHolder, groupPosition: Int, childPosition: Int)

    /** A child layout of 0 means the subclass builds the child view itself. */
    open fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(LayoutInflater.from(mContext).inflate(getChildLayout(viewType), parent, false))

    /** The header gets a tap listener that hands its group's position. */
    fun setOnHeaderClickListener(listener: ((Int) -> Unit)?) {
        onHeaderClickListener = listener
    }

    private fun countOfGroup(groupPosition: Int) =
        (if (hasHeader(groupPosition)) 1 else 0) + getChildrenCount(groupPosition) + (if (hasFooter(groupPosition)) 1 else 0)

    override fun getItemCount(): Int = (0 until getGroupCount()).sumOf { countOfGroup(it) }

    override fun getItemViewType(position: Int): Int = judgeType(position)

    /** R.integer.type_header, type_child or TYPE_FOOTER for a flat position. */
    fun judgeType(position: Int): Int {
        var start = 0
        for (g in 0 until getGroupCount()) {
            val count = countOfGroup(g)
            if (position < start + count) {
                val inGroup = position - start
                return when {
                    hasHeader(g) && inGroup == 0 -> R.integer.type_header
                    hasFooter(g) && inGroup == count - 1 -> TYPE_FOOTER
                    else -> R.integer.type_child
                }
            }
            start += count
        }
        return TYPE_NONE
    }

    /** The group that holds a flat position, or -1. */
    fun getGroupPositionForPosition(position: Int): Int {
        var start = 0
        for (g in 0 until getGroupCount()) {
            start += countOfGroup(g)
            if (position < start) return g
        }
        return -1
    }

    /** The child index within groupPosition of a flat position, or -1 for its header/footer. */
    fun getChildPositionForPosition(groupPosition: Int, position: Int): Int {
        if (groupPosition !in 0 until getGroupCount()) return -1
        val child = position - positionOfGroup(groupPosition) - (if (hasHeader(groupPosition)) 1 else 0)
        return if (child in 0 until getChildrenCount(groupPosition)) child else -1
    }

    /** The flat position of a child. */
    fun getPositionForChild(groupPosition: Int, childPosition: Int): Int =
        positionOfGroup(groupPosition) + (if (hasHeader(groupPosition)) 1 else 0) + childPosition

    private fun positionOfGroup(groupPosition: Int) = (0 until groupPosition).sumOf { countOfGroup(it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            R.integer.type_header -> GroupViewHolder(inflater.inflate(getHeaderLayout(viewType), parent, false))
            TYPE_FOOTER -> GroupViewHolder(inflater.inflate(getFooterLayout(viewType), parent, false))
            else -> onCreateChildViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupHolder = holder as GroupViewHolder
        val group = getGroupPositionForPosition(position)
        when (judgeType(position)) {
            R.integer.type_header -> {
                groupHolder.itemView.setOnClickListener {
                    val g = getGroupPositionForPosition(groupHolder.adapterPosition)
                    if (g >= 0) onHeaderClickListener?.invoke(g)
                }
                onBindHeaderViewHolder(groupHolder, group)
            }
            TYPE_FOOTER -> onBindFooterViewHolder(groupHolder, group)
            else -> onBindChildViewHolder(groupHolder, group, getChildPositionForPosition(group, position))
        }
    }

    fun notifyDataChanged() = notifyDataSetChanged()

    fun notifyChildChanged(groupPosition: Int, childPosition: Int) {
        if (childPosition in 0 until getChildrenCount(groupPosition)) {
            notifyItemChanged(getPositionForChild(groupPosition, childPosition))
        }
    }

    /** A group's children grew (expanded): the rows after it move, so the list is rebound. */
    fun notifyChildrenInserted(groupPosition: Int) = notifyDataSetChanged()

    /** A group's children shrank (collapsed): the rows after it move, so the list is rebound. */
    fun notifyChildrenRemoved(groupPosition: Int) = notifyDataSetChanged()

    companion object {
        const val TYPE_FOOTER = -2
        const val TYPE_NONE = -1
    }
}
