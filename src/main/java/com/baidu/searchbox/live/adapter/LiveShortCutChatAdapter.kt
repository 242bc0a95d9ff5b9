/*
 * Shows a list of shortcut chat phrases and reports them through an OnItemClickListener. setData
 * swaps in a new list and clears showMap, so onItemShow fires once per position for each new list.
 * onItemClick fires when a row is tapped. Rows are redrawn only through notifyDataSetChanged.
 */
package com.baidu.searchbox.live.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.sdk.R

class LiveShortCutChatAdapter(val context: Context) : RecyclerView.Adapter<LiveShortCutChatAdapter.ChatHolder>() {

    /**
     * Holds the caller's list itself, not a copy.
     */
    private var lists: ArrayList<String>? = null

    /**
     * Optional; when null, shows and clicks are not reported.
     */
    var itemlistener: OnItemClickListener? = null

    /**
     * Positions already reported through onItemShow. It is public, and if set to null it is
     * created again on the next bind.
     */
    var showMap: SparseBooleanArray? = null

    override fun getItemCount(): Int {
        return lists?.size ?: 0
    }

    /**
     * A null list is ignored, so the old phrases and their shown state remain.
     */
    fun setData(lists: ArrayList<String>?) {
        if (lists != null) {
            this.lists = lists
            showMap = SparseBooleanArray(lists.size)
            notifyDataSetChanged()
        }

    }

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        val text = lists?.get(position)
        if (text != null) {
            // Report each position as shown only once.
            if (showMap == null || !showMap!!.get(position)) {
                if (showMap == null) {
                    showMap = SparseBooleanArray()
                }
                showMap?.put(position, true)
                itemlistener?.onItemShow(text, position)
            }

            holder.setData(text)
            // The handler keeps the position and text from this bind.
            holder.rootLayout.setOnClickListener {
                itemlistener?.onItemClick(text, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder {
        val holderView = View.inflate(context, R.layout.liveshow_shortcut_chat_view_item, null)
        return ChatHolder(holderView)
    }

    class ChatHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var textview: TextView = view.findViewById(R.id.liveshow_shortcut_chat_text)
        var rootLayout: View = view.findViewById<View>(R.id.liveshow_shortcut_chat_layout)

        fun setData(textContent: String?) {
            textview.text = textContent
        }
    }

    /**
     * onItemShow fires on a position's first bind after setData, and onItemClick on every tap.
     */
    interface OnItemClickListener {

        fun onItemShow(text: String, position: Int)
        fun onItemClick(text: String, position: Int)

    }
}
