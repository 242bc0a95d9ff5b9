/*
 * Round badge text view for marking a pick order: checked draws a filled red oval with white text,
 * unchecked a gray 2px outline. check(number) shows numbers 1 to 99 and unchecks on anything else,
 * while check() marks checked with no number; checkedOrder and isChecked follow the current state.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.utils.extensions.textColor

class OrderCheckButton : AppCompatTextView {
    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet){
        setupView()
    }

    var checkedOrder: Int? = null
    var isChecked: Boolean = false

    /**
     * Created on first check; uncheckedBg is eager because setupView applies it in the
     * constructor.
     */
    private val checkedBg: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#D64B4C"))
        }
    }
    private val uncheckedBg: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke(2, Color.parseColor("#E0E0E0"))
    }

    private fun setupView() {
        textSize = 12.0f
        textColor = Color.WHITE
        gravity = Gravity.CENTER
        includeFontPadding = false
        background = uncheckedBg
    }

    fun check(number: Int? = null): Boolean{
        // Example: check(12) shows "12" and returns true; check(0), check(100) or check(null) call
        // uncheck and return false.
        if (number != null && (number > 0 && number <= 99)){
            text = number.toString()
            checkedOrder = number
            background = checkedBg
            isChecked = true
            return true
        }
        uncheck()
        return  false
    }

    fun uncheck(){
        // No-op when already unchecked.
        if (isChecked){
            text = ""
            checkedOrder = null
            background = uncheckedBg
            isChecked = false
        }
    }

    /**
     * A plain check() call picks this overload, not check(number) with its default, since Kotlin
     * prefers the overload needing no default values.
     */
    fun check(){
        if (!isChecked){
            text = ""
            checkedOrder = null
            background = checkedBg
            isChecked = true
        }
    }

}
