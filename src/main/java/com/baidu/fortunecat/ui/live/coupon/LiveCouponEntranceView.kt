/*
 * A clickable coupon entrance badge. It inflates its layout, forwards clicks to
 * onLiveCouponEntranceListener, plays an XML animation on its image, and shows or hides a
 * count-down label whose text the caller supplies.
 */
package com.baidu.fortunecat.ui.live.coupon

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.timestampToMinuteString

class LiveCouponEntranceView : FrameLayout {

    private var timer: CountDownTimer? = null

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }

    private fun setupView() {
        inflate(context, R.layout.view_live_coupon_entrance_view, this)
        // The listener is read at click time, so it may be assigned after construction; a null
        // listener makes clicks do nothing.
        setOnClickListener { onLiveCouponEntranceListener?.invoke() }
    }

    fun startAnimation() {
        val clockwiseAnim =
            AnimationUtils.loadAnimation(context, R.anim.live_coupon_left_small_view)
        clockwiseAnim.interpolator = DecelerateInterpolator()
        // REVERSE only takes effect if the loaded animation repeats; the repeat count comes from
        // the XML resource.
        clockwiseAnim.repeatMode = Animation.REVERSE

        findViewById<FCImageView>(R.id.iv_live_coupon_entrance)?.startAnimation(clockwiseAnim)
    }

    fun startLiveEntranceCountDown(time: Long) {
        val countView: TextView? = findViewById(R.id.tv_count_down)
        // Formats and shows the value once; the label does not tick by itself, so the caller must
        // call this again for each update.
        val timeStr = time.timestampToMinuteString()
        countView?.visibility = View.VISIBLE
        countView?.text = timeStr
    }

    fun setLiveEntranceCountEnd() {
        val countView: TextView? = findViewById(R.id.tv_count_down)
        countView?.visibility = View.GONE
    }

    var onLiveCouponEntranceListener: (() -> Unit)? = null
}
