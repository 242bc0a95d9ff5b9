/*
 * Builds the ConstraintSet for the consult live room's player area. layoutPlayerLayoutComponent
 * inflates each player component by layout name and view id, constrains it through a private
 * helper on the shared constraintSet, and applies the set once at the end. Most overlays (render,
 * control, gesture, tips, lock, thumb seek bar) are pinned to the edges of liveshow_cmp_player, so
 * they follow it whenever layoutVideoHolder moves it. The two reverse methods call the base class
 * first, then rerun the player, render, screen-button, seek-bar and payment helpers on the same
 * set and apply it again.
 */
package com.baidu.searchbox.live.consult

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP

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
 * 咨询直播播放器布局约束
 */
class ConsultPlayerLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager,
                                 liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    //背景与播放器区域对齐
    private fun layoutBg(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_player_bg
        // Clearing first removes every constraint left from an earlier pass, so anchors from
        // another screen mode cannot linger.
        set.clear(id)
        // A size of 0 means match-constraint, so the background stretches exactly between the four
        // player edges connected below.
        set.constrainWidth(id, 0)
        set.constrainHeight(id, 0)
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
    }

    private fun layoutDanmaku(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_danmaku
        set.clear(id)
        set.constrainWidth(id, 0)
        // With zero size and all four edges tied to the parent, the danmaku layer covers the whole
        // container.
        set.constrainHeight(id, 0)
        set.connect(id, TOP, PARENT_ID, TOP)
        set.connect(id, LEFT, PARENT_ID, LEFT)
        set.connect(id, RIGHT, PARENT_ID, RIGHT)
        set.connect(id, BOTTOM, PARENT_ID, BOTTOM)
    }

    private fun layoutMask(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_player_mask
        set.clear(id)
        set.constrainWidth(id, 0)
        // Same full-parent fill as the danmaku layer, so the mask covers the whole container
        // rather than only the player.
        set.constrainHeight(id, 0)
        set.connect(id, TOP, PARENT_ID, TOP)
        set.connect(id, LEFT, PARENT_ID, LEFT)
        set.connect(id, RIGHT, PARENT_ID, RIGHT)
        set.connect(id, BOTTOM, PARENT_ID, BOTTOM)
    }

    //付费层布局，全屏/全竖时充满屏幕，否则按16:9高度放置
    private fun layoutPayment(set: ConstraintSet, state: LiveState) {
        val statusBarHeight = playerStubTopMarginWithStatusBarHeight
        // Immersion means horizontal fullscreen, or vertical fullscreen with a portrait video; a
        // null bean counts as not portrait.
        val hasImmersion = state.screen is Screen.HFull || (state.screen is Screen.VFull && state.getLiveBean()
                ?.isVideoPortrait() ?: false)
        // The non-immersive top margin matches the 16:9 player's top margin in layoutVideoHolder,
        // so the layer's top lines up with the player's top.
        val marginTop = if (hasImmersion) 0 else statusBarHeight + LiveUIUtils.dp2px(24f)
        val id = R.id.liveshow_payment_layer
        set.connect(id, TOP, PARENT_ID, TOP, marginTop)
        set.connect(id, LEFT, PARENT_ID, LEFT)
        set.connect(id, RIGHT, PARENT_ID, RIGHT)
        // The id is not cleared first, so each branch resets the bottom edge itself: immersion
        // pins it to the parent, the other branch clears it.
        if (hasImmersion) {
            set.constrainHeight(id, ConstraintLayout.LayoutParams.MATCH_PARENT)
            set.connect(id, BOTTOM, PARENT_ID, BOTTOM)
        } else {
            val screenWidth = LiveUIUtils.getScreenWidth()
            //高度比16:9的播放区域多1个像素
            val paymentLayerHeight = (screenWidth / 16f * 9) + 1
            // Drops any bottom link from an earlier immersive pass, so the fixed height below is
            // not overridden by a stretch to the parent bottom.
            set.clear(id, BOTTOM)
            set.constrainHeight(id, paymentLayerHeight.toInt())
        }
    }

    //付费预览提示，回放付费时位于进度条上方
    private fun layoutPaymentTips(set: ConstraintSet, bean: LiveBean?) {
        val id = R.id.liveshow_payment_tips_root_h
        set.constrainWidth(id, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(id, payPreviewTipHeight)
        // Clears only the bottom link before reconnecting it, because the branch below chooses a
        // different bottom anchor.
        set.clear(id, BOTTOM)
        // The left inset is the raw status bar height plus 9dp, whether or not immersion can be
        // used.
        set.connect(id, LEFT, PARENT_ID, LEFT, ImmersionUtils.getStatusBarHeight() + LiveUIUtils.dp2px(9f))
        // Only a true isPlayBackPayment places the tip 9dp above the seek bar; false or a null
        // bean anchors it 9dp above the parent bottom.
        if (bean?.isPlayBackPayment() == true) {
            set.connect(id, BOTTOM, R.id.liveshow_cmp_seek_bar, TOP, LiveUIUtils.dp2px(9f))
        } else {
            set.connect(id, BOTTOM, PARENT_ID, BOTTOM, LiveUIUtils.dp2px(9f))
        }
        // The tip is laid out but starts GONE.
        set.setVisibility(id, View.GONE)
    }

    private fun layoutPlayerTip(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_player_tip
        set.clear(id)
        // No width or height is set after the clear, so only these four edge links to the player
        // describe its position.
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
        // The player tip starts hidden, like the net tip and gesture layers.
        set.setVisibility(id, View.GONE)
    }

    //渲染层与播放器区域对齐
    private fun layoutRenderHolder(set: ConstraintSet, frame: LiveState) {
        val id = R.id.liveshow_cmp_audio_chat_render
        set.clear(id)
        set.constrainWidth(id, 0)
        set.constrainHeight(id, 0)
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
    }

    //全屏/全竖时隐藏横竖屏切换按钮
    private fun layoutScreenBtn(set: ConstraintSet, frame: LiveState) {
        val screenBtnId = R.id.liveshow_screen_btn
        // Visibility is set after the clear so that the visibility chosen in the when below is the
        // value applied with the set.
        set.clear(screenBtnId)
        when {
            frame.screen is Screen.HFull -> set.setVisibility(screenBtnId, View.GONE)
            // A null bean or a non-portrait video in vertical fullscreen falls through to VISIBLE.
            frame.screen is Screen.VFull && frame.getLiveBean()?.isVideoPortrait() == true -> set.setVisibility(screenBtnId, View.GONE)
            else -> set.setVisibility(screenBtnId, View.VISIBLE)
        }
        set.constrainWidth(screenBtnId, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(screenBtnId, ConstraintSet.WRAP_CONTENT)
        // The button's bottom follows the player's bottom, so it moves with the player between
        // 16:9 and fullscreen.
        set.connect(screenBtnId, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
        set.connect(screenBtnId, RIGHT, PARENT_ID, RIGHT)
    }

    private fun layoutSeekBar(set: ConstraintSet, frame: LiveState, screen: Screen = Screen.Half, playback : Boolean = false) {
        // This offset is used only as the horizontal fullscreen side margins, and is 0 when
        // immersion cannot be used.
        val statusBarHeight = if (ImmersionUtils.canUseImmersion()) {
            ImmersionUtils.getStatusBarHeight()
        } else {
            0
        }
        val seekBarID = R.id.liveshow_cmp_seek_bar

        set.clear(seekBarID)

        if (playback){
            set.setVisibility(seekBarID, View.VISIBLE)
        }else{
            // INVISIBLE rather than GONE keeps the bar measured and in place while it is hidden
            // outside playback.
            set.setVisibility(seekBarID, View.INVISIBLE)
        }

        when {
            // Half mode: the bar spans from the parent left to 7dp before the screen button and is
            // centered vertically on that button.
            screen is Screen.Half -> {
                set.constrainWidth(seekBarID, ConstraintSet.MATCH_CONSTRAINT)
                set.constrainHeight(seekBarID, ConstraintSet.WRAP_CONTENT)

                set.connect(seekBarID, LEFT, PARENT_ID, LEFT)
                set.connect(seekBarID, RIGHT, R.id.liveshow_screen_btn, LEFT, LiveUIUtils.dp2px(7f))
                set.connect(seekBarID, TOP, R.id.liveshow_screen_btn, TOP)
                set.connect(seekBarID, BOTTOM, R.id.liveshow_screen_btn, BOTTOM)
            }
            // Horizontal fullscreen: the bar spans the width inside status-bar-sized side margins
            // and sits 50dp above the parent bottom.
            screen is Screen.HFull -> {
                set.constrainWidth(seekBarID, ConstraintLayout.LayoutParams.MATCH_PARENT)
                set.constrainHeight(seekBarID, ConstraintSet.WRAP_CONTENT)

                set.connect(seekBarID, LEFT, PARENT_ID, LEFT, statusBarHeight)
                set.connect(seekBarID, RIGHT, PARENT_ID, RIGHT, statusBarHeight)
                set.connect(seekBarID, BOTTOM, PARENT_ID, BOTTOM, LiveUIUtils.dp2px(50.toFloat()))
            }
            // Any other Screen value matches no branch, which leaves the bar cleared with only its
            // visibility set.
            screen is Screen.VFull -> {
                val bean = frame.getLiveBean()
                // For a portrait video the bar sits between the chat component and the bottom bar.
                // Otherwise it uses the same layout as Half mode.
                if (bean?.isVideoPortrait() == true) {
                    set.constrainWidth(seekBarID, ConstraintSet.MATCH_CONSTRAINT)
                    set.constrainHeight(seekBarID, ConstraintSet.WRAP_CONTENT)

                    set.connect(seekBarID, LEFT, PARENT_ID, LEFT)
                    set.connect(seekBarID, RIGHT, PARENT_ID, RIGHT, LiveUIUtils.dp2px(15f))
                    set.connect(seekBarID, TOP, R.id.liveshow_cmp_chat, BOTTOM)
                    set.connect(seekBarID, BOTTOM, R.id.liveshow_bottom_bar, TOP)
                } else {
                    set.constrainWidth(seekBarID, ConstraintSet.MATCH_CONSTRAINT)
                    set.constrainHeight(seekBarID, ConstraintSet.WRAP_CONTENT)

                    set.connect(seekBarID, LEFT, PARENT_ID, LEFT)
                    set.connect(seekBarID, RIGHT, R.id.liveshow_screen_btn, LEFT, LiveUIUtils.dp2px(7f))
                    set.connect(seekBarID, TOP, R.id.liveshow_screen_btn, TOP)
                    set.connect(seekBarID, BOTTOM, R.id.liveshow_screen_btn, BOTTOM)
                }
            }
        }
    }

    private fun layoutThumbSeekBar(set: ConstraintSet, frame: LiveState, screen: Screen = Screen.Half,
                                    playback : Boolean = false) {
        val thumbSeekBarID = R.id.liveshow_cmp_seek_bar_thumb

        // Only the visibility and the constraints below are set again after the clear.
        set.clear(thumbSeekBarID)

        if (playback) {
            set.setVisibility(thumbSeekBarID, View.VISIBLE)
        } else {
            set.setVisibility(thumbSeekBarID, View.INVISIBLE)
        }

        //横竖屏布局一致
        set.constrainWidth(thumbSeekBarID, ConstraintLayout.LayoutParams.MATCH_PARENT)
        set.constrainHeight(thumbSeekBarID, ConstraintSet.WRAP_CONTENT)

        // The thumb bar stays at the player's bottom edge in every mode, because it depends only
        // on the player's position.
        set.connect(thumbSeekBarID, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(thumbSeekBarID, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(thumbSeekBarID, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
    }

    private fun layoutVideoControl(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_control
        // The control layer fills the player's bounds, so its size follows whatever
        // layoutVideoHolder gives the player.
        set.clear(id)
        set.constrainWidth(id, 0)
        set.constrainHeight(id, 0)
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
    }

    private fun layoutVideoGesture(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_player_gesture
        set.clear(id)
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
        // The gesture layer is laid out over the player but starts GONE.
        set.setVisibility(id, View.GONE)
    }

    private fun layoutVideoHolder(set: ConstraintSet, frame: LiveState) {
        val id = R.id.liveshow_cmp_player
        set.clear(id)
        // Zero width and height let the horizontal edge links set the width; the branches below
        // set the height.
        set.constrainWidth(id, 0)
        set.constrainHeight(id, 0)
        set.connect(id, LEFT, PARENT_ID, LEFT)
        set.connect(id, RIGHT, PARENT_ID, RIGHT)
        if (frame.screen is Screen.HFull) {//全屏需要充满屏幕
            set.connect(id, TOP, PARENT_ID, TOP)
            set.connect(id, BOTTOM, PARENT_ID, BOTTOM)
        } else if (frame.screen is Screen.VFull && frame.getLiveBean()?.isVideoPortrait() == true) {//全竖同样充满屏幕
            set.connect(id, TOP, PARENT_ID, TOP)
            set.connect(id, BOTTOM, PARENT_ID, BOTTOM)
        } else {//16:9
            // Top margin is the base class's status bar offset plus 24dp, the same as the payment
            // layer's margin.
            set.connect(id, TOP, PARENT_ID, TOP, playerStubTopMarginWithStatusBarHeight + LiveUIUtils.dp2px(24f))
            // "H,16:9" derives the height from the width: a 1080 px width gives a height of about
            // 607.5 px.
            set.setDimensionRatio(id, "H,16:9")
        }
    }

    private fun layoutVideoLock(set: ConstraintSet) {
        // When immersion is available, the status bar height is added to the left inset so the
        // lock button is pushed clear of that bar.
        val statusBarHeight = if (ImmersionUtils.canUseImmersion()) {
            ImmersionUtils.getStatusBarHeight()
        } else {
            0
        }
        val id = R.id.liveshow_cmp_lock
        set.clear(id)
        // A fixed 40dp square. Top and bottom links to the player center it vertically on the
        // player.
        set.constrainWidth(id, LiveUIUtils.dp2px(40f))
        set.constrainHeight(id, LiveUIUtils.dp2px(40f))
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT, statusBarHeight + LiveUIUtils.dp2px(10f))
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
    }

    private fun layoutVideoNetTip(set: ConstraintSet) {
        val id = R.id.liveshow_cmp_net_tip
        set.clear(id)
        set.connect(id, LEFT, R.id.liveshow_cmp_player, LEFT)
        set.connect(id, RIGHT, R.id.liveshow_cmp_player, RIGHT)
        set.connect(id, TOP, R.id.liveshow_cmp_player, TOP)
        set.connect(id, BOTTOM, R.id.liveshow_cmp_player, BOTTOM)
        set.setVisibility(id, View.GONE)
    }

    private fun updatePaymentPos(set: ConstraintSet, frame: LiveState) {
        // Relayout runs only when the bean is present and the pay service is open, the same
        // condition under which layoutPlayerLayoutComponent inflates the payment layer.
        frame.getLiveBean()?.let {
            if (it.isPayServiceOpen()) {
                layoutPayment(set, frame)
            }
        }
    }


    fun layoutPlayerLayoutComponent(state: LiveState) {
        // Every helper below edits this one set. Nothing reaches the views until
        // applyConstraintSet is called at the end.
        val set = constraintSet

        // Each component is inflated before its constraints are written, so the id exists in the
        // container when the set is applied.
        inflate("live_audio_chat_render_component", R.id.liveshow_cmp_audio_chat_render)
        layoutRenderHolder(set, state)

        //播放器遮罩
        state.getLiveBean()?.let {
            if (it.isVideoPortrait()) {
                inflate("player_mask_component", R.id.liveshow_cmp_player_mask)
                layoutMask(set)
            }
        }

        //播放器手势
        inflate("player_gesture_component", R.id.liveshow_cmp_player_gesture)
        layoutVideoGesture(set)

        //播放器控制
        inflate("player_control_component", R.id.liveshow_cmp_control)
        layoutVideoControl(set)

        //非竖屏视频才有进度条组件
        state.getLiveBean()?.let {
            if (!it.isVideoPortrait()) {
                inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
                // The playback flag decides whether the seek bar and the thumb bar start visible
                // or invisible.
                layoutSeekBar(set, state, Screen.Half, state.getLiveBean()?.isPlaybackStatus() == true)

                inflate("player_thumb_seekbar_component", R.id.liveshow_cmp_seek_bar_thumb)
                layoutThumbSeekBar(set, state, Screen.Half, state.getLiveBean()?.isPlaybackStatus() == true)

                //横屏直播付费预览
                state.getLiveBean()?.let { liveBean ->
                    if (liveBean.isPayServiceOpen()) {
                        inflate("payment_tips_layer_horizontal", R.id.liveshow_payment_tips_root_h)
                        layoutPaymentTips(set, state.getLiveBean())
                    }
                }
            }
        }

        //锁屏按钮
        inflate("player_lock_component", R.id.liveshow_cmp_lock)
        layoutVideoLock(set)

        //付费层
        state.getLiveBean()?.let {
            if (it.isPayServiceOpen()) {
                val id = R.id.liveshow_payment_layer
                inflate("payment_layer_cmp", id)
                layoutPayment(set, state)
                // The payment layer starts GONE after its constraints are set.
                set.setVisibility(id, View.GONE)
            }
        }

        //播放器提示
        inflate("player_tip_component", R.id.liveshow_cmp_player_tip)
        layoutPlayerTip(set)

        //播放器网络提示
        inflate("player_net_tip_component", R.id.liveshow_cmp_net_tip)
        layoutVideoNetTip(set)

        //横竖屏切换按钮
        inflate("toggle_screen_component", R.id.liveshow_screen_btn)
        layoutScreenBtn(set, state)

        // Danmaku is inflated only when the bean reports a landscape video.
        state.getLiveBean()?.let {
            if (it.isVideoLand()) {
                //播放器弹幕
                inflate("live_danmaku_component", R.id.liveshow_cmp_danmaku)
                layoutDanmaku(set)
            }
        }
        applyConstraintSet(set)
    }

    override fun reverseToLandscape(state: LiveState) {
        // The base class runs first. The helpers below then rewrite the player-related constraints
        // on the same set.
        super.reverseToLandscape(state)
        val set = constraintSet
        layoutVideoHolder(set, state)
        layoutRenderHolder(set, state)
        layoutScreenBtn(set, state)
        // HFull is passed explicitly, so the seek bar always gets the bottom-of-screen layout with
        // side margins here.
        layoutSeekBar(set, state, Screen.HFull, state.getLiveBean()?.isPlaybackStatus() == true)
        updatePaymentPos(set, state)
        applyConstraintSet(set)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val set = constraintSet
        // layoutVideoHolder reads the state's screen, so a portrait video in vertical fullscreen
        // still fills the parent here.
        layoutVideoHolder(set, state)
        layoutRenderHolder(set, state)
        layoutScreenBtn(set, state)
        // Half is passed explicitly, so this path never reaches the seek bar's VFull branch.
        layoutSeekBar(set, state, Screen.Half, state.getLiveBean()?.isPlaybackStatus() == true)
        updatePaymentPos(set, state)
        applyConstraintSet(set)
    }
}
