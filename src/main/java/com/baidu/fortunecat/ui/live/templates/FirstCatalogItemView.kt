/*
 * Renders one first-level category row: a single-line title, at most 56dp wide, centered in a
 * full-width strip 48dp high. selectItem and unSelectItem restyle the background and title, and
 * which styling they apply depends on source, so source must be assigned before either call.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.fortunecat.R
import kotlin.LazyThreadSafetyMode

class FirstCatalogItemView : LinearLayout {

    /**
     * Compared against "liveCategory" and "shopCategory". Any other value, null included, makes
     * selectItem and unSelectItem change nothing.
     */
    var source: String? = null

    /**
     * The TextView is added to this layout the first time title is read, so it is absent until
     * setData or a matching style call touches it. NONE skips synchronization, so reads must stay
     * on one thread.
     */
    val title: TextView by lazy(LazyThreadSafetyMode.NONE) {
        val view = TextView(context)
        view.maxLines = 1
        view.maxWidth = view.resources.getDimensionPixelOffset(R.dimen.dimens_56dp)
        view.setTextColor(ContextCompat.getColor(context, R.color.color_303030))
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        addView(view)
        view
    }

    /**
     * The view sets its own layout params here, so it is full width and 48dp high whatever parent
     * it joins.
     */
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.dimens_48dp)
        )
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Null text keeps the current title.
     */
    fun setData(text: CharSequence?) {

        text?.let {
            title.text = it
        }
    }

    /**
     * The selected style raises the text from 13dp to 14dp and swaps in a drawable background
     * chosen by source.
     */
    fun selectItem() {
        if (source == "liveCategory") {
            setBackgroundResource(R.drawable.bg_catalog_page_item)
            title.run {
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        } else if (source == "shopCategory") {
            setBackgroundResource(R.drawable.bg_shop_catalog_page_item)
            title.run {
                setTextColor(ContextCompat.getColor(context, R.color.color_C9A687))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        }
    }

    /**
     * Mirrors selectItem's branches, so a recycled row that was selected earlier returns to 13dp
     * text and a plain color background.
     */
    fun unSelectItem() {
        if (source == "liveCategory") {
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            title.run {
                setTextColor(ContextCompat.getColor(context, R.color.color_303030))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
        } else if (source == "shopCategory") {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_4C443F))
            title.run {
                setTextColor(ContextCompat.getColor(context, R.color.color_B9B1A7))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
        }
    }
}
