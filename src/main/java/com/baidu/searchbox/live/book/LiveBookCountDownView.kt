/*
 * Shows a booking countdown as four two-digit day, hour, minute and second fields. On construction
 * it inflates its layout into itself, looks up the text views and tints them with the main color
 * from ColorParserHelper. It does not tick by itself: callers push already-split values through
 * updateCountDownView on each change.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.ColorParserHelper

/**
 * 预约信息
 */
class LiveBookCountDownView: LinearLayout {
    private lateinit var rootView: LinearLayout
    private lateinit var dayTextView: TextView
    private lateinit var hourTextView: TextView
    private lateinit var minuteTextView: TextView
    private lateinit var secondsTextView: TextView

    /**
     * Generates the one-, two- and three-argument constructors that Java and XML inflation need,
     * and every one of them runs initView.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.liveshow_book_count_down_layout, this)
        rootView = findViewById(R.id.liveshow_book_count_down_root)
        dayTextView = findViewById(R.id.liveshow_book_countdown_day)
        hourTextView = findViewById(R.id.liveshow_book_countdown_hour)
        minuteTextView = findViewById(R.id.liveshow_book_countdown_minute)
        secondsTextView = findViewById(R.id.liveshow_book_countdown_second)
        dayTextView.setTextColor(ColorParserHelper.parseColor(ColorParserHelper.getMainColor()))
        hourTextView.setTextColor(ColorParserHelper.parseColor(ColorParserHelper.getMainColor()))
        minuteTextView.setTextColor(ColorParserHelper.parseColor(ColorParserHelper.getMainColor()))
        secondsTextView.setTextColor(ColorParserHelper.parseColor(ColorParserHelper.getMainColor()))
    }

    /**
     * Pads each value below 10 with a leading zero, so 7 shows as "07" while 12 or 125 show in
     * full.
     */
    fun updateCountDownView(day: Long, hour: Long, minute: Long, seconds: Long) {
        if (day < 10) {
            dayTextView.text = "0$day"
        } else {
            dayTextView.text = day.toString()
        }
        if (hour < 10) {
            hourTextView.text = "0$hour"
        } else {
            hourTextView.text = hour.toString()
        }
        if (minute < 10) {
            minuteTextView.text = "0$minute"
        } else {
            minuteTextView.text = minute.toString()
        }
        if (seconds < 10) {
            secondsTextView.text = "0$seconds"
        } else {
            secondsTextView.text = seconds.toString()
        }
    }
}
