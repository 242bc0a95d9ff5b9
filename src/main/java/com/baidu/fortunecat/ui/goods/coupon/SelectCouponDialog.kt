/*
 * Shows a fixed-height bottom sheet where the buyer picks at most one coupon per coupon type for
 * the given goods and count, and hands the choice back through couponSelectCb on confirm. On
 * create it loads usable coupons and groups them by type into groupCoupons. It then seeds
 * selectedPosition from the coupons passed in or, after a failed price calculation, from the first
 * coupon of each type. The initial load and every later selection change trigger an order price
 * calculation, whose result refreshes the count-and-savings line.
 */
package com.baidu.fortunecat.ui.goods.coupon

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.loadstate.CommonCircleLoadingView
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqOrderCalculate
import com.baidu.fortunecat.core.base.reqOrderCouponsEffective
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.CouponListEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.OrderProductInfoEntity
import com.baidu.fortunecat.passport.PassAddressModel
import com.baidu.fortunecat.ui.goods.adapter.ExpandableCouponAdapter
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.fortunecat.utils.extensions.savePlainTwoDecimal
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.max

/**
 * couponSelectCb runs only from the confirm button; closing through btn_close dismisses without
 * invoking it.
 */
class SelectCouponDialog(context: Context,
                         private val selectedAddress: PassAddressModel?,
                         private val goodsCount: Int,
                         private val selectedCouponList: List<CouponEntity>? = null,
                         private val relatedGoods: GoodsCardEntity?,
                         private val couponSelectCb: ((List<CouponEntity>?) -> Unit)? = null) :
    BottomSheetDialog(context, R.style.BusinessLiveLabelDialog) {

    companion object {
        /**
         * Number of automatic coupon reloads allowed after consecutive price-calculation failures;
         * a successful calculation resets the counter, so fail, fail, fail ends in the
         * network-failed state on the third failure.
         */
        const val MAX_RETRY_REQUEST = 2
    }

    private lateinit var rootView: View

    /**
     * Share of the screen height used for both the content height and the sheet's peek height; a
     * 2000px screen gives 1600px.
     */
    private val heightRatio = 0.8

    private var adapter: ExpandableCouponAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    // 用于存放对应type下的二级列表选中的position
    private var selectedPosition = mutableListOf(-1)

    // 数据类型
    private var groupCoupons: MutableList<ExpandableGroupEntity> = ArrayList()

    /**
     * Set when a price calculation fails with an unlisted error code and never cleared; while
     * true, each coupon load seeds the selection with the first coupon of every type instead of
     * the coupons passed in.
     */
    private var isCouponExpired = false
    /**
     * Suppresses the loading overlay for the next price calculation, which clears it; it is set
     * again before a retry reload so the calculation after the reload also runs without the
     * overlay.
     */
    private var isFirstRequest = true
    private var retryRequestCount = 0

    /**
     * The lookup is null-safe, so this does nothing before the content view exists.
     */
    fun hideLoading() {
        findViewById<CommonCircleLoadingView>(R.id.circle_loading_view)?.stopLoading()
    }

    private fun showLoading() {
        findViewById<CommonCircleLoadingView>(R.id.circle_loading_view)?.setTextVisible(false)
        // 加载中拦截点击
        findViewById<CommonCircleLoadingView>(R.id.circle_loading_view)?.setOnClickListener { }
        findViewById<CommonCircleLoadingView>(R.id.circle_loading_view)?.startLoading()
    }

    /**
     * The price suffix is a separate span, so only the amount is tinted; a null data object shows
     * a saving of zero, and the count comes from the coupon list rather than the response.
     */
    private fun updateDiscountInfo(
        data: OrderProductInfoEntity?,
        selectedCouponList: List<CouponEntity>? = null
    ) {
        val number = selectedCouponList?.size ?: 0
        val save = data?.couponPrice ?: 0.0

        findViewById<TextView>(R.id.coupon_info)?.let {
            val text = SpannableStringBuilder(context.getString(R.string.select_coupon_count_and_save, number.toString()))
            val saveSpanString = SpannableString(" ¥${save.savePlainTwoDecimal()}")
            saveSpanString.setSpan(ForegroundColorSpan(Color.parseColor("#FD503E")),
                0,
                saveSpanString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(saveSpanString)
            it.text = text
        }
    }

    /**
     * Sends the goods with their count, a flag that is true only for a non-empty coupon list, and
     * the coupons; success resets the retry counter and shows the savings for exactly the coupons
     * sent, and any failure goes to commonRequestErrCB.
     */
    private fun doPriceCalculate(count: Int, coupons: List<CouponEntity>?) {
        if (isFirstRequest) {
            isFirstRequest = false
        } else {
            // 非第一次请求网络，说明有选中某个优惠券，则显示loading view
            showLoading()
        }
        FCHttpRequestUtility.reqOrderCalculate(
            selectedAddress,
            relatedGoods?.let { mapOf(it to count) },
            !coupons.isNullOrEmpty(),
            coupons,
            callback = { data ->
                retryRequestCount = 0
                hideLoading()
                updateDiscountInfo(data?.orderProductInfoEntity, coupons)
            },
            failCallBack = commonRequestErrCB)
    }

    /**
     * 恢复为传入时已选中的优惠券
     */
    private fun changeToOriginSelect() {
        // Rebuilds the list in place with -1 entries, sized by the larger of the passed-in count
        // and the group count but at least one; 3 preselected coupons and 2 groups give [-1, -1,
        // -1].
        selectedPosition.clear()
        val size = selectedCouponList?.size ?: 0
        val calcuSize = max(max(size, groupCoupons.size), 1)
        for (index in 0 until calcuSize) {
            selectedPosition.add(-1)
        }
        selectedCouponList?.let { coupons ->
            val couponIds = ArrayList<Long>()
            // A preselected coupon without an id is matched as 0L.
            coupons.forEach { couponEntity ->
                couponIds.add(couponEntity.couponId ?: 0L)
            }
            // Writes each matching child's index into its group's slot; if several children in one
            // group match, the last wins. For example, an id found as the fourth child of the
            // second group yields [-1, 3, -1].
            for (i in groupCoupons.indices) {
                val group = groupCoupons[i]
                for (j in group.children.indices) {
                    if (couponIds.contains(group.children[j].couponId)) {
                        selectedPosition[i] = j
                    }
                }
            }
        }
    }

    /**
     * 未选中任何推荐优惠券，默认使用推荐券
     */
    private fun changeToRecommend(size: Int) {
        // Selects the first coupon of every group, the state isRecommendCoupon treats as
        // recommended; with zero groups the list ends up empty.
        selectedPosition.clear()
        for (index in 0 until size) {
            selectedPosition.add(0)
        }
    }

    /**
     * Only types with a positive count and a non-null list become groups, so two types where one
     * has count 0 yield one group.
     */
    private fun updateData(coupons: List<CouponListEntity>?) {
        if (coupons.isNullOrEmpty()) {
            findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.EMPTY)
            return
        }
        val groups = ArrayList<ExpandableGroupEntity>()
        for (coupon in coupons) {
            if (coupon.count > 0L) {
                val list = coupon.couponList ?: continue
                groups.add(ExpandableGroupEntity(header = coupon.typeStr,
                    children = list.toMutableList()))
            }
        }
        groupCoupons.clear()
        groupCoupons.addAll(groups)
        // Exactly one seeder runs, chosen by whether a price calculation has already failed.
        if (isCouponExpired) {
            // changeToOriginSelect与changeToRecommend只走一个去初始化selectedPosition即可
            changeToRecommend(groupCoupons.size)
        } else {
            changeToOriginSelect()
        }
        adapter?.notifyDataSetChanged()
        // use_recommend stays visible only while the selection differs from all-first-coupons.
        findViewById<TextView>(R.id.use_recommend)?.visibility = if (isRecommendCoupon()) View.GONE else View.VISIBLE
        // Whether the overlay shows depends on isFirstRequest, which is true on the initial load
        // and after an automatic retry reload.
        doPriceCalculate(goodsCount, getSelectedCoupons())
    }

    // 优惠券状态发生变化
    // 因为不同的type可能同时选中优惠券，所以需要用到notifyChildChanged这个api去更新
    private val itemSelectedCb: (Int) -> Unit = { itemIndex ->
        adapter?.let {
            // 传进来是负数表示取消选中
            val pos = if (itemIndex < 0) -itemIndex - 1 else itemIndex
            // A negative argument encodes a deselection as -(position) - 1, so -1 means position 0
            // and -5 means position 4; the flat position is then split into a group index and a
            // child index.
            val groupIndex = it.getGroupPositionForPosition(pos)
            val childIndex = it.getChildPositionForPosition(groupIndex, pos)
            // An out-of-range group skips the state change, yet the price calculation below still
            // runs.
            if (groupIndex in 0 until selectedPosition.size) {
                val nowSelectPos = selectedPosition[groupIndex]
                if (itemIndex < 0) {
                    selectedPosition[groupIndex] = -1
                } else {
                    selectedPosition[groupIndex] = childIndex
                }
                // A group holds one selection, so the previously selected child is redrawn to
                // clear its mark; the newly selected child is not notified here.
                if (nowSelectPos >= 0) {
                    it.notifyChildChanged(groupIndex, nowSelectPos)
                }

                findViewById<TextView>(R.id.use_recommend)?.visibility = if (isRecommendCoupon()) View.GONE else View.VISIBLE
            }
        }

        doPriceCalculate(goodsCount, getSelectedCoupons())
    }

    /**
     * 得到所有type中已选中的优惠券
     */
    private fun getSelectedCoupons(): List<CouponEntity>? {
        // Returns null rather than an empty list when no groups are loaded, and the confirm button
        // passes that null to couponSelectCb.
        if (groupCoupons.size <= 0) {
            return null
        }
        val result = ArrayList<CouponEntity>()
        // Slots beyond the group count can remain from changeToOriginSelect and are skipped; [0,
        // -1, 2] gives the first child of group 0 and the third of group 2.
        selectedPosition.forEachIndexed { typeIndex, posInType ->
            if (posInType >= 0 && typeIndex < groupCoupons.size) {
                val childList = groupCoupons[typeIndex].children
                result.add(childList[posInType])
            }
        }
        return result
    }

    /**
     * 是否已选中推荐优惠券
     */
    private fun isRecommendCoupon(): Boolean {
        // An empty selection counts as not recommended; otherwise every slot must be 0, so [0, 0]
        // is true and [0, -1] is false.
        if (selectedPosition.size <= 0) {
            return false
        }
        selectedPosition.forEach { itemPos ->
            if (itemPos != 0) {
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = View.inflate(context, R.layout.dialog_select_coupon_list, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (getScreenHeight() * heightRatio).toInt())

        // 优惠券面板是固定高度
        behavior.peekHeight = (getScreenHeight() * heightRatio).toInt()
        // The content view is set before setupView so its findViewById calls resolve.
        setContentView(rootView, lp)
        (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        setupView()
        super.onCreate(savedInstanceState)
    }

    private val commonRequestErrCB: (error: ErrorInfo) -> Unit = { error ->
        hideLoading()
        // 不同的errorCode表明不同含义，需要单独处理
        when (error.errorCode) {
            // These codes only hide the overlay and leave the selection and savings text
            // unchanged.
            50024, 50027, 50028, 50029 -> {
            }
            else -> {
                // Any other failure marks the coupons expired, so the reload below seeds the
                // selection with the first coupon of each type.
                isCouponExpired = true
                if (retryRequestCount < MAX_RETRY_REQUEST) {
                    // Makes the calculation that updateData runs after the reload skip the
                    // overlay.
                    isFirstRequest = true
                    retryRequestCount += 1
                    UniversalToast.makeText(context, error.errorMsg).show()
                    reqUsableCoupons()
                } else {
                    // After MAX_RETRY_REQUEST reloads without a successful calculation, the panel
                    // switches to network-failed, whose retry button calls reqUsableCoupons again.
                    findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.NETWORK_FAILED)
                }
            }
        }
    }

    /**
     * A failure here sets network-failed directly without touching the retry counter; a zero count
     * or missing list shows the empty state, otherwise updateData runs before the state becomes
     * SUCCESS.
     */
    private fun reqUsableCoupons() {
        findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.LOADING)
        // 查询的是下单时候可用但未使用的优惠券
        FCHttpRequestUtility.reqOrderCouponsEffective(
            selectedAddress,
            relatedGoods?.let { mapOf(it to goodsCount) },
            callback = { data ->
                if (data?.count == 0L || data?.couponListData.isNullOrEmpty()) {
                    findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.EMPTY)
                } else {
                    updateData(data?.couponListData)
                    findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.SUCCESS)
                }
            },
            failCallBack = { error ->
                findViewById<LoadDataLayout>(R.id.loading_view)?.setState(LoadDataState.NETWORK_FAILED)
            })

    }

    /**
     * changeToOriginSelect runs before any coupons exist, so it only sizes selectedPosition with
     * -1 entries; groupCoupons and selectedPosition are passed to the adapter and afterwards only
     * mutated in place, never reassigned.
     */
    private fun setupView() {
        changeToOriginSelect()
        reqUsableCoupons()

        adapter = ExpandableCouponAdapter(context, groupCoupons, selectedPosition, relatedGoods, itemSelectedCb)
        adapter?.setOnHeaderClickListener { true }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view)?.itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = this.adapter
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager

        // 区分头尾
        findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                adapter?.let {
                    val type = it.judgeType(itemPosition)
                    val groupIndex = it.getGroupPositionForPosition(itemPosition)
                    when (type) {
                        R.integer.type_child -> {
                            outRect.bottom = 8.5f.dp2px().toInt()
                        }

                        R.integer.type_header -> {
                            // Children get 8.5dp below; headers get 17dp below and 17dp above,
                            // except the first group's header, which sits flush at the top.
                            outRect.top = if (groupIndex > 0) 17.0f.dp2px().toInt() else 0
                            outRect.bottom = 17.0f.dp2px().toInt()
                        }

                        else -> {

                        }
                    }
                }

            }
        })

        findViewById<LoadDataLayout>(R.id.loading_view)?.loadDataDisplay(R.color.color_white)
        findViewById<LoadDataLayout>(R.id.loading_view)?.mEmptyView?.titleTextColor = 6710886.getOpaque()
        findViewById<LoadDataLayout>(R.id.loading_view)?.showRetry = true
        // Retry reloads the coupons and, through updateData, recalculates the price.
        findViewById<LoadDataLayout>(R.id.loading_view)?.setRetryClickCallback {
            reqUsableCoupons()
            // 这里处理重新获取券的逻辑
        }
        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }

        // Applies the recommended selection locally and hides the button because the selection now
        // matches it, then recalculates with the overlay unless isFirstRequest is still set.
        findViewById<TextView>(R.id.use_recommend)?.setOnClickListener {
            changeToRecommend(groupCoupons.size)
            adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.use_recommend)?.visibility = View.GONE
            doPriceCalculate(goodsCount, getSelectedCoupons())
        }

        // Reports whatever getSelectedCoupons returns at tap time, then closes the sheet.
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
            couponSelectCb?.invoke(getSelectedCoupons())
            dismiss()
        }
    }

}
