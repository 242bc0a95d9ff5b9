/*
 * Builds and updates the ConstraintLayout for a live-media player screen by editing one
 * ConstraintSet from getConstraintSet and committing it once with applyConstraintSet.
 * layoutPlayerLayoutComponent is the first pass. It calls inflate with a component name and view
 * id, then the matching layout helper, and uses flags on state.liveBean to choose which components
 * appear. reverseToLandscape and reverseToPortrait run some of the same helpers on a fresh set,
 * moving only the player, its render overlay, the screen button, the seek bar and the payment
 * layer. Most overlays tie all four edges to R.id.liveshow_cmp_player, so moving that view moves
 * them too.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * Passes its three constructor arguments straight to AbstractLayoutManager and declares no fields
 * of its own; every method works on the ConstraintSet it is given or fetches.
 */
class LiveNewMediaPlayerLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Runs inflate and then layout for each component in a fixed order, writing everything into
     * one set that is applied at the end. The set holds constraints by view id, so a helper can
     * point at a view such as R.id.liveshow_screen_btn before that view is inflated further down.
     */
    fun layoutPlayerLayoutComponent(state: LiveState) {
        val constraintSet = getConstraintSet()
        inflate("live_audio_chat_render_component",
                R.id.liveshow_cmp_audio_chat_render)
        layoutRenderHolder(constraintSet, state)

        // The mask is added only for portrait video, and it covers the whole parent rather than
        // just the player.
        if (state.liveBean?.isVideoPortrait == true) {
            inflate(
                    "player_mask_component", R.id.liveshow_cmp_player_mask)
            layoutMask(constraintSet)
        }

        inflate("player_gesture_component", R.id.liveshow_cmp_player_gesture)
        layoutVideoGesture(constraintSet)
        inflate("player_control_component", R.id.liveshow_cmp_control)
        layoutVideoControl(constraintSet)

        // This checks == false rather than negating the flag, so a null liveBean fails both this
        // test and the mask test and gets neither. It also skips the seek bars and the horizontal
        // payment tips.
        if (state.liveBean?.isVideoPortrait == false) {
            inflate("seek_bar_component",
                    R.id.liveshow_cmp_seek_bar)
            layoutSeekBar(constraintSet, state, Screen.Half,
                    state.liveBean?.isPlaybackStatus == true)
            inflate("player_thumb_seekbar_component", R.id.liveshow_cmp_seek_bar_thumb)
            layoutThumbSeekBar(constraintSet, state, Screen.Half,
                    state.liveBean?.isPlaybackStatus == true)

            // The horizontal tips can anchor above the seek bar, so they are laid out after it
            // inside this landscape-only block.
            if (state.liveBean?.isPayServiceOpen == true) {
                inflate("payment_tips_layer_horizontal", R.id.liveshow_payment_tips_root_h)
                layoutPaymentTips(constraintSet, state.liveBean)
            }
        }
        inflate("player_lock_component", R.id.liveshow_cmp_lock)
        layoutVideoLock(constraintSet)

        // The payment layer is positioned for the current screen mode and then set GONE in the
        // same set, so both take effect together when the set is applied.
        if (state.liveBean?.isPayServiceOpen == true) {
            inflate("payment_layer_cmp", R.id.liveshow_payment_layer)
            layoutPayment(constraintSet, state)
            constraintSet.setVisibility(R.id.liveshow_payment_layer, View.GONE)
        }

        inflate("player_tip_component", R.id.liveshow_cmp_player_tip)
        layoutPlayerTip(constraintSet)

        inflate("player_net_tip_component", R.id.liveshow_cmp_net_tip)
        layoutVideoNetTip(constraintSet)

        inflate("toggle_screen_component", R.id.liveshow_screen_btn)
        layoutScreenBtn(constraintSet, state)

        // The danmaku layer is added only when isVideoLand is true, independent of the portrait
        // checks above.
        if (state.liveBean?.isVideoLand == true) {
            inflate("live_danmaku_component", R.id.liveshow_cmp_danmaku)
            layoutDanmaku(constraintSet)
        }

        // ConstraintSet edits change no view until the set is applied, and this single call
        // commits every edit made above at once.
        applyConstraintSet(constraintSet)
    }

    /**
     * A width and height of 0 mean MATCH_CONSTRAINT, so with all four edges tied to the parent the
     * mask stretches over the whole container.
     */
    private fun layoutMask(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_player_mask
            clear(id)
            constrainWidth(id, 0)
            constrainHeight(id, 0)
            connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Sizes the background to exactly the player's bounds: 0x0 MATCH_CONSTRAINT, with each edge
     * tied to the same edge of R.id.liveshow_cmp_player.
     */
    private fun layoutBg(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_player_bg
            clear(id)
            constrainWidth(id, 0)
            constrainHeight(id, 0)

            connect(id, ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.RIGHT,
                    R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.TOP,
                    R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        }
    }

    /**
     * The gesture layer spans the player's edges but starts GONE, so it takes no layout space
     * until made visible.
     */
    private fun layoutVideoGesture(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_player_gesture
            clear(id)
            connect(id, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
            setVisibility(id, View.GONE)
        }
    }

    /**
     * Uses the same full-player placement as the gesture layer but sized MATCH_CONSTRAINT, and
     * makes no visibility call.
     */
    private fun layoutVideoControl(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_control
            clear(id)
            constrainWidth(id, 0)
            constrainHeight(id, 0)

            connect(id, ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.TOP,
                    R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.RIGHT,
                    R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        }
    }

    /**
     * The lock button is a 40dp square. Its left margin is 10dp plus the status bar height when
     * immersion is usable, and 10dp alone otherwise. Tying both top and bottom to the player
     * centres it vertically on the player. For example, with a 24px status bar at 3x density the
     * margin is 30 + 24 = 54px.
     */
    private fun layoutVideoLock(set: ConstraintSet) {
        val statusBarHeight =
                if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0
        set.apply {
            val id = R.id.liveshow_cmp_lock
            clear(id)
            constrainWidth(id, LiveUIUtils.dp2px(40f))
            constrainHeight(id, LiveUIUtils.dp2px(40f))

            connect(id, ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player, ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(10f) + statusBarHeight)
            connect(id, ConstraintSet.TOP,
                    R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        }
    }

    /**
     * The net tip follows the same pattern as the player tip: it is bound to the player's edges
     * and starts GONE.
     */
    private fun layoutVideoNetTip(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_net_tip
            clear(id)
            connect(id, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
            setVisibility(id, View.GONE)
        }
    }

    private fun layoutPlayerTip(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_player_tip
            clear(id)
            connect(id, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
            setVisibility(id, View.GONE)
        }
    }

    /**
     * Places the seek bar for the screen mode the caller passes explicitly rather than reading
     * state.screen; only the VFull branch reads state. INVISIBLE, unlike GONE, keeps the bar's
     * size in the layout, so views anchored to it, such as the payment tips, hold their position
     * when it is hidden.
     */
    private fun layoutSeekBar(
        set: ConstraintSet,
        state: LiveState,
        screen: Screen = Screen.Half,
        isPlayback: Boolean = false
    ) {
        // The status bar height is used only as the HFull side margins, and it is 0 when immersion
        // is unavailable.
        val statusBarHeight =
                if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0
        set.apply {
            val id = R.id.liveshow_cmp_seek_bar
            clear(id)
            if (isPlayback) {
                setVisibility(id, View.VISIBLE)
            } else {
                setVisibility(id, View.INVISIBLE)
            }
            when (screen) {
                // In Half mode the bar runs from the parent's left edge to 7dp left of the screen
                // button. Tying its top and bottom to the button centres it vertically on that
                // button.
                Screen.Half -> {
                    constrainWidth(id, 0)
                    constrainHeight(id, ConstraintSet.WRAP_CONTENT)

                    connect(id, ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                    connect(id, ConstraintSet.RIGHT,
                            R.id.liveshow_screen_btn, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))
                    connect(id, ConstraintSet.TOP,
                            R.id.liveshow_screen_btn, ConstraintSet.TOP)
                    connect(id, ConstraintSet.BOTTOM,
                            R.id.liveshow_screen_btn, ConstraintSet.BOTTOM)
                }
                // In HFull mode the bar is full width, inset on both sides by the status bar
                // height and placed 50dp above the parent's bottom. It has no top link, so it hugs
                // the bottom.
                Screen.HFull -> {
                    constrainWidth(id, ViewGroup.LayoutParams.MATCH_PARENT)
                    constrainHeight(id, ConstraintSet.WRAP_CONTENT)

                    connect(id, ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID, ConstraintSet.LEFT, statusBarHeight)
                    connect(id, ConstraintSet.RIGHT,
                            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, statusBarHeight)
                    connect(id, ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(50f))
                }
                Screen.VFull -> {
                    // For portrait video in VFull, the bar sits between the chat component's
                    // bottom and the bottom bar's top, 15dp from the right edge. Every other VFull
                    // case falls through to the same placement beside the screen button as Half.
                    if (state.liveBean?.isVideoPortrait == true) {
                        constrainWidth(id, 0)
                        constrainHeight(id, ConstraintSet.WRAP_CONTENT)

                        connect(id, ConstraintSet.LEFT,
                                ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                        connect(id, ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(15f))
                        connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_chat, ConstraintSet.BOTTOM)
                        connect(id, ConstraintSet.BOTTOM,
                                R.id.liveshow_bottom_bar, ConstraintSet.TOP)
                    } else {
                        constrainWidth(
                                id, 0)
                        constrainHeight(id,
                                ConstraintSet.WRAP_CONTENT)

                        connect(id, ConstraintSet.LEFT,
                                ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                        connect(id, ConstraintSet.RIGHT,
                                R.id.liveshow_screen_btn, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))
                        connect(id, ConstraintSet.TOP,
                                R.id.liveshow_screen_btn, ConstraintSet.TOP)
                        connect(id, ConstraintSet.BOTTOM,
                                R.id.liveshow_screen_btn, ConstraintSet.BOTTOM)
                    }
                }
            }
        }
    }

    /**
     * Spans the player's width along its bottom edge. Visibility follows isPlayBack exactly as the
     * main seek bar's does.
     */
    private fun layoutThumbSeekBar(
        set: ConstraintSet,
        state: LiveState,
        screen: Screen = Screen.Half,
        isPlayBack: Boolean = false
    ) {
        set.apply {
            val id = R.id.liveshow_cmp_seek_bar_thumb
            clear(id)
            if (isPlayBack) {
                setVisibility(id, View.VISIBLE)
            } else {
                setVisibility(id, View.INVISIBLE)
            }

            constrainWidth(id, ViewGroup.LayoutParams.MATCH_PARENT)
            constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            connect(
                    id,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player,
                    ConstraintSet.LEFT
            )
            connect(
                    id,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player,
                    ConstraintSet.BOTTOM
            )
            connect(
                    id,
                    ConstraintSet.RIGHT,
                    R.id.liveshow_cmp_player,
                    ConstraintSet.RIGHT
            )
        }
    }

    /**
     * The screen button is hidden in HFull and for portrait video in VFull, and visible in every
     * other case, including VFull with a null liveBean. It always wraps its content and sits at
     * the parent's right edge, bottom-aligned with the player, which is the spot the Half seek bar
     * attaches to.
     */
    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        set.apply {
            val id = R.id.liveshow_screen_btn
            clear(id)
            when (state.screen) {
                Screen.HFull -> {
                    setVisibility(id, View.GONE)
                }
                Screen.VFull -> {
                    if (state.liveBean?.isVideoPortrait == true) {
                        setVisibility(id, View.GONE)
                    } else {
                        setVisibility(id, View.VISIBLE)
                    }
                }
                else -> {
                    setVisibility(id, View.VISIBLE)
                }
            }
            constrainWidth(id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(id, ConstraintSet.WRAP_CONTENT)

            connect(id, ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
            connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    /**
     * The render overlay matches the player's bounds exactly. The rotation methods call this right
     * after layoutVideoHolder so the overlay follows the player's new size.
     */
    private fun layoutRenderHolder(set: ConstraintSet, state: LiveState) {
        set.apply {
            val id = R.id.liveshow_cmp_audio_chat_render
            clear(id)
            constrainWidth(id, 0)
            constrainHeight(id, 0)

            connect(id, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
            connect(id, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
            connect(id, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
            connect(id, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Calls super first, then re-lays only the player-linked views on a fresh set. The seek bar is
     * forced to HFull here, while layoutVideoHolder and layoutScreenBtn read state.screen, so
     * state must already describe the landscape mode.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val constraintSet = getConstraintSet()
        layoutVideoHolder(constraintSet, state)
        layoutRenderHolder(constraintSet, state)
        layoutScreenBtn(constraintSet, state)
        layoutSeekBar(
                constraintSet,
                state,
                Screen.HFull,
                state.liveBean?.isPlaybackStatus == true
        )
        updatePaymentPos(constraintSet, state)
        applyConstraintSet(
                constraintSet)
    }

    /**
     * Mirrors reverseToLandscape but puts the seek bar in Half mode; isLandscapeLive is used only
     * by the super call.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        layoutVideoHolder(constraintSet, state)
        layoutRenderHolder(constraintSet, state)
        layoutScreenBtn(constraintSet, state)
        layoutSeekBar(
                constraintSet,
                state,
                Screen.Half,
                state.liveBean?.isPlaybackStatus == true
        )
        updatePaymentPos(constraintSet, state)
        applyConstraintSet(constraintSet)
    }

    /**
     * The player fills the parent in HFull and for portrait video in VFull. In every other case
     * the top is pinned with LiveNewMediaHeightParams.playerStubTopMarginWithStatusBarHeight, the
     * bottom is left free, and a 0 width with ratio H,16:9 derives the height from the width. For
     * example, a width of 1080px gives a height of 1080 * 9 / 16 = 607.5px.
     */
    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {
        val id = R.id.liveshow_cmp_player
        with(set) {
            clear(id)
            constrainWidth(id, 0)
            constrainHeight(id, 0)
            connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            if (state.screen == Screen.HFull) {
                connect(
                        id,
                        ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                connect(
                        id,
                        ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
            } else {
                if (state.screen == Screen.VFull && state.liveBean?.isVideoPortrait == true) {
                    connect(
                            id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                    )
                    connect(
                            id,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM
                    )
                } else {
                    connect(
                            id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP,
                            LiveNewMediaHeightParams.playerStubTopMarginWithStatusBarHeight
                    )
                    setDimensionRatio(id, "H,16:9")
                }
            }
        }

    }

    /**
     * Chooses between a full-screen and a half layout for the payment layer. There is no clear(id)
     * here, so earlier constraints survive. The half case therefore removes the bottom link
     * explicitly; otherwise a bottom left over from a full layout would still stretch the layer.
     */
    private fun layoutPayment(set: ConstraintSet, state: LiveState) {
        var isFull = false
        var paymentTopToStatusBar: Int =
                playerStubTopMarginWithStatusBarHeight
        // A null liveBean in VFull leaves isFull false, so the layer takes the half layout with
        // the top margin.
        when (state.screen) {
            Screen.HFull -> isFull = true
            Screen.VFull -> if (state.liveBean != null && state.liveBean!!.isVideoPortrait) {
                isFull = true
            }
            else -> isFull = false
        }
        if (isFull) paymentTopToStatusBar = 0
        set.apply {
            val id = R.id.liveshow_payment_layer
            connect(id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, paymentTopToStatusBar)
            connect(id, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(id, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            if (isFull) {
                constrainHeight(id, ViewGroup.LayoutParams.MATCH_PARENT)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            } else {
                // The half height matches a 16:9 area at screen width plus 1px. For example, a
                // screen width of 1080 gives 1080 / 16 * 9 + 1 = 608.5, which toInt truncates to
                // 608.
                val height = LiveUIUtils.getScreenWidth() / 16f * 9 + 1
                clear(id, ConstraintSet.BOTTOM)
                constrainHeight(id, height.toInt())
            }
        }
    }

    /**
     * The tips are WRAP_CONTENT wide and payPreviewTipHeight tall, inset from the left by the
     * status bar height plus 9dp. They sit 9dp above the seek bar for playback payment and 9dp
     * above the parent's bottom otherwise, and start GONE.
     */
    private fun layoutPaymentTips(set: ConstraintSet, liveBean: LiveBean?) {
        set.apply {
            val id = R.id.liveshow_payment_tips_root_h
            constrainWidth(id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(id, payPreviewTipHeight)
            // Only the bottom is cleared, since its target differs between the two cases below;
            // connect overwrites the left edge anyway.
            clear(id, ConstraintSet.BOTTOM)
            connect(id, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                    ImmersionUtils.getStatusBarHeight() + LiveUIUtils.dp2px(9f))
            if (liveBean != null && liveBean.isPlayBackPayment) {
                connect(id, ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP,
                        LiveUIUtils.dp2px(9f))

            } else {
                connect(id, ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(9f))
            }
            setVisibility(id, View.GONE)
        }
    }

    /**
     * MATCH_CONSTRAINT is the same 0 size the other helpers use, and with parent links on all
     * sides the danmaku layer covers the whole container rather than just the player.
     */
    private fun layoutDanmaku(set: ConstraintSet) {
        set.apply {
            val id = R.id.liveshow_cmp_danmaku
            clear(id)
            constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
            connect(
                    id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(
                    id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(
                    id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(
                    id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Re-lays the payment layer on rotation only under the same isPayServiceOpen condition that
     * gated its inflate. Its visibility in the set is left unchanged.
     */
    private fun updatePaymentPos(set: ConstraintSet, state: LiveState) {
        if (state.liveBean?.isPayServiceOpen == true) {
            layoutPayment(set, state)
        }
    }
}
