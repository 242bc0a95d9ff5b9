/*
 * Shows a live-show booking card with a title, a time range, a subscriber count, a countdown or an
 * arrival notice, and a book/cancel button. bindData fills the card from a LiveBean, picks one of
 * three states from the countdown and the subscription status, starts the countdown and makes the
 * view visible. The countdown runs on a main-looper Handler: caculateTime redraws the countdown
 * and reposts a one-second Runnable, which decrements timeLeft and switches to the late state at
 * zero. Callers report booking changes through updateBookStatus(Boolean, Int) and stop pending
 * ticks with release.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.ColorParserHelper
import com.baidu.searchbox.live.utils.NumberUtils
import java.text.SimpleDateFormat
import kotlin.jvm.JvmOverloads

class LiveBookDetailInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Remaining countdown in seconds, since caculateTime splits it by 3600 and 60 and each tick is
     * one second.
     */
    private var timeLeft: Long = 0

    /**
     * One of STATE_BOOK_NOT, STATE_BOOK_YET or STATE_BOOK_LATE; the click handler and the public
     * updateBookStatus read it.
     */
    private var currentStatus: Int = 0
    /**
     * Locally tracked subscriber count, so it can be adjusted by one when no server count is
     * given.
     */
    private var currentBookNum: Int = 0

    /**
     * Posts ticks on the UI thread, so the Runnable can touch views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private lateinit var rootView: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var timeView: TextView
    private lateinit var audienceCount: TextView
    private lateinit var countDownTitle: TextView
    private lateinit var countDownRealTime: LiveBookCountDownView
    private lateinit var countDownLateImg: ImageView
    private lateinit var countDownLateTv: TextView
    private lateinit var descTitle: TextView
    private lateinit var bookBtn: TextView

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_book_detail_info_layout, this)

        rootView = findViewById(R.id.liveshow_book_detail_info_root)
        titleView = findViewById(R.id.liveshow_book_title)
        timeView = findViewById(R.id.liveshow_book_time)
        audienceCount = findViewById(R.id.liveshow_book_audience_num)
        countDownTitle = findViewById(R.id.liveshow_book_countdown_title)
        countDownRealTime = findViewById(R.id.liveshow_book_countdown_real_time)
        countDownLateImg = findViewById(R.id.liveshow_book_countdown_arrival_img)
        countDownLateTv = findViewById(R.id.liveshow_book_countdown_arrival_desc)
        descTitle = findViewById(R.id.liveshow_book_desc_title)
        bookBtn = findViewById(R.id.liveshow_book_btn)
        bookBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes true when the current state is not booked; the button is disabled in the
                // late state, so clicks only arrive in the other two states.
                listener?.onBookClick(currentStatus == STATE_BOOK_NOT)
            }
        })
        // Both icons share one square size and padding, set through explicit bounds before they
        // are attached.
        var timeIcon = resources.getDrawable(R.drawable.liveshow_book_start_time_icon)
        var iconSize = resources.getDimensionPixelSize(R.dimen.sdk_ds28)
        var iconMargin = resources.getDimensionPixelSize(R.dimen.sdk_ds14)
        timeIcon.setBounds(0, 0, iconSize, iconSize)
        timeView.setCompoundDrawablesWithIntrinsicBounds(timeIcon, null, null, null)
        timeView.setCompoundDrawablePadding(iconMargin)

        var audienceIcon = resources.getDrawable(R.drawable.liveshow_book_audience_num_icon)
        audienceIcon.setBounds(0, 0, iconSize, iconSize)
        audienceCount.setCompoundDrawablesWithIntrinsicBounds(audienceIcon, null, null, null)
        audienceCount.setCompoundDrawablePadding(iconMargin)
        // Stays hidden until bindData has filled it.
        visibility = View.GONE
    }

    private fun updateTimeDisplay(livebean: LiveBean) {
        val startTime: Long = livebean.liveRoomDetailInfo?.startTime ?: 0
        val endTime: Long = livebean.liveRoomDetailInfo?.endTime ?: 0
        // Formats the epoch-millisecond start and end values; a missing value of 0 formats as the
        // epoch date in the default time zone.
        val startFormat = SimpleDateFormat("MM月dd日")
        val endFormat = SimpleDateFormat("MM月dd日 HH:mm")
        val startTimeString = startFormat.format(startTime)
        val endTimeString = startFormat.format(endTime)
        val startDetailString = endFormat.format(startTime)

        // Comparing only the month-day strings decides whether the date part of the end time can
        // be dropped.
        if (startTimeString == endTimeString) {
            // same day: only show the end time of day
            endFormat.applyPattern("HH:mm")
            // For example, a start of 19:00 and an end of 21:30 on the same day give the start
            // date with 19:00, then "-21:30".
            timeView.text = startDetailString + "-" + endFormat.format(endTime)
        } else {
            // When the days differ, the end keeps its own date, such as a start date with 23:00
            // followed by the next date with 01:00.
            timeView.text = startDetailString + "-" + endFormat.format(endTime)
        }
    }

    fun bindData(livebean: LiveBean) {
        titleView.text = livebean.liveRoomDetailInfo?.title
        timeView.text = livebean.liveRoomDetailInfo?.startTime?.toString()
        // Without subscription info the count starts at CURRENT_BOOK_NUM, which is 0.
        currentBookNum = livebean.liveSubscriptionInfo?.subscription_num ?: CURRENT_BOOK_NUM
        var formatAN_content = resources.getString(R.string.liveshow_book_live_audience_num_text)
        formatAN_content = String.format(formatAN_content, NumberUtils.convertNumber(currentBookNum))
        audienceCount.text = formatAN_content

        timeLeft = livebean.liveSubscriptionInfo?.countdown ?: 0
        // The description title is shown only when subscription_url is non-empty.
        val desc = livebean.liveSubscriptionInfo?.subscription_url ?: ""
        if (TextUtils.isEmpty(desc)) {
            descTitle.visibility = View.GONE
        } else {
            descTitle.visibility = View.VISIBLE
        }
        // A positive countdown gives booked or not booked from subscription_status == 1; zero or
        // negative means the start time has arrived.
        currentStatus = if (timeLeft > 0) {
            if (livebean.liveSubscriptionInfo?.subscription_status == 1) STATE_BOOK_YET else STATE_BOOK_NOT
        } else {
            STATE_BOOK_LATE
        }
        updateTimeDisplay(livebean)
        updateBookStatus(currentStatus)
        // Calling caculateTime also schedules the first tick; in the late state any tick left over
        // from an earlier bind is cancelled instead.
        if (currentStatus != STATE_BOOK_LATE) {
            caculateTime(timeLeft)
        } else {
            mHandler.removeCallbacks(mCountDownRunnable)
        }
        visibility = View.VISIBLE
    }

    private val mCountDownRunnable = object : Runnable {
        override fun run() {
            // Decrement first, then redraw; caculateTime always posts the next tick before the
            // zero check below.
            timeLeft--
            caculateTime(timeLeft)
            if (timeLeft <= 0) {
                // Clears the tick that caculateTime just posted, so the countdown stops at zero
                // and does not go negative.
                mHandler.removeCallbacksAndMessages(null)
                currentStatus = STATE_BOOK_LATE
                updateBookStatus(currentStatus)
                listener?.onTimeArrival()
            }
        }
    }

    private fun caculateTime(timeLeft: Long) {
        // For example, 90061 s gives 25 total hours, so 1 day, leaving 3661 s, which is 1 hour, 1
        // minute and 1 second.
        val totalHours = timeLeft.div(3600)
        val day = totalHours.div(24)
        val leftTime = timeLeft - (day * 3600 * 24)
        val hours =  leftTime.div(3600)
        val leftMinute = leftTime - (3600 * hours)
        val minute = leftMinute.div(60)
        val seconds = leftMinute - 60 * minute
        countDownRealTime.updateCountDownView(day, hours, minute, seconds)
        // Removing before posting keeps at most one pending tick, even when bindData is called
        // again while a countdown is running.
        mHandler.removeCallbacks(mCountDownRunnable)
        mHandler.postDelayed(mCountDownRunnable, COUNT_DOWN_DURATION)
    }

    /**
     * Ignored once the late state is reached, so a late booking result cannot re-enable the
     * button.
     */
    fun updateBookStatus(hasBooked: Boolean, count: Int) {
        if (currentStatus == STATE_BOOK_LATE) {
            return
        }
        currentStatus = if (hasBooked) STATE_BOOK_YET else STATE_BOOK_NOT
        updateBookStatus(currentStatus)
        // -1 means the count is unknown, adjust the local count instead
        if (count == -1) {
            // Adds one on booking and subtracts one on cancelling; for example, 0 with a cancel
            // gives -1, which the clamp below resets to 0.
            currentBookNum = if (hasBooked) {
                currentBookNum + 1
            } else {
                currentBookNum - 1
            }
        } else {
            currentBookNum = count
        }
        if (currentBookNum < 0) {
            currentBookNum = 0
        }
        // Uses the same format string as bindData, so both paths render the count the same way.
        var formatAN_content = resources.getString(R.string.liveshow_book_live_audience_num_text)
        formatAN_content = String.format(formatAN_content, NumberUtils.convertNumber(currentBookNum))
        audienceCount.text = formatAN_content
    }

    /**
     * Sets the countdown area and the button for a state; any value other than STATE_BOOK_YET or
     * STATE_BOOK_LATE falls into the not-booked branch.
     */
    private fun updateBookStatus(status: Int) {
        when (status) {
            STATE_BOOK_YET ->
                {
                    // set countdownLayout visibility
                    countDownTitle.text = resources.getString(R.string.liveshow_book_live_count_down_title_text)
                    countDownLateTv.visibility = View.GONE
                    countDownLateImg.visibility = View.GONE
                    countDownRealTime.visibility= View.VISIBLE
                    // set bookBtn status
                    bookBtn.text = resources.getString(R.string.liveshow_book_live_book_cancel_text)
                    bookBtn.isEnabled = true
                    bookBtn.setTextColor(resources.getColor(R.color.liveshow_alc54))
                    bookBtn.background = resources.getDrawable(R.drawable.liveshow_book_cancel_btn_bg)
                }
            STATE_BOOK_LATE ->
                {
                    countDownTitle.text = resources.getString(R.string.liveshow_book_live_arrival_title_text)
                    countDownLateTv.visibility = View.VISIBLE
                    countDownLateImg.visibility = View.VISIBLE
                    countDownRealTime.visibility= View.GONE
                    // set bookBtn status
                    bookBtn.text = resources.getString(R.string.liveshow_book_live_book_stay_tuned_text)
                    // Disabling the button stops click events in the late state.
                    bookBtn.isEnabled = false
                    bookBtn.setTextColor(resources.getColor(R.color.liveshow_alc50))
                    val bgDrawable = ColorParserHelper.generateDefaultBtnBg(context, 20)
                    // Alpha 102 of 255 draws this background at about 40% opacity.
                    bgDrawable.alpha = 102
                    bookBtn.background = bgDrawable
                }
            else ->
                {
                    // set countdownLayout visibility
                    countDownTitle.text = resources.getString(R.string.liveshow_book_live_count_down_title_text)
                    countDownLateTv.visibility = View.GONE
                    countDownLateImg.visibility = View.GONE
                    countDownRealTime.visibility= View.VISIBLE
                    // set bookBtn status
                    bookBtn.text = resources.getString(R.string.liveshow_book_live_book_right_now_text)
                    bookBtn.isEnabled = true
                    bookBtn.setTextColor(resources.getColor(R.color.liveshow_alc50))
                    val bgDrawable = ColorParserHelper.generateDefaultBtnBg(context, 20)
                    bookBtn.background = bgDrawable
                }
        }
    }

    /**
     * Cancels every pending tick; without it the main-looper Handler keeps the Runnable, and so
     * this view, ticking every second.
     */
    fun release() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private var listener: OnBookDetailViewClickListener? = null

    fun setListener(listener: OnBookDetailViewClickListener?) {
        this.listener = listener
    }

    interface OnBookDetailViewClickListener {
        fun onTimeArrival()
        fun onBookClick(hasBooked: Boolean)
    }

    companion object {
        /**
         * Delay between ticks in milliseconds, matching the one-second decrement.
         */
        private const val COUNT_DOWN_DURATION: Long = 1000

        const val STATE_BOOK_NOT = 0
        const val STATE_BOOK_YET = 1
        const val STATE_BOOK_LATE = 2

        private const val CURRENT_BOOK_NUM = 0
    }
}
