/*
 * Overlay with a play/pause button and a "current/total" time label, inflated from a layout. A tap
 * calls onPlayStateClickCallback, then posts PlayStateEvent(false) on the default EventBus. The
 * icon changes only when setIsPlaying is called, never from the tap itself.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.TimeUtils
import org.greenrobot.eventbus.EventBus

class VideoDetailPlayStateView : FrameLayout {

    var onPlayStateClickCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_video_detail_play_state, this)
        findViewById<FCImageView>(R.id.iv_play_state)?.setOnClickListener {
            onPlayStateClickCallback?.invoke()
            EventBus.getDefault().post(PlayStateEvent(false))
        }
    }

    fun setIsPlaying(isPlaying: Boolean) {
        if (!isPlaying) {
            // Not playing shows the play icon; playing shows the pause icon.
            findViewById<FCImageView>(R.id.iv_play_state)?.setImageResource(R.mipmap.btn_video_detail_play)
        } else {
            findViewById<FCImageView>(R.id.iv_play_state)?.setImageResource(R.mipmap.btn_video_detail_pause)
        }
    }

    fun updatePlayTime(currentPosition: Long, totalDuration: Long) {
        // Position 125000 with duration 120000 is clamped to 120000, so the label never shows the
        // current time past the total.
        val currentPositionTmp = Math.min(currentPosition, totalDuration)
        val currentTime = TimeUtils.getFormatHMS(currentPositionTmp)
        val totalTime = TimeUtils.getFormatHMS(totalDuration)
        findViewById<TextView>(R.id.tv_play_time)?.text = "$currentTime/$totalTime"
    }
}

private const val MIN_SEC_FORMAT = "%02d"
