/*
 * Splits one position range into headers, then the subclass's items, then footers. getItemViewType
 * encodes which header or footer a row is, and onCreateViewHolder decodes that back to the stored
 * view. onBindViewHolder forwards only inner rows, shifted by the header count; header and footer
 * views are used as they are and never bound.
 */
package com.baidu.fortunecat.baseui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with header and footer views around the subclass's own ("inner") items.
 * Adapter positions count the headers first; the inner methods get inner positions.
 */
abstract class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder>() {

    open class RecyclerViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /** Where the list is shown (set by its page before binding; read by the cards' logs). */
    var fromType: String? = null

    /**
     * Each view is added at most once, because addHeaderView and addFooterView check for it, and
     * nothing here removes them.
     */
    private val headerViews = ArrayList<View>()
    private val footerViews = ArrayList<View>()

    val headerCount: Int
        get() = headerViews.size

    /**
     * Renamed on the JVM because the headerCount property already produces a getHeaderCount
     * getter.
     */
    @JvmName("headerCountOf")
    fun getHeaderCount(): Int = headerCount

    val footerCount: Int
        get() = footerViews.size

    /**
     * The getter is renamed for the same reason: it would clash with the abstract
     * getInnerItemCount.
     */
    @get:JvmName("innerItemCountOf")
    val innerItemCount: Int
        get() = getInnerItemCount()

    abstract fun getInnerItemCount(): Int

    /**
     * Inner types must stay out of the header and footer ranges, which start at Int.MIN_VALUE and
     * Int.MIN_VALUE / 2.
     */
    open fun getInnerViewType(position: Int): Int = 0

    abstract fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder

    abstract fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int)

    fun addHeaderView(view: View) {
        if (!headerViews.contains(view)) {
            headerViews.add(view)
            notifyDataSetChanged()
        }
    }

    fun addFooterView(view: View) {
        if (!footerViews.contains(view)) {
            footerViews.add(view)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = headerCount + getInnerItemCount() + footerCount

    override fun getItemViewType(position: Int): Int {
        val inner = getInnerItemCount()
        return when {
            // E.g. with 2 headers, 5 items and 1 footer: positions 0-1 get TYPE_HEADER+0 and +1,
            // positions 2-6 get the inner types of items 0-4, and position 7 gets TYPE_FOOTER+0.
            position < headerCount -> TYPE_HEADER + position
            position >= headerCount + inner -> TYPE_FOOTER + (position - headerCount - inner)
            else -> getInnerViewType(position - headerCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // A type maps back to its view by subtracting the base; each header has its own type, so
        // RecyclerView never hands one header's holder to another.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerCount) {
            return RecyclerViewHolder(headerViews[viewType - TYPE_HEADER])
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerCount) {
            return RecyclerViewHolder(footerViews[viewType - TYPE_FOOTER])
        }
        return onCreateInnerViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val innerPosition = position - headerCount
        // Headers and footers fall outside this range and are left as they are.
        if (innerPosition >= 0 && innerPosition < getInnerItemCount()) {
            onBindInnerViewHolder(holder, innerPosition)
        }
    }

    companion object {
        /**
         * Two far-apart negative bases: headers count up from Int.MIN_VALUE and footers from
         * Int.MIN_VALUE / 2, so small inner types do not collide with them.
         */
        private const val TYPE_HEADER = Int.MIN_VALUE
        private const val TYPE_FOOTER = Int.MIN_VALUE / 2
    }
}
