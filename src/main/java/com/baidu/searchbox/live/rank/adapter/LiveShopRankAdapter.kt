/*
 * Shows a shopping or consult rank as a head row, the remaining ranked rows and a footer, all
 * mapped from the flat mList as in the user rank. addNew replaces the list, addListModel and
 * setConsultLive feed the head's text, and notifyItemChangedFollow edits follow flags in place.
 * There is no countdown here. Clicks on rows and on the top three go to mOnItemClickListener.
 */
package com.baidu.searchbox.live.rank.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The shopping (and consult) rank list: mList[0] is the head (the rank's time tips and the top
 * three at mList[1..3]), the rows after it are the rest, the last position is the footer.
 */
class LiveShopRankAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mList: ArrayList<LiveShopRankItemInfo?> = ArrayList()
    /**
     * Row holders take this listener when they are created, so set it before the list is first
     * laid out.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    private var listModel: LiveShopRankListModel? = null
    /**
     * Read only when the head binds, so a change shows after the next redraw.
     */
    private var isConsultLive = false

    fun addListModel(model: LiveShopRankListModel) {
        listModel = model
    }

    fun addNew(list: List<LiveShopRankItemInfo?>?) {
        // A null list keeps the current rows, while an empty one leaves only the footer.
        if (list == null) return
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setConsultLive(consult: Boolean) {
        isConsultLive = consult
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun onDestroy() {
        mOnItemClickListener = null
    }

    /** A follow result for the user uk: its rows show the new state. */
    fun notifyItemChangedFollow(uk: String?, isFollow: Boolean) {
        // This updates every entry with that uk, including the head's top three, and a null uk
        // matches entries whose uk is null. The whole list is then redrawn rather than single
        // rows.
        mList.forEach { if (it != null && it.uk == uk) it.has_followed = if (isFollow) 1 else 0 }
        notifyDataSetChanged()
    }

    private fun rowIndex(position: Int) = if (mList.size > 3 && position > 0) position + 3 else position

    /**
     * For example, 5 entries give the head at position 0, mList[4] at position 1 and the footer at
     * 2, so 3 items.
     */
    override fun getItemCount(): Int = (if (mList.size > 3) mList.size - 3 else mList.size) + 1

    override fun getItemViewType(position: Int): Int = when {
        // The footer test comes first, so an empty list shows only the footer. Position 0 is the
        // head only when mList[0] carries TYPE_HEAD.
        position == itemCount - 1 -> TYPE_FOOT
        position == 0 && mList.getOrNull(0)?.itemType == TYPE_HEAD -> TYPE_HEAD
        else -> TYPE_DATA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frame = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (viewType) {
            TYPE_HEAD -> HeadHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_head, frame))
            TYPE_FOOT -> object : RecyclerView.ViewHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_foot, frame)) {}
            else -> LiveShopRankItemHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_item, frame), mOnItemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadHolder -> holder.setData()
            is LiveShopRankItemHolder -> holder.setData(position, mList[rowIndex(position)])
        }
    }

    interface OnItemClickListener {
        fun onClickFollow(item: LiveShopRankItemInfo) {}
        fun onClickItem(item: LiveShopRankItemInfo)
        fun onBindItem(item: LiveShopRankItemInfo) {}
        fun onCountDownTimerFinish()
        fun onClickSeeGoods()
        fun onClickUserItem(userInfo: LiveShopRankListModel)
    }

    inner class HeadHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val adapter: LiveShopRankAdapter = this@LiveShopRankAdapter
        private val tips: TextView = view.findViewById(R.id.live_rank_list_item_head_left)
        private val right: TextView = view.findViewById(R.id.live_rank_list_item_head_right)
        private val layouts = intArrayOf(R.id.live_rank_list_item_top_one, R.id.live_rank_list_item_top_two, R.id.live_rank_list_item_top_three)
        private val avatars = intArrayOf(R.id.live_rank_list_item_avatar1, R.id.live_rank_list_item_avatar2, R.id.live_rank_list_item_avatar3)
        private val names = intArrayOf(R.id.live_rank_list_item_name1, R.id.live_rank_list_item_name2, R.id.live_rank_list_item_name3)
        private val scores = intArrayOf(R.id.live_rank_list_item_score1, R.id.live_rank_list_item_score2, R.id.live_rank_list_item_score3)

        fun setData() {
            // Consult rooms show a fixed string; other rooms show the model's time tips, or
            // nothing before a model arrives.
            tips.text = if (isConsultLive) view.context.getString(R.string.liveshow_online_rank_head_consult) else listModel?.rank_time_tips ?: ""
            // In the head layout shared with the user rank, this text holds the countdown, so it
            // stays empty here.
            right.text = ""
            view.findViewById<View>(R.id.live_rank_list_item_top_layout).visibility = if (mList.size < 4) View.GONE else View.VISIBLE
            // Fewer than four entries means there is no top three, so the block is hidden and
            // nothing more binds.
            if (mList.size < 4) return
            val clicks = listOf(LiveShopRankFirstPlaceClickListener(this), LiveShopRankSecondPlaceClickListener(this), LiveShopRankThirdPlaceClickListener(this))
            for (i in 0..2) {
                // Top i reads mList[i + 1], which matches the place listeners that read indices 1,
                // 2 and 3.
                val info = mList[i + 1]
                view.findViewById<TextView>(names[i]).text = info?.user_name
                view.findViewById<SimpleDraweeView>(avatars[i]).setImageURI(info?.portrait)
                view.findViewById<TextView>(scores[i]).text = info?.score
                view.findViewById<View>(layouts[i]).setOnClickListener(clicks[i])
                // onBindItem fires for each top entry on every head bind.
                info?.let { mOnItemClickListener?.onBindItem(it) }
            }
        }
    }

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_DATA = 2
        const val TYPE_FOOT = 3
    }
}
