/*
 * Lays out the top area of a live-show screen through a ConstraintSet: a player placeholder, a
 * screen-switch button placeholder, a swipe-click background, and a multi-speed panel and tip. The
 * constructor creates both placeholder views, so every constraint anchored to the player stub id
 * has a view with that id. layoutTopLayoutComponent runs the first pass. reverseToLandscape and
 * reverseToPortrait redo the stub, button and background after an orientation change.
 * showMultiSpeedPanel and showMultiSpeedTip reveal and place those views on demand. Each path
 * edits the shared constraintSet and ends by passing it to applyConstraintSet.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils.dp2px
import com.baidu.searchbox.live.widget.LiveContainer

class LiveNewMediaTopLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
):AbstractLayoutManager(swipeLayout,componentManager,liveShowLayoutManager) {
    /**
     * Declared nullable, but init always assigns both stubs. The button, panel and tip are
     * positioned against this view's id.
     */
    var playerStub: View?
    var switchScreenStub: View?

    init {
        // The id is set before addView, so constraints keyed by liveshow_cmp_player_stub can
        // resolve to this view.
        playerStub = View(swipeLayout.context).apply {
            id = R.id.liveshow_cmp_player_stub
            addView(this)
        }
        switchScreenStub = View(swipeLayout.context).apply {
            id = R.id.liveshow_screen_btn_stub
            addView(this)
        }
    }

    /**
     * The button is hidden in HFull, and in VFull when the video is portrait. It is visible in
     * every other case, including VFull with a null liveBean, because null == true is false. It is
     * a 38dp square pinned to the right edge of the parent and to the bottom of the player stub.
     */
    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        val componentId = R.id.liveshow_screen_btn_stub
        set.run {
            // Clearing first drops connections left over from the previous screen state before the
            // new ones are added.
            clear(componentId)
            when (state.screen) {
                is Screen.HFull -> setVisibility(componentId, View.GONE)
                is Screen.VFull -> {
                    if (state.liveBean?.isVideoPortrait() == true) {
                        setVisibility(componentId, View.GONE)
                    } else {
                        setVisibility(componentId, View.VISIBLE)
                    }
                }
                else -> setVisibility(componentId, View.VISIBLE)
            }
            constrainWidth(componentId, dp2px(38f))
            constrainHeight(componentId, dp2px(38f))
            connect(componentId, BOTTOM, R.id.liveshow_cmp_player_stub, BOTTOM)
            connect(componentId, RIGHT, PARENT_ID, RIGHT)
        }
    }

    /**
     * Stretches the background across the whole parent by tying all four sides to it.
     */
    private fun layoutSwipeClickBg() {
        val swipeClickBgComponentId = R.id.liveshow_cmp_swipe_click_bg
        constraintSet.run {
            clear(swipeClickBgComponentId)
            connect(swipeClickBgComponentId, LEFT, PARENT_ID, LEFT)
            connect(swipeClickBgComponentId, RIGHT, PARENT_ID, RIGHT)
            connect(swipeClickBgComponentId, TOP, PARENT_ID, TOP)
            connect(swipeClickBgComponentId, BOTTOM, PARENT_ID, BOTTOM)
        }
    }

    /**
     * Both dimensions are MATCH_CONSTRAINT, so size comes from the edge connections or the ratio.
     * HFull, and VFull with portrait video, fill the parent. Every other case sits below a
     * status-bar-aware top margin, with height derived from width.
     */
    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {
        val playerStubId = R.id.liveshow_cmp_player_stub
        set.run {
            clear(playerStubId)
            constrainWidth(playerStubId, MATCH_CONSTRAINT)
            constrainHeight(playerStubId, MATCH_CONSTRAINT)
            connect(playerStubId, LEFT, PARENT_ID, LEFT)
            connect(playerStubId, RIGHT, PARENT_ID, RIGHT)
            when (state.screen) {
                is Screen.HFull -> {
                    connect(playerStubId, TOP, PARENT_ID, TOP)
                    connect(playerStubId, BOTTOM, PARENT_ID, BOTTOM)
                }
                is Screen.VFull -> {
                    if (state.liveBean?.isVideoPortrait() == true) {
                        connect(playerStubId, TOP, PARENT_ID, TOP)
                        connect(playerStubId, BOTTOM, PARENT_ID, BOTTOM)
                    } else {
                        connect(
                            playerStubId,
                            TOP,
                            PARENT_ID,
                            TOP,
                            LiveNewMediaHeightParams.playerStubTopMarginWithStatusBarHeight
                        )
                        // With only TOP connected vertically, "H,16:9" sets height from width. For
                        // example, a 1080px-wide stub becomes 1080*9/16 = 607.5px tall.
                        setDimensionRatio(playerStubId, "H,16:9")
                    }
                }
                else -> {
                    connect(
                        playerStubId,
                        TOP,
                        PARENT_ID,
                        TOP,
                        LiveNewMediaHeightParams.playerStubTopMarginWithStatusBarHeight
                    )
                    setDimensionRatio(playerStubId, "H,16:9")
                }
            }
        }
    }

    /**
     * Runs the initial pass: it places the stub and button, then inflates the extra components
     * before applying the set.
     */
    fun layoutTopLayoutComponent(state: LiveState) {
        val set = constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)

        // The extras are inflated only when isVideoPortrait() is exactly false. A null liveBean
        // skips them.
        if (state.liveBean?.isVideoPortrait() == false) {
            inflate("swipe_click_bg_component",
                R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()
            inflate("player_multispeed_panel_component",R.id.liveshow_cmp_multispeed_panel)
            // The panel and tip start hidden in the constraint set. Only the showMultiSpeed
            // methods make them visible.
            set.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.GONE)
            inflate("player_multispeed_tip_component",R.id.liveshow_cmp_multispeed_tip)
            set.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.GONE)
        }

        applyConstraintSet(set)
    }

    /**
     * Calls super first, then re-runs the stub, button and background layouts against the new
     * state so the constraints match the new orientation.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        constraintSet.run {
            layoutVideoHolder(this, state)
            layoutScreenBtn(this, state)
            layoutSwipeClickBg()
            applyConstraintSet(this)
        }
    }

    /**
     * Mirrors reverseToLandscape. isLandscapeLive is only forwarded to super. The local layout
     * depends on the state alone.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        constraintSet.run {
            layoutVideoHolder(this, state)
            layoutScreenBtn(this, state)
            layoutSwipeClickBg()
            applyConstraintSet(this)
        }
    }

    /**
     * Does nothing unless playback is true. In HFull the panel is 234dp wide and inset 9dp from
     * the parent's right, top and bottom. In Half, and in VFull with landscape video, it is 52dp
     * wide and spans the player stub with 9dp insets. In VFull with portrait video it is a fixed
     * 52x278dp block, 90dp above the bottom.
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) return

        val playerStubId = R.id.liveshow_cmp_player_stub
        constraintSet.run {
            val id = R.id.liveshow_cmp_multispeed_panel
            clear(id)
            setVisibility(id, View.VISIBLE)
            when (screen) {
                is Screen.HFull -> {
                    constrainWidth(id, dp2px(234f))
                    connect(id, RIGHT, PARENT_ID, RIGHT, dp2px(9f))
                    connect(id, BOTTOM, PARENT_ID, BOTTOM, dp2px(9f))
                    connect(id, TOP, PARENT_ID, TOP, dp2px(9f))
                }
                is Screen.Half -> {
                    constrainWidth(id, dp2px(52f))
                    connect(id, RIGHT, PARENT_ID, RIGHT, dp2px(9f))
                    connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(9f))
                    connect(id, TOP, playerStubId, TOP, dp2px(9f))
                }
                is Screen.VFull -> {
                    if (state.liveBean?.isVideoPortrait() == true) {
                        constrainHeight(id, dp2px(278f))
                        constrainWidth(id, dp2px(52f))
                        connect(id, RIGHT, PARENT_ID, RIGHT, dp2px(9f))
                        connect(id, BOTTOM, PARENT_ID, BOTTOM, dp2px(90f))
                    } else {
                        constrainWidth(id, dp2px(52f))
                        connect(id, RIGHT, PARENT_ID, RIGHT, dp2px(9f))
                        connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(9f))
                        connect(id, TOP, playerStubId, TOP, dp2px(9f))
                    }
                }
                else -> Unit
            }
            applyConstraintSet(this)
        }
    }

    /**
     * Does nothing unless playback is true. The tip wraps its content and normally sits 10dp in
     * from the player stub's bottom-left corner.
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) return

        val playerStubId = R.id.liveshow_cmp_player_stub
        constraintSet.run {
            val id = R.id.liveshow_cmp_multispeed_tip
            clear(id)
            setVisibility(id, View.VISIBLE)
            constrainHeight(id, WRAP_CONTENT)
            constrainWidth(id, WRAP_CONTENT)
            when (screen) {
                is Screen.HFull -> {
                    if (state.liveBean?.isPayServiceOpen() == true) {
                        connect(id, LEFT, playerStubId, LEFT, dp2px(10f))
                        // When the pay service is open, the bottom margin adds payPreviewTipHeight
                        // to 19dp. This lifts the tip above the pay preview tip instead of
                        // overlapping it.
                        connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(19f) + AbstractLayoutManager.payPreviewTipHeight)
                    } else {
                        connect(id, LEFT, playerStubId, LEFT, dp2px(10f))
                        connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(10f))
                    }
                }
                is Screen.Half -> {
                    connect(id, LEFT, playerStubId, LEFT, dp2px(10f))
                    connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(10f))
                }
                is Screen.VFull -> {
                    if (state.liveBean?.isVideoPortrait() == true) {
                        connect(id, LEFT, PARENT_ID, LEFT)
                        connect(id, RIGHT, PARENT_ID, RIGHT)
                        // Tying both LEFT and RIGHT to the parent centers the wrap-content tip
                        // horizontally, 120dp above the bottom.
                        connect(id, BOTTOM, PARENT_ID, BOTTOM, dp2px(120f))
                    } else {
                        connect(id, LEFT, playerStubId, LEFT, dp2px(10f))
                        connect(id, BOTTOM, playerStubId, BOTTOM, dp2px(10f))
                    }
                }
                else -> Unit
            }
            applyConstraintSet(this)
        }
    }
}
