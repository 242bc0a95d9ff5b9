package com.baidu.fortunecat.ui.goods.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.templates.GoodsItemTemplate

/**
 * The goods detail's list: its header views (info, evaluations, detail, recommend title) each
 * over the full width, then the recommended goods two a row.
 */
class GoodsDetailRecommendAdapter(private val dataList: List<GoodsCardEntity>) :
    GenericRecyclerAdapter<GoodsCardEntity>(dataList) {

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder =
        Holder(GoodsItemTemplate(parent.context))

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        (holder.itemView as? GoodsItemTemplate)?.goodsCardEntity = dataList.getOrNull(position) ?: return
    }

    override fun onViewAttachedToWindow(holder: RecyclerAdapter.RecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Headers and the footer span both columns.
        val params = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        params.isFullSpan = holder.itemView !is GoodsItemTemplate
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
