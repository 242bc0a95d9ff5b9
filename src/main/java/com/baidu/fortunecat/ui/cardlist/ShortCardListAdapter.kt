/*
 * Binds each card to a FocusItemTemplate configured for the recommended short list. It turns the
 * template's comment and say-something taps into events posted on the default EventBus, where
 * RecomShortCardListFragment handles them. Every view type gets the same template wrapped in a
 * plain Holder.
 */
package com.baidu.fortunecat.ui.cardlist

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.templates.FocusItemTemplate
import org.greenrobot.eventbus.EventBus

class ShortCardListAdapter<T : CardEntity>(private val dataList: List<T>) :
    GenericRecyclerAdapter<T>(dataList) {

    /**
     * These flags are set once per created view; only the callbacks and data are reset on each
     * bind.
     */
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val ret = FocusItemTemplate(parent.context)
        ret.isNeedShowLiveAnim = true
        ret.isFromRecomShortList = true
        ret.fromSource = SHORT_RECOMMEND_SOURCE
        return Holder(ret)
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // Positions past the end of the list leave the view untouched.
        if (position < dataList.size) {
            val item = holder.itemView
            val entity = dataList.getOrNull(position)
            (item as? FocusItemTemplate)

                ?.apply {
                    // The callbacks are replaced on every bind, so a recycled view posts the card
                    // it currently shows and not an earlier one.
                    onBarCommentClick = setOnBarCommentClick@{
                        entity ?: return@setOnBarCommentClick
                        EventBus.getDefault().post(RecomCardListCommentClickEvent(entity))
                    }
                    onBarSaySomethingClick = setOnBarSaySomethingClick@{
                        entity ?: return@setOnBarSaySomethingClick
                        EventBus.getDefault().post(RecomCardListSayClickEvent(entity))
                    }
                    onViewClick = null
                    updateWithCardEntity(entity)
                }


        }
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView) {

    }
}

const val SHORT_RECOMMEND_SOURCE = "short_recommend_source"
