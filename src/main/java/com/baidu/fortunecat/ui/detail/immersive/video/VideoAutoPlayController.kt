/*
 * Starts playback of the video in the currently snapped item of the immersive feed. It keeps no
 * state of its own: the fragment, controller view, shared video view, card list and snapped item
 * all come from callbacks the owner must set first. If a callback is missing or returns null, the
 * call returns without playing. startPlay rebinds the controller to the item, releases and resets
 * the shared video view, moves it into the item's content wrapper, then sets the scale and URL and
 * resumes.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.view.View
import androidx.fragment.app.Fragment
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.ui.detail.immersive.ImmerseItemInterface
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.controller.NetWorkShowToastManager

class VideoAutoPlayController {

    var getFragmentCallback: (() -> Fragment?)? = null
    var getVideoControllerCallback: (() -> VideoImmerseControllerView?)? = null
    var getVideoViewCallback: (() -> VideoDetailVideoView?)? = null
    var getCardEntityListCallback: (() -> List<CardEntity?>?)? = null
    var getSnapViewCallback: (() -> ImmerseItemInterface?)? = null

    /**
     *  在fragment的view上post，播放当前吸附item中的视频
     */
    fun postPlay() {
        // Posting on the fragment's view delays reading the snapped item until the queued
        // main-thread work has run; with no view, nothing is posted.
        getFragmentCallback?.invoke()?.view?.post { startPlay(getSnapViewCallback?.invoke()) }
    }

    /**
     *  开始播放
     */
    fun startPlay(toPlayItem: ImmerseItemInterface?) {
        // The card list is only checked for non-null; its contents are not used here.
        if (getFragmentCallback?.invoke()?.userVisibleHint != true ||// 如果是在后台，不再播放
                getCardEntityListCallback?.invoke() == null || toPlayItem == null) return

        val cardEntity = toPlayItem.cardEntity
        if (cardEntity == null) {
            return
        } else if (cardEntity !is IVideoCardInfo) {
            return
        }

        val videoImmerseControllerView = getVideoControllerCallback?.invoke() ?: return
        val videoView = getVideoViewCallback?.invoke() ?: return

        // If the item is not a VideoItemView, currentVideoItemView becomes null and the item-level
        // calls below are skipped, but playback still proceeds.
        videoImmerseControllerView.currentVideoItemView = toPlayItem as? VideoItemView
        videoImmerseControllerView.currentVideoItemView?.onPlayStateClickCallback = {
            videoImmerseControllerView.doPauseResume()
            FCIdentifyTtsManager.ttsPauseResume()
        }  // 一定要设置到currentVideoItemView

        videoImmerseControllerView.setVideoCardEntity(cardEntity)
        // The one video view is moved between items, so it is released and detached from its old
        // parent before being re-added below.
        videoView.release()
        videoImmerseControllerView.reset()
        videoImmerseControllerView.currentVideoItemView?.resetViewState()
        videoView.removeFromParent()

        // Returning here leaves the video view already released and detached.
        val contentWrapper = toPlayItem.contentWrapper ?: return
        contentWrapper.addView(videoView)
        contentWrapper.visibility = View.VISIBLE

        // 5: 居中裁剪，0: 默认
        videoView.setScreenScale(if (shouldVideoCenterCrop(cardEntity)) 5 else 0)
        // The safe cast always succeeds here because non-video cards returned earlier.
        videoView.setUrl((cardEntity as? IVideoCardInfo)?.videoCardPlayUrl)
        videoImmerseControllerView.doResume()
        videoImmerseControllerView.currentVideoItemView?.onVideoStartPlay()

        // Runs after playback has been resumed for the new item.
        NetWorkShowToastManager.checkNetWorkShowToast()
    }
}
