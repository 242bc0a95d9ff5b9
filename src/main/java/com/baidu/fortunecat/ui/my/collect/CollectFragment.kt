package com.baidu.fortunecat.ui.my.collect

import android.os.Bundle
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCollectList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.collect.adapter.CollectAdapter
import com.baidu.fortunecat.ui.my.personal.fragment.MyLazyLoadFragment

/**
 * "My collection": the goods the user collected (`user/collect`), paged by the server's cursor.
 */
class CollectFragment : MyLazyLoadFragment<CardEntity>() {

    private var mUid: String? = null


    companion object {
        private const val ARG_UID = "user_id"

        @JvmStatic
        fun newInstance(uid: String?) = CollectFragment().apply {
            arguments = Bundle().apply { putString(ARG_UID, uid) }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        mUid = args?.getString(ARG_UID)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Added straight into the activity's container, not into a pager: it is visible from the start.
        userVisibleHint = true
        super.onActivityCreated(savedInstanceState)
    }

    override fun provideAdapter(): RecyclerAdapter? = CollectAdapter(mDataList)

    override fun request(page: Int) {
        if (page == 1) mBase = ""
        FCHttpRequestUtility.reqCollectList(mUid ?: "", mBase, { data, isCache ->
            if (!isCache) mBase = data.base
            updateDataList(data.list, data.hasMore, isCache)
        }, {
            onFailed(it.errorMsg)
        })
    }
}
