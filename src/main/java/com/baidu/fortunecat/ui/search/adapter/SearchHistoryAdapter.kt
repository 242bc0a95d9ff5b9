/*
 * Gives a flow layout one TextView per stored search-history entry. It inflates a new view for
 * each position and shows the keyword cut by ellipsizeEnd to SEARCH_HISTORY_MAX_LENGTH.
 */
package com.baidu.fortunecat.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.db.table.SearchHistoryEntity
import com.baidu.fortunecat.ui.search.views.flowview.FlowLayout
import com.baidu.fortunecat.ui.search.views.flowview.TagAdapter
import com.baidu.fortunecat.utils.extensions.ellipsizeEnd

internal const val SEARCH_HISTORY_MAX_LENGTH = 8

/**
 * @Title: SearchHistoryAdapter
 * @Package com.baidu.fortunecat.ui.search.adapter
 */
class SearchHistoryAdapter(
    private var context: Context?,
    private var historyDataList: List<SearchHistoryEntity>
) : TagAdapter<SearchHistoryEntity>(historyDataList) {

    override fun getView(parent: FlowLayout?, position: Int, t: SearchHistoryEntity?): View? {
        val tv = LayoutInflater.from(context).inflate(
            R.layout.search_history_item_layout, parent, false
        ) as? TextView
        // If the inflated root is not a TextView, null is returned; a null entry or keyword leaves
        // the text empty.
        if (historyDataList.isNotEmpty() && tv != null) {
            tv.text = (t?.keyword)?.ellipsizeEnd(SEARCH_HISTORY_MAX_LENGTH)
        }
        return tv
    }


}
