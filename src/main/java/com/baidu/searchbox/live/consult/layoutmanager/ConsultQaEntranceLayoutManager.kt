/*
 * Inflates the consult QA entrance bar, adds it to the swipe layout and builds its full
 * constraints, then lets the current screen mode set its bottom margin. The full set gives the bar
 * screen width minus 10dp per side, a 44dp height, a 10dp left margin, and a bottom edge 3dp above
 * the bottom bar. reverseToLandscape and reverseToPortrait change only the bottom connection and
 * do not clear the bar's other constraints. They therefore expect layoutConsultQaEntranceComponent
 * to have run first.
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

class ConsultQaEntranceLayoutManager(swipeLayout: ConstraintLayout,
                                     componentManager: ComponentArchManager,
                                     liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    private var consultQaEntranceView: View? = null

    public fun layoutConsultQaEntranceComponent(state: LiveState) {
        // Each call inflates a new view and stores it; a missing view leaves visibility at GONE
        // below.
        consultQaEntranceView = inflateView("consult_qa_entrance_component", R.id.liveshow_consult_qa_entrance)

        consultQaEntranceView?.let {
            addView(it)
        }

        val visibility = consultQaEntranceView?.visibility ?: View.GONE
        val set = constraintSet.apply {
            clear(R.id.liveshow_consult_qa_entrance)
            constrainWidth(R.id.liveshow_consult_qa_entrance, DpValue.SCREEN_WIDTH - 2 * DpValue.DP_10)
            constrainHeight(R.id.liveshow_consult_qa_entrance, DpValue.DP_44)
            connect(R.id.liveshow_consult_qa_entrance, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DpValue.DP_10)
            connect(R.id.liveshow_consult_qa_entrance, ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar, ConstraintSet.TOP, DpValue.DP_3)
            setVisibility(R.id.liveshow_consult_qa_entrance, visibility)
        }
        // The bottom margin set here is replaced right after by the landscape or portrait call.
        applyConstraintSet(set)
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // A null liveBean or isVideoLand counts as not landscape.
            reverseToPortrait(state, state.liveBean?.isVideoLand == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val set = constraintSet.apply {
            // In landscape, playback always adds 35dp, giving 3dp + 35dp = 38dp whatever the video
            // orientation.
            var marginTop = DpValue.DP_3
            if (state.liveBean?.isPlaybackStatus == true) {
                marginTop += LiveUIUtils.dp2px(35.0f)
            }
            connect(R.id.liveshow_consult_qa_entrance, ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar, ConstraintSet.TOP, marginTop)
        }
        applyConstraintSet(set)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val set = constraintSet.apply {
            var marginTop = DeviceUtil.ScreenInfo.dp2px(context, 3.0f)
            // In portrait, the extra 35dp applies only to playback of a non-landscape live.
            // Landscape playback stays at 3dp.
            if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
                marginTop += LiveUIUtils.dp2px(35.0f)
            }
            connect(R.id.liveshow_consult_qa_entrance, ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar, ConstraintSet.TOP, marginTop)
        }
        applyConstraintSet(set)
    }
}
