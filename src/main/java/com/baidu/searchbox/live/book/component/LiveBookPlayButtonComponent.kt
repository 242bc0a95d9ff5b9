package com.baidu.searchbox.live.book.component

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.player.component.AbsComponent
import com.baidu.searchbox.player.event.VideoEvent

/**
 * The play/pause button in the middle of the live book's video: a tap pauses a playing video and
 * plays a paused (or not yet started) one; its icon follows the player's start, pause and end.
 */
open class LiveBookPlayButtonComponent : AbsComponent(), View.OnClickListener {

    var playButton: ImageView? = null

    override fun getContentView(): View? {
        return playButton
    }

    override fun initComponent() {
        if (playButton == null) {
            playButton = ImageView(context)
        }
        playButton?.apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            setOnClickListener(this@LiveBookPlayButtonComponent)
        }
        setPlayIcon(videoPlayer.isPlaying)
    }

    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            "control_event_start", "control_event_resume" -> setPlayIcon(true)
            "control_event_pause", "player_event_on_complete", "player_event_on_error" -> setPlayIcon(false)
        }
    }

    private fun setPlayIcon(isPlaying: Boolean) {
        playButton?.setImageResource(if (isPlaying) R.drawable.new_player_pause_selector else R.drawable.new_player_play_selector)
    }

    override fun onClick(v: View?) {
        if (v != playButton) {
            return
        }
        val player = videoPlayer
        when {
            player.isPlaying -> player.pause()
            player.isPause -> player.resume()
            else -> player.start()
        }
    }
}
