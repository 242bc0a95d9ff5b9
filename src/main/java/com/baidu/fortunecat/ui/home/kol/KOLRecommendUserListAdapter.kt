/*
 * Binds each RecFollowEntity to a KOLRecommendUserListTemplate row, reading the entry from the
 * given list by position at bind time.
 */
package com.baidu.fortunecat.ui.home.kol

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.RecFollowEntity
import com.baidu.fortunecat.ui.templates.KOLRecommendUserListTemplate

class KOLRecommendUserListAdapter(
    private val resFollowList: List<RecFollowEntity>
) : GenericRecyclerAdapter<RecFollowEntity>(resFollowList) {

    override fun onCreateInnerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerAdapter.RecyclerViewHolder =
        ViewHolder(
            KOLRecommendUserListTemplate(parent.context)
        )

    /**
     * An index with no entry returns before binding, so the recycled row keeps whatever entity it
     * showed before.
     */
    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        (holder.itemView as? KOLRecommendUserListTemplate)?.setRecFollowEntity(
            resFollowList.getOrNull(position) ?: return
        )
    }

    /**
     * Being inner, each holder keeps a reference to its adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
