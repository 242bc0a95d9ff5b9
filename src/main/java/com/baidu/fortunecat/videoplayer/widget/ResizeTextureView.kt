package com.baidu.fortunecat.videoplayer.widget

import android.content.Context
import android.view.TextureView

/**
 * The video's surface, measured to the video's aspect ratio: screen scale 5 crops the video to fill
 * the view (centred), every other scale fits the whole video inside the view.
 */
class ResizeTextureView(context: Context) : TextureView(context) {
    private var videoWidth = 0
    private var videoHeight = 0
    private var screenScale = 0

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    fun setScreenScale(scale: Int) {
        screenScale = scale
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the view's ratio with the video's: the fitting side keeps the view's size,
            // the other follows the video's ratio (larger for crop, smaller for fit).
            val wider = videoWidth.toLong() * height > width.toLong() * videoHeight
            if (wider == (screenScale == SCREEN_SCALE_CENTER_CROP)) {
                width = (height.toLong() * videoWidth / videoHeight).toInt()
            } else {
                height = (width.toLong() * videoHeight / videoWidth).toInt()
            }
        }
        setMeasuredDimension(width, height)
    }

    companion object {
        const val SCREEN_SCALE_CENTER_CROP = 5
    }
}
