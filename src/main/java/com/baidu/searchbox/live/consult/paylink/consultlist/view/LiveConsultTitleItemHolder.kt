/*
 * Binds a section header row, showing the item's title and choosing the vertical padding from its
 * showTopDivider flag.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.adapter.LiveConsultListAdapter
import com.baidu.searchbox.live.utils.LiveUIUtils

class LiveConsultTitleItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveConsultListAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {


    private lateinit var mTitle: TextView

    private lateinit var mRoot: LinearLayout

    init {
        initView()
    }


    private fun initView() {
        mTitle = view.findViewById(R.id.live_consult_list_item_title)
        mRoot = view.findViewById(R.id.live_consult_list_item_title_layout)
    }

    /**
     * 设置数据
     */
    fun setData(position: Int, itemInfo: LiveConsultListItemInfo?) {
        itemInfo?.let {
            // TextUtils.isEmpty treats null as empty, so a missing title hides the view instead of
            // showing blank text.
            if (TextUtils.isEmpty(itemInfo.title)) {
                mTitle.visibility = View.GONE
            } else {
                mTitle.visibility = View.VISIBLE
                mTitle.text = itemInfo.title
            }
            // Both branches set all four paddings, so a recycled row never keeps the other case's
            // top value. With the divider, the top padding grows from 8 to 11 dp, and the bottom
            // stays at 8 dp.
            if (itemInfo.showTopDivider) {
                mRoot.setPadding(0, LiveUIUtils.dp2px(11f), 0, LiveUIUtils.dp2px(8f))
            } else {
                mRoot.setPadding(0, LiveUIUtils.dp2px(8f), 0, LiveUIUtils.dp2px(8f))
            }
        }
    }
}
