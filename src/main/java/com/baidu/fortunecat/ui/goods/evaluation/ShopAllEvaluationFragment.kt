/*
 * Lists every evaluation of one goods item, page by page. SupportListFragment drives paging
 * through request. Each response stores a base cursor that the next page sends back, and page 1
 * clears it so a refresh starts over. The sku id comes from the arguments set by
 * ShopAllEvaluationActivity.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqGoodsEvaluateList
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight

class ShopAllEvaluationFragment:SupportListFragment<GoodsEvaluateEntity>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated( savedInstanceState )
        // The first load starts here, after setArguments has already supplied the sku id.
        startRefresh()
    }

    /**
     * Null until setArguments finds sku_id; while it is null, request sends nothing.
     */
    private var mSkuId: String? = null

    /**
     * Cursor taken from the last response and passed with the next page request.
     */
    private var mBase: String = ""


    override fun provideAdapter(): RecyclerAdapter {
        return ShopAllEvaluationListAdapter( mDataList )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated( view, savedInstanceState )
        requireView().findViewById<View>(R.id.title_bar).setPaddingStatusBarHeight()

        requireView().findViewById<TitleBarView>( R.id.title_bar )?.apply {
            title = "全部评价"
        }?.also {
            it.showBottomDivider = false
            it.onClickLeftIconCallback = {
                requireActivity().finish()
            }
        }
        requireView().findViewById<LoadDataLayout>( R.id.loading_view )?.also {
            it.setRetryClickCallback {
                startRefresh()
            }
        }
    }

    /**
     * Reads sku_id as soon as arguments are assigned. The activity assigns them before committing
     * the fragment, so mSkuId is ready before the first request.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments( args )
        args?.also {
            mSkuId = it.getString( "sku_id" )
        }
    }

    override fun getLayoutId()=R.layout.fragment_shop_all_evaluation_list

    override fun request(page: Int) {
        if (page == 1) {
            mBase = ""
        }
        mSkuId?.also {
            FCHttpRequestUtility.reqGoodsEvaluateList(
                it, mBase,
                callback = { rst ->
                    mBase = rst.base
                    onSuccess( rst.list, rst.hasMore )
                    (mFooterView as? FooterView)?.getTvCompleteView()?.apply {
                        text = "- 没有更多了 -"
                        textColor = 0x999999.getOpaque()
                        setTextSize( TypedValue.COMPLEX_UNIT_DIP, 11f )
                    }
                }, failCallBack = {
                    onFailed( it.errorMsg )
                }
            )
        }

    }
}
