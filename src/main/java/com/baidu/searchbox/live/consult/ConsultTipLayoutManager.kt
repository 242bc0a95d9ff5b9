/*
 * Places the consultation tips view in the live room's constraint layout and keeps it in step with
 * screen orientation. layoutConsultTipsComponent inflates and adds the view, gives it wrap-content
 * height, display width and a left edge on the parent, then applies the branch for the current
 * screen. Landscape stops the view's animator and disables tips. Portrait stops the animator,
 * enables tips and pins the view's bottom 8dp above the IM list.
 */
package com.baidu.searchbox.live.consult

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.view.ConsultTipsView
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultTipLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Gap in pixels between the tips' bottom and the IM list top, computed once on first use.
     */
    private val dp8 by lazy { LiveUIUtils.dp2px(8f) }

    private var tipView: ConsultTipsView? = null

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(false)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(true)


        val set = constraintSet
        // Clearing TOP leaves only the bottom link to place the view vertically. With both TOP and
        // BOTTOM set, ConstraintLayout would centre the view between its anchors instead.
        set.clear(R.id.liveshow_consult_tips, ConstraintSet.TOP)
        set.connect(R.id.liveshow_consult_tips, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, dp8)
        applyConstraintSet(set)
    }

    fun layoutConsultTipsComponent(state: LiveState) {
        tipView = inflateView("live_consult_tips", R.id.liveshow_consult_tips) as? ConsultTipsView
        tipView?.let { addView(it) }

        val set = constraintSet
        // Clearing every constraint first keeps links from an earlier layout pass from mixing with
        // the new ones.
        set.clear(R.id.liveshow_consult_tips)
        set.constrainHeight(R.id.liveshow_consult_tips, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(R.id.liveshow_consult_tips, DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext))
        set.connect(R.id.liveshow_consult_tips, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        applyConstraintSet(set)

        // HFull gets the landscape layout; any other screen gets portrait, passing whether the
        // video is landscape (false when liveBean is null).
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false)
        }
    }

}
