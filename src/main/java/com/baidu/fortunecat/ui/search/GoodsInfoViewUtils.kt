/*
 * Builds a left-to-right gradient background with 2dp rounded corners from a goods card's hex
 * colour strings, falling back to a fixed red pair when any colour fails to parse.
 */
package com.baidu.fortunecat.ui.search

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * @Title: GoodsInfoViewUtils
 * @Package com.baidu.fortunecat.ui.search
 */
fun getTagViewDrawable(goodsCardEntity: GoodsCardEntity?): Drawable {
    var startColor: Int
    var endColor: Int
    try {
        // A null entity or start colour produces the text "#null", which parseColor rejects, so
        // the catch block supplies the fallback pair.
        startColor = Color.parseColor("#${goodsCardEntity?.startBackColor}")
        // An empty or missing end colour reuses the start colour, giving a flat fill.
        endColor = if (goodsCardEntity?.endBackColor.isNullOrEmpty()) {
            startColor
        } else {
            Color.parseColor("#${goodsCardEntity?.endBackColor ?: ""}")
        }
    } catch (e: Exception) {
        startColor = Color.parseColor("#F75657")
        endColor = Color.parseColor("#EE4445")
    }
    return GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            startColor,
            endColor
        )
    ).apply {
        cornerRadius =  2.dp2px().toFloat()
    }
}
