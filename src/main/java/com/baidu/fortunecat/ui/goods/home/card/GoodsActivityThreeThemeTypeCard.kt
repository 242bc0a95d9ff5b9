/*
 * Builds a home-page block of three theme sections: a large special card when the first section is
 * a theme, and small cards stacked in right_root for the rest. Each time sectionList is set, the
 * cards from the last call are removed and new ones are created. The large card is kept in a field
 * so it can be found again for removal.
 */
package com.baidu.fortunecat.ui.goods.home.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.ui.goods.home.getCardLayoutParams
import com.baidu.fortunecat.ui.goods.home.activity.GoodsChosenActivitySmallCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsLiveActivitySmallCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsSpecialActivityLargeCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsSpecialActivitySmallCard
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * 首页 activity 分区 三个 主题
 */
class GoodsActivityThreeThemeTypeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    init {
        setupView()
    }

    var sectionList: List<GoodsHomeThemeSectionEntity>? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {

                // Clearing first keeps repeated sets from piling up cards; the large card sits in
                // root rather than right_root, so it needs its own removal.
                findViewById<LinearLayout>(R.id.root)?.removeView(goodsSpecialActivityLargeCard)
                findViewById<LinearLayout>(R.id.right_root)?.removeAllViews()
                // Only the third item gets an 8 dp top gap. For [theme, live, goods], index 0
                // becomes the large card, index 1 a small card with no gap, and index 2 a small
                // card 8 dp below it.
                value.forEachIndexed { index, sectionEntity ->
                    if (index == 2)
                        updateCardData(index, sectionEntity, 8.dp2px())
                    else updateCardData(index, sectionEntity)
                }
            }
        }

    /**
     * 第一个的 主打卡, 重新设置 sectionList 时需要先移除
     */
    private var goodsSpecialActivityLargeCard: GoodsSpecialActivityLargeCard? = null

    private fun setupView() {
        inflate(context, R.layout.goods_activity_three_theme_type, this)
    }

    /**
     * Live and goods sections always become small cards in right_root, whatever their index, so a
     * live or goods first section leaves no large card. Only a theme section at index 0 becomes
     * the large card, inserted at position 0 of root ahead of the children already there. A theme
     * section at any other index becomes a small special card.
     */
    private fun updateCardData(index: Int, sectionEntity: GoodsHomeThemeSectionEntity, topMargin: Int = 0) {
        when (sectionEntity) {
            is LiveSectionEntity -> {
                val liveSmallCard = GoodsLiveActivitySmallCard(context)
                liveSmallCard.layoutParams = getCardLayoutParams(topMargin = topMargin)
                liveSmallCard.liveSectionEntity = sectionEntity
                findViewById<LinearLayout>(R.id.right_root)?.addView(liveSmallCard)
            }
            is GoodsSectionEntity -> {
                val liveSmallCard = GoodsChosenActivitySmallCard(context)
                liveSmallCard.layoutParams = getCardLayoutParams(topMargin = topMargin)
                liveSmallCard.goodsSectionEntity = sectionEntity
                findViewById<LinearLayout>(R.id.right_root)?.addView(liveSmallCard)
            }
            is ThemeSectionEntity -> {
                if (index == 0) {
                    goodsSpecialActivityLargeCard = GoodsSpecialActivityLargeCard(context)
                    goodsSpecialActivityLargeCard?.layoutParams = getCardLayoutParams()
                    goodsSpecialActivityLargeCard?.cardSectionEntity = sectionEntity
                    findViewById<LinearLayout>(R.id.root)?.addView(goodsSpecialActivityLargeCard, 0)
                } else {
                    val specialSmallCard = GoodsSpecialActivitySmallCard(context)
                    specialSmallCard.layoutParams = getCardLayoutParams(topMargin = topMargin)
                    specialSmallCard.cardSectionEntity = sectionEntity
                    findViewById<LinearLayout>(R.id.right_root)?.addView(specialSmallCard)
                }
            }
        }
    }
}
