package com.baidu.searchbox.live.rank.adapter

import android.view.View

import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo

class LiveShopRankSecondPlaceClickListener(private val holder: LiveShopRankAdapter.HeadHolder) : View.OnClickListener{
    override fun onClick(view: View?) {
        (holder.adapter.mList.get(2) as LiveShopRankItemInfo?)?.let{
            holder.adapter.mOnItemClickListener?.onClickItem(it)
        }
    }

}
