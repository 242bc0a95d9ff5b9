/*
 * Places the shopping goods pop view in the shared root ConstraintLayout, anchored near the left
 * edge and just above the bottom bar. The layout method inflates and adds the view, resets its
 * constraints to wrap-content and hidden, then calls the landscape or portrait handler that
 * matches the current screen. Those two overrides are also the entry points for later orientation
 * switches, and they only move the left and bottom anchors.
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
import com.baidu.searchbox.live.widget.LiveContainer

class MediaGoodsPopLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
	: AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

	private var shoppingGoodsPopView: View? = null

	fun layoutShoppingGoodsPopComponent(state: LiveState) {
		// inflateView may return null; then nothing is added, but the constraints below are still
		// written for the id.
		shoppingGoodsPopView = inflateView("shopping_goods_pop_component", R.id.liveshow_shopping_cmp_goods_pop)?.also {
			addView(it)
		}
		val constraintSet: ConstraintSet? = constraintSet
		// Clearing first removes any anchors left from an earlier call, so running layout again
		// does not stack constraints. The !! requires the inherited constraintSet to exist by this
		// point.
		constraintSet!!.clear(R.id.liveshow_shopping_cmp_goods_pop)
		constraintSet.constrainWidth(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.WRAP_CONTENT)
		constraintSet.constrainHeight(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.WRAP_CONTENT)
		constraintSet.setVisibility(R.id.liveshow_shopping_cmp_goods_pop, View.GONE)
		applyConstraintSet(constraintSet)
		// HFull takes the landscape path; every other screen goes to portrait, passing whether the
		// video itself is landscape.
		if (state.screen == Screen.HFull) {
			reverseToLandscape(state)
		} else {
			reverseToPortrait(state, state.liveBean?.isVideoLand() == true)
		}
	}

	override fun reverseToLandscape(state: LiveState) {
		super.reverseToLandscape(state)
		val constraintSet: ConstraintSet? = constraintSet
		// connect replaces the existing LEFT and BOTTOM anchors, so switching orientation
		// overwrites them rather than adding to them. Landscape uses 11dp from the left and
		// portrait 10dp; both sit 13dp above the bottom bar.
		constraintSet!!.connect(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DeviceUtil.ScreenInfo.dp2px(context, 11f))
		constraintSet.connect(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, DeviceUtil.ScreenInfo.dp2px(context, 13f))
		applyConstraintSet(constraintSet)
	}

	override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
		super.reverseToPortrait(state, isLandscapeLive)
		val constraintSet: ConstraintSet? = constraintSet
		constraintSet!!.connect(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DeviceUtil.ScreenInfo.dp2px(context, 10f))
		constraintSet.connect(R.id.liveshow_shopping_cmp_goods_pop, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, DeviceUtil.ScreenInfo.dp2px(context, 13f))
		applyConstraintSet(constraintSet)
	}
}
