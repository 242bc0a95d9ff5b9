/*
 * Feeds a RecyclerView with one row per LiveUserInfo, followed by a single footer row for paging
 * status. Callers push data with setData and paging state with setFooterStatus, and both redraw
 * every row. Each bind of a data row applies the shared protection flag and mute state, reports
 * the row through onItemShow and reattaches click handlers. The mute toggle lives in the adapter,
 * not in the rows, so tapping it on any row flips one shared flag and redraws all rows.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils

import java.util.ArrayList

class LiveAudioChatListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setData is first called; in that case only the footer row exists.
     */
    private var lists: ArrayList<LiveUserInfo>? = null
    private var footerStatus = FooterHolder.STATUS_GONE
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Applied to item views on creation and on each bind, and checked at click time to block
     * opening other users' profiles.
     */
    var isUserInfoProtectedEnabled = false
    /**
     * A null value is passed to rows as not muted, and it stays null when toggled because let
     * skips the negation.
     */
    var isCurrentChatMute: Boolean? = false

    /**
     * One extra slot for the footer: three users give a count of 4, and a null or empty list still
     * gives 1.
     */
    override fun getItemCount(): Int = if (lists != null) (lists!!.size + 1) else 1

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, so with three users positions 0 to 2 are data
        // and 3 is the footer.
        return if (position == itemCount - 1) ITEM_TYPE_FOOTER else ITEM_TYPE_DATA
    }

    fun isEmptyList(): Boolean = if (lists != null) lists!!.isEmpty() else true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            ITEM_TYPE_DATA -> {
                // The position is used directly as the list index, which works because the footer
                // only ever comes after the data.
                val  item: LiveUserInfo?= lists?.get(position)
                if (item != null) {
                    val viewHolder = holder as ItemHolder
                    viewHolder.setUserInfoProtectedEnabled(isUserInfoProtectedEnabled)
                    viewHolder.setData(item,isCurrentChatMute == true)

                    // Fires on every bind, so a row scrolled back into view is reported again.
                    onItemClickListener?.onItemShow(item, position)
                    // Set on each bind so that a recycled holder does not keep the previous user
                    // captured in the lambda.
                    viewHolder.itemView.setOnClickListener {
                        // Protection blocks taps on anyone but the current user; anonymous users
                        // are refused next, and only the remaining taps reach onItemClick.
                        if (isUserInfoProtectedEnabled && !LiveUtils.isSelfByUid(item.uid)) {
                            ToastUtils.show(com.baidu.searchbox.live.sdk.R.string.liveshow_user_info_has_protected)
                        } else {
                            if (item.isAnonymity) {
                                ToastUtils.show(R.string.liveshow_audio_chat_anonymity_click_user)
                            } else {
                                onItemClickListener?.onItemClick(item, position)
                            }
                        }
                    }

                    viewHolder.view.findViewById<View>(R.id.liveshow_audio_chat_login_user_mute_status).setOnClickListener {

                        isCurrentChatMute =  isCurrentChatMute?.let {
                            !it
                        }
                        onItemClickListener?.onClickMute(isCurrentChatMute == true)
                        // Rebinds every row so that all rows pick up the new mute value, not just
                        // the tapped one.
                        notifyDataSetChanged()
                    }
                }
            }
            ITEM_TYPE_FOOTER -> {
                val viewHolder = holder as FooterHolder
                viewHolder.setStatus(footerStatus)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_DATA) {
            val view = LiveAudioChatItemView(context)
            view.setUserInfoProtectedEnable(isUserInfoProtectedEnabled)
            ItemHolder(view)
        } else {
            FooterHolder(View.inflate(context, R.layout.liveshow_audio_chat_footer_item, null))
        }
    }

    fun getFooterStatus(): Int = footerStatus

    fun setFooterStatus(status: Int) {
        footerStatus = status
        notifyDataSetChanged()
    }

    fun setData(lists: ArrayList<LiveUserInfo>) {
        // The caller's list is kept, not copied, so any later changes made through it appear only
        // after another notify.
        this.lists = lists
        notifyDataSetChanged()
    }

    class ItemHolder(val view: LiveAudioChatItemView) : RecyclerView.ViewHolder(view) {
        fun setData(data: LiveUserInfo, isCurrentChatMute: Boolean) {
            view?.update(data, isCurrentChatMute)
        }

        fun setUserInfoProtectedEnabled(isEnable: Boolean) {
            view?.setUserInfoProtectedEnable(isEnable)
        }
    }

    class FooterHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var loadingView: View = view.findViewById(R.id.liveshow_audio_chat_footer_loading)
        var noMoreView: TextView = view.findViewById(R.id.liveshow_audio_chat_footer_nomore)
        var errorView: TextView = view.findViewById(R.id.liveshow_audio_chat_footer_error)

        /**
         * GONE and NO_MORE only make the row INVISIBLE, which keeps its height and leaves the
         * child views as last set. LOADING and ERROR show the row with exactly one child visible.
         * Unknown values change nothing.
         */
        fun setStatus(status: Int) {
            when (status) {
                STATUS_GONE -> {
                    itemView.visibility = View.INVISIBLE
                }
                STATUS_LOADING -> {
                    itemView.visibility = View.VISIBLE
                    loadingView.visibility = View.VISIBLE
                    noMoreView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }
                STATUS_NO_MORE -> {
                    itemView.visibility = View.INVISIBLE
                }
                STATUS_ERROR -> {
                    itemView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    noMoreView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                    errorView?.let {
                        SkinUtils.setViewTextColor(it, R.color.liveshow_alc55)
                    }
                }
                else -> {}
            }
        }

        companion object {
            const val STATUS_GONE = 1
            const val STATUS_LOADING = 2
            const val STATUS_NO_MORE = 3
            const val STATUS_ERROR = 4
        }
    }

    /**
     * onClickMute receives the mute state after it has already been toggled.
     */
    interface OnItemClickListener {
        fun onClickMute(isMute: Boolean)

        fun onItemClick(itemInfo: LiveUserInfo?, position: Int)

        fun onItemShow(itemInfo: LiveUserInfo?, position: Int)

        fun onRetryLoadMore()
    }

    companion object {
        const val ITEM_TYPE_DATA = 1
        const val ITEM_TYPE_FOOTER = 2
    }
}
