package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The empty or failed state of a live list: an icon, a title and a reload button.
 */
class NetworkErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val button = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(title)
        addView(button)
    }

    fun setIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setIcon(drawable: Drawable?) {
        icon.setImageDrawable(drawable)
    }

    fun setTitle(resId: Int) {
        title.setText(resId)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setButtonText(resId: Int) {
        button.setText(resId)
    }

    fun setButtonTextVisible(visibility: Int) {
        button.visibility = visibility
    }

    fun setReloadClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
