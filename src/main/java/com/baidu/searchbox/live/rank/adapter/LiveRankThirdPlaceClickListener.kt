/*
 * Forwards a tap on the third-place head slot to the adapter's item click listener with list entry
 * 3, skipping a null entry.
 */
package com.baidu.searchbox.live.rank.adapter

import android.view.View

class LiveRankThirdPlaceClickListener(private val headHolder: LiveRankAdapter.HeadHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val itemInfo = headHolder.adapter.mList.get(3)
        itemInfo?.let {
            headHolder.adapter.mOnItemClickListener?.onClickItem(it)
        }
    }
}
