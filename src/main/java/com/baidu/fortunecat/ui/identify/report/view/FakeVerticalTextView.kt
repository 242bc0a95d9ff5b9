/*
 * Shows text in a vertical column by setting it with a newline after each character and tighter
 * line spacing. A null text leaves the view as it was.
 */
package com.baidu.fortunecat.ui.identify.report.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

private const val LINE_SPACING_EXTRA = 0F
/**
 * A multiplier below 1 packs the stacked characters closer than the normal line height.
 */
private const val LINE_SPACING_MULTIPLIER = 0.8F

class FakeVerticalTextView : AppCompatTextView {

    constructor(context: Context?) : super(context!!)

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context!!, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr)

    fun setCustomText(
        text: CharSequence?,
        lineSpacingExtra: Float? = null,
        lineSpacingMultiplier: Float? = null
    ) {
        text ?: return

        setText(formatText(text))

        setLineSpacing(
            lineSpacingExtra ?: LINE_SPACING_EXTRA,
            lineSpacingMultiplier ?: LINE_SPACING_MULTIPLIER
        )
    }

    /**
     * Example: "ab\ncd" builds "a\nb\n\nc\nd\n", and trimming the last newline gives
     * "a\nb\n\nc\nd". Each original newline becomes one empty line between the two runs.
     */
    private fun formatText(customText: CharSequence): CharSequence {
        val builder = SpannableStringBuilder()
        for (it in customText) {
            if (it == '\n') {
                builder.append('\n')
            } else {
                builder.append(it)
                builder.append('\n')
            }
        }
        // Empty input leaves the builder empty, so the guard keeps the delete from using index -1.
        if (builder.isNotEmpty()) builder.delete(builder.length - 1, builder.length)
        return builder
    }
}
