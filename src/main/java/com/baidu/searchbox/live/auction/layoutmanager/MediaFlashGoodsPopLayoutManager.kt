/*
 * Places the floating flash-goods pop view inside the live room's ConstraintLayout.
 * layoutFlashGoodsPopComponent inflates and adds the view, resets its constraints to wrap-content
 * size and visible, then anchors it for the current orientation through reverseToLandscape or
 * reverseToPortrait. Each override runs the base class step first, then aligns the view's left
 * side with the parent and its bottom 13dp above the bottom bar. Only the left margin differs
 * between orientations: 11dp in landscape and 10dp in portrait.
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
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * 悬浮闪购商品弹框
 */
class MediaFlashGoodsPopLayoutManager(swipeLayout : ConstraintLayout,
                               componentManager: ComponentArchManager,
                               liveShowLayoutManager: AbsLayoutManager<LiveContainer>):
    AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
         {

    /**
     * Holds the inflated view, or null when inflateView returns null; it is only written here.
     */
    private var mFlashGoodsPopView: View? = null

    /**
     * Shares the liveshow_flash_buy_pop id with ShopLiveFlashGoodsPopLayoutManager, so both
     * managers write constraints for the same id.
     */
    private fun targetViewID(): Int {
       return R.id.liveshow_flash_buy_pop
    }

    /**
     * Inflation and addView are skipped when inflateView gives null, but the constraints are still
     * applied.
     */
    fun layoutFlashGoodsPopComponent(state: LiveState) {
        mFlashGoodsPopView = inflateView("flash_goods_pop_component", targetViewID())?.also {
            addView(it)
        }

        val constraintSet = getConstraintSet()
        val targetViewId = targetViewID()
        // Clearing first removes older constraints for the id, so a second call does not stack
        // connections.
        constraintSet.clear(targetViewId)
        constraintSet.constrainWidth(targetViewId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(targetViewId, ConstraintSet.WRAP_CONTENT)
        // The pop is shown right away, whereas the auction pop starts GONE.
        constraintSet.setVisibility(targetViewId, View.VISIBLE)
        applyConstraintSet(constraintSet)

        // Only Screen.HFull takes the landscape path; a null liveBean makes the portrait call
        // treat the video as not landscape.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

     /**
      * Landscape uses a 11dp left margin and a 13dp gap above the bottom bar, both converted with
      * DeviceUtil.
      */
     override fun reverseToLandscape(state: LiveState) {
         super.reverseToLandscape(state)
         val constraintSet = getConstraintSet()
         val targetViewId = targetViewID()
         constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
             DeviceUtil.ScreenInfo.dp2px(context, 11f))
         constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP,
             DeviceUtil.ScreenInfo.dp2px(context, 13f))
         applyConstraintSet(constraintSet)
     }

     /**
      * Portrait differs from landscape only in its 10dp left margin; isLandscapeLive is just
      * passed on to super.
      */
     override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
         super.reverseToPortrait(state, isLandscapeLive)
         val constraintSet = getConstraintSet()
         val targetViewId = targetViewID()
         constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
             DeviceUtil.ScreenInfo.dp2px(context, 10f))
         constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP,
             DeviceUtil.ScreenInfo.dp2px(context, 13f))
         applyConstraintSet(constraintSet)
    }


}
