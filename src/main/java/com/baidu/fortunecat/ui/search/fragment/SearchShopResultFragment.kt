/*
 * Shows goods search results for a keyword or a category, in either a two-column staggered grid or
 * a one-column list, with sort tabs and a price range. Arguments supply the keyword and category,
 * and `doSearchRequest` supplies price bounds. `request` builds the query from the current fields
 * and, on success, copies the keyword and prices into the `old*` fields. `setUserVisibleHint` and
 * `doSearchRequest` compare against those copies so they skip a search that already succeeded. The
 * column mode is persisted in `KvStorge` and must be read before the layout manager is built.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.layoutmanager.FixedLinearLayoutManager
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsSearch
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity
import com.baidu.fortunecat.ui.search.SearchCategoryParam
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor
import kotlinx.android.synthetic.main.fragment_search_shop_result.*

class SearchShopResultFragment : SearchBaseResultFragment<CardEntity>() {
    // Set from the arguments. The `old*` fields below hold the keyword and prices of the last
    // successful request and start as null and 0.0, so any non-null keyword counts as changed.
    var keyWord: String? = null
    private var oldKeyWord: String? = null
    private var oldStartPrice = 0.0
    private var oldEndPrice = 0.0
    // Price bounds fall back to 0.0 when the input is null, empty or unparsable.
    private var startPrice = 0.0
    private var endPrice = 0.0
    // False selects the two-column staggered grid. It decides both the layout manager and the
    // adapter view type.
    private var isOneColumn = false
    private var searchCategoryParam: SearchCategoryParam? = null
    // Stays 0 for the composite and newest tabs. Otherwise it is the sort type reported by the
    // price view.
    private var sortByPrice = 0
    // Also marks the selected tab, so a tap on the tab that is already selected is ignored.
    private var tagName = "综合"
    private var columnDrawable: Drawable? = null
    private var filterDrawable: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_shop_result
    }

    override fun initView() {
        super.initView()
        // Read before `initLayoutManager`, because `provideLayoutManager` branches on it.
        isOneColumn = KvStorge.getInstance()
            .getBoolean(KvStorge.KEY_SHOP_SEARCH_IS_ONE_COLUMN, false)

        setLoadDataLayout("没有找到相关商品", R.mipmap.empty_search_shop)

        // The no-argument overload only updates the column-toggle icon.
        setFilterStyle()
        initLayoutManager()
        setListener()

        loading_view?.setRetryClickCallback { startRefresh() }
    }

    companion object {
        fun newInstance(
                keyWord: String?,
                searchCategoryParam: SearchCategoryParam? = null
        ): SearchShopResultFragment {
            val args = Bundle()
            val fragment = SearchShopResultFragment()
            args.putString("key_keyword", keyWord)
            // These keys must match the ones read back in `setArguments`.
            args.putSerializable("key_category_param", searchCategoryParam)

            fragment.arguments = args
            return fragment
        }
    }
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            keyWord = args.getString("key_keyword")
            // A safe cast, so a missing or wrongly typed value leaves the category null.
            searchCategoryParam = args.getSerializable("key_category_param") as? SearchCategoryParam
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads only when the tab becomes visible and the keyword or a price differs from the
        // last successful request.
        if (isVisibleToUser && (oldKeyWord != keyWord || oldStartPrice != startPrice || oldEndPrice != endPrice)
        ) {
            tryLoadData()
        }
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        return if (!isOneColumn) {
            StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
        } else {
            FixedLinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        }
    }

    private fun initLayoutManager() {
        // Call this again after `isOneColumn` changes. `notifyDataSetChanged` rebinds items under
        // the new manager and view type.
        mLayoutManager = provideLayoutManager()
        mRecyclerView.layoutManager = mLayoutManager
        searchResultAdapter?.notifyDataSetChanged()
    }

    override fun provideItemDecoration(): RecyclerView.ItemDecoration? = setShopItemDecoration()

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////

    fun doSearchRequest(
        lowPrice: String?,
        highPrice: String?,
        searchCategoryParam: SearchCategoryParam? = null
    ) {
        // Replaced even when null, which drops any earlier category.
        this.searchCategoryParam = searchCategoryParam
        // For example, "12.5" gives 12.5, while "" or "1a" gives 0.0.
        startPrice = if (!lowPrice.isNullOrEmpty()) lowPrice.toDoubleOrNull() ?: 0.0 else 0.0
        endPrice = if (!highPrice.isNullOrEmpty()) highPrice.toDoubleOrNull() ?: 0.0 else 0.0

        if (oldKeyWord != keyWord || oldStartPrice != startPrice || oldEndPrice != endPrice) {
            // `startRefresh(true)` runs only on a change, the same test used on visibility.
            startRefresh(true)
        }
    }

    override fun request(page: Int) {
        if (page == 1) {
            // Page 1 clears the paging cursor and shows the loading state.
            mBase = ""
            loading_view?.setState(LoadDataState.LOADING)
        }
        // Captured now, so the success callback records the keyword that was actually sent. The
        // prices it records are read when the callback runs.
        val requestKeyWord = keyWord
        var keyword = requestKeyWord
        // A valid category sends its two ids instead of the keyword.
        if (searchCategoryParam?.isParamValid == true) {
            keyword = null
        }
        var firstCateId: Long? = null
        var secCateId: Long? = null
        if (searchCategoryParam?.isParamValid == true) {
            firstCateId = searchCategoryParam?.firstCateId
            secCateId = searchCategoryParam?.secondCateId
        }
        FCHttpRequestUtility.reqGoodsSearch(mBase, startPrice, endPrice, sortByPrice, tagName, keyword,
                firstCateId, secCateId,
                { data, success ->
                    loading_view?.setState(LoadDataState.SUCCESS)

                    oldKeyWord = requestKeyWord
                    oldStartPrice = startPrice
                    oldEndPrice = endPrice

                    if (data != null) {
                        // The returned base becomes the cursor for the next page.
                        mBase = data.base
                        updateDataList(data.list, data.hasMore, success)
                        setFooterViewStyle()
                    }
                },{ error->
                    onFailed(error.errorMsg)
                })
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI交互相关
    ///////////////////////////////////////////////////////////////////////////

    private fun setListener() {
        tv_composite?.setOnClickListener {
            if (tagName != "综合") {
                sortByPrice = 0
                tagName = "综合"

                tv_composite?.textColor = 0xC9A687.opaque
                tv_newest?.textColor = 0xB9B1A7.opaque
                tv_price?.textColor = 0xB9B1A7.opaque

                // Resets the price view's state.
                tv_price?.priceState = 0

                startRefresh(true)
            }
        }

        tv_newest?.setOnClickListener {
            if (tagName != "新品") {
                sortByPrice = 0
                tagName = "新品"

                tv_composite?.textColor = 0xB9B1A7.opaque
                tv_newest?.textColor = 0xC9A687.opaque
                tv_price?.textColor = 0xB9B1A7.opaque

                tv_price?.priceState = 0

                startRefresh(true)
            }
        }

        // Unlike the other two tabs, every price callback refreshes, because repeated taps change
        // the sort type.
        tv_price?.onPriceClickCallback = { sortType ->
            tv_composite?.textColor = 0xB9B1A7.opaque
            sortByPrice = sortType
            tagName = "价格"
            tv_price?.textColor = 0xC9A687.opaque
            tv_newest?.textColor = 0xB9B1A7.opaque

            startRefresh(true)
        }

        tv_list_column?.setOnClickListener {
            isOneColumn = !isOneColumn
            setFilterStyle()

            if (isOneColumn) {
                // The adapter view type changes with the layout manager: 4 for one column and 3
                // for two columns. It is set before `initLayoutManager` rebinds the items.
                searchResultAdapter!!.viewType = 4
            } else {
                searchResultAdapter!!.viewType = 3
            }
            initLayoutManager()

            // Persisted so the next `initView` restores the same mode.
            KvStorge.getInstance()
                    ?.setBoolean(KvStorge.KEY_SHOP_SEARCH_IS_ONE_COLUMN, isOneColumn)
        }

        // The cast assumes the host is `SearchAggregationResultActivity`. Any other host throws a
        // ClassCastException.
        tv_filter?.setOnClickListener {
            (activity as SearchAggregationResultActivity).requestDrawerLayoutData()
            (activity as SearchAggregationResultActivity).openDrawerLayout()
        }
    }

    // A selected filter uses the select icon and text color 0xC9A687. Otherwise it uses the
    // unselect icon and 0xB9B1A7. No icon is set while the fragment has no context.
    fun setFilterStyle(isSelect: Boolean) {
        if (isSelect) {
            filterDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.search_filter_select) }
            tv_filter?.textColor = 0xC9A687.opaque
        } else {
            filterDrawable =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.search_filter_unselect) }
            tv_filter?.textColor = 0xB9B1A7.opaque
        }

        if (filterDrawable != null) {
            // `setCompoundDrawables` draws nothing without bounds, so the drawable's minimum size
            // is used.
            filterDrawable!!.setBounds(0, 0, filterDrawable!!.minimumWidth, filterDrawable!!.minimumHeight)
            tv_filter?.setCompoundDrawables(null, null, filterDrawable, null)
        }
    }

    private fun setFilterStyle() {
        // The icon shows the current mode. It is skipped when no context is attached.
        columnDrawable = if (isOneColumn) {
            context?.let { ContextCompat.getDrawable(it, R.drawable.search_one_column) }
        } else {
            context?.let { ContextCompat.getDrawable(it, R.drawable.search_two_column) }
        }

        if (columnDrawable != null) {
            columnDrawable!!.setBounds(0, 0, columnDrawable!!.minimumWidth, columnDrawable!!.minimumHeight)
            tv_list_column?.setCompoundDrawables(null, null, columnDrawable, null)
        }
    }

    private fun setShopItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // In the grid, the even span gets 3.5dp on its right and the odd span 3.5dp on its
                // left, which gives a 7dp gap between the columns.
                if (view.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex

                    if (spanIndex % 2 == 0) {
                        outRect.left = 0
                        outRect.right = 3.5f.dp2px()
                    } else {
                        outRect.left = 3.5f.dp2px()
                        outRect.right = 0
                    }

                } else {
                    // In the list mode, only the bottom offset is set.
                    outRect.bottom = 0
                }

                val tempNomalPadding = 9
                val paddingTop = list.paddingTop
                val paddingBottom = list.paddingBottom

                // Sets 9dp of horizontal padding on the list every time offsets are computed, and
                // keeps its top and bottom padding.
                list.setPadding(tempNomalPadding.dp2px(), paddingTop, tempNomalPadding.dp2px(), paddingBottom)
            }
        }
    }

    override fun getTabType(): String {
        // Tab type identifier returned for this results tab.
        return "goodssearchpage"
    }
}
