/*
 * A coupon picker panel for a consult payment: it shows a shimmer while loading, a network error
 * view on failure or an empty list, and otherwise a coupon list with a confirm bar showing the
 * chosen coupon's discount. The constructor inflates the layout and wires every listener. The host
 * calls showLoading, then showSuccess or setOnError, and receives close, reload and confirm events
 * through OnPageEventListener. Selection changes come back from LiveConsultCouponAdapter
 * callbacks, which rewrite the confirm text and the isSelect flags. The inflated tree is exposed
 * through getRootView and is not added as a child of this layout by the constructor.
 */
package com.baidu.searchbox.live.consult.coupon.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.coupon.adapter.LiveConsultCouponAdapter
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponListModel
import com.baidu.searchbox.live.consult.paylink.views.EnumPayType
import com.baidu.searchbox.live.qa.adapter.LiveAskAnswerItemDecoration
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

import kotlin.jvm.JvmOverloads

class LiveConsultCouponListPage @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private var mRecyclerView: RecyclerView? = null

    private var mAdapter: LiveConsultCouponAdapter? = null

    private var mRootView: View? = null

    private var mLoadingView: BdShimmerView? = null

    private var mClose: ImageView? = null

    private var mOnPageEventListener: OnPageEventListener? = null

    private var mLayoutManager: LinearLayoutManager? = null

    private var mNetworkErrorView: NetworkErrorView? = null

    private var mTitle: TextView? = null

    private var mLoadingLayout: View? = null

    private var mConfirmSelectTv: TextView? = null

    private var mConfirmSelectPriceTv: TextView? = null

    private var mCouponListConfirmBtnTv: TextView? = null

    private var mConfirmLayout: FrameLayout? = null

    /**
     * Picks the price format. When true, discount_price is divided by 100 and shown with two
     * decimals (1250 becomes "12.50") in the yy string. When false, the raw integer goes into the
     * td string.
     */
    private var isUseYYCoin: Boolean = false

    /**
     * Replaced wholesale by showSuccess. The item click handler rewrites the isSelect flag of
     * every entry in it.
     */
    private var couponList = arrayListOf<LiveConsultCouponItemInfo>()

    /**
     * Compared by couponId in the select callback to decide whether the confirm bar uses the
     * best-offer wording or the coupon-type wording.
     */
    private var mBestPriceData: LiveConsultCouponItemInfo? = null

    private fun hideError() {
        mNetworkErrorView!!.visibility = View.GONE
    }

    private fun hideLoading() {
        mLoadingLayout!!.visibility = View.GONE
        mLoadingView!!.stopShimmerAnimation()
    }


    /**
     * Runs from init before any other method. Every later method dereferences these views with !!,
     * so a layout missing one of these ids fails here or on first use.
     */
    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(
            R.layout.liveshow_consult_coupon_list,
            null
        )
        mTitle = mRootView!!.findViewById(R.id.live_coupon_list_bar_title)
        mClose = mRootView!!.findViewById(R.id.close_btn)
        mLoadingLayout = mRootView!!.findViewById(R.id.live_coupon_list_loading_layout)
        mLoadingView = mRootView!!.findViewById(R.id.live_coupon_list_loading_view)
        mLoadingView?.setType(1)

        mRecyclerView = mRootView!!.findViewById(R.id.live_coupon_recycler_view)
        mConfirmSelectTv = mRootView!!.findViewById(R.id.live_coupon_list_confirm_select_tv)
        mConfirmSelectPriceTv = mRootView!!.findViewById(R.id.live_coupon_list_confirm_select_price_tv)
        mCouponListConfirmBtnTv =  mRootView!!.findViewById(R.id.live_coupon_list_confirm_btn_tv)
        mConfirmLayout =  mRootView!!.findViewById(R.id.live_coupon_list_confirm_layout)
        // A vertical list. The divider decoration below is given the same VERTICAL orientation.
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView!!.setLayoutManager(mLayoutManager)
        val liveAskAnswerItemDecoration = LiveAskAnswerItemDecoration(
            context,
            RecyclerView.VERTICAL
        )
        liveAskAnswerItemDecoration.setDrawable(
            SkinUtils.getDrawable(
                context.resources,
                R.drawable.liveshow_consult_coupon_list_item_divider_bg
            )
        )
        mRecyclerView!!.addItemDecoration(liveAskAnswerItemDecoration)
        mNetworkErrorView = mRootView!!.findViewById(R.id.live_coupon_list_error_view)
        // Retrying shows the shimmer and hides the error before asking the listener to reload.
        // Only showSuccess or setOnError hide the shimmer again.
        mNetworkErrorView!!.setReloadClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                showLoading()
                hideError()
                if (mOnPageEventListener != null) {
                    mOnPageEventListener!!.loadDataAction()
                }
            }
        })

        mClose!!.setOnClickListener {
            if (mOnPageEventListener != null) {
                mOnPageEventListener!!.closeBtnClick()
            }
        }

        mAdapter = LiveConsultCouponAdapter(context)
        // Updates the confirm bar only when both the best-price coupon and the selected item are
        // non-null. Otherwise the previous text stays.
        mAdapter?.setSelectCallBack(object : LiveConsultCouponAdapter.SelectCallBack {
            override fun select(position: Int, itemInfo: LiveConsultCouponItemInfo?) {
                if (mBestPriceData != null && itemInfo != null) {
                    if (TextUtils.equals(mBestPriceData?.couponId, itemInfo.couponId)) {
                        mConfirmSelectTv!!.text = "已选中最佳优惠，共抵扣"
                        mConfirmSelectPriceTv!!.text = if (isUseYYCoin)
                            resources.getString(
                                R.string.liveshow_consult_pay_price_yy,
                                String.format("%.2f", itemInfo.discount_price / 100.0f)
                            ) else
                            resources.getString(
                                R.string.liveshow_consult_pay_price_td,
                                itemInfo.discount_price.toString()
                            )
                    } else {
                        // Non-best coupons are labelled with their couponType inserted before the
                        // fixed suffix. The price is formatted the same way as the best-offer
                        // branch.
                        mConfirmSelectTv!!.text = "已选中" + itemInfo.couponType + "折券，共抵扣"
                        mConfirmSelectPriceTv!!.text = if (isUseYYCoin)
                            resources.getString(
                                R.string.liveshow_consult_pay_price_yy,
                                String.format("%.2f", itemInfo.discount_price / 100.0f)
                            ) else
                            resources.getString(
                                R.string.liveshow_consult_pay_price_td,
                                itemInfo.discount_price.toString()
                            )
                    }
                }
            }
        })

        mAdapter?.setOnItemClickListener(object : LiveConsultCouponAdapter.OnItemClickListener{
            // Gives single selection: every list entry whose couponId equals the clicked one is
            // marked selected and all others cleared. If item is null, only entries with a null
            // couponId end up selected. The full data refresh then redraws every row.
            override fun onClickItemReceiveBtn(position: Int, item: LiveConsultCouponItemInfo?) {
                item?.isSelect = true
                couponList.forEach {
                    it?.isSelect = TextUtils.equals(item?.couponId, it.couponId)
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onBindItem(item: LiveConsultCouponItemInfo) {

            }
        })

        // Confirm always reports position 0 together with whatever item the adapter considers
        // selected, which may be null.
        mConfirmLayout?.setOnClickListener {
            if (mOnPageEventListener != null) {
                mOnPageEventListener!!.onClickItemReceiveBtn(0, mAdapter?.getSelectData())
            }
        }

        mRecyclerView!!.setAdapter(mAdapter)
        // Applies skin colours only after all the views above have been looked up, because
        // updateUI dereferences each one.
        updateUI()
    }

    private fun showError() {
        mNetworkErrorView!!.visibility = View.VISIBLE
        mNetworkErrorView!!.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView!!.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView!!.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView!!.setButtonTextVisible(View.VISIBLE)
    }

    /**
     * Sets the default portrait background. isScreenHFull can later swap it for the landscape one.
     */
    private fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView!!, R.drawable.liveshow_coupon_list_bg)
        SkinUtils.setViewTextColor(mTitle!!, R.color.liveshow_alc51)
        SkinUtils.setBackgroundColor(mLoadingLayout!!, R.color.liveshow_alc50)
        SkinUtils.setBackgroundColor(mNetworkErrorView!!, R.color.liveshow_alc50)
        SkinUtils.setBackgroundColor(mConfirmLayout!!, R.color.liveshow_alc81)
        SkinUtils.setBackgroundResource(mCouponListConfirmBtnTv!!, R.drawable.liveshow_consult_coupon_confirm_btn_bg)
        SkinUtils.setViewTextColor(mConfirmSelectTv!!, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mConfirmSelectPriceTv!!, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mCouponListConfirmBtnTv!!, R.color.liveshow_white)
    }

    /**
     * Returns the inflated coupon layout rather than the window's root view, so callers get this
     * page's content tree.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Switches only the root background between the landscape and list drawables. Other colours
     * keep the values from updateUI.
     */
    fun isScreenHFull(isHFull: Boolean) {
        // Landscape full screen uses a dedicated background
        if (isHFull) {
            SkinUtils.setBackgroundResource(mRootView!!, R.drawable.liveshow_coupon_land_bg)
        } else {
            SkinUtils.setBackgroundResource(mRootView!!, R.drawable.liveshow_coupon_list_bg)
        }
    }


    /**
     * Dropping the listener makes later close, reload and confirm clicks do nothing, since each
     * click checks for null first.
     */
    fun onDestroy() {
        mOnPageEventListener = null
    }


    /**
     * Stops the shimmer animation so it does not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    /**
     * Used for load failures. Loading is hidden before the error view appears, so the two never
     * show together.
     */
    fun setOnError() {
        hideLoading()
        showError()
    }


    fun setOnPageEventListener(onPageEventListener: OnPageEventListener) {
        mOnPageEventListener = onPageEventListener
    }

    fun showLoading() {
        mLoadingLayout!!.visibility = View.VISIBLE
        mLoadingView!!.startShimmerAnimation()
    }

    /**
     * The coin flag and best-price coupon are stored before any text is built, because the select
     * callback reads them later. An empty coupon_list shows the error view instead of the list. A
     * null bestPriceData falls back to 0, shown as "0.00" or "0".
     */
    fun showSuccess(
        bestPriceData: LiveConsultCouponItemInfo?,
        payType: EnumPayType?,
        data: LiveConsultCouponListModel,
        isUseYYCoin: Boolean
    ) {
        this.isUseYYCoin = isUseYYCoin
        mBestPriceData = bestPriceData
        couponList = data.coupon_list
        hideLoading()
        if (couponList.size == 0) {
            showError()
        } else {
            mAdapter?.addNew(payType, couponList)
            // On load the confirm bar always starts with the best-offer wording, whichever coupon
            // the adapter shows as selected.
            mConfirmSelectTv!!.text = "已选中最佳优惠，共抵扣"
            val discountPrice = bestPriceData?.discount_price ?: 0
            mConfirmSelectPriceTv!!.text = if (isUseYYCoin)
                resources.getString(R.string.liveshow_consult_pay_price_yy, String.format("%.2f", discountPrice / 100.0f)) else
                resources.getString(R.string.liveshow_consult_pay_price_td, discountPrice.toString())
        }
    }

    init {
        initView()
    }

    /**
     * Callbacks from this page to its host. Reload requests, close and confirm are the events this
     * class raises.
     */
    interface OnPageEventListener {

        fun closeBtnClick()

        fun loadDataAction()

        fun onClickItemReceiveBtn(position: Int, item: LiveConsultCouponItemInfo?)

        fun onBindItem(item: LiveConsultCouponItemInfo)
    }
}
