/*
 * Positions the Q&A playback entrance view at a fixed size, pinned 10 dp from the left edge and
 * above the bottom bar. The layout call inflates and adds the view, writes a cleared and hidden
 * constraint entry, and then passes the current state to an orientation override. Unlike the
 * sibling entrance layout, neither override hides the view. Both only reconnect the bottom edge,
 * with a margin that depends on playback status. Landscape applies the 35 dp margin on playback
 * alone. Portrait also requires the video not to be landscape.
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
 *  直播问入口  体裁层
 * </p>
 *
 */
class ShoppingQaPlayBackEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Kept after inflation, but no method in this class reads it again.
     */
    private var qaPlaybackEntranceView: View? = null

    fun layoutQaPlayBackEntranceComponent(state: LiveState) {
        val qaPlaybackEntranceComponentView =
            inflateView("qa_play_back_entrance_component", R.id.liveshow_qa_playback_entrance)
        qaPlaybackEntranceView = qaPlaybackEntranceComponentView
        qaPlaybackEntranceComponentView?.let {
            addView(it)
        }
        val constraintSet = getConstraintSet()
        // Clearing drops any older anchors for this id before the fixed size and the new anchors
        // are set.
        constraintSet.clear(R.id.liveshow_qa_playback_entrance)
        // Fixed size of 232.29 by 33.06 dp, converted to pixels for the current context.
        constraintSet.constrainWidth(
            R.id.liveshow_qa_playback_entrance,
            ScreenInfo.dp2px(context, 232.29f)
        )
        constraintSet.constrainHeight(
            R.id.liveshow_qa_playback_entrance,
            ScreenInfo.dp2px(context, 33.06f)
        )
        constraintSet.connect(
            R.id.liveshow_qa_playback_entrance,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ScreenInfo.dp2px(context, 10f)
        )
        // Bottom anchor with no margin; whichever override runs next replaces it.
        constraintSet.connect(
            R.id.liveshow_qa_playback_entrance,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP
        )
        // Hidden at first; neither override changes this visibility in the set.
        constraintSet.setVisibility(R.id.liveshow_qa_playback_entrance, View.GONE)
        applyConstraintSet(constraintSet)
        // HFull selects landscape; every other screen selects portrait, with a null liveBean read
        // as not a landscape video.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    /**
     * Raises the entrance by 35 dp whenever playback is on, whatever the video orientation. A null
     * liveBean counts as not playback, giving a margin of 0.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)

        val constraintSet = getConstraintSet()
        var newBottomMargin = ScreenInfo.dp2px(context, 0f)
        //回放模式下需要add 35dp
        if (state.liveBean?.isPlaybackStatus == true) {
            newBottomMargin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.connect(
            R.id.liveshow_qa_playback_entrance,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            newBottomMargin
        )
        applyConstraintSet(constraintSet)
    }

    /**
     * Same margin rule as landscape, plus the condition that the video is not landscape.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        var newBottomMargin = ScreenInfo.dp2px(context, 0f)
        // For example, during playback with isLandscapeLive true, portrait gives a margin of 0
        // while the landscape override would give 35 dp.
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            newBottomMargin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.connect(
            R.id.liveshow_qa_playback_entrance,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            newBottomMargin
        )
        applyConstraintSet(constraintSet)
    }
}
