/*
 * Places the goods back-to-live view with its bottom 17.35dp above the bottom bar's bottom edge,
 * and keeps its size and left offset in step with orientation and the input box width.
 * layoutGoodsBackToLiveComponent inflates and adds the view, gives it fresh 31.3dp-high
 * constraints marked GONE, then hands off to the landscape or portrait method. The class
 * subscribes to the store on construction. On each RefreshBackToLiveWidth action, it stores the
 * reported width and reapplies the portrait constraints. Landscape uses a fixed 189.7dp width,
 * while portrait uses the last width stored.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R as SdkR
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ShoppingGoodsBackToLiveLayoutManager(
    swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager), Subscription<LiveState> {

    /**
     * Null until layoutGoodsBackToLiveComponent runs, and it stays null if inflation yields
     * nothing.
     */
    private var goodsBackToLiveView: View? = null
    /**
     * Portrait width: it starts at 189.7dp and is replaced by each positive width reported outside
     * HFull, so portrait follows the input box.
     */
    private var viewWidth: Int = LiveUIUtils.dp2px(189.7f)

    /**
     * Subscribing here means width actions can arrive before the view is laid out; they still
     * update viewWidth, so the later layout call starts from the reported width. If the store is
     * null, no width ever arrives and the default stays.
     */
    init {
        componentManager.store?.subscribe(this)
    }

    fun layoutGoodsBackToLiveComponent(state: LiveState) {
        val goodsBackToLiveViewID = R.id.liveshow_goods_back_to_live
        goodsBackToLiveView = inflateView("goods_back_to_live_component", goodsBackToLiveViewID)
        goodsBackToLiveView?.let {
            addView(it)
        }

        getConstraintSet().apply {
            // clear wipes earlier constraints for this id so repeated calls start fresh; the GONE
            // visibility set here is not touched by the orientation steps that follow.
            this.clear(goodsBackToLiveViewID)
            this.constrainHeight(goodsBackToLiveViewID, LiveUIUtils.dp2px(31.3f))
            this.constrainWidth(goodsBackToLiveViewID, viewWidth)
            this.connect(
                goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.getDimens(SdkR.dimen.liveshow_topbar_margin_10dp).toInt()
            )
            this.setVisibility(goodsBackToLiveViewID, View.GONE)

            applyConstraintSet(this)
        }
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // A null liveBean passes false as isLandscapeLive; the portrait override uses that
            // flag only in its super call.
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        getConstraintSet().apply {
            val goodsBackToLiveViewID = R.id.liveshow_goods_back_to_live
            // Only RIGHT is cleared, so the left anchor and the bottom anchor to the bar decide
            // the position; the left margin is 85dp with the sale service open and 19dp otherwise.
            clear(goodsBackToLiveViewID, ConstraintSet.RIGHT)
            constrainHeight(goodsBackToLiveViewID, LiveUIUtils.dp2px(31.3f))
            constrainWidth(goodsBackToLiveViewID, LiveUIUtils.dp2px(189.7f))
            if (state.liveBean?.isSaleServiceOpen == true) {
                connect(
                    goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(85f)
                )
            } else {
                connect(
                    goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(19f)
                )
            }
            connect(
                goodsBackToLiveViewID, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(17.35f)
            )
            applyConstraintSet(this)
        }
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        // Reapplies the stored viewWidth with a left margin of 66dp (sale service open) or 10dp,
        // the same constraints the width action path uses.
        if (viewWidth > 0) {
            getConstraintSet().apply {
                val goodsBackToLiveViewID = R.id.liveshow_goods_back_to_live
                constrainHeight(goodsBackToLiveViewID, LiveUIUtils.dp2px(31.3f))
                constrainWidth(goodsBackToLiveViewID, viewWidth)
                if (state.liveBean?.isSaleServiceOpen == true) {
                    connect(
                        goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(66f)
                    )
                } else {
                    connect(
                        goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                    )
                }
                connect(
                    goodsBackToLiveViewID, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(17.35f)
                )
                applyConstraintSet(this)
            }
        }
    }

    override fun subscribe(state: LiveState) {
        // Only RefreshBackToLiveWidth is handled; every other action is ignored.
        when (val action = state.action) {
            is LiveAction.GoodsCardSection.RefreshBackToLiveWidth -> reverseToPortrait(state, action.width)
            else -> {
            }

        }
    }


    /**
     * Ignores reports while in Screen.HFull and widths of zero or less, such as a 0 from an
     * unmeasured input box, so viewWidth keeps its last positive value. Otherwise it stores the
     * width and reapplies the portrait constraints.
     */
    fun reverseToPortrait(state: LiveState, width: Int) {
        if (state.screen != Screen.HFull && width > 0) {
            viewWidth = width
            getConstraintSet().apply {
                val goodsBackToLiveViewID = R.id.liveshow_goods_back_to_live
                constrainHeight(goodsBackToLiveViewID, LiveUIUtils.dp2px(31.3f))
                constrainWidth(goodsBackToLiveViewID, viewWidth)
                if (state.liveBean?.isSaleServiceOpen == true) {
                    connect(
                        goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(66f)
                    )
                } else {
                    connect(
                        goodsBackToLiveViewID, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                    )
                }
                connect(
                    goodsBackToLiveViewID, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(17.35f)
                )
                applyConstraintSet(this)
            }
        }
    }


}
