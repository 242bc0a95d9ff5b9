/*
 * Positions the player area, the screen-switch button, the swipe click background and the playback
 * multi-speed panel and tip for each screen mode by editing constraints keyed on view ids. In each
 * public or overriding method the set is read from constraintSet, changed by the private layout
 * helpers or by inline branches, and then passed to applyConstraintSet. Two placeholder views
 * created in init give the player area and the button ids that other components anchor to.
 * layoutTopLayoutComponent inflates the swipe background and the speed panel and tip, and the show
 * methods later make the panel and tip visible.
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
import com.baidu.searchbox.live.utils.LiveUIUtils.dp2px
import com.baidu.searchbox.live.widget.LiveContainer

class TopLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager,
                       liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
                                        : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Placeholder whose bounds mark the video area; the constraints below find it by id, not
     * through this reference.
     */
    var playerStub: View? = null
    var switchScreenStub: View? = null


    /**
     * Both placeholders are added at construction, so every later connect to these ids has a view
     * to target.
     */
    init {
        playerStub = View(swipeLayout.context).apply {
            id = R.id.liveshow_cmp_player_stub
        }
        addView(playerStub!!)

        switchScreenStub = View(swipeLayout.context).apply {
            id = R.id.liveshow_screen_btn_stub
        }
        addView(switchScreenStub!!)
    }

    /**
     * The button is hidden in HFull and in VFull with a portrait video, and visible otherwise. A
     * null liveBean in VFull compares unequal to true, so the button stays visible.
     */
    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        val id = R.id.liveshow_screen_btn_stub
        // Clearing first drops constraints from the previous screen mode before new ones are
        // added.
        set.clear(id)
        when(state.screen) {
            is Screen.HFull -> set.setVisibility(id, View.GONE)
            is Screen.VFull -> {
                if (state.liveBean?.isVideoPortrait() == true) {
                    set.setVisibility(id, View.GONE)
                } else {
                    set.setVisibility(id, View.VISIBLE)
                }
            }
            else -> set.setVisibility(id, View.VISIBLE)
        }
        set.constrainWidth(id, dp2px(38f))
        set.constrainHeight(id, dp2px(38f))
        // Bottom-right anchoring puts the 38dp square in the bottom-right corner of the player
        // area, wherever that area currently sits.
        set.connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM)
        set.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * Makes the background fill the parent on all four sides. It reads constraintSet itself rather
     * than taking a set argument.
     */
    private fun layoutSwipeClickBg() {
        val set = constraintSet
        val id = R.id.liveshow_cmp_swipe_click_bg
        set.clear(id)
        set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {

        val id = R.id.liveshow_cmp_player_stub

        set.clear(id)
        // A size of 0 means match constraints, so the final size comes from the connections made
        // below.
        set.constrainWidth(id, 0)
        set.constrainHeight(id, 0)

        set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)

        // HFull, and VFull with a portrait video, stretch the player over the whole parent. Every
        // other case gets a top-pinned 16:9 box.
        if (state.screen is Screen.HFull) {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            val isVideoPortrait = state.screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true
            if (isVideoPortrait) {
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            } else {
                // Only the top is connected here, with a margin from the inherited
                // playerStubTopMarginWithStatusBarHeight. The ratio then derives the height from
                // the full width, so a 1080px-wide parent gives a height of 1080 × 9 / 16 =
                // 607.5px.
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, playerStubTopMarginWithStatusBarHeight)
                set.setDimensionRatio(id, "H,16:9")
            }
        }
    }

    /**
     * Builds the layout for the current state. The player stub and button are always laid out
     * first, because the other components anchor to the stub.
     */
    fun layoutTopLayoutComponent(state: LiveState) {
        val set = this.constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // The test is against false, so a null liveBean, which yields null, skips this block as a
        // portrait video does. The swipe background and the speed components are inflated only
        // when the video is known to be non-portrait.
        if (state.liveBean?.isVideoPortrait() == false) {
            inflate("swipe_click_bg_component", R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()
            inflate("player_multispeed_panel_component", R.id.liveshow_cmp_multispeed_panel)
            // The panel and tip start GONE. Only showMultiSpeedPanel and showMultiSpeedTip make
            // them visible.
            set.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.GONE)
            inflate("player_multispeed_tip_component", R.id.liveshow_cmp_multispeed_tip)
            set.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.GONE)
        }
        this.applyConstraintSet(set)
    }

    /**
     * The base class runs first, then the stub, button and swipe background are laid out again for
     * the new state. Unlike the initial layout, the swipe background is laid out here without a
     * portrait check.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val set = this.constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        layoutSwipeClickBg()
        this.applyConstraintSet(set)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val set = this.constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        layoutSwipeClickBg()
        this.applyConstraintSet(set)
    }

    /**
     * Does nothing unless playback is true. Otherwise it clears the panel's old constraints, makes
     * it visible and places it for the given screen, which is passed separately from state.screen.
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) {
            return
        }
        val set = this.constraintSet
        val id: Int = R.id.liveshow_cmp_multispeed_panel
        set.clear(id)
        set.setVisibility(id, View.VISIBLE)
        when (screen) {
            is Screen.HFull -> {
                // In HFull the panel is 234dp wide and spans the parent's height inside 9dp
                // margins, pinned to the right edge.
                set.constrainWidth(id, dp2px(234f))
                set.connect(
                    id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    dp2px(9f)
                )
                set.connect(
                    id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    dp2px(9f)
                )
                set.connect(
                    id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    dp2px(9f)
                )
            }
            is Screen.Half -> {
                // In Half the panel is a 52dp column that spans the player stub's height, inset
                // 9dp at the top and bottom, at the parent's right edge.
                set.constrainWidth(id, dp2px(52f))
                set.connect(
                    id,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    dp2px(9f)
                )
                set.connect(
                    id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    dp2px(9f)
                )
                set.connect(
                    id,
                    ConstraintSet.TOP,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.TOP,
                    dp2px(9f)
                )
            }
            is Screen.VFull -> {
                val isVideoPortrait = state.liveBean?.isVideoPortrait() == true
                if (isVideoPortrait) {
                    // A portrait video fills the screen, so there is no stub box to span. The
                    // panel gets a fixed 278dp height and sits 90dp above the parent bottom; 0
                    // here is ConstraintSet.PARENT_ID.
                    set.constrainHeight(id, dp2px(278f)) //竖屏视频时，高度固定
                    set.constrainWidth(id, dp2px(52f))
                    set.connect(id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, dp2px(90f))
                    set.connect(id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, dp2px(9f))
                } else {
                    // A non-portrait video in VFull is placed the same way as in Half, against the
                    // 16:9 player stub.
                    set.constrainWidth(id, dp2px(52f))
                    set.connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, dp2px(9f))
                    set.connect(id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, dp2px(9f))
                    set.connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, dp2px(9f))
                }
            }
        }
        applyConstraintSet(set)
    }

    /**
     * set multi_speed_tip layout params in differnet screen mode
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        // Does nothing unless playback is true. The tip wraps its content, so only its position
        // changes between modes.
        if (!playback) {
            return
        }
        val set = this.constraintSet
        val id: Int = R.id.liveshow_cmp_multispeed_tip
        set.clear(id)
        set.setVisibility(id, View.VISIBLE)
        set.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(id, ConstraintSet.WRAP_CONTENT)
        when (screen) {
            is Screen.HFull -> {
                // When isPayServiceOpen is true, the bottom margin adds payPreviewTipHeight to
                // 19dp, which lifts the tip by that height above where it would otherwise sit.
                // Without it the tip sits 10dp in from the stub's bottom-left corner.
                if (state.liveBean?.isPayServiceOpen() == true) {
                    set.connect(
                        id,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        dp2px(10f)
                    )
                    set.connect(
                        id,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        dp2px(19f) + payPreviewTipHeight
                    )
                } else {
                    set.connect(
                        id,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        dp2px(10f)
                    )
                    set.connect(
                        id,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        dp2px(10f)
                    )
                }
            }
            is Screen.Half -> {
                // In Half the tip sits 10dp in from the player stub's bottom-left corner.
                set.connect(
                    id,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.LEFT,
                    dp2px(10f)
                )
                set.connect(
                    id,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    dp2px(10f)
                )
            }
            is Screen.VFull -> {
                val isVideoPortrait = state.liveBean?.isVideoPortrait() == true
                if (isVideoPortrait) {
                    // Connecting both left and right to the parent centres the tip horizontally.
                    // The bottom margin places it 120dp above the parent bottom.
                    set.connect(id, ConstraintSet.LEFT, 0, ConstraintSet.LEFT)
                    set.connect(id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
                    set.connect(id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, dp2px(120f))
                } else {
                    // A non-portrait video uses the same stub-relative corner placement as Half.
                    set.connect(
                        id,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        dp2px(10f)
                    )
                    set.connect(
                        id,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        dp2px(10f)
                    )
                }
            }
        }
        applyConstraintSet(set)
    }
}
