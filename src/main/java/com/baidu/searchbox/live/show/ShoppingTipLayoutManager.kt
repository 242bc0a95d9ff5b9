/*
 * Positions the shopping tips strip and switches its tips on or off by orientation. The layout
 * method inflates the view and gives it wrapped height, full display width and a left anchor to
 * the parent. It then calls the handler for the current screen. Landscape disables tips without
 * touching constraints, while portrait enables them and pins the strip 8 dp above the IM list.
 */
package com.baidu.searchbox.live.show

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.ShoppingTipsView
import com.baidu.searchbox.live.widget.LiveContainer

class ShoppingTipLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    private var tipView: ShoppingTipsView? = null
    /**
     * Holds the pixel value for 8 dp, computed on the first portrait layout and reused afterwards.
     */
    private val dp8 by lazy { LiveUIUtils.dp2px(8F) }

    fun layoutShoppingTipsComponent(state: LiveState) {
        // The as? cast leaves tipView null if the inflated view is not a ShoppingTipsView. The
        // view is then neither added nor driven by the orientation handlers, though its
        // constraints are still written.
        tipView = inflateView("live_shopping_tips_new", R.id.liveshow_shopping_tips) as? ShoppingTipsView
        tipView?.let {
            addView(it)
        }
        val cs = constraintSet
        // 纵向
        cs.clear(R.id.liveshow_shopping_tips)
        cs.constrainHeight(R.id.liveshow_shopping_tips, ConstraintSet.WRAP_CONTENT)
        cs.constrainWidth(R.id.liveshow_shopping_tips, DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()))
        cs.connect(R.id.liveshow_shopping_tips, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        applyConstraintSet(cs)
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        // Any running animator is released before tips are toggled, in both orientations.
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(false)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        tipView?.releaseAnimator()
        tipView?.setTipsEnable(true)
        val cs = constraintSet
        // Dropping the top anchor leaves the bottom link to the IM list as the only vertical
        // constraint set in this class.
        cs.clear(R.id.liveshow_shopping_tips, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_shopping_tips, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, dp8)
        applyConstraintSet(cs)
    }
}
