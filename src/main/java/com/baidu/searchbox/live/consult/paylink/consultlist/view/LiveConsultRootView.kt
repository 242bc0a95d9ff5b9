/*
 * Builds the consultation list panel. It inflates one layout holding a top bar (rating and people
 * count), a scrolling list of consultation items, a bottom bar with ask and chat price buttons,
 * and a goods card. User actions go to a single OnPageEventListener. A caller sets the listener
 * and the LiveBean, calls showLoading, and then calls showSuccess with a LiveConsultListResp or
 * showErrorView; showSuccess fills the top bar, then the bottom bar, then the adapter, in that
 * order. Most clicks and panel shows are reported through onUbc with a ConsultAction before the
 * matching listener method runs. The list's scroll listener fades the rating row out on scrolling
 * down and back in once the list is at its top again.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.adapter.LiveConsultListAdapter
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.view.commonbar.topbar.RatingStarView.RatingStarView
import com.baidu.searchbox.live.widget.LoadRecyclerView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

import org.json.JSONObject

/**
 * JvmOverloads lets the view be built from code or from XML. Every child view comes from the
 * layout inflated in init, so each !! on a view field assumes initView has already run.
 */
class LiveConsultRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Main-thread handler. onDestroy clears all of its pending callbacks and messages and then
     * nulls it, so it must not be used after onDestroy.
     */
    private var myHandler: Handler? = Handler(Looper.getMainLooper())

    private var mAdapter: LiveConsultListAdapter? = null
    /**
     * Receives every forwarded action and report. Each call site null-checks it, so the view works
     * without a listener and goes silent once onDestroy clears it.
     */
    private var mOnPageEventListener: LiveConsultRootView.OnPageEventListener? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mRootView: View? = null
    private var mLoadingView: BdShimmerView? = null
    private var mLoadingLayout: View? = null
    private var mNetworkErrorView: NetworkErrorView? = null
    private var mRecyclerView: LoadRecyclerView? = null

    private var consultRootContainer: RelativeLayout? = null
    /**
     * Row holding the rating stars. updateTopBar hides it for a zero or unparsable score, and the
     * scroll listener animates its alpha.
     */
    private var consultRatingStarLayout: RelativeLayout? = null
    private var consultRatingStar: RatingStarView? = null
    private var consultPeopleInfo: TextView? = null
    private var consultGoodsContainer: RelativeLayout? = null
    private var consultGoodsTitle: TextView? = null
    private var consultGoodsMoreLayout: RelativeLayout? = null
    private var consultGoodsMoreText: TextView? = null
    private var consultGoodsInfoLayout: RelativeLayout? = null
    private var consultGoodsInfoName: TextView? = null
    private var consultGoodsInfoSales: TextView? = null
    private var consultGoodsInfoPraise: TextView? = null
    private var consultGoodsInfoBuy: TextView? = null
    private var consultTopMoreLayout: LinearLayout? = null
    private var consultMasterText: TextView? = null

    private var mTitle: TextView? = null
    private var mDesc: TextView? = null
    private var mMine: TextView? = null
    private var mCenterLine: TextView? = null
    /**
     * Its activated state gates the chat click. updateBottomBar sets it to true, and only the
     * adapter's onSelfIsInWaitingChatList callback can turn it off.
     */
    private var mAskBtn: RelativeLayout? = null
    private var mChatBtn: RelativeLayout? = null
    private var mAskSubTx: TextView? = null
    private var mChatSubtv: TextView? = null
    private var mAskTip: ImageView? = null
    private var mChatTip: ImageView? = null
    private var mAskSubSPTx: TextView? = null
    private var mAskSubLayout: LinearLayout? = null
    private var mChatSubSPTv: TextView? = null
    private var mChatSubLayout: LinearLayout? = null
    private var mBottomConfWrapperLayout: LinearLayout? = null
    /**
     * Price state of the first ask config, sent as the "sales" value in the ask show and click
     * reports. 0 means a plain price, 1 a special price with no positive coupon price, and 2 a
     * special fee of zero. It keeps its last value until the next updateBottomBar.
     */
    private var mAskStatus = 0
    /**
     * Same meaning as mAskStatus, for the first chat config. A value of 1 also decides whether the
     * struck-through chat price gets its suffix.
     */
    private var mChatStatus = 0

    /**
     * Set by setLiveBean. updateBottomBar reads isUseYYCoin from it for coupon amounts and
     * oneToOneStatusForLive for the goods card. If it is still null when showSuccess runs, the
     * card stays hidden and getPriceFee receives a null flag.
     */
    private var liveBean: LiveBean? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so this layout is not added to the RelativeLayout here;
        // getRootView hands it to the code that places it on screen.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_consult_list_layout, null)

        // These hard casts throw if an id is missing or points to another view type, so each id
        // must match the layout. The center line is the only view read with a nullable cast, and
        // it is later accessed only with ?.
        mTitle = mRootView!!.findViewById<View>(R.id.live_consult_list_bar_title) as TextView
        mDesc = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_desc_btn) as TextView
        mMine = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_mine_btn) as TextView
        mCenterLine = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_center) as TextView?
        mAskBtn = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_ask_btn_root) as RelativeLayout
        mChatBtn = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_chat_btn_root) as RelativeLayout
        mAskSubTx = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_ask_sub_btn) as TextView
        mChatSubtv = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_chat_sub_btn) as TextView
        mAskTip = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_ask_btn_tip) as ImageView
        mChatTip = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_chat_btn_tip) as ImageView
        mAskSubSPTx = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_ask_sp_sub_btn) as TextView
        mAskSubLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_ask_sub_btn_layout) as LinearLayout
        mChatSubSPTv = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_chat_sp_sub_btn) as TextView
        mChatSubLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_chat_sub_btn_layout) as LinearLayout
        mBottomConfWrapperLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_conf_layout) as LinearLayout
        consultTopMoreLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_top_more) as LinearLayout

        consultRootContainer = mRootView!!.findViewById<View>(R.id.live_consult_root_container) as RelativeLayout
        consultMasterText = mRootView!!.findViewById<View>(R.id.live_consult_list_bar_star_text) as TextView
        consultRatingStar = mRootView!!.findViewById(R.id.consult_rating_star)
        consultRatingStarLayout = mRootView!!.findViewById(R.id.live_consult_list_top_tip)
        consultPeopleInfo = mRootView!!.findViewById<View>(R.id.live_consult_list_bar_tip) as TextView
        consultGoodsContainer = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_layout) as RelativeLayout
        consultGoodsTitle = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_text) as TextView
        consultGoodsMoreLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_more_layout) as RelativeLayout
        consultGoodsMoreText = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_more) as TextView
        consultGoodsInfoLayout = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_info_layout) as RelativeLayout
        consultGoodsInfoName = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_info_name) as TextView
        consultGoodsInfoSales = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_info_sales) as TextView
        consultGoodsInfoPraise = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_info_praise) as TextView
        consultGoodsInfoBuy = mRootView!!.findViewById<View>(R.id.live_consult_list_bottom_bar_goods_info_buy) as TextView

        // Original prices are shown struck through
        mAskSubSPTx!!.paint.flags = mAskSubSPTx!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mChatSubSPTv!!.paint.flags = mChatSubSPTv!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // The ask click has no activated check. It always reports the current mAskStatus and then
        // calls onClickAskBtn.
        mAskBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val jsonObject = JSONObject()
                jsonObject.put("sales", mAskStatus)
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "consult_words",
                            jsonObject
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickAskBtn()
            }
        })

        mChatBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // When the button is not activated, the user is in the waiting chat list as
                // reported by the adapter. In that case only the toast is shown, with no report
                // and no listener call.
                if (mChatBtn!!.isActivated) {
                    val jsonObject = JSONObject()
                    jsonObject.put("sales", mChatStatus)
                    if (mOnPageEventListener != null)
                        mOnPageEventListener!!.onUbc(
                            ConsultAction.UBCReportConsultListClick(
                                "consult_link",
                                jsonObject
                            )
                        )
                    if (mOnPageEventListener != null) mOnPageEventListener!!.onClickChatBtn()
                } else {
                    ToastUtils.show(R.string.liveshow_consult_list_chat_fobbiden)
                }

            }
        })

        mDesc!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "consult_explain",
                            JSONObject()
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickDesc()
            }
        })

        mMine!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "consult_myorder",
                            JSONObject()
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickMine()
            }
        })

        consultGoodsMoreLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "moreservice_btn",
                            JSONObject()
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickMore()
            }
        })

        consultGoodsInfoBuy!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "buy_btn",
                            JSONObject()
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickBuy()
            }
        })

        mLoadingLayout = mRootView!!.findViewById(R.id.live_consult_list_loading_layout)
        mLoadingView = mRootView!!.findViewById(R.id.live_consult_list_loading_view)
        mLoadingView!!.type = 1
        mRecyclerView = mRootView!!.findViewById(R.id.live_consult_recycler_view)

        // HidingScrollListener casts recyclerView.layoutManager to LinearLayoutManager, so this
        // manager type must be kept.
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView!!.layoutManager = mLayoutManager
        mNetworkErrorView = mRootView!!.findViewById(R.id.live_consult_list_error_view)
        mNetworkErrorView!!.setBackgroundColor(resources.getColor(R.color.liveshow_alc59))
        // Reload shows the shimmer and hides the error view before asking the listener to fetch.
        // The shimmer stops only on showSuccess, showErrorView or detaching, so the listener's
        // load must end in one of the first two.
        mNetworkErrorView!!.setReloadClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showLoading()
                hideError()
                if (mOnPageEventListener != null) mOnPageEventListener!!.loadData()
            }
        })

        mAdapter = LiveConsultListAdapter(context)
        mAdapter!!.setShowDividerTag(false)
        mAdapter!!.setOnItemClickListener(object : LiveConsultListAdapter.OnItemClickListener {
            // Playback jumps are forwarded with no report.
            override fun onCLickJumpPlayBack(itemInfo: LiveConsultListItemInfo) {
                if (mOnPageEventListener != null) mOnPageEventListener!!.onCLickJumpPlayBack(itemInfo)
            }

            // A cancel click is reported before the listener handles it. Showing a cancel button
            // only sends a show report, with no listener call.
            override fun onClickCancel(item: LiveConsultListItemInfo) {
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListClick(
                            "consult_cancel_btn",
                            JSONObject()
                        )
                    )
                if (mOnPageEventListener != null) mOnPageEventListener!!.onClickCancel(item)
            }

            override fun onShowCancel(item: LiveConsultListItemInfo) {
                if (mOnPageEventListener != null)
                    mOnPageEventListener!!.onUbc(
                        ConsultAction.UBCReportConsultListShow(
                            "consult_cancel_btn",
                            JSONObject()
                        )
                    )
            }

            // The adapter calls this once its list has become empty, and the shared empty state
            // then appears without a new request.
            override fun onListClearEmpty() {
                showEmptyView()
            }

            // isIn true deactivates the chat button, so its click shows the forbidden toast; false
            // activates it again.
            override fun onSelfIsInWaitingChatList(isIn: Boolean) {
                if (null != mChatBtn) {
                    mChatBtn!!.isActivated = !isIn
                }
            }

        })
        mRecyclerView!!.adapter = mAdapter
        // Scrolling down past the threshold fades the rating row out; it fades back in only after
        // scrolling up with the first item visible.
        mRecyclerView!!.addOnScrollListener(object : HidingScrollListener() {

            override fun onHide() {
                hideViews()
            }

            override fun onShow() {
                showViews()
            }
        })
        SkinUtils.setViewTextColor(mTitle!!, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(consultPeopleInfo!!, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(consultMasterText!!, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mDesc!!, R.color.liveshow_alc2)
        SkinUtils.setViewTextColor(mMine!!, R.color.liveshow_alc2)

        // When LiveSdkRuntime.isHaokan() is true, the mine button and its center divider are
        // hidden, so the mine click cannot be reached.
        if (LiveSdkRuntime.isHaokan()) {
            mMine!!.visibility = View.GONE
            mCenterLine?.visibility = View.GONE
        }

    }

    /**
     * true gives the title bar and goods card their alternate backgrounds, fixes the card height
     * to the sdk_ds80 dimension, and hides the goods details and the top more row. false restores
     * the default backgrounds, WRAP_CONTENT height and both views. The height is written straight
     * into the card's existing layoutParams.
     */
    fun isScreenHFull(isHFull: Boolean) {
        if (isHFull) {
            SkinUtils.setBackgroundResource(
                consultRootContainer!!,
                R.drawable.liveshow_ask_answer_list_title_bar_bg_hfull
            )
            consultGoodsContainer!!.background = resources?.getDrawable(R.drawable.liveshow_pay_consult_goods_bg_h)
            consultGoodsContainer!!.layoutParams.height = this.resources.getDimension(R.dimen.sdk_ds80).toInt()
            consultGoodsInfoLayout!!.visibility = View.GONE
            consultTopMoreLayout!!.visibility = View.GONE

        } else {
            SkinUtils.setBackgroundResource(
                consultRootContainer!!,
                R.drawable.liveshow_ask_answer_list_title_bar_bg
            )
            consultGoodsContainer!!.background = resources?.getDrawable(R.drawable.liveshow_pay_consult_goods_bg)
            consultGoodsContainer!!.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            consultGoodsInfoLayout!!.visibility = View.VISIBLE
            consultTopMoreLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the network error view as the empty state: an empty icon and text with the button
     * hidden, so this state offers no reload.
     */
    private fun showEmptyView() {
        mNetworkErrorView!!.setVisibility(View.VISIBLE)
        mNetworkErrorView!!.setIcon(R.drawable.liveshow_ask_answer_empty_round_icon)
        mNetworkErrorView!!.setTitle(R.string.liveshow_consultlist_empty_txt_string)
        mNetworkErrorView!!.setButtonTextVisible(View.GONE)
    }

    /**
     * Puts the same shared view into the error state with a visible reload button. Icon and title
     * overwrite whatever showEmptyView set, so the later call decides what is shown.
     */
    private fun showError() {
        mNetworkErrorView!!.setVisibility(View.VISIBLE)
        mNetworkErrorView!!.setIcon(R.drawable.liveshow_empty_icon_network_error)
        mNetworkErrorView!!.setTitle(R.string.liveshow_common_emptyview_detail_text)
        mNetworkErrorView!!.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
        mNetworkErrorView!!.setButtonTextVisible(View.VISIBLE)
    }

    /**
     * hideEmptyView and hideError both hide the one shared view, so either call clears both
     * states.
     */
    private fun hideEmptyView() {
        mNetworkErrorView!!.setVisibility(View.GONE)
    }

    private fun hideError() {
        mNetworkErrorView!!.setVisibility(View.GONE)
    }

    /**
     * Only alpha is animated, over 200 ms, so the row keeps its layout space. A new alpha
     * animation on the same view takes over from one still running.
     */
    private fun hideViews() {
        val animator: ViewPropertyAnimator =
            consultRatingStarLayout!!.animate()
                .alpha(0f)
                .setDuration(200)
        animator.setInterpolator(AccelerateInterpolator(2f))
    }

    private fun showViews() {
        val animator: ViewPropertyAnimator =
            consultRatingStarLayout!!.animate()
                .alpha(1f)
                .setDuration(200)
        animator.setInterpolator(AccelerateInterpolator(2f))
    }

    /**
     * Public so the caller can start the shimmer before its first load. It stays on until
     * showSuccess, showErrorView or detaching hides it.
     */
    fun showLoading() {
        mLoadingLayout!!.setVisibility(View.VISIBLE)
        mLoadingView!!.startShimmerAnimation()
    }

    private fun hideLoading() {
        mLoadingLayout!!.setVisibility(View.GONE)
        mLoadingView!!.stopShimmerAnimation()
    }

    /**
     * Delegates removal by order id to the adapter. If there is no adapter, nothing happens.
     */
    fun cancelConsult(orderId: String) {
        if (mAdapter != null) mAdapter!!.cancelConsult(orderId)
    }

    /**
     * Drops the listener so later clicks and adapter callbacks report nothing, then clears and
     * releases the handler. The views themselves stay in place.
     */
    fun onDestroy() {
        mOnPageEventListener = null
        if (myHandler != null) {
            myHandler!!.removeCallbacksAndMessages(null)
        }
        myHandler = null
    }

    fun setOnPageEventListener(listener: OnPageEventListener) {
        mOnPageEventListener = listener
    }

    /**
     * Loading and the empty state are cleared first, so the empty check below decides the final
     * state. updateBottomBar sets the chat button to activated before the data reaches the
     * adapter, whose onSelfIsInWaitingChatList can then turn it off. The panel-show report is sent
     * on every call, even for an empty list.
     */
    fun showSuccess(resp: LiveConsultListResp) {
        hideLoading()
        hideEmptyView()
        updateTopBar(resp)
        updateBottomBar(resp)
        // An empty response skips the adapter entirely and shows the empty state instead.
        if (resp.isListEmpty) {
            showEmptyView()
        } else {
            mAdapter!!.addData(resp)
        }
        if (mOnPageEventListener != null) mOnPageEventListener!!.onUbc(
            ConsultAction.UBCReportConsultListShow(
                "consultation_float",
                JSONObject()
            )
        )
    }

    fun showErrorView() {
        hideLoading()
        showError()
    }

    /**
     * View.getRootView normally returns the top of the attached hierarchy. Here it returns the
     * inflated layout, even before that layout is attached anywhere.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Stops the shimmer when the view leaves the window, so a load that never answers does not
     * keep the animation running.
     */
    override fun onDetachedFromWindow() {
        hideLoading()
        super.onDetachedFromWindow()
    }

    private fun updateTopBar(resp: LiveConsultListResp) {
        // A non-numeric score becomes 0 and hides the stars; a score of "4.5" sets 4.5 on the star
        // view and shows the row.
        val rating = resp.valueScore.toFloatOrNull() ?: 0f
        if (rating <= 0) {
            consultRatingStarLayout!!.visibility = View.GONE
        } else {
            consultRatingStar!!.setRating(rating)
            consultRatingStarLayout!!.visibility = View.VISIBLE
        }

        // Counts arrive as strings. A zero or non-numeric total hides the line. Otherwise both
        // counts are shortened by convertNumberMaxHunThousand and put into the tip string, with an
        // unparsable waiting count shown as 0.
        val totalUserCountB = (resp.totalUserCount.toDoubleOrNull() ?: 0.0)
        val pendUserCount = (resp.pendUserCount.toDoubleOrNull() ?: 0.0)
        if (totalUserCountB <= 0) {
            consultPeopleInfo!!.visibility = View.GONE
        } else {
            consultPeopleInfo!!.visibility = View.VISIBLE
            consultPeopleInfo!!.text =
                resources?.getString(R.string.liveshow_consultlist_title_tip_string,
                    NumberUtils.convertNumberMaxHunThousand(totalUserCountB),
                    NumberUtils.convertNumberMaxHunThousand(pendUserCount))
        }
    }

    fun setLiveBean(liveBean: LiveBean?) {
        this.liveBean = liveBean
    }

    /**
     * Fills the ask and chat price buttons from the first entry of confAskList and confChatList,
     * then fills the goods card; a null resp changes nothing. Fees are integers in hundredths:
     * android_fee 990 becomes 9.90 through "%.2f" (default locale separator) before going into the
     * time-unit strings.
     */
    private fun updateBottomBar(resp: LiveConsultListResp?) {
        if (resp != null) {
            val ITEM_TIME: String = resources.getString(R.string.liveshow_consultlist_bottom_one_time)
            val ITEM_TIME_SP: String = resources.getString(R.string.liveshow_consultlist_bottom_one_sp_time_unit)
            // With no ask config, the ask button and its price row are hidden. With a config, the
            // button is shown again, activated, and mAskStatus restarts at 0.
            if (resp.confAskList != null && resp.confAskList.size > 0) {
                mAskSubLayout!!.visibility = View.VISIBLE
                mAskBtn!!.visibility = View.VISIBLE
                mAskBtn!!.isActivated = true
                mAskStatus = 0
                // Only the first config is read; any later entries are ignored.
                val confInfo: LiveConsultListConfInfo = resp.confAskList.get(0)
                var androidSpFeeStr =
                    String.format("%.2f", confInfo.android_sp_fee.toFloat() / 100)
                val androidFeeStr =
                    String.format("%.2f", confInfo.android_fee.toFloat() / 100)
                // With is_sp 1, the special fee is the main price and the normal fee is shown
                // struck through beneath it.
                if (confInfo.is_sp == 1) {
                    mAskTip!!.visibility = View.VISIBLE
                    // A special fee of 0 gives status 2 and the free tip.
                    if (confInfo.android_sp_fee == 0) {
                        mAskStatus = 2
                        mAskTip!!.setImageResource(R.drawable.liveshow_consult_tip_free)
                    } else {
                        // A positive coupon price hides the tip and leaves the status at 0.
                        // Without one, the special-fee tip shows and the status becomes 1. This
                        // test reads price, while the text below reads getPriceFee.
                        if (confInfo.askCouponInfo != null && confInfo.askCouponInfo?.price
                                ?: 0 > 0
                        ) {
                            mAskTip!!.visibility = View.GONE
                        } else {
                            mAskStatus = 1
                            mAskTip!!.setImageResource(R.drawable.liveshow_consult_sp_fee)
                        }
                    }
                    // With a positive coupon fee, the main text is the special fee minus that fee,
                    // with a fixed prefix: a special fee of 990 and a coupon fee of 300 give
                    // (990-300)/100f, shown as 6.90.
                    if (confInfo.askCouponInfo != null && (confInfo.askCouponInfo?.getPriceFee(liveBean?.isUseYYCoin) ?: 0) > 0) {
                        androidSpFeeStr = "券后" + String.format("%.2f", (confInfo.android_sp_fee - confInfo.askCouponInfo!!.getPriceFee(liveBean?.isUseYYCoin)!!) / 100f)
                    }
                    val FORMART_ASK = String.format(ITEM_TIME, androidSpFeeStr)
                    mAskSubTx!!.text = FORMART_ASK
                    mAskSubSPTx!!.visibility = View.VISIBLE
                    val FORMART_ASK_SPFEE = String.format(ITEM_TIME_SP, androidFeeStr)
                    mAskSubSPTx!!.text = FORMART_ASK_SPFEE
                } else {
                    // Normal pricing with a positive coupon fee: the reduced normal fee becomes
                    // the main text, the full normal fee is struck through, and the special-fee
                    // tip shows, while mAskStatus stays 0.
                    if (confInfo.askCouponInfo != null && (confInfo.askCouponInfo?.getPriceFee(liveBean?.isUseYYCoin) ?: 0) > 0) {
                        mAskSubSPTx!!.visibility = View.VISIBLE
                        mAskTip!!.setImageResource(R.drawable.liveshow_consult_sp_fee)
                        mAskTip!!.visibility = View.VISIBLE
                        val androidFeeText = "券后" + String.format("%.2f", (confInfo.android_fee - confInfo.askCouponInfo!!.getPriceFee(liveBean?.isUseYYCoin)!!) / 100f)
                        val FORMART_ASK = String.format(ITEM_TIME, androidFeeText)
                        mAskSubTx!!.text = FORMART_ASK
                        val FORMART_ASK_SPFEE = String.format(ITEM_TIME_SP, androidFeeStr)
                        mAskSubSPTx!!.text = FORMART_ASK_SPFEE
                    } else {
                        // Plain price only: the tip and the struck-through price are hidden.
                        val FORMART_ASK = String.format(ITEM_TIME, androidFeeStr)
                        mAskSubTx!!.text = FORMART_ASK
                        mAskTip!!.visibility = View.GONE
                        mAskSubSPTx!!.visibility = View.GONE
                    }
                }
                // The show report carries the status just computed, which is the same value a
                // later ask click will send.
                val jsonObject = JSONObject()
                jsonObject.put("sales", mAskStatus)
                if (mOnPageEventListener != null) mOnPageEventListener!!.onUbc(
                    ConsultAction.UBCReportConsultListShow(
                        "consult_words",
                        jsonObject
                    )
                )
            } else {
                mAskSubLayout!!.visibility = View.GONE
                mAskBtn!!.visibility = View.GONE
            }
            // Chat follows the ask branch, using confChatList and payCouponInfo instead; the
            // differences are in the struck-through suffix and the order of resets below.
            if (resp.confChatList != null && resp.confChatList!!.size > 0) {
                mChatSubLayout!!.visibility = View.VISIBLE
                mChatBtn!!.visibility = View.VISIBLE
                mChatBtn!!.isActivated = true
                mChatStatus = 0
                val confInfo: LiveConsultListConfInfo = resp.confChatList!![0]
                var androidSpFeeStr =
                    String.format("%.2f", confInfo.android_sp_fee.toFloat() / 100)
                val androidFeeStr =
                    String.format("%.2f", confInfo.android_fee.toFloat() / 100)
                if (confInfo.is_sp == 1) {
                    mChatTip!!.visibility = View.VISIBLE
                    if (confInfo.android_sp_fee == 0) {
                        mChatStatus = 2
                        mChatTip!!.setImageResource(R.drawable.liveshow_consult_tip_free)
                    } else {
                        if (confInfo.payCouponInfo != null && confInfo.payCouponInfo?.price ?: 0 > 0) {
                            mChatTip!!.visibility = View.GONE
                        } else {
                            mChatStatus = 1
                            mChatTip!!.setImageResource(R.drawable.liveshow_consult_sp_fee)
                        }

                    }
                    if (confInfo.payCouponInfo != null && (confInfo.payCouponInfo?.getPriceFee(liveBean?.isUseYYCoin) ?: 0) > 0) {
                        androidSpFeeStr = "券后" + String.format("%.2f", (confInfo.android_sp_fee - confInfo.payCouponInfo!!.getPriceFee(liveBean?.isUseYYCoin)!!) / 100f)
                    }
                    val FORMART_ASK = String.format(ITEM_TIME, androidSpFeeStr)
                    mChatSubtv!!.text = FORMART_ASK
                    mChatSubSPTv!!.visibility = View.VISIBLE
                    val FORMART_ASK_SPFEE = String.format(ITEM_TIME_SP, androidFeeStr)
                    var text1 = FORMART_ASK_SPFEE
                    // Only the struck-through chat price at status 1 gets the fixed suffix. With a
                    // positive coupon price the status is 0, so the text is left as is.
                    if (confInfo.payCouponInfo == null || confInfo.payCouponInfo?.price ?: 0 <= 0) {
                        if (mChatStatus == 1) {
                            text1 = "${text1}起"
                        }
                    }
                    mChatSubSPTv!!.text = text1
                } else {
                    // Non-special chat pricing first resets to the plain price and hides the tip
                    // and the struck-through text. It then overwrites all three if a positive
                    // coupon fee exists.
                    val FORMART_ASK = String.format(ITEM_TIME, androidFeeStr)
                    mChatSubtv!!.text = FORMART_ASK
                    mChatTip!!.visibility = View.GONE
                    mChatSubSPTv!!.visibility = View.GONE
                    if (confInfo.payCouponInfo != null && (confInfo.payCouponInfo?.getPriceFee(liveBean?.isUseYYCoin) ?: 0) > 0) {
                        mChatSubSPTv!!.visibility = View.VISIBLE
                        mChatTip!!.setImageResource(R.drawable.liveshow_consult_sp_fee)
                        mChatTip!!.visibility = View.VISIBLE
                        val androidFeeText = "券后" + String.format("%.2f", (confInfo.android_fee - confInfo.payCouponInfo!!.getPriceFee(liveBean?.isUseYYCoin)!!) / 100f)
                        val FORMART_ASK = String.format(ITEM_TIME, androidFeeText)
                        mChatSubtv!!.text = FORMART_ASK
                        val FORMART_ASK_SPFEE = String.format(ITEM_TIME_SP, androidFeeStr)
                        mChatSubSPTv!!.text = FORMART_ASK_SPFEE
                    } else {
                        val FORMART_ASK = String.format(ITEM_TIME, androidFeeStr)
                        mChatSubtv!!.text = FORMART_ASK
                        mChatTip!!.visibility = View.GONE
                        mChatSubSPTv!!.visibility = View.GONE
                    }
                }
                val jsonObject = JSONObject()
                jsonObject.put("sales", mChatStatus)
                if (mOnPageEventListener != null) mOnPageEventListener!!.onUbc(
                    ConsultAction.UBCReportConsultListShow(
                        "consult_link",
                        jsonObject
                    )
                )
            } else {
                mChatSubLayout!!.visibility = View.GONE
                mChatBtn!!.visibility = View.GONE
            }
            // isConfInvalid forces both buttons visible even when their config lists were empty.
            // Their price rows stay hidden, and texts not set in this call keep their earlier
            // values.
            if (resp.isConfInvalid) {
                mAskBtn!!.visibility = View.VISIBLE
                mChatBtn!!.visibility = View.VISIBLE
            }
            // oneToOneStatusForLive is nullable. Only true shows the goods card and sends its show
            // report; null or false hides it.
            val isShowWidget = liveBean?.oneToOneStatusForLive
            if (isShowWidget == true) {
                consultGoodsContainer!!.visibility = View.VISIBLE
                if (mOnPageEventListener != null) {
                    val jsonObject = JSONObject()
                    mOnPageEventListener!!.onUbc(ConsultAction.UBCReportConsultListShow("1v1_card", jsonObject))
                }
            } else {
                consultGoodsContainer!!.visibility = View.GONE
            }
            // The card's texts are filled whether or not the card is visible.
            consultGoodsTitle!!.text = resp.consultWidget.name
            consultGoodsInfoName!!.text = resp.goodsInfo.name
            // The buy text is discountName (when it is not empty), then priceInfo, two spaces and
            // schemeText, joined exactly as given.
            if (!TextUtils.isEmpty(resp.goodsInfo.discountName)) {
                consultGoodsInfoBuy!!.text = resp.goodsInfo.discountName+resp.goodsInfo.priceInfo + "  " + resp.goodsInfo.schemeText
            } else {
                consultGoodsInfoBuy!!.text = resp.goodsInfo.priceInfo + "  " + resp.goodsInfo.schemeText
            }

            consultGoodsMoreText!!.text = resp.moreSchemaText
            // A zero or non-numeric sale count hides sales and praise and centers the name
            // vertically. addRule changes the name's existing layoutParams, so the else branch
            // must clear the rule with 0; otherwise a later positive count would leave the name
            // centered.
            val salesMax = resp.goodsInfo.saleCount.toDoubleOrNull() ?: 0.0
            if (salesMax <= 0) {
                consultGoodsInfoSales!!.visibility = View.GONE
                consultGoodsInfoPraise!!.visibility = View.GONE
                (consultGoodsInfoName!!.layoutParams as? LayoutParams)?.addRule(CENTER_VERTICAL)
            } else {
                consultGoodsInfoSales!!.visibility = View.VISIBLE
                consultGoodsInfoPraise!!.visibility = View.VISIBLE
                (consultGoodsInfoName!!.layoutParams as? LayoutParams)?.addRule(CENTER_VERTICAL, 0)
                consultGoodsInfoSales?.text = resources?.getString(R.string.liveshow_consultlist_bottom_bar_goods_info_sales,
                                                                    NumberUtils.convertNumberMaxHunThousand(salesMax))
                consultGoodsInfoPraise!!.text = resp.goodsInfo.goodRateInfo
            }
        }
    }

    /**
     * Sums scroll distance in one direction at a time and calls onHide or onShow once per switch.
     * The visible state lives in this listener, so one instance belongs to one list.
     */
    abstract class HidingScrollListener : RecyclerView.OnScrollListener() {
        private var scrolledDistance = 0
        private var controlsVisible = true
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The check runs before this dy is added, so a switch fires on the callback after the
            // sum passes the threshold. For example, dy values of 8, 8 and 8 sum to 24, onHide
            // runs on the fourth callback, and the sum restarts at 0.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide()
                controlsVisible = false
                scrolledDistance = 0
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                // Scrolling up alone is not enough: onShow waits until the first item is visible
                // again, and until then the negative sum keeps growing.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() == 0 && !controlsVisible) {
                    onShow()
                    controlsVisible = true
                    scrolledDistance = 0
                }
            }
            // Only movement toward the next switch is summed: down while visible and up while
            // hidden. Movement the other way is ignored and does not reduce the sum.
            if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
                scrolledDistance += dy
            }
        }

        abstract fun onHide()
        abstract fun onShow()

        companion object {
            // Scroll distance, in pixels, that the sum must pass before either switch.
            private const val HIDE_THRESHOLD = 20
        }
    }

    /**
     * Implemented by the owner of this view. onUbc receives the report actions, and the other
     * methods receive the user's clicks and reload requests.
     */
    interface OnPageEventListener {
        fun onUbc(action: ConsultAction)
        fun loadData()
        fun onCLickJumpPlayBack(itemInfo: LiveConsultListItemInfo)
        fun onClickCancel(item: LiveConsultListItemInfo)
        fun onClickAskBtn()
        fun onClickChatBtn()
        fun onClickDesc()
        fun onClickMine()
        fun onClickMore()
        fun onClickOne2OneConsult()
        fun onClickBuy()
        fun onClickJumpTbean()
    }

}
