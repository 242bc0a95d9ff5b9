/*
 * Video view that re-chooses the texture's screen scale each time the video size changes, after
 * the parent has handled the new size.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

class VideoDetailVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FortuneCatVideoView(context, attrs, defStyleAttr) {
    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        super.onVideoSizeChanged(videoWidth, videoHeight)
        // 5: 居中裁剪，0: 默认缩放
        textureView?.setScreenScale(if (shouldCenterCrop(videoWidth, videoHeight)) {
            5
        } else {
            0
        })
    }
}
