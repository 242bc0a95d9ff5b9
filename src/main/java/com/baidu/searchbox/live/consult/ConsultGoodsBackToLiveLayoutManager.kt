/*
 * Places the goods "back to live" view near the left edge of the swipe layout, bottom-aligned with
 * the bottom bar. It also resizes the view's width whenever the component store publishes a new
 * width. layoutGoodsBackToLiveComponent must run first: it inflates and adds the view, gives it a
 * starting size and anchor, hides it, then applies the landscape or portrait placement. The
 * constructor subscribes to the store. subscribe forwards RefreshBackToLiveWidth actions to the
 * width overload of reverseToPortrait, which saves the width in viewWidth. The boolean overload
 * reuses that saved width on later portrait layouts.
 */
package com.baidu.searchbox.live.consult

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultGoodsBackToLiveLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
        AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager), Subscription<LiveState> {

    private var goodsBackToLiveView: View? = null
    /**
     * Starts as 189.7dp converted to pixels. Only the width overload of reverseToPortrait replaces
     * it, and only with positive values. The landscape layout ignores it.
     */
    private var viewWidth: Int = LiveUIUtils.dp2px(189.7f)

    init {
        // Subscribes from construction, so width actions can update viewWidth before the layout
        // method runs. If the store is null, no width updates ever arrive.
        componentManager.store?.subscribe(this)
    }

    fun layoutGoodsBackToLiveComponent(state: LiveState) {
        goodsBackToLiveView = inflateView("goods_back_to_live_component", R.id.liveshow_goods_back_to_live)
        goodsBackToLiveView?.let { addView(it) }

        val constraintSet = getConstraintSet()
        // Clears every previous constraint on the id, so rerunning this method starts fresh. Only
        // the left edge is set here; the bottom anchor comes from the orientation call below.
        constraintSet.clear(R.id.liveshow_goods_back_to_live)
        constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
        constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
        constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
        // The view starts hidden, and nothing in this class makes it visible.
        constraintSet.setVisibility(R.id.liveshow_goods_back_to_live, View.GONE)

        applyConstraintSet(constraintSet)

        // Only HFull is handled as landscape. Any other screen goes to portrait, with isVideoLand
        // taken as false when liveBean is null.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)

        val constraintSet = getConstraintSet()
        // Only the RIGHT anchor is cleared. LEFT and BOTTOM are reconnected below, which replaces
        // their earlier targets.
        constraintSet.clear(R.id.liveshow_goods_back_to_live, ConstraintSet.RIGHT)
        constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
        // Landscape always uses the fixed 189.7dp width, even after a store update has changed
        // viewWidth.
        constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(189.7f))
        constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(113f))
        // Bottom is tied to the bar's bottom, not its top, so the view sits 4.35dp up inside the
        // bar's height rather than above it.
        constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(4.35f))
        applyConstraintSet(constraintSet)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        if (viewWidth <= 0) return
        val constraintSet = getConstraintSet()
        constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
        constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
        constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(113f))
        constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(4.35f))
        applyConstraintSet(constraintSet)
    }

    /**
     * Every action other than RefreshBackToLiveWidth is ignored.
     */
    override fun subscribe(state: LiveState) {
        when (val action= state.action) {
            is LiveAction.GoodsCardSection.RefreshBackToLiveWidth -> reverseToPortrait(state, action.width)
        }
    }

    /**
     * Example: width 600 arrives in portrait, so viewWidth becomes 600 and the constraints are
     * applied at once. A width of 0, or any width that arrives while in HFull, is dropped and
     * viewWidth keeps its old value.
     */
    fun reverseToPortrait(state: LiveState, width: Int) {
        if (state.screen != Screen.HFull && width > 0) {
            viewWidth = width
            val constraintSet = getConstraintSet()
            constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
            constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
            constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(113f))
            constraintSet.connect(R.id.liveshow_goods_back_to_live, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(4.35f))
            applyConstraintSet(constraintSet)
        }
    }

}
