/*
 * Shows the detail page for a single order and lets the user act on it. onViewCreated wires every
 * click handler and then fetches the order by orderId, so orderId must be set before the view is
 * created. updateOrderDetail caches the returned entity and the first product's skuId, and the
 * click handlers and the IOrderFragment getters later read that cache. The numeric order status
 * decides which bottom-bar buttons, delivery rows, announcement and countdown are shown. Cancel,
 * remind and confirm requests share one loading dialog and one error callback.
 */
package com.baidu.fortunecat.ui.goods.order

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqOrderCancel
import com.baidu.fortunecat.core.base.reqOrderConfirm
import com.baidu.fortunecat.core.base.reqOrderDetail
import com.baidu.fortunecat.core.base.reqOrderNotice
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.OrderAddressEntity
import com.baidu.fortunecat.model.OrderDetailEntity
import com.baidu.fortunecat.model.OrderExtInfoEntity
import com.baidu.fortunecat.model.OrderPayInfoEntity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.goods.order.views.OrderDetailGoodsInfoView
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.startShopAllEvaluationActivity
import com.baidu.fortunecat.ui.startShopPublishEvaluationActivity
import com.baidu.fortunecat.ui.utils.toSwanByPath
import com.baidu.fortunecat.ui.utils.toSwanShopPage
import com.baidu.fortunecat.utils.TextViewDrawableClickListener
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.copyToClipboard
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.savePlainTwoDecimal
import com.baidu.fortunecat.utils.extensions.startActivity
import com.baidu.fortunecat.utils.extensions.timestampToMinuteString
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight
import kotlinx.android.synthetic.main.fragment_order_detail.*

class OrderDetailFragment : FCFragment(),
    IOrderFragment {

    // Holds the one loading dialog that showLoading currently tracks, so hideLoading can dismiss
    // it. It is set to null once dismissed.
    private var requestLoadingDialog: AppLoadingDialog? = null
    // Holds the payment countdown. It is replaced on each refresh and cancelled in onDestroy so
    // that no ticks reach views after the fragment is gone.
    private var payTimer: CountDownTimer? = null
    // The order to load. It is read by onViewCreated and by the retry callback, so callers must
    // assign it before the view is created.
    var orderId: String = ""
    // The last successful response. It stays null until the first load succeeds, and every click
    // handler returns early or does nothing while it is null.
    private var orderDetailEntity: OrderDetailEntity? = null
    // The skuId of the first product, kept for the evaluation list and the logistics screen.
    private var skuId: String? = null

    // Puts the full-page loading view into LOADING, then sets SUCCESS or NETWORK_FAILED depending
    // on the outcome. NETWORK_FAILED exposes the retry callback that onViewCreated registers.
    private fun requestOrderDetail(orderId: String) {
        loading_view?.setState(LoadDataState.LOADING)
        FCHttpRequestUtility.reqOrderDetail(orderId,
            { data ->
                updateOrderDetail(data?.orderDetailEntity)
                loading_view?.setState(LoadDataState.SUCCESS)
            },
            {
                // The error toast is skipped when the fragment is detached, because requireContext
                // would throw in that case.
                if (context != null) {
                    UniversalToast.makeText(requireContext(), it.errorMsg).show()
                }
                loading_view?.setState(LoadDataState.NETWORK_FAILED)
            }
        )
    }

    // Fills every section from one response and caches it. When the entity is null it returns
    // before anything is cached, so the old entity, if there is one, stays in use.
    private fun updateOrderDetail(orderDetailEntity: OrderDetailEntity?) {
        if(orderDetailEntity == null) return

        // Dismisses any action dialog still open, because a successful reload replaces what the
        // dialog was waiting on.
        hideLoading()
        this.orderDetailEntity = orderDetailEntity
        // Only the first product is used throughout this screen, for the shop name, the goods
        // card, skuId and getGoodsEntity.
        this.skuId = orderDetailEntity.products?.getOrNull(0)?.skuId
        if (tv_shop_name != null) {
            tv_shop_name.text = orderDetailEntity.products?.getOrNull(0)?.relatedShop?.shopName
        }
        setAddressShowInfo(orderDetailEntity.deliveryInfo)
        // Only status 1 (awaiting payment) shows the countdown. It uses payLeftTime, in seconds,
        // and any earlier timer is replaced.
        if (orderDetailEntity.status == 1) {
            tv_last_time?.visibility = View.VISIBLE
            startPayTimeCountDown(orderDetailEntity.payLeftTime)
        } else {
            tv_last_time?.visibility = View.GONE
        }
        tv_order_status_desc?.text = orderDetailEntity.statusDesc
        setOrderExtInfo(orderDetailEntity.orderExtInfo)
        setGoodsPrices(orderDetailEntity)
        orderDetailEntity.products?.getOrNull(0)?.let {
            goods_info?.goodsCardEntity = it
            goods_info?.count = it.buyCount.toInt()
        }

        // An afterSalesId of 0 means no after-sales record exists. In that case the refund button
        // is offered only for statuses 2 to 4, and only while refundTimes is 2 or less and the
        // time limit is not exceeded. A non-zero id always shows the refund-detail label.
        if (orderDetailEntity.afterSalesId == 0) {
            if (orderDetailEntity.status == 2 || orderDetailEntity.status == 3 || orderDetailEntity.status == 4) {
                if(orderDetailEntity.refundTimes <=2L && !orderDetailEntity.isExceedMaxTime) {
                    btn_after_sale?.visibility = View.VISIBLE
                    btn_after_sale?.text = "退款"
                }
            } else {
                btn_after_sale?.visibility = View.GONE
            }
        } else {
            btn_after_sale?.visibility = View.VISIBLE
            btn_after_sale?.text = "退款详情"
        }
        // Statuses 3 and 4 show the latest logistics entry. This is item 0 of the trace, with a
        // fixed waiting message used when there is no trace or the entry has no desc.
        if (orderDetailEntity.status == 3 || orderDetailEntity.status == 4) {
            delivery_status?.visibility = View.VISIBLE
            delivery_separator?.visibility = View.VISIBLE
            delivery_separator_blank?.visibility = View.GONE
            val lastTraceItem = orderDetailEntity.deliveryTrace?.trace?.getOrNull(0)
            var desc = "您的订单已导入，商家正在等待快递公司取件"
            if (lastTraceItem != null) {
                desc = lastTraceItem.desc ?: "您的订单已导入，商家正在等待快递公司取件"
            }
            delivery_status?.status = desc
            delivery_status?.time = lastTraceItem?.time
        } else {
            delivery_status?.visibility = View.GONE
            delivery_separator?.visibility = View.GONE
            delivery_separator_blank?.visibility = View.VISIBLE
        }
        // The IM button is shown only when there is a mini-program path for the click handler to
        // open.
        if(!orderDetailEntity.imXcx.isNullOrEmpty()) {
            btn_im?.visibility = View.VISIBLE
        } else {
            btn_im?.visibility = View.GONE
        }
        // Order matters here. setEvaluateBarStyle runs after setBottomBarStyle, so it overrides
        // the evaluation bar that status 4 shows. For example, status 4 with evaluateStatus 0 ends
        // up with that bar hidden.
        setBottomBarStyle(orderDetailEntity.status)
        setEvaluateBarStyle(orderDetailEntity.evaluateStatus)
        // The announcement appears only for statuses 2 and 3. For every other status it is hidden,
        // even when a notice is present.
        if (orderDetailEntity.status == 2 || orderDetailEntity.status == 3) {
            setAnnouncement(orderDetailEntity.notice)
        } else {
            announcement_separator?.visibility = View.GONE
            ll_announcement_root?.visibility = View.GONE
        }
    }

    // Maps evaluateStatus to the evaluation bar. 1 shows the write-review label and 2 shows the
    // view-reviews label. The click handler branches on the same two values.
    private fun setEvaluateBarStyle(evaluateStatus: Int) {
        when (evaluateStatus) {
            0 -> {
                bottom_shop_evaluation_bar?.visibility = View.GONE
            }
            1 -> { //待评价
                btn_shop_evaluation?.text = "评价"
                bottom_shop_evaluation_bar?.visibility = View.VISIBLE
            }
            2 -> { // 已评价
                btn_shop_evaluation?.text = "查看评价"
                bottom_shop_evaluation_bar?.visibility = View.VISIBLE
            }
            else -> {
                bottom_shop_evaluation_bar?.visibility = View.GONE
            }
        }
    }

    // Configures the single positive button and the cancel button per status. The btn_positive
    // click handler repeats the same status switch to decide what a tap does, so the two must stay
    // in sync.
    private fun setBottomBarStyle(status: Int) {

        when (status) {
            1 -> { // 待付款
                bottom_bar?.visibility = View.VISIBLE
                btn_cancel?.visibility = View.VISIBLE
                btn_positive?.visibility = View.VISIBLE
                btn_positive?.text = "付款"
            }
            2 -> { // 待发货
                // Reads the cached entity, so updateOrderDetail must store it before it calls this
                // method.
                if (orderDetailEntity?.remindDeliver == true) {
                    bottom_bar?.visibility = View.VISIBLE
                    btn_cancel?.visibility = View.GONE
                    btn_positive?.visibility = View.VISIBLE
                    btn_positive?.text = "提醒发货"
                } else {
                    bottom_bar?.visibility = View.GONE
                }
            }
            3 -> { // 待收货
                bottom_bar?.visibility = View.VISIBLE
                btn_cancel?.visibility = View.GONE
                btn_positive?.visibility = View.VISIBLE
                btn_positive?.text = "确认收货"
            }
            // Statuses 4 to 7 hide the action bar. Only 4, 5 and 6 also set the evaluation bar,
            // and status 7 leaves it as it was.
            4 -> {
                bottom_bar?.visibility = View.GONE
                bottom_shop_evaluation_bar?.visibility = View.VISIBLE
                btn_shop_evaluation?.text = "查看评价"
            }
            5 -> {
                bottom_bar?.visibility = View.GONE
                bottom_shop_evaluation_bar?.visibility = View.GONE
            }
            6 -> {
                bottom_bar?.visibility = View.GONE
                bottom_shop_evaluation_bar?.visibility = View.GONE
            }
            7 -> {

                bottom_bar?.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    // Builds a new non-dismissable loading dialog and makes it the one tracked. Its text is shown
    // only for a non-empty title, and the no-argument override passes null.
    private fun showLoading(title: String? = null) {
        val dialog = AppLoadingDialog(requireContext())
        dialog.setTextVisible(false)
        dialog.setCanceledOnTouchOutside(false)
        if (title != null && title.isNotEmpty()) {
            dialog.setTextVisible(true)
            dialog.setContent(title)
        } else {
            dialog.setTextVisible(false)
        }
        dialog.safeShow()
        // Only the newest dialog is referenced, so hideLoading dismisses only that one.
        requestLoadingDialog = dialog
    }

    override fun showLoading() {
        showLoading(null)
    }

    // Safe to call when no dialog is showing. It runs at the start of every request callback and
    // on each successful detail update.
    override fun hideLoading() {
        requestLoadingDialog.safeDismiss()
        requestLoadingDialog = null
    }

    // Shared failure handler for cancel, remind and confirm. It closes the loading dialog and
    // shows the server's errorMsg, but only while the fragment is attached.
    private val commonRequestErrCB = { it: ErrorInfo ->
        hideLoading()
        if (context != null) {
            UniversalToast.makeText(requireContext(), it.errorMsg).show()
        }
    }

    // Formats the four money fields with the same goods_price string resource, each passed through
    // savePlainTwoDecimal.
    private fun setGoodsPrices(value: OrderDetailEntity) {
        // 商品总金额
        tv_sum?.text = resources.getString(R.string.goods_price, value.totalPrice.savePlainTwoDecimal())

        // 优惠券
        tv_discount?.text = resources.getString(R.string.goods_price, value.couponPrice.savePlainTwoDecimal())

        // 实付款
        tv_real_pay?.text = resources.getString(R.string.goods_price, value.finalPayPrice.savePlainTwoDecimal())

        // 运费
        tv_freight?.text = resources.getString(R.string.goods_price, value.sendCost.savePlainTwoDecimal())
    }

    // When the delivery info is null, the address views are left untouched.
    private fun setAddressShowInfo(orderAddressEntity: OrderAddressEntity?) {
        if (orderAddressEntity == null) {
            return
        }
        tv_username?.text = orderAddressEntity.userName
        tv_phone?.text = orderAddressEntity.telNumber
        // Region and detail are joined with no separator between them.
        tv_address?.text = "${orderAddressEntity.region}${orderAddressEntity.detailInfo}"
    }

    // A null or empty notice hides the announcement and its separator together, so the two never
    // get out of step.
    private fun setAnnouncement(notice: String?) {
        if (notice.isNullOrEmpty()) {
            announcement_separator?.visibility = View.GONE
            ll_announcement_root?.visibility = View.GONE
            return
        }
        tv_announcement?.text = notice
        announcement_separator?.visibility = View.VISIBLE
        ll_announcement_root?.visibility = View.VISIBLE
    }

    // Each optional timestamp row is shown only when its value is non-empty. The order number and
    // creation time rows are always written.
    private fun setOrderExtInfo(orderExtInfoEntity: OrderExtInfoEntity?) {
        if (orderExtInfoEntity?.notice.isNullOrEmpty()) {
            tv_remark?.visibility = View.GONE
        } else {
            tv_remark?.visibility = View.VISIBLE
            tv_remark?.text = "订单备注：${orderExtInfoEntity?.notice}"
        }
        tv_order_id?.text = "订单编号：${orderExtInfoEntity?.orderId}"
        tv_order_create_time?.text = "创建时间：${orderExtInfoEntity?.ctime}"
        if (orderExtInfoEntity?.payTime.isNullOrEmpty()) {
            tv_order_paid_time?.visibility = View.GONE
        } else {
            tv_order_paid_time?.visibility = View.VISIBLE
            tv_order_paid_time?.text = "支付时间：${orderExtInfoEntity?.payTime}"
        }
        if (orderExtInfoEntity?.deliveryTime.isNullOrEmpty()) {
            tv_order_shipping_time?.visibility = View.GONE
        } else {
            tv_order_shipping_time?.visibility = View.VISIBLE
            tv_order_shipping_time?.text = "发货时间：${orderExtInfoEntity?.deliveryTime}"
        }
        if (orderExtInfoEntity?.confirmTime.isNullOrEmpty()) {
            tv_order_confirm_time?.visibility = View.GONE
        } else {
            tv_order_confirm_time?.visibility = View.VISIBLE
            tv_order_confirm_time?.text = "确认收货：${orderExtInfoEntity?.confirmTime}"
        }
    }

    // Starts a one-second countdown from a number of seconds. For example, 900 gives 900000 ms and
    // 900 ticks, each of which rewrites the remaining-time label.
    private fun startPayTimeCountDown(value: Long) {

        // Cancels any previous timer first, so repeated loads never leave two timers writing to
        // the same label.
        try {
            payTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The interval is fixed at 1000 ms, which is why the value is converted from seconds to
        // milliseconds.
        payTimer = object : CountDownTimer(value * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tv_last_time?.text = "剩余${millisUntilFinished.timestampToMinuteString()}自动关闭"
            }

            // On expiry only the on-screen text changes to the closed-order wording. The order is
            // not reloaded and the bottom bar is not changed.
            override fun onFinish() {
                tv_last_time?.visibility = View.GONE
                tv_order_status_desc?.text = "订单已取消，交易关闭"
            }

        }
        payTimer?.start()
    }

    // The timer is cancelled before super.onDestroy so that no later tick touches the views.
    override fun onDestroy() {
        try {
            payTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_detail, container, false)
    }

    // Wires all listeners first and loads data last. Each listener reads orderDetailEntity when it
    // is tapped, not when it is wired, so taps before the load succeeds just return.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called without a null check, so the layout must contain title_bar.
        title_bar.setPaddingStatusBarHeight()
        title_bar?.title = "订单详情"
        title_bar?.showBottomDivider = false
        title_bar?.onClickLeftIconCallback = {
            requireActivity().finish()
        }
        order_detail_layout?.backgroundColor = Color.WHITE
        // 地址跳转
        btn_address_next?.visibility = View.GONE
        bg_address_info?.backgroundColor = Color.WHITE
        // 商品信息
        goods_info?.counterEnable = false
        goods_info?.setOnClickListener(View.OnClickListener {
            // Returns early when the view has no card entity or the skuId is null.
            val resourceId = (it as? OrderDetailGoodsInfoView)?.goodsCardEntity?.skuId ?: return@OnClickListener
            requireActivity().startGoodsDetailActivity(resourceId, "orderdetail")
        })
        // 复制
        TextViewDrawableClickListener(tv_order_id).onRightDrawableClickCallback = {
            orderDetailEntity?.orderExtInfo?.orderId?.copyToClipboard()
            UniversalToast.makeText(requireContext(), "复制成功").show()
        }

        // 打开 IM 小程序
        btn_im?.setOnClickListener {
            // Opens the IM path and the after-sales URL through toSwanByPath. Both return early
            // while the entity or the field is missing.
            val path = orderDetailEntity?.imXcx ?: return@setOnClickListener
            path.toSwanByPath()
        }

        // 售后
        btn_after_sale?.setOnClickListener {
            val url = orderDetailEntity?.afterSalesUrl ?: return@setOnClickListener
            url.toSwanByPath()
        }

        // Reads the cached status, defaulting to 0. Status 0 falls into the empty else branch, so
        // taps before loading do nothing.
        btn_positive?.setOnClickListener { // 点击支付或者确认收货或者提醒发货
            val status = orderDetailEntity?.status ?: 0
            when (status) {
                1 -> { // 待付款
                    // OrderPaymentHelper takes this fragment as its IOrderFragment, and gets pay
                    // info and goods from the getters at the end of this class.
                    if (isAdded) {
                        OrderPaymentHelper(this@OrderDetailFragment).showPayment()
                    }
                }
                2 -> { // 待发货
                    if (orderDetailEntity?.remindDeliver == true) {
                        // The reminder request is sent only when remindDeliver is true and an
                        // order id exists. The toast on success uses requireContext directly.
                        val orderId = orderDetailEntity?.orderExtInfo?.orderId ?: return@setOnClickListener
                        showLoading()
                        FCHttpRequestUtility.reqOrderNotice(orderId, {
                            hideLoading()
                            UniversalToast.makeText(requireContext(), "提醒发送成功").show()
                        }, commonRequestErrCB)
                    }

                }
                3 -> { // 待收货
                    showConfirmReceivedDialog()
                }
                else -> {
                }
            }
        }

        // On success the page is updated locally to the cancelled state rather than reloaded, so
        // other sections keep their old values until the next load.
        btn_cancel?.setOnClickListener {
            val orderId =
                orderDetailEntity?.orderExtInfo?.orderId ?: return@setOnClickListener
            showLoading()
            FCHttpRequestUtility.reqOrderCancel(orderId, {
                hideLoading()
                UniversalToast.makeText(requireContext(), "订单取消成功").show()
                bottom_bar?.visibility = View.GONE
                tv_last_time?.visibility = View.GONE
                tv_order_status_desc?.text = "订单已取消，交易关闭"
            }, commonRequestErrCB)

        }

        delivery_status?.setOnClickListener {
            gotoLogisticsList()
        }

        tv_shop_name?.setOnClickListener {
            val shopId = orderDetailEntity?.products?.getOrNull(0)?.relatedShop?.shopId ?: return@setOnClickListener
            shopId.toSwanShopPage()
        }

        // isFastClick suppresses repeated taps so that a double tap does not open the next screen
        // twice.
        btn_shop_evaluation?.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            when (orderDetailEntity?.evaluateStatus) {
                2 -> {
                    // evaluateStatus 2 opens the review list for the cached skuId, and 1 opens the
                    // review form for the order id. Both are skipped when the needed id is null.
                    val currSkuId = skuId ?: return@setOnClickListener
                    context?.startShopAllEvaluationActivity(currSkuId)
                }
                1 -> {
                    val orderId = orderDetailEntity?.orderExtInfo?.orderId

                    if (orderId != null) {
                        context?.startShopPublishEvaluationActivity(orderId)
                    }
                }
                else -> {

                }
            }
        }

        // The retry callback reuses orderId, so a failed first load can be retried from the
        // loading view.
        loading_view?.setMode(LoadDataModeState.WHITE)
        loading_view?.setRetryClickCallback { requestOrderDetail(orderId) }
        requestOrderDetail(orderId)
    }

    // Asks the user to confirm receipt before sending the request. On success it marks the page as
    // completed locally, without reloading.
    private fun showConfirmReceivedDialog() {
        val dialogParams = AppDialog.AppDialogParams().apply {
            mTitle = "确认已收到货？"
            mContent = "为保证您的权益，请收到货并确认无误后，再确认收货哦~"
            mContentGravity = Gravity.CENTER
            mContentlineSpacingExtra = resources.getDimensionPixelSize(R.dimen.dimens_4dp)
            mContentTextColor = resources.getColor(R.color.color_999999)
            // The button labelled 确认 is wired through mCancelText and mCancelListener, and that
            // listener sends the confirm request. The 取消 button (mDoNowText) has no listener set
            // here.
            mBtnCount = 2
            mDoNowText = "取消"
            mCancelText = "确认"
            mDoNowTextColor = resources.getColor(R.color.color_000000)
            mCancelTextColor = resources.getColor(R.color.color_CCAA8B)
            mCancelListener = View.OnClickListener {
                val orderId = orderDetailEntity?.orderExtInfo?.orderId ?: return@OnClickListener
                showLoading()
                FCHttpRequestUtility.reqOrderConfirm(orderId, {
                    hideLoading()
                    bottom_bar?.visibility = View.GONE
                    tv_last_time?.visibility = View.GONE
                    tv_order_status_desc?.text = "已完成"
                    UniversalToast.makeText(requireContext(), "确认收货成功").show()
                }, commonRequestErrCB)
            }
        }
        // Touching outside the dialog or pressing back does not close it, so the user must choose
        // one of the two buttons.
        AppDialog.Builder(requireContext()).create(dialogParams).run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    // Passes the cached skuId, order id and delivery trace as extras. Any of these may be null if
    // the load has not completed.
    private fun gotoLogisticsList() {
        val orderId = orderDetailEntity?.orderExtInfo?.orderId
        requireActivity().startActivity<OrderPaidAndLogisticsActivity>(
            "id" to skuId,
            "order_id" to orderId,
            "from" to "logistics_list",
            "order_trace" to orderDetailEntity?.deliveryTrace
        )
    }

    // Returns null until the detail has loaded, so a payment started early would have no pay info.
    override fun getPayInfo(): OrderPayInfoEntity? {
        return orderDetailEntity?.payInfo
    }

    // Lets OrderPaymentHelper reach this fragment through the IOrderFragment interface.
    override fun getFragment(): Fragment {
        return this
    }

    // Returns the same first product that the goods card displays.
    override fun getGoodsEntity(): GoodsCardEntity? {
        return orderDetailEntity?.products?.getOrNull(0)
    }
}
