/*
 * Shows a row of small activity cards built from a list of home theme sections. Setting
 * `sectionList` to a non-empty list clears the inflated `root` container. It then adds one card
 * per entity, picking the card class by the entity's runtime type. Every card after the first gets
 * a 7dp left margin.
 */
package com.baidu.fortunecat.ui.goods.home.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.ui.goods.home.activity.GoodsChosenActivitySmallCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsLiveActivitySmallCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsSpecialActivitySmallCard
import com.baidu.fortunecat.ui.goods.home.getCardLayoutParams
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlinx.android.synthetic.main.goods_activity_two_theme_type.view.*

/**
 * 主题类型的视图 -- 直接展示商品、直播等活动内容
 */
class GoodsActivityTwoThemeTypeCard : FrameLayout {

    // Both constructors inflate the same layout into this view, so `root` from the synthetic
    // binding exists before `sectionList` is set.
    constructor(context: Context) : super(context){
        setupView()
    }

    private fun setupView() {
        View.inflate(context, R.layout.goods_activity_two_theme_type, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    // A null or empty list is stored, but the cards already shown stay, because `removeAllViews`
    // runs only for a non-empty list.
    var sectionList: List<GoodsHomeThemeSectionEntity>? =null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                root?.removeAllViews()
                // The margin depends on the position in the list, not on how many cards were
                // added. Three entities get margins 0, 7dp and 7dp. If the first entity has an
                // unsupported type, the first visible card still gets 7dp.
                value.forEachIndexed { index, smallThemeEntity ->
                    if (index == 0) {
                        updateCardData(smallThemeEntity)
                    } else {
                        updateCardData(smallThemeEntity,7.dp2px())
                    }
                }
            }
        }

    /**
     * 更新商品数据逻辑
     */
    private fun updateCardData(sectionEntity: GoodsHomeThemeSectionEntity,leftMargin:Int =0) {
        // Entities that are not goods, live or theme sections add nothing and are silently
        // skipped.
        if (sectionEntity is GoodsSectionEntity) {
            val  card = GoodsChosenActivitySmallCard(context).apply {
                layoutParams = getCardLayoutParams(leftMargin)
                goodsSectionEntity = sectionEntity
            }
            root?.addView(card)
        } else if (sectionEntity is LiveSectionEntity) {
           val  card = GoodsLiveActivitySmallCard(context).apply {
               layoutParams = getCardLayoutParams(leftMargin)
                liveSectionEntity = sectionEntity
            }
            root?.addView(card)
        } else if (sectionEntity is ThemeSectionEntity ) {
              val  card = GoodsSpecialActivitySmallCard(context).apply {
                layoutParams = getCardLayoutParams(leftMargin)
                cardSectionEntity = sectionEntity
            }
            root?.addView(card)
        }
    }
}
