/*
 * Turns a consult list response into one flat RecyclerView row list: answering items first, then a
 * waiting title and the waiting items, then a playback title and the answered items. addData keeps
 * the three source lists so cancelConsult can drop a waiting order and rebuild from them. Each
 * rebuild goes through dealData, which swaps the rows in via addNew and then reports to the
 * listener. The row type picks the holder and layout, and all holders share the listener set on
 * the adapter.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.consult.paylink.consultlist.view.LiveConsultAnsweredItemHolder
import com.baidu.searchbox.live.consult.paylink.consultlist.view.LiveConsultAnsweringItemHolder
import com.baidu.searchbox.live.consult.paylink.consultlist.view.LiveConsultTitleItemHolder
import com.baidu.searchbox.live.consult.paylink.consultlist.view.LiveConsultWaitingItemHolder
import com.baidu.searchbox.live.utils.AccountManager

// 条目类型：0 等待中，1 回答中，2 已回答，3 分组标题
class LiveConsultListAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Flattened display rows, including the added title rows; every adapter position indexes into
     * this list.
     */
    private val mList = ArrayList<LiveConsultListItemInfo>()
    /**
     * The three sections from the last response, kept so a rebuild after cancelConsult can reuse
     * them.
     */
    private var answeringList = ArrayList<LiveConsultListItemInfo>()
    private var waitingList = ArrayList<LiveConsultListItemInfo>()
    private var answeredList = ArrayList<LiveConsultListItemInfo>()
    /**
     * Passed into each holder when it is created, and told about emptiness and waiting-chat
     * membership after each rebuild.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    // 控制是否显示分组标题
    private var showDividerTag: Boolean = true
    /**
     * Rebuilds the rows from the three sections. With 2 answering, 3 waiting and 1 answered item
     * it yields 2 + (1 title + 3) + (1 title + 1) = 8 rows. An empty or null section adds no rows
     * and no title.
     */
    private fun dealData(
        answeredList: ArrayList<LiveConsultListItemInfo>?,
        answeringList: ArrayList<LiveConsultListItemInfo>?,
        waitingList: ArrayList<LiveConsultListItemInfo>?
    ) {
        // Current user id, compared with each waiting chat item's user_id; an empty id never
        // matches.
        val accountUid = AccountManager.getUid()
        val list = ArrayList<LiveConsultListItemInfo>()
        // Answering items lead the list, with no title row above them.
        if (!ListUtils.isEmpty(answeringList)) {
            list.addAll(answeringList!!)
        }
        var isInWaitingChatList = false
        if (!ListUtils.isEmpty(waitingList)) {
            // Title row for the waiting section; it carries the waiting count only when titles are
            // enabled, and otherwise its title is left unset.
            var waitingTitleItemData = LiveConsultListItemInfo(LiveConsultListItemInfo.ITEM_TYPE_CONSULT_TITLE)
            var waitingCount = ListUtils.getCount(waitingList)
            if (showDividerTag) {
                waitingTitleItemData.title =
                    String.format(context.getString(R.string.liveshow_consultlist_title_waiting_txt_string), waitingCount)
            }
            // Divider above this title only when answering rows sit above it.
            waitingTitleItemData.showTopDivider = !ListUtils.isEmpty(answeringList)
            list.add(waitingTitleItemData)
            // The !! holds because the section was checked non-empty above.
            for ((index, item) in waitingList?.withIndex()!!) {
                // One-based queue position, so the first waiting item gets 1; it is written onto
                // the item object itself.
                item.localIndex = index + 1
                list.add(item)
                // Flags the current user when one of their chat-type consults is still waiting.
                if (item?.consult_type == LiveConsultListItemInfo.CONSULT_TYPE_CHAT && !TextUtils.isEmpty(accountUid)
                    && accountUid.equals(item?.user_id)
                ) {
                    isInWaitingChatList = true
                }
            }
        }

        if (!ListUtils.isEmpty(answeredList)) {
            var playBackTitleData = LiveConsultListItemInfo(LiveConsultListItemInfo.ITEM_TYPE_CONSULT_TITLE)
            if (showDividerTag) {
                playBackTitleData.title =
                    context.getString(R.string.liveshow_consultlist_title_playback_txt_string)
            }
            // Divider shown when either earlier section has rows.
            playBackTitleData.showTopDivider =
                !ListUtils.isEmpty(answeringList) || !ListUtils.isEmpty(waitingList)
            list.add(playBackTitleData)
            list.addAll(answeredList!!)
        }
        // Rows are swapped first, so the adapter is already updated when the listener callbacks
        // below run.
        addNew(list)
        // Reached only when all three sections are empty.
        if (ListUtils.isEmpty(list)) {
            mOnItemClickListener?.onListClearEmpty()
        }
        // Sent on every rebuild, so a false value also clears an earlier true.
        mOnItemClickListener?.onSelfIsInWaitingChatList(isInWaitingChatList)
    }

    /**
     * Replaces the stored sections with the response's lists and rebuilds the rows.
     */
    fun addData(resp: LiveConsultListResp) {
        answeredList = resp.answeredList
        answeringList = resp.answeringList
        waitingList = resp.waitingList
        dealData(answeredList, answeringList, waitingList)
    }

    /**
     * 将之前的数据清空，重新填充新的数据集合
     */
    fun addNew(list: List<LiveConsultListItemInfo>?) {
        // A null list leaves the current rows in place.
        if (list == null) {
            return
        }
        mList.clear()
        mList.addAll(list)
        // Full refresh; no item-level change events are sent.
        notifyDataSetChanged()
    }

    /**
     * Removes the first waiting item whose order_id equals orderId, then rebuilds, which renumbers
     * the remaining waiting items. An empty orderId removes nothing but still rebuilds.
     */
    fun cancelConsult(orderId: String) {
        waitingList?.let { list ->
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (!TextUtils.isEmpty(orderId)
                    && orderId == data?.order_id
                ) {
                    iterator.remove()
                    break
                }
            }
        }
        dealData(answeredList, answeringList, waitingList)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Maps the row's type field to a view type: 1, 2 and 3 pass through, while 0, null or any
     * other value becomes 0, the waiting row.
     */
    override fun getItemViewType(position: Int): Int {
        val tp = mList[position].type
        var type = 0
        if (tp != null) {
            when (tp) {
                1 ->
                    type = 1
                2 ->
                    type = 2
                3 ->
                    type = 3
            }

        }
        return type
    }

    /**
     * The casts rely on onCreateViewHolder building the matching holder class for each view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 ->
                (holder as LiveConsultWaitingItemHolder).setData(position, mList.get(position))
            1 ->
                (holder as LiveConsultAnsweringItemHolder).setData(position, mList.get(position))
            2 ->
                (holder as LiveConsultAnsweredItemHolder).setData(position, mList.get(position))
            3 ->
                (holder as LiveConsultTitleItemHolder).setData(position, mList.get(position))
        }

    }

    /**
     * Each branch wraps the layout in a full-width, wrap-height FrameLayout; View.inflate with the
     * FrameLayout as root attaches the layout to it. Holders receive whichever listener is set at
     * this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                var holder = FrameLayout(parent.context)
                holder.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                View.inflate(
                    parent.context, R.layout.liveshow_consult_waiting_list_item,
                    holder
                )
                return LiveConsultWaitingItemHolder(holder, mOnItemClickListener)
            }
            1 -> {
                var holder = FrameLayout(parent.context)
                holder.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                View.inflate(
                    parent.context, R.layout.liveshow_consult_answering_list_item,
                    holder
                )
                return LiveConsultAnsweringItemHolder(holder, mOnItemClickListener)
            }
            2 -> {
                var holder = FrameLayout(parent.context)
                holder.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                View.inflate(
                    parent.context, R.layout.liveshow_consult_answered_list_item,
                    holder
                )
                return LiveConsultAnsweredItemHolder(holder, mOnItemClickListener)
            }
            3 -> {
                var holder = FrameLayout(parent.context)
                holder.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                View.inflate(
                    parent.context, R.layout.liveshow_consult_title_list_item,
                    holder
                )
                return LiveConsultTitleItemHolder(holder, mOnItemClickListener)
            }
        }
        // Any unknown view type falls back to a waiting row.
        var holder = FrameLayout(parent.context)
        holder.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        View.inflate(
            parent.context, R.layout.liveshow_consult_waiting_list_item,
            holder
        )
        return LiveConsultWaitingItemHolder(holder, mOnItemClickListener)
    }

    /**
     * Set this before rows are created, because holders get the listener only when they are built.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }


    /**
     * Callbacks for the host: dealData drives the last two after each rebuild, and the others are
     * handed to the holders.
     */
    interface OnItemClickListener {
        fun onCLickJumpPlayBack(jumpPlayBackItemInfo: LiveConsultListItemInfo)
        fun onShowCancel(data: LiveConsultListItemInfo)
        fun onClickCancel(data: LiveConsultListItemInfo)
        fun onSelfIsInWaitingChatList(isSelfInWaitingChatList: Boolean)
        fun onListClearEmpty()
    }

    /**
     * Takes effect at the next addData or cancelConsult, because titles are filled in only while
     * rows are rebuilt.
     */
    fun setShowDividerTag(showDividerTag: Boolean) {
        this.showDividerTag = showDividerTag
    }

}
