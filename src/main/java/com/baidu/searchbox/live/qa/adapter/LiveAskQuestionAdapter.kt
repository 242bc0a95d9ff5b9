/*
 * Feeds a RecyclerView from a list of question items and turns each item's type into a row kind.
 * Type 0 becomes a single-line grey title TextView that shows the item's content. Type 1 becomes a
 * LiveAskQuestionItemView that receives the whole item. Any other type becomes an empty view that
 * is hidden. The adapter reads the caller's list directly, so it must be notified after that list
 * changes. The optional replay callback is handed to each question view when it is created, not
 * when it is bound.
 */
package com.baidu.searchbox.live.qa.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.qa.data.LiveAskQuestionItemInfo
import com.baidu.searchbox.live.qa.view.LiveAskQuestionItemView

import java.util.ArrayList

class LiveAskQuestionAdapter(
    private val data: ArrayList<LiveAskQuestionItemInfo>,
    private val goReplayClickCb: ((info: LiveAskQuestionItemInfo) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end maps to -1, which falls into the default branch of
        // onCreateViewHolder and gets an empty view.
        return data.getOrNull(position)?.type ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the position has no item, the holder is left as it was.
        val model  = data.getOrNull(position) ?: return
        when (holder) {
            is LiveAskQuestionHolder -> {
                val itemView = holder.itemView as? LiveAskQuestionItemView
                itemView?.questionModel = model
            }
            is LiveAskTitleHolder -> {
                val itemView = holder.itemView as? TextView
                itemView?.text = model.content
            }
            else -> {
                // Rows of unknown type are set to GONE so they take no space in the list.
                holder.itemView.visibility = View.GONE
            }
        }
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LiveAskTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LiveAskQuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // title row
            0 -> {
                LiveAskTitleHolder(createTitleView(parent.context))
            }
            // question row
            1 -> {
                val viewChild = LiveAskQuestionItemView(parent.context)
                // The callback is set once per created view, so recycled views keep the callback
                // they were given here.
                goReplayClickCb?.let { viewChild.goReplayCallback = it }
                LiveAskQuestionHolder(viewChild)
            }
            else -> {
                DefaultViewHolder(View(parent.context))
            }
        }
    }

    private fun createTitleView(context: Context): TextView {
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            val textColor = "#858585"
            setTextColor(Color.parseColor(textColor))
            includeFontPadding = false
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
