/*
 * Maps a list of feed models to RecyclerView rows whose item views come from the feed template
 * registry. The view type for a position is the model's cached template type; if none is cached
 * yet, it is looked up by layout name in FeedTemplateManager and stored on the model. Row creation
 * asks the manager for the template of that type. Binding passes the model and the tab id into the
 * item view when that view is a FeedTemplate.
 */
package com.baidu.fortunecat.ui.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter.RecyclerViewHolder
import com.baidu.searchbox.feed.base.FeedTemplate
import com.baidu.searchbox.feed.base.FeedTemplateManager
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.template.common.ExtraData

class FeedPageAdapter(private val ctx: Context, private val tabId: String?, dataList: List<FeedBaseModel>): GenericRecyclerAdapter<FeedBaseModel>(dataList) {

    override fun getInnerViewType(position: Int): Int {
        val dataList = mDataList
        val model = dataList.getOrNull(position)
        val cType = if (model != null) model.runtimeStatus.templateType else -1
        return if (cType != -1) {
            cType
        } else {
            // A cached type of -1 means "not resolved", so the index found here is written back to
            // skip the lookup next time; an index of -1 is cached as -1, so that lookup repeats.
            val nType = FeedTemplateManager.SERVICE.indexOf(model?.layout)
            model?.runtimeStatus?.templateType = nType
            nType
        }
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val dataList = mDataList
        val model = dataList.getOrNull(position) ?: return
        // Stores the row index on the model before the template view reads it in update.
        model.runtimeStatus.viewPosition = position
        (holder.itemView as? FeedTemplate)?.apply {
            update(model, ExtraData.newInstance(false, false))
            setChannelId(tabId)
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val tpl = FeedTemplateManager.SERVICE.getFeedTemplate(viewType)
        return Holder(tpl.createItemView(ctx) as View)
    }

    inner class Holder(itemView: View): RecyclerViewHolder(itemView)
}
