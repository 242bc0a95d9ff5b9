/*
 * Builds the sheet's views once in onCreate, then each onStart registers for events and loads the
 * sku's coupons, and onStop unregisters. The coupons list is the same object the adapter shows, so
 * a load refills it in place and notifies the adapter. Both a finished load and the adapter's
 * change callback pass that list to couponsChangedCb. GetCouponEvent only drives the loading view
 * while a coupon is being received.
 */
package com.baidu.fortunecat.ui.goods.coupon

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsDetailCouponList
import com.baidu.fortunecat.databinding.DialogGoodsDetailCouponListBinding
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.adapter.GoodsCouponAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The coupons of a goods (business coupon list of its sku), to receive or use from the goods
 * detail. Each time it opens the list is loaded again, and the coupons left are handed to
 * couponsChangedCb so the detail's coupon tags follow.
 */
class GoodsCouponListDialog(
    context: Context,
    private val relatedGoods: GoodsCardEntity?,
    private val couponsChangedCb: ((List<CouponEntity>?) -> Unit)? = null
) : BottomSheetDialog(context, R.style.BusinessLiveLabelDialog) {
    private lateinit var binding: DialogGoodsDetailCouponListBinding
    /**
     * Shared by reference with the adapter; it must be cleared and refilled, never replaced, or
     * the adapter would keep showing the old list.
     */
    private val coupons = mutableListOf<CouponEntity>()
    /**
     * The adapter's callback hands on the current list when a row changes.
     */
    private val adapter = GoodsCouponAdapter(coupons, relatedGoods) { couponsChangedCb?.invoke(coupons) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGoodsDetailCouponListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the sheet as wide as the screen, with a height that follows its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // A retry runs the same load as onStart.
        binding.loadingView.setRetryClickCallback { loadCoupons() }
    }

    override fun onStart() {
        super.onStart()
        // EventBus refuses a second register of the same subscriber, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadCoupons()
    }

    override fun onStop() {
        // Paired with onStart, so events arrive only while the dialog is shown.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A coupon row receiving its coupon: the loading spinner shows until the answer comes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetCouponEvent(event: GetCouponEvent) {
        // Ending a receive sets SUCCESS even if the list was EMPTY before.
        binding.loadingView.state = if (event.isShow) LoadDataState.LOADING else LoadDataState.SUCCESS
    }

    private fun loadCoupons() {
        // Without a sku nothing is requested and the loading view keeps its state.
        val skuId = relatedGoods?.skuId ?: return
        binding.loadingView.state = LoadDataState.LOADING
        // A null couponList leaves the list empty and shows EMPTY. A failure shows NETWORK_FAILED
        // and keeps the old items without calling couponsChangedCb.
        FCHttpRequestUtility.reqGoodsDetailCouponList(skuId, callback = { result ->
            coupons.clear()
            result.couponList?.let { coupons.addAll(it) }
            adapter.notifyDataSetChanged()
            binding.loadingView.state = if (coupons.isEmpty()) LoadDataState.EMPTY else LoadDataState.SUCCESS
            couponsChangedCb?.invoke(coupons)
        }, failCallBack = {
            binding.loadingView.state = LoadDataState.NETWORK_FAILED
        })
    }
}
