/*
 * Holds shared card sizes that are derived from the screen width and dp margins, plus helpers that
 * build layout params from those sizes.
 */
package com.baidu.fortunecat.ui.goods.home

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.screenWidth
import com.baidu.fortunecat.utils.extensions.wrapContent

/**
 * Width of one card in a two-column row, which is half of what is left after 27 dp is taken off
 * the screen width. For example, a 1080 px screen where dp2px(27) = 81 gives (1080 - 81) / 2 =
 * 499.
 */
val cardWidth = (screenWidth - dp2px(27)) / 2

val CARD_MARGIN = dp2px(9)
val CARD_INTERNAL_MARGIN = dp2px(7)
val CARD_INTERNAL_LEFT_MARGIN = dp2px(5.67f)

val GOODS_CARD_MARGIN = dp2px(11)
val GOODS_CARD_INTERNAL_MARGIN = dp2px(21)

// 大卡内的子卡片的宽度
val LARGE_CARD_INTERNAL_WIDTH = (screenWidth - (CARD_MARGIN * 2 + CARD_INTERNAL_MARGIN * 2 + CARD_INTERNAL_LEFT_MARGIN * 4)) / 5

/**
 * Five sub-cards share the width left after two outer margins, two goods margins and the four gaps
 * between them.
 */
val GOODS_LARGE_CARD_INTERNAL_WIDTH = (screenWidth - (CARD_MARGIN * 2 + GOODS_CARD_MARGIN * 2 + GOODS_CARD_INTERNAL_MARGIN * 4)) / 5


/**
 * A null margin falls back to 0, and the width is always cardWidth.
 */
fun getCardLayoutParams(leftMargin: Int? = 0, topMargin: Int? = 0): ViewGroup.LayoutParams {
    return FrameLayout.LayoutParams(cardWidth, wrapContent).apply {
        this.leftMargin = leftMargin ?: 0
        this.topMargin = topMargin ?: 0
    }
}

/**
 * Unlike getSmallCardLayoutParams, this always adds a fixed 11 dp top margin.
 */
fun getChosenSmallCardLayoutParams(width: Int, leftMargin: Int? = 0): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, wrapContent).apply {
        this.leftMargin = leftMargin ?: 0
        topMargin = dp2px(11)
    }
}

fun getSmallCardLayoutParams(width: Int, leftMargin: Int = 0): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, wrapContent).apply {
        this.leftMargin = leftMargin
    }
}
