/*
 * Lays out the goods playback entrance view: 232.3 by 33.1dp, 10dp from the left, sitting just
 * above the bottom bar, and hidden at first. After that first setup, the current screen decides
 * the path. Landscape hides the view directly. Portrait recomputes only the gap between the view
 * and the bottom bar, widening it for playback of portrait video.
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

class ConsultGoodsPlayBackEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    private var goodsPlaybackEntranceView: View? = null

    fun layoutGoodsPlayBackEntranceComponent(state: LiveState) {

        // The let block both adds the view and returns it. If inflation returns null, the field
        // stays null and the later visibility change becomes a no-op.
        goodsPlaybackEntranceView = inflateView("goods_play_back_entrance_component", R.id.liveshow_goods_playback_entrance)?.let {
            addView(it)
            it
        }

        val constraintSet = getConstraintSet()
        // Clearing first drops every earlier constraint for the id, so calling this again rebuilds
        // the layout from scratch.
        constraintSet.clear(R.id.liveshow_goods_playback_entrance)
        constraintSet.constrainWidth(R.id.liveshow_goods_playback_entrance, ScreenInfo.dp2px(context,232.3f))
        constraintSet.constrainHeight(R.id.liveshow_goods_playback_entrance, ScreenInfo.dp2px(context,33.1f))
        constraintSet.connect(R.id.liveshow_goods_playback_entrance, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, ScreenInfo.dp2px(context,10f))
        val margin = ScreenInfo.dp2px(context,3f)
        // Bottom is tied to the bar's top, so the view sits above the bar with a 3dp gap.
        constraintSet.connect(R.id.liveshow_goods_playback_entrance, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin)
        constraintSet.setVisibility(R.id.liveshow_goods_playback_entrance, View.GONE)
        applyConstraintSet(constraintSet)

        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        // Landscape hides the view itself, not through the constraint set. The portrait path never
        // sets visibility back.
        goodsPlaybackEntranceView?.visibility = View.GONE
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        val constraintSet = getConstraintSet()
        var margin = ScreenInfo.dp2px(context,3f)
        // Example: playback of a portrait video gives 3dp plus 35dp, both converted to pixels.
        // Live streams, or landscape video, keep only the 3dp gap. Only the BOTTOM connection is
        // replaced; size and left anchor stay as set before.
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            margin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.connect(R.id.liveshow_goods_playback_entrance, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin)
        applyConstraintSet(constraintSet)

    }

}
