/*
 * Places the shopping tips view at the left edge of the root layout, as wide as the display, and
 * adjusts it whenever the screen orientation changes. layoutShoppingTipsComponent inflates and
 * constrains the view, then calls the same landscape or portrait handler used on later rotations,
 * so the first layout ends in the same state as a rotation. The portrait handler anchors the tips
 * above the IM list; the landscape handler stops the animation and disables the tips.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.ShoppingTipsView
import com.baidu.searchbox.live.widget.LiveContainer

/**
 *@Description: 购物的弹幕
 */
class ShoppingTipLayoutManagerNew(rootContainer: ConstraintLayout, liveManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
    AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Stays null if the inflated view is not a ShoppingTipsView; every later use goes through ?.
     * and then does nothing.
     */
    private var tipView: ShoppingTipsView? = null
    /**
     * Computed once on the first portrait layout and reused as the gap above the IM list.
     */
    private val dp8 by lazy { LiveUIUtils.dp2px(8f) }

    fun layoutShoppingTipsComponent(state: LiveState) {
        val id = R.id.liveshow_shopping_tips
        val namespace = "live_shopping_tips_new"
        tipView = inflateView(namespace, id) as? ShoppingTipsView
        tipView?.let { addView(it) }
        val set = getConstraintSet()
        set.clear(id)
        set.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
        // The width is the display width in pixels at the moment of the call, not a match to the
        // parent.
        set.constrainWidth(id, DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()))
        set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        applyConstraintSet(set)
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // A null liveBean counts as a video that is not landscape.
            val isVideoLandScape = state.liveBean?.isVideoLand() ?: false
            reverseToPortrait(state, isVideoLandScape)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(false)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(true)
        val set = getConstraintSet()
        val id = R.id.liveshow_shopping_tips
        // Clearing TOP leaves the view hanging only from its bottom, 8dp above the IM list, so a
        // taller wrap-content view grows upward.
        set.clear(id, ConstraintSet.TOP)
        set.connect(id, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, dp8 )
        applyConstraintSet(set)
    }

}
