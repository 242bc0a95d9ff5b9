/*
 * Drives the order-confirmation screen: it takes the product info handed in from outside, fills
 * the goods, coupon, shipping and total views, and asks the server to recalculate the price
 * whenever the address, the count or the coupon choice changes. A successful placement passes the
 * order to OrderPaymentHelper. selectedGoods, selectedCouponList and productInfo are shared state
 * that the calculation, coupon and submit paths all read and overwrite. Server errors set
 * isOffShelf, isSellOut and isDeliverySupport, and these flags gate the confirm button.
 * onOrderProductInfoRequested reads the address chooser, so it must run after the view exists.
 * Otherwise it skips the first calculation and only hides the loading dialog.
 */
package com.baidu.fortunecat.ui.goods.order

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.MarketChannelHelper
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqOrderCalculate
import com.baidu.fortunecat.core.base.reqOrderPlace
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.OrderPayInfoEntity
import com.baidu.fortunecat.model.OrderProductInfoEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.goods.coupon.SelectCouponDialog
import com.baidu.fortunecat.ui.goods.order.views.OrderAddressChooseView
import com.baidu.fortunecat.ui.goods.order.views.OrderCounterView
import com.baidu.fortunecat.ui.goods.order.views.OrderDetailGoodsInfoView
import com.baidu.fortunecat.ui.goods.order.views.OrderInputView
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.parseURLParams
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.savePlainTwoDecimal
import com.baidu.fortunecat.utils.extensions.saveTwoDecimalAndSubZero
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.fortunecat.utils.extensions.collections.sameContentWith
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight
import org.json.JSONException
import org.json.JSONObject

/**
 * 订单详情弹窗聚合页面
 */
class OrderConfirmFragment : FCFragment(), IOrderFragment {

    /**
     * 支付接口返回的实体
     */
    private var orderPayEntity: OrderPayInfoEntity? = null

    /**
     * 选中的商品
     */
    var selectedGoods: GoodsCardEntity? = null

    /**
     * 选中的优惠券
     */
    private var selectedCouponList: List<CouponEntity>? = null

    /**
     * 基于商品的一些信息请求结果
     */
    private var orderProductInfoEntity: OrderProductInfoEntity? = null

    /**
     * 直播间 scheme
     */
    var liveRoomUrl: String? = null

    /**
     * 来源信息
     */
    var preFrom: String? = null

    /**
     * 修改优惠券回调
     */
    private val couponSelectedCallback: (List<CouponEntity>?) -> Unit = { newCouponList ->
        // 新传进来的优惠券列表 与 当前持有的列表不相同 则进行价格计算，界面更新
        if (selectedCouponList?.sameContentWith(newCouponList) != true) {
            // The list is stored before the calculation so that doPriceCalculate, called with
            // isIgnoreSelectedCoupon false, sends exactly this list as usedCouponList. When the
            // current list is null, the safe call yields null, which is not true, so even a
            // null-to-null change triggers a recalculation.
            selectedCouponList = newCouponList
            showLoading()
            // Coupons are requested only for a non-empty choice. Passing false keeps the user's
            // pick instead of letting the result replace it with maxCouponList.
            doPriceCalculate(!newCouponList.isNullOrEmpty(), false)
        }
    }


    /**
     * Holds the same object as orderProductInfoEntity after onOrderProductInfoRequested. Its
     * couponCount is overwritten after each calculation, which gates the coupon click, and it is
     * one of the two values checked before submitting. orderProductInfoEntity is read only for the
     * shopId in the submit log.
     */
    private var productInfo: OrderProductInfoEntity? = null

    /**
     * Holds the most recently shown loading dialog. hideLoading dismisses it and clears the
     * reference.
     */
    private var requestLoadingDialog: AppLoadingDialog? = null

    // 商品已下架
    private var isOffShelf: Boolean? = false

    // 商品已售完
    private var isSellOut: Boolean? = false

    // 是否尝试关注
    private var isTryFollow: Boolean = true

    // 当前商品缓存收货地址是否支持配送
    private var isDeliverySupport: Boolean? = true

    override fun getGoodsEntity(): GoodsCardEntity? {
        return selectedGoods
    }

    /**
     * Stays null until reqOrderPlace succeeds.
     */
    override fun getPayInfo(): OrderPayInfoEntity? {
        return orderPayEntity
    }

    override fun hideLoading() {
        requestLoadingDialog.safeDismiss()
        requestLoadingDialog = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This dialog is dismissed either by onOrderProductInfoRequested, when no address exists,
        // or by the calculation callbacks.
        showLoading() // 初始加载时也显示loading框
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_confirm, container, false)
    }

    fun onKeyboardHide() {
        // Called when the keyboard hides, so neither the counter nor the remark field keeps focus.
        view?.findViewById<OrderCounterView>(R.id.goods_counter)?.discardFocus()
        view?.findViewById<OrderInputView>(R.id.et_remark)?.clearFocus()
    }

    fun onOrderProductInfoRequested(info: OrderProductInfoEntity?) {
        productInfo = info
        orderProductInfoEntity = info
        // A goods item set by the caller before this point is kept. Only a missing one defaults to
        // products[0], and an empty list leaves it null.
        if (selectedGoods == null) {
            // 初始的时候选中第一个商品
            selectedGoods = info?.products?.getOrNull(0)
        }
        // Example: couponCount 2 preselects the server's maxCouponList. A count of 0, or null
        // info, clears the selection.
        selectedCouponList = if ((info?.couponCount ?: 0) > 0) {
            info?.maxCouponList
        } else {
            null
        }
        // This updates the goods view from products[0] even when a different selectedGoods was
        // preset, because ignoreGoodsInfo defaults to false.
        updateInfoFromProductInfo(info)
        // 如果有收货地址信息 则执行价格试算，否则不试算
        val hasInitAddress =
            view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress != null
        if (hasInitAddress) {
            // The default isIgnoreSelectedCoupon of true means the result's maxCouponList replaces
            // the selection that was just made.
            doPriceCalculate(true)
        } else {
            hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()?.findViewById<View>(R.id.title_bar).setPaddingStatusBarHeight()

        getView()?.findViewById<TitleBarView>(R.id.title_bar)?.title = "订单确认"
        // 默认支持商品数量修改
        getView()?.findViewById<OrderDetailGoodsInfoView>(R.id.goods_info)?.counterEnable = true
        getView()?.findViewById<LinearLayout>(R.id.order_detail_layout)?.backgroundColor = Color.WHITE
        // Goods assigned before the view was created are shown at once with a local total of
        // finalPrice times the count. The server figures overwrite these later.
        if (selectedGoods != null) {
            updateGoodsInfo(selectedGoods)
            updateGoodsSumPrice(selectedGoods)
        }
        getView()?.findViewById<TitleBarView>(R.id.title_bar)?.onClickLeftIconCallback = {
            requireActivity().finish()
        }
        // The new count is passed as lastGoodsCount, so a failed calculation forces the counter to
        // this same count.
        getView()?.findViewById<OrderCounterView>(R.id.goods_counter)?.onCountChangedCallback = { _, count ->
            showLoading()
            doPriceCalculate(true, lastGoodsCount = count)
        }
        // The counter calls this predicate before opening its count picker.
        getView()?.findViewById<OrderCounterView>(R.id.goods_counter)?.isAddressChosen = {
            // 如果没选收货地址 不允许弹出数量选择框
            getView()?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress != null
        }
        // The non-null assertion throws if the layout lacks the confirm button. The checks below
        // run in a fixed order: address, data, off-shelf, sold-out, delivery. The first one that
        // fails shows a toast and stops.
        getView()?.findViewById<TextView>(R.id.tv_order_confirm)!!.setOnClickListener {
            val selected =
                getView()?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress != null
            if (!selected) {
                UniversalToast.makeText(requireContext(), "请填写收货地址").show()
                return@setOnClickListener
            }
            // Blocks only when both values are null. Either one alone is enough to continue.
            if (selectedGoods == null && productInfo == null) {
                UniversalToast.makeText(requireContext(), "数据错误，请重试").show()
                return@setOnClickListener
            }
            if (isOffShelf == true) {
                UniversalToast.makeText(requireContext(), "宝贝已下架，看看其他的吧~").show()
                return@setOnClickListener
            }
            if (isSellOut == true) {
                UniversalToast.makeText(requireContext(), "宝贝已售完，看看其他的吧").show()
                return@setOnClickListener
            }
            if (isDeliverySupport == false) {
                UniversalToast.makeText(
                    requireContext(), "${context?.getString(R.string.order_confirm_address_not_supported_toast)}"
                ).show()
                return@setOnClickListener
            }
            // This labelled dialog is dismissed in both reqOrderPlace callbacks.
            showLoading("订单提交中")
            submitOrder()
        }

        // 优惠券相关
        getView()?.findViewById<TextView>(R.id.tv_discount)?.setOnClickListener {
            // Uses the coupon count from the latest calculation, so the dialog opens only while
            // the server reports at least one usable coupon.
            if ((productInfo?.couponCount ?: 0) > 0) {
                selectOtherCoupon()
            }
        }

        // A live-room scheme shows the follow row, and each tap flips isTryFollow and swaps the
        // check icon. Elsewhere the row is hidden, but isTryFollow keeps its value and is still
        // sent.
        if (isJumpSchemeFromLiveRoom(liveRoomUrl)) {
            getView()?.findViewById<LinearLayout>(R.id.fl_order_ext_info)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_order_follow)?.setOnClickListener {
                isTryFollow = !isTryFollow
                getView()?.findViewById<TextView>(R.id.tv_order_follow)?.setCompoundDrawablesWithIntrinsicBounds(
                    if (isTryFollow) R.mipmap.ic_order_follow_check else R.mipmap.ic_order_follow_uncheck,
                    0,
                    0,
                    0
                )
            }
        } else {
            getView()?.findViewById<LinearLayout>(R.id.fl_order_ext_info)?.visibility = View.GONE
        }

        // Picking an address unlocks the counter and recalculates with the coupons recomputed. No
        // loading dialog is opened before this call.
        getView()?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.onAddressSelectedCallback = {
            getView()?.findViewById<OrderCounterView>(R.id.goods_counter)?.setCounterFocusable()
            doPriceCalculate(true)
        }

        // 收货地址初始化回调
        getView()?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.onAddressInitCallback = {
            // 如果有收货地址 则打开数量选择弹窗的选择权限
            val selected =
                getView()?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress != null
            if (selected) {
                getView()?.findViewById<OrderCounterView>(R.id.goods_counter)?.setCounterFocusable()
            }
        }

        // 点击空白区域 收起输入法
        getView()?.findViewById<RelativeLayout>(R.id.root)?.setOnClickListener { requireActivity().hideInputMethod() }
    }

    override fun showLoading() {
        showLoading(null)
    }

    /**
     * Each call creates a new dialog. A null or empty content hides the text line, and non-empty
     * content shows it.
     */
    private fun showLoading(content: String? = null) {
        requestLoadingDialog = AppLoadingDialog(requireContext()).apply {
            setTextVisible(false)
            setCanceledOnTouchOutside(false)
            if (!content.isNullOrEmpty()) {
                setTextVisible(true)
                setContent(content)
            } else {
                setTextVisible(false)
            }
        }
        requestLoadingDialog.safeShow()
    }

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * 拼接选中的优惠券string
     */
    private fun buildCouponStr(): String {
        // Joins the ids with commas, with no trailing comma after the last index. Example: ids 11
        // and 22 give "11,22". A null or empty list gives an empty string.
        var result = ""
        selectedCouponList?.forEachIndexed { index, couponEntity ->
            result += if (index != selectedCouponList?.size?.minus(1)) {
                "${couponEntity.couponId},"
            } else {
                couponEntity.couponId
            }
        }
        return result
    }

    /**
     * 基于商品数量进行价格计算
     *
     * @param isIgnoreSelectedCoupon 忽略已选择的优惠券，全量计算优惠券列表
     */
    internal fun doPriceCalculate(isUseCoupon: Boolean, isIgnoreSelectedCoupon: Boolean = true,
                                  lastGoodsCount: Int = view?.findViewById<OrderCounterView>(R.id.goods_counter)?.current
                                      ?: 1) {
        // The default lastGoodsCount is read from the same counter when the call starts, so it
        // equals goodsCount unless the caller passes one.
        val goodsCount = view?.findViewById<OrderCounterView>(R.id.goods_counter)?.current ?: 1
        // 如果单纯修改商品数量 全量计算优惠券列表
        val couponIds = if (isIgnoreSelectedCoupon) null else selectedCouponList
        // Goods go as a single-entry map from selectedGoods to the count, or null when no goods
        // are selected.
        FCHttpRequestUtility.reqOrderCalculate(
            view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress,
            selectedGoods?.let { mapOf(it to goodsCount) },
            // 表示需要使用优惠券
            isUsingCoupon = isUseCoupon,
            /*
                全量计算优惠券列表 需要放开
                否则 基于商品数量的价格计算 使用上次选中的优惠券列表
            */
            usedCouponList = couponIds,
            callback = {
                hideLoading()
                if (isIgnoreSelectedCoupon) {
                    // 忽略已经选择的优惠券列表 则使用最大优惠券列表
                    selectedCouponList = it?.orderProductInfoEntity?.maxCouponList
                }
                updateInfoFromProductInfo(it?.orderProductInfoEntity, true)
                updateAddressTip(it?.orderProductInfoEntity)
                productInfo?.couponCount = it?.orderProductInfoEntity?.couponCount ?: 0
            },
            failCallBack = {
                commonRequestErrCB(it)
                // 试算失败后，进行可选弹窗刷新
                showPriceCalculateExceptionDialog {
                    // The retry repeats the call with identical arguments, including the same
                    // lastGoodsCount. Loading is shown again because commonRequestErrCB already
                    // dismissed it.
                    showLoading()
                    doPriceCalculate(isUseCoupon, isIgnoreSelectedCoupon, lastGoodsCount)
                }
                // 把最近一次的合法商品数量设置回去
                view?.findViewById<OrderCounterView>(R.id.goods_counter)?.setCountForce(lastGoodsCount)
            }
        )
    }

    /**
     * 获取订单扩展信息
     */
    private fun getBizChannel(): String {
        // Builds the order's channel JSON, which submitOrder passes to reqOrderPlace. With
        // org.json, putting a null value drops the key, so a null preFrom, ch, contentId or sch
        // leaves that key out.
        val jsonObject = JSONObject()
        val channelId = MarketChannelHelper.getInstance(context).channelID
        jsonObject.put("channel", channelId)
        val mainEntrance = getInvokeChannelFromUbcExt() ?: ""
        jsonObject.put("invoke_channel", mainEntrance)
        jsonObject.put("pfr", preFrom)
        jsonObject.put("extcontype", "")

        // 来源内容类型
        var contype = 0
        // Mapping: video gives 1, article, appraisalpic or sarticle give 2, svideo gives 4, and
        // other or any unlisted value stays 0.
        when (preFrom) {
            "video" -> contype = 1
            "article", "appraisalpic", "sarticle" -> contype = 2
            "svideo" -> contype = 4
            "other" -> contype = 0
        }
        val params = liveRoomUrl?.parseURLParams()
        // A live-room scheme overrides contype to 3. Example: preFrom "video" with a scheme
        // carrying contentId yields pocontype 3, not 1.
        if (isJumpSchemeFromLiveRoom(liveRoomUrl)) {
            jsonObject.put("fr", params?.get("ch"))
            jsonObject.put("room_id", params?.get("contentId"))
            jsonObject.put("sch", params?.get("sch"))
            contype = 3
            jsonObject.put("pfr", preFrom)
        }
        jsonObject.put("pocontype", contype)
        return jsonObject.toString()
    }

    private fun getInvokeChannelFromUbcExt(): String? {
        // A null ubcExt or JSON that fails to parse returns null. A missing key returns
        // optString's empty string.
        val ext = AppInvokeManager.ubcExt ?: return null
        try {
            return JSONObject(ext).optString("invoke_channel")
        } catch (ignore: Exception) {
        }
        return null
    }

    private fun isJumpSchemeFromLiveRoom(liveRoomUrl: String?): Boolean {
        liveRoomUrl ?: return false
        val params = liveRoomUrl.parseURLParams()
        // True only for a non-empty URL whose parsed contentId parameter is non-empty.
        return if (liveRoomUrl.isNotEmpty() && !params["contentId"].isNullOrEmpty()) {
            true
        } else false
    }

    /**
     * 选择其他优惠券
     */
    private fun selectOtherCoupon() {
        // An address is required before coupons can be chosen. The dialog gets the current count,
        // selection and goods, and reports back through couponSelectedCallback.
        if (view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress == null) {
            UniversalToast.makeText(requireContext(), "请填写收货地址").show()
            return
        }
        val goodsCount = view?.findViewById<OrderCounterView>(R.id.goods_counter)?.current ?: 1
        SelectCouponDialog(
            requireContext(),
            view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress,
            goodsCount,
            selectedCouponList,
            selectedGoods,
            couponSelectedCallback
        ).safeShow()
    }

    /**
     * 底部件数与合计金额
     */
    private fun setBottomTips(count: Long?, sumPrice: Number?) {
        // A null count prints 0. Example: a count of 2 renders as grey "共2件，", black "合计：", then
        // the red RMB unit and the two-decimal sum.
        view?.findViewById<TextView>(R.id.tv_bottom_tips)?.text = Html.fromHtml(
            "<font color='#999999'>共${count ?: 0}件，</font><font color='#000'>合计：</font><font color='#E64344'>" +
                "${context?.resources?.getString(R.string.rmb_unit)}${sumPrice.savePlainTwoDecimal()}</font>"
        )
    }

    /**
     * 提交按钮置灰并显示商品状态
     */
    private fun setGoodsGrayBtStyle(text: String) {
        // Only the look changes. Clicks still reach the confirm listener, where the isOffShelf and
        // isSellOut checks reject them.
        view?.findViewById<TextView>(R.id.tv_order_confirm)?.alpha = 0.5f
        view?.findViewById<TextView>(R.id.tv_order_confirm)?.text = text
    }

    /**
     * 未绑定手机号时的提示弹窗
     */
    private fun showNeedBindPhoneDialog() {
        // The listener reads dialog, which is assigned further down before the dialog is shown.
        var dialog: Dialog? = null
        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mCancelText = getString(R.string.order_not_bind_phone_btn_confirm)
        params.mDoNowText = getString(R.string.order_not_bind_phone_btn_cancel)
        params.mTitle = getString(R.string.order_not_bind_phone_title)
        params.mContent = getString(R.string.order_not_bind_phone_tips)
        params.mCancelTextColor = resources.getColor(R.color.ugc_fortune_gold, null)
        params.mDoNowTextColor = resources.getColor(R.color.ugc_fortune_black, null)
        // The mCancel slot carries the bind-phone action, and login is started when that page
        // reports needLogin. The mDoNow slot only closes the dialog.
        params.mCancelListener = View.OnClickListener {
            PassportManager.openBindPhonePage { _, needLogin, _ ->
                if (needLogin) {
                    PassportManager.login()
                }
            }
        }
        params.mDoNowListener = View.OnClickListener {
            dialog?.dismiss()
        }

        // A detached fragment returns here without creating a dialog.
        val ctx = context ?: return
        dialog = AppDialog.Builder(ctx).create(params).apply {
            setCanceledOnTouchOutside(false)
        }
        dialog.safeShow()
    }

    /**
     * 异常的时候弹窗，进行重试
     *
     * @param onRetryClick 重试按钮点击
     */
    private fun showPriceCalculateExceptionDialog(onRetryClick: () -> Unit) {
        context ?: return
        val params = AppDialog.AppDialogParams()
        params.mTitle = getString(R.string.hint)
        params.mContent = context?.getString(R.string.the_current_transaction_is_abnormal_please_refresh_the_page_and_try_again)
        params.mContentGravity = Gravity.START
        params.mContentlineSpacingExtra = resources.getDimensionPixelSize(R.dimen.dimens_4dp)
        params.mContentTextColor = resources.getColor(R.color.color_000000)

        params.mBtnCount = 2
        params.mDoNowText = getString(R.string.cancel)
        params.mDoNowTextColor = resources.getColor(R.color.color_999999)
        params.mCancelText = getString(R.string.retry)
        params.mCancelTextColor = resources.getColor(R.color.color_CCAA8B)
        // The mCancel slot carries retry, while mDoNow is labelled as cancel. The dialog cannot be
        // dismissed by back or an outside touch.
        params.mCancelListener = View.OnClickListener {
            onRetryClick()
        }

        context?.let {
            AppDialog.Builder(it).create(params).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }.safeShow()
        }
    }

    /**
     * 提交订单到后端
     */
    internal fun submitOrder() {
        // The remark and count are read when the order is submitted, so retries pick up any edits
        // made since.
        val inputContent = view?.findViewById<OrderInputView>(R.id.et_remark)?.text
        val goodsCount = view?.findViewById<OrderCounterView>(R.id.goods_counter)?.current ?: 1

        FCHttpRequestUtility.reqOrderPlace(
            selectedCouponList,
            getBizChannel(),
            inputContent,
            isTryFollow,
            view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.selectedAddress,
            selectedGoods?.let { mapOf(it to goodsCount) },
            {
                // The pay entity is stored first so the helper can read it through getPayInfo.
                // Payment navigation happens only while the fragment is added.
                hideLoading()
                this.orderPayEntity = it?.orderPayInfoEntity
                if (isAdded) {
                    // A null entity gives null, which is not 0L, so the cashier path is taken.
                    if (orderPayEntity?.paymentAmount == 0L) {
                        // 实际支付金额为0的订单，下单成功即视为支付成功，不调起收银台
                        OrderPaymentHelper(this).gotoPayResult()
                    } else {
                        val payHelper = OrderPaymentHelper(this)
                        payHelper.showPayment()
                    }
                }
                // Logged whether or not the fragment is still added.
                ubcSubmitOrderClick(orderPayEntity)
            },
            {
                // The error handler may set the off-shelf, sold-out or bind-phone state first. The
                // retry then resubmits the whole order.
                commonRequestErrCB(it)
                showPriceCalculateExceptionDialog {
                    showLoading()
                    submitOrder()
                }
            }
        )
    }

    /**
     * 更新页面信息
     */
    private fun updateInfoFromProductInfo(info: OrderProductInfoEntity?, ignoreGoodsInfo: Boolean = false) {
        // Calculation results pass true here, so they never reset the goods view or the counter
        // limits.
        if (!ignoreGoodsInfo) {
            updateGoodsInfo(info?.products?.getOrNull(0))
        }
        updateDiscountInfo(info)
        updateShippingWayInfo(info)
        // The goods total comes from totalPrice, while the bottom tip uses totalCount and
        // finalPayPrice, the amount after coupons.
        view?.findViewById<TextView>(R.id.tv_goods_sum)?.text =
            resources.getString(R.string.goods_price_with_rmb_unit, info?.totalPrice?.savePlainTwoDecimal())
        setBottomTips(info?.totalCount, info?.finalPayPrice)
    }

    /**
     * 更新地址区域提示语
     */
    private fun updateAddressTip(bgInfo: OrderProductInfoEntity?) {
        // A null result leaves the previous delivery state and button colour as they were.
        if (bgInfo == null) {
            return
        }
        hideLoading()
        // Only a canBuyFlag of exactly 1 counts as supported. This runs after
        // updateShippingWayInfo in the calculation callback, so its unsupported text and grey
        // colour win over the black shipping text set there.
        isDeliverySupport = bgInfo.canBuyFlag == 1L
        view?.findViewById<OrderAddressChooseView>(R.id.address_chooser)?.isDeliverySupported = isDeliverySupport!!
        view?.findViewById<TextView>(R.id.tv_order_confirm)?.let {
            it.textColor =
                if (isDeliverySupport!!) {
                    Color.WHITE
                } else {
                    Color.parseColor("#4DFFFFFF")
                }
        }
        if (!isDeliverySupport!!) {
            view?.findViewById<TextView>(R.id.tv_shipping_way)?.setText(R.string.order_confirm_address_not_supported)
            view?.findViewById<TextView>(R.id.tv_shipping_way)?.let {
                it.textColor = resources.getColor(R.color.color_858585)
            }
        }
    }

    /*
        这里对页面优惠券信息进行更新
        1、如果包含优惠券可用
        2、且上次选择的列表为空 进行数字显示
        3、且上一次选择的列表有值，后端算的优惠价显示
    */
    private fun updateDiscountInfo(info: OrderProductInfoEntity?) {
        // Example: couponCount 3 with maxCouponList present and nothing selected shows "有3张可用".
        // Once a selection exists, it shows "- " and the server's couponPrice. A count of 0 or a
        // null list hides the coupon row and shows sales instead.
        if ((info?.couponCount ?: 0) > 0 && info?.maxCouponList != null) {
            view?.findViewById<TextView>(R.id.tv_sales)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_discount)?.visibility = View.VISIBLE
            // 有选中的优惠券列表，则展示选中后的优惠价格
            if ((selectedCouponList?.size ?: 0) > 0) {
                view?.findViewById<TextView>(R.id.tv_discount)?.text = "- ${
                    resources.getString(
                        R.string.goods_price_with_rmb_unit,
                        info?.couponPrice?.savePlainTwoDecimal()
                    )
                }"
            } else if (info!!.couponCount > 0) {
                // 无选中的优惠券列表，显示可用的数量
                view?.findViewById<TextView>(R.id.tv_discount)?.text = "有${info.couponCount}张可用"
            }
        } else {
            // 没有优惠券 展示销量
            view?.findViewById<TextView>(R.id.tv_sales)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_discount)?.visibility = View.GONE
        }
    }

    private fun updateGoodsSumPrice(goodsCardEntity: GoodsCardEntity?) {
        goodsCardEntity ?: return
        // A missing counter counts as 0 goods, unlike the other paths, which default to 1.
        val goodsCount = view?.findViewById<OrderCounterView>(R.id.goods_counter)?.current?.toLong() ?: 0
        // Example: finalPrice 10.5 with a count of 2 gives 21, shown in both the goods total and
        // the bottom tip.
        val sumPrice = goodsCardEntity.finalPrice * goodsCount
        view?.findViewById<TextView>(R.id.tv_goods_sum)?.text =
            resources.getString(R.string.goods_price_with_rmb_unit, sumPrice.savePlainTwoDecimal())
        setBottomTips(goodsCount, sumPrice)
    }

    private fun updateShippingWayInfo(info: OrderProductInfoEntity?) {
        // A positive sendCost shows the fee and the server's sendWay, or "快递" when sendWay is
        // blank. A zero, missing or null cost shows the unit followed by "0" with the express
        // label.
        if ((info?.sendCost ?: 0.0) > 0) {
            view?.findViewById<TextView>(R.id.tv_shipping_fee)?.text =
                resources.getString(R.string.goods_price_with_rmb_unit, info?.sendCost?.saveTwoDecimalAndSubZero())
            view?.findViewById<TextView>(R.id.tv_shipping_way)?.text = if ((info?.sendWay?.length ?: 0) > 0) {
                info?.sendWay
            } else {
                "快递"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_shipping_fee)?.text = context?.resources?.getString(R.string.rmb_unit) + "0"
            view?.findViewById<TextView>(R.id.tv_shipping_way)?.setText(R.string.order_text_express)
        }
        // The text is reset to black here. updateAddressTip may grey it afterwards.
        view?.findViewById<TextView>(R.id.tv_shipping_way)?.let {
            it.textColor = Color.BLACK
        }
    }

    private fun updateGoodsInfo(goodsCardEntity: GoodsCardEntity?) {
        view?.findViewById<OrderDetailGoodsInfoView>(R.id.goods_info)?.goodsCardEntity = goodsCardEntity
        // The counter max is maxCount, falling back to stock when maxCount is 0. Example: maxCount
        // 0 and stock 5 give a max of 5. Null goods make the comparison null, which is not 0, so
        // max becomes 0.
        if (goodsCardEntity?.maxCount?.toInt() != 0) {
            view?.findViewById<OrderCounterView>(R.id.goods_counter)?.max = goodsCardEntity?.maxCount?.toInt() ?: 0
        } else {
            view?.findViewById<OrderCounterView>(R.id.goods_counter)?.max = goodsCardEntity?.stock!!.toInt()
        }
        // The stock shown is stock, falling back to maxCount when stock is 0. Example: maxCount 3
        // and stock 0 give a goodsStock of 3. Null goods give 1.
        if (goodsCardEntity?.stock?.toInt() != 0) {
            view?.findViewById<OrderCounterView>(R.id.goods_counter)?.goodsStock = goodsCardEntity?.stock?.toInt() ?: 1
        } else {
            view?.findViewById<OrderCounterView>(R.id.goods_counter)?.goodsStock = goodsCardEntity?.maxCount!!.toInt()
        }

        // An empty or missing shop name leaves the previous text in place.
        if ((goodsCardEntity?.relatedShop?.shopName?.length ?: 0) > 0) {
            view?.findViewById<TextView>(R.id.tv_shop_name)?.text = goodsCardEntity?.relatedShop?.shopName
        }

    }

    /**
     * 通用错误处理回调
     */
    private val commonRequestErrCB: (ErrorInfo) -> Unit = { err ->
        hideLoading()
        if (50024 == err.errorCode) {
            // For 50024 and 50027, the flag set here makes later confirm clicks fail early, and
            // the button greys out. For 50028 nothing extra happens. For 50029, the bind-phone
            // dialog opens only while the fragment is added. Every code, these included, still
            // gets the server's errorMsg toast.
            isOffShelf = true
            setGoodsGrayBtStyle("已下架")
        } else if (50027 == err.errorCode) {
            isSellOut = true
            setGoodsGrayBtStyle("已售罄")
        } else if (50028 == err.errorCode) {
            // 不做处理
        } else if (50029 == err.errorCode) {
            if (isAdded) {
                showNeedBindPhoneDialog()
            }
        }
        context?.let { UniversalToast.makeText(it, err.errorMsg).show() }
    }

    /**
     * ubc 记录提交
     */
    private fun ubcSubmitOrderClick(orderPayEntity: OrderPayInfoEntity?) {
        val jsonObject = JSONObject()
        try {
            // riskLevel comes from the placement result. A null value drops the key, as do a null
            // shopId, skuId or order id.
            jsonObject.put("spam", orderPayEntity?.riskLevel)
            // use_status is "1" only for a null or empty list.
            if (!selectedCouponList.isNullOrEmpty()) {
                jsonObject.put("cou_type", "0")
                jsonObject.put("couponid", buildCouponStr())
                jsonObject.put("use_status", "0")
            } else {
                jsonObject.put("use_status", "1")
            }
            jsonObject.put("shopid", orderProductInfoEntity?.shopId)
            jsonObject.put("skuid", selectedGoods?.skuId)
            jsonObject.put("orderid", orderPayEntity?.tpOrderId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The JSON is still sent, possibly partly filled, when a put throws.
        FortuneCatUbcUtils.mInstance.ubcOrderSubmitClick("${jsonObject}")
    }

}
