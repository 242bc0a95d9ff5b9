/*
 * Links the video player back to its owning LiveCardSaleView. It inflates an empty layout so it
 * draws nothing itself, and it forwards clicks to the card. It also maps play-state codes to
 * actions on the card: stopping playback, toggling the loading overlay and hiding the cover image.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController

class LiveCardSaleMediaController(
    private val liveCardSaleView: LiveCardSaleView,
    context: Context,
) : BaseVideoController(null, context) {

    override fun getLayoutId(): Int {
        return R.layout.empty_layout
    }

    override fun initView() {
        super.initView()
        setOnClickListener {
            liveCardSaleView.performClick()
        }
    }

    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            // Stopping goes through the card's parent only when that parent is a
            // LiveRecommendTemplate; otherwise these states do nothing beyond the base handling.
            5, -1 -> {
                (liveCardSaleView.parent as? LiveRecommendTemplate)?.stopVideoPlayer()
            }
            6 -> {
                liveCardSaleView.showVideoLoading()
            }
            7 -> {
                liveCardSaleView.hideVideoLoading()
            }
            8 -> {
                liveCardSaleView.findViewById<NetImgView>(R.id.iv_cover)?.visibility =
                    View.INVISIBLE
            }
        }
    }


}
