/*
 * Builds the text as a SpannableString of tag, a space and content, with a ReplacementSpan over
 * the tag characters. The span measures and draws the tag with its own paint, copied from the line
 * paint and given the stored size and colour. Size, colour and background are read from the view's
 * fields whenever the span measures or draws.
 */
package com.baidu.fortunecat.baseui.tagtextView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text led by one tag: the tag is drawn on tagsBackgroundDrawable in its own size and colour,
 * then the content follows. An empty tag shows the content alone.
 */
class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    /**
     * Starts at the view's own text size in pixels until tagTextSize is assigned.
     */
    private var tagTextSizePx = textSize
    private var tagColor = Color.WHITE
    private var tagsBackground: Drawable? = null

    /** The tag's text size in sp (callers use this form and setTagTextSize). */
    var tagTextSize: Int = 0
        /**
         * Renamed so the setter does not clash on the JVM with setTagTextSize(Int). The value is
         * converted from sp; e.g. 12 sp at a scaled density of 3 gives 36 px.
         */
        @JvmName("assignTagTextSize") set(value) {
            field = value
            tagTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)
        }

    /** The tag's text colour, "#RRGGBB" (callers use this form and setTagTextColor). */
    var tagTextColor: String? = null
        @JvmName("assignTagTextColor") set(value) {
            field = value
            // Any exception from parsing, such as a malformed string, gives white instead of
            // propagating.
            tagColor = try {
                Color.parseColor(value)
            } catch (e: Exception) {
                Color.WHITE
            }
        }

    fun setTagTextSize(sizeSp: Int) {
        tagTextSize = sizeSp
    }

    fun setTagTextColor(color: String?) {
        tagTextColor = color
    }

    fun setTagsBackgroundDrawable(drawable: Drawable?) {
        tagsBackground = drawable
    }

    fun setSingleTagAndContent(tag: String?, content: String?) {
        // A null or empty tag shows the plain content, which may itself be null.
        if (tag.isNullOrEmpty()) {
            text = content
            return
        }
        // The space after the tag stays outside the span and is drawn as normal text between tag
        // and content; null content leaves just the tag and the space.
        val spannable = SpannableString("$tag ${content ?: ""}")
        spannable.setSpan(TagSpan(), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    }

    private inner class TagSpan : ReplacementSpan() {
        private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

        private fun tagPaint(base: Paint) = Paint(base).apply {
            textSize = tagTextSizePx
            color = tagColor
        }

        /**
         * The width is the tag text in the tag paint plus 3 dp on each side. fm is not changed, so
         * the line height comes from the surrounding text.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
                (tagPaint(paint).measureText(text, start, end) + padding * 2).toInt()

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            val tagPaint = tagPaint(paint)
            val width = getSize(paint, text, start, end, null)
            val metrics = tagPaint.fontMetrics
            // The background runs from the tag's ascent to its descent, plus half the padding
            // above and below.
            val tagTop = y + metrics.ascent - padding / 2
            val tagBottom = y + metrics.descent + padding / 2
            // Centres the tag on the line's text using half the difference of the two fonts'
            // ascent+descent sums. E.g. base ascent -30 and descent 8 with tag ascent -20 and
            // descent 5 give (-22 - (-15)) / 2 = -3.5, so the tag moves 3.5 px up.
            val shift = (paint.fontMetrics.ascent + paint.fontMetrics.descent - metrics.ascent - metrics.descent) / 2
            tagsBackground?.setBounds(x.toInt(), (tagTop + shift).toInt(), x.toInt() + width, (tagBottom + shift).toInt())
            tagsBackground?.draw(canvas)
            // The text starts one padding in from the background's left edge and sits on the
            // shifted baseline.
            canvas.drawText(text, start, end, x + padding, y + shift, tagPaint)
        }
    }
}
