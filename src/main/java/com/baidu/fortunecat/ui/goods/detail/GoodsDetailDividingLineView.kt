/*
 * Inflates its layout into itself on construction, so setTitle can find tv_title among its own
 * children.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R

/**
 * A section title between two rules in the goods detail (goods_detail_dividing_line_view_layout).
 */
class GoodsDetailDividingLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.goods_detail_dividing_line_view_layout, this)
    }

    /**
     * A null title clears the text; with no tv_title in the layout nothing happens.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }
}
