/*
 * Shows a live room's consult ranking inside a panel that runs through the LiveStore. It inflates
 * the list layout and shows a shimmer while a fetch request is dispatched. `render` then turns the
 * store's last action into a filled list, an empty page, an error page with reload, or a refreshed
 * follow button. `isLoadSuccess` makes `requestList` a no-op once a non-empty list has loaded,
 * until a countdown end or a login result clears it. Clicks on rows and on the user row become
 * store actions that open a room, open an author card or toggle a follow.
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

/**
 * `mType` picks the empty-page text and is joined with `mScope` into the type string sent with
 * author card data. `updateListener` is told about every successful result.
 */
class LiveConsultRankListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val mType: Int,
    val mScope: String,
    val liveStore: LiveStore,
    val updateListener: OnUpdateListener?
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState>,
    LiveRankViewStrategy {

    private lateinit var mRootView: View
    private lateinit var mLoadingLayout: View
    private lateinit var mLoadingView: BdShimmerView
    private lateinit var mUserView: ViewGroup
    private var mLiveRankUserView: LiveShopRankUserView? = null
    private lateinit var mRecyclerView: LoadRecyclerView

    private lateinit var mAdapter: LiveShopRankAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private var model: LiveShopRankListModel? = null

    private lateinit var mNetworkErrorView: NetworkErrorView

    private var isClickGoLogin = false
    /**
     * Set only after a non-empty list is shown; while true, `requestList` returns without
     * fetching.
     */
    private var isLoadSuccess = false

    /**
     * Kotlin runs initializers in source order, so `mOnItemClickListener` is still null while
     * `initView` runs; it is attached later in `requestList` and `showSuccess`.
     */
    init {
        initView()
    }



    private fun hideError() {
        mNetworkErrorView.visibility = View.GONE
    }

    /**
     * Stops the shimmer as well as hiding it, so the animation does not keep running while hidden.
     */
    private fun hideLoading() {
        mLoadingLayout.visibility = View.GONE
        mLoadingView.stopShimmerAnimation()
    }

    /**
     * `updateUI` must stay last, because it styles `mLoadingLayout` and `mNetworkErrorView`, which
     * are only assigned above it.
     */
    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(
            R.layout.liveshow_rank_list_view, this)
        mLoadingLayout = mRootView.findViewById(R.id.live_rank_list_loading_layout)
        mLoadingView = mRootView.findViewById(R.id.live_rank_list_loading_view)
        mLoadingView.setType(1)
        mRecyclerView = mRootView.findViewById(R.id.live_rank_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(mLayoutManager)

        mNetworkErrorView = mRootView.findViewById(R.id.live_rank_list_error_view)
        // Reload shows the shimmer and hides the error page before fetching again.
        mNetworkErrorView.setReloadClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                showLoading()
                hideError()
                requestList()
            }
        })
        mUserView = mRootView.findViewById(R.id.live_rank_list_user_view)
        mLiveRankUserView = LiveShopRankUserView(context, mStore = liveStore)
        mUserView.removeAllViews()
        mUserView.addView(mLiveRankUserView)
        mUserView.visibility = View.VISIBLE

        mAdapter = LiveShopRankAdapter(context)
        mRecyclerView.setAdapter(mAdapter)

        updateUI()
    }
    private val mOnItemClickListener = object : LiveShopRankAdapter.OnItemClickListener {
        override fun onClickItem(item: LiveShopRankItemInfo) {
            // A row whose room is live and has a real id opens that room; otherwise the row opens
            // the author card below.
            if (item.room_status == 1 && !TextUtils.equals("0", item.room_id)) {
                val liveBean = liveStore.state.liveBean
                // Tapping the room the viewer is already in only shows a toast.
                if (liveBean != null && TextUtils.equals(liveBean.roomId, item.room_id)) {
                    ToastUtils.show(context.getString(R.string.liveshow_rank_list_already_in_live_room))
                } else {
                    // Closes the rank window first and leaves horizontal full screen before the
                    // switch; launch logging is then started for the target room under the
                    // "consult_rank" source.
                    liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                    if (liveStore.state.screen is Screen.HFull) {
                        liveStore.dispatch(LiveAction.LayoutAction.forcePortrait)
                    }
                    liveStore.dispatch(LiveUbcExtAction.ClickConsultRankWindow("photo"))

                    MediaLivePluginLogger.getInstance().createLaunchInfo(item.room_id)
                    MediaLivePluginLogger.getInstance()
                        .startLaunchInfoSigleLine(item.room_id, "consult_rank")
                    liveStore.dispatch(LiveAction.LiveRankAction.LiveRankItemClick(
                        item.room_id,
                        System.currentTimeMillis(),
                        "consult_rank"))

                }
            } else if (!TextUtils.isEmpty(item.uid) && !TextUtils.isEmpty(item.user_name)) {
                // Opens the row author's card (flag true) and passes that row's rank and score. A
                // score of "12345" is converted by `NumberUtils`, a non-numeric score gives null,
                // and the type reads e.g. "2_day" for `mType` 2 and `mScope` "day".
                liveStore.dispatch(LiveAction.FollowAction.Clicked(item.uid, item.user_name, true))
                val rank = item.rank
                val score = item.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }
                val type = "$mType" + "_" + mScope
                liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(rank, score, type))
            }
        }

        override fun onClickFollow(item: LiveShopRankItemInfo) {
            val rid = item.thirdId ?: ""
            val type = item.type ?: ""
            val uk = item.uk ?: ""
            // `has_followed == 1` means already followed, so the dispatched flag is the opposite
            // state: a followed row sends false and logs "unfollow".
            val isFollow = item.has_followed == 1
            liveStore.dispatch(LiveAction.FollowAction.Follow(rid, item.uid ?: "", uk, type, !isFollow))

            liveStore.dispatch(LiveUbcExtAction.ClickConsultRankWindow(if(isFollow) "unfollow" else "concern"))
        }


        override fun onClickSeeGoods() {

        }

        // Clearing the flag lets `requestList` fetch a fresh list when the rank countdown ends.
        override fun onCountDownTimerFinish() {
            isLoadSuccess = false
            requestList()
        }

        override fun onClickUserItem(userInfo: LiveShopRankListModel) {
            // The user row opens the current anchor's card (flag false) with the viewer's own rank
            // and score; nothing is sent when the anchor uid or the user name is empty.
            val anchor = liveStore.state.liveBean?.anchorUserInfo?.uid ?: ""
            if (!TextUtils.isEmpty(anchor) && !TextUtils.isEmpty(userInfo.user_name)) {
                liveStore.dispatch(LiveAction.FollowAction.Clicked(anchor, userInfo.user_name, false))
                liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(userInfo.rank,
                    userInfo.score.toString(),
                    "$mType" + "_" + mScope))
            }
        }

        override fun onBindItem(item: LiveShopRankItemInfo) {

        }
    }


    /**
     * Reuses the error view as an empty page with no button; the user row is hidden too when the
     * model has no user name.
     */
    private fun showEmpty() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(SkinUtils.getDrawable(context.resources, R.drawable.pic_live_empty04))
        if (mType == LIVE_ANCHOR_RANK) {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_anchor_empty_view_text)
        } else {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_user_empty_view_text)
        }
        mNetworkErrorView.setButtonTextVisible(View.GONE)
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

    private fun showErrorResult() {
        hideLoading()
        showError()
    }

    /**
     * Keeps the model so `getHelpUrl` can read it. An empty list leaves `isLoadSuccess` false, so
     * a later `requestList` fetches again.
     */
    private fun showSuccess(model: LiveShopRankListModel) {
        this.model = model
        hideLoading()
        mUserView.visibility = View.VISIBLE
        if (model.rankingList.size == 0) {
            showEmpty()
        } else {
            isLoadSuccess = true
            hideError()
            mAdapter.setOnItemClickListener(mOnItemClickListener)

            // The head item goes into the model's own list at index 0, so the adapter's first row
            // is the head and the ranked rows follow.
            val rankingList = model.rankingList
            val headItem = LiveShopRankItemInfo.createHeadItem()
            rankingList.add(0, headItem)

            mAdapter.addListModel(model)
            mAdapter.addNew(rankingList)
            
            mAdapter.setConsultLive(true)
        }
        // The user row and the listener are updated for empty and non-empty results alike.
        updateUserView(model)

        updateListener?.onUpdateUserItem(model)
    }


    private fun updateUI() {
        mRootView?.let { SkinUtils.setBackgroundColor(it, R.color.liveshow_alc60) }
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc60)
        mNetworkErrorView.let { SkinUtils.setBackgroundColor(it, R.color.liveshow_alc60) }
    }


    /**
     * Only the most recent action in the state is examined; any other action leaves the view
     * unchanged.
     */
    override fun render(state: LiveState) {
        val previousAction = state.action
        if (previousAction is LiveRankAction.LiveConsultRankListResultSuccess) {
            showSuccess(previousAction.liveRankListModel)
        } else if (previousAction is LiveRankAction.LiveConsultRankListResultError) {
            showErrorResult()
        } else if (previousAction is LiveAction.FollowAction.Result) {
            // Updates the follow button of the row matching the result's uk.
            mAdapter.notifyItemChangedFollow(previousAction.action.uk, previousAction.action.isFollow)
        } else if (previousAction is LiveAction.LoginAction.Result) {
            // A successful login refetches only after a login started from this view; the marker
            // is cleared either way.
            if (state.isLogin && isClickGoLogin) {
                isClickGoLogin = false
                isLoadSuccess = false
                requestList()
            } else {
                isClickGoLogin = false
            }
        }
    }

    /**
     * Reports the user rank type whatever `mType` holds.
     */
    override fun getRankType(): Int = LIVE_USER_RANK

    /**
     * The user row listener is attached on every call, even when the early return skips the fetch.
     */
    override fun requestList() {
        mLiveRankUserView?.setOnItemClickListener(mOnItemClickListener)
        if (isLoadSuccess) {
            return
        }
        showLoading()
        // With no live bean no request is dispatched, and the shimmer started above stays visible.
        liveStore.state.liveBean?.let {
            liveStore.dispatch(LiveAction.RequestAction(
                LiveRankParams.FetchConsultRankListInfoParams(it.roomId)))
        }
    }

    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingView.startShimmerAnimation()
    }

    fun updateUserView(userInfo: LiveShopRankListModel?) {
        mLiveRankUserView?.setData(userInfo)
    }

    /**
     * Empty until a result has been shown.
     */
    override fun getHelpUrl(): String = model?.rank_help ?: ""

    override fun getRootView(): View? = mRootView

    override fun onDestroy() {
        mAdapter.onDestroy()
    }

    /**
     * Stops the shimmer when the view leaves the window, so it does not keep animating off screen.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * `showEmpty` uses this value to choose the anchor empty text.
         */
        const val LIVE_ANCHOR_RANK = 1 // 主播排行榜

        const val LIVE_USER_RANK = 2


        const val RANK_HOUR = "hour"
        const val RANK_DAY = "day"
        const val RANK_WEEK = "week"
        const val RANK_ROOM = "room"
    }


    /**
     * Receives the same model the user row shows, after each successful result.
     */
    interface OnUpdateListener {
        fun onUpdateUserItem(userInfo: LiveShopRankListModel?)
    }

}
