package com.baidu.fortunecat.ui.my.personal.fragment

import android.os.Bundle
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLikeList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.personal.adapter.CardTemplateAdapter

/**
 * Personal centre, "liked" tab: the cards the user liked (`user/like`), paged by the server's cursor.
 */
class PersonalLikeFragment : MyLazyLoadFragment<CardEntity>() {

    private var mUid: String? = null


    companion object {
        private const val ARG_UID = "uid"

        @JvmStatic
        fun newInstance(uid: String?) = PersonalLikeFragment().apply {
            arguments = Bundle().apply { putString(ARG_UID, uid) }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        mUid = args?.getString(ARG_UID)
    }

    override fun provideAdapter(): RecyclerAdapter? = CardTemplateAdapter(mDataList, from = "personal_like")

    override fun request(page: Int) {
        if (page == 1) mBase = ""
        FCHttpRequestUtility.reqLikeList(mUid ?: "", mBase, { data, isCache ->
            if (!isCache) mBase = data.base
            updateDataList(data.list, data.hasMore, isCache)
        }, {
            onFailed(it.errorMsg)
        })
    }
}
