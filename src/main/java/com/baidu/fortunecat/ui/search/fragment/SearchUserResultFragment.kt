/*
 * Searches users by keyword and feeds each page into the base fragment's result list, paging with
 * a server cursor kept in mBase. request clears the cursor and shows the loading state on page 1.
 * On success it stores the returned cursor, records which keyword produced the data and passes the
 * list on. Between onStart and onDestroy the fragment listens for login events and refreshes when
 * a login arrives. Becoming visible reloads only if the keyword has changed since the last
 * successful load.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.os.Bundle

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserSearch
import com.baidu.fortunecat.model.UserEntity

import kotlinx.android.synthetic.main.fragment_search_user_result.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchUserResultFragment : SearchBaseResultFragment<UserEntity>() {

    var keyWord: String? = null
    private var oldKeyWord: String? = null

    companion object {
        fun newInstance(keyWord: String?): SearchUserResultFragment {
            val args = Bundle()
            args.putString("key_keyword", keyWord)
            val fragment = SearchUserResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTabType(): String {
        return "myhomepage"
    }

    /**
     * The keyword is read here, so a fragment built through newInstance has keyWord set before its
     * first request.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            keyWord = it.getString("key_keyword")
        }
    }

    override fun request(page: Int) {

        // Page 1 starts a fresh search, and the empty cursor asks the server for the first page.
        if (page == 1) {
            mBase = ""
            loading_view?.state = LoadDataState.LOADING
        }

        // The keyword is captured before the call, so oldKeyWord records the keyword actually sent
        // even if keyWord changes while the request is in flight.
        val requestKeyWord = keyWord
        FCHttpRequestUtility.reqUserSearch(requestKeyWord ?: "", mBase, { result, hasMore ->
            loading_view?.state = LoadDataState.SUCCESS
            oldKeyWord = requestKeyWord
            result?.let {
                mBase = it.base
                updateDataList(it.list, result!!.hasMore, hasMore)
                setFooterViewStyle()
            }
        }, {
            onFailed(it.errorMsg)
        })
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchUserLoginEvent(event: SearchUserLoginEvent) {
        // Logout events are ignored. Only a login triggers a refresh.
        if (event.isLogin) {
            startRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_user_result
    }

    override fun initView() {
        super.initView()
        setLoadDataLayout("没有找到相关用户", R.mipmap.empty_search_user)
        loading_view?.let {
            loading_view.setRetryClickCallback {
                startRefresh()
            }
        }
    }

    /**
     * Example: "cat" has loaded and keyWord is then set to "dog". On showing the tab, oldKeyWord
     * "cat" differs, so tryLoadData runs. Showing the tab again with "dog" unchanged loads
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (oldKeyWord != keyWord) {
                tryLoadData()
            }
        }
    }
}
