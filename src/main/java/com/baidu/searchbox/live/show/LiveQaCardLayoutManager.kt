/*
 * Places the playback Q&A card list in the root ConstraintLayout: it inflates and adds the view,
 * then lays it out for the current screen. Landscape hides the card. Portrait rebuilds its
 * constraints from scratch as a fixed-height, full-width strip above the bottom bar.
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

class LiveQaCardLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    private var playBackQaCardView: View? = null


    /**
     * Until this runs, playBackQaCardView is null. The landscape override then changes nothing,
     * and the portrait one lays out the id with visibility GONE.
     */
    fun layoutQaCardLayoutCompoent(state: LiveState) {
       playBackQaCardView = inflateView(
            "live_qa_cards_component",
            R.id.liveshow_playback_qa_list
        )
        playBackQaCardView?.let { addView(it) }
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // A missing live bean counts as a non-landscape live.
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }


    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        playBackQaCardView?.visibility = View.GONE
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        // height holds the view's current visibility, or GONE when there is no view. Writing it
        // into the set keeps applying the set from changing visibility, so a card hidden by the
        // landscape path is not shown again here.
        var height = playBackQaCardView?.visibility ?: View.GONE
        val constraintSet = this.constraintSet
        // clear drops every earlier constraint for the id. Width 0, with left and right tied to
        // the parent, makes the card span the parent's width.
        constraintSet.clear(R.id.liveshow_playback_qa_list)
        constraintSet.constrainHeight(R.id.liveshow_playback_qa_list, DeviceUtil.ScreenInfo.dp2px(context, 113f))
        constraintSet.constrainWidth(R.id.liveshow_playback_qa_list, 0)

        // 如果有回放下方问答回复栏，布局margin需要加上末尾问答回复栏高度
        val variableMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        // Example: a playback in portrait that is not a landscape live gets 7 + 35 = 42 dp above
        // the bottom bar, leaving room for the reply bar; every other case gets 7 dp.
        var randomMargin =  if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            variableMargin + LiveUIUtils.dp2px(35f)
        } else variableMargin

        constraintSet.setVisibility(R.id.liveshow_playback_qa_list, height)
        constraintSet.connect(R.id.liveshow_playback_qa_list, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSet.connect(R.id.liveshow_playback_qa_list, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSet.connect(R.id.liveshow_playback_qa_list, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, randomMargin)
        applyConstraintSet(constraintSet)
    }
}
