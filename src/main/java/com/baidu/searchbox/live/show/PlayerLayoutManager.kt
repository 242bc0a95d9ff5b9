/*
 * Builds and re-applies the ConstraintLayout positions of the player's overlay components (render
 * surface, gesture, controls, lock, tips, seek bars, payment layers, screen-toggle button,
 * danmaku) inside the swipe layout. layoutPlayerLayoutComponent inflates the components for a
 * LiveState and writes all their constraints. reverseToPortrait and reverseToLandscape only re-lay
 * the pieces whose geometry depends on orientation. Each entry point takes one ConstraintSet from
 * constraintSet, has the private layoutX helpers write into it, and calls applyConstraintSet once
 * at the end. Most overlays are tied to the edges of liveshow_cmp_player, so moving the player
 * moves them too.
 */
package com.baidu.searchbox.live.show

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * Layout manager for the player area. It takes the swipe ConstraintLayout, the component manager
 * and the outer live-show layout manager, and passes all three to AbstractLayoutManager. The
 * methods below use that base class's inflate, constraintSet, applyConstraintSet and its margin
 * and height values.
 */
class PlayerLayoutManager(swipeLayout: ConstraintLayout,
                          componentManager: ComponentArchManager,
                          liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * First full layout of the player overlays for a given state. Each component is inflated just
     * before the helper that writes its constraints into cs. Optional parts depend on LiveBean
     * flags. If liveBean is null, every `== true` and `== false` test fails, so the mask, the seek
     * bars, the payment views and danmaku are all skipped.
     */
    fun layoutPlayerLayoutComponent(state: LiveState) {
        val cs = constraintSet
        inflate("live_audio_chat_render_component", R.id.liveshow_cmp_audio_chat_render)
        layoutRenderHolder(cs, state)
        // The mask exists only for portrait-source video. The seek-bar branch below requires
        // isVideoPortrait to be exactly false, so a null flag gets neither.
        if (state.liveBean?.isVideoPortrait == true) {
            inflate("player_mask_component", R.id.liveshow_cmp_player_mask)
            layoutMask(cs)
        }
        inflate("player_gesture_component", R.id.liveshow_cmp_player_gesture)
        layoutVideoGesture(cs)
        inflate("player_control_component", R.id.liveshow_cmp_control)
        layoutVideoControl(cs)
        // Landscape-source video gets the progress bar and the thumb bar in half-screen mode. They
        // are shown only for playback; for live they are INVISIBLE.
        if (state.liveBean?.isVideoPortrait == false) {
            inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
            layoutSeekBar(cs, state, Screen.Half, state.liveBean?.isPlaybackStatus == true)
            inflate("player_thumb_seekbar_component", R.id.liveshow_cmp_seek_bar_thumb)
            layoutThumbSeekBar(cs, state, Screen.Half, state.liveBean?.isPlaybackStatus == true)
            // The horizontal payment tips are laid out relative to the seek bar, so they are
            // created only inside this landscape branch.
            if (state.liveBean?.isPayServiceOpen == true) {
                inflate("payment_tips_layer_horizontal", R.id.liveshow_payment_tips_root_h)
                layoutPaymentTips(cs, state.liveBean)
            }
        }
        inflate("player_lock_component", R.id.liveshow_cmp_lock)
        layoutVideoLock(cs)
        // The payment layer is positioned for the current screen mode, then forced GONE in cs.
        // Positioning it now means that showing it later only needs a visibility change.
        if (state.liveBean?.isPayServiceOpen == true) {
            inflate("payment_layer_cmp", R.id.liveshow_payment_layer)
            layoutPayment(cs, state)
            cs.setVisibility(R.id.liveshow_payment_layer, View.GONE)
        }
        inflate("player_tip_component", R.id.liveshow_cmp_player_tip)
        layoutPlayerTip(cs)
        inflate("player_net_tip_component", R.id.liveshow_cmp_net_tip)
        layoutVideoNetTip(cs)
        inflate("toggle_screen_component", R.id.liveshow_screen_btn)
        layoutScreenBtn(cs, state)
        // Danmaku is added only when isVideoLand is true. It fills the whole parent rather than
        // just the player.
        if (state.liveBean?.isVideoLand == true) {
            inflate("live_danmaku_component", R.id.liveshow_cmp_danmaku)
            layoutDanmaku(cs)
        }

        // Nothing above changes the views until this single apply, so the order of the helper
        // calls only matters where a later helper overwrites an id an earlier one set.
        applyConstraintSet(cs)
    }

    /**
     * Re-lays only the orientation-dependent parts after returning to portrait. The player is
     * positioned first because the render holder, screen button and seek bar are anchored to it or
     * to the button. Control, gesture, lock and tip overlays are not rewritten here; their earlier
     * constraints tie them to the player's edges.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val cs = constraintSet
        layoutVideoHolder(cs, state)
        layoutRenderHolder(cs, state)
        layoutScreenBtn(cs, state)
        // In portrait the seek bar always uses the Half layout, whatever state.screen says. The
        // screen button, by contrast, follows state.screen.
        layoutSeekBar(cs, state, Screen.Half, state.liveBean?.isPlaybackStatus == true)
        updatePaymentPos(cs, state)
        applyConstraintSet(cs)
    }

    /**
     * Landscape counterpart of reverseToPortrait. It runs the same steps in the same order, but
     * lays the seek bar out for HFull.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val cs = constraintSet
        layoutVideoHolder(cs, state)
        layoutRenderHolder(cs, state)
        layoutScreenBtn(cs, state)
        // HFull places the seek bar across the full parent width, raised from the bottom edge,
        // instead of next to the screen button (which is GONE in HFull).
        layoutSeekBar(cs, state, Screen.HFull, state.liveBean?.isPlaybackStatus == true)
        updatePaymentPos(cs, state)
        applyConstraintSet(cs)
    }

    /**
     * The payment layer is inflated only when isPayServiceOpen is true, so its constraints are
     * touched only under the same condition.
     */
    private fun updatePaymentPos(cs: ConstraintSet, state: LiveState) {
        if (state.liveBean?.isPayServiceOpen == true) {
            layoutPayment(cs, state)
        }
    }


    /**
     * 布局背景
     */
    private fun layoutBg(cs: ConstraintSet) {
        cs.clear(R.id.liveshow_cmp_player_bg)
        cs.constrainWidth(R.id.liveshow_cmp_player_bg, 0)
        cs.constrainHeight(R.id.liveshow_cmp_player_bg, 0)

        cs.connect(R.id.liveshow_cmp_player_bg, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_player_bg, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_player_bg, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_player_bg, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
    }

    /**
     * 切屏按钮布局
     */
    private fun layoutScreenBtn(cs: ConstraintSet, state: LiveState) {
        cs.clear(R.id.liveshow_screen_btn)
        // Visibility depends on the mode. HFull always hides the button. VFull hides it for
        // portrait-source video and shows it otherwise. Half and any other screen show it.
        when (state.screen) {
            // 横屏全屏 隐藏切屏按钮
            is Screen.HFull -> {
                cs.setVisibility(R.id.liveshow_screen_btn, View.GONE)
            }
            is Screen.VFull -> {
                if (state.liveBean?.isVideoPortrait == true) {
                    cs.setVisibility(R.id.liveshow_screen_btn, View.GONE)
                } else {
                    cs.setVisibility(R.id.liveshow_screen_btn, View.VISIBLE)
                }
            }
            // 竖屏半屏直播 展示切屏按钮
            else -> {
                cs.setVisibility(R.id.liveshow_screen_btn, View.VISIBLE)
            }
        }
        // The button wraps its content and sits at the player's bottom-right: bottom on the
        // player's bottom and right on the parent's right edge. The Half-mode seek bar hangs off
        // its left side.
        cs.constrainWidth(R.id.liveshow_screen_btn, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(R.id.liveshow_screen_btn, ConstraintSet.WRAP_CONTENT)
        cs.connect(R.id.liveshow_screen_btn, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        cs.connect(R.id.liveshow_screen_btn, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * 播放器按钮布局
     */
    private fun layoutVideoControl(cs: ConstraintSet) {
        // Width and height 0 (MATCH_CONSTRAINT) with all four edges on the player make the control
        // layer exactly cover the player.
        cs.clear(R.id.liveshow_cmp_control)
        cs.constrainWidth(R.id.liveshow_cmp_control, 0)
        cs.constrainHeight(R.id.liveshow_cmp_control, 0)
        cs.connect(R.id.liveshow_cmp_control, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_control, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_control, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_control, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
    }

    /**
     * 播放器手势布局
     */
    private fun layoutVideoGesture(cs: ConstraintSet) {
        // Anchored to all four player edges but set GONE in cs, so the gesture layer takes no
        // space until something makes it visible.
        cs.clear(R.id.liveshow_cmp_player_gesture)
        cs.connect(R.id.liveshow_cmp_player_gesture, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_player_gesture, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_player_gesture, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_player_gesture, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        cs.setVisibility(R.id.liveshow_cmp_player_gesture, View.GONE)
    }

    /**
     * 播放器锁屏布局
     */
    private fun layoutVideoLock(cs: ConstraintSet) {
        // With immersion available, the status-bar height is added to the left margin so the
        // button clears the status bar in landscape; otherwise the extra margin is 0.
        val statusBarHeight = if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0
        cs.clear(R.id.liveshow_cmp_lock)
        cs.constrainWidth(R.id.liveshow_cmp_lock, LiveUIUtils.dp2px(40F))
        cs.constrainHeight(R.id.liveshow_cmp_lock, LiveUIUtils.dp2px(40F))
        // Left margin is dp2px(10F) plus statusBarHeight. For example, if dp2px(10F) returns 30
        // and the status bar is 72 px, the margin is 102 px.
        cs.connect(R.id.liveshow_cmp_lock, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT, LiveUIUtils.dp2px(10F) + statusBarHeight)
        // Top and bottom both tie to the player, so the fixed 40dp box is centred vertically on
        // the player.
        cs.connect(R.id.liveshow_cmp_lock, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_lock, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
    }

    /**
     * 播放器渲染器布局
     */
    private fun layoutRenderHolder(cs: ConstraintSet, state: LiveState) {
        // The render holder is stretched with 0×0 plus four edges so it matches the player's
        // bounds in every mode.
        cs.clear(R.id.liveshow_cmp_audio_chat_render)
        cs.constrainWidth(R.id.liveshow_cmp_audio_chat_render, 0)
        cs.constrainHeight(R.id.liveshow_cmp_audio_chat_render, 0)
        cs.connect(R.id.liveshow_cmp_audio_chat_render, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_audio_chat_render, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_audio_chat_render, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_audio_chat_render, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
    }

    /**
     *  布局seek bar
     */
    private fun layoutSeekBar(cs: ConstraintSet,
                              state: LiveState,
                              screen: Screen = Screen.Half,
                              isPlayBack: Boolean = false) {
        // The same status-bar padding as the lock. It is used only for the HFull left and right
        // margins.
        val statusBarHeight = if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0
        cs.clear(R.id.liveshow_cmp_seek_bar)
        // INVISIBLE rather than GONE keeps the bar measured. The payment tips, which can be
        // anchored to its top, therefore keep a real position during live play.
        if (isPlayBack) {
            cs.setVisibility(R.id.liveshow_cmp_seek_bar, View.VISIBLE)
        } else {
            cs.setVisibility(R.id.liveshow_cmp_seek_bar, View.INVISIBLE)
        }
        // The screen argument decides the geometry; state is read only in the VFull case, to check
        // isVideoPortrait.
        when (screen) {
            is Screen.HFull -> {
                // HFull: the width spans the parent, inset on both sides by the status-bar height.
                // The bottom sits dp2px(50F) above the parent bottom.
                cs.constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintLayout.LayoutParams.MATCH_PARENT)
                cs.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, statusBarHeight)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, statusBarHeight)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM, LiveUIUtils.dp2px(50F))
            }

            is Screen.VFull -> {
                // Portrait video in VFull: the bar spans from the parent's left to 15dp from its
                // right. It is placed vertically between the bottom of liveshow_cmp_chat and the
                // top of liveshow_bottom_bar.
                if (state.liveBean?.isVideoPortrait == true) {
                    cs.constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintSet.MATCH_CONSTRAINT)
                    cs.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(15F))
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_cmp_chat, ConstraintSet.BOTTOM)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP)
                } else {
                    // Landscape video in VFull is laid out the same way as Half: it runs from the
                    // parent's left edge to 7dp before the screen button, and is vertically
                    // centred on the button.
                    cs.constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintSet.MATCH_CONSTRAINT)
                    cs.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, R.id.liveshow_screen_btn, ConstraintSet.LEFT, LiveUIUtils.dp2px(7F))
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_screen_btn, ConstraintSet.TOP)
                    cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn, ConstraintSet.BOTTOM)
                }
            }

            is Screen.Half -> { // 竖屏半屏直播
                // Half mode: top and bottom both tie to the button's top and bottom, so the
                // wrap-content bar is centred on the button's row.
                cs.constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintSet.MATCH_CONSTRAINT)
                cs.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, R.id.liveshow_screen_btn, ConstraintSet.LEFT, LiveUIUtils.dp2px(7F))
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_screen_btn, ConstraintSet.TOP)
                cs.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn, ConstraintSet.BOTTOM)
            }
        }
    }

    /**
     * Thumbnail seek bar spanning the player's width, sitting on the player's bottom edge. Like
     * the main bar, it is visible only for playback.
     */
    private fun layoutThumbSeekBar(cs: ConstraintSet,
                                   state: LiveState,
                                   screen: Screen = Screen.Half,
                                   isPlayBack: Boolean = false) {
        cs.clear(R.id.liveshow_cmp_seek_bar_thumb)
        if (isPlayBack) {
            cs.setVisibility(R.id.liveshow_cmp_seek_bar_thumb, View.VISIBLE)
        } else {
            cs.setVisibility(R.id.liveshow_cmp_seek_bar_thumb, View.INVISIBLE)
        }
        cs.constrainWidth(R.id.liveshow_cmp_seek_bar_thumb, ConstraintLayout.LayoutParams.MATCH_PARENT)
        cs.constrainHeight(R.id.liveshow_cmp_seek_bar_thumb, ConstraintSet.WRAP_CONTENT)
        cs.connect(R.id.liveshow_cmp_seek_bar_thumb, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_seek_bar_thumb, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_seek_bar_thumb, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
    }

    /**
     * 弹幕的布局
     */
    private fun layoutDanmaku(cs: ConstraintSet) {
        // Danmaku fills the entire parent with MATCH_CONSTRAINT on all four edges, not just the
        // player area.
        cs.clear(R.id.liveshow_cmp_danmaku)
        cs.constrainWidth(R.id.liveshow_cmp_danmaku, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(R.id.liveshow_cmp_danmaku, ConstraintSet.MATCH_CONSTRAINT)
        cs.connect(R.id.liveshow_cmp_danmaku, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        cs.connect(R.id.liveshow_cmp_danmaku, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_danmaku, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_danmaku, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    }

    /**
     * 布局payment
     */
    private fun layoutPayment(cs: ConstraintSet,
                              state: LiveState) {
        // Starts from the half-screen top offset. Full is true for HFull, or for VFull with
        // portrait video, and in that case the offset becomes 0.
        var marginTop = playerStubTopMarginWithStatusBarHeight
        var full = false
        when (state.screen) {
            is Screen.HFull -> {
                full = true
            }
            is Screen.VFull -> {
                if (state.liveBean?.isVideoPortrait == true) {
                    full = true
                }
            }
            else -> {}
        }
        if (full) marginTop = 0
        // LEFT, RIGHT and TOP are always rewritten. The width is not set here, and the id is never
        // fully cleared, so earlier width settings stay.
        cs.connect(R.id.liveshow_payment_layer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginTop)
        cs.connect(R.id.liveshow_payment_layer, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_payment_layer, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        if (full) {
            // Full-screen: the layer fills the parent height and is tied to the parent bottom.
            cs.constrainHeight(R.id.liveshow_payment_layer, ConstraintLayout.LayoutParams.MATCH_PARENT)
            cs.connect(R.id.liveshow_payment_layer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            // Half-screen height is screen width × 9/16 + 1, truncated. For a 1080 px wide screen:
            // 1080/16×9 = 607.5, +1 = 608.5, giving 608. This matches the 16:9 player placed at
            // the same top offset.
            val paymentHeight = (LiveUIUtils.getScreenWidth() / 16F * 9 + 1).toInt()
            // A BOTTOM link left over from a previous full layout would, together with the fixed
            // height, centre the layer between top and bottom. Clearing it keeps the layer pinned
            // to its top margin.
            cs.clear(R.id.liveshow_payment_layer, ConstraintSet.BOTTOM)
            cs.constrainHeight(R.id.liveshow_payment_layer, paymentHeight)
        }
    }

    /**
     * 布局payment tip
     */
    private fun layoutPaymentTips(cs: ConstraintSet, liveBean: LiveBean?) {
        // Wraps its width, and its height comes from payPreviewTipHeight. The left inset is the
        // status-bar height plus dp2px(9F).
        cs.constrainWidth(R.id.liveshow_payment_tips_root_h, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(
            R.id.liveshow_payment_tips_root_h,
            payPreviewTipHeight
        )
        // The old BOTTOM link is cleared before one of two bottom anchors is chosen, so no stale
        // anchor remains.
        cs.clear(R.id.liveshow_payment_tips_root_h, ConstraintSet.BOTTOM)
        cs.connect(
            R.id.liveshow_payment_tips_root_h,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT, ImmersionUtils.getStatusBarHeight() + LiveUIUtils.dp2px(9F))
        // Playback-payment tips sit 9dp above the seek bar. Otherwise they sit 9dp above the
        // parent bottom.
        if (liveBean?.isPlayBackPayment == true) {
            cs.connect(R.id.liveshow_payment_tips_root_h, ConstraintSet.BOTTOM, R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, LiveUIUtils.dp2px(9F))
        } else {
            cs.connect(R.id.liveshow_payment_tips_root_h, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9F))
        }
        // Laid out but left GONE in cs.
        cs.setVisibility(R.id.liveshow_payment_tips_root_h, View.GONE)
    }

    /**
     * 播放器蒙层布局
     */
    private fun layoutMask(cs: ConstraintSet) {
        // The mask covers the whole parent, not only the player, using 0×0 sizes and four parent
        // edges.
        cs.clear(R.id.liveshow_cmp_player_mask)
        cs.constrainWidth(R.id.liveshow_cmp_player_mask, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(R.id.liveshow_cmp_player_mask, ConstraintSet.MATCH_CONSTRAINT)
        cs.connect(R.id.liveshow_cmp_player_mask, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_player_mask, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_player_mask, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_player_mask, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }


    /**
     * playerTip布局
     */
    private fun layoutPlayerTip(cs: ConstraintSet) {
        // Like the gesture layer, the tip overlay matches the player's edges and starts GONE.
        cs.clear(R.id.liveshow_cmp_player_tip)
        cs.connect(R.id.liveshow_cmp_player_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_player_tip, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_player_tip, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_player_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        cs.setVisibility(R.id.liveshow_cmp_player_tip, View.GONE)
    }

    /**
     * Positions the player itself. The player fills the parent in HFull, and in VFull with
     * portrait video. Every other case falls through to a top-aligned 16:9 box.
     */
    private fun layoutVideoHolder(cs: ConstraintSet, state: LiveState) {
        cs.clear(R.id.liveshow_cmp_player)
        cs.constrainWidth(R.id.liveshow_cmp_player, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(R.id.liveshow_cmp_player, ConstraintSet.MATCH_CONSTRAINT)
        cs.connect(R.id.liveshow_cmp_player, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_player, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        when(state.screen) {
            is Screen.HFull -> {
                cs.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(R.id.liveshow_cmp_player, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                // The early return skips the 16:9 ratio and top margin below, which would
                // otherwise shrink a full-screen player.
                return
            }

            is Screen.VFull -> {
                if (state.liveBean?.isVideoPortrait == true) {
                    cs.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    cs.connect(R.id.liveshow_cmp_player, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    return
                }
            }
            else -> {}
        }
        // 其余情况置顶并按16:9布局
        cs.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, playerStubTopMarginWithStatusBarHeight)
        // "H,16:9" derives height from width. With MATCH_CONSTRAINT width on a 1080 px parent, the
        // height is 1080×9/16 = 607.5 px.
        cs.setDimensionRatio(R.id.liveshow_cmp_player, "H,16:9")
    }

    /**
     * 播放器网络异常
     */
    private fun layoutVideoNetTip(cs: ConstraintSet) {
        // The network-error tip overlays the player's bounds and starts GONE. The player code
        // shown here never makes it visible.
        cs.clear(R.id.liveshow_cmp_net_tip)
        cs.connect(R.id.liveshow_cmp_net_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player, ConstraintSet.LEFT)
        cs.connect(R.id.liveshow_cmp_net_tip, ConstraintSet.RIGHT, R.id.liveshow_cmp_player, ConstraintSet.RIGHT)
        cs.connect(R.id.liveshow_cmp_net_tip, ConstraintSet.TOP, R.id.liveshow_cmp_player, ConstraintSet.TOP)
        cs.connect(R.id.liveshow_cmp_net_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player, ConstraintSet.BOTTOM)
        cs.setVisibility(R.id.liveshow_cmp_net_tip, View.GONE)
    }
}
