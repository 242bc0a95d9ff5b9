/*
 * Implements a guide bubble that showView places beside an anchor view and animates in by scaling
 * from half size and fading in. It records in preferences that the guide was shown and schedules
 * hideView 4000 ms after the entry animation ends. Clicks send gift-entry, score-init and
 * statistics actions through mStore, which must be assigned by the owner. hideView animates out
 * when isShowing is set and otherwise cancels any animator and hides at once. In both cases it
 * releases the live_home popup exclusion slot. isShowing blocks repeat shows until the exit
 * animation has finished.
 */
package com.baidu.searchbox.live.treasurechest.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.giftdata.GiftAction
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.treasurechest.utils.bearPawExchangeGiftGuideShow
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils

//熊掌兑换礼物引导气泡
class BearPawExchangeGiftGuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Set only inside the posted block once the bubble is placed, and cleared only when the exit
     * animation ends, so showView is ignored during both animations.
     */
    private var isShowing = false

    /**
     * Nullable; click actions and the show event are silently skipped while it is null.
     */
    var mStore: LiveStore? = null

    private val ANIM_DURATION: Long = 160

    /**
     * Holds the latest show or hide set; each call replaces it, and hideView's else branch cancels
     * whichever one is current.
     */
    private var mAnimatorSet: AnimatorSet? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_beer_paw_exchange_gift_guide_layout, this)
        // INVISIBLE rather than GONE keeps the view in layout, so it gets measured sizes that
        // startAnimator can check before first display.
        visibility = View.INVISIBLE
        setOnClickListener {
            // Debounces repeated taps so the three actions are dispatched once per burst.
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            mStore?.dispatch(GiftAction.ClickEntry)
            mStore?.dispatch(LiveAction.TScoreAction.TDouInit)
            mStore?.dispatch(LiveUbcExtAction.ClickBearPawExchangeGiftGuide)
        }
    }

    /**
     * 开始动画
     * @param anchorView 依附的view
     * @param state
     */
    private fun startAnimator(anchorView: View?, state: LiveState) {
        // Posting delays positioning until after the layout requested in showView, so width and
        // height are normally measured by then.
        this.post {
            if (anchorView == null) {
                return@post
            }
            //未测量的情况下不显示
            if (width <= 0 || height <= 0) {
                return@post
            }
            isShowing = true
            visibility = View.VISIBLE
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            // The point at 86% of the bubble's width lines up with the anchor's horizontal centre,
            // and the bubble sits 32dp above it; e.g. anchor x=500, width 100, bubble width 200
            // gives x = 500+50-172 = 378.
            if (state.screen != Screen.HFull) {
                x = (location[0] + anchorView.width / 2 - width * 0.86).toFloat()
                y = (location[1] - this.height - LiveUIUtils.dp2px(32f)).toFloat()
                translationZ = 3f

                // The pivot is set to the same 86%-width point on the bottom edge, so the bubble
                // grows out from the aligned spot.
                pivotX = (width * 0.86).toFloat()
                pivotY = height.toFloat()
            } else {
                // In HFull the bubble's bottom-right corner is placed at the anchor's top-left
                // corner, and scaling starts from the bottom centre.
                x = (location[0] - this.width).toFloat()
                y = (location[1] - this.height).toFloat()
                translationZ = 3f

                pivotX = (this.width / 2).toFloat()
                pivotY = (this.height).toFloat()
            }

            val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1.0f)
            scaleXAnim.duration = ANIM_DURATION
            val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1.0f)
            scaleYAnim.duration = ANIM_DURATION
            val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            alphaAnim.duration = ANIM_DURATION
            mAnimatorSet = AnimatorSet()
            mAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Auto-dismisses 4000 ms after the 160 ms entry animation completes.
                    postDelayed({
                        hideView()
                    }, 4000)
                }
            })
            mAnimatorSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alphaAnim)
            mAnimatorSet?.duration = ANIM_DURATION
            mAnimatorSet?.start()
            // Written only after the bubble is actually placed, so an unmeasured attempt does not
            // mark the per-user guide as seen.
            bearPawExchangeGiftGuideShow = true
            mStore?.dispatch(LiveUbcExtAction.ShowBearPawExchangeGiftGuide)
        }
    }

    /**
     * 隐藏view
     */
    fun hideView() {
        if (isShowing) {
            val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
            scaleXAnim.duration = ANIM_DURATION
            val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
            scaleYAnim.duration = ANIM_DURATION
            val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            alphaAnim.duration = ANIM_DURATION
            // 19/22 is about 0.864 with integer math, e.g. width 220 gives 190, nearly the 86%
            // pivot used on entry.
            pivotX = (width * 19 / 22).toFloat()
            pivotY = (height).toFloat()
            mAnimatorSet = AnimatorSet()
            mAnimatorSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alphaAnim)
            mAnimatorSet?.duration = ANIM_DURATION
            mAnimatorSet?.start()
            // When the exit animation ends, isShowing is cleared and the view becomes GONE, which
            // lets showView run again.
            mAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isShowing = false
                    visibility = View.GONE
                }

            })
        } else {
            // Not showing: a pending entry animation is stopped and the view is hidden without
            // animation.
            mAnimatorSet?.cancel()
            visibility = View.GONE
        }
        // Runs on both paths, so the exclusion slot is released even when the bubble never
        // appeared.
        PopupExclusionManagerMap.getInstance().unDisplay(
                "live_home",
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_FREE_GIFT_GUID_BUBBLE
        )
    }

    fun onDestroy() {
        hideView()
    }

    /**
     * Hides the bubble and releases the exclusion slot when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideView()
    }

    /**
     * 显示view
     * @param anchorView 依附的view
     * @param state
     */
    fun showView(anchorView: View?, state: LiveState) {
        if (!isShowing) {
            // Forces measurement so that the posted startAnimator sees non-zero width and height.
            requestLayout()
            invalidate()
            startAnimator(anchorView, state)
        }
    }

    /**
     * Empty: the bubble takes no updates from store state and is driven only through showView and
     * hideView.
     */
    override fun render(state: LiveState) {

    }


}
