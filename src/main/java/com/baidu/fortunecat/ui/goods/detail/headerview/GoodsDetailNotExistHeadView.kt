/*
 * Inflates a fixed not-exist layout into a frame; both constructors share the one setup call, and
 * the view exposes no state or callbacks.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.R

class GoodsDetailNotExistHeadView : FrameLayout {
    constructor(context: Context) : super(context) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.goods_detail_not_exist_layout, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }
}
