/*
 * Lays out the goods card strip as a full-width band, 128 dp tall, above the bottom bar, and hides
 * it in landscape. The layout call inflates and adds the view, writes a cleared and hidden
 * constraint entry, and then passes the state to an orientation override. Landscape hides the view
 * directly through a helper. Portrait only replaces the bottom anchor with a playback-aware
 * margin.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil.ScreenInfo
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * <p>
 *  商品卡片 体裁层
 * </p>
 *
 */
class ShoppingPlayBackShoppingCardLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Null when inflation returned nothing, in which case the landscape hide does nothing.
     */
    private var playBackShoppingCardContainer: View? = null

    /**
     * Sets visibility on the view itself rather than in the constraint set; the state argument is
     * not read.
     */
    private fun layoutLand(state: LiveState) {
        playBackShoppingCardContainer?.visibility = View.GONE
    }


    fun layoutPlayBackShoppingCardLayoutCompoent(state: LiveState) {
        val shoppingCardContainer =
            inflateView("live_goods_slices_component", R.id.liveshow_playback_shopping_intor)
        playBackShoppingCardContainer = shoppingCardContainer
        shoppingCardContainer?.let {
            addView(it)
        }

        // Clear first so that earlier anchors for this id do not combine with the new ones.
        val constraintSet = getConstraintSet()
        constraintSet.clear(R.id.liveshow_playback_shopping_intor)
        constraintSet.constrainHeight(
            R.id.liveshow_playback_shopping_intor,
            ScreenInfo.dp2px(context, 128f)
        )
        // The initial bottom anchor has no margin; the portrait override reconnects the same edge
        // with its computed margin.
        constraintSet.connect(
            R.id.liveshow_playback_shopping_intor,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP
        )
        // Anchoring both the left and right sides to the parent centres the band horizontally
        // within the parent.
        constraintSet.connect(
            R.id.liveshow_playback_shopping_intor,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        constraintSet.connect(
            R.id.liveshow_playback_shopping_intor,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        // Starts hidden; neither override changes this entry's visibility.
        constraintSet.setVisibility(R.id.liveshow_playback_shopping_intor, View.GONE)
        applyConstraintSet(constraintSet)
        // HFull means landscape. Any other screen goes to portrait, with a null liveBean counting
        // as a portrait video.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        layoutLand(state)
    }

    /**
     * Leaves the height and side anchors from the layout call unchanged and only moves the bottom
     * edge.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()

        var newBottomMargin = ScreenInfo.dp2px(context, 0f)
        //回放模式下需要add 35dp
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            newBottomMargin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.connect(
            R.id.liveshow_playback_shopping_intor,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            newBottomMargin
        )
        applyConstraintSet(constraintSet)
    }
}
