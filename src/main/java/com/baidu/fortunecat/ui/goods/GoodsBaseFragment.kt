/*
 * Runs a goods page whose tab strip, view pager and two load-state layouts are filled from a tab
 * request that subclasses supply. When the view is created it shows a loading state and calls
 * requestDetailTabsData. Subclasses answer through onReqSuccess or onReqFailed, and onReqSuccess
 * sets the page and child states before updateMoreTitleTabs rebuilds the indicator and pager from
 * the tabNames and tabIds that updateTabData fills. lastRefreshTime is set after loads and limits
 * the reloads started from onStart and visibility changes.
 */
package com.baidu.fortunecat.ui.goods

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.baseui.setupGoodsSubMagicIndicator
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.goods.adapter.GoodsListPagerAdapter
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_goods_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

open class GoodsBaseFragment<T, E : FcObjectEntity> : FCFragment() {
    /**
     * Time of the last tab load in epoch milliseconds; zero means none yet, so a tryRefresh before
     * any load always requests.
     */
    var lastRefreshTime = 0L

    var cateList: List<E>? = null

    var resultData: T? = null

    /**
     * Index of the pager page last selected, updated by the page-change listener.
     */
    var currentPosition: Int? = 0

    /**
     * Tab titles and ids stay index-aligned: updateTabData clears both and overrides append one of
     * each per tab, and the adapter and click events read ids by page position.
     */
    var tabNames = ArrayList<String>()

    var tabIds = ArrayList<Long>()

    /**
     * setUserVisibleHint can be called before the activity is created, so it checks this flag
     * before touching views or refreshing.
     */
    var isActivityCreated: Boolean = false

    private var isFirstResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_goods_detail, container, false)


    override fun onStart() {
        super.onStart()
        tryRefresh()
    }


    private fun initView() {
        goods_root.setPaddingStatusBarHeight()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The outer layout covers the whole page and starts as LOADING; the child layout covers
        // only the tab area, and onReqSuccess sets its state later.
        load_data_layout?.state = LoadDataState.LOADING
        load_data_layout?.mode = LoadDataModeState.BROWN
        load_data_layout?.loadDataDisplay(R.color.color_3A3430)
        child_load_data_layout?.mode = LoadDataModeState.BROWN
        child_load_data_layout?.loadDataDisplay(R.color.transparent)
        // A retry resets the child layout to DEFAULT before asking again, so an earlier EMPTY tab
        // area does not stay under the new result.
        load_data_layout?.setRetryClickCallback {
            child_load_data_layout?.state = LoadDataState.DEFAULT
            requestDetailTabsData()
        }
        requestDetailTabsData()
        // Stamping the time here stops the onStart call to tryRefresh that follows view creation
        // from sending a second request.
        lastRefreshTime = System.currentTimeMillis()
    }


    /**
     * Subclasses override this to fetch tabs; the base version does nothing. tryRefresh calls it
     * with isAllRefresh false.
     */
    open fun requestDetailTabsData(isAllRefresh: Boolean = true) {

    }

    /**
     * Returns the tab type handed to the pager adapter; overrides call this first so both lists
     * are empty before refilling.
     */
    open fun updateTabData(tabList: List<E>?): Int {
        tabNames.clear()
        tabIds.clear()
        return 0
    }


    fun onReqFailed() {
        load_data_layout?.state = LoadDataState.NETWORK_FAILED
    }

    /**
     * Tabs are rebuilt only when none exist yet or isForceRefresh is set; otherwise the page is
     * just marked SUCCESS and the shown tabs stay. A banner without tabs still counts as content:
     * the page shows, the toolbar stops scrolling and the tab area shows EMPTY.
     */
    fun onReqSuccess(
        tabList: List<E>?,
        isBannerImageEmpty: Boolean,
        isCache: Boolean,
        isForceRefresh: Boolean = false
    ) {
        if (tabNames.isEmpty() || isForceRefresh) {
            if (tabList != null && tabList.isNotEmpty() || !isBannerImageEmpty) {
                load_data_layout?.state = LoadDataState.SUCCESS
                if (tabList != null && tabList.isNotEmpty()) {
                    (cl_toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    child_load_data_layout?.state = LoadDataState.SUCCESS
                    updateMoreTitleTabs(tabList, isCache)
                } else {
                    (cl_toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                    child_load_data_layout?.state = LoadDataState.EMPTY
                }
            } else {
                // A cached result with no tabs and no banner leaves the state as it is, so the
                // page waits for the network answer instead of showing EMPTY.
                if (!isCache) {
                    load_data_layout?.state = LoadDataState.EMPTY
                }
            }
        } else {
            load_data_layout?.state = LoadDataState.SUCCESS
        }
    }

    /**
     * A position with no id is sent as the text "null", because getOrNull returns null and
     * toString is then called on it.
     */
    internal fun ubcClickGoodsTabsEvent(position: Int) {
        if (this is GoodsLiveFragment) {
            FortuneCatUbcUtils.mInstance.ubcEventClkGoodsTabCate("malllive", "", tabIds.getOrNull(position).toString())

        } else {
            FortuneCatUbcUtils.mInstance.ubcEventClkGoodsTabCate("malldiscover", "", tabIds.getOrNull(position).toString())
        }
    }

    private fun updateMoreTitleTabs(tabList: List<E>?, isCache: Boolean) {
        // A null list returns before updateTabData runs, so the previous tabs and ids are kept.
        val tabId = updateTabData(tabList ?: return)

        val magicIndicator = magic_indicator

        setupGoodsSubMagicIndicator(magicIndicator, tabNames) { index ->
            recommend_view_pager?.setCurrentItem(index, false)
        }

        magicIndicator?.let {
            ViewPagerHelper.bind(it, recommend_view_pager)
        }

        // The adapter and listener are created only on the first build; later builds notify the
        // existing adapter, so no second listener is added.
        recommend_view_pager?.apply {
            if (adapter == null) {
                this.adapter = GoodsListPagerAdapter(childFragmentManager, tabId, tabIds)
                this.setPagingEnable(true)
                // Keeps two pages on each side of the current one alive.
                this.offscreenPageLimit = 2
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        currentPosition = position
                        ubcClickGoodsTabsEvent(position)
                    }

                })
            } else {
                adapter?.notifyDataSetChanged()
                // For the live tab the adapter is also asked to refresh all its pages after the
                // data change.
                if (this@GoodsBaseFragment is GoodsLiveFragment) {
                    (adapter as? GoodsListPagerAdapter)?.refreshAllFragment()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isActivityCreated) {
            // The banner only auto-scrolls while the page is visible, and becoming visible also
            // checks whether the tabs are old enough to reload.
            if (isVisibleToUser) {
                goods_banner?.startGoodsBanner()
                tryRefresh()
            } else {
                goods_banner?.stopGoodsBanner()
            }
        }
    }

    // Reloads the tabs only when the last refresh is more than two minutes old
    fun tryRefresh() {
        // For example, 120 * 1000 = 120000 ms, so a call 90 s after the last load does nothing,
        // while one 121 s after it requests with isAllRefresh false.
        if (System.currentTimeMillis() - lastRefreshTime > 120 * DateUtils.SECOND_IN_MILLIS) {
            requestDetailTabsData(false)
        }
    }

    companion object {
        const val GOODS_UNKNOWN = 0
        const val GOODS_RECOMMEND_TAB = 1
        const val GOODS_LIVE_TAB = 2

        @JvmStatic
        fun newInstance(sectionNumber: Int): GoodsBaseFragment<*, *> {
            // Section 0 returns the recommend fragment and 1 the live fragment. Any other number
            // returns a plain base fragment whose request hook does nothing, so it stays in
            // LOADING.
            return when (sectionNumber) {
                0 -> {
                    GoodsRecommendFragment()
                }
                1 -> {
                    GoodsLiveFragment()
                }
                else -> {
                    GoodsBaseFragment<Any?, FcObjectEntity>()
                }
            }
        }
    }
}
