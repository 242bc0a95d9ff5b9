/*
 * A slide-in panel that shows a two-column grid of recommended rooms under a horizontal strip of
 * followed rooms, with loading, error and retry states. render() asks the LoadDataListener for
 * both lists, and the host answers through showSuccess and setFollowRoomInfoSuccess. Until the
 * first screen has been shown, each answer is held in a firstScreen field, and both lists are
 * shown together only once both have arrived. After that, showSuccess appends further pages, paced
 * by adapter.footerStatus, and follow-room results replace the strip directly. Touches are dropped
 * while the panel is still moved at least translationAllow to the right.
 */
package com.baidu.searchbox.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.adapter.LiveRecommendMoreAdapter
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveRecommendFollowRoomInfo
import com.baidu.searchbox.live.domain.LiveRecommendMoreInfo
import com.baidu.searchbox.live.holder.LiveRecommendFollowRoomDetailHolder
import com.baidu.searchbox.live.holder.LiveRecommendFollowRoomSimpleHolder
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.model.LiveRecommendMoreListModel
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveRecyclerAdapter
import com.baidu.searchbox.live.widget.LoadRecyclerView

class LiveRecommendMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The host implements this to fetch data. onLoadData serves both the first page and every
     * later page of the grid, and onLoadFollowRoomData serves the strip. Results come back through
     * showSuccess/showError and setFollowRoomInfoSuccess.
     */
    interface LoadDataListener {
        fun onLoadData()
        fun onLoadFollowRoomData()
    }

    /**
     * This is the translationX threshold in pixels below which the panel counts as slid in. At
     * density 3 it is 30px, so a panel at translationX 30 still ignores touches and one at 29
     * accepts them.
     */
    private val translationAllow = LiveUIUtils.dp2px(10f)
    private lateinit var rootLayout: FrameLayout
    private lateinit var recyclerView: LoadRecyclerView
    private lateinit var errorView: LiveRecommendMoreErrorView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: LiveRecommendMoreAdapter
    private lateinit var liveshowRecommendFollowRoomList: RecyclerView
    private lateinit var liveshowRecommendFollowRoomAdapter : LiveRecyclerAdapter
    private lateinit var liveshowRecommendFollowRoomTag: TextView
    private lateinit var liveshowRecommendMoreTag: TextView
    private lateinit var liveshowLayoutContent: View
    private val liveshowRecommendFollowRoomDetailModeSpacer: LiveSpaceDivider by lazy {
        LiveSpaceDivider.horizontal(DeviceUtil.ScreenInfo.dp2px(context, 8f))
    }
    private val liveshowRecommendFollowRoomSimpleModeSpacer: LiveSpaceDivider by lazy {
        LiveSpaceDivider.horizontal(DeviceUtil.ScreenInfo.dp2px(context, 12f))
    }

    /**
     * This is true once both first-screen lists have been combined and shown. It routes
     * setFollowRoomInfoSuccess either into the parking field or straight to the strip. clear() and
     * the error view's retry set it back to false.
     */
    private var firstScreenLoadSuccess = false
    /**
     * These hold whichever first-screen list arrived first, in any order, until the other one
     * arrives. Both are set back to null once they are consumed or cleared.
     */
    private var firstScreenLiveRecommendMoreListModel: LiveRecommendMoreListModel? = null
    private var firstScreenRecommendFollowRoomInfoList: MutableList<LiveRecommendFollowRoomInfo> ? = null

    // 主列表和关注列表都返回后才展示首屏
    private fun checkFirstScreenDataIntegrity() {
        // This returns until both halves are present. The first of the two answers always stops
        // here, and the second one goes on.
        if (firstScreenLiveRecommendMoreListModel == null || firstScreenRecommendFollowRoomInfoList == null) {
            return
        }
        val listModel = firstScreenLiveRecommendMoreListModel!!
        val followInfoList = firstScreenRecommendFollowRoomInfoList!!
        // The holders are cleared and the flag is set before anything is rendered. Later
        // follow-room results then bypass the parking path.
        firstScreenRecommendFollowRoomInfoList = null
        firstScreenLiveRecommendMoreListModel = null
        firstScreenLoadSuccess = true
        hideLoading()
        // With an empty main list, error type 2 is shown, and showErrorView replaces it with 0
        // when offline. The parked follow list is then dropped without being displayed.
        if (listModel.liveRecommendMoreList.isEmpty()) {
            showError(2)
        }else{
            recyclerView.visibility = VISIBLE
            liveshowRecommendMoreTag.visibility = View.VISIBLE
            adapter.setData(listModel.liveRecommendMoreList)
            updateFollowRoomInfoSuccess(followInfoList)
        }
        itemClickListener?.onFirstLoadSuccess()
    }

    var itemClickListener: ItemOnClickListener? = null

    var loadDataListener: LoadDataListener? = null

    /**
     * Returning false means neither this view nor its children take the event, so touches reach
     * whatever lies beneath while the panel is sliding.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!hasSlidIn()) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ResourceType")
    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_recommend_more, this, true)
        rootLayout = inflate.findViewById(R.id.recommmend_more_root_layout)
        recyclerView = inflate.findViewById(R.id.liveshow_recommend_more_list)
        errorView = inflate.findViewById(R.id.liveshow_recommend_more_errorview)
        liveshowLayoutContent = inflate.findViewById(R.id.liveshow_layout_content)
        // 拦截点击事件
        liveshowLayoutContent.setOnClickListener {

        }
        errorView.visibility = View.GONE
        var layoutParams = liveshowLayoutContent.layoutParams
        // The content and the error view are both sized to 82% of the display width. For example,
        // a 1080px display gives (1080 * 0.82).toInt() = 885px.
        layoutParams.width = (LiveUtils.getDisplayWidth() * 0.82).toInt()
        layoutParams = errorView.layoutParams
        layoutParams.width = (LiveUtils.getDisplayWidth() * 0.82f).toInt()
        errorView.retryClickListener = object : LiveRecommendMoreErrorView.OnRetryClickListener {
            // Clearing the flag sends both fresh results back through the first-screen pairing
            // before render() requests them again.
            override fun onRetryClick() {
                firstScreenLoadSuccess = false
                render()
            }
        }

        layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        adapter = LiveRecommendMoreAdapter(context)
        adapter.setListener(object : LiveRecommendMoreAdapter.OnItemClickListener {
            override fun onItemClick(itemInfo: LiveRecommendMoreInfo?, position: Int) {
                itemClickListener?.onClick(itemInfo, position)
            }

            override fun onItemShow(itemInfo: LiveRecommendMoreInfo?, position: Int) {
                itemClickListener?.onShow(itemInfo, position)
            }

            override fun onRetryLoadMore() {
                // A footer retry only acts when the status is 4. It moves the status to 2 before
                // requesting the next page.
                if (adapter.footerStatus == 4) {
                    adapter.footerStatus = 2
                    loadData()
                }
            }
        })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The bottom footer view spans both columns, and every room item takes one column.
                val isSpanAllView = adapter.isBottomView(position)
                return if (isSpanAllView) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }

        }

        rootLayout.setOnClickListener {
            itemClickListener?.onClickDismiss()
        }

        recyclerView.adapter = adapter
        recyclerView.setOnLoadListener(object : LoadRecyclerView.OnLoadListener {
            override fun onLoadTop(isSmoothScrolling: Boolean) {

            }

            override fun onLoadBottom(isSmoothScrolling: Boolean) {
                // A new page is requested only from status 1. Switching to 2 first stops repeated
                // bottom callbacks during one load from sending duplicate requests. showSuccess
                // and showError set the status back to 1.
                if (adapter.footerStatus == 1) {
                    adapter.footerStatus = 2
                    loadData()
                }
            }

        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This flag makes onFling fire once for each scroll that actually moved the list, when
            // the list comes to rest. A touch that settles without moving does not report.
            var scrolled = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    scrolled = false
                    itemClickListener?.onFling()
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx != 0 || dy != 0) {
                    scrolled = true
                }
            }
        })

        liveshowRecommendFollowRoomTag = inflate.findViewById(R.id.liveshow_recommend_follow_room_tag)
        liveshowRecommendFollowRoomList = inflate.findViewById(R.id.liveshow_recommend_follow_room_list)
        // Both holder types share the same click callback and the same comparator. Which type is
        // used depends only on the list size in updateFollowRoomInfoSuccess.
        liveshowRecommendFollowRoomAdapter = LiveRecyclerAdapter()
            .registerHolderType(
                LiveRecommendFollowRoomSimpleHolder::class,
                LiveRecommendFollowRoomSimpleHolder.factory() {
                    itemClickListener?.onClickFollowRoom(it)
                }, LiveRecommendFollowRoomInfo.comparator()
            )
            .registerHolderType(
                LiveRecommendFollowRoomDetailHolder::class,
                LiveRecommendFollowRoomDetailHolder.factory() {
                    itemClickListener?.onClickFollowRoom(it)
                }, LiveRecommendFollowRoomInfo.comparator()
            )
        liveshowRecommendFollowRoomList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        liveshowRecommendFollowRoomList.adapter = liveshowRecommendFollowRoomAdapter
        liveshowRecommendMoreTag = inflate.findViewById(R.id.liveshow_recommend_more_tag)
        updateUI()
    }

    interface ItemOnClickListener {
        fun onClick(itemInfo: LiveRecommendMoreInfo?, position: Int)
        fun onShow(itemInfo: LiveRecommendMoreInfo?, position: Int)
        fun onClickDismiss()
        fun onFling()
        fun onFirstLoadSuccess()
        fun onClickFollowRoom(data: LiveRecommendFollowRoomInfo)
    }

    fun loadData(){
        loadDataListener?.onLoadData()
    }
    private fun loadFollowRoomData(){
        loadDataListener?.onLoadFollowRoomData()
    }
    private fun showErrorView(type: Int){
        if(!NetWorkUtils.isNetworkConnected()) {
            errorView.setType(0)
        } else {
            errorView.setType(type)
        }
        errorView.visibility = View.VISIBLE
    }

    private fun updateFollowRoomInfoSuccess(recommendFollowRoomInfoList: MutableList<LiveRecommendFollowRoomInfo>) {
        liveshowRecommendFollowRoomList.run {
            // The batch clears the old items and adds the new ones, which then apply on commit().
            // Both spacers are removed first, so switching modes never stacks two decorations.
            liveshowRecommendFollowRoomAdapter.batch().clear().apply {
                removeItemDecoration(liveshowRecommendFollowRoomDetailModeSpacer)
                removeItemDecoration(liveshowRecommendFollowRoomSimpleModeSpacer)
                when {
                    recommendFollowRoomInfoList.isEmpty() -> {
                        liveshowRecommendFollowRoomTag.visibility = View.GONE
                        visibility = View.GONE
                    }
                    // Up to three rooms use detail holders with an 8dp spacer, and four or more
                    // use simple holders with a 12dp spacer. For example, three rooms give detail
                    // mode and four give simple mode.
                    recommendFollowRoomInfoList.size <= 3 -> {
                        liveshowRecommendFollowRoomTag.visibility = View.VISIBLE
                        visibility = View.VISIBLE
                        adds(
                            LiveRecommendFollowRoomDetailHolder::class,
                            recommendFollowRoomInfoList
                        )
                        addItemDecoration(liveshowRecommendFollowRoomDetailModeSpacer)
                    }
                    else -> {
                        liveshowRecommendFollowRoomTag.visibility = View.VISIBLE
                        visibility = View.VISIBLE
                        adds(
                            LiveRecommendFollowRoomSimpleHolder::class,
                            recommendFollowRoomInfoList
                        )
                        addItemDecoration(liveshowRecommendFollowRoomSimpleModeSpacer)
                    }
                }
            }.commit()
        }

    }
    /**
     * 外部调用，进行数据显示
     */
    @SuppressLint("WrongConstant")
    fun setFollowRoomInfoSuccess(recommendFollowRoomInfoList: MutableList<LiveRecommendFollowRoomInfo>){
        // Before the first screen has been shown, the list is held for pairing. Afterwards it
        // replaces the strip at once.
        if(!firstScreenLoadSuccess){
            firstScreenRecommendFollowRoomInfoList = recommendFollowRoomInfoList
            checkFirstScreenDataIntegrity()
        }else {
            updateFollowRoomInfoSuccess(recommendFollowRoomInfoList)
        }
    }

    /**
     * 外部调用，进行数据显示
     */
    fun showSuccess(listModel: LiveRecommendMoreListModel?) {
        // A null model is ignored and leaves footerStatus unchanged.
        listModel ?: return
        // An empty adapter marks this as a first-screen result, whatever the flag says. After
        // clear(), the next result pairs with the follow list again.
        if (adapter.isEmptyList()) {
            this.firstScreenLiveRecommendMoreListModel = listModel
            checkFirstScreenDataIntegrity()
        } else {
            recyclerView.loadBottomFinish()
            //没有更多数据了
            if (listModel.liveRecommendMoreList.isEmpty()) {
                adapter.footerStatus = 1
            } else {
                adapter.footerStatus = 1
                adapter.addNew(listModel.liveRecommendMoreList)
            }
        }
    }

    fun showError(type: Int) {
        // When the grid is empty, the full error view replaces the content. Otherwise only the
        // pending bottom load ends, and the footer goes back to 1 so that it can be retried by
        // scrolling.
        if (adapter.isEmptyList()) {
            hideLoading()
            showErrorView(type)
        } else {
            recyclerView.loadBottomFinish()
            adapter.footerStatus = 1
        }
    }

    fun hasSlidIn(): Boolean {
        return translationX < translationAllow
    }

    /**
     * This empties both adapters and resets the pairing state, so the next results are treated as
     * a new first screen. The error view and the grid's visibility are left as they are.
     */
    fun clear() {
        adapter.setData(ArrayList())
        firstScreenLoadSuccess = false
        firstScreenLiveRecommendMoreListModel = null
        firstScreenRecommendFollowRoomInfoList = null
        liveshowRecommendMoreTag.visibility = GONE
        liveshowRecommendFollowRoomTag.visibility = GONE
        liveshowRecommendFollowRoomAdapter.clear()
    }

    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    /**
     * The follow-room request is issued before the main request. The order of the responses does
     * not matter, because the first screen waits for both.
     */
    fun render() {
        errorView.visibility = View.GONE
        showLoading()
        loadFollowRoomData()
        loadData()
    }

    private fun hideLoading() {

    }

    private fun showLoading() {

    }


    private fun hideErrorView() {

    }

    private fun updateUI() {

    }

    fun setCurrentRoom(roomId: String?) {
        adapter.setCurrentRoom(roomId)
    }

    /**
     * This block comes after every property initializer, so translationAllow and the first-screen
     * fields are set before initView runs and assigns the lateinit views.
     */
    init {
        initView()
    }

}
