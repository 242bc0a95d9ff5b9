/*
 * A rounded, filled text label whose text and background color each switch between two fixed
 * values. Two independent flags drive it: isWaiting changes only the text and isApplyEnable
 * changes only the fill color. The fill lives in one lazily created GradientDrawable that
 * setupViews installs as the background during construction, so later recoloring just changes that
 * same drawable.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

class LiveApplyIdentifyButton : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Only the text changes here; the view's enabled and clickable state is untouched. The default
     * of false matches the text set in setupViews.
     */
    var isWaiting: Boolean = false
        set(value) {
            field = value
            text = if (field) {
                STATUS_TEXT_WAITING
            } else {
                STATUS_TEXT_NORMAL
            }
        }


    /**
     * This recolors the drawable already installed as the background, so no background
     * reassignment is needed. It never calls setEnabled, so clicks still reach the view when this
     * is false.
     */
    var isApplyEnable: Boolean = true
        set(value) {
            field = value
            if (field) {
                drawable.setColor(Color.parseColor("#C9B273"))
            } else {
                drawable.setColor(Color.parseColor("#AAAAAA"))
            }
        }

    /**
     * The drawable is first created in setupViews during construction. NONE skips locking, so it
     * must only be touched from one thread. Its starting color equals the true branch above,
     * matching the default of true.
     */
    private val drawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable().apply {
            cornerRadius = 15.dp2px().toFloat()
            setColor(Color.parseColor("#C9B273"))
        }
    }

    private fun setupViews() {
        backgroundDrawable = drawable
        textColor = Color.WHITE
        // Sizing in dip rather than sp means the text does not follow the user's font-scale
        // setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        gravity = Gravity.CENTER
        text = STATUS_TEXT_NORMAL
    }
}

private const val STATUS_TEXT_NORMAL = "申请鉴宝"

private const val STATUS_TEXT_WAITING = "等待鉴定中"
