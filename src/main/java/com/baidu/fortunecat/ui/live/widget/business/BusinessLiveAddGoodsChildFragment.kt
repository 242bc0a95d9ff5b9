package com.baidu.fortunecat.ui.live.widget.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveHostList
import com.baidu.fortunecat.databinding.FragmentBusinessLiveGoodsListBinding
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.live.GoodsItemChangedEvent
import com.baidu.fortunecat.ui.live.adapter.BusinessAddGoodsAdapter
import com.baidu.lemon.live.enterLiveId
import org.greenrobot.eventbus.EventBus

/**
 * One shop's page of the host's goods to add to the live: the shop's goods, checked in the order
 * they go into [stagedGoods] (the selection shared by all shop pages; a page that the framework
 * recreates starts an empty one of its own).
 */
class BusinessLiveAddGoodsChildFragment(
    pageType: Int = GOODS_PAGE_TYPE_SETTING,
    shop: ShopEntity? = null,
    stagedGoods: List<GoodsCardEntity> = ArrayList()
) : FCFragment() {

    init {
        // Page type and shop id go into the arguments, so a page that the framework recreates
        // through the no-argument constructor still loads its shop.
        arguments = Bundle().apply {
            putInt(ARG_PAGE_TYPE, pageType)
            putString(ARG_SHOP_ID, shop?.shopId)
        }
    }

    private val pageType: Int
        get() = arguments?.getInt(ARG_PAGE_TYPE) ?: GOODS_PAGE_TYPE_SETTING

    private val stagedGoods: MutableList<GoodsCardEntity> =
        stagedGoods as? MutableList<GoodsCardEntity> ?: ArrayList(stagedGoods)

    private val goods = ArrayList<CardEntity>()

    private var binding: FragmentBusinessLiveGoodsListBinding? = null

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { BusinessAddGoodsAdapter(goods, this.pageType, this.stagedGoods) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBusinessLiveGoodsListBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        request()
    }

    private fun request() {
        val shopId = arguments?.getString(ARG_SHOP_ID) ?: return
        binding?.loadingView?.setState(LoadDataState.LOADING)
        FCHttpRequestUtility.reqGoodsLiveHostList(enterLiveId, shopId, callback = {
            goods.clear()
            goods.addAll(it.list)
            adapter.notifyDataSetChanged()
            binding?.loadingView?.setState(if (goods.isEmpty()) LoadDataState.EMPTY else LoadDataState.SUCCESS)
        }, failCallBack = {
            binding?.loadingView?.setState(LoadDataState.NETWORK_FAILED)
        })
    }

    /** Checks every goods of this shop (after those already chosen) or takes them all out again. */
    fun checkAllGoods(checked: Boolean) {
        val shopGoods = goods.filterIsInstance<GoodsCardEntity>()
        if (checked) {
            shopGoods.filter { g -> stagedGoods.none { it.skuId == g.skuId } }
                .take((BUSINESS_LIVE_MAX_SELECTABLE_COUNT - stagedGoods.size).coerceAtLeast(0))
                .forEach { stagedGoods.add(it) }
        } else {
            stagedGoods.removeAll { s -> shopGoods.any { it.skuId == s.skuId } }
        }
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(GoodsItemChangedEvent(checked))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}

private const val ARG_PAGE_TYPE = "page_type"
private const val ARG_SHOP_ID = "shop_id"
