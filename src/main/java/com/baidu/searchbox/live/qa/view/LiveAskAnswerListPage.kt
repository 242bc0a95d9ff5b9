/*
 * Displays a list of live-stream questions inside a panel that has a title bar with an ask button,
 * a shimmer loading layer, a network-error view and an empty view. All views come from one
 * inflated layout held in mRootView. Data arrives from outside through showSuccess and showError.
 * User actions and page requests go out through OnPageEventListener. Paging runs off the adapter's
 * footer status: bottom scrolls and retry taps only request a page when that status allows it, and
 * each request moves the footer to loading, so repeated triggers while a request is pending are
 * ignored.
 */
package com.baidu.searchbox.live.qa.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.qa.adapter.LiveAskAnswerAdapter
import com.baidu.searchbox.live.qa.adapter.LiveAskAnswerItemDecoration
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.qa.data.LiveAskAnswerListModel
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

class LiveAskAnswerListPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with no parent; getRootView hands this view out, and every field below is looked up
     * inside it.
     */
    private var mRootView: View? = null
    private var mTitle: TextView? = null
    private var mAskParent: View? = null

    private var mLoadingLayout: View? = null
    private var mLoadingView: BdShimmerView? = null

    private var mRecyclerView: LoadRecyclerView? = null
    /**
     * Index of the last page requested through onLoadBottom; a retry asks for this same index
     * again instead of advancing it.
     */
    private var mCurrPage = 0
    private var mLayoutManager: LinearLayoutManager? = null
    private var mAdapter: LiveAskAnswerAdapter? = null

    private var mNetworkErrorView: NetworkErrorView? = null

    private var mEmptyView: View? = null
    private var mEmptyText: TextView? = null
    private var mEmptyImage: ImageView? = null
    private var mEmptyAsk: TextView? = null

    private var mOnPageEventListener: OnPageEventListener? = null

    var questionId: String = ""
    /**
     * 是否是回放
     */
    var isPlaybackStatus: Boolean = false
    set(value) {
        // Set after construction, so playback hides the ask buttons here.
        field = value
        mAskParent?.visibility = if (value) View.GONE else View.VISIBLE
        mEmptyAsk?.visibility = if (value) View.GONE else View.VISIBLE
    }
    // 用户信息保护开关，同步给adapter
    var isUserInfoProtectedEnable: Boolean = false
    set(value) {
        mAdapter!!.isUserInfoProtectedEnabled = value
        field = value
    }

    /**
     * Runs after the property initializers, so the adapter is built with the default playback and
     * protection values; later changes reach it only through the setters above.
     */
    init {
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_ask_answer_list, null)

        //标题
        mTitle = mRootView!!.findViewById(R.id.live_ask_answer_list_bar_title)

        //我要提问
        mAskParent = mRootView!!.findViewById(R.id.live_ask_answer_list_bar_ask_parent)
        mAskParent!!.setOnClickListener {
            mOnPageEventListener?.onClickAsk()
        }

        //loading
        mLoadingLayout = mRootView!!.findViewById(R.id.live_ask_answer_list_loading_layout)
        mLoadingView = mRootView!!.findViewById(R.id.live_ask_answer_list_loading_view)
        mLoadingView!!.setType(1)

        //recyclerView
        mRecyclerView = mRootView!!.findViewById(R.id.live_ask_answer_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView!!.setLayoutManager(mLayoutManager!!)
        val itemDecoration = LiveAskAnswerItemDecoration(context, RecyclerView.VERTICAL)
        itemDecoration.setDrawable(SkinUtils.getDrawable(context.resources, R.drawable.liveshow_ask_answer_list_item_divider_bg))
        mRecyclerView!!.addItemDecoration(itemDecoration)
        // 15dp padding on the left and right and 8dp on top, with no bottom padding, so the list
        // can scroll to the panel's lower edge.
        val leftAndRightPaddingInPx = DeviceUtil.ScreenInfo.dp2px(context, 15F)
        val topAndBottomPaddingInPx = DeviceUtil.ScreenInfo.dp2px(context, 8F)
        mRecyclerView!!.setPadding(
            leftAndRightPaddingInPx, topAndBottomPaddingInPx, leftAndRightPaddingInPx, 0
        )

        //errorView
        mNetworkErrorView = mRootView!!.findViewById(R.id.live_ask_answer_list_error_view)
        // Reload always restarts from page 0; the loading layer is shown before the error is
        // hidden, so the error view is never uncovered with nothing above it.
        mNetworkErrorView!!.setReloadClickListener {
            showLoading()
            hideError()
            mOnPageEventListener?.loadDataAction(0)
        }

        //emptyView
        mEmptyView = mRootView!!.findViewById(R.id.live_ask_answer_list_empty_view)
        mEmptyText = mEmptyView!!.findViewById(R.id.live_ask_answer_list_empty_tv)
        mEmptyImage = mEmptyView!!.findViewById(R.id.live_ask_answer_list_empty_iv)
        mEmptyAsk = mEmptyView!!.findViewById(R.id.live_ask_answer_list_empty_ask_tv)
        mEmptyAsk!!.setOnClickListener {
            mOnPageEventListener?.onClickAsk()
        }

        mAdapter = LiveAskAnswerAdapter(context, isPlaybackStatus)
        mAdapter!!.isUserInfoProtectedEnabled = isUserInfoProtectedEnable
        mAdapter!!.setOnItemClickListener(object : LiveAskAnswerAdapter.OnItemClickListener {
            override fun onClickItemLookAnswered(item: LiveAskAnswerItemInfo) {
                mOnPageEventListener?.onClickItemLookAnswered(item)
            }

            override fun onClickItemPraise(
                item: LiveAskAnswerItemInfo,
                isPraised: Boolean,
                praiseCount: Int
            ) {
                mOnPageEventListener?.onClickItemPraise(item)
            }

            override fun onClickAnsweredSet() {
                mOnPageEventListener?.onClickAnsweredSet()
            }

            // Only a failed footer (4) retries; it switches to loading first, so a second tap
            // before the result does nothing.
            override fun onRetryLoadMore() {
                // 4：加载失败，2：加载中
                if (mAdapter!!.getFooterStatus() == 4) {
                    mAdapter!!.setFooterStatus(2)
                    mOnPageEventListener?.loadDataAction(mCurrPage)
                }
            }

            override fun onBindItem(item: LiveAskAnswerItemInfo) {
                mOnPageEventListener?.onBindItem(item)
            }
        })
        mRecyclerView!!.setAdapter(mAdapter)

        mRecyclerView!!.setOnLoadListener(object : LoadRecyclerView.OnLoadListener {
            override fun onLoadTop(isSmoothScrolling: Boolean) {
            }

            // Only fires a request while the footer says more can load (1); it sets loading (2)
            // first, so repeated bottom events during the request are dropped. The page index
            // advances before the request.
            override fun onLoadBottom(isSmoothScrolling: Boolean) {
                // 1：可加载更多，2：加载中
                if (mAdapter!!.getFooterStatus() == 1) {
                    mAdapter!!.setFooterStatus(2)
                    mCurrPage++
                    mOnPageEventListener?.loadDataAction(mCurrPage)
                }
            }


        })
        updateUI()
    }

    /**
     * Applies themed colours and drawables through SkinUtils; it runs once, at the end of
     * initView, after every view field has been looked up.
     */
    private fun updateUI() {
        //背景
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_ask_answer_list_title_bar_bg)
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc59)
        SkinUtils.setBackgroundResource(mEmptyView, R.drawable.liveshow_ask_answer_list_title_bar_bg)

        //空view
        SkinUtils.setViewTextColor(mEmptyText, R.color.liveshow_alc55)
        SkinUtils.setImageResource(mEmptyImage, R.drawable.liveshow_ask_answer_empty_icon)
        SkinUtils.setBackgroundResource(mEmptyAsk, R.drawable.liveshow_ask_answer_empty_ask_bg)
        SkinUtils.setViewTextColor(mEmptyAsk, R.color.liveshow_alc72)

        //标题相关
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setImageResource(
            mRootView!!.findViewById<ImageView>(R.id.live_ask_answer_list_bar_ask_icon), R.drawable.liveshow_ask_answer_ask_icon
        )
        SkinUtils.setViewTextColor(mRootView!!.findViewById<TextView>(R.id.live_ask_answer_list_bar_ask), R.color.liveshow_alc71)
    }

    /**
     * Stops the shimmer animation and hides its layer whenever the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        hideLoading()

        super.onDetachedFromWindow()
    }

    /**
     * Drops the listener, and every callback here calls it null-safely, so clicks and load
     * triggers after this point do nothing.
     */
    fun onDestroy() {
        mOnPageEventListener = null
    }

    /* *****************以下是一些帮助方法************************* */
    override fun getRootView(): View? = mRootView

    /**
     * 横版屏幕和竖版屏幕，进行背景的适配
     * @param isHFull
     */
    fun isScreenHFull(isHFull: Boolean) {
        // Landscape full screen swaps the root and empty-view backgrounds for the hfull drawables;
        // otherwise it restores the ones set in updateUI.
        if (isHFull) {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_ask_answer_list_title_bar_bg_hfull)
            SkinUtils.setBackgroundResource(mEmptyView, R.drawable.liveshow_ask_answer_list_title_bar_bg_hfull)
        } else {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_ask_answer_list_title_bar_bg)
            SkinUtils.setBackgroundResource(mEmptyView, R.drawable.liveshow_ask_answer_list_title_bar_bg)
        }
    }

    /**
     * Only page 0 results are handled; for any other page this method changes nothing, footer
     * included.
     */
    fun showSuccess(page: Int, model: LiveAskAnswerListModel, isToBottom: Boolean) {
        if (page == 0) {
            hideLoading()
            hideEmptyView()

            // The page counts as empty only when all three lists are empty; in playback an empty
            // result shows the error view, because the empty view's ask button is hidden there.
            if (model.unAnsweredList.size == 0
                && model.answeringList.size == 0
                && model.answeredList.size == 0
            ) {
                if (isPlaybackStatus) {
                    showError()
                } else {
                    showEmptyView()
                }
            } else {
                // answeringList is used only in the emptiness test above and is not added to the
                // list built here.
                val answeredList = model.answeredList
                //已回答入口与未回答的提问，合并成一个list
                val newList = ArrayList<LiveAskAnswerItemInfo>()

                newList.addAll(model.unAnsweredList)

                // The answered-set entry goes in at index 0, ahead of the unanswered questions.
                // Example: unanswered [A, B] with answered [C] gives [set, A, B], and C goes to
                // the adapter separately through addAnsweredNew.
                if (!answeredList.isEmpty()) {
                    newList.add(0, LiveAskAnswerItemInfo.createAnsweredSetItem())
                    //再把已回答的提问添加到list的头部
                    mAdapter!!.addAnsweredNew(answeredList)
                }
                //添加列表数据
                mAdapter!!.addNew(newList)

                // 3：隐藏footer
                mAdapter!!.setFooterStatus(3)

                // Otherwise the list scrolls to the question whose askId, as text, equals
                // questionId.
                if (!isToBottom) {
                    //对定位到某个问题的处理
                    var targetPosition = -1
                    val list = mAdapter!!.getList()
                    for (i in 0 until list.size) {
                        // A null item turns into the text "null" here instead of throwing.
                        if (TextUtils.equals(list[i]?.askId.toString(), questionId)) {
                            targetPosition = i
                            break
                        }
                    }
                    // targetPosition stays -1 when no item matches, and that value is passed on
                    // unchanged.
                    mRecyclerView!!.scrollToPosition(targetPosition);
                } else {
                    // getItemCount may count more rows than the data list; this scrolls to
                    // whatever row is last.
                    mRecyclerView!!.scrollToPosition(mAdapter!!.getItemCount() - 1)
                }
            }
        }
    }

    /**
     * Only a page 0 failure replaces the list area with the error view; failures on later pages
     * leave the screen unchanged.
     */
    fun showError(page: Int) {
        if (page == 0) {
            hideLoading()

            showError()
        }
    }

    private fun hideLoading() {
        mLoadingLayout!!.visibility = View.GONE
        mLoadingView!!.stopShimmerAnimation()
    }

    fun showLoading() {
        mLoadingLayout!!.visibility = View.VISIBLE
        mLoadingView!!.startShimmerAnimation()
    }

    private fun hideError() {
        mNetworkErrorView!!.visibility = View.GONE
    }

    private fun showEmptyView() {
        mEmptyView!!.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        mEmptyView!!.visibility = View.GONE
    }

    /**
     * Resets the icon, title and button text every time it is shown, so the reload button is
     * always visible.
     */
    private fun showError() {
        mNetworkErrorView!!.visibility = View.VISIBLE
        mNetworkErrorView!!.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView!!.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView!!.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView!!.setButtonTextVisible(View.VISIBLE)
    }

    fun setOnPageEventListener(listener: OnPageEventListener) {
        mOnPageEventListener = listener
    }

    interface OnPageEventListener {
        fun onBindItem(item: LiveAskAnswerItemInfo)
        fun onClickAsk()
        fun onClickItemLookAnswered(item: LiveAskAnswerItemInfo)
        fun onClickItemPraise(item: LiveAskAnswerItemInfo)
        fun onClickAnsweredSet()
        /**
         * page is 0 for the first load and for reload; larger values come from bottom scrolls and
         * retries, using mCurrPage.
         */
        fun loadDataAction(page: Int)
        fun loadAnsweredDataAction(page: Int)
    }
}
