/*
 * Lists a user's lives page by page. Each request sends the uid from newInstance and a cursor,
 * base, which is reset for page 1 and then replaced by each response's base, and it hands the
 * cards to the list base class.
 */
package com.baidu.fortunecat.ui.goods.live

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqUserLiveList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.goods.live.adapter.PersonalLiveAdapter

/**
 * The lives tab of a user's or appraiser's home page (user/live of the given uid).
 */
class PersonalLiveFragment : SupportListFragment<CardEntity>() {
    private var base = ""

    override fun getLayoutId() = R.layout.fragment_personal_live

    override fun provideAdapter(): RecyclerAdapter = PersonalLiveAdapter(mDataList)

    override fun supportDamping() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh(true)
    }

    override fun request(page: Int) {
        if (page == 1) {
            base = ""
        }
        // A missing uid goes out as an empty string; both callbacks do nothing once the fragment
        // is no longer added, so a late reply cannot touch a detached list.
        FCHttpRequestUtility.reqUserLiveList(arguments?.getString(ARG_UID) ?: "", base, callback = { data, _ ->
            if (isAdded) {
                base = data.base
                onSuccess(data.list, data.hasMore)
            }
        }, failCallBack = {
            if (isAdded) onFailed(it.errorMsg)
        })
    }

    companion object {
        private const val ARG_UID = "uid"

        @JvmStatic
        fun newInstance(uid: String?) = PersonalLiveFragment().apply {
            arguments = Bundle().apply { putString(ARG_UID, uid) }
        }
    }
}
