/*
 * Loads identifiers page by page through the shared list base class. onActivityCreated hides the
 * footer's completion view and starts a refresh. request then fetches a page using the token held
 * in mBase, and updateDataList passes each result to onSuccess, while failures go to onFailed. The
 * token is cleared on page 1 and replaced after each successful reply, so each later page carries
 * the base from the previous reply.
 */
package com.baidu.fortunecat.ui.identify.identifierList

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqIdentifierList
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.identify.identifierList.adapter.IdentifierListAdapter

class IdentifierListFragment : SupportListFragment<IdentifierEntity>() {

    /**
     * Holds an empty string on the first page. After that it holds the base value from the most
     * recent successful response.
     */
    private var mBase:String = ""

    var ubcFrom:String? = null

    private fun updateDataList(
        list: List<IdentifierEntity>?,
        hasMore: Boolean,
        fromCache: Boolean = false
    ){
        // A cached result is dropped once rows exist, so it cannot overwrite loaded data. An
        // accepted cached result always reports no more pages.
        if (fromCache && !mDataList.isNullOrEmpty())
            return


        when{
            fromCache -> onSuccess(list ?: emptyList(), false)
            else -> onSuccess(list ?: emptyList(), hasMore)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (mFooterView as? FooterView)?.isShowcompleteView = false

        startRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view?.findViewById<ImageButton>(R.id.title_bar_back)?.setOnClickListener {
            activity?.finish()
        }

        mLoadDataLayout?.apply {
            mode = LoadDataModeState.BROWN
            loadDataDisplay(R.color.transparent)
        }


    }

    override fun provideAdapter(): RecyclerAdapter {
        return IdentifierListAdapter(mDataList, ubcFrom)
    }

    override fun request(page: Int) {
        // Page 1 resets the token, so a refresh sends an empty base rather than the one left by
        // the last page.
        if (page == 1)
            mBase = ""
        FCHttpRequestUtility.reqIdentifierList(mBase, callback = { rst , _ ->
            mBase = rst.base
            updateDataList(rst.list, rst.hasMore)
        }, failCallBack = {
            onFailed(it.errorMsg)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_professor_list
    }
}
