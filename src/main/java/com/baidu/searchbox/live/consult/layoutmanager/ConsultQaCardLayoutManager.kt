/*
 * Places the consult QA card and constrains it, using the pop container in HFull screen mode and
 * the regular root layout otherwise. layoutConsultQaCardLayoutComponent drops any earlier card and
 * inflates the live or the replay layout. It attaches the card, then hands off to
 * reverseToLandscape or reverseToPortrait according to the screen. Both reverse methods re-attach
 * the stored card for the current screen before rebuilding its constraints, so they also work when
 * called on a rotation alone. consultQaCardView is the state they share; it stays null until the
 * first layout call, and until then the reverse methods skip attaching.
 */
package com.baidu.searchbox.live.consult.layoutmanager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.DpValue
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultQaCardLayoutManager(
        rootContainer: ConstraintLayout,
        popContainer: ConstraintLayout,
        liveManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {

    /**
     * Holds the most recently inflated card; each layout call replaces it.
     */
    private var consultQaCardView: View? = null
    private var mPopContainer: ConstraintLayout? = popContainer

    public fun layoutConsultQaCardLayoutComponent(state: LiveState) {
        // The old card is removed from its parent before a new one is inflated, so two cards with
        // the same id do not sit in the hierarchy at once.
        if (consultQaCardView!=null){
            consultQaCardView?.parent?.let {
                (it as ViewGroup).removeView(consultQaCardView)
            }
        }

        // A null liveBean or isInLive counts as not live and selects the replay layout.
        if (state.liveBean?.isInLive == true) {
            consultQaCardView = inflateView("consult_qa_card_living_component", R.id.liveshow_consult_qa_card_list)
        } else {
            consultQaCardView = inflateView("consult_qa_card_replay_component", R.id.liveshow_consult_qa_card_list)
        }

        // In HFull the new card is detached from any parent it already has, so that it can be
        // added to the pop container.
        if (state.screen == Screen.HFull) {
            if (consultQaCardView?.parent is ViewGroup) {
                (consultQaCardView?.parent as ViewGroup).removeView(consultQaCardView)
            }
        }

        consultQaCardView?.let {
            if (state.screen == Screen.HFull) {
                if (it.parent is ViewGroup) {
                    (it.parent as ViewGroup).removeView(consultQaCardView)
                }
                mPopContainer?.addView(it)
            } else {
                addView(it)
            }
        }

        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // A missing isVideoLand is treated as a non-landscape video.
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)

        consultQaCardView?.let {
            if (state.screen == Screen.HFull) {
                if (it.parent is ViewGroup) {
                    (it.parent as ViewGroup).removeView(consultQaCardView)
                }
                mPopContainer?.addView(it)
            } else {
                addView(it)
            }
        }

        // The constraint set keeps the view's current visibility; with no card it is GONE.
        val visibility = consultQaCardView?.visibility ?: View.GONE
        // Landscape layout: a 258dp-wide column with height DpValue.SCREEN_WIDTH, pinned to the
        // parent's top and right. Its bottom sits above the bottom bar by 3dp, or 3dp plus 35dp
        // during playback.
        val set = constraintSet.apply {
            clear(R.id.liveshow_consult_qa_card_list)
            constrainWidth(R.id.liveshow_consult_qa_card_list, LiveUIUtils.dp2px(258f))
            constrainHeight(R.id.liveshow_consult_qa_card_list, DpValue.SCREEN_WIDTH)
            var marginTop = DeviceUtil.ScreenInfo.dp2px(context, 3.0f)
            if (state.liveBean?.isPlaybackStatus == true) {
                marginTop += LiveUIUtils.dp2px(35.0f)
            }
            setVisibility(R.id.liveshow_consult_qa_card_list, visibility)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar, ConstraintSet.TOP, marginTop)
        }
        // Applied to the pop container, where the card lives in HFull, rather than through
        // applyConstraintSet.
        set.applyTo(mPopContainer)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        consultQaCardView?.let {
            if (state.screen == Screen.HFull) {
                if (it.parent is ViewGroup) {
                    (it.parent as ViewGroup).removeView(consultQaCardView)
                }
                mPopContainer?.addView(it)
            } else {
                addView(it)
            }
        }

        val visibility = consultQaCardView?.visibility ?: View.GONE
        // Portrait layout: 113dp tall and stretched between the parent's left and right edges. The
        // bottom margin is 3dp, with 35dp more only in playback when the live is not landscape.
        // For example, playback with isLandscapeLive true keeps 3dp.
        val set = constraintSet.apply {
            clear(R.id.liveshow_consult_qa_card_list)
            constrainHeight(R.id.liveshow_consult_qa_card_list, DeviceUtil.ScreenInfo.dp2px(context, 113.0f))
            constrainWidth(R.id.liveshow_consult_qa_card_list, ConstraintSet.MATCH_CONSTRAINT)
            var marginTop = DeviceUtil.ScreenInfo.dp2px(context, 3.0f)
            if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
                marginTop += LiveUIUtils.dp2px(35.0f)
            }
            setVisibility(R.id.liveshow_consult_qa_card_list, visibility)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(R.id.liveshow_consult_qa_card_list, ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar, ConstraintSet.TOP, marginTop)
        }
        applyConstraintSet(set)
    }
}
