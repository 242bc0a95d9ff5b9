/*
 * A full-screen live-room coupon overlay that animates a coupon card in, moves the grab button
 * through idle, count-down and finished states, sends the receive request and logs its outcome.
 * updateLiveCouponStatus starts the entry animation. On success, requestGrabLiveCoupon hands the
 * result to grabLiveCoupon, which plays the grab frames and sets the final button state, and to
 * setUbcEvent. Two flags are shared across these paths: isCountDown makes grab clicks ignored, and
 * isLiveCouponGrabing stops a second request from starting while one is in flight.
 */
package com.baidu.fortunecat.ui.live.coupon


import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.base.reqLiveCouponReceive
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.timestampToMinuteString
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setMarginTop
import com.baidu.fortunecat.utils.extensions.screenHeight
import com.baidu.fortunecat.utils.extensions.screenWidth
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.util.Base64Encoder

import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间优惠券浮层类型
 */

const val TYPE_LIVE_COUPON_LONG = 1
const val TYPE_LIVE_COUPON_COUNT_DOWN = 2
/**
 * 3 is the couponType value that updateLiveCouponStatus compares against to pick the falls entry
 * animation.
 */
const val TYPE_LIVE_COUPON_FALLS = 3


/**
 *
 * 直播间优惠券布局
 *
 */


class LiveCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var onCloseButtonClickedListener: (() -> Unit)? = null

    /**
     * Invoked from the grab button only while isCountDown is false.
     */
    var onGrabButtonClickedListener: (() -> Unit)? = null

    /**
     * Null until addCouponImageView runs; each run assigns a newly created ImageView, so later
     * animations act on the latest card only.
     */
    private var liveCouponView: ImageView? = null

    /**
     * Set just before the receive request and cleared in its failure callback or at the end of
     * grabLiveCoupon, so repeated taps in the meantime are ignored.
     */
    private var isLiveCouponGrabing = false

    private var timer: CountDownTimer? = null

    private var isCountDown = false

    var couponType: Int? = null

    /**
     * Positive values switch to the count-down style and label; the value is multiplied by 1000
     * before formatting, unlike the argument of startLiveCountDown. Zero or negative values change
     * nothing, and setting this does not touch isCountDown.
     */
    var initialCountTime: Long = 0
        set(value) {
            field = value
            if (value > 0) {
                setLiveCouponCountDownStyle()
                val time = timestampToMinuteString(initialCountTime * 1000)
                findViewById<TextView>(R.id.tv_live_coupon_grab)?.setText("$time 后可抢")
            }
        }

    init {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.view_live_coupon, this)
        // Closing hides the overlay and each of its layers and clears the container background
        // before notifying the listener.
        findViewById<FCImageView>(R.id.close)?.setOnClickListener {
            this.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_container)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_live_coupon_container)?.setBackgroundColor(
                    Color.TRANSPARENT)
            liveCouponView?.visibility = View.GONE
            findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.visibility = View.GONE
            onCloseButtonClickedListener?.invoke()
        }

        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.setOnClickListener {
            if (isCountDown) {
                return@setOnClickListener
            }
            onGrabButtonClickedListener?.invoke()
        }
        setLiveCouponViewNotGrab()
    }

    fun startLiveCouponAppearAnimation() {
        addCouponImageView()
        liveCouponView?.let {
            // Scale starts at 0.01 rather than 0, while the card moves from its offset start point
            // to its laid-out position.
            val scaleX = ObjectAnimator.ofFloat(it, "scaleX", 0.01f, 1f)
            val scaleY = ObjectAnimator.ofFloat(it, "scaleY", 0.01f, 1f)

            // The start offsets place the card towards the upper left. translationY starts at
            // -screenHeight/2 plus half of 68 dp, 99 dp and the status bar height. translationX
            // starts at -screenWidth/2 plus half of 47 dp, so on a 1080 px screen where 47 dp is
            // 141 px it starts near -470 px and eases to 0 over 350 ms.
            val transY = ObjectAnimator.ofFloat(it, View.TRANSLATION_Y,
                    -screenHeight / 2f + 68.dp2px() / 2 + 99.dp2px() + DeviceUtil.ScreenInfo.getStatusBarHeight(), 0f)
            val transX =
                    ObjectAnimator.ofFloat(it, View.TRANSLATION_X, -screenWidth / 2f + 47.dp2px() / 2, 0f)
            val set = AnimatorSet()
            set.playTogether(scaleX, scaleY,
                    transX, transY)
            set.interpolator = DecelerateInterpolator()
            set.duration = 350
            set.start()
            // The twelve appear frames run for 12 × 44 = 528 ms alongside the 350 ms move;
            // isOneShot stops them on the last frame instead of looping.
            liveCouponView?.setImageDrawable(context.loadLiveCouponAppearAnimation().apply {
                isOneShot = true
                start()
            })
            // The inner container appears at 500 ms, just before the 528 ms frame sequence ends.
            dispatchMainLoopWork({
                findViewById<FrameLayout>(R.id.fl_container)?.visibility = View.VISIBLE
            }, 500)
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {


                }
            })

        }
    }

    /**
     * Unlike the appear path, the card and the inner container both grow and fade in together,
     * with no movement.
     */
    private fun startLiveCouponFallsAnimation() {
        addCouponImageView()
        liveCouponView?.let {
            liveCouponAnimation(it)
        }
        findViewById<FrameLayout>(R.id.fl_container)?.let {
            // Alpha is zeroed before the container becomes visible, matching the animator's start
            // value.
            it.alpha = 0f
            it.visibility = View.VISIBLE
            liveCouponAnimation(it)
        }
    }

    private fun startLiveCouponGrabAnimation() {
        // Timeline from the call: the card frames img_12 to img_21 run for 440 ms. At 150 ms the
        // info view fades in while sliding up, and at 264 ms the coin frames start. 208 ms after
        // that, the coin image is cleared and hidden.
        findViewById<FCImageView>(R.id.live_coupon_coin)?.visibility = View.VISIBLE
        liveCouponView?.let {
            it.setImageDrawable(context.loadLiveCouponGrabAnimation().apply {
                isOneShot = true
                start()
            })
        }
        findViewById<FCImageView>(R.id.live_coupon_coin)?.postDelayed({
            findViewById<FCImageView>(R.id.live_coupon_coin)?.setImageDrawable(context.loadLiveCouponCoinAnimation().apply {
                isOneShot = true
                start()
            })
            findViewById<FCImageView>(R.id.live_coupon_coin)?.postDelayed({
                findViewById<FCImageView>(R.id.live_coupon_coin)?.setImageDrawable(null)
                findViewById<FCImageView>(R.id.live_coupon_coin)?.visibility = View.GONE
            }, 208)
        }, 264)
        postDelayed({
            findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.visibility = View.VISIBLE
            // Starts 0.8 of the info view's own height below its position and slides to 0 while
            // alpha goes from 0 to 1, both over 300 ms with deceleration.
            val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0f)
            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true).apply {
                addAnimation(alphaAnimation)
                addAnimation(translateAnimation)
                interpolator = DecelerateInterpolator()
                duration = 300
            }
            findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.startAnimation(animationSet)
        }, 150)
    }

    /**
     * Each call creates a 271 × 450 dp card, centred with a 50 dp bottom margin, and adds it to
     * fl_live_coupon_container; a second call adds a second card rather than replacing the first.
     */
    private fun addCouponImageView() {
        liveCouponView = ImageView(context).apply {
            setImageResource(R.mipmap.ic_live_coupon_entrance_last_frame)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = FrameLayout.LayoutParams(271.dp2px(), 450.dp2px()).apply {
                gravity = Gravity.CENTER
                bottomMargin = 50.dp2px()
            }
        }
        findViewById<FrameLayout>(R.id.fl_live_coupon_container)?.addView(
                liveCouponView)

        // The info view's top margin is the card's top plus 94 dp, so it needs the card's laid-out
        // position. That position is read now if layout is done, otherwise on the first layout
        // change; a view created just above has not been laid out yet, so the listener path is
        // taken.
        if (liveCouponView?.let { ViewCompat.isLaidOut(it) } == true && liveCouponView?.isLayoutRequested == false) {
            findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.setMarginTop(
                    (liveCouponView?.top
                            ?: 0) + 94.dp2px())
        } else {
            liveCouponView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                        oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes the margin update run once, not on every
                    // later layout.
                    view?.removeOnLayoutChangeListener(this)
                    findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.setMarginTop(
                            (liveCouponView?.top
                                    ?: 0) + 94.dp2px())
                }

            })
        }

        // The overlay dims from transparent to black at alpha 0x59 over 528 ms, the length of the
        // appear frames; ArgbEvaluator blends each channel separately instead of interpolating the
        // packed int.
        ObjectAnimator.ofInt(findViewById<FrameLayout>(R.id.live_coupon_root),
                "backgroundColor", 0x00000000, 0x59000000).apply {
            setEvaluator(ArgbEvaluator())
            duration = 528
            start()
        }

    }

    /**
     * Scales from 0 and fades in over 500 ms at constant speed; the falls entry uses this for both
     * of its layers.
     */
    private fun liveCouponAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }
    }

    /**
     * Idle state: the button is enabled with its default background, a bold 16 dip label, the tip
     * shown and the count-down icon hidden.
     */
    private fun setLiveCouponViewNotGrab() {
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.setBackgroundResource(
                R.drawable.live_coupon_button_bg)
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.apply {
            text = "点击抢红包"
            setTextColor(ContextCompat.getColor(context, R.color.color_CC7439))
        }
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.isEnabled = true
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                16f)
        findViewById<TextView>(R.id.tv_live_coupon_tips)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_live_coupon_count_down)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_live_coupon_tips)?.text = "点击抢红包，自动关注主播"
    }

    /**
     * The finished states share setLiveCouponStyle and differ only in text and width: 159 dp here
     * and for success, 175 dp for the longer sold-out text.
     */
    private fun setLiveCouponViewGrabAlready() {
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.text = "已领取"
        setLiveCouponStyle()
        setLiveCouponGrabMarginWidth(159)
    }

    private fun setLiveCouponViewGrabSuccess() {
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.text = "领取成功"
        setLiveCouponStyle()
        setLiveCouponGrabMarginWidth(159)
    }

    private fun setLiveCouponViewGrabLate() {
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.text = "来晚了，优惠券已抢光"
        setLiveCouponStyle()
        setLiveCouponGrabMarginWidth(175)
    }

    private fun setLiveCouponGrabMarginWidth(width: Int) {
        val layoutParam = findViewById<LinearLayout>(
                R.id.fl_live_coupon_grab)?.layoutParams
        // Width is given in dp and converted to pixels before the params are reassigned, so the
        // change is laid out.
        layoutParam?.width = width.dp2px()
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.layoutParams = layoutParam
    }

    private fun setLiveCouponGrabMarginBottom() {
        val layoutParam = findViewById<LinearLayout>(
                R.id.fl_live_coupon_grab)?.layoutParams as? ViewGroup.MarginLayoutParams
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.layoutParams = layoutParam
    }

    /**
     * Disables the button, so clicks no longer reach the grab listener. The tip becomes INVISIBLE
     * and keeps its space, unlike GONE in the count-down style.
     */
    private fun setLiveCouponStyle() {
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.setBackgroundResource(
                R.drawable.live_coupon_solid_bt_bg)
        findViewById<TextView>(R.id.tv_live_coupon_tips)?.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.isEnabled = false
        setLiveCouponGrabMarginBottom()
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                13f)
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setTextColor(0xf0c588.opaque)
        findViewById<FCImageView>(R.id.iv_live_coupon_count_down)?.visibility = View.GONE
    }

    fun startLiveCountDown(time: Long) {
        // Blocks grab clicks and shows the remaining time once; callers must call again to update
        // the label and finish with startLiveCouponCountDownEnd.
        isCountDown = true
        val liveTime = timestampToMinuteString(time)
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setText("$liveTime 后可抢")
    }

    fun startLiveCouponCountDownEnd() {
        isCountDown = false
        setLiveCouponViewNotGrab()
    }

    fun updateLiveCouponStatus(couponEntity: CouponEntity?) {
        // Status 1 means already received here. After 500 ms the info view is filled, the button
        // turns to its received state and the grab frames play over the entry animation started
        // below.
        if (couponEntity?.status == 1) {
            postDelayed({
                setLiveCouponInfo(couponEntity)
                setLiveCouponViewGrabAlready()
                startLiveCouponGrabAnimation()
            }, 500)
        }
        // The entry animation starts at once for any entity, including null, which takes the
        // appear path. For example, status 1 with couponType 3 falls in now and switches to the
        // grab frames at 500 ms.
        if (couponEntity?.couponType == 3) {
            startLiveCouponFallsAnimation()
        } else {
            startLiveCouponAppearAnimation()
        }
    }

    /**
     * Count-down look: solid background, count-down icon shown, tip removed and a 122 dp button;
     * the label text is set separately.
     */
    fun setLiveCouponCountDownStyle() {
        findViewById<LinearLayout>(R.id.fl_live_coupon_grab)?.setBackgroundResource(
                R.drawable.live_coupon_solid_bt_bg)
        findViewById<FCImageView>(R.id.iv_live_coupon_count_down)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_live_coupon_tips)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                13f)
        findViewById<TextView>(R.id.tv_live_coupon_grab)?.setTextColor(0xf0c588.opaque)
        setLiveCouponGrabMarginWidth(122)
    }

    fun requestGrabLiveCoupon(liveId: String, couponEntity: CouponEntity?,
            currentLiveUser: LiveUserInfoEntity?) {
        // An in-flight request makes further calls return; a null coupon does nothing, not even
        // show the loading dialog.
        if (true == isLiveCouponGrabing) {
            return
        }
        couponEntity?.let { coupon ->
            val dialog = AppLoadingDialog(context).setTextVisible(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            isLiveCouponGrabing = true
            FCHttpRequestUtility.reqLiveCouponReceive(liveId, coupon.couponId.toString(), coupon.couponType, {
                dialog.dismiss()
                setLiveCouponInfo(coupon)
                grabLiveCoupon(it)
                // it.data.status drives both the button state and the logged status; the coupon
                // name is logged as the type.
                setUbcEvent(coupon.couponName, liveId, it.data.status, it.data.riskLevel)
                // This condition also holds when currentLiveUser or its relation info is null.
                if (currentLiveUser?.relationInfo?.followStatus != 1) {
                    //关注主播
                    requestLiveCouponFollow(currentLiveUser)
                }
            }, {
                // Failure clears the guard so the user can retry, and leaves the button state
                // unchanged.
                dialog.dismiss()
                isLiveCouponGrabing = false
                UniversalToast.makeText(context,
                        resources.getString(R.string.live_coupon_grab_fail)).showToast()
            })
        }
    }

    private fun requestLiveCouponFollow(liveUserInfoEntity: LiveUserInfoEntity?) {
        // The string form of the user id is Base64 encoded and passed as the last argument. The
        // ext "buid" value, or an empty string, goes first, and both result callbacks ignore the
        // outcome.
        val uidBase = String(Base64Encoder.b64Encode(
                liveUserInfoEntity?.userId.toString().toByteArray()))
        FCHttpRequestUtility.reqFollowOpt(liveUserInfoEntity?.ext?.optString("buid") ?: "", true, {

        }, {

        }, uidBase)
    }

    private fun setLiveCouponInfo(couponEntity: CouponEntity?) {
        couponEntity?.let {
            // A null entity leaves the info view as it is.
            findViewById<LiveCouponInfoView>(R.id.live_coupon_info)?.couponEntity = it
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }

    private fun grabLiveCoupon(couponReceiveResult: CouponReceiveResult) {
        // The grab animation plays for every result. Statuses other than 1, 2 and 3 keep the
        // current button state, and the guard is cleared last.
        startLiveCouponGrabAnimation()
        when (couponReceiveResult.data.status) {
            1 -> {
                setLiveCouponViewGrabSuccess()
            }
            2 -> {
                setLiveCouponViewGrabLate()
            }
            3 -> {
                setLiveCouponViewGrabAlready()
            }
        }
        isLiveCouponGrabing = false
    }

    private fun setUbcEvent(couponType: String?, liveId: String, couponStatus: Int,
            riskLevel: Int) {
        val jsonObject = JSONObject()
        try {
            // putOpt skips null values, so a null coupon name leaves out cou_type; statuses other
            // than 1 to 3 leave out cou_status.
            jsonObject.putOpt("spam", riskLevel)
            jsonObject.putOpt("cou_type", couponType) //红包类型
            when (couponStatus) {
                1 -> {
                    jsonObject.putOpt("cou_status", "领取成功")
                }
                2 -> {
                    jsonObject.putOpt("cou_status", "已领光")
                }
                3 -> {
                    jsonObject.putOpt("cou_status", "已领取")
                }
            }
            jsonObject.putOpt("roomid", liveId)
            jsonObject.putOpt("activityid", 5358)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The event is sent even if building the JSON threw, with whatever keys were added before
        // the exception.
        FortuneCatUbcUtils.mInstance
                .clickEvent("1832", "liveroom", "clk", "couponbtn", jsonObject.toString())
    }

}
