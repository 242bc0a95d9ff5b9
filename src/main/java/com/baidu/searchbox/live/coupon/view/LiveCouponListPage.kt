/*
 * Builds a coupon list screen from an inflated layout kept in mRootView, and getRootView hands
 * that layout out in place of the LinearLayout itself. A loading shimmer, a network error view and
 * a RecyclerView backed by LiveCouponAdapter share that root. The host moves between them with
 * showLoading, then showSuccess or setOnError. Item clicks from the adapter and the reload button
 * on the error view are passed to a single OnPageEventListener, which the host sets and onDestroy
 * clears. A reload passes whatever mCouponType holds, which is 0 until setCouponType is called.
 */
package com.baidu.searchbox.live.coupon.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.adapter.LiveCouponAdapter
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponListModel
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.qa.adapter.LiveAskAnswerItemDecoration
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

import kotlin.jvm.JvmOverloads

class LiveCouponListPage @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mNetworkErrorView: NetworkErrorView
    private var mOnPageEventListener: OnPageEventListener? = null
    /**
     * Inflated with no parent; the host gets it through getRootView and attaches it itself.
     */
    private lateinit var mRootView: View
    private lateinit var mBackBtn: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mLoadingView: BdShimmerView
    private lateinit var mLoadingLayout: View
    private lateinit var mRecyclerView: LoadRecyclerView
    private lateinit var mAdapter: LiveCouponAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Coupon type handed back to loadDataAction on reload; it starts at 0.
     */
    private var mCouponType: Int = 0

    /**
     * Every call goes through a nullable reference, so nothing fires after onDestroy. The
     * adapter's bind callback arrives here as onItemShowReport, not onBindItem.
     */
    interface OnPageEventListener {
        fun onBindItem(item: LiveCouponItemInfo)

        fun onItemShowReport(item: LiveCouponItemInfo, position: Int)

        fun onClickBack()

        fun onClickCardVoucher()

        fun onClickItemReceiveBtn(position: Int, item: LiveCouponItemInfo)

        fun onClickToFinishItem(position: Int, type: Int, couponId: String)

        /**
         * 网络出错，和加载
         */
        fun loadDataAction(couponType: Int)
    }

    fun setOnPageEventListener(onPageEventListener: OnPageEventListener) {
        mOnPageEventListener = onPageEventListener
    }


    /**
     * Runs after the property initializers, so every lateinit view is assigned before any public
     * method can be called.
     */
    init {
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_coupon_list, null)
        mTitle = mRootView.findViewById<TextView>(R.id.live_coupon_list_bar_title)
        mBackBtn = mRootView.findViewById<ImageView>(R.id.live_coupon_list_bar_back)
        mBackBtn.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                mOnPageEventListener?.onClickBack()
            }
        })
        mLoadingLayout = mRootView.findViewById<View>(R.id.live_coupon_list_loading_layout)
        mLoadingView = mRootView.findViewById<BdShimmerView>(R.id.live_coupon_list_loading_view)
        mLoadingView.setType(1)

        mRecyclerView = mRootView.findViewById(R.id.live_coupon_recycler_view)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        var itemDecoration =
            LiveAskAnswerItemDecoration(context, LinearLayoutManager.VERTICAL)
        itemDecoration.setDrawable(
            SkinUtils.getDrawable(
                context.resources,
                R.drawable.liveshow_coupon_list_item_divider_bg
            )
        )
        mRecyclerView.addItemDecoration(itemDecoration)
        // 15 dp on the left and right and 10 dp on top, with no bottom padding. This is applied to
        // the list as a whole, not to each item.
        val horizontalPadding = DeviceUtil.ScreenInfo.dp2px(context, 15f)
        mRecyclerView.setPadding(
            horizontalPadding,
            DeviceUtil.ScreenInfo.dp2px(context, 10f),
            horizontalPadding,
            0
        )

        mNetworkErrorView = mRootView.findViewById(R.id.live_coupon_list_error_view)
        // Shows the shimmer and hides the error before asking the listener to fetch again. The
        // shimmer keeps running until the host answers with showSuccess or setOnError.
        mNetworkErrorView.setReloadClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                showLoading()
                hideError()
                mOnPageEventListener?.loadDataAction(mCouponType)
            }
        })

        mAdapter = LiveCouponAdapter(context)
        // Each bound item is reported as a show event together with its position. The other
        // adapter clicks pass straight through with their arguments unchanged.
        mAdapter.setOnItemClickListener(object : LiveCouponAdapter.OnItemClickListener{

            override fun onBindItem(
                item: LiveCouponItemInfo,
                position: Int
            ) {
                mOnPageEventListener?.onItemShowReport(item, position)
            }

            override fun onClickCardVoucher() {
                mOnPageEventListener?.onClickCardVoucher()
            }

            override fun onClickItemReceiveBtn(
                position: Int,
                item: LiveCouponItemInfo
            ) {
                mOnPageEventListener?.onClickItemReceiveBtn(position, item)
            }

            override fun onClickToFinishItem(
                position: Int,
                type: Int,
                couponId: String
            ) {
                mOnPageEventListener?.onClickToFinishItem(position, type, couponId)
            }

        })
        mRecyclerView.adapter = mAdapter
        // Runs last because it styles the root, back button, title, loading layout and error view,
        // which must all be found first.
        updateUI()
    }

    /**
     * Delegates to the adapter with the position and couponId unchanged, and does no bounds check
     * here.
     */
    fun updateItemReceiveStatus(position: Int, couponId: String) {
        mAdapter.updateItemReceiveStatus(position, couponId)
    }

    fun updateItemStockStatus(position: Int, couponId: String) {
        mAdapter.updateItemStockStatus(position, couponId)
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(
            mRootView,
            R.drawable.liveshow_list_title_bar_bg
        )
        SkinUtils.setImageResource(
            mBackBtn,
            R.drawable.liveshow_coupon_back
        )
        SkinUtils.setViewTextColor(
            mTitle,
            R.color.liveshow_alc51
        )
        SkinUtils.setViewTextColor(
            mTitle,
            R.color.liveshow_alc51
        )
        SkinUtils.setBackgroundColor(mLoadingLayout, R.color.liveshow_alc50)
        SkinUtils.setBackgroundColor(mNetworkErrorView, R.color.liveshow_alc50)
    }

    /**
     * True selects the landscape background for the root. False restores the portrait background
     * that updateUI sets.
     */
    fun isScreenHFull(isH: Boolean) {
        if (isH) {
            SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_list_title_bar_land_bg
            )
        } else {
            SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_list_title_bar_bg
            )
        }
    }

    /**
     * Stops the shimmer animation and hides the loading layout when the page leaves the window.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    /**
     * Returns the inflated layout rather than the top of the view hierarchy, which
     * View.getRootView normally returns.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Drops the listener; later clicks and reloads are ignored.
     */
    fun onDestroy() {
        mOnPageEventListener = null
    }

    fun setCouponType(type: Int) {
        mCouponType = type
    }

    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingView.startShimmerAnimation()
    }

    private fun hideLoading() {
        mLoadingLayout.visibility = View.GONE
        mLoadingView.stopShimmerAnimation()
    }

    /**
     * An empty coupon_list shows the error view with its reload button, the same as a failed
     * request. Otherwise the items go to the adapter's addNew.
     */
    fun showSuccess(model: LiveCouponListModel) {
        hideLoading()
        if (model.coupon_list.size == 0) {
            showError()
        } else {
            mAdapter.addNew(model.coupon_list)
        }
    }

    fun setOnError() {
        hideLoading()
        showError()
    }

    /**
     * Sets the icon, title and reload button text on every call, not only the visibility.
     */
    private fun showError() {
        mNetworkErrorView.setVisibility(View.VISIBLE)
        mNetworkErrorView.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView.setButtonTextVisible(View.VISIBLE)
    }

    private fun hideError() {
        mNetworkErrorView.setVisibility(View.GONE)
    }

}
