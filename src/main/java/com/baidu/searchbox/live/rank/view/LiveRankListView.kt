/*
 * Shows one live-room rank list, selected by a type and a scope, and drives it through a
 * redux-style LiveStore. requestList dispatches a fetch with the current room id and the anchor's
 * uk. render later receives the result action and handles it only when its type and scope form the
 * same "type_scope" key as this view. Matching results go to showSuccess or showErrorResult, which
 * switch between the loading shimmer, the RecyclerView, the error or empty view, and the user row.
 * Clicks on rows or the user row dispatch logging, follow-card, room-switch or gift/login actions,
 * and isLoadSuccess blocks refetching until a countdown, a reload or a login clears it.
 */
package com.baidu.searchbox.live.rank.view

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
import com.baidu.searchbox.live.rank.adapter.LiveRankAdapter
import com.baidu.searchbox.live.rank.data.LiveRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankParams
import com.baidu.searchbox.live.rank.data.LiveRankUserInfo
import com.baidu.searchbox.live.rank.shop.LiveRankViewStrategy
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

import kotlin.jvm.JvmOverloads

/**
 * mType and mScope are joined as mType + "_" + mScope; for example, 1 and "hour" give "1_hour".
 * That key is passed to the adapter, the user row and the store actions, and render uses it to
 * match results.
 */
class LiveRankListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val mType: Int,
        val mScope: String,
        val liveStore: LiveStore,
        val updateListener: OnUpdateListener?) : LinearLayout(context, attrs, defStyleAttr),
        ReduxView<LiveState>, LiveRankViewStrategy {

    /**
     * LIVE_ANCHOR_RANK chooses anchor logging and anchor empty text; any other mType uses the user
     * variants. Of the scope strings, the shown code tests only the built key "1_hour".
     */
    companion object {
        const val LIVE_ANCHOR_RANK = 1
        const val LIVE_USER_RANK = 2

        const val RANK_DAY = "day"
        const val RANK_WEEK = "week"
        const val RANK_HOUR = "hour"
        const val RANK_CONSULT = "consult"
        const val RANK_ROOM = "room"
    }

    /**
     * inflate is called with this as the root and attaches to it, so it returns this view itself;
     * getRootView therefore returns the list view.
     */
    private lateinit var mRootView: View
    private lateinit var mRecyclerView: LoadRecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: LiveRankAdapter
    private lateinit var mNetworkErrorView: NetworkErrorView
    private lateinit var mUserView: ViewGroup
    private lateinit var mLoadingLayout: View
    private lateinit var mLoadingView: BdShimmerView
    /**
     * Nullable, but initView always assigns it during construction.
     */
    private var mLiveRankUserView: LiveRankUserView? = null

    /**
     * The last successful result, kept only so getHelpUrl can return its hourRule.
     */
    private var model: LiveRankListModel? = null
    /**
     * Set when a support click needs a login first; render clears it on the next
     * LoginAction.Result and refetches only if that result reports a login.
     */
    private var isClickGoLogin = false

    interface OnUpdateListener {
        fun onUpdateUserItem(userInfo: LiveRankUserInfo?)
    }


    /**
     * Runs before the isLoadSuccess and mOnItemClickListener initializers below, so initView must
     * not read them; the listener is attached later in requestList and showSuccess.
     */
    init {
        initView()
    }

    /**
     * Becomes true only when a non-empty list is shown; while true, requestList does nothing.
     */
    private var isLoadSuccess = false
    /**
     * One listener is shared by the adapter rows and the separate user row.
     */
    private val mOnItemClickListener = object : LiveRankAdapter.OnItemClickListener {

        // Logs the click, then maps uk to a uid; it stops when either the uid or the user name is
        // empty, so no follow card opens.
        override fun onClickUserItem(info: LiveRankUserInfo) {
            if (mType == LIVE_ANCHOR_RANK) {
                liveStore.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(mType, null, "head"))
            } else {
                liveStore.dispatch(LiveUbcExtAction.ClickUserRankWindow(null, "head"))
            }
            val uid = AccountManager.getUid(info.uk) ?: ""
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(info.user_name)) {
                return
            }
            liveStore.dispatch(LiveAction.FollowAction.Clicked(uid, info.user_name, false))
            // Scores that fail to parse as a double pass null instead of a converted number.
            liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(info.rank, info.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, mType.toString() + "_" + mScope))
        }

        // Clears the guard so the list reloads when the adapter's countdown ends.
        override fun onCountDownTimerFinish() {
            isLoadSuccess = false
            requestList()
        }

        override fun onClickItem(info: LiveRankItemInfo) {
            if (mType == LIVE_ANCHOR_RANK) {
                liveStore.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(mType, info, "head"))
            } else {
                liveStore.dispatch(LiveUbcExtAction.ClickUserRankWindow(info, "head"))
            }
            // If room_status is 0 and room_id is not the string "0", the click switches rooms;
            // otherwise it falls through to the follow-card path.
            if (info.room_status == 0 && !TextUtils.equals("0", info.room_id)) {
                val curLiveBean = liveStore.state.liveBean
                // Tapping the room the viewer is already in only shows a toast.
                if (curLiveBean != null && TextUtils.equals(curLiveBean.roomId, info.room_id)) {
                    ToastUtils.show(context.getString(R.string.liveshow_rank_list_already_in_live_room))
                    return
                }//当前直播间不响应
                // The window closes first, then a horizontal full screen is forced to portrait,
                // launch logging starts, and finally the item-click action carries the room id and
                // the click time.
                liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                if (liveStore.state.screen is Screen.HFull) {
                    liveStore.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                MediaLivePluginLogger.instance.createLaunchInfo(info.room_id)
                MediaLivePluginLogger.instance.startLaunchInfoSigleLine(info.room_id, "rank_list")
                liveStore.dispatch(LiveAction.LiveRankAction.LiveRankItemClick(info.room_id, System.currentTimeMillis(), "rank_list"))
            } else {
                // Unlike onClickUserItem, an empty uid from a failed lookup is still dispatched;
                // only an empty user name stops it here.
                if (!TextUtils.isEmpty(info.uk)) {
                    val uid = AccountManager.getUid(info.uk) ?: ""
                    if (TextUtils.isEmpty(info.user_name)) {
                        return
                    }
                    // The third argument is true only for the key "1_hour", meaning type 1 with
                    // scope "hour".
                    if (!TextUtils.equals(mType.toString() + "_" + mScope, "1_hour")) {
                        liveStore.dispatch(LiveAction.FollowAction.Clicked(uid, info.user_name ?: "", false))
                    } else {
                        liveStore.dispatch(LiveAction.FollowAction.Clicked(uid, info.user_name ?: "", true))
                    }
                    liveStore.dispatch(LiveAction.LiveRankAction.TransmitAuthorWindowData(info.rank, info.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) }, mType.toString() + "_" + mScope))
                }
            }
        }

        override fun onBindItem(info: LiveRankItemInfo) {
        }

        // The flag decides the branch. If false, the window closes only for logged-in users, then
        // the gift panel is shown and TDou is initialised. If true, a login is started and
        // remembered.
        override fun onClickSupportTa(mIsClickedGoLogin: Boolean) {
            if (!mIsClickedGoLogin) {
                if (AccountManager.isLogin()) {
                    liveStore.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                }
                if (mType == LIVE_ANCHOR_RANK) {
                    liveStore.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(mType, null, "send_gift"))
                } else {
                    liveStore.dispatch(LiveUbcExtAction.ClickUserRankWindow(null, "send_gift"))
                }
                liveStore.dispatch(LiveAction.LiveRankAction.ShowGiftPanel)
                liveStore.dispatch(LiveAction.TScoreAction.TDouInit)
            } else {
                isClickGoLogin = true
                liveStore.dispatch(object : LiveAction.Login {})
            }
        }
    }

    private fun hideError() {
        mNetworkErrorView.setVisibility(View.GONE)
    }

    private fun hideLoading() {
        mLoadingLayout.setVisibility(View.GONE)
        mLoadingView.stopShimmerAnimation()
    }

    /**
     * The error view's reload button shows loading, hides the error and requests again. Because
     * isLoadSuccess is still false after an error or empty result, that request goes out.
     */
    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(
                R.layout.liveshow_rank_list_view, this)

        mLoadingLayout = mRootView.findViewById(R.id.live_rank_list_loading_layout)
        mLoadingView = mRootView
                .findViewById<View>(R.id.live_rank_list_loading_view) as BdShimmerView
        // Sets shimmer type 1 on the loading view.
        mLoadingView.setType(1)

        mRecyclerView = mRootView.findViewById(R.id.live_rank_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(mLayoutManager)
        mNetworkErrorView = mRootView.findViewById(R.id.live_rank_list_error_view)
        mNetworkErrorView.setReloadClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showLoading()
                hideError()
                requestList()
            }
        })
        mUserView = mRootView.findViewById(R.id.live_rank_list_user_view)
        mLiveRankUserView = LiveRankUserView(context, rankType = mType.toString() + "_" + mScope, mStore = liveStore)
        // Clearing the container first leaves only this view's user row in it.
        mUserView.removeAllViews()
        mUserView.addView(mLiveRankUserView)
        mUserView.visibility = View.VISIBLE
        mAdapter = LiveRankAdapter(context, mType.toString() + "_" + mScope)
        mRecyclerView.setAdapter(mAdapter)
        updateUI()
    }

    /**
     * Reuses the error view with an empty-state icon and no button, so an empty result offers no
     * reload.
     */
    private fun showEmpty() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(SkinUtils.getDrawable(context.resources,
                R.drawable.pic_live_empty04))
        if (mType == LIVE_ANCHOR_RANK) {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_anchor_empty_view_text)
        } else {
            mNetworkErrorView.setTitle(R.string.liveshow_rank_user_empty_view_text)
        }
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

    /**
     * An empty list shows the empty state and leaves isLoadSuccess false. A non-empty list inserts
     * a head item at index 0 of the model's own list; for example, 10 entries become 11 adapter
     * rows, and the stored model keeps the head item too.
     */
    private fun showSuccess(model: LiveRankListModel) {
        this.model = model
        mUserView.visibility = View.VISIBLE
        hideLoading()
        if (model.rankingList.size == 0) {
            showEmpty()
        } else {
            isLoadSuccess = true
            hideError()
            mAdapter.setOnItemClickListener(mOnItemClickListener)
            val rankingList = model.rankingList
            rankingList.add(0, LiveRankItemInfo.createHeadItem())
            mAdapter.addListModel(model)
            mAdapter.addNew(rankingList)
        }
        // With no user info, the user row shown above is hidden again and the listener is not
        // notified.
        if (model.user != null) {
            updateUserView(model.user)
            updateListener?.onUpdateUserItem(model.user)
        } else {
            mUserView.setVisibility(View.GONE)
        }
    }

    private fun updateUI() {
        SkinUtils.setBackgroundColor(mRootView, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mNetworkErrorView, R.color.liveshow_alc60)
    }

    /**
     * Returns the empty string until a successful result has arrived.
     */
    override fun getHelpUrl(): String {
        if (model != null) {
            return model!!.hourRule
        } else {
            return ""
        }
    }

    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Only the adapter is released here.
     */
    override fun onDestroy() {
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
     * The user-row listener is reattached on every call, even when the early return then skips the
     * fetch.
     */
    override fun requestList() {
        mLiveRankUserView?.setOnItemClickListener(mOnItemClickListener)
        if (isLoadSuccess) {
            return
        }
        // Loading is shown before the liveBean check, so with no liveBean the shimmer stays
        // visible and no request is sent.
        showLoading()

        val liveBean = liveStore.state.liveBean ?: return

        // The answer comes back through render as a LiveRankListResultSuccess or
        // LiveRankListResultError action.
        liveStore.dispatch(LiveAction.RequestAction(LiveRankParams.FetchRankListInfoParams(
                mType, mScope,
                liveBean.getRoomId(),
                (liveBean.anchorUserInfo?.uk ?: ""))))
    }

    fun showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE)
        mLoadingView.startShimmerAnimation()
    }

    fun updateUserView(temp: LiveRankUserInfo?) {
        mLiveRankUserView?.setData(temp)
    }

    /**
     * Several list views with different keys may render the same state; each one ignores results
     * whose type and scope don't match its own. Login results refetch only when this view started
     * the login.
     */
    override fun render(state: LiveState) {
        when (state.action) {
            is LiveRankAction.LiveRankListResultSuccess -> {
                if (TextUtils.equals(mType.toString() + "_" + mScope, state.action.type.toString() + "_"
                                + state.action.scope)) {
                    showSuccess(state.action.liveRankListModel)
                }
            }
            is LiveRankAction.LiveRankListResultError -> {
                if (TextUtils.equals(mType.toString() + "_" + mScope, state.action.type.toString() + "_"
                                + state.action.scope)) {
                    showErrorResult()
                }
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
            else -> {
            }
        }

    }

    /**
     * Returns 1 whatever mType is.
     */
    override fun getRankType(): Int {
        return 1
    }

}
