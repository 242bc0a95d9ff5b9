package com.baidu.fortunecat.ui.goods.detail

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.baidu.fortunecat.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * Fades the goods detail's tool bar in as the pictures scroll away: the bar's background goes
 * from clear to opaque, and the title, tabs and divider show once it is more than half opaque.
 */
class AppBarOffsetChangedListener(private val fragment: GoodsDetailFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val root = fragment.view ?: return
        val range = appBarLayout?.totalScrollRange ?: return
        if (range <= 0) return
        val fraction = min(1f, abs(verticalOffset).toFloat() / range)
        root.findViewById<Toolbar>(R.id.tool_bar)?.background?.mutate()?.alpha = (fraction * 255).toInt()
        val visibility = if (fraction > 0.5f) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.goods_detail_title)?.visibility = visibility
        root.findViewById<View>(R.id.goods_detail_tab)?.visibility = visibility
        root.findViewById<View>(R.id.goods_detail_line)?.visibility = visibility
    }
}
