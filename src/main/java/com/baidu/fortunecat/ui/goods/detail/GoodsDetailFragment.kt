/*
 * Shows one goods item's detail page: a swipeable video/image header on top and a two-column list
 * below whose first rows are fixed header views, followed by paged recommendations. The detail
 * result arrives either from its own reqGoodsDetail call or from sticky
 * RequestSuccessEvent/RequestFailEvent posts matched by skuId, and both paths end in the same
 * success/fail setters. Success fills mixList, the header views and the bottom bar, then starts
 * recommendation paging through request(page). List scrolling and tab clicks share currentTabIndex
 * and the smooth scroller to keep the tab strip in step with the first visible row. Video events
 * between the pager, the list and the full-screen player go through EventBus.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.graphics.PointF
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.baseui.setupMagicIndicator
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqGoodsDetail
import com.baidu.fortunecat.core.base.reqGoodsDetailRecommend
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.MixVideoImageEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.goods.detail.fullscreen.GoodsDetailFullScreenFragment
import com.baidu.fortunecat.ui.goods.detail.headerview.GoodsDetailBasicCommentView
import com.baidu.fortunecat.ui.goods.detail.headerview.GoodsDetailBasicDetailView
import com.baidu.fortunecat.ui.goods.detail.headerview.GoodsDetailBasicInfoView
import com.baidu.fortunecat.ui.goods.detail.headerview.GoodsDetailBasicRecommendView
import com.baidu.fortunecat.ui.goods.detail.headerview.GoodsDetailNotExistHeadView
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoPlayerManger
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoStateEvent
import com.baidu.fortunecat.ui.goods.detail.video.MixImageVideoPosition
import com.baidu.fortunecat.ui.goods.detail.video.PlayCloseEvent
import com.baidu.fortunecat.ui.goods.video.fullscreen.FullScreenFragment
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.screenHeight
import com.baidu.fortunecat.utils.extensions.textColor

import kotlinx.android.synthetic.main.fragment_goods_detail_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also the single click handler for the back, share and back-to-top buttons. EventBus registration
 * runs from onStart to onDestroy.
 */
class GoodsDetailFragment : SupportListFragment<GoodsCardEntity>(), View.OnClickListener {
    companion object {
        /**
         * Argument keys read in onViewCreated; the id value becomes skuId, which every request and
         * event match uses.
         */
        const val ARG_ID = "id"
        const val ARG_FROM = "from"
        const val ARG_LIVE_ROOM_URL = "live_room_url"
        /**
         * Sentinel for currentTabIndex meaning no tab click is waiting to be applied by the scroll
         * listener.
         */
        private const val SELECT_TAB_BY_NOT_SCROLL = -1
    }

    private var goodsDetailImageAdapter: GoodsDetailImageAdapter? = null
    private var goodsDetailBasicInfoView: GoodsDetailBasicInfoView? = null
    private var goodsDetailBasicDetailView: GoodsDetailBasicDetailView? = null
    private var goodsDetailBasicCommentView: GoodsDetailBasicCommentView? = null
    private var goodsDetailBasicRecommendView: GoodsDetailBasicRecommendView? = null
    private var goodsDetailRecommendAdapter: GoodsDetailRecommendAdapter? = null
    private var loadingDialog: AppLoadingDialog? = null
    private var shareData: ShareEntity? = null
    private var skuId: String? = null
    private var base: String? = ""
    /**
     * Starts with three entries; setBasicHeadView inserts a fourth at index 1, so tab indices then
     * line up one-to-one with the four header rows.
     */
    private var tabList: ArrayList<String> = arrayListOf("商品", "详情", "推荐")
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    private var mSmoothScroller: LinearSmoothScroller? = null
    private var videoList: ArrayList<VideoEntity>? = null
    private var imagesList: List<ImageEntity>? = null
    private var from: String? = null
    private var liveRoomUrl: String? = null
    /**
     * Set by a tab click and consumed by the first non-idle onScrolled, which then resets it to
     * SELECT_TAB_BY_NOT_SCROLL.
     */
    private var currentTabIndex = SELECT_TAB_BY_NOT_SCROLL
    private var currentViewpagerIndex: Int = 0
    /**
     * Running sum of list dy values; the back-to-top button appears once it reaches one screen
     * height.
     */
    private var totalScrollY: Int = 0
    /**
     * Guards against posting GoodsDetailVideoStateEvent(true) repeatedly from the list;
     * isAlreadyVpPostPause does the same for the pager.
     */
    private var isAlreadyPostPause = false
    private var isAlreadyVpPostPause = false

    /**
     * Marks the tab, then expands the app bar only for tab 0 and collapses it for every other tab.
     */
    private fun selectTabByIndex(index: Int) {
        goods_detail_tab?.onPageSelected(index)
        if (index == 0) {
            goods_detail_app_bar.setExpanded(true)
        } else {
            goods_detail_app_bar.setExpanded(false)
        }
    }

    override fun getLayoutId() = R.layout.fragment_goods_detail_info

    override fun supportDamping(): Boolean {
        return false
    }

    override fun supportListRefresh(): Boolean {
        return false
    }

    /**
     * Sticky, so a result posted before this fragment registered in onStart is still delivered.
     * The skuId check keeps results for other goods from being applied here; the same holds for
     * failures.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun requestGoodsDetailSuccess(event: RequestSuccessEvent) {
        // Without this match a sticky result posted for another goods id would overwrite this
        // page.
        if (event.skuId == skuId) {
            this.setGoodsDetailSuccess(event.data)
            // Removed after handling, otherwise it would be re-delivered on the next register.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    /**
     * Shared success path for the sticky event and the direct request; it reveals tabs, hides the
     * skeleton, binds the data and only then starts loading recommendations.
     */
    private fun setGoodsDetailSuccess(it: GoodsDetailResult.Data?) {
        goods_detail_tab?.visibility = View.VISIBLE
        goods_detail_line?.visibility = View.VISIBLE
        goods_detail_loading?.state = LoadDataState.SUCCESS
        skeleton_loading_View?.visibility = View.GONE
        setGoodsDetailInfo(it)
        shareData = it?.goods?.shareData
        startLoadNext()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun requestGoodsDetailFail(event: RequestFailEvent) {
        // Same skuId filter and sticky removal as the success handler.
        if (event.skuId == skuId) {
            this.setGoodsDetailFail(event.errInfo)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    /**
     * Any error other than the existing-goods-missing code shows the network-failure state, whose
     * retry callback is set in onActivityCreated.
     */
    private fun setGoodsDetailFail(it: ErrorInfo?) {
        loadingDialog?.dismiss()
        btn_back_top?.visibility = View.GONE
        // 错误码 50024 时展示商品不存在页面，其余按网络失败处理
        if (it?.errorCode != 50024) {
            goods_detail_tab?.visibility = View.GONE
            goods_detail_line?.visibility = View.GONE
            goods_detail_loading?.state = LoadDataState.NETWORK_FAILED
            skeleton_loading_View?.visibility = View.GONE
        } else {
            // Missing-goods branch: hides the header area, share button and bottom bar, and turns
            // the list into a not-found page.
            goods_detail_loading?.state = LoadDataState.SUCCESS
            skeleton_loading_View?.visibility = View.GONE
            list?.visibility = View.VISIBLE
            fl_goods_detail?.visibility = View.GONE
            goods_detail_title?.visibility = View.GONE
            goods_detail_tab?.visibility = View.GONE
            goods_detail_line?.visibility = View.GONE
            iv_goods_detail_share?.visibility = View.GONE
            bottom_bar?.visibility = View.GONE
            // 处理 TOOL_BAR
            tool_bar?.background?.mutate()?.alpha = 1
            goods_detail_title_off_shelf?.visibility = View.VISIBLE
            goods_detail_app_bar?.setBackgroundColor(resources.getColor(R.color.color_ffffff))
            // Header order matters: the not-exist header is added before the recommend view, so it
            // appears as the first list row.
            context?.let { context ->
                goodsDetailRecommendAdapter?.addHeaderView(GoodsDetailNotExistHeadView(context))
            }
            goodsDetailBasicRecommendView?.let { view -> goodsDetailRecommendAdapter?.addHeaderView(view) }
            // ll_recommend's bottom margin is zeroed, the same branch that hides bottom_bar.
            var layoutParams = ll_recommend?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.bottomMargin = 0
            ll_recommend?.layoutParams = layoutParams
            // Recommendations are still loaded beneath the not-found header.
            startLoadNext()
        }
    }

    /**
     * Runs after onViewCreated, so skuId and from are already read from arguments when the request
     * is made.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        goods_detail_loading?.state = LoadDataState.SUCCESS
        skeleton_loading_View?.visibility = View.VISIBLE
        // When from is "goods_tab" no request is made here; the page is then filled only by the
        // sticky event handlers or by a retry.
        if ("goods_tab" != from) {
            requestGoodsDetailInfo()
        }
        // 点击重试
        goods_detail_loading?.setRetryClickCallback {
            goods_detail_loading?.state = LoadDataState.SUCCESS
            skeleton_loading_View?.visibility = View.VISIBLE
            requestGoodsDetailInfo()
        }
    }

    /**
     * Registering here, after onViewCreated has set skuId, means sticky events delivered at
     * registration can already be matched by id.
     */
    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Arguments must be read before setupView, since listeners created there use skuId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        skuId = arguments?.getString(ARG_ID)
        from = arguments?.getString(ARG_FROM)
        liveRoomUrl = arguments?.getString(ARG_LIVE_ROOM_URL)
        setupView()
    }

    /**
     * Pausing the shared player and reporting play time before super keeps video from running
     * behind another screen.
     */
    override fun onPause() {
        resetVideoViewState()
        super.onPause()
    }

    /**
     * Unregisters before super.onDestroy, then clears the static player reference so the next
     * detail page starts without it.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer = null
    }

    /**
     * With justRefreshBottomBar true only bottom_bar gets the new goods entity and a failure just
     * closes the loading dialog; otherwise results go through the shared success and fail setters.
     */
    private fun requestGoodsDetailInfo(justRefreshBottomBar: Boolean = false) {
        skuId?.let {
            FCHttpRequestUtility.reqGoodsDetail(it, {
                loadingDialog?.dismiss()
                // The refresh path comes from refreshBottomBar after login, which opened
                // loadingDialog; it is dismissed first on success.
                if (justRefreshBottomBar) {
                    bottom_bar?.goodsCardEntity = it?.goods
                } else {
                    setGoodsDetailSuccess(it)
                }
            }, {
                if (justRefreshBottomBar) {
                    loadingDialog?.dismiss()
                } else {
                    setGoodsDetailFail(it)
                }
            })
        }
    }

    /**
     * A null result returns before any binding, leaving the page with tabs visible but no header
     * content.
     */
    private fun setGoodsDetailInfo(goodsDetailResult: GoodsDetailResult.Data?) {
        if (goodsDetailResult == null) {
            return
        }

        // Builds mixList with at most one video first, then every image, so pager page 0 is the
        // video whenever videoList is non-empty; for 1 video and 4 images the count reads "1/5".
        imagesList = goodsDetailResult.goods?.images
        videoList = goodsDetailResult.goods?.videoList
        if (videoList?.isNotEmpty() == true) {
            val videoEntity = MixVideoImageEntity()
            videoEntity.videoEntity = videoList?.getOrNull(0)
            mixList.add(videoEntity)
        }
        imagesList?.forEach { imageEntity ->
            val imageIntity = MixVideoImageEntity()
            imageIntity.imageEntity = imageEntity
            mixList.add(imageIntity)
        }
        // The adapter shares mixList itself, and the full-screen fragment below receives the same
        // list.
        goodsDetailImageAdapter = GoodsDetailImageAdapter(context, mixList, skuId)
        // The adapter is attached when images is non-null or a video was added.
        if (imagesList != null || videoList?.isNotEmpty() == true) {
            goods_detail_view_pager?.adapter = goodsDetailImageAdapter
        }
        // The counter always starts at 1/n, even when mixList is empty, giving "1/0".
        setVpCountStyle("1/${mixList.size}")

        setGoodsLiveState(goodsDetailResult)
        // Tapping a pager item opens the full-screen viewer at currentViewpagerIndex, which
        // onPageSelected and onMixImageVideoPositionEvent keep current.
        goodsDetailImageAdapter?.setGoodsDetailImageClickCallBack {
            val detailFragment = GoodsDetailFullScreenFragment()
            detailFragment.mixList = mixList
            detailFragment.skuId = skuId
            detailFragment.currentPos = currentViewpagerIndex
            (activity as? FCActivity)?.addFragmentToView(android.R.id.content, detailFragment, true)
        }
        goodsDetailBasicInfoView?.setGoodsDetailResult(goodsDetailResult)
        // The fare callback is ignored for any other goods id; isSupportDelivery is an int where
        // any non-zero value means delivery is supported.
        goodsDetailBasicInfoView?.setGoodsProductFareCallback { goodsId, deliveryPrice, isSupportDelivery ->
            if (skuId == goodsId) {
                bottom_bar?.isDeliverySupported = isSupportDelivery != 0
            }
        }
        goodsDetailBasicDetailView?.goodsCardEntity = goodsDetailResult.goods
        goodsDetailBasicCommentView?.shopEntity = goodsDetailResult.shop
        // Only the first detail video is handed to the full-screen player, and the callback is
        // only set when detailVideos is non-empty.
        if (goodsDetailResult.goods?.detailVideos?.isNotEmpty() == true) {
            goodsDetailBasicDetailView?.playClickCallBack = {
                val detailFragment = FullScreenFragment()
                detailFragment.skuId = skuId
                detailFragment.videoEntity = goodsDetailResult.goods?.detailVideos?.getOrNull(0)
                (activity as? FCActivity)?.addFragmentToView(android.R.id.content, detailFragment, true)
            }
        }
        setBasicHeadView(goodsDetailResult)
        // The message view is shown and animated only for a non-empty message list and hidden
        // otherwise.
        if (goodsDetailResult.message?.isNotEmpty() == true) {
            message_view?.visibility = View.VISIBLE
            message_view?.messages = goodsDetailResult.message
            message_view?.doEnterAnimation()
        } else {
            message_view?.visibility = View.GONE
        }
        // The bottom bar gets its goods, shop, live link and source page last, after all header
        // views are bound.
        bottom_bar?.goodsCardEntity = goodsDetailResult.goods
        bottom_bar?.liveRoomUrl = liveRoomUrl
        bottom_bar?.shopEntity = goodsDetailResult.shop
        bottom_bar?.prePageFrom = from
    }

    /**
     * Adds header rows in the order info, comment, detail, recommend, which become list positions
     * 0 to 3; inserting the comment tab at index 1 makes tabList match that order.
     */
    private fun setBasicHeadView(goodsDetailResult: GoodsDetailResult.Data) {
        goodsDetailBasicInfoView?.let { view -> goodsDetailRecommendAdapter?.addHeaderView(view) }
        goodsDetailBasicCommentView?.let { view -> goodsDetailRecommendAdapter?.addHeaderView(view) }
        tabList.add(1, "评价")
        goodsDetailBasicCommentView?.goodsDetailResult = goodsDetailResult
        goodsDetailBasicDetailView?.let { view -> goodsDetailRecommendAdapter?.addHeaderView(view) }
        goodsDetailBasicRecommendView?.let { view -> goodsDetailRecommendAdapter?.addHeaderView(view) }
        // The adapter is attached only now, after its headers exist.
        list?.adapter = goodsDetailRecommendAdapter
        list?.visibility = View.VISIBLE
        // A tab click records the index, smooth-scrolls to the header row at the same position and
        // updates the app bar; the scroll listener reads currentTabIndex so the strip does not
        // flicker to intermediate tabs.
        goods_detail_tab?.setupMagicIndicator(tabList, true, index = 0) { index ->
            currentTabIndex = index
            mSmoothScroller?.targetPosition = index
            staggeredGridLayoutManager?.startSmoothScroll(mSmoothScroller)
            selectTabByIndex(index)
        }
    }

    /**
     * Nothing is changed when the shop has no related live entries; otherwise the indicator shows
     * only when the first entry's liveScheme is non-empty, and its click listener is set in both
     * cases.
     */
    private fun setGoodsLiveState(goodsDetailResult: GoodsDetailResult.Data) {
        if (goodsDetailResult.shop?.relatedLive.isNullOrEmpty().not()) {
            val liveRoomUrl = goodsDetailResult.shop?.relatedLive?.getOrNull(0)?.liveScheme
            if (liveRoomUrl.isNullOrEmpty().not()) {
                goods_live_state?.visibility = View.VISIBLE
                goods_live_state?.start()
            } else {
                goods_live_state?.visibility = View.GONE
            }
            goods_live_state?.setOnClickListener(
                    GoodsLiveStateClickListener(
                            liveRoomUrl,
                            this
                    )
            )
        }
    }

    /**
     * The recommend adapter wraps mDataList; header views are added to it later by
     * setBasicHeadView or the missing-goods branch.
     */
    override fun provideAdapter(): RecyclerAdapter? {
        goodsDetailRecommendAdapter = GoodsDetailRecommendAdapter(mDataList)
        return goodsDetailRecommendAdapter
    }

    /**
     * The page argument is not used; paging follows the base cursor returned by the previous
     * response, starting from an empty string.
     */
    override fun request(page: Int) {
        skuId?.let { id ->
            FCHttpRequestUtility.reqGoodsDetailRecommend(id, base ?: "", {
                // base is stored before the emptiness check, so the next call continues from this
                // response's cursor even if its list was empty.
                base = it.base
                // Only a non-empty page reaches onSuccess and restyles the footer; an empty page
                // or a failure hides the footer and the guess-you-like label.
                val hasData = it.list.isNotEmpty()
                if (hasData)  {
                    goodsDetailBasicRecommendView?.isShowGuessYouLike = true
                    list?.visibility = View.VISIBLE
                    onSuccess(it.list, it.hasMore, 0, null, false)
                    (mFooterView as? FooterView)?.getTvCompleteView()?.text = "已经到底了哦~"
                    (mFooterView as? FooterView)?.getTvCompleteView()?.textColor = 0xAAAAAA.opaque
                    (mFooterView as? FooterView)?.getTvCompleteView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                } else {
                    (mFooterView as? FooterView)?.gone()
                    goodsDetailBasicRecommendView?.isShowGuessYouLike = false
                }
            }, {
                (mFooterView as? FooterView)?.gone()
                goodsDetailBasicRecommendView?.isShowGuessYouLike = false
            })
        }
    }

    /**
     * Base smooth-scroll speed, divided by screen density in calculateSpeedPerPixel.
     */
    private val MILLISECONDS_PER_INCH = .03f

    /**
     * Must run after the view exists; it wires listeners, creates the header views and installs
     * the two-column layout manager and the smooth scroller used by tabs and back-to-top.
     */
    private fun setupView() {
        tool_bar.setPaddingStatusBarHeight()
        goods_live_state.setPaddingStatusBarHeight()
        // Toolbar background and tab strip start fully transparent.
        tool_bar?.background?.mutate()?.alpha = 0
        goods_detail_tab?.alpha = 0f
        // The app-bar offset listener is added in a posted runnable, so it is attached on a later
        // main-thread pass rather than during setup.
        goods_detail_app_bar?.post {
            val abListener = AppBarOffsetChangedListener(this@GoodsDetailFragment)
            goods_detail_app_bar?.addOnOffsetChangedListener(abListener)
        }
        iv_goods_detail_back?.setOnClickListener(this)
        iv_goods_detail_share?.setOnClickListener(this)
        btn_back_top?.setOnClickListener(this)
        list.addItemDecoration(GoodsDetailItemDecoration())
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is added before the idle check, so totalScrollY counts every scroll callback.
                totalScrollY += dy
                staggeredGridLayoutManager?.let {
                    // With two spans this returns the first visible position of each column;
                    // getMinPosition takes the smaller one, which serves as the tab index.
                    val lastPositions = it.findFirstVisibleItemPositions(IntArray(2))
                    var minPositions = getMinPosition(lastPositions)
                    // RecyclerView also calls onScrolled after layout in the idle state. Tab
                    // syncing is skipped then and only happens during an actual scroll.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        return
                    }

                    // 点击 tab 触发的滚动，先选中点击的 tab
                    if (currentTabIndex >= 0 && minPositions != currentTabIndex) {
                        // During a tab-triggered scroll the clicked tab wins once over whichever
                        // row is passing; for example, clicking tab 3 from the top selects 3
                        // immediately instead of 1 then 2.
                        minPositions = currentTabIndex
                        currentTabIndex = SELECT_TAB_BY_NOT_SCROLL
                    }

                    // Positions past the header rows, such as recommendation items or the
                    // Int.MAX_VALUE returned when no position is visible, map to the last tab;
                    // with four tabs, position 7 selects tab 3.
                    if (minPositions in 0 until tabList.size) {
                        goods_detail_tab?.onPageSelected(minPositions)
                    } else {
                        goods_detail_tab?.onPageSelected(tabList.size - 1)
                    }
                    // Shown at or beyond one screen height of accumulated scroll, hidden below it.
                    if (totalScrollY >= screenHeight) {
                        btn_back_top?.visibility = View.VISIBLE
                    } else {
                        btn_back_top?.visibility = View.GONE
                    }
                }

                // Only when a video exists: scrolling more than 1 px away from the top posts true
                // once, and returning to an offset under 1 px posts false and clears the guard.
                if (videoList?.isNotEmpty() == true) {
                    if (recyclerView.computeVerticalScrollOffset() > 1 && !isAlreadyPostPause) {
                        EventBus.getDefault().post(GoodsDetailVideoStateEvent(true))
                        isAlreadyPostPause = true
                    } else if (recyclerView.computeVerticalScrollOffset() < 1) {
                        EventBus.getDefault().post(GoodsDetailVideoStateEvent(false))
                        isAlreadyPostPause = false
                    }
                }
            }

            // The detail view's video guide is updated when the list settles or stops, not on
            // every scroll frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    goodsDetailBasicDetailView?.updateVideoGuideView()
                }
            }
        })

        // Keeps every pager page alive, so video and image views are never recreated while
        // swiping.
        goods_detail_view_pager?.offscreenPageLimit = Int.MAX_VALUE
        goods_detail_view_pager?.setPagingEnable(true)
        goods_detail_view_pager?.setNestedParent(goods_detail_view_pager?.parent as? ViewGroup)
        goods_detail_view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps currentViewpagerIndex and the "n/total" counter in sync; page 2 of 5 shows
            // "2/5".
            override fun onPageSelected(position: Int) {
                currentViewpagerIndex = position
                setVpCountStyle("${position + 1}/${mixList.size}")
                // Page 0 is the video when one exists: selecting it posts false, while leaving it
                // posts true only once until page 0 is selected again.
                if (videoList?.isNotEmpty() == true) {
                    if (currentViewpagerIndex == 0) {
                        EventBus.getDefault().post(GoodsDetailVideoStateEvent(false))
                        isAlreadyVpPostPause = false
                    } else {
                        if (!isAlreadyVpPostPause) {
                            isAlreadyVpPostPause = true
                            EventBus.getDefault().post(GoodsDetailVideoStateEvent(true))
                        }
                    }
                }
            }
        })

        // Header views are created only when a context is available; every later use is null-safe.
        goodsDetailBasicInfoView = context?.let { GoodsDetailBasicInfoView(it) }
        goodsDetailBasicDetailView = context?.let { GoodsDetailBasicDetailView(it) }
        goodsDetailBasicRecommendView = context?.let { GoodsDetailBasicRecommendView(it) }
        goodsDetailBasicCommentView = context?.let { GoodsDetailBasicCommentView(it) }
        staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list?.layoutManager = staggeredGridLayoutManager
        // The scroller snaps the target row's start to the list's start, because calculateDtToFit
        // returns boxStart minus viewStart whatever the snap preference.
        mSmoothScroller = object : LinearSmoothScroller(context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return staggeredGridLayoutManager!!.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                return boxStart - viewStart
            }

            // Per-pixel time is 0.03 ms divided by density; at density 3 that is 0.01 ms, so a
            // 3000 px scroll is timed at about 30 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return MILLISECONDS_PER_INCH / displayMetrics!!.density
            }
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any action.
        if (isFastClick()) return
        when (v?.id) {
            R.id.iv_goods_detail_back -> {
                activity?.finish()
            }
            // The share interaction is logged on every click, even when shareData is null and no
            // share sheet opens.
            R.id.iv_goods_detail_share -> {
                showGoodsDetailShare(shareData)
                FortuneCatUbcUtils.mInstance.ubcInteractionForShare(
                        "goodsdetail",
                        "share", skuId = skuId
                )
            }
            // Same effect as clicking tab 0: scroll to the first row and expand the app bar.
            R.id.btn_back_top -> {
                goods_detail_tab?.onPageSelected(0)
                mSmoothScroller?.targetPosition = 0
                staggeredGridLayoutManager?.startSmoothScroll(mSmoothScroller)
                selectTabByIndex(0)
            }
        }
    }

    /**
     * Nothing happens until a successful detail load has stored shareData.
     */
    private fun showGoodsDetailShare(shareData: ShareEntity?) {
        shareData ?: return
        activity?.let {
            val shareContent = ShareContentFactory.Builder(it)
                    .shareUrl(shareData.url)
                    .picUrl(shareData.image?.imageUrl)
                    .title(shareData.title)
                    .content(shareData.content)
                    .build()
            // The callback logs the share channel picked, mapped through switchShareType.
            ShareManager.get().share(it, shareContent, false, {
                // UBC
                FortuneCatUbcUtils.mInstance.ubcInteractionForShare(
                        "goodsdetail",
                        FortuneCatUbcUtils.mInstance.switchShareType(it),
                        skuId = skuId
                )
            })
        }
    }

    /**
     * Pager items in display order (optional video first, then images); appended on each
     * successful bind and also handed to the full-screen fragment.
     */
    private val mixList = ArrayList<MixVideoImageEntity>()

    /**
     * Assumes content contains a slash, which every caller's "n/total" string does.
     */
    private fun setVpCountStyle(content: String) {
        val ss = SpannableString(content)
        // Span indices are derived from the "/" position. For "1/5": "1/" gets 39 px, "1" is
        // bold and "5" gets 33 px.
        val slash = content.indexOf('/')
        ss.setSpan(AbsoluteSizeSpan(39), 0, slash + 1, 0)
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, slash, 0)
        ss.setSpan(AbsoluteSizeSpan(33), slash + 1, content.length, 0)
        vp_count?.text = ss
    }

    /**
     * Returns Int.MAX_VALUE for an empty array; with [4, 3] it returns 3.
     */
    private fun getMinPosition(positions: IntArray): Int {
        var minPosition = Int.MAX_VALUE
        for (index in positions) {
            minPosition = if (index < minPosition) index else minPosition
        }
        return minPosition
    }

    /**
     * Creates the loading dialog once and reuses it; requestGoodsDetailInfo(true) dismisses it on
     * success or failure.
     */
    private fun refreshBottomBar() {
        if (loadingDialog == null) {
            loadingDialog = AppLoadingDialog(requireContext()).setTextVisible(false)
        }
        loadingDialog?.show()
        requestGoodsDetailInfo(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(event: UserLoginEvent?) {
        // Login refetches the detail only to refresh the bottom bar; logout clears the collected
        // flag locally without a request.
        if (event?.isLogin == true) {
            refreshBottomBar()
        } else {
            bottom_bar?.isCollected = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMixImageVideoPositionEvent(event: MixImageVideoPosition) {
        // Skipped when the pager already shows this position; otherwise the pager and counter
        // follow the position reported by the event.
        if (currentViewpagerIndex == event.currentPosition) {
            return
        }
        currentViewpagerIndex = event.currentPosition
        goods_detail_view_pager?.currentItem = currentViewpagerIndex
        setVpCountStyle("${currentViewpagerIndex + 1}/${mixList.size}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayStateEvent(event: PlayCloseEvent) {
        // Only a close event refreshes the adapter's video view.
        if (event.isClosed) {
            goodsDetailImageAdapter?.notifyVideoView()
        }
    }

    /**
     * Pauses the shared player and logs goodsmainvideo playback with the current position and
     * duration, then resets the stored position.
     */
    private fun resetVideoViewState() {
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.pause()
        FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayTimeUbcEvent(
                skuId, "goodsmainvideo",
                GoodsDetailVideoPlayerManger.currentPosition.toString(),
                GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.duration.toString())

        // Reset after logging so the next report starts from zero.
        GoodsDetailVideoPlayerManger.currentPosition = 0
    }
}
