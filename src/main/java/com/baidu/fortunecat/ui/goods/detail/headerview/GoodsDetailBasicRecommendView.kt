/*
 * Inflates a recommendation section whose dividing line gets a fixed title, and lets callers show
 * or hide that line with a flag; both constructors inflate first, so the line can be found
 * whenever the flag is set.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailDividingLineView

class GoodsDetailBasicRecommendView : FrameLayout {
    constructor(context: Context) : super(context) {
        setupView()
    }

    var isShowGuessYouLike = false
        set(value) {
            field = value
            // GONE rather than INVISIBLE also drops the line's space from layout; if the id is
            // missing from the layout, nothing changes.
            if (field) {
                findViewById<GoodsDetailDividingLineView>(R.id.dividing_line_like)?.visibility =
                    View.VISIBLE
            } else {
                findViewById<GoodsDetailDividingLineView>(R.id.dividing_line_like)?.visibility =
                    View.GONE
            }
        }

    private fun setupView() {
        inflate(context, R.layout.goods_detail_basic_recommend_layout, this)
        findViewById<GoodsDetailDividingLineView>(R.id.dividing_line_like)?.setTitle("猜你想要")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }
}
