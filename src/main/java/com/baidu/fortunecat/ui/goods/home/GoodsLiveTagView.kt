/*
 * Shows a live-status tag in one of two styles: a red "live now" badge with a looping Lottie
 * animation, or a tan "preview" badge with an icon. setupView inflates the layout and records the
 * tag's and text's starting padding and text size. Assigning liveStatus restyles the tag. The
 * preview style overwrites those paddings and the text size, and the live style writes the
 * recorded values back, so the tag can switch between the two styles in either order.
 */
package com.baidu.fortunecat.ui.goods.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource

class GoodsLiveTagView : LinearLayout {
    /**
     * The initial 0 is stored without running the setter, so no style is applied until liveStatus
     * is assigned. Statuses other than the two handled constants leave the previous style
     * unchanged.
     */
    var liveStatus: Int? = 0
        set(value) {
            field = value
            setLiveStyleByStatus(value)
        }

    /**
     * The arrays are ordered left, top, right, bottom. They are filled in setupView, which runs
     * after these initializers in each constructor.
     */
    private var defaultTagPadding = IntArray(4)
    private var defaultReplayPadding = IntArray(4)
    private var defaultReplayTextSize = 0f

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setLiveStyleByStatus(status: Int?) {
        when (status) {
            LIVE_STATUS_ING -> {
                // Both gradient colors are the same, so the result is a solid fill with 9dp
                // rounded corners, and the orientation has no visible effect.
                val liveIngViewDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(context.resources.getColor(
                        R.color.color_EF4546), context.resources.getColor(R.color.color_EF4546))
                )

                liveIngViewDrawable.cornerRadius = 9.dp2px().toFloat()

                findViewById<LinearLayout>(R.id.ll_tag_view)?.backgroundDrawable = liveIngViewDrawable
                findViewById<TextView>(R.id.replayTv)?.visibility = View.VISIBLE
                // Status 2 hides the state icon and restores the inflated padding and text size.
                findViewById<FCImageView>(R.id.liveStateIcon)?.visibility = View.GONE
                // These values undo the 1dp paddings that settingGoodsTrailerView applies for the
                // preview style.
                val p = defaultTagPadding
                findViewById<LinearLayout>(R.id.ll_tag_view)?.setPadding(p[0], p[1], p[2], p[3])
                val r = defaultReplayPadding
                findViewById<TextView>(R.id.replayTv)?.setPadding(r[0], r[1], r[2], r[3])
                // TextView.textSize reports pixels, so it is restored with the pixel unit rather
                // than dp.
                findViewById<TextView>(R.id.replayTv)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultReplayTextSize)
                findViewById<TextView>(R.id.replayTv)?.text = "直播中"

                findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.visibility = View.VISIBLE
                findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.repeatCount = LottieDrawable.INFINITE
                // The animation starts only when it is not already running, so repeated status
                // updates do not restart the loop.
                if (findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.isAnimating == false) {
                    findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.playAnimation()
                }
            }
            LIVE_STATUS_TRAILER -> {
                //未开播：直接展示直播预告
                settingGoodsTrailerView()

                val bgColorViewDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(context.resources.getColor(R.color.color_C9A687), context.resources.getColor(R.color.color_C9A687))
                )
                bgColorViewDrawable.cornerRadius = 9.dp2px().toFloat()
                findViewById<LinearLayout>(R.id.ll_tag_view)?.backgroundDrawable = bgColorViewDrawable

                findViewById<FCImageView>(R.id.liveStateIcon)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.liveStateIcon)?.imageResource = R.drawable.live_preview
                findViewById<TextView>(R.id.replayTv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.replayTv)?.text = "直播预告"
                // The 10dp size replaces the inflated size. The live-now branch restores that size
                // from defaultReplayTextSize.
                findViewById<TextView>(R.id.replayTv)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)

                findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.visibility = View.GONE
                // The Lottie view is hidden and its animation cancelled, so no loop keeps running
                // behind the preview badge.
                findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.cancelAnimation()
            }
        }
    }

    /**
     * Applies preview-only spacing: 1dp horizontal padding on the tag, 1dp right padding on the
     * text, and a 14dp icon width.
     */
    private fun settingGoodsTrailerView() {
        findViewById<LinearLayout>(R.id.ll_tag_view)?.setPadding(1.dp2px(), 0, 1.dp2px(), 0)
        findViewById<TextView>(R.id.replayTv)?.setPadding(0, 0, 1.dp2px(), 0)

        val liveStateIconParams = findViewById<FCImageView>(R.id.liveStateIcon)?.layoutParams as? ViewGroup.MarginLayoutParams
        liveStateIconParams?.width = 14.dp2px()
        findViewById<FCImageView>(R.id.liveStateIcon)?.layoutParams = liveStateIconParams
    }

    private fun setupView() {
        View.inflate(context, R.layout.goods_live_tag_view, this)
        // The values must be read right after inflation, before any status is applied, or the
        // recorded padding would include another style's changes.
        findViewById<LinearLayout>(R.id.ll_tag_view)?.let {
            defaultTagPadding = intArrayOf(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
        }
        findViewById<TextView>(R.id.replayTv)?.let {
            defaultReplayPadding = intArrayOf(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
            defaultReplayTextSize = it.textSize
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On attach, the animation is restarted if it is not running, whatever the current status
        // is.
        if (findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.isAnimating == false) {
            findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.playAnimation()
        }
    }
}
