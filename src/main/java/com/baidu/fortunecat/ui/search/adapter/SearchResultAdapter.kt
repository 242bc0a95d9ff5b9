/*
 * Maps a mixed list of search results to row types, then builds and binds a matching view for each
 * row. getInnerViewType picks a type from the item's class, the stored one-column flag and the
 * card's content type, and stores the result in the shared viewType field. onCreateInnerViewHolder
 * turns that type into a view, and onBindInnerViewHolder works out the type again for each
 * position to choose which view setter gets the item. Because viewType persists between calls, an
 * item that matches no rule gets whatever the previous call resolved, so results can depend on the
 * order in which positions are queried. tabType must be set before views are created, since live
 * templates receive it only at creation.
 */
package com.baidu.fortunecat.ui.search.adapter

import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_GRASS
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE_IDENTIFY
import com.baidu.fortunecat.modelconst.CARD_TYPE_TOPIC
import com.baidu.fortunecat.ui.search.views.GoodsOneColumnItemView
import com.baidu.fortunecat.ui.search.views.SearchUserItemView
import com.baidu.fortunecat.ui.templates.GoodsItemTemplate
import com.baidu.fortunecat.ui.templates.GrassTopicItemView
import com.baidu.fortunecat.ui.templates.LiveRecommendSaleTemplate
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.ui.templates.RecommendItemTemplate
import com.baidu.fortunecat.ui.templates.TopicItemView
import com.baidu.fortunecat.ui.utils.AutoPlayManager

/**
 * description: 搜索详情页数据流适配器
 */
class SearchResultAdapter<T>(private val dataList: MutableList<T>, private val autoPlayManager: AutoPlayManager? = null) : GenericRecyclerAdapter<T>(dataList) {
    /**
     * Row type ids returned by getInnerViewType and switched on when creating and binding rows, so
     * each one must stay distinct.
     */
    companion object {
        const val RECOMMEND_ITEM_TYPE = 0
        const val TOPIC_ITEM_TYPE = 1
        const val GRASS_ITEM_TYPE = 2
        const val SHOP_ITEM_TWO_COLUMN_TYPE = 3
        const val SHOP_ITEM_ONE_COLUMN_TYPE = 4
        const val USER_ITEM_TYPE = 5
        const val CARD_TYPE_LIVE = 6
        const val CARD_TYPE_LIVE_SALE = 7
    }

    /**
     * Last type resolved by getInnerViewType and kept across calls. It is returned as is for an
     * item that is neither a CardEntity nor a UserEntity, including the null that getOrNull gives
     * for an out-of-range position.
     */
    var viewType: Int = 0
    /**
     * Copied into each live template in onCreateInnerViewHolder, so a later change reaches only
     * views created after it.
     */
    var tabType: String = ""

    override fun getInnerViewType(position: Int): Int {
        val item = mDataList.getOrNull(position)
        if (item is CardEntity) {
            // Goods cards are checked before live cards and content types, so a GoodsCardEntity
            // never reaches the content-type switch.
            viewType = if (mDataList.getOrNull(position) is GoodsCardEntity) {
                // The stored flag defaults to false, which gives the two-column goods view when
                // nothing has been saved.
                if (KvStorge.getInstance()
                        .getBoolean(KvStorge.KEY_SHOP_SEARCH_IS_ONE_COLUMN, false)
                ) {
                    SHOP_ITEM_ONE_COLUMN_TYPE
                } else {
                    SHOP_ITEM_TWO_COLUMN_TYPE
                }
            } else if (mDataList.getOrNull(position) is LiveCardEntity) {
                // A markerInfo type of 2 or 3 selects the sale template. A null markerInfo makes
                // both comparisons false, so the plain live template is used.
                if ((mDataList.getOrNull(position) as LiveCardEntity).markerInfo?.type == 2 ||
                    (mDataList.getOrNull(position) as LiveCardEntity).markerInfo?.type == 3
                ) {
                    CARD_TYPE_LIVE_SALE
                } else {
                    CARD_TYPE_LIVE
                }
            } else {
                // A null contentType falls to the else branch and gives RECOMMEND_ITEM_TYPE.
                when ((item as? CardEntity)?.contentType) {
                    CARD_TYPE_TOPIC -> {
                        TOPIC_ITEM_TYPE
                    }
                    CARD_TYPE_GRASS -> {
                        GRASS_ITEM_TYPE
                    }
                    // these content types keep the previously resolved plain card type
                    CARD_TYPE_IDENTIFY_VIDEO, CARD_TYPE_LIVE_IDENTIFY -> if (viewType == TOPIC_ITEM_TYPE || viewType == GRASS_ITEM_TYPE) viewType else RECOMMEND_ITEM_TYPE
                    else -> RECOMMEND_ITEM_TYPE
                }
            }
        } else if (item is UserEntity) {
            // UserEntity rows always get the user view, whatever the one-column flag says.
            viewType = USER_ITEM_TYPE
        }
        return viewType
    }

    /**
     * Runs getInnerViewType again for this position instead of reading the holder's type, then
     * passes the item to the setter for that type. The as? cast on itemView leaves the view
     * unbound when its class differs from the expected template.
     */
    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        //安全起见，增加判断
        if (position < dataList.size) {
            val itemView = holder.itemView
            val item = dataList.getOrNull(position)
            // Each branch repeats the type lookup. Two-column goods rows always turn off the
            // not-interested option, and live rows show their card only while the one-column flag
            // is false.
            if (getInnerViewType(position) == RECOMMEND_ITEM_TYPE) {
                (itemView as? RecommendItemTemplate)?.updateWithCardEntity(item as CardEntity)
            } else if (getInnerViewType(position) == GRASS_ITEM_TYPE) {
                (itemView as? GrassTopicItemView)?.updateWithCardEntity(item as CardEntity)
            } else if (getInnerViewType(position) == TOPIC_ITEM_TYPE) {
                (itemView as? TopicItemView)?.updateWithCardEntity(item as CardEntity)
            } else if (getInnerViewType(position) == SHOP_ITEM_TWO_COLUMN_TYPE) {
                (itemView as? GoodsItemTemplate)?.isShowNotInterest = false
                (itemView as? GoodsItemTemplate)?.goodsCardEntity = item as GoodsCardEntity
            } else if (getInnerViewType(position) == SHOP_ITEM_ONE_COLUMN_TYPE) {
                (itemView as? GoodsOneColumnItemView)?.goodsCardEntity = item as GoodsCardEntity
            } else if (getInnerViewType(position) == USER_ITEM_TYPE) {
                (itemView as? SearchUserItemView)?.userEntity = item as UserEntity
            } else if (getInnerViewType(position) == CARD_TYPE_LIVE) {
                (itemView as? LiveRecommendTemplate)?.updateWithLiveCardEntity(item as LiveCardEntity)
                (itemView as? LiveRecommendTemplate)
                        ?.setShowCard(
                                !KvStorge.getInstance()
                                        .getBoolean(KvStorge.KEY_SHOP_SEARCH_IS_ONE_COLUMN, false)
                        )
            } else if (getInnerViewType(position) == CARD_TYPE_LIVE_SALE) {
                (itemView as? LiveRecommendSaleTemplate)?.updateWithLiveCardEntity(item as LiveCardEntity)
                (itemView as? LiveRecommendSaleTemplate)
                        ?.setShowCard(
                                !KvStorge.getInstance()
                                        .getBoolean(KvStorge.KEY_SHOP_SEARCH_IS_ONE_COLUMN, false)
                        )
            }
        }
    }


    /**
     * The viewType parameter here hides the field of the same name. RECOMMEND_ITEM_TYPE and any
     * unknown id fall to the else branch, which creates a RecommendItemTemplate with its
     * read-count view hidden.
     */
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        var itemView: ViewGroup
        if (viewType == TOPIC_ITEM_TYPE) {
            itemView = TopicItemView(parent.context)
        } else if (viewType == GRASS_ITEM_TYPE) {
            itemView = GrassTopicItemView(parent.context)
        } else if (viewType == SHOP_ITEM_TWO_COLUMN_TYPE) {
            itemView = GoodsItemTemplate(parent.context)
        } else if (viewType == SHOP_ITEM_ONE_COLUMN_TYPE) {
            itemView = GoodsOneColumnItemView(parent.context)
        } else if (viewType == USER_ITEM_TYPE) {
            itemView = SearchUserItemView(parent.context)
        } else if (viewType == CARD_TYPE_LIVE) {
            // Live templates receive the autoPlayManager from the constructor, which is null when
            // none was passed.
            itemView = LiveRecommendTemplate(parent.context, autoPlayManager)
            itemView.tabType = tabType
        } else if (viewType == CARD_TYPE_LIVE_SALE) {
            itemView = LiveRecommendSaleTemplate(parent.context, autoPlayManager)
            itemView.tabType = tabType
        } else {
            itemView = RecommendItemTemplate(parent.context)
            itemView.showReadCountView = false
        }
        return Holder(itemView)
    }

    /**
     * Plain holder with no extra fields, because binding works on holder.itemView directly.
     */
    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)

}
