/*
 * Shows the coupon pendant of a consult live room in one of four display states and runs a
 * one-second countdown toward the moment the coupon can be taken. setData stores the coupon info
 * and config, shows the view, resolves a status through getStatus and applies the matching state
 * method. It then reports that status through the listener's UbcShow. The timer started by
 * onStartCountDown then updates mPendantStatus, the countdown text and the listener, and switches
 * to the scramble state on finish. initView runs from init and must come first, because every
 * state method uses its lateinit views.
 */
package com.baidu.searchbox.live.consult.pendant

import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.CouponConf
import com.baidu.searchbox.live.consult.CouponInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.view.IPriorityPendant
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.roundToInt

/**
 * 咨询直播间优惠券挂件，按领券倒计时切换展示状态
 */
class ConsultCouponPendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPriorityPendant {
    private lateinit var mPendantImage: SimpleDraweeView
    private lateinit var mPendantLottie: LottieAnimationView
    private lateinit var mPendantDiscountName: TextView
    private lateinit var mPendantDiscountLayout: LinearLayout
    private lateinit var mPendantCountDownLottie: LottieAnimationView
    private lateinit var mPendantCountDown: TextView
    private lateinit var mPendantRootLayout: FrameLayout
    /**
     * At most one timer runs: onStartCountDown cancels any existing one first, and cancelTimer
     * drops the reference so repeat calls do nothing.
     */
    private var mTimer: CountDownTimer? = null
    private var mCouponConf: CouponConf? = null
    private var mCouponInfo: CouponInfo? = null
    /**
     * Last status written by getStatus or by timer callbacks; exposed through pendantStatus.
     */
    private var mPendantStatus: PendantStatus? = null
    var listener: OnPageEventListener? = null

    /**
     * getStatus picks among these from has_take_coupon and the seconds left against max_countdown;
     * timer callbacks later move OUT_60S to IN_60S and then to SCRAMBLEING.
     */
    enum class PendantStatus {
        COUNTDOWN_STATUS_IN_60S,
        COUNTDOWN_STATUS_OUT_60S,
        SCRAMBLEING_STATUS,
        RECEIVED_STATUS
    }

    init {
        initView()
    }

    /**
     * Hides the discount row, shows the countdown text and button animation, and starts each
     * looping animation only if it is not already running, so a repeat call does not restart it.
     */
    private fun countDownStatus() {
        mPendantDiscountLayout.visibility = View.GONE
        mPendantCountDownLottie.visibility = View.VISIBLE
        mPendantCountDown.visibility = View.VISIBLE
        if (!mPendantCountDownLottie.isAnimating) {
            mPendantCountDownLottie.playAnimation()
        }
        mPendantLottie.visibility = View.VISIBLE
        if (!mPendantLottie.isAnimating) {
            mPendantLottie.playAnimation()
        }
    }

    /**
     * Returns null when either stored object is missing; otherwise it also writes the chosen
     * status to mPendantStatus. A taken coupon wins over any countdown value.
     */
    private fun getStatus(): PendantStatus? {
        mCouponInfo?.let {
            mCouponConf?.let {
                if (mCouponInfo!!.has_take_coupon) {
                    mPendantStatus = PendantStatus.RECEIVED_STATUS
                } else {
                    // Status comes from the seconds left minus max_countdown. With max_countdown
                    // 60: 90 left gives 30 (above 0, OUT_60S), 30 left gives -30 (IN_60S), and 0
                    // left gives -60 (not above -60, SCRAMBLEING). The lower bound is minus
                    // max_countdown.
                    if (mCouponInfo!!.duration_to_take_coupon - mCouponConf!!.max_countdown > 0) {
                        mPendantStatus = PendantStatus.COUNTDOWN_STATUS_OUT_60S
                    } else if (mCouponInfo!!.duration_to_take_coupon - mCouponConf!!.max_countdown > -mCouponConf!!.max_countdown) {
                        mPendantStatus = PendantStatus.COUNTDOWN_STATUS_IN_60S
                    } else {
                        mPendantStatus = PendantStatus.SCRAMBLEING_STATUS
                    }
                }
                return mPendantStatus
            }
        }
        return null
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * and the findViewById calls below resolve them. Both animations loop until cancelled.
     */
    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_consult_coupon_pendant_view, this, true)
        // 初始化控件
        mPendantImage = findViewById(R.id.live_consult_coupon_pendant_image)
        mPendantLottie = findViewById(R.id.live_consult_coupon_pendant_lottie)
        mPendantDiscountName = findViewById(R.id.live_consult_coupon_pendant_discount_name)
        mPendantDiscountLayout = findViewById(R.id.live_consult_coupon_pendant_discount_layout)
        mPendantCountDownLottie = findViewById(R.id.live_consult_coupon_pendant_count_down_lottie)
        mPendantCountDown = findViewById(R.id.live_consult_coupon_pendant_count_down)
        mPendantRootLayout = findViewById(R.id.live_consult_coupon_pendant_root_layout)
        mPendantLottie.setImageAssetsFolder("lottie/coupon/pendant/bg/images")
        mPendantLottie.setAnimation("lottie/coupon/pendant/bg/live_coupon_pendant_bg.json")
        mPendantLottie.repeatCount = ValueAnimator.INFINITE
        mPendantCountDownLottie.setImageAssetsFolder("lottie/coupon/pendant/btn/images")
        mPendantCountDownLottie.setAnimation("lottie/coupon/pendant/btn/live_coupon_pendant_btn.json")
        mPendantCountDownLottie.repeatCount = ValueAnimator.INFINITE
        // The pendant stays hidden until setData accepts enabled data.
        visibility = View.GONE
        mPendantRootLayout.visibility = View.GONE

    }

    private fun onStartCountDown() {
        cancelTimer()
        // Length is the seconds left times 1000 with one-second ticks; missing coupon info gives 0
        // ms, so the timer finishes at once and goes straight to the scramble state.
        mTimer = object : CountDownTimer(
            (mCouponInfo?.duration_to_take_coupon ?: 0) * 1000,
            1000
        ) {
            // The listener is told first, then the status and views switch to the scramble state.
            override fun onFinish() {
                listener?.onCountDownFinish()
                mPendantStatus = PendantStatus.SCRAMBLEING_STATUS
                scrambleStatus()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Example with max_countdown 60: a tick at 59600 ms is inside the window,
                // roundToInt(59.6) gives 60, so the listener gets 60 and the text shows 60
                // followed by the suffix. A tick at 75000 ms only records OUT_60S and keeps the
                // text set by out60sStatus.
                if (millisUntilFinished <= (mCouponConf?.max_countdown ?: 0) * 1000) {
                    // The countdown views are switched on only for a tick whose remaining millis
                    // equal the window exactly.
                    if (millisUntilFinished == (mCouponConf?.max_countdown
                            ?: 0) * 1000.toLong()
                    ) {
                        countDownStatus()
                    }
                    mPendantStatus = PendantStatus.COUNTDOWN_STATUS_IN_60S
                    listener?.onCountDown((millisUntilFinished / 1000.0).roundToInt())
                    mPendantCountDown.text =
                        (millisUntilFinished / 1000.0).roundToInt().toString() + "后开抢"
                } else {
                    mPendantStatus = PendantStatus.COUNTDOWN_STATUS_OUT_60S
                }
            }
        }
        mTimer!!.start()
    }

    /**
     * Stops both looping animations but leaves the timer running; cancelTimer is called
     * separately.
     */
    fun cancelAnimation() {
        if (mPendantLottie.isAnimating) {
            mPendantLottie.cancelAnimation()
        }
        if (mPendantCountDownLottie.isAnimating) {
            mPendantCountDownLottie.cancelAnimation()
        }
    }

    fun cancelTimer() {
        mTimer?.let {
            it.cancel()
            mTimer = null
        }
    }

    /**
     * Null until setData resolves a status. Timer ticks change it afterwards. Setting it only
     * records the status; the views are not updated.
     */
    var pendantStatus: PendantStatus?
        get() = mPendantStatus
        set(status) {
            mPendantStatus = status
        }

    override fun getPosition(): IPriorityPendant.PendantPosition {
        return IPriorityPendant.PendantPosition.FIRST
    }

    override fun getView(): List<View> {
        return listOf(this@ConsultCouponPendantView)
    }

    /**
     * True only when user coupon info, toast config and coupon config are all present and the
     * config's enable is true; the coupon's own state is not checked.
     */
    override fun needShow(liveState: LiveState): Boolean {
        val notNull = liveState.liveBean?.loginUserInfo?.consultCouponInfo != null
                && liveState.liveBean?.consultToastConf != null
                && liveState.liveBean?.consultCouponConf != null
                && liveState.liveBean?.consultCouponConf?.enable == true
        return notNull
    }

    /**
     * Same views as countDownStatus plus fixed text, then starts the timer, whose ticks later move
     * into the in-window countdown.
     */
    fun out60sStatus() {
        mPendantDiscountLayout.visibility = View.GONE
        mPendantCountDownLottie.visibility = View.VISIBLE
        mPendantCountDown.visibility = View.VISIBLE
        if (!mPendantCountDownLottie.isAnimating) {
            mPendantCountDownLottie.playAnimation()
        }
        mPendantLottie.visibility = View.VISIBLE
        if (!mPendantLottie.isAnimating) {
            mPendantLottie.playAnimation()
        }
        mPendantCountDown.text = "限时抢券中"
        onStartCountDown()
    }

    /**
     * Shows the discount row, hides the countdown parts and stops the button animation while the
     * background keeps looping. No timer is started; setData cancels any running one before
     * calling this.
     */
    fun receivedStatus() {
        mPendantDiscountLayout.visibility = View.VISIBLE
        mPendantCountDownLottie.visibility = View.GONE
        mPendantCountDown.visibility = View.GONE
        if (mPendantCountDownLottie.isAnimating) {
            mPendantCountDownLottie.cancelAnimation()
        }
        mPendantLottie.visibility = View.VISIBLE
        if (!mPendantLottie.isAnimating) {
            mPendantLottie.playAnimation()
        }
    }

    /**
     * Like out60sStatus but with no timer; reached from setData and from the timer's onFinish.
     */
    fun scrambleStatus() {
        mPendantDiscountLayout.visibility = View.GONE
        mPendantCountDownLottie.visibility = View.VISIBLE
        mPendantCountDown.visibility = View.VISIBLE
        if (!mPendantCountDownLottie.isAnimating) {
            mPendantCountDownLottie.playAnimation()
        }
        mPendantLottie.visibility = View.VISIBLE
        if (!mPendantLottie.isAnimating) {
            mPendantLottie.playAnimation()
        }
        mPendantCountDown.text = "限时抢券中"
    }

    /**
     * Null inputs or a config whose enable is not true return early and leave the stored data,
     * visibility and any running timer unchanged.
     */
    fun setData(couponInfo: CouponInfo?, couponConf: CouponConf?) {
        LiveSdkRuntime.isDebug()
        couponInfo ?: return
        couponConf ?: return
        if (couponConf.enable != true) {
            return
        }
        mCouponInfo = couponInfo
        mCouponConf = couponConf
        visibility = View.VISIBLE
        mPendantRootLayout.visibility = View.VISIBLE
        // The click handler captures this call's arguments; the next accepted setData replaces it.
        mPendantRootLayout.setOnClickListener {
            listener?.onClickOpen(couponInfo, couponConf)
        }
        // Cancelled before resolving the status so that a timer from earlier data cannot overwrite
        // the new status or text.
        cancelTimer()
        val status = getStatus()
        if (status == PendantStatus.SCRAMBLEING_STATUS) {
            scrambleStatus()
            listener?.UbcShow(PendantStatus.SCRAMBLEING_STATUS)
        } else if (status == PendantStatus.RECEIVED_STATUS) {
            receivedStatus()
            listener?.UbcShow(PendantStatus.RECEIVED_STATUS)
        } else if (status == PendantStatus.COUNTDOWN_STATUS_IN_60S) {
            // The countdown views are shown up front, because the timer's own switch fires only on
            // an exact-match tick; the timer then fills in the text each second.
            countDownStatus()
            onStartCountDown()
            listener?.UbcShow(PendantStatus.COUNTDOWN_STATUS_IN_60S)
        } else if (status == PendantStatus.COUNTDOWN_STATUS_OUT_60S) {
            out60sStatus()
            listener?.UbcShow(PendantStatus.COUNTDOWN_STATUS_OUT_60S)
        } else {
            scrambleStatus()
            listener?.UbcShow(PendantStatus.SCRAMBLEING_STATUS)
        }
    }

    /**
     * Returned to the pendant host together with getPosition's FIRST slot.
     */
    override fun getPriority(): Int {
        return 80
    }

    /**
     * onCountDown gets rounded seconds on each in-window tick. onCountDownFinish fires before the
     * view switches to the scramble state. onClickOpen gets the objects from the latest accepted
     * setData. UbcShow fires once for each accepted setData with the status that was applied.
     */
    interface OnPageEventListener {
        fun onCountDown(seconds: Int)
        fun onCountDownFinish()
        fun onClickOpen(couponInfo: CouponInfo?, couponConf: CouponConf?)
        fun UbcShow(status: PendantStatus)
    }
}
