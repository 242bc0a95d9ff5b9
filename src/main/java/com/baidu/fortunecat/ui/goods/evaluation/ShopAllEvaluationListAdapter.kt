/*
 * Adapts GoodsEvaluateEntity items to ShopAllEvaluationTemplate rows; each row takes its entity by
 * position from the list shared with the fragment.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.ui.templates.ShopAllEvaluationTemplate

class ShopAllEvaluationListAdapter(private val shopEvaluationList: MutableList<GoodsEvaluateEntity>) :
    GenericRecyclerAdapter<GoodsEvaluateEntity>(shopEvaluationList) {
    inner class ViewHolder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val evaluation = holder.itemView as? ShopAllEvaluationTemplate
        /**
         * A position past the end of the list leaves the row as it was instead of throwing.
         */
        val entity = shopEvaluationList.getOrNull( position )?:return
        evaluation?.shopEvaluationEntity = entity
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return ViewHolder(ShopAllEvaluationTemplate(parent.context))
    }

}
