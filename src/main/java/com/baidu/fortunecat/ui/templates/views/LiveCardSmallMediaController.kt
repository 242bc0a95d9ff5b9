/*
 * Relays a video player's state to the small live card that owns it. Its layout is empty, so it
 * draws nothing of its own. Taps on it go to the card's click handling. Each state code either
 * stops the enclosing template's player, toggles the card's loading view, or swaps the cover and
 * tag for the running video and danmaku.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController

internal class LiveCardSmallMediaController(private val owner: LiveCardSmallView, context: Context) : BaseVideoController(null, context) {
    override fun getLayoutId(): Int {
        return R.layout.empty_layout
    }

    override fun initView() {
        super.initView()
        setOnClickListener { owner.performClick() }
    }

    /**
     * Codes -1 and 5 stop the template's player, and 6 and 7 show and hide loading. Code 8 hides
     * the cover, hides the tag only when a label exists, and starts danmaku. Any other code only
     * reaches the base class.
     */
    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            -1 -> {
                stopTemplateVideo()
            }
            5 -> {
                stopTemplateVideo()
            }
            6 -> {
                owner.showVideoLoading()
            }
            7 -> {
                owner.hideVideoLoading()
            }
            8 -> {
                owner.getCoverView()?.visibility = View.INVISIBLE
                if (!TextUtils.isEmpty(owner.liveCardEntity?.label)) {
                    owner.getTagView()?.visibility = GONE
                }
                owner.showDanma()
            }
        }
    }

    /**
     * Acts only when the card's direct parent is a LiveRecommendTemplate; with any other parent
     * nothing happens.
     */
    private fun stopTemplateVideo() {
        var parent = owner.parent
        (parent as? LiveRecommendTemplate)?.stopVideoPlayer()
    }
}
