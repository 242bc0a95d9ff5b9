/*
 * Shows a shop ranking list inside a live room: a shimmer loading panel, a recycler list, an error
 * or empty panel, and a header slot that holds the current user's rank view. requestList sends a
 * fetch through the LiveStore, and render reacts to the actions that come back: success fills the
 * adapter and user view, error shows a reload panel, a follow result refreshes one row, and a
 * login result can trigger a refetch. isLoadSuccess blocks refetching once a non-empty list is
 * shown; the countdown ending or a qualifying login clears it. Clicks on rows and on the user
 * header become store dispatches.
 */
package com.baidu.searchbox.live.rank.shop.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.rank.LiveRankAction
import com.baidu.searchbox.live.rank.adapter.LiveShopRankAdapter
import com.baidu.searchbox.live.rank.data.LiveRankParams
import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import com.baidu.searchbox.live.rank.shop.LiveRankViewStrategy
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

import kotlin.jvm.JvmOverloads

/**
 * mType picks the empty-panel text and, joined with mScope as "${mType}_$mScope", tags the author
 * window data; Kotlin callers pass the later arguments by name and leave attrs and defStyleAttr at
 * their defaults.
 */
class LiveShopRankListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        val mType: Int, val mScope : String,
        val liveStore: LiveStore,
        val updateListener: OnUpdateListener?)
    : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, LiveRankViewStrategy {

    /**
     * Of these constants, only LIVE_ANCHOR_RANK is compared in this class, in showEmpty.
     */
    companion object {
        /* hour for hourly day for daily, week for weekly */
        const val RANK_HOUR = "hour"
        const val RANK_DAY = "day"
        const val RANK_WEEK = "week"
        const val RANK_ROOM = "room"

        const val LIVE_ANCHOR_RANK = 1

        const val LIVE_USER_RANK = 2
    }

    private lateinit var mNetworkErrorView: NetworkErrorView
    private lateinit var mRootView: View
    private lateinit var mRecyclerView: LoadRecyclerView
    private lateinit var mLoadingLayout: View
    /**
     * Nullable and created in initView, so every use below goes through a safe call.
     */
    private var mLiveRankUserView: LiveShopRankUserView? = null
    private lateinit var mLoadingView: BdShimmerView
    private lateinit var mAdapter: LiveShopRankAdapter
    private lateinit var mLayoutManager : LinearLayoutManager
    private lateinit var mUserView: ViewGroup
    /**
     * Holds the last model received; showEmpty reads its user_name and getHelpUrl reads its
     * rank_help.
     */
    private var model: LiveShopRankListModel? = null
    /**
     * Set to true only after a non-empty list is shown; while it is true requestList returns
     * early, so a reload must clear it first.
     */
    private var isLoadSuccess: Boolean = false
    /**
     * On every login result render resets this flag, and it refetches only when the flag was set
     * and the user is logged in.
     */
    private var isClickGoLogin: Boolean = false

    init {
        initView()
    }

    private fun initView() {
        // With this view as the parent, inflate attaches the layout and returns this same
        // LinearLayout, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_rank_list_view, this)
        mLoadingLayout = mRootView.findViewById(R.id.live_rank_list_loading_layout)
        mLoadingView = mRootView.findViewById(R.id.live_rank_list_loading_view)
        mLoadingView.setType(1)
        mRecyclerView = mRootView.findViewById(R.id.live_rank_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        mNetworkErrorView = mRootView.findViewById(R.id.live_rank_list_error_view)
        // The reload button restarts the shimmer, hides the panel and fetches again; isLoadSuccess
        // has not been set to true on the error path, so requestList does not return early.
        mNetworkErrorView.setReloadClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                showLoading()
                hideError()
                requestList()
            }
        })
        mUserView = mRootView.findViewById(R.id.live_rank_list_user_view)
        mLiveRankUserView = LiveShopRankUserView(context, mStore = liveStore)
        // The slot is cleared first so it holds only the one user view.
        mUserView.removeAllViews()
        mUserView.addView(mLiveRankUserView)
        mUserView.visibility = View.VISIBLE
        mAdapter = LiveShopRankAdapter(context)
        mRecyclerView.adapter = mAdapter
        updateUI()
    }

    private fun updateUI() {
        SkinUtils.setBackgroundColor(mRootView, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mNetworkErrorView, R.color.liveshow_alc60)
    }

    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingView.startShimmerAnimation()
    }

    private fun hideLoading() {
        mLoadingLayout.visibility = View.GONE
        mLoadingView.stopShimmerAnimation()
    }

    private fun showEmpty() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(SkinUtils.getDrawable(context.resources, R.drawable.pic_live_empty04))
        // Anchor rankings get the anchor empty text; every other mType gets the user empty text.
        if (mType == LIVE_ANCHOR_RANK) {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_anchor_empty_view_text)
        } else {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_user_empty_view_text)
        }
        mNetworkErrorView.setButtonTextVisible(View.GONE)
        // The header is hidden only when the model has no user name; showSuccess made it visible
        // just before this call.
        if (TextUtils.isEmpty(model?.user_name)) {
            mUserView.visibility = View.GONE
        }
    }

    private fun showError() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView.setButtonTextVisible(View.VISIBLE)
    }

    private fun hideError() {
        mNetworkErrorView.visibility = View.GONE
    }

    override fun requestList() {
        // The click listener is attached on every call, even when the early return below skips the
        // fetch.
        mLiveRankUserView?.setOnItemClickListener(mOnItemClickListener)
        if (isLoadSuccess) {
            return
        }
        showLoading()
        // With no liveBean nothing is dispatched, and the shimmer started above keeps running
        // until the view is detached.
        val liveBean = liveStore.state.liveBean
        liveBean?.let {
            liveStore.dispatch(LiveAction.RequestAction(LiveRankParams.FetchShopRankListInfoParams(liveBean.roomId)))
        }
    }

    override fun render(state: LiveState) {
        // Actions not listed here are ignored, and a follow error does nothing.
        when (val action = state.action) {
            is LiveRankAction.LiveShopRankListResultSuccess -> {
                showSuccess(action.liveRankListModel)
            }
            is LiveRankAction.LiveShopRankListResultError -> {
                showErrorResult()
            }
            is LiveAction.FollowAction.Result -> {
                // The adapter gets the followed user's uk and the new follow state, so it can
                // refresh the row for that uk.
                mAdapter.notifyItemChangedFollow(action.action.uk, action.action.isFollow)
            }
            is LiveAction.FollowAction.Error -> {
            }
            is LiveAction.LoginAction.Result -> {
                if (state.isLogin && isClickGoLogin) {
                    isClickGoLogin = false
                    isLoadSuccess = false
                    requestList()
                } else {
                    isClickGoLogin = false
                }
            }
        }
    }

    private fun showErrorResult() {
        hideLoading()
        showError()
    }

    private fun showSuccess(model: LiveShopRankListModel) {
        this.model = model
        hideLoading()
        mUserView.visibility = View.VISIBLE
        // For an empty list isLoadSuccess stays false, so a later requestList fetches again.
        if (model.rankingList.size == 0) {
            showEmpty()
        } else {
            isLoadSuccess = true
            hideError()
            mAdapter.setOnItemClickListener(mOnItemClickListener)
            val rankingList = model.rankingList
            // This changes the model's own list, which this.model also holds: 10 ranked items
            // become 11 rows with the head item at index 0.
            rankingList.add(0, LiveShopRankItemInfo.createHeadItem())
            mAdapter.addListModel(model)
            mAdapter.addNew(rankingList)
        }
        // The user header and the listener are updated for empty and non-empty results alike.
        updateUserView(model)
        updateListener?.onUpdateUserItem(model)
    }

    override fun getRankType(): Int {
        return 2
    }

    override fun onDestroy() {
        mAdapter.onDestroy()
    }

    override fun getHelpUrl(): String {
        // Before any success result there is no model, and an empty string is returned.
        return model?.rank_help ?: ""
    }

    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Stops the shimmer animation when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    private val mOnItemClickListener = object : LiveShopRankAdapter.OnItemClickListener {
        override fun onClickFollow(item: LiveShopRankItemInfo) {
            // The flag asks for a follow when has_followed is not 1 and an unfollow otherwise;
            // null ids are sent as empty strings.
            liveStore.dispatch(LiveAction.FollowAction.Follow(item.thirdId ?: "",
                    item.uid ?: "",
                    item.uk ?: "",
                    item.type ?: "",
                    item.has_followed != 1))
        }

        override fun onClickItem(item: LiveShopRankItemInfo) {
            liveStore.dispatch(LiveUbcExtAction.ClickShoppingRankWindow(2, item, "head"))
            // Jumping to a room needs room_status 1 and a room_id other than "0"; every other item
            // opens the author window below.
            if (item.room_status == 1 && !TextUtils.equals("0", item.room_id)) {
                val currentLiveInfo = liveStore.state.liveBean
                // If the item's room is the one already being watched, only a toast is shown and
                // the rank window stays open.
                if (currentLiveInfo != null && TextUtils.equals(currentLiveInfo.roomId, item.room_id)) {
                    ToastUtils.show(context.getString(R.string.liveshow_rank_list_already_in_live_room))
                    return
                }
                liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                // If the screen is in horizontal full screen, portrait is forced before the new
                // room is opened.
                if (liveStore.state.screen is Screen.HFull) {
                    liveStore.dispatch(LiveAction.LayoutAction.forcePortrait)
                }

                with(MediaLivePluginLogger.getInstance()) {
                    createLaunchInfo(item.room_id)
                    startLaunchInfoSigleLine(item.room_id, "shop_rank")
                }

                liveStore.dispatch(LiveAction.LiveRankAction.LiveRankItemClick(item.room_id, System.currentTimeMillis(), "shop_rank"))
            } else {
                // The author window opens only when both uid and user_name are present.
                if (!TextUtils.isEmpty(item.uid) && !TextUtils.isEmpty(item.user_name)) {
                    liveStore.dispatch(LiveAction.FollowAction.Clicked(item.uid, item.user_name, true))
                    // A score that does not parse as a number gives null instead of a formatted
                    // value.
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(item.rank, item.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }
                            , "${mType}_$mScope"))
                }
            }
        }

        override fun onBindItem(item: LiveShopRankItemInfo) {

        }

        // When the countdown ends the flag is cleared so requestList fetches again; the new
        // success result goes through showSuccess.
        override fun onCountDownTimerFinish() {
            isLoadSuccess = false
            requestList()
        }

        // Closes the rank window and logs the click before the shop action is dispatched.
        override fun onClickSeeGoods() {
            liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
            liveStore.dispatch(LiveUbcExtAction.ClickShoppingRankWindow(2, null, "lookgood"))
            liveStore.dispatch(LiveAction.BottomBarAction.ShopActionClicked())
        }

        override fun onClickUserItem(userInfo: LiveShopRankListModel) {
            liveStore.dispatch(LiveUbcExtAction.ClickShoppingRankWindow(2, null, "head"))
            val uid = userInfo.uid
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(userInfo.user_name)) {
                liveStore.dispatch(LiveAction.FollowAction.Clicked(uid, userInfo.user_name, false))
                // Unlike the row path, the score here is sent through toString without NumberUtils
                // formatting.
                liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(userInfo.rank, userInfo.score.toString(), "${mType}_$mScope"))
            }
        }
    }

    /**
     * Public, so callers can refresh the header directly; showSuccess also calls it on every
     * result.
     */
    fun updateUserView(userInfo: LiveShopRankListModel?) {
        mLiveRankUserView?.setData(userInfo)
    }

    /**
     * Called after every success result, including one with an empty list.
     */
    interface OnUpdateListener {
        fun onUpdateUserItem(userInfo: LiveShopRankListModel?)
    }
}
