/*
 * Adapts a list of card entities to a RecyclerView, choosing one of four item templates for each
 * entry. getInnerViewType sorts entries by class, and live cards also by markerInfo type.
 * onCreateInnerViewHolder builds the matching template, and onBindInnerViewHolder hands it the
 * entity. Each bind records the holder's position in a weak map, and onViewAttachedToWindow reads
 * that map to send a view event for goods cards as they come on screen.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.ThemeCardEntity
import com.baidu.fortunecat.ui.templates.GoodsItemTemplate
import com.baidu.fortunecat.ui.templates.LiveRecommendSaleTemplate
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.ui.templates.ThemeItemTemplate
import com.baidu.fortunecat.ui.utils.AutoPlayManager
import java.util.WeakHashMap

/**
 * 商品列表适配器
 */
class GoodsTitleListAdapter(
    private val dataList: List<CardEntity>,
    private val autoPlayManager: AutoPlayManager? = null
) : GenericRecyclerAdapter<CardEntity>(dataList) {

    /**
     * Last position passed to onBindInnerViewHolder.
     */
    private var index = 0

    /**
     * Position each holder was last bound to; onViewAttachedToWindow reports the item at it.
     */
    private val boundPositions = WeakHashMap<RecyclerViewHolder, Int>()

    /**
     * View type codes are returned by getInnerViewType and read by both onCreateInnerViewHolder
     * and onBindInnerViewHolder. An entity of any other class gets -1, and the else branches of
     * both methods treat it like a goods card.
     */
    companion object {
        private const val CARD_TYPE_GOOD = 0  // 普通商品条目
        private const val CARD_TYPE_LIVE = 1  // 直播推荐条目
        private const val CARD_TYPE_THEME = 2 // 主题推荐条目
        private const val CARD_TYPE_LIVE_SALE = 3
    }

    /**
     * Live cards whose markerInfo type is 2 or 3 use the sale template. A null markerInfo makes
     * both comparisons false, so such a card uses the plain live template.
     */
    override fun getInnerViewType(position: Int): Int {
        return when (dataList[position]) {
            is GoodsCardEntity -> CARD_TYPE_GOOD
            is LiveCardEntity -> {
                if ((dataList[position] as LiveCardEntity).markerInfo?.type == 2 ||
                        (dataList[position] as LiveCardEntity).markerInfo?.type == 3) {
                    CARD_TYPE_LIVE_SALE
                } else {
                    CARD_TYPE_LIVE
                }
            }
            is ThemeCardEntity -> CARD_TYPE_THEME
            else -> -1
        }
    }

    /**
     * Both live templates share the adapter's optional AutoPlayManager, while theme and goods
     * templates take only the context. Unknown types, -1 included, get a GoodsItemTemplate.
     */
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = when (viewType) {
            CARD_TYPE_LIVE -> {
                LiveRecommendTemplate(parent.context, autoPlayManager)
            }
            CARD_TYPE_LIVE_SALE -> {
                LiveRecommendSaleTemplate(parent.context, autoPlayManager)
            }
            CARD_TYPE_THEME -> {
                ThemeItemTemplate(parent.context)
            }
            else -> {
                GoodsItemTemplate(parent.context)
            }
        }
        return Holder(view)
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Positions below -1 or above size return before anything is recorded. -1 and size pass
        // this check, so index and boundPositions are still updated, and getOrNull below then
        // returns null for them.
        if (position < -1 || position > dataList.size) return
        index = position
        // Holders are recycled, so each bind overwrites this entry. The weak keys let discarded
        // holders drop out of the map without being removed explicitly.
        boundPositions[holder] = position
        val itemView = holder.itemView
        val data = dataList.getOrNull(position) ?: return
        // Each branch sets to zero the bottom margin of a known child view, when that view exists
        // and uses margin params, and then hands over the entity. The safe casts turn a holder of
        // an unexpected template class into a no-op. Only the theme branch leaves ubcFrom
        // unchanged.
        when (getInnerViewType(position)) {
            CARD_TYPE_LIVE -> {
                data.ubcFrom = "malldiscover"
                (itemView as? LiveRecommendTemplate)?.run {
                    val recyclerView = findViewById<View>(R.id.rv_live)
                    if (recyclerView != null) {
                        val params = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                        params?.bottomMargin = 0
                    }
                    updateWithLiveCardEntity(data as? LiveCardEntity)
                }
            }
            CARD_TYPE_THEME -> {
                (itemView as? ThemeItemTemplate)?.run {
                    val recyclerView = findViewById<View>(R.id.rl_theme_root)
                    if (recyclerView != null) {
                        val marginParams = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                        marginParams?.bottomMargin = 0
                    }
                    themeCardEntity = data as? ThemeCardEntity
                }
            }
            CARD_TYPE_LIVE_SALE -> {
                data.ubcFrom = "malldiscover"
                (itemView as? LiveRecommendSaleTemplate)?.run {
                    val recyclerView = findViewById<View>(R.id.rv_live)
                    if (recyclerView != null) {
                        val params = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                        params?.bottomMargin = 0
                    }
                    updateWithLiveCardEntity(data as? LiveCardEntity)
                }
            }
            else -> {
                data.ubcFrom = "malldiscover"
                (itemView as? GoodsItemTemplate)?.run {
                    val view = findViewById<View>(R.id.goods_info_root)
                    if (view != null) {
                        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                        params?.bottomMargin = 0
                    }
                    goodsCardEntity = data as? GoodsCardEntity
                    index = position
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Looks up the entity the holder was last bound to. A holder that was never bound, or
        // whose stored position is out of range, yields null and reports nothing. Only goods cards
        // send an event, carrying the first coupon's id and type when the card has coupons.
        when (val model = boundPositions[holder]?.let { dataList.getOrNull(it) }) {
            is GoodsCardEntity -> {
                // 商品展示统计
                FortuneCatUbcUtils.mInstance.ubcEventGoodsCard(
                    "view",
                    "",
                    model.skuId,
                    model.coupon?.firstOrNull()?.couponId.toString(),
                    model.coupon?.firstOrNull()?.couponType?.toString(),
                    model.ubcExtEntity?.cateTab?.toString()
                )
            }
        }
    }

    /**
     * ViewHolder
     */
    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)
}
