/*
 * Builds the backgrounds for live-card tags and a single-line, centred text tag that hides itself
 * when it has no text. Both top-level functions return a new GradientDrawable each call, with only
 * two opposite corners rounded: one is a fixed solid fill, and the other is a left-to-right
 * gradient read from a LiveCardEntity. SellerStatusTag applies its text, colour and background
 * through property setters. setNormalStyle or setSaleStyle then sets the padding, text colour and
 * size.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

fun getLiveShoppingTagViewDrawable(): Drawable {
    return GradientDrawable().apply {
        setColor(Color.parseColor("#B58A68"))
        // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so only the top-left and bottom-right corners get the 8dp radius.
        8.dp2px().toFloat().let { radius ->
            cornerRadii = floatArrayOf(radius, radius, 0f, 0f, radius, radius, 0f, 0f)
        }
    }
}

fun getSellerTagViewDrawable(entity: LiveCardEntity?): Drawable {
    var startColorValue: Int
    var endColorValue: Int
    try {
        val startColor: String? = entity?.startColor
        val endColor: String? = entity?.endColor
        // If either parse throws, the catch replaces both colours, so an invalid end colour also
        // discards a valid start colour.
        startColorValue = Color.parseColor(startColor)
        // A null or empty end colour gives both gradient stops the start colour, which makes a
        // solid fill.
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

class SellerStatusTag : AppCompatTextView {

    var tagText: String? = null
        set(value) {
            field = value
            // Null or empty hides the view and leaves the previous text in place.
            if (value.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = value
            }
        }

    /**
     * An initialiser does not call the setter, so this default is only stored. The displayed
     * colour changes only when the property is assigned, and an unparseable value makes parseColor
     * throw.
     */
    var tagTextColor: String? = "#E0BFA1"
        set(value) {
            field = value
            textColor = Color.parseColor(value)
        }

    var tagBackground: Drawable? = null
        set(value) {
            field = value
            // Assigning null keeps whatever background is already set.
            value?.also { backgroundDrawable = it }
        }

    constructor(context: Context): super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        includeFontPadding = false
        maxLines = 1
    }

    fun setNormalStyle() {
        setPadding(7.dp2px(), 4.dp2px(), 7.dp2px(), 4.dp2px())
        textColor = resources.getColor(R.color.color_E0BFA1)
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f) // sp
    }

    /**
     * The typeface is not reset, so a tag that had setNormalStyle applied earlier stays bold.
     */
    fun setSaleStyle() {
        setPadding(3.dp2px(), 1.dp2px(), 3.dp2px(), 1.dp2px())
        textColor = resources.getColor(R.color.color_white)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f) // sp
    }
}
