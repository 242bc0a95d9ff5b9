/*
 * Sizes and anchors the vote entrance as a square in the bottom-right corner, 7 dp above the
 * bottom bar and 12 dp from the right edge. The component method inflates the view and applies
 * this placement. Both orientation overrides run the base handling first and then reapply the same
 * placement, so the entrance keeps its spot in either orientation.
 */
package com.baidu.searchbox.live.show

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils

class LiveVoteEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: LiveShowLayoutManager
) : AbstractLayoutManager(
    swipeLayout,
    componentManager,
    liveShowLayoutManager
) {

    /**
     * Sets only width, height, bottom and right. Nothing is cleared first, so other constraints
     * already on the id in the set stay as they are. The state argument does not affect the
     * result.
     */
    private fun layoutVoteEntrance(set: ConstraintSet, state: LiveState) {
        // 宽高
        set.constrainWidth(
            R.id.liveshow_cmp_voting_entrance,
            LiveUIUtils.getDimens(R.dimen.liveshow_voting_entrance_view_size).toInt()
        )
        // Height uses the same dimension as width, which keeps the entrance square.
        set.constrainHeight(
            R.id.liveshow_cmp_voting_entrance,
            LiveUIUtils.getDimens(R.dimen.liveshow_voting_entrance_view_size).toInt()
        )
        // 底部约束
        set.connect(
            R.id.liveshow_cmp_voting_entrance, ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar, ConstraintSet.TOP, LiveUIUtils.dp2px(7f)
        )
        // 全屏右侧
        set.connect(
            R.id.liveshow_cmp_voting_entrance, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
            LiveUIUtils.dp2px(12f)
        )
    }

    fun layoutVoteEntranceComponent(state: LiveState) {
        val constraintSet = this.constraintSet
        inflate("vote_entrance_cmp", R.id.liveshow_cmp_voting_entrance)
        layoutVoteEntrance(constraintSet, state)
        applyConstraintSet(constraintSet)
    }

    /**
     * The placement is reapplied after the base class call, so the entrance keeps the same size
     * and anchors after the base class handles the rotation.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val constraintSet = this.constraintSet
        layoutVoteEntrance(constraintSet, state)
        applyConstraintSet(constraintSet)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = this.constraintSet
        layoutVoteEntrance(constraintSet, state)
        applyConstraintSet(constraintSet)
    }


}
