/*
 * Styles the text view once at creation: centered 13sp text with padding and margins converted
 * from dp. Each call to setSearchEntity then sets the tag's name and uses one colour, chosen by
 * the selected flag, for both the text and a rounded outline.
 */
package com.baidu.fortunecat.ui.search.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.SearchPriceTagEntity

/**
 * A price range tag of the goods search's filter drawer: its name, highlighted while selected.
 */
class SearchPriceListItemView(context: Context) : AppCompatTextView(context) {

    /**
     * Converts dp to pixels; at density 3.0 the padding is 36 by 18 px and every margin is 12 px.
     */
    private val density = context.resources.displayMetrics.density

    init {
        gravity = Gravity.CENTER
        textSize = 13f
        val h = (12 * density).toInt()
        val v = (6 * density).toInt()
        setPadding(h, v, h, v)
        // RecyclerView layout params, because the view is created as an item of a RecyclerView
        // list.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            val m = (4 * density).toInt()
            setMargins(m, m, m, m)
        }
    }

    fun setSearchEntity(entity: SearchPriceTagEntity) {
        text = entity.name
        val color = if (entity.isSelected) SELECTED_COLOR else NORMAL_COLOR
        setTextColor(color)
        // A new outline drawable on each bind, so a selected and an unselected tag never share
        // one.
        background = GradientDrawable().apply {
            cornerRadius = 14 * density
            // The stroke width is the density truncated to whole pixels, with a minimum of 1:
            // density 0.75 truncates to 0 and so draws 1 px.
            setStroke(density.toInt().coerceAtLeast(1), color)
        }
    }

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#C9A687")
        private val NORMAL_COLOR = Color.parseColor("#B9B1A7")
    }
}
