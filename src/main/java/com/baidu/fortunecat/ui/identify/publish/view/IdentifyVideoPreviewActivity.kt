/*
 * Full-screen preview that plays, in a loop, the video whose URL arrives in the starting intent. A
 * controller with an empty layout is attached, so no playback controls are drawn over the video.
 * Playback starts in onResume and the player is released in onPause, which ties the video to the
 * screen's visibility. The back icon finishes the activity.
 */
package com.baidu.fortunecat.ui.identify.publish.view

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

/**
 * Intent extra key that callers must set to the video URL.
 */
const val IDENTIFY_PREVIEW_VIDEO_URL = "identify_preview_video_url"
class IdentifyVideoPreviewActivity :FCActivity(){
    /**
     * Created on first use in onCreate. NONE skips locking because only lifecycle callbacks touch
     * it.
     */
    private val mediaController by lazy(LazyThreadSafetyMode.NONE) {
        object : BaseVideoController(null,this) {
            override fun getLayoutId(): Int = R.layout.empty_layout
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identify_video_preview)
        // getStringExtra returns null when the extra is missing, and that value goes to setUrl
        // unchanged.
        val videoURL = intent.getStringExtra(IDENTIFY_PREVIEW_VIDEO_URL)
        findViewById<FortuneCatVideoView?>(R.id.video_view)?.setVideoController(mediaController)
        findViewById<FortuneCatVideoView?>(R.id.video_view)?.setUrl(videoURL)
        findViewById<FortuneCatVideoView?>(R.id.video_view)?.setLooping(true)
        findViewById<FCImageView?>(R.id.back_iv)?.setOnClickListener {
            this.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreate and on each return to the screen, so playback also restarts
        // after the release in onPause.
        findViewById<FortuneCatVideoView?>(R.id.video_view)?.startPlay()
    }

    override fun onPause() {
        super.onPause()
        // Released while the screen is away; onResume starts it again.
        findViewById<FortuneCatVideoView?>(R.id.video_view)?.release()
    }
}
