/*
 * Creates the goods playback entrance view inside the swipe layout and pins it above the bottom
 * bar, then moves it again whenever the screen orientation changes.
 * layoutGoodsPlayBackEntranceComponent must run first. It inflates the view, sets a fixed size and
 * a left margin, starts the view as GONE, and then runs the pass that matches the current screen.
 * In the landscape pass the view is hidden. In the portrait pass only the gap above the bottom bar
 * changes, and that pass never makes the view visible.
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

class GoodsPlayBackEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Stays null if inflation fails, so every later use goes through a safe call.
     */
    private var goodsPlaybackEntranceView: View? = null

    fun layoutGoodsPlayBackEntranceComponent(state: LiveState) {
        val id = R.id.liveshow_goods_playback_entrance
        // If inflation returns null, the view is not added, but the constraints below are still
        // written for this id.
        goodsPlaybackEntranceView = inflateView("goods_play_back_entrance_component", id)
        goodsPlaybackEntranceView?.let {
            addView(it)
        }

        val constraintSet = constraintSet
        // Drops any old constraints for this id, so calling the layout method again starts from
        // nothing.
        constraintSet.clear(id)
        constraintSet.constrainWidth(id, DeviceUtil.ScreenInfo.dp2px(context, 232.3f))
        constraintSet.constrainHeight(id, DeviceUtil.ScreenInfo.dp2px(context, 33.1f))
        constraintSet.connect(
            id,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            DeviceUtil.ScreenInfo.dp2px(context, 10f)
        )
        val bottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        constraintSet.connect(
            id,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            bottomMargin
        )
        // The view starts hidden. Nothing in this class sets it to VISIBLE.
        constraintSet.setVisibility(id, View.GONE)
        applyConstraintSet(constraintSet)

        // Runs the orientation pass at once, so the first layout matches the current screen.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        goodsPlaybackEntranceView?.visibility = View.GONE
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = constraintSet
        val id = R.id.liveshow_goods_playback_entrance
        val minBottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        var bottomMargin = minBottomMargin
        // During playback of a portrait stream the gap grows by 35dp, for example 7dp + 35dp =
        // 42dp above the bottom bar. In every other case it stays at 7dp.
        if(state?.liveBean?.isPlaybackStatus == true && !isLandscapeLive){
            bottomMargin += LiveUIUtils.dp2px(35f)
        }
        // This replaces the earlier bottom connection to the same anchor, so only the margin
        // changes.
        constraintSet.connect(
            id,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            bottomMargin
        )

        applyConstraintSet(constraintSet)
    }
}
