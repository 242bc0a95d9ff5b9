/*
 * Holds app-wide video playback flags and the shared inline player. checkNetworkDialog asks the
 * user once before playing on mobile data: once they accept, it records that in
 * isFirstPlayOnMobileNetwork and later calls pass straight through. The crop helpers decide
 * whether a video should be centre-cropped by comparing its height, scaled to screen width when
 * narrower, with the screen height, allowing a margin of OFFSET.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import com.baidu.searchbox.common.util.NetWorkUtils

object VideoPlayerManager {
    /**
     * 列表中是否静音
     */
    var isMuteInList: Boolean = true

    /**
     * 全局变量，是否已在移动网络下确认播放
     */
    var isFirstPlayOnMobileNetwork = false

    /**
     * inline的player
     */
    var focusListVideoPlayer: FortuneCatVideoView? = null

}

/**
 * The callback gets true to play or false to hold. It fires at once when not on mobile data or
 * when already accepted; otherwise it fires from a dialog button.
 */
fun checkNetworkDialog(context: Context, callback: (play: Boolean) -> Unit) {

    if (!NetWorkUtils.isMobileNetworkConnected(context) || VideoPlayerManager.isFirstPlayOnMobileNetwork) {
        callback(true)
        return
    }

    val param = AppDialog.AppDialogParams().apply {
        setMBtnCount(2)
        // The cancel-slot listener is the accept path: it sets the flag so the dialog is not shown
        // again, then reports true. The do-now listener reports false without setting the flag, so
        // the next call asks again.
        setMCancelListener {
            VideoPlayerManager.isFirstPlayOnMobileNetwork = true
            callback(true)
        }
        setMDoNowListener {
            callback(false)
        }
        mContent = context.resources.getString(R.string.dialog_content_mobile_network)
        mCancelText = context.resources.getString(R.string.dialog_vide_player_confirm)
        mDoNowText = context.resources.getString(R.string.dialog_vide_player_cancel)
    }

    AppDialog.Builder(context).create(param).show()
}

/**
 * Twice dp2px(94) in pixels, computed once when the file's top-level properties initialise.
 */
private val OFFSET = dp2px(94) * 2

/**
 * A null video yields false.
 */
fun shouldVideoCenterCrop(video: IVideoCardInfo?): Boolean {
    return video?.run {
        shouldCenterCrop(videoCardWidth, videoCardHeight)
    } ?: false
}

fun shouldCenterCrop(width: Int, height: Int): Boolean = shouldCenterCrop(width.toFloat(), height.toFloat())

@JvmName("floatShouldCenterCrop")
fun Float.shouldCenterCrop(height: Float): Boolean = shouldCenterCrop(this, height)

/**
 * Example with a 1080x2000 screen and an OFFSET of 500: a 540x900 video scales to 1800, 200 short
 * of the screen, so true; a 540x600 video scales to 1200, 800 short, so false.
 */
fun shouldCenterCrop(width: Float, height: Float): Boolean {
    // 倒置长图
    if (width > height) {
        return false
    }
    // Also keeps getScaledHeight from dividing by zero.
    if (width <= 0 || height <= 0) {
        return false
    }
    val screenWidth = getScreenWidth()
    val screenHeight = getScreenHeight()

    // 宽边没铺满，需要按比例换算当前高度
    if (width < screenWidth) {
        val scaledHeight = getScaledHeight(width, height)
        // 当前高度铺不满时，与屏幕高度相差不足OFFSET才需要centerCrop
        if (scaledHeight < screenHeight) {
            return screenHeight - scaledHeight < OFFSET
        } else {
            return true
        }
    } else {
        // 当前高度铺不满时，与屏幕高度相差不超过OFFSET才需要centerCrop
        if (height < screenHeight) {
            return screenHeight - height <= OFFSET
        }
    }

    // Reached when a full-width video is at least as tall as the screen.
    return true
}

fun getScaledHeight(width: Float, height: Float): Float {
    return getScaledHeight(getScreenWidth().toFloat(), width, height)
}

fun getScaledHeight(viewWidth: Float, width: Float, height: Float): Float {
    // Same as height * viewWidth / width; for example, 1080, 540 and 900 give 1800.
    return height + (viewWidth - width) / width * height
}
