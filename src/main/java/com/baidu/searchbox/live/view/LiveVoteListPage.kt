/*
 * Vote list panel that stacks a title bar with a close button, a shimmer loading layer, a
 * RecyclerView of vote items and a network-error view in one inflated layout. Close, item, option
 * and reload clicks all go to one OnPageEventListener, which the host sets and onDestroy clears.
 * The host drives the state: showLoading while fetching, then setResult with data or setOnError.
 * The error view's reload button returns to loading and asks the listener to fetch again.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.adapter.VoteListAdapter
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.domain.LiveVoteItemInfo.VoteItemOption
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.model.LiveVoteListModel
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

class LiveVoteListPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "LiveVoteListPage"
    }

    private lateinit var recyclerView: RecyclerView
    private var adapter: VoteListAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var onPageEventListener: OnPageEventListener? = null
    private lateinit var mNetworkErrorView: NetworkErrorView
    private lateinit var title: TextView
    private lateinit var closeImage: ImageView
    lateinit var rootViewLayout: View
    /**
     * Background swapped by isScreenHFull.
     */
    lateinit var rootViewContainer: View

    private lateinit var loadingView: BdShimmerView
    private lateinit var loadingLayout: View

    /**
     * Callbacks raised to the host; each is skipped while no listener is set.
     */
    interface OnPageEventListener {

        fun onClickClose()

        fun onClickItem(itemInfo: LiveVoteItemInfo, position: Int, isFold: Boolean)

        fun onClickItemOption(itemInfo: LiveVoteItemInfo,
                              itemOption: VoteItemOption, position: Int)

        // 重新加载
        fun loadDataAction()

    }

    init {
        initView()
    }

    private fun hideError() {
        mNetworkErrorView.visibility = View.GONE
    }

    private fun initView() {
        // Inflating with a root attaches the layout and returns the root, so rootViewLayout is
        // this page itself.
        rootViewLayout =
            LayoutInflater.from(context).inflate(R.layout.liveshow_vote_list, this)
        rootViewContainer = findViewById(R.id.live_vote_root_container)

        title = findViewById(R.id.live_vote_list_bar_title)
        closeImage = findViewById(R.id.live_vote_list_bar_close)
        closeImage.setOnClickListener {
            if (onPageEventListener != null) {
                onPageEventListener!!.onClickClose()
            }
        }
        loadingLayout = findViewById(R.id.liveshow_vote_loading_layout)
        loadingView = findViewById(R.id.liveshow_vote_loading_view)
        loadingView.setType(1)
        recyclerView = findViewById(R.id.liveshow_vote_list)
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        adapter = VoteListAdapter(context)
        // Item and option clicks from the adapter are forwarded unchanged and are dropped once
        // onDestroy has cleared the listener.
        adapter!!.setVoteListener(object : VoteListAdapter.OnClickItemListener {
            override fun onClickItem(itemInfo: LiveVoteItemInfo, position: Int, isFold: Boolean) {
                if (onPageEventListener != null) {
                    onPageEventListener!!.onClickItem(itemInfo, position, isFold)
                }
            }

            override fun onClickItemOption(
                itemInfo: LiveVoteItemInfo,
                itemOption: VoteItemOption, position: Int
            ) {
                if (onPageEventListener != null) {
                    onPageEventListener!!.onClickItemOption(itemInfo, itemOption, position)
                }
            }
        })
        recyclerView.adapter = this@LiveVoteListPage.adapter
        val topSpace: Int = DeviceUtil.ScreenInfo
            .dp2px(
                context,
                9f
            )
        // The 9dp value is passed as space, not topSpace, so the first item gets no top gap and
        // every later item gets 9dp above it.
        val itemDecoration = ItemDecoration(topSpace, 0)
        recyclerView.addItemDecoration(itemDecoration)

        mNetworkErrorView = findViewById(R.id.liveshow_vote_list_error_view)
        // Loading is shown before the host is asked to fetch, so the host must answer with
        // non-null setResult or with setOnError to leave the loading state.
        mNetworkErrorView.setReloadClickListener {
            showLoading()
            hideError()
            if (onPageEventListener != null) {
                onPageEventListener!!.loadDataAction()
            }
        }
        //更新Ui展示
        updateUI()
    }

    private fun showError() {
        mNetworkErrorView.visibility = View.VISIBLE
        // Icon, title and button text are set again each time the error is shown.
        mNetworkErrorView.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView.setButtonTextVisible(View.VISIBLE)
    }

    private fun updateUI() {
        SkinUtils.setBackgroundColor(
            loadingLayout,
            R.color.liveshow_no_msg_layout
        )
        SkinUtils.setViewTextColor(
            title,
            R.color.liveshow_alc51
        )
        SkinUtils.setBackgroundColor(
            mNetworkErrorView, R.color.liveshow_alc59
        )
    }

    /**
     * Stops the shimmer as well as hiding it, so the animation does not keep running behind a gone
     * view.
     */
    @Suppress("unused")
    fun hideLoading() {
        loadingLayout.visibility = GONE
        loadingView.stopShimmerAnimation()
    }

    /**
     * The close button is hidden in both modes; only the container background differs.
     */
    fun isScreenHFull(isHFull: Boolean) {
        if (isHFull) {
            closeImage.visibility = GONE
            SkinUtils.setBackgroundResource(
                rootViewContainer,
                R.drawable.liveshow_vote_list_title_bar_bg_hfull
            )
        } else {
            closeImage.visibility = GONE
            SkinUtils.setBackgroundResource(
                rootViewContainer,
                R.drawable.liveshow_vote_list_title_bar_bg
            )
        }
    }

    /**
     * Only the listener is dropped; the adapter and views stay as they are.
     */
    fun onDestroy() {
        onPageEventListener = null
    }

    /**
     * Loading gives way to the error view; the adapter's data is left as it was.
     */
    fun setOnError() {
        hideLoading()
        showError()
    }

    fun setOnPageEventListener(listener: OnPageEventListener) {
        onPageEventListener = listener
    }

    @Suppress("unused")
    fun setResult(liveVoteListModel: LiveVoteListModel?) {
        // A null model is ignored: loading stays visible and the list keeps its old data.
        liveVoteListModel?.let {
            hideLoading()
            adapter?.setData(it.liveVoteList)
        }
    }

    fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
        loadingView.startShimmerAnimation()
    }

    /**
     * Sets only the top offset: topSpace for adapter position 0 and space for every other
     * position, including views whose position is NO_POSITION.
     */
    class ItemDecoration(
        val space: Int, val topSpace: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = topSpace
            } else {
                outRect.top = space
            }
        }
    }
}
