/*
 * Passes the adapter's mList.get(2) entry, when non-null, to the adapter's item-click listener
 * when the view is clicked.
 */
package com.baidu.searchbox.live.rank.adapter

import android.view.View


class LiveShopRankSecondPlaceClickListener(private val holder: LiveShopRankAdapter.HeadHolder) : View.OnClickListener{
    override fun onClick(view: View?) {
        holder.adapter.mList.get(2)?.let{
            holder.adapter.mOnItemClickListener?.onClickItem(it)
        }
    }

}
