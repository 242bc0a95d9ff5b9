/*
 * Positions the vertical paid-preview tips layer on the left, above the chat list, and raises it
 * further while the shopping tip is shown. shoppingTipShow holds that state. The show and hide
 * methods update it and relayout for the current screen. The two-argument portrait override
 * forwards it to the three-argument overload, which computes the bottom offset. Landscape adds
 * nothing beyond the base behavior.
 */
package com.baidu.searchbox.live.show

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class PayPreviewTipsLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Read on every portrait relayout, including ones the base class starts through the
     * two-argument override.
     */
    private var shoppingTipShow = false

	private val dp9 by lazy {
		LiveUIUtils.dp2px(9f)
	}
	private val dp8 by lazy {
		LiveUIUtils.dp2px(8f)
	}

    fun layoutPayPreviewTips(state: LiveState) {
        val cst = constraintSet
		inflate("payment_tips_layer_vertical", R.id.liveshow_payment_tips_root_v)
		cst?.apply {
			constrainWidth(R.id.liveshow_payment_tips_root_v, ConstraintSet.WRAP_CONTENT)
			// Fixed height from AbstractLayoutManager.payPreviewTipHeight rather than
			// wrap-content; the layer starts hidden.
			constrainHeight(R.id.liveshow_payment_tips_root_v, AbstractLayoutManager.payPreviewTipHeight)
			connect(R.id.liveshow_payment_tips_root_v, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dp9)
			setVisibility(R.id.liveshow_payment_tips_root_v, View.GONE)
			applyConstraintSet(cst)
		}
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand() == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        // Sends base-class orientation changes through the overload so the current shopping-tip
        // state is used.
        reverseToPortrait(state, isLandscapeLive, shoppingTipShow)
    }

    fun shoppingTipHide(state: LiveState) {
        shoppingTipShow = false
        if(state.screen != Screen.HFull){
            reverseToPortrait(state, state.liveBean?.isVideoLand() == true, shoppingTipShow)
        }else{
            reverseToLandscape(state)
        }
    }

    fun shoppingTipShow(state: LiveState){
        shoppingTipShow = true
        if(state.screen != Screen.HFull){
            reverseToPortrait(state, state.liveBean?.isVideoLand() == true, shoppingTipShow)
        }else{
            reverseToLandscape(state)
        }
    }

    fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean, isShoppingTipShow: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val cst: ConstraintSet? = constraintSet
        val dp8 = this.dp8
        // With the tip shown the gap above the chat list is 8dp + shoppingTipHeight + 8dp; with it
        // hidden the gap is just 8dp.
        var offset = if(isShoppingTipShow){
            dp8 + AbstractLayoutManager.shoppingTipHeight + dp8
        } else{
            dp8
        }
        cst!!.clear(R.id.liveshow_shopping_tips, ConstraintSet.TOP)
        // connect replaces the previous BOTTOM anchor, so toggling the tip moves the layer instead
        // of adding constraints. The !! above requires the constraint set to exist.
        cst.connect(R.id.liveshow_payment_tips_root_v, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, offset)
        applyConstraintSet(cst)
    }
}
