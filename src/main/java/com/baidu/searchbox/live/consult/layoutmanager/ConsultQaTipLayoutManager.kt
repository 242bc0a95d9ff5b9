/*
 * Places the consult Q&A tip view in the live room's ConstraintLayout and keeps it above the
 * bottom bar when the screen mode changes. layoutConsultQaTipComponent inflates and adds the view,
 * fixes it to a 300dp by 44dp box 10dp from the parent's left edge, then calls one of the two
 * reverse overrides. Those overrides change only the bottom margin above the bottom bar: 3dp
 * normally, 38dp (3dp plus 35dp) for playback rooms, except portrait playback of a landscape
 * video, which stays at 3dp.
 */
package com.baidu.searchbox.live.consult.layoutmanager

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.DpValue
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * 问答引导气泡
 */
class ConsultQaTipLayoutManager(swipeLayout: ConstraintLayout,
                                componentManager: ComponentArchManager,
                                liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
        AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    private var consultQaTipView: View? = null

    fun layoutConsultQaTipComponent(state: LiveState) {
        val cn = "consult_qa_tip_component"
        val viewId = R.id.liveshow_consult_qa_tip
        val view = inflateView(cn, viewId)
        consultQaTipView = view
        if (null != view) {
            addView(view)
        }
        // Uses the inflated view's own visibility, or GONE when inflation returned null, because
        // applying the constraint set also sets visibility and would otherwise overwrite it.
        val visibility = consultQaTipView?.visibility ?: View.GONE
        val constraintSet = constraintSet
        // Drops any earlier constraints for this id, so calling the method again starts from a
        // clean slot.
        constraintSet.clear(viewId)
        constraintSet.constrainWidth(viewId, LiveUIUtils.dp2px(300f))
        constraintSet.constrainHeight(viewId, DpValue.DP_44)
        constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DpValue.DP_10)
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, DpValue.DP_3)
        constraintSet.setVisibility(viewId, visibility)
        applyConstraintSet(constraintSet)
        // HFull goes to the landscape margin; any other screen uses portrait, with isVideoLand
        // passed as isLandscapeLive and treated as false when liveBean is null.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            val liveBean = state.liveBean
            val isVideo = liveBean?.isVideoLand ?: false
            reverseToPortrait(state, isVideo)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val constraintSet = constraintSet
        val commonH = DpValue.DP_3
        // A playback room gets 3dp + 35dp, so the tip clears the extra space above the bottom bar;
        // a live room keeps 3dp.
        val reverseH = if (state.liveBean?.isPlaybackStatus == true) {
            commonH + LiveUIUtils.dp2px(35f)
        } else commonH
        constraintSet.connect(R.id.liveshow_consult_qa_tip, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, reverseH)
        applyConstraintSet(constraintSet)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = constraintSet
        val commonH = DeviceUtil.ScreenInfo.dp2px(context, 3f)
        // The extra 35dp applies only when playing back a portrait stream; a landscape video in
        // portrait keeps the 3dp margin.
        val reverseH = if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            commonH + LiveUIUtils.dp2px(35f)
        } else commonH
        constraintSet.connect(R.id.liveshow_consult_qa_tip, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, reverseH)
        applyConstraintSet(constraintSet)
    }

}
