/*
 * Lays out the playback shopping card: a 128dp-high strip anchored to both sides of the parent,
 * sitting above the bottom bar, and hidden at first. After that first setup,
 * layoutPlayBackShoppingCardLayoutCompoent picks the landscape or portrait path by screen.
 * Landscape hides the view through layoutLand. Portrait recomputes only the gap above the bottom
 * bar, the same way as the playback entrance layout.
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
import com.baidu.searchbox.live.lib.DeviceUtil.ScreenInfo
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultPlayBackShoppingCardLayoutManager(rootContainer: ConstraintLayout, liveManager: ComponentArchManager,
                                               liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Hides the view directly, without touching constraints. Nothing here makes it visible again
     * when returning to portrait.
     */
    private fun layoutLand(state: LiveState) {
        playBackShoppingCardContainer?.visibility = View.GONE
    }

    private var playBackShoppingCardContainer: View? = null
    fun layoutPlayBackShoppingCardLayoutCompoent(state: LiveState) {
        // also keeps the inflated view as the result. A null inflation leaves the field null and
        // adds nothing.
        playBackShoppingCardContainer = inflateView("live_goods_slices_component", R.id.liveshow_playback_shopping_intor)?.also {
            addView(it)
        }
        getConstraintSet().apply {
            // Clearing first drops all earlier constraints on the id, so the connections below are
            // the only ones left.
            clear(R.id.liveshow_playback_shopping_intor)
            constrainHeight(R.id.liveshow_playback_shopping_intor, ScreenInfo.dp2px(context, 128f))
            val margin = ScreenInfo.dp2px(context, 3f)
            connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin)
            // Anchoring both left and right edges to the parent centres the card horizontally.
            connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT)
            connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.RIGHT, PARENT_ID, ConstraintSet.RIGHT)
            setVisibility(R.id.liveshow_playback_shopping_intor, View.GONE)
        }.also {
            applyConstraintSet(it)
        }
        // Only HFull is handled as landscape. Other screens go to portrait, with isVideoLand taken
        // as false when liveBean is null.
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

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        getConstraintSet().apply {
            // Example: playback of a portrait video gives a 3dp plus 35dp gap above the bar. Live
            // streams, or landscape video, keep 3dp. Only the BOTTOM connection is replaced here.
            var margin = ScreenInfo.dp2px(context, 3f)
            if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
                margin += LiveUIUtils.dp2px(35f)
            }
            connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin)
        }.also {
            applyConstraintSet(it)
        }
    }


}
