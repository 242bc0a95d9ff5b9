/*
 * Positions the "back to live" goods widget above the live room's bottom bar and resizes it when
 * the goods card reports a new width. layoutGoodsBackToLiveComponent inflates the view, builds its
 * constraints and starts it hidden, then dispatches to the landscape or portrait path for the
 * current screen. The class subscribes to the store's LiveState, and a RefreshBackToLiveWidth
 * action changes the portrait width stored in viewWidth. The landscape path always uses the fixed
 * default width instead.
 */
package com.baidu.searchbox.live.show

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class GoodsBackToLiveLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager),
    Subscription<LiveState> {
    /**
     * Holds the last inflated view, which may be null if inflation returned nothing.
     */
    private var goodsBackToLiveView: View? = null
    /**
     * Portrait width in pixels. It starts at the 189.7dp default and is replaced only by a
     * positive width reported outside HFull.
     */
    private var viewWidth = LiveUIUtils.dp2px(189.7f)

    init {
        // Registers for state updates only when the component manager has a store; otherwise width
        // refresh actions never arrive.
        componentManager.store?.subscribe(this)
    }

    fun layoutGoodsBackToLiveComponent(liveState: LiveState) {
        val view = inflateView("goods_back_to_live_component", R.id.liveshow_goods_back_to_live)
        goodsBackToLiveView = view
        if (view != null) {
            addView(view)
        }
        val constraintSet: ConstraintSet = constraintSet
        // A full clear drops all earlier rules for the id before height, width, left margin and
        // visibility are set again.
        constraintSet.clear(R.id.liveshow_goods_back_to_live)
        constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
        constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
        constraintSet.connect(R.id.liveshow_goods_back_to_live, LEFT, PARENT_ID, LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
        // The widget starts GONE. The orientation methods below never change visibility, so
        // showing it is left to other code.
        constraintSet.setVisibility(R.id.liveshow_goods_back_to_live, ConstraintSet.GONE)
        applyConstraintSet(constraintSet)
        // HFull takes the landscape path. Any other screen takes the portrait path, which receives
        // whether the stream's video is landscape.
        if (liveState.screen == Screen.HFull) {
            reverseToLandscape(liveState)
        } else {
            val liveBean = liveState.liveBean
            reverseToPortrait(liveState, liveBean != null && liveBean.isVideoLand())
        }
    }

    override fun reverseToLandscape(liveState: LiveState) {
        super.reverseToLandscape(liveState)
        val constraintSet: ConstraintSet = constraintSet
        // Drops only the right anchor, so the widget stays pinned by its left and bottom edges.
        constraintSet.clear(R.id.liveshow_goods_back_to_live, RIGHT)
        constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
        // Uses the fixed default width and ignores viewWidth, so a width reported in portrait has
        // no effect here.
        constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(189.7f))
        constraintSet.connect(R.id.liveshow_goods_back_to_live, LEFT, PARENT_ID, LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
        // Aligns the widget's bottom with the bottom bar's bottom, raised by 2.35dp.
        constraintSet.connect(R.id.liveshow_goods_back_to_live, BOTTOM, R.id.liveshow_bottom_bar, BOTTOM, LiveUIUtils.dp2px(2.35f))
        applyConstraintSet(constraintSet)
    }

    override fun reverseToPortrait(liveState: LiveState, isLandscape: Boolean) {
        super.reverseToPortrait(liveState, isLandscape)
        // Skips re-applying the constraints when the stored width is not positive.
        if (viewWidth > 0) {
            val constraintSet: ConstraintSet = constraintSet
            constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
            constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
            constraintSet.connect(R.id.liveshow_goods_back_to_live, LEFT, PARENT_ID, LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
            constraintSet.connect(R.id.liveshow_goods_back_to_live, BOTTOM, R.id.liveshow_bottom_bar, BOTTOM, LiveUIUtils.dp2px(2.35f))
            applyConstraintSet(constraintSet)
        }
    }

    override fun subscribe(liveState: LiveState) {
        val liveAction = liveState.action
        // Only the width refresh action is handled; every other action leaves the layout
        // unchanged.
        when(liveAction){
            is LiveAction.GoodsCardSection.RefreshBackToLiveWidth -> {
                // Passes an Int, so this calls the width overload below, not the Boolean override.
                reverseToPortrait(liveState, liveAction.width)
            }
        }
    }

    /**
     * Takes the reported width in portrait only. For example, a width of 300 outside HFull is
     * stored and applied, while in HFull it is dropped and the earlier viewWidth stays for the
     * next portrait layout.
     */
    fun reverseToPortrait(liveState: LiveState, width: Int) {
        if (liveState.screen != Screen.HFull && width > 0) {
            viewWidth = width
            val constraintSet: ConstraintSet = constraintSet
            constraintSet.constrainHeight(R.id.liveshow_goods_back_to_live, LiveUIUtils.dp2px(31.3f))
            constraintSet.constrainWidth(R.id.liveshow_goods_back_to_live, viewWidth)
            constraintSet.connect(R.id.liveshow_goods_back_to_live, LEFT, PARENT_ID, LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
            constraintSet.connect(R.id.liveshow_goods_back_to_live, BOTTOM, R.id.liveshow_bottom_bar, BOTTOM, LiveUIUtils.dp2px(2.35f))
            applyConstraintSet(constraintSet)
        }
    }
}
