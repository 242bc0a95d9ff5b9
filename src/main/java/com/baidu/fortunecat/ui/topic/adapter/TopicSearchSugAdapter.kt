/*
 * Backs a RecyclerView of topic suggestions, where each row shows a TopicEntity's name and reports
 * taps through onItemClickListener. The adapter keeps the list passed to its constructor and
 * changes it in place, so setData and clear rewrite that same list before telling the view to
 * redraw everything.
 */
package com.baidu.fortunecat.ui.topic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.TopicEntity

class TopicSearchSugAdapter(private var context: Context?, private var sugDataList: MutableList<TopicEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped entity, or null if the row's position is no longer in the list.
     */
    var onItemClickListener: ((clickItem: TopicEntity?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.topic_search_sug_item_layout, parent, false)
        return SearchSugViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sugDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchSugViewHolder && sugDataList.size > 0) {
            holder.textView.text = sugDataList.getOrNull(position)?.name
            holder.root.setOnClickListener {
                // The position is captured when the row is bound, so getOrNull yields null instead
                // of throwing if the list has shrunk since then.
                onItemClickListener?.invoke(sugDataList.getOrNull(position))
            }
        }
    }

    class SearchSugViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.topic_sug_text)
        var root: LinearLayout = view.findViewById(R.id.topic_sug_root)
    }

    /**
     * A null list leaves the suggestions empty.
     */
    fun setData(list: List<TopicEntity>?) {
        sugDataList.clear()
        if (list != null) {
            sugDataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        sugDataList.clear()
        notifyDataSetChanged()
    }
}
