/*
 * Shows a live room's ranked list of online viewers and drives it through a Redux-style LiveStore.
 * Construction inflates the layout and wires the recycler, error view, current-user row and
 * adapter. requestList dispatches a fetch action, and the result comes back through render:
 * success goes to showSuccess (an empty state, or the list with a header item), and failure goes
 * to showErrorResult. Two flags tie the steps together. isLoadSuccess stops repeat fetches, and
 * isClickGoLogin makes a login that started from this panel trigger a fresh fetch. Item clicks
 * dispatch follow, rank-window and gift actions back into the same store.
 */
package com.baidu.searchbox.live.rank.online.view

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
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.rank.LiveRankAction
import com.baidu.searchbox.live.rank.adapter.LiveOnlineRankAdapter
import com.baidu.searchbox.live.rank.data.LiveOnlineRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveOnlineRankListModel
import com.baidu.searchbox.live.rank.data.LiveOnlineRankUserInfo
import com.baidu.searchbox.live.rank.data.LiveRankParams
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

/**
 * liveStore has no default and follows defaulted parameters, so Kotlin callers must pass it by
 * name when they skip attrs or defStyleAttr.
 */
class LiveOnlineRankListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val liveStore: LiveStore
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: LiveOnlineRankAdapter
    private var mLiveRankUserView: LiveOnlineRankUserView? = null
    /**
     * Becomes true only after a non-empty list is shown; while true, requestList returns without
     * fetching.
     */
    private var isLoadSuccess: Boolean = false
    /**
     * Set when the support button needs a login first; the next LoginAction.Result in render reads
     * it and clears it.
     */
    private var isClickGoLogin: Boolean = false
    private lateinit var mRootView: View
    private lateinit var mLoadingView: BdShimmerView
    private lateinit var mRecyclerView: LoadRecyclerView
    private lateinit var mNetworkErrorView: NetworkErrorView
    private lateinit var mLoadingLayout: View
    private lateinit var mUserView: ViewGroup

    /**
     * Initializers run in declaration order, so mOnItemClickListener (declared below) is still
     * unassigned here; initView must not use it.
     */
    init {
        initView()
    }

    private fun hideError() {
        mNetworkErrorView.visibility = View.GONE
    }

    private fun hideLoading() {
        mLoadingLayout.visibility = View.GONE
        mLoadingView.stopShimmerAnimation()
    }

    private fun initView() {
        // With a non-null root, inflate attaches the children to this LinearLayout and returns it,
        // so mRootView is this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_rank_list_view, this)
        mLoadingLayout = mRootView.findViewById(R.id.live_rank_list_loading_layout)
        mLoadingView = mRootView.findViewById(R.id.live_rank_list_loading_view)
        mLoadingView.setType(1)
        mRecyclerView = mRootView.findViewById(R.id.live_rank_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager

        // 5dp of horizontal padding on each side of the list, converted to pixels for the current
        // screen.
        val dp2px = DeviceUtil.ScreenInfo.dp2px(getContext(), 5f)
        mRecyclerView.setPadding(dp2px, 0, dp2px, 0)

        mNetworkErrorView = mRootView.findViewById(R.id.live_rank_list_error_view)
        // Retry shows the shimmer and hides the error, then refetches; requestList returns early
        // if a list was already loaded.
        mNetworkErrorView.setReloadClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showLoading()
                hideError()
                requestList()
            }
        })

        mUserView = mRootView.findViewById(R.id.live_rank_list_user_view)
        mLiveRankUserView = LiveOnlineRankUserView(context, mStore = liveStore)
        // Clearing first keeps exactly one user row in the container.
        mUserView.removeAllViews()
        mUserView.addView(mLiveRankUserView)
        mUserView.visibility = View.VISIBLE

        mAdapter = LiveOnlineRankAdapter(liveStore, context)
        val liveBean = liveStore.state.liveBean
        //是否开启用户隐私检测
        mAdapter.isUserInfoProtectedEnable = when {
            liveBean == null -> {
                false
            }
            liveBean.isSwitchUserProtect() -> {
                true
            }
            else -> {
                false
            }
        }
        mRecyclerView.adapter = mAdapter
        updateUI()
    }

    /**
     * Reuses the error view as an empty state with the reload button hidden, so no retry is
     * offered.
     */
    private fun showEmpty() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(SkinUtils.getDrawable(context.resources, R.drawable.pic_live_empty04))
        mNetworkErrorView.setTitle(R.string.liveshow_rank_user_empty_view_text)
        mNetworkErrorView.setButtonTextVisible(View.GONE)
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

    private fun showSuccess(model: LiveOnlineRankListModel) {
        hideLoading()
        // An empty list leaves isLoadSuccess false, so a later requestList fetches again.
        if (model.rankingList.size == 0) {
            showEmpty()
        } else {
            isLoadSuccess = true
            hideError()
            mAdapter.setOnItemClickListener(mOnItemClickListener)
            val rankingList = model.rankingList
            // The header is inserted into the model's own list at index 0; for example, 3 ranked
            // users reach the adapter as 4 items with the header first.
            val rankInfo = LiveOnlineRankItemInfo.createHeadItem()
            rankingList.add(0, rankInfo)
            mAdapter.addNew(rankingList)
        }
        // The current-user row is refreshed whether or not the ranking list was empty.
        if (model.user != null) {
            updateUserView(model.user!!)
        }
    }

    private fun updateUI() {
        SkinUtils.setBackgroundColor(mRootView, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mNetworkErrorView, R.color.liveshow_alc60)
    }

    private fun updateUserView(user: LiveOnlineRankUserInfo) {
        mLiveRankUserView?.setData(user)
    }

    override fun getRootView(): View {
        return mRootView
    }

    /**
     * Only forwards to the adapter; the owner has to call it, since nothing in this view does.
     */
    fun onDestroy() {
        mAdapter.onDestroy()
    }

    /**
     * Stops the shimmer animation so it does not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    /**
     * The listener is attached before the early return, so the user row gets it even when the list
     * is already loaded.
     */
    fun requestList() {
        mLiveRankUserView?.setOnItemClickListener(mOnItemClickListener)
        if (isLoadSuccess) {
            return
        }
        showLoading()
        val liveBean = liveStore.state.liveBean
        if (null != liveBean) {
            // Nothing is dispatched without a liveBean; a missing anchor uid is sent as an empty
            // string.
            liveStore.dispatch(LiveAction.RequestAction(LiveRankParams.FetchOnlineRankListInfoParams(liveBean.roomId, liveBean.anchorUserInfo?.uid
                    ?: "")))
        }
    }

    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingView.startShimmerAnimation()
    }

    override fun render(state: LiveState) {
        // Reacts only to these four action types; any other action leaves the view unchanged.
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                mLiveRankUserView?.updateUi()
            }
            is LiveRankAction.LiveOnlineRankListResultSuccess -> {
                showSuccess(action.liveRankListModel)
            }
            is LiveRankAction.LiveOnlineRankListResultError -> {
                showErrorResult()
            }
            is LiveAction.LoginAction.Result -> {
                // Refetches only when the user is now logged in and the login began from this
                // panel; isLoadSuccess is reset so requestList does not skip the fetch. Both
                // branches clear the flag, so one login result uses it up.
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

    /**
     * One listener is shared by the list adapter and the current-user row, so both send the same
     * store actions.
     */
    private val mOnItemClickListener = object : LiveOnlineRankAdapter.OnItemClickListener {
        override fun onBindItem(rankInfo: LiveOnlineRankItemInfo) {
        }

        override fun onClickItem(rankInfo: LiveOnlineRankItemInfo) {
            //点击排行榜用户信息
            liveStore?.dispatch(LiveUbcExtAction.ClickOnlineRankWindow("head"))
            val liveBean = liveStore.state.liveBean
            // With protection on, tapping anyone but yourself shows a toast and stops there.
            if (liveBean?.isSwitchUserProtect() == true && !LiveUtils.isSelfByUid(rankInfo.uid)) {
                ToastUtils.show(com.baidu.searchbox.live.sdk.R.string.liveshow_user_info_has_protected)
                return
            }
            // Follow and window data are dispatched only when both uid and name are non-empty.
            if (!TextUtils.isEmpty(rankInfo.uid) && !TextUtils.isEmpty(rankInfo.name)) {
                liveStore.dispatch(LiveAction.FollowAction.Clicked(rankInfo.uid.toString(), rankInfo.name.toString(), false))
                if (liveStore.state.liveBean?.isConsultLive() == true) {
                    // A score that does not parse as a double is passed as null; consult lives are
                    // tagged "online_consult", and all other lives get an empty tag.
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(rankInfo.rank, rankInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, "online_consult"))
                } else {
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(rankInfo.rank, rankInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, ""))
                }
            }
        }

        override fun onClickSupportTa(isNeedLoginFlag: Boolean) {
            // The login result arrives later through render, which uses isClickGoLogin to decide
            // whether to refetch.
            if (isNeedLoginFlag) {
                isClickGoLogin = true
                liveStore.dispatch(object : LiveAction.Login {})
            } else {
                // The rank window is closed only for a logged-in user; the gift panel and TDou
                // init are dispatched in every case.
                if (AccountManager.isLogin()) {
                    liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                }
                liveStore?.dispatch(LiveUbcExtAction.ClickOnlineRankWindow("send_gift"))
                liveStore.dispatch(LiveAction.LiveRankAction.ShowGiftPanel)
                liveStore.dispatch(LiveAction.TScoreAction.TDouInit)
            }
        }

        // Same steps as onClickItem for the current-user row, but without the privacy check, and
        // it reads userName instead of name.
        override fun onClickUserItem(userInfo: LiveOnlineRankUserInfo) {
            //点击排行榜用户信息
            liveStore?.dispatch(LiveUbcExtAction.ClickOnlineRankWindow("head"))
            if (!TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.userName)) {
                liveStore.dispatch(LiveAction.FollowAction.Clicked(userInfo.uid.toString(), userInfo.userName.toString(), false))
                if (liveStore.state.liveBean?.isConsultLive() == true) {
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(userInfo.rank, userInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, "online_consult"))
                } else {
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(userInfo.rank, userInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, ""))
                }
            }
        }
    }
}
