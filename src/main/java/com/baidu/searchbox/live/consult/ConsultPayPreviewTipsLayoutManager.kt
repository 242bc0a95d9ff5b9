/*
 * Positions the vertical pay-preview tip above the IM list. Its bottom gap grows when a shopping
 * tip, a consult tip, or both are shown. Each show or hide method sets its flag, then reruns the
 * portrait layout, or the landscape one in HFull. The three-argument reverseToPortrait turns both
 * flags into one margin. layoutPayPreviewTips must run first, because it inflates the tip and sets
 * its size, left anchor and starting GONE visibility.
 */
package com.baidu.searchbox.live.consult

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultPayPreviewTipsLayoutManager(swipeLayout: ConstraintLayout,
                                         componentManager: ComponentArchManager,
                                         liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
        AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Lazy, so each dp conversion runs once, on first use.
     */
    private val dp9 by lazy { LiveUIUtils.dp2px(9.0f) }
    private val dp8 by lazy { LiveUIUtils.dp2px(8.0f) }
    /**
     * These two flags are the only state shared between the show and hide methods and the margin
     * calculation. shoppingTipShow is passed in as an argument, while consultTipShow is read
     * straight from the field.
     */
    private var consultTipShow = false
    private var shoppingTipShow = false

    fun consultTipHide(state: LiveState) {
        consultTipShow = false
        // In HFull the flag is only recorded. The margin catches up on the next portrait layout,
        // because the boolean override reads the current flags.
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun consultTipShow(state: LiveState) {
        consultTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun layoutPayPreviewTips(state: LiveState) {

        val constraintSet = getConstraintSet()

        inflate("payment_tips_layer_vertical", R.id.liveshow_payment_tips_root_v)
        constraintSet.constrainWidth(R.id.liveshow_payment_tips_root_v, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(R.id.liveshow_payment_tips_root_v, payPreviewTipHeight)
        // Only the left edge is fixed here. The bottom anchor to the IM list comes from the
        // portrait layout called below.
        constraintSet.connect(R.id.liveshow_payment_tips_root_v, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, dp9)
        constraintSet.setVisibility(R.id.liveshow_payment_tips_root_v, View.GONE)

        applyConstraintSet(constraintSet)

        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
    }

    /**
     * Routes base-class rotations through the three-argument version with the current shopping
     * flag, so the stacked margin survives orientation changes.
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

    fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean, isShoppingTipShow: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        val constraintSet = getConstraintSet()

        // Example: with no tips shown, the gap is dp8. One tip shown gives dp8 + shoppingTipHeight
        // + dp8. With both shown, shoppingTipHeight + dp8 is added twice, and the consult tip also
        // uses shoppingTipHeight.
        var margin = dp8

        if (isShoppingTipShow)
            margin += shoppingTipHeight + dp8

        if (consultTipShow)
            margin += shoppingTipHeight + dp8

        // Removes the shopping tips view's TOP anchor before this tip's bottom is tied to the IM
        // list's top.
        constraintSet.clear(R.id.liveshow_shopping_tips, ConstraintSet.TOP)
        constraintSet.connect(R.id.liveshow_payment_tips_root_v, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, margin)
        applyConstraintSet(constraintSet)
    }

}
