/*
 * Places the auction pop view inside the live room's ConstraintLayout. layoutAuctionPopComponent
 * inflates and adds the view, resets its constraints to wrap-content size and hidden, then anchors
 * it for the current orientation through reverseToLandscape or reverseToPortrait. Each override
 * first runs the base class step, then edits a fresh constraint set so the view's left side aligns
 * with the parent and its bottom sits just above the bottom bar.
 */
package com.baidu.searchbox.live.auction.layoutmanager

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class LiveAuctionPopLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager,
                                  liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * This one id is used both as the id given to the inflated view and as the constraint target,
     * so the two must stay in step.
     */
    private fun targetViewID(): Int {
        return R.id.liveshow_auction_pop
    }

    /**
     * Set to the inflated view, or null when inflateView returns null; it is only written here.
     */
    private var shoppingAuctionPopView: View? = null

    fun layoutAuctionPopComponent(state: LiveState) {
        // addView runs only when inflation gives a view; the constraint steps below run either
        // way.
        shoppingAuctionPopView = inflateView("shopping_auction_component", targetViewID())?.also {
            addView(it)
        }
        val constraintSet = getConstraintSet()
        val targetViewId = targetViewID()
        // Clearing drops any constraints left from an earlier call, so calling this again starts
        // from a clean state.
        constraintSet.clear(targetViewId)
        constraintSet.constrainWidth(targetViewId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(targetViewId, ConstraintSet.WRAP_CONTENT)
        // Unlike the flash-goods pops, this pop starts out GONE.
        constraintSet.setVisibility(targetViewId, View.GONE)
        applyConstraintSet(constraintSet)

        // Only Screen.HFull counts as landscape; every other screen takes the portrait path, and a
        // null liveBean counts as not landscape video.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    /**
     * Landscape uses a 11dp left margin and a 1dp gap above the bottom bar.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val constraintSet = getConstraintSet()
        val targetViewId = targetViewID()
        constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DeviceUtil.ScreenInfo.dp2px(context, 11f))
        constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, LiveUIUtils.dp2px(1f))
        applyConstraintSet(constraintSet)
    }

    /**
     * Portrait uses a 10dp left margin and a 4dp gap above the bottom bar; isLandscapeLive is only
     * passed on to super.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        val targetViewId = targetViewID()
        constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DeviceUtil.ScreenInfo.dp2px(context, 10f))
        constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, LiveUIUtils.dp2px(4f))
        applyConstraintSet(constraintSet)
    }

}
