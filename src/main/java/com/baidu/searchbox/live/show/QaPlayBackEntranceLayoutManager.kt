/*
 * Places the Q&A playback entrance. The layout method inflates and adds the view, gives it a fixed
 * 232.29 × 33.06 dp size, anchors it 10 dp from the parent's left, hides it, and then calls the
 * orientation handler for the current screen. Both orientation handlers only rewrite the gap
 * between the entrance's bottom and the bottom bar's top, and widen that gap during playback. As a
 * result, the initial 7 dp gap is always replaced before layout returns.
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

class QaPlayBackEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    private var qaPlaybackEntranceView: View? = null

    fun layoutQaPlayBackEntranceComponent(state: LiveState) {
        // The view is added only when inflation returns non-null, but the constraints below are
        // still written for the id either way.
        qaPlaybackEntranceView = inflateView("qa_play_back_entrance_component", R.id.liveshow_qa_playback_entrance)
        qaPlaybackEntranceView?.let {
            addView(it)
        }
        val cs = constraintSet
        //纵向
        cs.clear(R.id.liveshow_qa_playback_entrance)
        cs.constrainWidth(R.id.liveshow_qa_playback_entrance, DeviceUtil.ScreenInfo.dp2px(context, 232.29f))
        cs.constrainHeight(R.id.liveshow_qa_playback_entrance, DeviceUtil.ScreenInfo.dp2px(context, 33.06f))
        cs.connect(
            R.id.liveshow_qa_playback_entrance, ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
            DeviceUtil.ScreenInfo.dp2px(context, 10f)
        )
        cs.connect(
            R.id.liveshow_qa_playback_entrance, ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar, ConstraintSet.TOP,
            DeviceUtil.ScreenInfo.dp2px(context,7f)
        )
        // The entrance starts hidden, and neither orientation handler in this class changes its
        // visibility.
        cs.setVisibility(R.id.liveshow_qa_playback_entrance, View.GONE)
        applyConstraintSet(cs)
        // Only HFull takes the landscape path. Every other screen goes to portrait, with a missing
        // live bean or isVideoLand treated as false.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state);
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val cs = constraintSet
        // This value is the margin between the entrance's bottom and the bottom bar's top. During
        // playback it grows to 7 + 35 = 42 dp.
        var expectMarginTop = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        if (state.liveBean?.isPlaybackStatus == true) {
            expectMarginTop += LiveUIUtils.dp2px(35f)
        }
        cs.connect(R.id.liveshow_qa_playback_entrance, ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar, ConstraintSet.TOP,expectMarginTop)
        applyConstraintSet(cs)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val cs = constraintSet
        // In portrait playback, a landscape video keeps the plain 7 dp gap and a portrait video
        // gets 7 + 35 = 42 dp. Outside playback the gap stays at 7 dp.
        var expectMarginTop = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        if (state.liveBean?.isPlaybackStatus == true) {
            if (isLandscapeLive) {
                expectMarginTop = DeviceUtil.ScreenInfo.dp2px(context, 7f)
            } else {
                expectMarginTop += LiveUIUtils.dp2px(35f)
            }
        }
        cs.connect(R.id.liveshow_qa_playback_entrance, ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar, ConstraintSet.TOP,expectMarginTop)
        applyConstraintSet(cs)
    }
}
