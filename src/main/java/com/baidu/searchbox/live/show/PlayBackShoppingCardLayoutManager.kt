/*
 * Lays out the playback shopping card as a band 128dp tall, pinned to both side edges just above
 * the bottom bar, and hidden at first. Layout inflates and adds the view, writes its constraints,
 * then runs the handler for the current screen. Portrait only recomputes the bottom gap. Landscape
 * hides the stored view by setting its visibility directly, not through the constraint set.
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
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class PlayBackShoppingCardLayoutManager(rootContainer: ConstraintLayout, liveManager: ComponentArchManager, liveShowLayoutManager:AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    private var playBackShoppingCardContainer: View? = null

    private fun layoutLand(state: LiveState) {
        // Acts on the stored view itself, so nothing happens if inflation returned null.
        playBackShoppingCardContainer?.visibility = View.GONE
    }

    fun layoutPlayBackShoppingCardLayoutCompoent(state: LiveState) {
        // inflateView may return null; the constraints below are still written for the id.
        playBackShoppingCardContainer = inflateView("live_goods_slices_component", R.id.liveshow_playback_shopping_intor)?.also {
            addView(it)
        }
        val cst = constraintSet
        cst?.let {
            it.clear(R.id.liveshow_playback_shopping_intor)
            it.constrainHeight(R.id.liveshow_playback_shopping_intor, DeviceUtil.ScreenInfo.dp2px(context, 128f))
            val liveShopCardBottom = DeviceUtil.ScreenInfo.dp2px(context, 7f)
            it.connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, liveShopCardBottom)
            // Pinned to both parent edges so the band is centered horizontally.
            it.connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            it.connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            it.setVisibility(R.id.liveshow_playback_shopping_intor, View.GONE)
            applyConstraintSet(it)
        }
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand() == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        layoutLand(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        // A null constraint set skips the update.
        constraintSet?.let {
            val liveShopCardBottom = DeviceUtil.ScreenInfo.dp2px(context, 7f)
            var bottom = liveShopCardBottom
            // Portrait playback whose video is not landscape gets 7 + 35 = 42dp above the bottom
            // bar; every other case keeps 7dp. connect replaces the earlier BOTTOM anchor.
            if (state.liveBean?.isPlaybackStatus() == true && !isLandscapeLive) {
                bottom += LiveUIUtils.dp2px(35f)
            }
            it.connect(R.id.liveshow_playback_shopping_intor, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, bottom)
            applyConstraintSet(it)
        }
    }
}
