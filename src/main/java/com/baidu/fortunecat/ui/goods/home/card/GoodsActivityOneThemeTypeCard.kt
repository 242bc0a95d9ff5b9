/*
 * Fills a home-page row that holds one large card, choosing between a goods card and a live card
 * by the type of the first section in the list. Both cards come from the inflated layout. The
 * setter toggles their visibility so that only the matching card shows, then hands that card the
 * section.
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
import com.baidu.fortunecat.ui.goods.home.activity.GoodsChosenActivityLargeCard
import com.baidu.fortunecat.ui.goods.home.activity.GoodsLiveActivityLargeCard

/**
 * 首页 activity 分区 一行一个 卡片
 */
class GoodsActivityOneThemeTypeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    init {
        // Inflating here puts both large cards in place before the sectionList setter looks them
        // up.
        setupView()
    }

    var sectionList: List<GoodsHomeThemeSectionEntity>? = null
        set(value) {
            field = value
            // A null or empty list, or a first section of any other type, changes nothing, so
            // earlier content stays; sections after the first are ignored.
            if (!value.isNullOrEmpty()) {
                val sectionEntity = value.getOrNull(0)
                if (sectionEntity is GoodsSectionEntity) {
                    findViewById<GoodsLiveActivityLargeCard>(R.id.live_large_card)?.visibility = View.GONE
                    findViewById<GoodsChosenActivityLargeCard>(R.id.goods_large_card)?.visibility = View.VISIBLE
                    findViewById<GoodsChosenActivityLargeCard>(R.id.goods_large_card)?.goodsSectionEntity = sectionEntity
                } else if (sectionEntity is LiveSectionEntity) {
                    findViewById<GoodsLiveActivityLargeCard>(R.id.live_large_card)?.visibility = View.VISIBLE
                    findViewById<GoodsChosenActivityLargeCard>(R.id.goods_large_card)?.visibility = View.GONE
                    findViewById<GoodsLiveActivityLargeCard>(R.id.live_large_card)?.liveSectionEntity = sectionEntity
                }
            }
        }

    private fun setupView() {
        inflate(context, R.layout.goods_activity_one_theme_type, this)
    }
}
