package com.baidu.fortunecat.ui.templates.views

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.utils.extensions.dp2px

fun getLiveShoppingTagViewDrawable(): Drawable {
    return GradientDrawable().apply {
        setColor(Color.parseColor("#B58A68"))
        // cornerRadii takes x,y pairs clockwise from top-left, so only the top-left and
        // bottom-right corners are rounded.
        8.dp2px().toFloat().let { radius ->
            cornerRadii = floatArrayOf(radius, radius, 0f, 0f, radius, radius, 0f, 0f)
        }
    }
}

fun getSellerTagViewDrawable(entity: LiveCardEntity?): Drawable {
    var startColorValue: Int
    var endColorValue: Int
    // Any parse failure falls back to the fixed pair, including a null entity or a null
    // startColor.
    try {
        val startColor: String? = entity?.startColor
        val endColor: String? = entity?.endColor
        startColorValue = Color.parseColor(startColor)
        // An empty endColor gives a flat fill of startColor.
        endColorValue = if (endColor.isNullOrEmpty()) {
            startColorValue
        } else {
            Color.parseColor(endColor)
        }
    } catch (e: Exception) {
        startColorValue = Color.parseColor("#1B4D3D")
        endColorValue = Color.parseColor("#237475")
    }

    return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColorValue, endColorValue)).apply {
        10.dp2px().toFloat().let { radius ->
            cornerRadii = floatArrayOf(radius, radius, 0f, 0f, radius, radius, 0f, 0f)
        }
    }
}
