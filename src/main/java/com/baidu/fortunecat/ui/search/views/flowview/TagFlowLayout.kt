/*
 * setAdapter registers a callback on the adapter, so each notifyDataChanged call rebuilds the tags
 * through changeAdapter. A rebuild removes every child and adds one view per adapter position.
 * Each view gets a click handler that reports its position to the current listener.
 */
package com.baidu.fortunecat.ui.search.views.flowview

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A [FlowLayout] of tags made by a [TagAdapter]; a tap on a tag goes to the click listener. */
class TagFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout)
    }

    private var adapter: TagAdapter<*>? = null
    private var onTagClickListener: OnTagClickListener? = null

    fun setAdapter(adapter: TagAdapter<*>) {
        // Clears the old adapter's callback so its later notifyDataChanged calls no longer rebuild
        // this layout.
        this.adapter?.onDataChanged = null
        this.adapter = adapter
        adapter.onDataChanged = { changeAdapter() }
        changeAdapter()
    }

    fun getAdapter(): TagAdapter<*>? = adapter

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }

    private fun changeAdapter() {
        removeAllViews()
        val adapter = this.adapter ?: return
        for (i in 0 until adapter.getCount()) {
            // The adapter has a star-projected type, so it is cast to accept the item that getItem
            // returns.
            @Suppress("UNCHECKED_CAST")
            val tag = (adapter as TagAdapter<Any?>).getView(this, i, adapter.getItem(i)) ?: continue
            // The listener is read at tap time, so setting it after setAdapter still takes effect.
            tag.setOnClickListener { onTagClickListener?.onTagClick(it, i, this) }
            addView(tag)
        }
    }
}
