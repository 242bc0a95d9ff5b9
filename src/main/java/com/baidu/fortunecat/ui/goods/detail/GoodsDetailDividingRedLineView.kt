/*
 * Inflates its layout into itself on construction; setting title stores the value and writes it
 * into tv_title.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R

/**
 * A section title with the red mark in the goods detail (goods_detail_dividing_red_line_view_layout).
 */
class GoodsDetailDividingRedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The getter returns the last value set, not the text shown; a set before inflation would not
     * reach the view.
     */
    var title: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_title)?.text = value
        }

    init {
        inflate(context, R.layout.goods_detail_dividing_red_line_view_layout, this)
    }
}
