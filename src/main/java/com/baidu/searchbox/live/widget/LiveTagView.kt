/*
 * Shows a small live-stream status tag: a viewer-count text, a tag label, a background view, and
 * either a static icon or a Lottie animation. setData turns a status code into one of three modes
 * (live, replay, reserve), and a mode setter can also be called directly. Each mode setter sets
 * the label text and color and the background, picks whether the icon or the animation shows, and
 * recolors the count only if it is visible. For that reason the count must be set before the mode.
 * The animation is loaded when the view is attached, through a listener kept in the Lottie view's
 * tag, or started explicitly through the startLottie methods.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils

class LiveTagView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every constructor calls this, so the lateinit views below are bound before any public setter
     * can run.
     */
    private fun initView() {
        background = ContextCompat.getDrawable(context, R.drawable.liveshow_bg_collection_join_num)
        LayoutInflater.from(context).inflate(R.layout.liveshow_live_status_tag, this)
        tvPersonNum = findViewById(R.id.live_status_tag_tv_num)
        ivIcon = findViewById(R.id.live_status_tag_iv_img)
        lottieView = findViewById(R.id.live_status_tag_ab_lottie)
        tvTagName = findViewById(R.id.live_status_tag_tv_name)
        viewBg = findViewById(R.id.live_status_tag_bg)
        // Gives the count text a 2px blurred shadow with no offset, in the half-transparent black
        // color resource, so it stays readable on varied backgrounds.
        tvPersonNum.setShadowLayer(2f, 0f, 0f, ContextCompat.getColor(context, R.color.liveshow_black_transparent50))
    }

    private lateinit var tvPersonNum: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var tvTagName: TextView
    private lateinit var viewBg: View
    /**
     * Fixed height in pixels, read by onMeasure; it is initialized before the constructor bodies
     * call initView.
     */
    private val dp16 = LiveUIUtils.dp2px(16f)

    fun hideIcon() {
        ivIcon.visibility = View.GONE
    }

    fun hideLottie() {
        lottieView.visibility = View.GONE
    }

    /**
     * The width spec passes through unchanged, but the height is always forced to exactly 16dp,
     * whatever the parent asks.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp16, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Example: userCount "12000" with status "0" formats convertNumber(12000) into the watch
     * string, then applies live mode. A non-numeric count such as "abc" becomes 0. Status "4"
     * hides the count. Any other status, such as "1", updates only the count and keeps the
     * previous mode's styling.
     */
    fun setData(userCount: String, status: String) {
        setPersonNum(
            if (TextUtils.isEmpty(userCount) || status == "4")
                ""
            else
                context.getString(R.string.liveshow_s_watch, NumberUtils.convertNumber(userCount.toLongOrNull() ?: 0L))
        )
        // This runs after setPersonNum because each mode setter recolors the count only when it is
        // already visible.
        when (status) {
            "0" -> setLivingInfo(context.resources.getString(R.string.liveshow_collection_tag_live))
            "3" -> setReplayInfo(context.resources.getString(R.string.liveshow_collection_tag_back))
            "4" -> setReserveInfo(context.resources.getString(R.string.liveshow_collection_tag_preview))
        }
    }

    fun setLivingInfo(status: String) {
        tvTagName.text = status
        SkinUtils.setViewTextColor(tvTagName, R.color.liveshow_alc85)

        viewBg.background = SkinUtils.getDrawable(
            context.resources,
            R.drawable.liveshow_collection_item_tag_live_bg
        )

        ivIcon.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        // The tag holds the listener from an earlier call. Removing it keeps repeated calls from
        // stacking listeners. The cast expects that nothing else was stored in this view's tag.
        lottieView.getTag()?.let {
            lottieView.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
        }
        val listener =
            object : View.OnAttachStateChangeListener {
                // The animation loads only on attach, and a view that is already in a window will
                // not get this callback until it is attached again. In that case startLottie is
                // needed. If loading or playing fails, the Lottie view is hidden rather than the
                // error being raised.
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        // 此处Lottie动效文件有两版，需要根据夜间模式切换适配，夜色
                        // Lottie文件路径里面要添加night 字段
                        if (LiveSdkRuntime.getLiveContext().isNightMode)
                            lottieView.setAnimation("lottie/liveshow_collection_live_night.json")
                        else
                            lottieView.setAnimation("lottie/liveshow_collection_live_ani.json")
                        lottieView.playAnimation()
                    } catch (e: Exception) {
                        lottieView.visibility = View.GONE
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
        // The listener is saved in the tag right after it is added, so the next call to a live
        // setter can find and remove it.
        lottieView.addOnAttachStateChangeListener(listener)
        lottieView.setTag(listener)

        // setPersonNum already sets this same color when it shows the count, so this line only
        // matters if the color was changed since then.
        if (tvPersonNum.visibility == View.VISIBLE) {
            SkinUtils.setViewTextColor(tvPersonNum, R.color.liveshow_alc85)
        }
    }

    /**
     * Same as setLivingInfo, except it clears both this view's background and the inner
     * background, uses the alc86 label color and a different animation pair. Pair it with
     * startLottieNoBg.
     */
    fun setLivingInfoNoBg(status: String) {
        tvTagName.text = status
        SkinUtils.setViewTextColor(tvTagName, R.color.liveshow_alc86)
        setBackgroundResource(0)
        viewBg.setBackgroundResource(0)

        ivIcon.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        lottieView.getTag()?.let {
            lottieView.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
        }
        val listener =
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        // 此处Lottie动效文件有两版，需要根据夜间模式切换适配，夜色
                        // Lottie文件路径里面要添加night 字段
                        if (LiveSdkRuntime.getLiveContext().isNightMode)
                            lottieView.setAnimation("lottie/liveshow_goods_introduce_night_ing.json")
                        else
                            lottieView.setAnimation("lottie/liveshow_goods_introduce_ing.json")

                        lottieView.playAnimation()
                    } catch (e: Exception) {
                        lottieView.visibility = View.GONE
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
        lottieView.addOnAttachStateChangeListener(listener)
        lottieView.setTag(listener)

        if (tvPersonNum.visibility == View.VISIBLE) {
            SkinUtils.setViewTextColor(tvPersonNum, R.color.liveshow_alc85)
        }
    }

    /**
     * An empty string hides the count. A non-empty string resets its color to alc85, so a mode
     * setter called afterwards overrides that color.
     */
    fun setPersonNum(num: String) {
        if (TextUtils.isEmpty(num)) {
            tvPersonNum.visibility = View.GONE
        } else {
            SkinUtils.setViewTextColor(tvPersonNum, R.color.liveshow_alc85)
            tvPersonNum.visibility = View.VISIBLE
            tvPersonNum.text = num
        }
    }

    /**
     * Replay mode shows the static icon and hides the animation. It does not remove any attach
     * listener that an earlier live call registered.
     */
    fun setReplayInfo(status: String) {
        tvTagName.text = status
        SkinUtils.setViewTextColor(tvTagName, R.color.liveshow_alc89)

        viewBg.background = SkinUtils.getDrawable(
            context.resources,
            R.drawable.liveshow_collection_item_tag_back_bg
        )

        lottieView.visibility = View.GONE
        ivIcon.visibility = View.VISIBLE
        ivIcon.setImageDrawable(
            SkinUtils.getDrawable(
                context.resources,
                R.drawable.liveshow_collection_item_tag_back
            )
        )

        // This keeps the visible count in the same replay color as the label.
        if (tvPersonNum.visibility == View.VISIBLE) {
            SkinUtils.setViewTextColor(tvPersonNum, R.color.liveshow_alc89)
        }
    }

    /**
     * Reserve mode works like replay mode but uses the preview drawables and the alc87 color.
     * setData reaches it with the count already hidden, so the count recolor below is skipped
     * there.
     */
    fun setReserveInfo(status: String) {
        tvTagName.text = status
        SkinUtils.setViewTextColor(tvTagName, R.color.liveshow_alc87)

        viewBg.background = SkinUtils.getDrawable(
            context.resources,
            R.drawable.liveshow_collection_item_tag_preview_bg
        )

        lottieView.visibility = View.GONE
        ivIcon.visibility = View.VISIBLE
        ivIcon.setImageDrawable(
            SkinUtils.getDrawable(
                context.resources,
                R.drawable.liveshow_collection_item_tag_preview
            )
        )

        if (tvPersonNum.visibility == View.VISIBLE) {
            SkinUtils.setViewTextColor(tvPersonNum, R.color.liveshow_alc87)
        }
    }

    /**
     * This returns early while an animation is running, so a playing loop is not reloaded or
     * restarted. It loads the same day or night files as setLivingInfo, chosen by the night-mode
     * flag at call time.
     */
    fun startLottie() {
        if (lottieView.isAnimating)
            return
        try {
            // 此处Lottie动效文件有两版，需要根据夜间模式切换适配，夜色
            // Lottie文件路径里面要添加night 字段
            if (LiveSdkRuntime.getLiveContext().isNightMode)
                lottieView.setAnimation("lottie/liveshow_collection_live_night.json")
            else
                lottieView.setAnimation("lottie/liveshow_collection_live_ani.json")

            lottieView.playAnimation()
        } catch (e: Exception) {
            lottieView.visibility = View.GONE
        }
    }

    /**
     * This is the counterpart of startLottie for setLivingInfoNoBg, with the same guard against an
     * animation that is already running and the same hide-on-failure behavior.
     */
    fun startLottieNoBg() {
        if (lottieView.isAnimating)
            return
        try {
            if (LiveSdkRuntime.getLiveContext().isNightMode)
                lottieView.setAnimation("lottie/liveshow_goods_introduce_night_ing.json")
            else
                lottieView.setAnimation("lottie/liveshow_goods_introduce_ing.json")
            lottieView.playAnimation()
        } catch (e: Exception) {
            lottieView.visibility = View.GONE
        }
    }
}
