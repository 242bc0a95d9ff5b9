/*
 * Lists hot search words in a RecyclerView. Each row shows the word and, for entries flagged hot,
 * a remote icon. The adapter owns its list, and setData replaces it wholesale and then redraws
 * everything. Clicks report the row's word through onOnItemClickCallback.
 */
package com.baidu.fortunecat.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.SearchHotWordEntity

/**
 * @Title: SearchHotAdapter
 * @Package com.baidu.fortunecat.ui.search.adapter
 */
class SearchHotAdapter(
    private var context: Context?,
    private val hotDataList: MutableList<SearchHotWordEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = hotDataList.size

    /**
     * Receives the tapped word, which is null when the entry or its word is null.
     */
    var onOnItemClickCallback: ((String?) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SearchHotViewHolder) {
            return
        }
        val entity = hotDataList.getOrNull(position)
        holder.textView.text = entity?.word
        // Rows are recycled, so visibility is set in both branches; a hot entry without hotIcon
        // still shows the icon view but loads nothing into it.
        if (entity?.isHot == true) {
            entity.hotIcon?.let {
                NetImgUtils.mInstance
                    .displayRoundImage(it, holder.hotIcon, DARK_IMAGE_PLACEHOLDER_DRAWABLE, 0f)
            }
            holder.hotIcon.visibility = View.VISIBLE
        } else {
            holder.hotIcon.visibility = View.GONE
        }

        holder.itemView.setOnClickListener { onOnItemClickCallback?.invoke(entity?.word) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHotViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.search_hot_item_layout, parent, false
            )
        )
    }

    inner class SearchHotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.search_hot_text)
        var hotIcon: NetImgView = view.findViewById(R.id.hot_icon)
    }

    /**
     * Clears first, so a null list leaves the adapter empty. The items are copied into
     * hotDataList, so later adds or removes on the argument list are not seen.
     */
    fun setData(list: MutableList<SearchHotWordEntity>?) {
        hotDataList.clear()
        if (null != list) {
            hotDataList.addAll(list)
        }
        notifyDataSetChanged()
    }
}
