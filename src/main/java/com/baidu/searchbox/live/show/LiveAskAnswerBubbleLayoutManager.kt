/*
 * Places the quiz answer bubble under the top bar, spanning the width between side margins, and
 * re-lays it out on orientation changes and pendant or shopping tip events.
 * layoutQuizBubbleComponent must run first. It inflates the view, sets the base constraints and
 * runs the pass for the current screen. Each event method first stores its flag in a field and
 * then reruns either the landscape pass or the private portrait pass, chosen by whether the screen
 * is HFull. The landscape pass hides and disables the bubble. The portrait pass enables and shows
 * it, except in the Haokan runtime, and then rebuilds the top and right constraints.
 */
package com.baidu.searchbox.live.show

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.qa.view.LiveAskAnswerBubbleView
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * 直播答题气泡 LayoutManager
 */
class LiveAskAnswerBubbleLayoutManager(
        rootContainer: ConstraintLayout,
        liveManager: ComponentArchManager,
        liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    private var bubbleView: LiveAskAnswerBubbleView? = null

    /**
     * While false, the bubble's right margin is 70dp. Once true, it drops back to 9dp.
     */
    private var isFistPendantHide: Boolean = false

    /**
     * Remembered so that framework-driven portrait passes keep the last shopping tip state.
     */
    private var shoppingTipShow: Boolean = false

    /**
     * Lazy, so each dp conversion is done once, on first use.
     */
    private val dp9: Int by lazy {
        LiveUIUtils.dp2px(9f)
    }
    private val dp35: Int by lazy {
        LiveUIUtils.dp2px(35f)
    }

    /**
     * Stores the flag before relayout, because the portrait pass reads the field rather than a
     * parameter.
     */
    fun firstPendantHide(state: LiveState, isHide: Boolean) {
        isFistPendantHide = isHide
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun layoutQuizBubbleComponent(state: LiveState) {
        val id = R.id.liveshow_ask_answer_bubble
        bubbleView = inflateView("live_ask_answer_bubble", id) as? LiveAskAnswerBubbleView
        bubbleView?.let {
            addView(it)
        }
        val constraintSet = constraintSet
        constraintSet.clear(id)
        // 左右侧是固定边距 9dp
        constraintSet.constrainWidth(id, 0)
        // A width of 0 means match constraints, so the bubble stretches between the left and right
        // connections below.
        constraintSet.constrainHeight(id, ConstraintSet.WRAP_CONTENT)

        // 左侧间距9dp
        constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dp9)
        // 右侧间距9dp
        constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dp9)

        // Hidden until a portrait pass calls showBubbleView.
        constraintSet.setVisibility(id, View.GONE)
        applyConstraintSet(constraintSet)
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        bubbleView?.setGone()
        bubbleView?.setBubbleEnable(false)
    }

    /**
     * Sends the base override through the private overload so the stored shoppingTipShow value is
     * passed on.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        reverseToPortrait(state, isLandscapeLive, shoppingTipShow)
    }

    fun shoppingTipHide(state: LiveState) {
        shoppingTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun shoppingTipShow(state: LiveState) {
        shoppingTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * The base portrait pass runs first. Visibility is set next, then the constraints are rebuilt.
     */
    private fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean, isShoppingTipShow: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        // 好看版本不展示答题气泡
        if (LiveSdkRuntime.isHaokan()) {
            bubbleView?.setBubbleEnable(false)
            bubbleView?.setGone()
        } else {
            bubbleView?.setBubbleEnable(true)
            bubbleView?.showBubbleView()
        }

        val constraintSet = constraintSet
        val id = R.id.liveshow_ask_answer_bubble
        // Removes any bottom anchor, so only the top connection places the bubble vertically.
        constraintSet.clear(id, ConstraintSet.BOTTOM)
        // 顶部位于顶部栏下方 35dp
        if (isShoppingTipShow) {
            constraintSet.connect(id, ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, dp35)
        } else {
            constraintSet.connect(id, ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, dp35)
        }

        // This overrides the 9dp right margin set at layout time. For example, while the first
        // pendant is shown the margin is 70dp, and once it is hidden it returns to 9dp.
        if (!isFistPendantHide) {
            constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(70f))
        } else {
            constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dp9)
        }

        applyConstraintSet(constraintSet)
    }
}
