package com.baidu.fortunecat.videoplayer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The players' progress bar: its thumb can be hidden, and a bar that is not seekable shows
 * progress only, ignoring touches.
 */
class SeekBarExt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var seekable = true
    private val thumbDrawable: Drawable? = thumb

    fun setShowThumb(show: Boolean) {
        thumb = if (show) thumbDrawable else null
    }

    fun setSeekable(seekable: Boolean) {
        this.seekable = seekable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return seekable && super.onTouchEvent(event)
    }
}
