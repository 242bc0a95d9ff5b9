/*
 * Places the flash-goods pop view inside the live room's ConstraintLayout, using the same steps as
 * MediaFlashGoodsPopLayoutManager. layoutFlashGoodsPopComponent inflates and adds the view, resets
 * its constraints to wrap-content size and visible, then anchors it through reverseToLandscape or
 * reverseToPortrait. Each override calls super first and then aligns the left side with the parent
 * and the bottom with the top of the bottom bar. The gap here is 4dp, converted with LiveUIUtils,
 * instead of 13dp.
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

class ShopLiveFlashGoodsPopLayoutManager(swipeLayout : ConstraintLayout,
                                     componentManager: ComponentArchManager,
                                     liveShowLayoutManager: AbsLayoutManager<LiveContainer>):
    AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
         {

    /**
     * Holds the inflated view, or null when inflation fails; nothing here reads it.
     */
    private var mFlashGoodsPopView: View? = null

    /**
     * Shares the liveshow_flash_buy_pop id with MediaFlashGoodsPopLayoutManager.
     */
    private fun targetViewID(): Int {
       return R.id.liveshow_flash_buy_pop
    }

    /**
     * Even when inflateView gives null and no view is added, the constraint steps below still run
     * for the id.
     */
    fun layoutFlashGoodsPopComponent(state: LiveState) {
        mFlashGoodsPopView = inflateView("flash_goods_pop_component", targetViewID())?.also {
            addView(it)
        }

        val constraintSet = getConstraintSet()
        val targetViewId = targetViewID()
        constraintSet.clear(targetViewId)
        constraintSet.constrainWidth(targetViewId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(targetViewId, ConstraintSet.WRAP_CONTENT)
        // The pop is made visible at once rather than starting GONE.
        constraintSet.setVisibility(targetViewId, View.VISIBLE)
        applyConstraintSet(constraintSet)

        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

     /**
      * Landscape uses a 11dp left margin through DeviceUtil and a 4dp bottom gap through
      * LiveUIUtils.
      */
     override fun reverseToLandscape(state: LiveState) {
         super.reverseToLandscape(state)
         val constraintSet = getConstraintSet()
         val targetViewId = targetViewID()
         constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
             DeviceUtil.ScreenInfo.dp2px(context, 11f))
         constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP,
             LiveUIUtils.dp2px(4f))
         applyConstraintSet(constraintSet)
     }

     /**
      * Portrait changes only the left margin to 10dp; the bottom gap stays 4dp, and
      * isLandscapeLive only goes to super.
      */
     override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
         super.reverseToPortrait(state, isLandscapeLive)
         val constraintSet = getConstraintSet()
         val targetViewId = targetViewID()
         constraintSet.connect(targetViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
             DeviceUtil.ScreenInfo.dp2px(context, 10f))
         constraintSet.connect(targetViewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP,
             LiveUIUtils.dp2px(4f))
         applyConstraintSet(constraintSet)
    }
}
