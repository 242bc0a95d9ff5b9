/*
 * Builds a consult-list panel from an inflated layout and switches it between a shimmer loading
 * placeholder, one view shared by the empty and error states, and a content area. The content area
 * holds a service tab list and an evaluation module that is shown only when the response has
 * evaluation data. The host drives these states through showLoading, showErrorView and
 * showSuccess. Clicks on the explain, my-order and reload controls are forwarded to one
 * OnPageEventListener, and the explain and my-order clicks first send a UBC report. The listener
 * is passed to the child views during the first successful load, so it should be set before that
 * call.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveExclusiveConsultListResp
import com.baidu.searchbox.live.consult.paylink.consultlist.view.exclusive.ExclusiveConsultEvaluateView
import com.baidu.searchbox.live.consult.paylink.consultlist.view.exclusive.ExclusiveConsultServiceView
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView
import org.json.JSONObject

/**
 * The inflated layout is never added to this LinearLayout; callers reach it only through the
 * getRootView override.
 */
class ExclusiveConsultRootView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mBannerSubLabelView: TextView
    private lateinit var mBannerMainLabelView: TextView
    private lateinit var mNetworkErrorView: NetworkErrorView
    private lateinit var mLoadingLayout: View
    private lateinit var mLoadingView: BdShimmerView
    private lateinit var mRootView: View
    private lateinit var mMine: TextView
    /**
     * Nullable, unlike the other views, so hiding it tolerates the id being absent from the
     * layout.
     */
    private var mCenterLine: TextView? = null

    private lateinit var mDesc: TextView
    private lateinit var mTitle: TextView
    private lateinit var consultTopMoreLayout: LinearLayout
    private lateinit var mContentContainerView: ViewGroup
    private lateinit var mServiceContainView: LinearLayout
    private lateinit var exclusiveConsultServiceView: ExclusiveConsultServiceView
    private lateinit var mCommentContainView: LinearLayout
    private lateinit var mEvaluateModuleView : ExclusiveConsultEvaluateView

    /**
     * Null until setOnPageEventListener and again after onDestroy, so every callback uses a safe
     * call and becomes a no-op then.
     */
    private var mOnPageEventListener: OnPageEventListener? = null


    interface OnPageEventListener {

        fun onUbc(action: ConsultAction)

        fun onClickDesc()

        fun onClickMine()

        fun onClickJumpTbean()

        fun onServiceTagClick(tag : String?)

        fun loadData()

        fun onScheme(scheme: String?)
    }

    init {
        initView()
    }

    /**
     * Same body as hideError, because one NetworkErrorView serves both the empty and the error
     * state.
     */
    private fun hideEmptyView() {
        mNetworkErrorView.visibility = View.GONE
    }

    private fun hideError() {
        mNetworkErrorView.visibility = View.GONE
    }

    private fun hideLoading() {
        mLoadingLayout.visibility = View.GONE
        mLoadingView.stopShimmerAnimation()
    }

    private fun initView() {
        // A null parent means the layout's root params are not resolved against this view.
        mRootView = LayoutInflater.from(context).inflate(
                R.layout.liveshow_exculsive_consult_layout, null)
        mTitle = mRootView.findViewById(R.id.live_consult_list_bar_title)
        mDesc = mRootView.findViewById(R.id.live_consult_list_bottom_bar_desc_btn)
        mDesc.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                mOnPageEventListener?.onUbc(ConsultAction.UBCReportConsultListClick("consult_explain", JSONObject()))
                mOnPageEventListener?.onClickDesc()
            }
        })
        mMine = mRootView.findViewById(R.id.live_consult_list_bottom_bar_mine_btn)
        mCenterLine = mRootView.findViewById(R.id.live_consult_list_bottom_bar_center)
        mMine.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                mOnPageEventListener?.onUbc(ConsultAction.UBCReportConsultListClick("consult_myorder", JSONObject()))
                mOnPageEventListener?.onClickMine()
            }
        })
        consultTopMoreLayout = mRootView.findViewById(R.id.live_consult_list_top_more)

        mContentContainerView = mRootView.findViewById(R.id.liveshow_content_container)

        mServiceContainView =  mRootView.findViewById(R.id.liveshow_service_container)

        mCommentContainView = mRootView.findViewById(R.id.liveshow_comment_container)

        mBannerMainLabelView = mRootView.findViewById(R.id.tv_banner_main_label)

        mBannerSubLabelView = mRootView.findViewById(R.id.tv_banner_sub_label)

        mLoadingLayout = mRootView.findViewById(R.id.live_consult_list_loading_layout)
        mLoadingView = mRootView.findViewById(R.id.live_consult_list_loading_view)
        // shimmer placeholder style
        mLoadingView.setType(1)

        mNetworkErrorView = mRootView.findViewById(R.id.live_consult_list_error_view)
        mNetworkErrorView.setBackgroundColor(resources.getColor(R.color.liveshow_alc59))
        // Order matters: the shimmer shows and the error view hides before loadData, so a
        // synchronous failure can still switch back to the error state.
        mNetworkErrorView.setReloadClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                showLoading()
                hideError()
                mOnPageEventListener?.loadData()
            }
        })

        exclusiveConsultServiceView = ExclusiveConsultServiceView(context)
        // Created here so showSuccess can fill and refresh it without null checks.
        mServiceContainView.addView(exclusiveConsultServiceView)

        mEvaluateModuleView = ExclusiveConsultEvaluateView(context)
        mCommentContainView.addView(mEvaluateModuleView)
        // Starts hidden; only showSuccess makes it visible, and nothing in this class hides it
        // again.
        mEvaluateModuleView.visibility = View.GONE
        // On this runtime the my-order button and its separator are both hidden, so the explain
        // button stands alone.
        if (LiveSdkRuntime.isHaokan()) {
            mMine.visibility = View.GONE
            mCenterLine?.visibility = View.GONE
        }
    }

    private fun showEmptyView() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(R.drawable.liveshow_ask_answer_empty_icon)
        mNetworkErrorView.setTitle(R.string.liveshow_consultlist_empty_txt_string)
        // Unlike showError, the reload button is hidden, so an empty list offers no retry.
        mNetworkErrorView.setButtonTextVisible(View.GONE)
    }

    private fun showError() {
        mNetworkErrorView.visibility = View.VISIBLE
        mNetworkErrorView.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView.setButtonTextVisible(View.VISIBLE)
    }

    /**
     * Returns the inflated layout rather than the top of the attached hierarchy that
     * View.getRootView normally returns.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * True hides the top "more" row and false shows it again, so the call can be repeated on every
     * orientation change.
     */
    fun isScreenHFull(isHFull: Boolean) {
        if (isHFull) {
            consultTopMoreLayout.visibility = View.GONE
        } else {
            consultTopMoreLayout.visibility = View.VISIBLE
        }
    }

    fun onDestroy() {
        mOnPageEventListener = null
    }

    override fun onDetachedFromWindow() {
        // Stops the shimmer animation so it does not keep running once the view has left the
        // window.
        hideLoading()
        super.onDetachedFromWindow()
     }

    /**
     * Must be called before the first showSuccess with initRequest true, because that call copies
     * the listener into the child views.
     */
    fun setOnPageEventListener(listener: OnPageEventListener) {
        this.mOnPageEventListener = listener
    }

    fun showErrorView() {
        hideLoading()
        showError()
    }

    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingView.startShimmerAnimation()
    }

    /**
     * initRequest true fills the title, banner, tags and evaluation once. Every call, including
     * paging calls with false, refreshes the goods list and sends a show report.
     */
    fun showSuccess(resp: LiveExclusiveConsultListResp, initRequest: Boolean) {
        hideLoading()
        hideEmptyView()
        if (initRequest) {
            mContentContainerView.visibility = View.VISIBLE
            mTitle.text = resp.name
            mBannerMainLabelView.text = resp.mainCopyWriting
            mBannerSubLabelView.text = resp.subCopyWriting
            // The service view keeps this reference, so a listener set later does not reach it
            // until another initial load.
            exclusiveConsultServiceView.onPageEventListener = mOnPageEventListener
            exclusiveConsultServiceView.setTabData(resp.tagList)
            var evaluateData = resp.valueInfo
            // Both null values and an empty valueList leave the module hidden; for example, a list
            // of three items shows it, while an empty list does not.
            if (evaluateData != null && evaluateData.valueList != null && evaluateData.valueList!!.isNotEmpty()) {
                mEvaluateModuleView.visibility = View.VISIBLE
                mEvaluateModuleView.setData(evaluateData, mOnPageEventListener)
            }

        }
        // Runs on every call, so a later page replaces or extends the goods without rebuilding the
        // tabs.
        exclusiveConsultServiceView.refreshData(resp.goodsList)

        mOnPageEventListener?.onUbc(ConsultAction.UBCReportConsultListShow("consultation_float", JSONObject()))
    }

}
