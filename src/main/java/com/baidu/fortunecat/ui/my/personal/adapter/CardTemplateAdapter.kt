/*
 * Adapts a list of card entities to three item templates. Live cards whose marker type is 2 or 3
 * use the sale template, other live cards use the live template, and every other card uses a
 * recommend template in dark or light style. Binding writes the adapter's from and identifyFrom
 * values onto each entity before handing it to its template, and both live templates share the
 * optional autoPlayManager.
 */
package com.baidu.fortunecat.ui.my.personal.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE
import com.baidu.fortunecat.ui.templates.LiveRecommendSaleTemplate
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.ui.templates.RecommendItemTemplate
import com.baidu.fortunecat.ui.templates.RecommendItemTemplateLight
import com.baidu.fortunecat.ui.utils.AutoPlayManager

class CardTemplateAdapter<T : CardEntity>(
    val list: List<T>,
    private val isShowReadCountStyle: Boolean = false,
    private val from: String,
    private val identifyFrom: Int = 0,
    private val isShowLiveCardUserInfo: Boolean = true,
    private val darkMode: Boolean = true,
    private val autoPlayManager: AutoPlayManager? = null,
) : GenericRecyclerAdapter<T>(list) {

    /**
     * View types returned by getInnerViewType and switched on in onCreateInnerViewHolder and
     * onBindInnerViewHolder.
     */
    companion object {
        const val VIDEO_IMG_TYPE = 0
        const val LIVE_TYPE = 1
        const val LIVE_SALE_TYPE = 2
    }

    /**
     * Read when holders are created and bound, so it must be set before the list is first shown to
     * change backgrounds; it also makes each bound entity record its position.
     */
    var isFromIdentifyHome = false

    override fun getInnerViewType(position: Int): Int {
        // 直播卡片按营销类型区分带货样式
        return when (mDataList.getOrNull(position)?.contentType) {
            // A live card that is not a LiveCardEntity, or that has no markerInfo, falls back to
            // LIVE_TYPE.
            CARD_TYPE_LIVE -> if ((mDataList.getOrNull(position) as? LiveCardEntity)?.markerInfo?.type == 2 ||
                (mDataList.getOrNull(position) as? LiveCardEntity)?.markerInfo?.type == 3
            ) LIVE_SALE_TYPE else LIVE_TYPE

            else -> VIDEO_IMG_TYPE
        }

    }


    override fun onCreateInnerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerAdapter.RecyclerViewHolder {
        // LIVE_TYPE and any unknown type both reach the else branch.
        val view = when (viewType) {
            LIVE_SALE_TYPE -> LiveRecommendSaleTemplate(parent.context, autoPlayManager)
            VIDEO_IMG_TYPE -> {
                val view = if (darkMode)
                    RecommendItemTemplate(parent.context)
                else
                    RecommendItemTemplateLight(parent.context)

                view.showReadCountView = isShowReadCountStyle
                if (isFromIdentifyHome) {
                    view.solidBackground(Color.parseColor("#2E2A26"))
                }
                view
            }
            else -> LiveRecommendTemplate(parent.context, autoPlayManager)
        }

        return Holder(view)
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        if (position < mDataList.size) {
            val view = holder.itemView
            val entity = mDataList.getOrNull(position)
            // These writes change the entity objects in the list itself, so anything else holding
            // those objects sees the new values.
            entity?.ubcFrom = from
            entity?.identifyFrom = identifyFrom
            if(isFromIdentifyHome){
                entity?.ubcExtEntity?.index = position
            }
            // Video and image cards go to RecommendItemTemplate; live cards first get entry set to
            // 1, then go to the sale or plain live template by their type.
            if (getInnerViewType(position) == VIDEO_IMG_TYPE)
                (view as? RecommendItemTemplate)?.updateWithCardEntity(entity)
            else {
                (entity as? LiveCardEntity)?.entry = 1
                if (getInnerViewType(position) == LIVE_SALE_TYPE)
                    (view as? LiveRecommendSaleTemplate)?.updateWithLiveCardEntity(entity as? LiveCardEntity)
                else
                    (view as? LiveRecommendTemplate)?.updateWithLiveCardEntity(entity as? LiveCardEntity)
            }
        }
    }


    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
