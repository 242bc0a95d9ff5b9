/*
 * Positions the goods playback entrance view above the bottom bar and moves it when the screen
 * orientation changes. The layout call inflates and adds the view once. It then writes a
 * fixed-size, left-anchored, hidden constraint entry and applies it. Last, it passes the current
 * state to one of the two orientation overrides. Landscape hides the view directly. Portrait only
 * moves its bottom edge by the playback margin.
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
 *  商品回放入口 体裁层
 * </p>
 *
 */
class ShoppingGoodsPlayBackEntranceLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Held so that the landscape override can hide the view later; it stays null when inflation
     * returns nothing.
     */
    private var goodsPlaybackEntranceView: View? = null

    /**
     * Must run before either orientation override has any effect, because both act on this view or
     * its constraint entry.
     */
    fun layoutGoodsPlayBackEntranceComponent(state: LiveState) {
        val goodsPlaybackEntranceComponentView =
            inflateView("goods_play_back_entrance_component", R.id.liveshow_goods_playback_entrance)
        goodsPlaybackEntranceView = goodsPlaybackEntranceComponentView
        // The view is only added when inflation succeeded, but the constraint work below runs
        // either way.
        goodsPlaybackEntranceComponentView?.let {
            addView(it)
        }
        val constraintSet = getConstraintSet()
        // Clearing first drops any earlier constraints for this id, so repeated calls start from a
        // clean entry.
        constraintSet.clear(R.id.liveshow_goods_playback_entrance)
        // Fixed size of 232.3 by 33.1 dp, converted to pixels for the current context.
        constraintSet.constrainWidth(
            R.id.liveshow_goods_playback_entrance,
            ScreenInfo.dp2px(context, 232.3f)
        )
        constraintSet.constrainHeight(
            R.id.liveshow_goods_playback_entrance,
            ScreenInfo.dp2px(context, 33.1f)
        )
        constraintSet.connect(
            R.id.liveshow_goods_playback_entrance,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ScreenInfo.dp2px(context, 10f)
        )
        // The initial bottom anchor has no margin; the portrait override replaces it with the
        // playback-aware margin.
        constraintSet.connect(
            R.id.liveshow_goods_playback_entrance,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP
        )
        // The entry starts hidden, so applying this set does not make the view visible.
        constraintSet.setVisibility(R.id.liveshow_goods_playback_entrance, View.GONE)
        applyConstraintSet(constraintSet)

        // Only Screen.HFull counts as landscape; any other screen value takes the portrait path. A
        // null liveBean makes isVideoLand false.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        goodsPlaybackEntranceView?.visibility = View.GONE
    }

    /**
     * Re-anchors the bottom edge only; the size and left margin set at layout time are not touched
     * here.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        var newBottomMargin = ScreenInfo.dp2px(context, 0f)
        //回放模式下需要add 35dp
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            newBottomMargin += LiveUIUtils.dp2px(35f)
        }
        constraintSet.connect(
            R.id.liveshow_goods_playback_entrance,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            newBottomMargin
        )
        applyConstraintSet(constraintSet)
    }
}
