/*
 * Draws a red count badge over an inflated icon-and-label layout, whose icon and label come from
 * the OrderIcon styleable attributes. Callers set orderNum and then call showRedTips. The badge is
 * a TextView added to this view's overlay, so it is measured and laid out by hand and never takes
 * part in ConstraintLayout layout. hideRedTips clears the overlay, and showRedTips calls it first,
 * so repeated calls replace the badge instead of stacking a second one.
 */
package com.baidu.fortunecat.ui.my.order

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setImageResource
import com.baidu.fortunecat.utils.extensions.withAlpha

private const val ORDER_NUM_OVERFLOW = "99+"

class OrderIcon : ConstraintLayout {

    /**
     * Left edge of the badge in this view's coordinates; the badge's top edge is always 0.
     */
    private val mRedTipOffset = resources.getDimensionPixelOffset(R.dimen.dimens_36dp)

    /**
     * Only showRedTips reads this, so a new value shows nothing until showRedTips is called again;
     * null counts as 0.
     */
    var orderNum: Number? = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.fragment_my_order_icon, this)
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.OrderIcon,
            defStyleAttr, 0
        )
        // Indexes 0 and 1 follow the attribute order in R.styleable.OrderIcon; a missing icon
        // attribute yields resource id 0.
        val iconRes = typedArray.getResourceId(0, 0)
        findViewById<FCImageView>(R.id.order_icon)?.setImageResource(iconRes)
        val text = typedArray.getString(1)
        if (text != null) {
            findViewById<TextView>(R.id.order_text)?.text = text
        }
        typedArray.recycle()
    }

    fun hideRedTips() {
        overlay.clear()
    }

    fun showRedTips() {
        hideRedTips()

        fun getDP(pxId: Int) = resources.getDimensionPixelOffset(pxId)

        // Non-integers truncate, so 3.7 becomes 3; zero, negative or null values return here,
        // leaving the badge cleared by hideRedTips above.
        val orderNum = orderNum?.toInt() ?: 0
        if (orderNum <= 0) return

        val orderNumStr = if (orderNum > 99) ORDER_NUM_OVERFLOW else orderNum.toString()
        // Extra width added to the height h: 7 gives 0, a circle h wide; 42 adds 3dp; 150 shows
        // the overflow text and adds 8dp.
        val digitWidth = when (orderNum) {
            in 10..99 -> getDP(R.dimen.dimens_3dp)
            !in 0..9 -> getDP(R.dimen.dimens_8dp)
            else -> 0

        }

        // Pill shape: height h with corner radius h/2, and text size in dip so the user's font
        // scale does not change it.
        val tipView = TextView(context).apply {
            text = orderNumStr
            val h = resources.getDimensionPixelSize(R.dimen.dimens_14dp)
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, h)
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(ContextCompat.getColor(context, R.color.color_white))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            background = GradientDrawable().apply {
                cornerRadius = h.toFloat() / 2
                setColor(ContextCompat.getColor(context, R.color.color_FF7475))
                setStroke(1.dp2px(), 0xFFFFFF.withAlpha(26))
            }

            // The parent does not measure or lay out overlay children, so the badge is sized
            // exactly here, and layout below reuses the same width of h + digitWidth.
            measure(
                View.MeasureSpec.makeMeasureSpec(h + digitWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            )
            layout(mRedTipOffset, 0, mRedTipOffset + digitWidth + h, h)
        }
        // Overlay views are drawn above this view's children.
        overlay.add(tipView)
    }
}
