/*
 * Places the gift panel component so that it fills its ConstraintLayout. layoutGiftLayoutComponent
 * inflates the panel and sets its width and height to MATCH_PARENT in the inherited constraintSet.
 * The orientation callbacks then apply that same set again after the base class handles the
 * rotation.
 */
package com.baidu.searchbox.live.show

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.widget.LiveContainer

class GiftPanelLayoutManager(
    giftLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(giftLayout, componentManager, liveShowLayoutManager) {


    /**
     * Publicly mutable copy of the constructor argument, which is also passed to the base class.
     */
    var componentManager: ComponentArchManager = componentManager

    fun layoutGiftLayoutComponent(liveState: LiveState) {
        val constraintSet: ConstraintSet = constraintSet
        inflate("gift_panel_component", R.id.liveshow_cmp_gift_show_panel)
        // Removes every constraint on the panel's id first, so size rules from an earlier layout
        // cannot stack with the new ones.
        constraintSet.clear(R.id.liveshow_cmp_gift_show_panel)
        constraintSet.constrainWidth(R.id.liveshow_cmp_gift_show_panel, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.constrainHeight(R.id.liveshow_cmp_gift_show_panel, ViewGroup.LayoutParams.MATCH_PARENT)
        applyConstraintSet(constraintSet)
    }

    /**
     * Adds no landscape-specific rules; it only applies the shared set again after the base class
     * rotation.
     */
    override fun reverseToLandscape(liveState: LiveState) {
        super.reverseToLandscape(liveState)
        applyConstraintSet(constraintSet)
    }

    override fun reverseToPortrait(liveState: LiveState, isLandscape: Boolean) {
        super.reverseToPortrait(liveState, isLandscape)
        applyConstraintSet(constraintSet)
    }


    /**
     * The panel's layout is left unchanged when the soft keyboard shows or hides.
     */
    override fun softInputShow(liveState: LiveState) {

    }

    override fun softInputHide(liveState: LiveState) {

    }
}
