/*
 * Positions the live notice view below the top bar, or at a fixed offset from the top of the
 * container in some portrait cases. Layout inflates the view and adds it only when it is a
 * LiveNoticeView. It then writes wrap-content size, a 10dp left margin, an 8dp gap under the top
 * bar and hidden visibility, and runs the handler for the current screen. The two orientation
 * overrides rewrite size and anchors on the shared constraint set and apply it, so they can run
 * again on every screen change.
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
import com.baidu.searchbox.live.notice.LiveNoticeView
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class NoticeLayoutManager(rootContainer: ConstraintLayout, liveManager: ComponentArchManager, liveShowLayoutManager:AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Lazily converted 8dp, reused for the gap under the top bar and as part of the portrait top
     * offsets.
     */
    private val dp8 by lazy {
        LiveUIUtils.dp2px(8f)
    }

    private var noticeView: LiveNoticeView? = null

    fun layoutNoticeComponent(state: LiveState) {
        val view = inflateView("live_notice_component", R.id.liveshow_notice_zone)
        // A view of any other type is not added here, yet its constraints are still written below.
        this.noticeView = view as? LiveNoticeView
        this.noticeView?.let {
            addView(it)
        }
        val cst = constraintSet
        // A null constraint set is skipped here instead of throwing.
        cst?.apply {
            clear(R.id.liveshow_notice_zone)
            constrainHeight(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            constrainWidth(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            connect(R.id.liveshow_notice_zone, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
            connect(R.id.liveshow_notice_zone, ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, dp8)
            setVisibility(R.id.liveshow_notice_zone, View.GONE)
            applyConstraintSet(this)
        }

        // HFull takes the landscape path; all other screens take portrait, with the video's own
        // landscape flag.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, state.liveBean?.isVideoLand() == true)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        // Landscape always anchors TOP to the top bar, which replaces a parent-top anchor left by
        // an earlier portrait pass.
        constraintSet?.also { cst ->
            cst.constrainHeight(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            cst.constrainWidth(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            cst.connect(R.id.liveshow_notice_zone, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
            cst.connect(R.id.liveshow_notice_zone, ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, dp8)
            applyConstraintSet(cst)
        }
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        constraintSet?.also { cst ->
            cst.constrainHeight(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            cst.constrainWidth(R.id.liveshow_notice_zone, ConstraintSet.WRAP_CONTENT)
            cst.connect(R.id.liveshow_notice_zone, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
            // New-media playback sits 36 + 24 + 8*2 + 5 = 81dp below the container top, new-media
            // live sits 36 + 8*2 = 52dp, and every other room goes 8dp under the top bar. Each
            // term is converted to pixels separately, so the sum can differ by rounding from
            // converting the total at once.
            if (state.liveBean?.isNewMediaLive() == true && state.liveBean?.isPlaybackStatus() == true) {
                cst.connect(
                        R.id.liveshow_notice_zone,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        LiveUIUtils.dp2px(36f) + LiveUIUtils.dp2px(24f) + (dp8 * 2) + LiveUIUtils.dp2px(5f)
                )
            } else if (state.liveBean?.isNewMediaLive() == true) {
                // Connecting TOP to the parent drops the top-bar anchor set during layout, because
                // connect replaces that side.
                cst.connect(
                        R.id.liveshow_notice_zone,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        LiveUIUtils.dp2px(36f) + (dp8 * 2)
                )
            } else {
                cst.connect(R.id.liveshow_notice_zone, ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, dp8)
            }
            applyConstraintSet(cst)
        }
    }
}
