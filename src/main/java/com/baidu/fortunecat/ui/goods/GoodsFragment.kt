/*
 * Runs the goods home screen: a header with a top image, a live entry and rotating search hot
 * words, above a pager of category tabs, each area with its own load-state layout. onViewCreated
 * calls setupView, which wires listeners and calls requestData; the goods-info callback carries an
 * isCache flag and goes through setGoodsBasicInfo, then onReqSuccess, then updateTabs. resultData
 * and mCategoryList keep the last response, so a later response or failure can choose between
 * rebuilding the tabs, refreshing only the current page, or keeping what is shown. A login
 * callback added to PassportManager in setupView is removed in onDestroyView, and the visibility
 * hooks start or stop the header banner and send show events.
 */
package com.baidu.fortunecat.ui.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieDrawable
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.baseui.setupWrapMagicIndicatorGradient
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsInfo
import com.baidu.fortunecat.core.base.reqSearchHotKeywords
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.timeDayOfDiff
import com.baidu.fortunecat.ui.search.SEARCH_SOURCE
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_HISTORY_SEARCH_WORD
import com.baidu.fortunecat.ui.search.fragment.SELECT_SEARCH_RESULT_TAB
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.goods.adapter.GoodsPagerAdapter
import com.baidu.fortunecat.ui.goods.home.adapter.SearchHotWordAdapter
import com.baidu.fortunecat.ui.goods.home.getDefaultGoodsQuery
import com.baidu.fortunecat.ui.goods.home.goodsHomeViewShowUbcEvent
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.baidu.fortunecat.ui.goods.home.setImageViewResource
import com.baidu.fortunecat.ui.goods.home.GoodsHeaderView
import com.baidu.fortunecat.ui.goods.view.GoodsBannerView
import com.baidu.fortunecat.ui.live.widget.business.LiveTypeSelectorActivity
import com.baidu.fortunecat.ui.refresh.RefreshLottieHeader
import com.baidu.fortunecat.ui.search.SearchInitActivity
import com.baidu.fortunecat.utils.getAppFirstInstallTime
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.youth.banner.Banner

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.json.JSONObject

class GoodsFragment : FCFragment() {
    /**
     * Set by pull-to-refresh and read in updateTabs, where a fresh response with unchanged tabs
     * reloads only the current page and clears it again.
     */
    private var mIsManualReq = false
    /**
     * Latest goods-info data, null until the first success; failCallBack uses null to choose the
     * full-page network error over keeping content.
     */
    private var resultData: GoodsTabHomeInfoResult.Data? = null

    /**
     * Starts true so the first updateTabs builds the indicator and adapter; each updateTabs
     * recomputes it.
     */
    private var mIsTabsChanged = true
    /**
     * mTabIds and mTabNames are parallel lists in category order; these list objects go to
     * GoodsPagerAdapter and onPageSelected, and updateTabs clears and refills them.
     */
    private val mTabIds = ArrayList<Long>()
    private val mTabNames = ArrayList<String>()
    /**
     * Categories from the previous update, kept only so isTabsChanged can compare against the next
     * response.
     */
    private val mCategoryList = ArrayList<GoodsCateEntity>()
    /**
     * Kept in a field so onDestroyView can remove the same lambda instance it added.
     */
    private var mLoginStatusCallback: ((Boolean) -> Unit)? = null

    /**
     * Returns false on the first section that has content. Example: banner null, bigPromotion
     * null, themeSection empty and follow empty give true; a null banner is not treated as
     * content, because null == false is false.
     */
    private fun isBasicInfoEmpty(data: GoodsTabHomeInfoResult.Data): Boolean {
        return when {
            data.banner?.isEmpty() == false -> false
            data.bigPromotion != null -> false
            data.themeSection.isNotEmpty() -> false
            data.follow?.isNotEmpty() == true -> false
            else -> true
        }
    }

    /**
     * Compares size, then each entry in order with equals, so the same categories in a new order
     * count as changed; it must run before mCategoryList is overwritten.
     */
    private fun isTabsChanged(list: List<GoodsCateEntity>): Boolean {
        if (mCategoryList.size != list.size) return true
        for ((index, item) in list.withIndex()) {
            if (mCategoryList[index] != item) return true
        }
        return false
    }

    private fun onReqSuccess(list: List<GoodsCateEntity>?, isBasicEmpty: Boolean, isCache: Boolean) {
        // With no categories and no basic content, only a fresh response sets EMPTY; an empty
        // cached result leaves the loading state for the network reply.
        if (list.isNullOrEmpty() && isBasicEmpty) {
            if (!isCache) {
                view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)
                    ?.setState(LoadDataState.EMPTY)
            }
            return
        }
        view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)?.setState(LoadDataState.SUCCESS)
        // With categories the toolbar gets SCROLL_FLAG_SCROLL and can scroll away; with none,
        // scroll flags 0 pin the header and the child area shows EMPTY.
        if (list?.isNotEmpty() == true) {
            (view?.findViewById<CollapsingToolbarLayout>(R.id.cl_toolbar)
                ?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            view?.findViewById<LoadDataLayout>(R.id.child_load_data_layout)
                ?.setState(LoadDataState.SUCCESS)
            updateTabs(list, isCache)
        } else {
            (view?.findViewById<CollapsingToolbarLayout>(R.id.cl_toolbar)
                ?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = 0
            view?.findViewById<LoadDataLayout>(R.id.child_load_data_layout)?.setState(LoadDataState.EMPTY)
        }
    }

    /**
     * The two requests are independent; setupView, the retry button and pull-to-refresh all start
     * here.
     */
    private fun requestData() {
        requestSearchHotWord()
        requestGoodsInfo()
    }

    private fun requestGoodsInfo() {
        FCHttpRequestUtility.reqGoodsInfo(
            callback = { data, isCache ->
                if (isAdded) {
                    resultData = data
                    setGoodsBasicInfo(data)
                    onReqSuccess(data.cate, isBasicInfoEmpty(data), isCache)
                    // Only fresh data sends the show event, so a cached reply followed by a fresh
                    // one reports once.
                    if (!isCache) goodsHomeViewShowUbcEvent(resultData)
                }
            },
            failCallBack = {
                if (resultData == null) {
                    view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)
                        ?.setState(LoadDataState.NETWORK_FAILED)
                } else {
                    // Replays the last data with isCache true; its categories equal mCategoryList,
                    // so updateTabs neither rebuilds the tabs nor refreshes a page.
                    if (mCategoryList.isNotEmpty()) {
                        resultData?.apply {
                            onReqSuccess(cate, isBasicInfoEmpty(this), true)
                        }
                    }
                    view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)
                        ?.setState(LoadDataState.SUCCESS)
                }
                activity?.apply {
                    // The error message is toasted in both cases while an activity is attached.
                    UniversalToast.makeText(this, it.errorMsg).showToast()
                }
            })
    }

    private fun requestSearchHotWord() {
        FCHttpRequestUtility.reqSearchHotKeywords(
            1,
            callback = {
                if (it?.isEmpty() == true) {
                    setSearchHotWord(getDefaultGoodsQuery())
                } else {
                    setSearchHotWord(it)
                }
            },
            failCallBack = {
                setSearchHotWord(getDefaultGoodsQuery())
            }
        )
    }

    /**
     * Fills the header from one response; called for cached and fresh data alike, so each call
     * resets visibility and listeners.
     */
    private fun setGoodsBasicInfo(data: GoodsTabHomeInfoResult.Data) {
        val cover = data.topResource?.cover
        // The top image is shown only when the cover has a non-empty image URL.
        val isEnableTopPic = cover?.imageUrl?.isNotEmpty() == true
        if (isEnableTopPic) {
            view?.findViewById<NetImgView>(R.id.iv_top_resource)?.visibility = View.VISIBLE
            val imgView = requireView().findViewById<SimpleDraweeView>(R.id.iv_top_resource)
            imgView.setImageViewResource(cover)
        } else {
            view?.findViewById<NetImgView>(R.id.iv_top_resource)?.visibility = View.GONE
        }
        // Attached even when the image is hidden; a tap with no schema does nothing.
        view?.findViewById<NetImgView>(R.id.iv_top_resource)?.setOnClickListener {
            val schema = data.topResource?.schema
            schema ?: return@setOnClickListener
            jumpToPageBySchema(schema)
            FortuneCatUbcUtils.mInstance.goodsHomeUbcEvent("3282", "clk", "adsense")
        }
        val liveScheme = data.liveScheme
        if (liveScheme.isNullOrEmpty()) {
            view?.findViewById<FrameLayout>(R.id.fl_live_ing)?.visibility = View.GONE
        } else {
            view?.findViewById<FrameLayout>(R.id.fl_live_ing)?.visibility = View.VISIBLE
            // The live icon loops forever, and playAnimation is skipped while it is already
            // running so repeated responses do not restart it.
            view?.findViewById<FcLottieAnimationView>(R.id.goods_live_ing)?.repeatCount =
                LottieDrawable.INFINITE
            if (view?.findViewById<FcLottieAnimationView>(R.id.goods_live_ing)?.isAnimating == false) {
                view?.findViewById<FcLottieAnimationView>(R.id.goods_live_ing)?.playAnimation()
            }
        }
        // The listener captures this response's liveScheme and does nothing when it is null.
        view?.findViewById<FrameLayout>(R.id.fl_live_ing)?.setOnClickListener {
            context?.let { itContext ->
                liveScheme?.let { itScheme ->
                    enterLiveRoom(itContext, itScheme)
                    FortuneCatUbcUtils.mInstance.goodsHomeUbcEvent("3274", "clk", "liveicon")
                }
            }
        }
        view?.findViewById<GoodsHeaderView>(R.id.goods_head_view)?.data = data
    }

    /**
     * Each call puts a new adapter on the banner and restarts it: vertical, a 3000 ms loop, no
     * swiping.
     */
    private fun setSearchHotWord(list: List<SearchHotWordEntity>?) {
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.setAdapter(SearchHotWordAdapter(list?.toMutableList()))
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.setOrientation(Banner.VERTICAL)
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.setLoopTime(3000)
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.setUserInputEnabled(false)
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.start()
        view?.findViewById<Banner<SearchHotWordEntity, SearchHotWordAdapter>>(R.id.goods_search_query_banner)
            ?.setOnBannerListener { data, _ ->
                context?.apply {
                    val searchWordInfo = data as? SearchHotWordEntity
                    val isHistorySearchWord = searchWordInfo?.word
                    internalStartActivity(
                        this,
                        SearchInitActivity::class.java,
                        "search_word" to searchWordInfo?.word,
                        SELECT_SEARCH_RESULT_TAB to 1,
                        SEARCH_SOURCE to 2,
                        KEY_IS_HISTORY_SEARCH_WORD to isHistorySearchWord,
                    )
                }
                FortuneCatUbcUtils.mInstance.goodsHomeUbcEvent("3271", "clk", "query")
            }
    }

    /**
     * Runs once per view from onViewCreated; the view must already exist, since every lookup goes
     * through view.
     */
    private fun setupView() {
        // Hides the reminder as soon as a login is reported, until the view is destroyed.
        mLoginStatusCallback = { isLogin: Boolean ->
            if (isLogin) {
                if (view?.findViewById<RelativeLayout>(R.id.rl_login_remind)?.visibility == View.VISIBLE) {
                    view?.findViewById<RelativeLayout>(R.id.rl_login_remind)?.visibility = View.GONE
                }
            }
        }
        PassportManager.loginStatusCallbacks.add(mLoginStatusCallback)
        view?.findViewById<TextView>(R.id.tv_login)?.setOnClickListener {
            PassportManager.login()
            FortuneCatUbcUtils.mInstance.clickEvent("4089", ubcPageName(), value = "landing")
        }
        context?.apply {
            // The reminder appears only when less than one day separates now from the first
            // install and the user is not logged in.
            val diffDay = timeDayOfDiff(System.currentTimeMillis(), getAppFirstInstallTime(this))
            if (diffDay < 1 && !PassportManager.isLogin()) {
                view?.findViewById<RelativeLayout>(R.id.rl_login_remind)?.visibility = View.VISIBLE
                FortuneCatUbcUtils.mInstance.ubcDisplay("4088", ubcPageName(), "landing", "")
            }
        }
        view?.findViewById<ImageView>(R.id.classify_icon_iv)?.setOnClickListener {
            context?.apply {
                internalStartActivity(
                    this,
                    LiveTypeSelectorActivity::class.java,
                    "page_source" to "shopCategory"
                )
            }
            FortuneCatUbcUtils.mInstance.goodsHomeUbcEvent("3272", "clk", "cateicon")
        }
        view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)?.apply {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.color_3A3430)
        }
        // Both load layouts start in LOADING; the full one changes after the first goods-info
        // response or failure.
        view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)?.setState(LoadDataState.LOADING)
        // Retry shows LOADING again and repeats both requests.
        view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)?.setRetryClickCallback {
            view?.findViewById<LoadDataLayout>(R.id.full_load_data_layout)
                ?.setState(LoadDataState.LOADING)
            requestData()
        }
        view?.findViewById<LoadDataLayout>(R.id.child_load_data_layout)?.apply {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.transparent)
        }
        view?.findViewById<LoadDataLayout>(R.id.child_load_data_layout)?.setState(LoadDataState.LOADING)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.apply {
            setRefreshHeader(RefreshLottieHeader(context))
            setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Closes the refresh header after 2000 ms, whether or not the requests have
                    // finished.
                    refreshLayout.finishRefresh(2000)
                }
            })
            setOnRefreshListener {
                // Flags this cycle as user-started, so the fresh reply can refresh the current
                // page in updateTabs.
                mIsManualReq = true;
                requestData()
            }
        }
        requestData()
    }

    /**
     * A null list returns at once; otherwise the ids and names are rebuilt in list order before
     * the change check.
     */
    private fun updateTabs(list: List<GoodsCateEntity>?, isCache: Boolean) {
        list ?: return
        mTabIds.clear()
        mTabNames.clear()
        list.forEach {
            mTabIds.add(it.cateId)
            mTabNames.add(it.name)
        }
        // Computed before mCategoryList is replaced, since the comparison needs the old
        // categories.
        mIsTabsChanged = isTabsChanged(list)
        mCategoryList.clear()
        mCategoryList.addAll(list)
        if (mIsTabsChanged) {
            // Rebuilds and rebinds the tab indicator only when the categories changed; a tab click
            // jumps to the page without animation.
            setupWrapMagicIndicatorGradient(
                view?.findViewById(R.id.magic_indicator), mTabNames,
                itemClickListener = { newPosition ->
                    view?.findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(newPosition, false)
                }
            )
            view?.findViewById<MagicIndicator>(R.id.magic_indicator)?.let {
                ViewPagerHelper.bind(it, view?.findViewById<ViewPager>(R.id.view_pager))
            }
        }
        view?.findViewById<ViewPagerFixed>(R.id.view_pager)?.apply {
            // A new adapter is built when none exists or the tabs changed, and it gets the isCache
            // flag of the response that built it.
            if (adapter == null || mIsTabsChanged) {
                adapter = GoodsPagerAdapter(childFragmentManager, mTabIds, mTabNames, isCache)
                offscreenPageLimit = 2
                setPagingEnable(true)
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Guards the index before reading mTabIds, so the event is only sent for a
                        // position inside the current id list.
                        if (position < mTabIds.size) {
                            FortuneCatUbcUtils.mInstance.ubcContentEvent("malldiscover", "view", "page",
                                JSONObject().apply {
                                    put("catetab", mTabIds[position])
                                }.toString())
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            } else {
                // Unchanged tabs: only a manual refresh with fresh data reloads the current page,
                // and the flag is cleared then; a cached reply keeps it for the fresh one.
                if (mIsManualReq && !isCache) {
                    adapter?.apply {
                        (this as? GoodsPagerAdapter)?.refreshCurrentFragment(currentItem)
                        mIsManualReq = false
                    }
                }
            }
        }
    }

    /**
     * Set from outside through setUserVisible; the header banner runs only while this is true.
     */
    private var isUserVisible = false
    fun isUserVisible() = isUserVisible

    fun setUserVisible(isVisible: Boolean) {
        isUserVisible = isVisible
        // The banner lives inside the header view and is looked up there by its raw id
        if (isUserVisible) {
            view?.findViewById<GoodsHeaderView>(R.id.goods_head_view)
                ?.findViewById<GoodsBannerView>(2131298142)?.startGoodsBanner()
        } else {
            view?.findViewById<GoodsHeaderView>(R.id.goods_head_view)
                ?.findViewById<GoodsBannerView>(2131298142)?.stopGoodsBanner()
        }
    }

    override fun ubcPageName() = "malldiscover"

    /**
     * Sends the show event with the current data each time the fragment becomes visible to the
     * user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            goodsHomeViewShowUbcEvent(resultData)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods, container, false)
    }

    /**
     * Passes the hidden state on to the current page only; other pages are not told, and it
     * returns when the adapter is not a GoodsPagerAdapter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        view?.findViewById<ViewPagerFixed>(R.id.view_pager)?.apply {
            val adapter = view?.findViewById<ViewPagerFixed>(R.id.view_pager)
                ?.adapter as? GoodsPagerAdapter ?: return
            val position = this.currentItem
            adapter.getFragment(position)?.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        // Before the first response resultData is null and no show event is sent.
        resultData?.let {
            goodsHomeViewShowUbcEvent(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the status bar height before setupView fills the views.
        setPaddingStatusBarHeight(this.view?.findViewById(R.id.goods_root))
        setupView()
    }

    override fun onDestroyView() {
        // Removed before super so the callback, which touches the view, does not outlive it.
        PassportManager.loginStatusCallbacks.remove(mLoginStatusCallback)
        super.onDestroyView()
    }
}
