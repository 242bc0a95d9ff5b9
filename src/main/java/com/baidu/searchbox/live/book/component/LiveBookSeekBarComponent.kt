package com.baidu.searchbox.live.book.component

import android.view.View
import android.widget.RelativeLayout
import com.baidu.searchbox.player.component.AbsComponent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener
import com.baidu.searchbox.player.ui.BdLayerSeekBar
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar

/**
 * The seek bar along the bottom of the live book's video: it follows the player's progress and a
 * drag seeks the player to where it was let go (seconds).
 */
open class LiveBookSeekBarComponent : AbsComponent(), IVideoSeekBarListener {

    var seekBar: BdLayerSeekBar? = null

    override fun getContentView(): View? {
        return seekBar
    }

    override fun initComponent() {
        if (seekBar == null) {
            seekBar = BdLayerSeekBar(context)
        }
        seekBar?.apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            setSeekBarListener(this@LiveBookSeekBarComponent)
        }
    }

    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            // extras 1, 2 and 3: position and duration in seconds, buffered part in percent
            "control_event_sync_progress" -> seekBar?.syncPos(event.getIntExtra(1), event.getIntExtra(2), event.getIntExtra(3))
            "player_event_on_prepared" -> seekBar?.setDuration(videoPlayer.duration)
        }
    }

    override fun onProgressChanged(seekBar: BdThumbSeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: BdThumbSeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: BdThumbSeekBar) {
        videoPlayer.seekTo(seekBar.progress)
    }

    override fun onProgressForward() {
    }
}
