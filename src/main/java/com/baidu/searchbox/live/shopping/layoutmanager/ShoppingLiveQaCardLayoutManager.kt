/*
 * Lays out the Q&A card list as a full-width strip of fixed height above the bottom bar, and hides
 * it in landscape. The layout call inflates and adds the view but writes no constraints itself. It
 * relies on the orientation override it calls next to build the whole constraint entry. The
 * portrait path rebuilds that entry each time and keeps the view's current visibility.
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
 *  问问列表 体裁层
 * </p>
 *
 */
class ShoppingLiveQaCardLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Read by both overrides: landscape hides it, and portrait copies its visibility into the
     * constraint set.
     */
    private var playBackQaCardView: View? = null

    /**
     * Unlike the sibling layout calls, this one does not hide the entry up front. Any visibility
     * comes from the view as inflated, or from the landscape hide.
     */
    fun layoutQaCardLayoutCompoent(state: LiveState) {
        val qaCardContainer =
            inflateView("live_qa_cards_component", R.id.liveshow_playback_qa_list)
        playBackQaCardView = qaCardContainer
        qaCardContainer?.let {
            addView(it)
        }
        // HFull leads to landscape. Any other screen leads to portrait, with a null liveBean
        // treated as not a landscape video.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        //横屏不显示问问卡片
        playBackQaCardView?.visibility = View.GONE
    }

    /**
     * Rebuilds the full entry on each call, because clear removes everything, including the width,
     * height and anchors.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        // Captured before clear, so that applying the set does not overwrite the view's own
        // visibility. With no view the value is GONE. After a landscape pass it is also GONE, so
        // switching back to portrait keeps the card hidden.
        val qaCardContainerVisibility = playBackQaCardView?.visibility ?: View.GONE
        val constraintSet = getConstraintSet()
        constraintSet.clear(R.id.liveshow_playback_qa_list)
        constraintSet.constrainHeight(
            R.id.liveshow_playback_qa_list,
            ScreenInfo.dp2px(context, 113f)
        )
        // MATCH_CONSTRAINT together with the left and right parent anchors below makes the card
        // span the full parent width.
        constraintSet.constrainWidth(R.id.liveshow_playback_qa_list, ConstraintSet.MATCH_CONSTRAINT)

        var newBottomMargin = ScreenInfo.dp2px(context, 0f)
        //回放模式下需要add 35dp
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            newBottomMargin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.setVisibility(R.id.liveshow_playback_qa_list, qaCardContainerVisibility)
        constraintSet.connect(
            R.id.liveshow_playback_qa_list,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        constraintSet.connect(
            R.id.liveshow_playback_qa_list,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        constraintSet.connect(
            R.id.liveshow_playback_qa_list,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            newBottomMargin
        )
        applyConstraintSet(constraintSet)
    }
}
