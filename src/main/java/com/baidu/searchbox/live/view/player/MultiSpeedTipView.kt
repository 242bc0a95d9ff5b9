/*
 * Shows a padded tip whose text is built from string resources as three colored spans: a lead-in,
 * the speed, and a shared ending. renderBySpeed replaces the whole text on each call with the
 * result of buildString. Speed 1 uses a fixed resume lead-in and a fixed speed string. Any other
 * speed uses the start lead-in and formats the number followed by the unit string. The lead-in and
 * ending are white, and the speed part gets a different color.
 */
package com.baidu.searchbox.live.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

@SuppressLint("AppCompatCustomView")
class MultiSpeedTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * These strings are read once when the view is created, so buildString does no resource
     * lookups.
     */
    private val startString = context.getString(R.string.liveshow_player_multispeed_tip_start)
    private val resumeString = context.getString(R.string.liveshow_player_multispeed_tip_resume)
    private val resumeSpeedString =
        context.getString(R.string.liveshow_player_multispeed_tip_resume_speed)
    private val endString = context.getString(R.string.liveshow_player_multispeed_tip_end)
    private val unitString = context.getString(R.string.liveshow_player_multispeed_tip_unit)

    init {
        setBackgroundResource(R.drawable.liveshow_player_speed_tip_bg)
        // dp2px converts to pixels: 15dp is used on the left and right, and 7dp on the top and
        // bottom.
        val paddingHor = LiveUIUtils.dp2px(15f)
        val paddingVertical = LiveUIUtils.dp2px(7f)
        // With the font's extra top and bottom padding turned off, the vertical spacing comes only
        // from the 7dp padding.
        includeFontPadding = false
        setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical)
    }

    /**
     * Build text string by given speed.
     */
    fun buildString(speed: Float): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        // This is an exact float comparison, so only 1.0 itself takes the resume branch; 0.75,
        // 1.25, 1.5 and 2.0 all take the other branch.
        if (speed == 1f) {
            // Reset speed back to 1X
            val resumeBuilder = SpannableString(resumeString)
            val fontWhite = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
            resumeBuilder.setSpan(
                fontWhite,
                0, resumeBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val speedBuilder = SpannableString(resumeSpeedString)
            // The span covers the whole speed segment, so the speed part is colored differently
            // from the text around it.
            val fontRedSpeed = ForegroundColorSpan(Color.parseColor("#ff1f66"))
            speedBuilder.setSpan(
                fontRedSpeed,
                0, speedBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val tailBuilder = SpannableString(endString)
            tailBuilder.setSpan(
                fontWhite,
                0, tailBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The append order sets the reading order: resume text, then the fixed speed string,
            // then the ending.
            ssb.append(resumeBuilder)
            ssb.append(speedBuilder)
            ssb.append(tailBuilder)
        } else {
            // Any other speed.
            val startBuilder = SpannableString(startString)
            val fontWhite = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
            startBuilder.setSpan(
                fontWhite,
                0, startBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // unitString is joined into the format pattern, so it is read as format text. For 1.5,
            // this gives "1.5" followed by the unit.
            val speedString = String.format("%s" + unitString, speed)
            val speedBuilder = SpannableString(speedString)
            val fontRedSpeed = ForegroundColorSpan(Color.parseColor("#ff1f66"))
            speedBuilder.setSpan(
                fontRedSpeed,
                0, speedBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val tailBuilder = SpannableString(endString)
            tailBuilder.setSpan(
                fontWhite,
                0, tailBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The append order is start text, then the formatted speed, then the same ending the
            // resume branch uses.
            ssb.append(startBuilder)
            ssb.append(speedBuilder)
            ssb.append(tailBuilder)
        }
        return ssb
    }

    fun renderBySpeed(speed: Float) {
        // Assigning the text replaces the previous tip completely, so nothing from an earlier
        // speed remains.
        text = buildString(speed)
    }
}
