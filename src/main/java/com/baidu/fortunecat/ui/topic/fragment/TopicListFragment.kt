/*
 * Topic card list built on MyLazyLoadFragment, which holds mDataList and mBase. Refresh and
 * load-more both go through doRequest, and subclasses override doRequest to choose the endpoint.
 * Pages should come from newInstance, because mTopicId is read from the arguments bundle that
 * newInstance fills.
 */
package com.baidu.fortunecat.ui.topic.fragment

import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicHotestList
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.personal.adapter.CardTemplateAdapter
import com.baidu.fortunecat.ui.my.personal.fragment.MyLazyLoadFragment

private const val ARG_TOPIC_ID = "topic_id"

open class TopicListFragment : MyLazyLoadFragment<CardEntity>() {

    /**
     * Falls back to the arguments bundle while no id has been assigned, so the id is still there
     * after the fragment is recreated.
     */
    var mTopicId: String? = null
        get() = field ?: arguments?.getString(ARG_TOPIC_ID)
    
    override val pageName: String
        get() = ""

    override fun provideAdapter(): RecyclerAdapter? = CardTemplateAdapter(mDataList, from = "topicpage")

    override fun getValidSize(): Int {
        // Counts two fewer items than the list holds and never goes below zero: 5 cards give 3,
        // and 1 card gives 0.
        return if (mDataList.size >= 2) mDataList.size - 2 else 0
    }

    override fun doLoadMore() {
        doRequest()
    }

    override fun doRefresh() {
        doRequest()
    }

    override fun doRequest() {
        // With no topic id, no request is made. The subclasses instead send an empty string.
        mTopicId?.let {
            FCHttpRequestUtility.reqTopicHotestList(it, mBase,
                    { response: CardListResult ->
                        mBase = response.data.base
                        response.data.list?.apply {
                            if (!this.isEmpty()) {
                                view?.findViewById<NestedScrollView>(R.id.my_loading_wrapper)?.visibility = View.GONE
                            }
                        }
                        updateDataList(response.data.list, response.data.hasMore)
                    },
                    { error ->
                        onFailed(error.errorMsg)
                    })
        }
    }

    companion object {

        fun newInstance(id: String?, c: Class<out TopicListFragment>): Fragment {
            // A null id produces no fragment, and the !! below then throws. Otherwise c is created
            // by reflection, so it needs a no-argument constructor.
            val fragment = id?.let {
                c.newInstance().apply {
                    arguments = Bundle().apply {
                        putString(ARG_TOPIC_ID, id)
                    }
                }
            }
            return fragment!!
        }
    }

}
