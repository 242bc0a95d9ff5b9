/*
 * Shows answered questions in a RecyclerView, one data row per list entry. Each row wraps the
 * ask-answer item layout in a FrameLayout and is bound by LiveAskAnswerItemHolder. The click
 * listener is handed to each holder when it is created, so callers should set it before rows
 * exist. The user-info protection flag is copied both at creation and on every bind.
 * addAnsweredNew replaces the whole list and redraws it.
 */
package com.baidu.searchbox.live.qa.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.utils.SkinUtils

class LiveAnsweredSetAdapter(
    val context: Context,
    val isPlaybackStatus: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "LiveAnsweredSetAdapter"
        private const val ADAPTER_ITEM_TYPE_DATA = 1
        private const val ADAPTER_ITEM_TYPE_DIVIDE = 2
    }

    /**
     * Passed by value into each holder's constructor, so replacing it later does not reach holders
     * that already exist.
     */
    private var mOnItemClickListener: LiveAskAnswerAdapter.OnItemClickListener? = null
    private var mAnsweredList = ArrayList<LiveAskAnswerItemInfo>()
    var isUserInfoProtectedEnabled: Boolean = false

    fun addAnsweredNew(answeredList: List<LiveAskAnswerItemInfo>?) {
        // A null list keeps the current rows, while an empty list clears them.
        if (answeredList == null) return
        mAnsweredList.clear()
        mAnsweredList.addAll(answeredList)
        // A full refresh with no per-item animations, because the whole list is replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mAnsweredList.size

    /**
     * Every position reports the data type, so the holder cast in onBindViewHolder always holds.
     */
    override fun getItemViewType(position: Int): Int = ADAPTER_ITEM_TYPE_DATA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = FrameLayout(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflating with the FrameLayout as root attaches the item layout inside it.
        View.inflate(parent.context, R.layout.liveshow_ask_answer_list_item, view)
        return LiveAskAnswerItemHolder(view, isPlaybackStatus, mOnItemClickListener).apply {
            isUserInfoProtectedEnabled = this@LiveAnsweredSetAdapter.isUserInfoProtectedEnabled
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ADAPTER_ITEM_TYPE_DATA -> {
                val mHolder = holder as LiveAskAnswerItemHolder
                // Reapplied on each bind so that a flag change followed by a rebind reaches
                // recycled holders.
                mHolder.isUserInfoProtectedEnabled = isUserInfoProtectedEnabled
                mHolder.setData(position, mAnsweredList[position])
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: LiveAskAnswerAdapter.OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Looks up the divider layout and line in the given view and sets the line's colour through
     * SkinUtils.
     */
    class DividerHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var rootLayout: View
        private lateinit var mLine: View

        init {
            initView()
        }

        private fun initView() {
            rootLayout = view.findViewById(R.id.live_ask_answer_list_divider_layout)
            mLine = view.findViewById(R.id.live_ask_answer_list_divider_line)
            SkinUtils.setBackgroundColor(mLine, R.color.liveshow_alc77)
        }
    }
}
