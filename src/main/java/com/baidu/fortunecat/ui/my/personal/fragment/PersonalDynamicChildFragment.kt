package com.baidu.fortunecat.ui.my.personal.fragment

import android.os.Bundle
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqPubTypeList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.personal.adapter.CardTemplateAdapter

/**
 * One page of the personal centre's "published" tab: the user's publications of one kind
 * (`user/pub` with tab = the page's index: 0 all, then the kinds of personal_dynamic_tabs).
 */
class PersonalDynamicChildFragment : MyLazyLoadFragment<CardEntity>() {

    private var mUid: String? = null

    private var mType: Int = 0


    companion object {
        private const val ARG_UID = "uid"
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(uid: String?, type: Int) = PersonalDynamicChildFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_UID, uid)
                putInt(ARG_TYPE, type)
            }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        mUid = args?.getString(ARG_UID)
        mType = args?.getInt(ARG_TYPE) ?: 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Added into the parent's container when its tab is first chosen: visible from the start.
        userVisibleHint = true
        super.onActivityCreated(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The parent switches its pages by hide/show: a shown page counts as visible.
        userVisibleHint = !hidden
    }

    override fun provideAdapter(): RecyclerAdapter? = CardTemplateAdapter(mDataList, from = "personal_dynamic")

    override fun request(page: Int) {
        if (page == 1) mBase = ""
        FCHttpRequestUtility.reqPubTypeList(mUid ?: "", mBase, { data, isCache ->
            if (!isCache) mBase = data.base
            updateDataList(data.list, data.hasMore, isCache)
        }, {
            onFailed(it.errorMsg)
        }, mType)
    }
}
