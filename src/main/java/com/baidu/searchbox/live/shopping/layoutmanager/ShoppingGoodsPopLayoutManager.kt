/*
 * Lays out the small pop-up goods view with wrap-content size, pinned to the left edge just above
 * the bottom bar. The layout call inflates and adds the view and writes a cleared, hidden
 * constraint entry. It then passes the current state to an orientation override. Both overrides
 * only reconnect the left and bottom edges. The only difference between them is the left margin:
 * 11 dp in landscape and 10 dp in portrait.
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
 *  小黄装 体裁层
 * </p>
 *
 */
class ShoppingGoodsPopLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Kept after inflation but not read again in this class; visibility is controlled only through
     * the constraint set.
     */
    private var shoppingGoodsPopView: View? = null

    /**
     * Width and height follow the content, so the view's size comes from its own layout rather
     * than from fixed dimensions.
     */
    fun layoutShoppingGoodsPopComponent(state: LiveState) {
        val shoppingGoodsPopComponentView =
            inflateView("shopping_goods_pop_component", R.id.liveshow_shopping_cmp_goods_pop)
        shoppingGoodsPopView = shoppingGoodsPopComponentView
        shoppingGoodsPopComponentView?.let {
            addView(it)
        }
        val constraintSet = getConstraintSet()
        // Clear removes the previous anchors; if neither orientation override ran afterwards, the
        // entry would keep only its size and visibility.
        constraintSet.clear(R.id.liveshow_shopping_cmp_goods_pop)
        constraintSet.constrainWidth(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.WRAP_CONTENT
        )
        constraintSet.constrainHeight(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.WRAP_CONTENT
        )
        // Hidden at first. Neither orientation override changes this visibility in the set.
        constraintSet.setVisibility(R.id.liveshow_shopping_cmp_goods_pop, View.GONE)
        applyConstraintSet(constraintSet)

        // HFull selects landscape; every other screen selects portrait, with a null liveBean
        // treated as a portrait video.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true)
        }
    }

    /**
     * Landscape uses an 11 dp left margin, 1 dp more than portrait.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val constraintSet = getConstraintSet()
        constraintSet.connect(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ScreenInfo.dp2px(context, 11f)
        )
        // The 4 dp gap above the bottom bar is the same in both orientations and does not depend
        // on playback status.
        constraintSet.connect(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            LiveUIUtils.dp2px(4f)
        )
        applyConstraintSet(constraintSet)
    }

    /**
     * Mirrors the landscape override apart from the 10 dp left margin.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        constraintSet.connect(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ScreenInfo.dp2px(context, 10f)
        )
        constraintSet.connect(
            R.id.liveshow_shopping_cmp_goods_pop,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            LiveUIUtils.dp2px(4f)
        )
        applyConstraintSet(constraintSet)
    }
}
