/*
 * Vertical list of the same Q&A cards, using the shared card layout and holder.
 * onChangeItemSelected moves the single isAsking flag to one model and redraws the whole list.
 */
package com.baidu.searchbox.live.qacard.view

import android.content.Context

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.qacard.viewholder.LiveQaCardItemHolder
import com.baidu.searchbox.live.view.recycleview.BaseRecyclePageView
import com.baidu.searchbox.live.view.recycleview.adapter.BaseRecyclerAdapter
import com.baidu.searchbox.live.view.recycleview.adapter.SimpleAdapterHelper

class QaCardVerticalView(context: Context) : BaseRecyclePageView<LiveQaCardInfoBean>(context) {
    override fun configRv() {
        defaultVerticalRvConfig()
    }

    override fun makeNewAdapter(): BaseRecyclerAdapter<LiveQaCardInfoBean>? {
        return SimpleAdapterHelper.create(context)
            .register(
                LiveQaCardInfoBean::class.java,
                R.layout.liveshow_qa_card_list_item,
                LiveQaCardItemHolder::class.java
            )
            .apply()

    }

    /**
     * Clears isAsking on every item and then flags the given model; if that model object is not in
     * the list, no item shows as asking. A null model leaves every item cleared.
     * notifyDataSetChanged rebinds every row so the new flags appear.
     */
    fun onChangeItemSelected(model: LiveQaCardInfoBean?) {
        mAdapter?.dataList?.map {
            it.isAsking = false
        }
        model?.apply {
            model.isAsking = true
        }
        mAdapter?.notifyDataSetChanged()
    }
}
