package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.baidu.fortunecat.R
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * 图片翻页指示点: the dots under an image pager, one a page, the current one marked.
 */
class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val pagerIndicator: ScrollingPagerIndicator

    init {
        inflate(context, R.layout.view_pager_indicator_layout, this)
        pagerIndicator = findViewById(R.id.scrollingPagerIndicator)
    }

    var viewPager: ViewPager? = null
        set(value) {
            field = value
            value?.let { setViewPager(it, false) }
        }

    /**
     * Follows the pager's pages; with hideForSinglePage the dots hide while there is one page or none.
     */
    fun setViewPager(pager: ViewPager, hideForSinglePage: Boolean) {
        pagerIndicator.attachToPager(pager)
        if (hideForSinglePage && (pager.adapter?.count ?: 0) <= 1) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }
}
