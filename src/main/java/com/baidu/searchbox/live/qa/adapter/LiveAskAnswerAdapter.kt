/*
 * Backs a RecyclerView of question-and-answer rows. The rows come from mList, and each entry's
 * type field decides whether its row is a single-item holder or an answered-set row. An
 * answered-set row starts collapsed and, when tapped, shows mAnsweredList in a nested list.
 * Callers fill the data through addNew, addNewToTop and addAnsweredNew; onCreateViewHolder
 * inflates the layout for the row type, and onBindViewHolder pushes the privacy flag and the data
 * into the holder. Clicks reach OnItemClickListener, which the holders capture when they are
 * created. FooterHolder turns mFooterStatus values into visible loading, no-more or error views.
 */
package com.baidu.searchbox.live.qa.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LoadingAnimView

class LiveAskAnswerAdapter(val context: Context,
                                        val isPlaybackStatus: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = "LiveAskAnswerAdapter"

        private val ADAPTER_ITEM_TYPE_DATA = 1
        private val ADAPTER_ITEM_TYPE_FOOTER = 2
        private val ADAPTER_ITEM_TYPE_ANSWERED_SET = 3

        const val FOOT_STATUS_GONE = 1
        const val FOOT_STATUS_LOADING = 2
        const val FOOT_STATUS_NO_MORE = 3
        const val FOOT_STATUS_ERROR = 4

    }

    /**
     * Rows shown by this adapter; getItemCount equals its size, and each entry's type picks the
     * row layout.
     */
    private val mList = ArrayList<LiveAskAnswerItemInfo>()
    /**
     * Entries rendered inside the answered-set row; addAnsweredNew replaces them, and they are
     * read each time that row is bound.
     */
    private val mAnsweredList = ArrayList<LiveAskAnswerItemInfo>()
    /**
     * Starts as FOOT_STATUS_GONE; setFooterStatus changes it and rebinds every row.
     */
    private var mFooterStatus = FOOT_STATUS_GONE
    /**
     * Copied into each holder at creation and again at bind, so a change takes effect when rows
     * are next bound.
     */
    var isUserInfoProtectedEnabled = false

    /**
     * Passed into holder constructors, so a listener set later reaches only holders created after
     * that.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Returns the backing list itself, so edits made through it trigger no notify call.
     */
    fun getList(): ArrayList<LiveAskAnswerItemInfo> {
        return mList
    }

    /**
     * A null argument keeps the previous set, while an empty list clears it. No notify is sent, so
     * the answered-set row shows the new entries only when it is next bound.
     */
    fun addAnsweredNew(list: List<LiveAskAnswerItemInfo>?) {
        if (list == null) {
            return
        }
        mAnsweredList.clear()
        mAnsweredList.addAll(list)
    }

    /**
     * Replaces all rows at once; null is ignored.
     */
    fun addNew(list: List<LiveAskAnswerItemInfo>?) {
        if (list == null) {
            return
        }
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index 0, which shifts every existing row down by one, then refreshes everything.
     */
    fun addNewToTop(itemInfo: LiveAskAnswerItemInfo?) {
        if (itemInfo == null) {
            return
        }
        mList.add(0, itemInfo)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Maps the item type to a row kind. For example, type 4 gives ANSWERED_SET, while types 0, 1
     * and any other value, such as 2, give DATA.
     */
    override fun getItemViewType(position: Int): Int {
        val itemInfo = mList[position]
        val type = itemInfo?.type
        if (0 == type ||
                (1 == type)) {
            return ADAPTER_ITEM_TYPE_DATA
        } else if (4 == type) {
            return ADAPTER_ITEM_TYPE_ANSWERED_SET
        } else {
            return ADAPTER_ITEM_TYPE_DATA
        }
    }

    /**
     * Recomputes the row kind from the position and casts the holder to match. This relies on
     * onCreateViewHolder building the matching holder class for the same kind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        when (itemType) {
            ADAPTER_ITEM_TYPE_DATA -> {
                (viewHolder as LiveAskAnswerItemHolder).isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                viewHolder.setData(position, mList[position])
            }
            ADAPTER_ITEM_TYPE_ANSWERED_SET -> {
                val mholder = viewHolder as AnsweredSetHolder
                viewHolder.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                // This row ignores mList[position] and always shows the whole mAnsweredList.
                mholder.setData(mAnsweredList)
            }
        }
    }

    /**
     * Each kind inflates its layout into a FrameLayout that fills the width and wraps its content.
     * Unknown kinds fall back to the single-item layout, matching the default in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            ADAPTER_ITEM_TYPE_DATA -> {
                val view = FrameLayout(parent.context)
                view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                View.inflate(parent.context, R.layout.liveshow_ask_answer_list_item, view)
                val holder = LiveAskAnswerItemHolder(view, isPlaybackStatus, mOnItemClickListener)
                holder.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                viewHolder = holder
            }
            ADAPTER_ITEM_TYPE_ANSWERED_SET -> {
                val view = FrameLayout(parent.context)
                view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                View.inflate(parent.context, R.layout.liveshow_ask_answer_list_answered_set, view)
                val holder = AnsweredSetHolder(view, isPlaybackStatus, mOnItemClickListener)
                holder.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                viewHolder = holder
            }
            else -> {
                val view = FrameLayout(parent.context)
                view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                View.inflate(parent.context, R.layout.liveshow_ask_answer_list_item, view)
                val holder = LiveAskAnswerItemHolder(view, isPlaybackStatus, mOnItemClickListener)
                holder.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                viewHolder = holder
            }
        }

        return viewHolder
    }

    /**
     * Stores the status and refreshes all rows.
     */
    fun setFooterStatus(footerStatus: Int) {
        mFooterStatus = footerStatus
        notifyDataSetChanged()
    }

    fun getFooterStatus(): Int {
        return mFooterStatus
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        mOnItemClickListener = l
    }

    /**
     * Expects the view to contain the loading, no-more and error ids; init resolves them before
     * any setStatus call.
     */
    inner class FooterHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var mLoadingView: View
        private lateinit var mLoadingAnimView: LoadingAnimView
        private lateinit var mLoadingViewTv: TextView
        private lateinit var mNoMoreView: TextView
        private lateinit var mErrorView: TextView

        init {
            initView()
        }

        val errorView: View
            get() = mErrorView

        private fun initView() {
            mLoadingView = view.findViewById(R.id.liveshow_pull_to_loading)
            mNoMoreView = view.findViewById(R.id.liveshow_nomore)
            mLoadingViewTv = view.findViewById(R.id.liveshow_pull_to_load_footer_hint_textview)
            mLoadingAnimView = view.findViewById(R.id.liveshow_pull_to_load_footer_progressbar)
            mErrorView = view.findViewById(R.id.liveshow_error)

            SkinUtils.setViewTextColor(mLoadingViewTv, R.color.liveshow_lc6)
            SkinUtils.setViewTextColor(mNoMoreView, R.color.liveshow_lc6)
            SkinUtils.setViewTextColor(mErrorView, R.color.liveshow_lc6)
        }

        /**
         * LOADING, NO_MORE and ERROR each set all three child views, so states can be switched in
         * any order. GONE hides only the root and stops the animation, leaving the child
         * visibility as it was. Unknown values change nothing.
         */
        fun setStatus(status: Int) {
            when (status) {
                FOOT_STATUS_LOADING -> {
                    view.setVisibility(View.VISIBLE)
                    mLoadingView.setVisibility(View.VISIBLE)
                    mLoadingAnimView.startAnim()
                    mNoMoreView.setVisibility(View.GONE)
                    mErrorView.setVisibility(View.GONE)
                }
                FOOT_STATUS_GONE -> {
                    view.setVisibility(View.GONE)
                    mLoadingAnimView.stopAnim()
                }
                FOOT_STATUS_NO_MORE -> {
                    view.setVisibility(View.VISIBLE)
                    mLoadingView.setVisibility(View.GONE)
                    mLoadingAnimView.stopAnim()
                    mNoMoreView.setVisibility(View.VISIBLE)
                    mErrorView.setVisibility(View.GONE)
                }
                FOOT_STATUS_ERROR -> {
                    view.setVisibility(View.VISIBLE)
                    mLoadingView.setVisibility(View.GONE)
                    mLoadingAnimView.stopAnim()
                    mNoMoreView.setVisibility(View.GONE)
                    mErrorView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Shows a collapsed header that, when tapped, hides itself and reveals a nested list of
     * answered items.
     */
    class AnsweredSetHolder(val view: View,
                            val isPlaybackStatus: Boolean,
                            private val mOnItemClickListener: OnItemClickListener?) : RecyclerView.ViewHolder(view) {
        private lateinit var mAnsweredSet: View
        private lateinit var mTitle: TextView
        private lateinit var mSetIcon: ImageView
        private lateinit var mRecyclerView: RecyclerView

        private var mSetAdapter: LiveAnsweredSetAdapter? = null
        var isUserInfoProtectedEnabled = false

        init {
            initView()
        }

        private fun initView() {
            mAnsweredSet = view.findViewById(R.id.live_ask_answer_list_answered_set)
            mTitle = view.findViewById(R.id.live_ask_answer_list_answered_set_title)
            mSetIcon = view.findViewById(R.id.live_ask_answer_list_answered_set_icon)
            mRecyclerView = view.findViewById(R.id.live_ask_answer_list_answered_set_list)

            // Nothing in this class collapses the row again, so a recycled holder stays expanded.
            mAnsweredSet.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mAnsweredSet.setVisibility(View.GONE)
                    mRecyclerView.setVisibility(View.VISIBLE)

                    mOnItemClickListener?.onClickAnsweredSet()
                }
            })

            SkinUtils.setBackgroundResource(mAnsweredSet, R.drawable.liveshow_ask_answer_list_item_answered_set_bg)
            SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
            SkinUtils.setImageResource(mSetIcon, R.drawable.liveshow_ask_answer_list_item_answered_set_dropdown)

            mRecyclerView.setLayoutManager(LinearLayoutManager(view.getContext()))
            mSetAdapter = LiveAnsweredSetAdapter(view.getContext(), isPlaybackStatus)
            // This runs from init, where isUserInfoProtectedEnabled is still false; setData
            // applies the current value again before loading entries.
            mSetAdapter?.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
            mSetAdapter?.setOnItemClickListener(mOnItemClickListener)
            mRecyclerView.setAdapter(mSetAdapter)
            val itemDecoration = LiveAskAnswerItemDecoration(view.getContext(),
                    LinearLayoutManager.VERTICAL)
            itemDecoration.setDrawable(SkinUtils.getDrawable(view.getContext().getResources(),
                    R.drawable.liveshow_ask_answer_list_item_divider_bg))
            mRecyclerView.addItemDecoration(itemDecoration)
        }


        /**
         * The title formats the count into the string resource, so 3 entries pass "3". A null list
         * passes null as the format argument and leaves the nested list unchanged.
         */
        fun setData(list: List<LiveAskAnswerItemInfo>?) {
            mSetAdapter?.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
            mSetAdapter?.addAnsweredNew(list)
            mTitle.setText(view.getContext().getString(R.string.liveshow_ask_answer_list_item_answered_set_num,
                    if (list != null) Integer.toString(list.size) else null))

        }
    }

    /**
     * Callbacks shared by the item rows and the nested answered-set list: viewing an answer,
     * retrying a load, praise toggles with the new count, expanding the set, and per-item bind
     * events.
     */
    interface OnItemClickListener {
        fun onClickItemLookAnswered(itemInfo: LiveAskAnswerItemInfo)
        fun onRetryLoadMore()
        fun onClickItemPraise(itemInfo: LiveAskAnswerItemInfo, isChose: Boolean, praiseNum: Int)
        fun onClickAnsweredSet()
        fun onBindItem(itemInfo: LiveAskAnswerItemInfo)
    }
}
