/*
 * A LinearLayout badge for a live-stream card: a rounded pill with a state icon, label and looping
 * Lottie animation, plus a viewer-count or trailer-date text. Assigning liveCardEntity picks the
 * pill's look through setStatus and fills the text. isShowLiveNum, isShowLiving and
 * isGoodsShopLiving then overwrite parts of that look, so whichever setter runs last decides what
 * shows. The animation is started and stopped on state changes and on window attach and detach,
 * and onMeasure rebuilds the outer background from the measured height.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_DEFAULT
import com.baidu.fortunecat.modelconst.LIVE_STATUS_FINISH
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_REPLAY
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.modelconst.LIVE_TYPE_NORMAL
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.showNoticeDateDetail
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import kotlinx.android.synthetic.main.live_room_fans_number.view.*

class LiveRoomFanNumberView : LinearLayout {
    
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            // The field is assigned first, so both arguments read the new value. A null entity or
            // null liveStatus falls back to LIVE_STATUS_ING, and a null liveType falls back to
            // LIVE_TYPE_NORMAL.
            setStatus(value?.liveType ?: LIVE_TYPE_NORMAL, this.liveCardEntity?.liveStatus ?: LIVE_STATUS_ING  )
            // Only the live status gets the first suffix; every other status, including a null
            // entity, gets the second.
            val showText = if (this.liveCardEntity?.liveStatus == LIVE_STATUS_ING) "观看" else "看过"
            // Takes the larger of the two counters, counting null as 0. For example, readNum 12000
            // and liveViewNum 9000 give 12000, which is then formatted by toWanCharacterUnit.
            val showNumValue = Math.max((this.liveCardEntity?.readNum
                    ?: 0).toLong(), this.liveCardEntity?.liveViewNum ?: 0L)
            val formatNumText = showNumValue.toWanCharacterUnit()
            val yuGaoText = this.liveCardEntity?.liveYugaoTime?.showNoticeDateDetail();
            // A trailer shows only its notice date, or empty text when liveYugaoTime is null. The
            // count text above is computed but not used in this case.
            if (this.liveCardEntity?.liveStatus == LIVE_STATUS_TRAILER) {
                fanNumberTv?.text = "${yuGaoText ?: ""}"
            } else {
                fanNumberTv?.text = "$formatNumText$showText"
            }

        }

    // 是否显示观看人数
    var isShowLiveNum = true
        set(value) {
            // Only visibility changes here; the text set by liveCardEntity stays in place and
            // shows again when this is set back to true.
            field = value
            if (value) {
                fanNumberTv?.visibility = View.VISIBLE
            } else {
                fanNumberTv?.visibility = View.GONE
            }
        }

    /**
     * 是否正在直播中
     */
    var isShowLiving: Boolean? = false
        set(value) {
            field = value
            // Passes fixed type 3 and status 2 to setStatus, which picks its branch by matching
            // status against the LIVE_STATUS constants. It then hides the count and restarts the
            // animation from a cancelled state.
            if (value == true) {
                setStatus(3, 2)
                isShowLiveNum = false
                liveIngLottie?.visibility = View.VISIBLE
                liveIngLottie?.cancelAnimation()
                liveIngLottie?.playAnimation()
            } else {
                // False only stops the animation; the Lottie view keeps its current visibility and
                // the pill keeps its look.
                liveIngLottie?.cancelAnimation()
            }
        }

    // Draws the red live pill directly instead of going through setStatus, so the padding from the
    // last setStatus call is left as it was. onAttachedToWindow also resumes the animation while
    // this flag is true.
    var isGoodsShopLiving = false
        set(value) {
            field = value
            if (value) {
                isShowLiveNum = false
                val linearGradient =
                        GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                intArrayOf(
                                        context.resources.getColor(R.color.color_EF4546),
                                        context.resources.getColor(R.color.color_EF4546)
                                )
                        )
                linearGradient.cornerRadius = 9.dp2px().toFloat()
                liveStateLayout.backgroundDrawable = linearGradient
                liveStateIcon?.visibility = View.GONE
                replayTv?.visibility = View.VISIBLE
                replayTv?.text = "直播中"
                liveIngLottie?.visibility = View.VISIBLE
                liveIngLottie?.cancelAnimation()
                liveIngLottie?.playAnimation()
            } else {
                liveIngLottie?.cancelAnimation()
            }
        }

    constructor(context: Context?) : super(context) {
        initView();
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView();
    }

    // The synthetic view references used throughout resolve only after this inflate. loop(true)
    // makes every later playAnimation repeat until cancelAnimation is called.
    private fun initView() {
        inflate(context, R.layout.live_room_fans_number, this)
        liveIngLottie?.loop(true)
    }

    // Each branch sets padding, pill colour, icon, label and animation state together. A status
    // matching none of the constants leaves the view unchanged, and type only changes the label in
    // the live branch.
    private fun setStatus(type: Int, status: Int) {

        when (status) {
            // 预告中
            LIVE_STATUS_TRAILER -> {
                settingTrailerView()
                val linearGradient =
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            context.resources.getColor(R.color.color_C9A687),
                            context.resources.getColor(R.color.color_C9A687)
                        )
                    )
                linearGradient.cornerRadius = 9.dp2px().toFloat()
                liveStateLayout.backgroundDrawable = linearGradient
                liveStateIcon?.visibility = View.VISIBLE
                liveStateIcon.imageResource = R.drawable.live_preview
                replayTv?.visibility = View.VISIBLE
                replayTv?.text = "预告"
                liveIngLottie?.visibility = View.GONE
                liveIngLottie?.cancelAnimation()
            }
            // 正在直播
            LIVE_STATUS_ING -> {
                resetCustom()
                val linearGradient =
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            context.resources.getColor(R.color.color_EF4546),
                            context.resources.getColor(R.color.color_EF4546)
                        )
                    )
                linearGradient.cornerRadius = 9.dp2px().toFloat()
                liveStateLayout.backgroundDrawable = linearGradient
                liveStateIcon?.visibility = View.GONE
                replayTv?.visibility = View.VISIBLE
                // In the live branch, the identify type gets its own label; every other type gets
                // the generic live label.
                if (type == LIVE_TYPE_IDENTIFY) {
                    replayTv?.text = "鉴宝中"
                } else {
                    replayTv?.text = "直播中"
                }
                liveIngLottie?.visibility = View.VISIBLE
                // Unlike the setters above, the animation is not cancelled first, so one already
                // running just continues.
                liveIngLottie?.playAnimation()
            }
            // 结束状态
            LIVE_STATUS_FINISH, LIVE_STATUS_REPLAY -> {
                customReplay()
                val linearGradient =
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            context.resources.getColor(R.color.black30),
                            context.resources.getColor(R.color.black30)
                        )
                    )
                linearGradient.cornerRadius = 9.dp2px().toFloat()
                liveStateLayout.backgroundDrawable = linearGradient
                liveStateIcon?.visibility = View.VISIBLE
                liveStateIcon.imageResource = R.drawable.live_replay
                replayTv?.visibility = View.VISIBLE
                replayTv?.text = "回放"

                liveIngLottie?.visibility = View.GONE
                liveIngLottie?.cancelAnimation()
            }
            // The default state shows only the icon: the label is hidden and the animation is
            // stopped.
            LIVE_STATUS_DEFAULT -> {
                resetCustom()
                val linearGradient =
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            context.resources.getColor(R.color.color_EF4546),
                            context.resources.getColor(R.color.color_EF4546)
                        )
                    )
                linearGradient.cornerRadius = 9.dp2px().toFloat()
                liveStateLayout.backgroundDrawable = linearGradient
                liveStateIcon?.visibility = View.VISIBLE
                liveStateIcon.imageResource = R.drawable.live_living
                replayTv?.visibility = View.GONE
                liveIngLottie?.visibility = View.GONE
                liveIngLottie?.cancelAnimation()
            }
        }
    }

    // Gives the pill 3dp of padding on both sides; settingTrailerView applies the same values.
    private fun resetCustom() {
        liveStateLayout?.setPadding(3.dp2px(), 0, 3.dp2px(), 0)
        replayTv?.setPadding(0, 0, 1.dp2px(), 0)
    }

    private fun customReplay() {
        liveStateLayout?.setPadding(0, 0, 3.dp2px(), 0)
        replayTv?.setPadding(0, 0, 1.dp2px(), 0)
    }

    private fun settingTrailerView() {
        liveStateLayout?.setPadding(3.dp2px(), 0, 3.dp2px(), 0)
        replayTv?.setPadding(0, 0, 1.dp2px(), 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation that onDetachedFromWindow cancelled. A view put into the living
        // state only through isShowLiving is not resumed unless the entity's status is live.
        if (liveCardEntity?.liveStatus == LIVE_STATUS_ING || isGoodsShopLiving) {
            liveIngLottie?.playAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow();
        liveIngLottie?.cancelAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Rebuilt on every measure pass because the corner radius depends on bgLL's measured
        // height.
        bgLL?.background =
            getRoundBgByColor(context.resources.getColor(R.color.black20))
        // Makes the Lottie view square to its measured height. Since the params are changed after
        // measuring and no relayout is requested, the new width takes effect only on a later
        // measure pass.
        liveIngLottie.layoutParams.width = liveIngLottie.measuredHeight;
    }

    private fun getRoundBgByColor(colorVal: Int): ShapeDrawable {
        val shape =
            RoundRectShape(getBgRound(), null, null)
        val drawable = ShapeDrawable(shape)
        drawable.paint.color = colorVal
        return drawable
    }

    private fun getBgRound(): FloatArray {
        // The radius is half the height (integer division) plus 2dp. For example, a height of 37px
        // at density 3 gives 18 + 6 = 24px.
        val r: Float = (bgLL.measuredHeight / 2) + 2.dp2px().toFloat()
        // The eight entries are the x and y radii for the four corners, so every corner gets the
        // same radius.
        return floatArrayOf(r, r, r, r, r, r, r, r)
    }
}
