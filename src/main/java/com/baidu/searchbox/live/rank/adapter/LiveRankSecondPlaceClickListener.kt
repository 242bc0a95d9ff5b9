/*
 * Forwards a tap on the second-place head slot to the adapter's item click listener with list
 * entry 2, skipping a null entry.
 */
package com.baidu.searchbox.live.rank.adapter

import android.view.View

class LiveRankSecondPlaceClickListener(private val headHolder: LiveRankAdapter.HeadHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val itemInfo = headHolder.adapter.mList.get(2)
        itemInfo?.let {
            headHolder.adapter.mOnItemClickListener?.onClickItem(it)
        }
    }
}
