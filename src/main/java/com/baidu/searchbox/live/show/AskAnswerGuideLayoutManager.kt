/*
 * Places the ask-and-audio-chat guide tip in the live room. initLayout gets the view through the
 * base class's inflateView and attaches it to the root container, and orientation changes fall
 * through to the base hooks.
 */
package com.baidu.searchbox.live.show

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.guide.view.AskAndAudioChatGuideView
import com.baidu.searchbox.live.widget.LiveContainer

class AskAnswerGuideLayoutManager(swipeLayout: ConstraintLayout,
                                  componentManager: ComponentArchManager,
                                  liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Stays null until initLayout runs, and also stays null if the inflated view is not an
     * AskAndAudioChatGuideView.
     */
    private var askAnswerGuideView: AskAndAudioChatGuideView? = null

    fun initLayout(state: LiveState) {
        // A safe cast turns a missing or differently typed view into null instead of throwing.
        askAnswerGuideView = inflateView("ask_audiochat_component", R.id.liveshow_ans_audiochat_guide_tips) as? AskAndAudioChatGuideView
        askAnswerGuideView?.let {
            addView(it)
        }
    }

    /**
     * Both overrides only call the empty base hooks.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
    }
}
