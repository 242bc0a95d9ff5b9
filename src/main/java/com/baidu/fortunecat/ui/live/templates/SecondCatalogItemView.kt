/*
 * Builds a vertical cell with a 60dp square network image above a single-line centered name. The
 * source passed at construction picks the placeholder and text color inside the lazy initializers.
 * init adds image first, then title, which fixes their order and creates both before setData runs.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgView
import kotlin.LazyThreadSafetyMode

class SecondCatalogItemView(context: Context, attr: AttributeSet? = null, source: String?) : LinearLayout(context, attr) {

    /**
     * source is captured from the constructor. For values other than the two known ones, no
     * placeholder is set.
     */
    val image: NetImgView by lazy(LazyThreadSafetyMode.NONE) {
        val view = NetImgView(context)
        val params = LinearLayout.LayoutParams(
                view.resources.getDimensionPixelOffset(R.dimen.dimens_60dp),
                view.resources.getDimensionPixelOffset(R.dimen.dimens_60dp)
        )
        // The 8dp bottom margin separates the image from the title below it.
        params.bottomMargin = view.resources.getDimensionPixelOffset(R.dimen.dimens_8dp)
        view.layoutParams = params
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        if (source == "liveCategory") {
            view.setPlaceholderImage(COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 3)
        } else if (source == "shopCategory") {
            view.setPlaceholderImage(DARK_IMAGE_PLACEHOLDER_DRAWABLE, 3)
        }
        view
    }

    /**
     * With an unknown source the text keeps TextView's default color. The size is 12dp in every
     * case.
     */
    val title: TextView by lazy(LazyThreadSafetyMode.NONE) {
        val view = TextView(context)
        view.maxLines = 1
        view.gravity = Gravity.CENTER
        if (source == "liveCategory") {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_303030))
        } else if (source == "shopCategory") {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_B9B1A7))
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        view
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(image)
        addView(title)
    }

    /**
     * Each argument is applied only when it is non-null, so passing null leaves the previous text
     * or image in place.
     */
    fun setData(text: CharSequence?, url: String?) {
        text?.let {
            title.text = it
        }
        url?.let {
            image.setImageURI(it)
        }
    }
}
