/*
 * Controls the shared goods-detail player in full-screen mode. The base controller reports numeric
 * play states to setPlayState and asks setProgress for updates. This class turns them into cover,
 * play icon, loading, error and progress visibility. Taps switch between a browse state and an
 * operating state; after about three idle seconds a progress tick or a posted runnable goes back
 * to browse. Drags on the seek bar seek and restart the player, and mute clicks flip the shared
 * mute flag and audio focus. Position and mute flag live in GoodsDetailVideoPlayerManger, so they
 * outlast this view; the host assigns the views before calling setVideoCardEntity.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoLoadingView
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoPlayerManger
import com.baidu.fortunecat.utils.TimeUtils
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt
import com.baidu.searchbox.common.util.NetWorkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

const val NO_OPERATING_TIME_INTERVAL = 3000L

class GoodsDetailVideoFullControllerView : BaseVideoController {

    /**
     * Each assignment refreshes the icon and rebinds both mute click handlers.
     */
    var videoMuteTop: FCImageView? = null
        set(value) {
            field = value
            setCurrentMuteState(field)
            setonClick()
        }

    var videoMuteBottom: FCImageView? = null
        set(value) {
            field = value
            setCurrentMuteState(field)
            setonClick()
        }

    var seekBarExt: SeekBarExt? = null
        set(value) {
            field = value
            // Only this bar takes drags: its listener previews the time and seeks on release, and
            // it is attached again each time the bar is set.
            field?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        }
    var progressBar: SeekBarExt? = null
        set(value) {
            field = value
            // Made non-seekable; seeking is handled by seekBarExt through onSeekBarChangeListener.
            field?.setSeekable(false)
        }
    var seekBarTimeLeftTv: TextView? = null
    var seekBarTimeRightTv: TextView? = null
    /**
     * The running 1 s progress animation; it is ended and stripped of listeners before a new one
     * starts and in doPause.
     */
    private var progressAnimation: ValueAnimator? = null
    private var videoUrl: String? = null
    var skuId: String? = null
    private var isTracking: Boolean = false
    /**
     * Time of the last tap toggle or drag release; setProgress goes back to browse once more than
     * 3000 ms have passed since then.
     */
    private var lastTime:Long = 0L
    /**
     * Null until initView sets BROWSE_STATE.
     */
    var currentVideoState:GoodsDetailVideoState?=null
    private var videoEntity: VideoEntity? = null
    private var errorView: View? = null
    /**
     * True only while a pause came from a GoodsDetailVideoFullScreenStateEvent, so a resume event
     * restarts only playback that such an event paused.
     */
    var isManualPauseState: Boolean = false
    var onPlayErrorCallback: ((CardEntity) -> Unit)? = null
    var goodsDetailVideoControllerClickCallBack: (() -> Unit)? = null
    /**
     * True from the start to the end of a seek bar drag; it blocks tap toggles and the timed
     * browse revert in setProgress.
     */
    private var isDragging: Boolean = false
    /**
     * Acts only when the player is not playing; during playback the idle check in setProgress goes
     * back to browse instead. The toggle it calls turns OPERATING into BROWSE, and still needs
     * play state 3 or 4 and no drag.
     */
    private val revertToBrowseRunnable = Runnable {
        if (!mediaPlayer.isPlaying && currentVideoState == GoodsDetailVideoState.OPERATING_STATE) {
            changeVideoPlayState()
        }
    }

    constructor(ctx: Context) : super(null, ctx) {
    }

    override fun getLayoutId(): Int {
        return R.layout.goods_detail_video_view_full_screen_controller
    }

    /**
     * Updates the time labels, the idle revert, the progress and buffer bars and the shared
     * position, and returns the position as Int.
     */
    override fun setProgress(): Int {
        val newPosition = mediaPlayer.currentPosition.toLong()
        val duration = mediaPlayer.duration.toLong()

        seekBarTimeLeftTv?.text = TimeUtils.getFormatHMS(mediaPlayer.currentPosition)
        seekBarTimeRightTv?.text = TimeUtils.getFormatHMS(mediaPlayer.duration)

        // Runs on every tick, so the revert happens on the first tick after the 3000 ms idle
        // window, not exactly at 3 s. It sets browse whether or not the state was operating.
        if (System.currentTimeMillis() - lastTime > 3000 && !isDragging) {
            hidePlayIcon()
            setVideoBrowseState()
            currentVideoState = GoodsDetailVideoState.BROWSE_STATE
        }

        // 0/0 gives NaN, not 0.0, so a zero duration skips this reset; a zero position with a
        // positive duration resets the bar.
        if (newPosition.toDouble()/duration*100 == 0.0) {
            progressBar?.progress = 0
        }
        if (duration > 0) {

              // The target is one second ahead of the position, where the 1 s animation in
              // setProgressAnimate ends: with position 29000 and duration 60000 this is
              // (30000/60000)*100 = 50. The seek bar gets 50 and the progress bar moves toward
              // 500.
              var process = (((1000 + newPosition) * 1.0 / duration) * 100).toInt()
                setProgressAnimate(progressBar,process)
                seekBarExt?.progress = process

        } else {
            // With no positive duration the bar is disabled and its progress values stay as they
            // were.
            progressBar?.isEnabled = false
        }

        var percent = mediaPlayer.bufferPercentage
        if (percent >= 95) { // 缓冲达到95%及以上时按100%显示
            progressBar?.secondaryProgress = 1000
        } else {
            // 1000 stands for full on this bar, so 42% buffered gives 420.
            progressBar?.secondaryProgress = percent * 10
        }
        // Saved in the shared manager: the full-screen view uses it as its seek time, and the play
        // button treats 0 as a first play.
        GoodsDetailVideoPlayerManger.currentPosition = newPosition
        return newPosition.toInt()
    }

    /**
     * Each numeric state from the base controller maps to fixed visibility and seek-bar-enabled
     * changes; state 5 runs the completion reset, and values not listed only reach super.
     */
    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            2 -> {
                    seekBarExt?.isEnabled = true
                hideLoading()
            }
            3 -> {
                // Refreshes progress at once instead of waiting for the next tick.
                setProgress()
                    seekBarExt?.isEnabled = true
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE

            }
            4 -> {
                    seekBarExt?.isEnabled = true
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                 findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
            }
            6 -> {
                // The loading view appears only if the state holds for 800 ms, while the play icon
                // is hidden right away.
                postShowLoading()
                seekBarExt?.isEnabled = false
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            7 -> {
                    seekBarExt?.isEnabled = true
                hideLoading()
                hideErrorView()
            }
            -1 -> {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                 hideLoading()
                seekBarExt?.isEnabled = false
                // The error view is inflated from its stub the first time it is shown.
                showErrorView()
            }
            1 -> {
               postShowLoading()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                hideErrorView()
                seekBarExt?.isEnabled = false
            }
            0 -> {
               seekBarExt?.isEnabled = false
            }
            5 ->
                resetVideoViewWhenComplete()
            8 -> {
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                seekBarExt?.isEnabled = true
            }
        }
    }

    override fun initView() {
        super.initView()
        // A tap toggles playback, applies the shared mute flag again and then updates the icons;
        // isPlaying is read after doPauseResume, so it reflects the new state.
        findViewById<FCImageView>(R.id.iv_play)?.setOnClickListener {
             doPauseResume()
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setMute( GoodsDetailVideoPlayerManger.isMute)
            if (mediaPlayer.isPlaying) {
                //隐藏 暂停图标和进度条
                setVideoBrowseState()

                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            //显示播放图标，3秒后若仍处于操作态则切回浏览态
            if (currentPlayState == 4) {
                findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
                findViewById<FCImageView>(R.id.iv_play)?.postDelayed({
                    if(currentVideoState==GoodsDetailVideoState.OPERATING_STATE){
                     changeVideoPlayState()
                    }
                },3000)

            }

            // A saved position of zero counts as a first play: on mobile data a warning toast is
            // shown.
            if (GoodsDetailVideoPlayerManger.currentPosition == 0L&&NetWorkUtils.isMobileNetworkConnected(context)) {
                UniversalToast.makeText(context, R.string.toast_mobile_network).show()
            }

            // Logged whenever the position is zero, including after completion, because
            // resetVideoViewWhenComplete sets it back to 0.
            if(GoodsDetailVideoPlayerManger.currentPosition==0L){
                FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayCountUbcEvent(skuId,"goodsmainvideo")
            }
            progressBar?.visibility = View.VISIBLE
        }
        currentVideoState = GoodsDetailVideoState.BROWSE_STATE
        progressBar?.setShowThumb(false)
        hideSeekBar()
        // A tap anywhere on the controller switches between browse and operating.
        this.setOnClickListener {
           changeVideoPlayState()
         }
    }
  /**
   * Does nothing while dragging or unless the play state is 3 or 4. Otherwise it flips
   * browse/operating and updates the play icon and both mute icons. It then stamps lastTime and
   * reschedules revertToBrowseRunnable for 3000 ms, replacing any pending post.
   */
  fun changeVideoPlayState(){
        if (!isDragging) {
      if(currentPlayState==3||currentPlayState==4){

      val currentState = currentVideoState
          // A null state counts as not operating, so the first toggle from null yields
          // OPERATING_STATE.
          currentVideoState = if(currentState == GoodsDetailVideoState.OPERATING_STATE) GoodsDetailVideoState.BROWSE_STATE else GoodsDetailVideoState.OPERATING_STATE

          when (currentVideoState) {
              GoodsDetailVideoState.BROWSE_STATE -> {
                  setVideoBrowseState()
              }
              GoodsDetailVideoState.OPERATING_STATE -> {
                  setVideoOperatingState()
              }
              null -> {}
          }

          if (mediaPlayer.isPlaying) {
              // While playing, each toggle shows or hides the icon, and it shows the pause image
              // when visible; when not playing it is always shown with the play image.
              if (findViewById<FCImageView>(R.id.iv_play)?.visibility == View.VISIBLE) {
                  findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
              } else {
                  findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
              }
              findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_pause)
          } else {
              findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
              findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
          }

          setVideoMuteBtState()

          lastTime = System.currentTimeMillis()

          // handler is null while the view is detached from a window, so no revert is scheduled
          // then.
          handler?.let {
              it.removeCallbacks(revertToBrowseRunnable)
              it.postDelayed(revertToBrowseRunnable, 3000)
          }
      }

       }
   }

    /**
     * 与当前进度差距超过阈值时直接跳到目标进度；否则仅在播放中用1秒的线性动画过渡
     */

    private fun setProgressAnimate(pb : ProgressBar?,progressTo:Int) {

        if(pb==null){
            return
        }

        // Turns the 0–100 percent into the bar's 0–1000 units; this local shadows the parameter.
        val progressTo = progressTo * 10
        // Stops any earlier animation and drops its listeners so that two animators never write to
        // the bar at once.
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()

        // 阈值随视频时长变化，时长越长阈值越小
        val interpolationRate: Double = 1000.00f/(mediaPlayer.duration/1000.0f)*1.5
        // For a 60 s video the threshold is 1000/60*1.5 = 25 units, so a change of 30 is set at
        // once and one of 20 is animated. With a zero duration the threshold is Infinity, so every
        // change is animated.
        if(abs(progressTo-pb.progress)>interpolationRate) {
            pb.progress = progressTo
        }else{
            // While paused the bar keeps its value instead of creeping toward the target.
            if(!mediaPlayer.isPlaying){
                 return
            }
            val animator = ValueAnimator.ofInt(pb.progress, progressTo)
            animator.setDuration(1000)
            animator.setInterpolator(LinearInterpolator())
            // Each frame checks playback again, so pausing mid-animation freezes the bar where it
            // is.
            animator.addUpdateListener({ animation ->
                if(mediaPlayer.isPlaying){
                    (animation.getAnimatedValue() as? Int)?.let {
                        pb.progress = animation.getAnimatedValue() as Int
                    }

                }
            })
            animator.start()
            progressAnimation = animator
        }

    }

    /**
     * setOnClickListener replaces the earlier listener, so repeated calls keep one handler per
     * mute view.
     */
    private fun setonClick() {
        videoMuteBottom?.setOnClickListener {
            onMuteButtonClick(videoMuteBottom)
        }
        videoMuteTop?.setOnClickListener {
            onMuteButtonClick(videoMuteTop)
        }
    }

    /**
     * Flips the shared flag: unmuting enables and requests audio focus, muting disables and
     * abandons it. Only the clicked icon changes here; the other one catches up on the next
     * setVideoMuteBtState.
     */
    private fun onMuteButtonClick(imageView: FCImageView?) {
        var isMute = !GoodsDetailVideoPlayerManger.isMute
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setMute(isMute)
        if (!isMute) {
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setDisableAudioFocus(false)
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.requestAudioFocus()
        } else {
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setDisableAudioFocus(true)
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.abandonAudioFocus()
        }
        GoodsDetailVideoPlayerManger.isMute =isMute
         imageView?.imageResource = if (isMute) R.drawable.ic_video_mute_on else R.drawable.ic_video_mute_off
    }

    /**
     * Only ever sets the unmuted icon; when muted, the image already in the view stays.
     */
    private fun setCurrentMuteState(imageView: FCImageView?) {
        if (!GoodsDetailVideoPlayerManger.isMute) {
            imageView?.imageResource = R.drawable.ic_video_mute_off
        }
    }

    private fun showLoading() {

        findViewById<VideoLoadingView>(R.id.video_loading_view)?.visibility = View.VISIBLE

    }

    private fun hideLoading() {

        findViewById<VideoLoadingView>(R.id.video_loading_view)?.visibility = View.GONE

    }

    private fun postShowLoading() {
        postDelayed({
            // Loading shows only if the state is still 1 or 6 after 800 ms, so short waits never flash
            // the indicator.
            if(currentPlayState==1||currentPlayState==6){
                showLoading()
             }
        }, 800)

    }

    private fun hidePlayIcon() {
        if(findViewById<FCImageView>(R.id.iv_play)?.visibility == View.VISIBLE) {
            findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
        }

    }

    /**
     * Dragging previews the target time in the left label; the seek itself happens only on
     * release.
     */
    private val onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            if (seekBar == null) return

            if(fromUser) {
                // Scales by the bar's max: duration 60000 with progress 50 of max 100 gives 30000.
                val newPositionLong = (mediaPlayer.duration * seekBar.progress / seekBar.max)
                seekBarTimeLeftTv?.text = stringForTime(newPositionLong)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isDragging = true;
          showSeekBar()
            hideProgressBar()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
           if (seekBar == null) return

            isDragging = false;
            isTracking = true;
             val newPositionLong =
                (mediaPlayer.duration * seekBar.progress / seekBar.max)

            // Playback always restarts after a seek, even if the player was paused before the
            // drag.
            mediaPlayer.seekTo(newPositionLong)
            mediaPlayer.start()
            hideSeekBar()
            // isDragging was cleared above, so showProgressBar takes its show branch here.
            showProgressBar()

            // Starts the 3 s idle window again from the release.
            lastTime = System.currentTimeMillis()
         }
    }

    /**
     * Zeroes and shows the progress bar and shows the cover again; the play state and the shared
     * position are not touched.
     */
    fun reset() {
        progressBar?.progress = 0
        progressBar?.secondaryProgress = 0
        progressBar?.visibility = View.VISIBLE
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
     }

    /**
     * Browse keeps only the top mute icon and the thumbless progress bar on screen.
     */
    private fun setVideoBrowseState(){
        videoMuteTop?.visibility = View.VISIBLE
        seekBarTimeLeftTv?.visibility = View.GONE
        seekBarTimeRightTv?.visibility = View.GONE
        videoMuteBottom?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        hideSeekBar()
        progressBar?.setShowThumb(false)

    }
    /**
     * Operating shows the time labels, the bottom mute icon, the seek bar and the progress bar
     * with its thumb.
     */
    private fun setVideoOperatingState(){
        videoMuteTop?.visibility = View.GONE
        seekBarTimeLeftTv?.visibility = View.VISIBLE
        seekBarTimeRightTv?.visibility = View.VISIBLE
        videoMuteBottom?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        seekBarExt?.visibility = View.VISIBLE
        progressBar?.setShowThumb(true)
    }
    private fun setVideoMuteBtState(){
       videoMuteTop?.imageResource = if(GoodsDetailVideoPlayerManger.isMute) R.drawable.ic_video_mute_on else R.drawable.ic_video_mute_off
      videoMuteBottom?.imageResource = if(GoodsDetailVideoPlayerManger.isMute) R.drawable.ic_video_mute_on else R.drawable.ic_video_mute_off
    }

    /**
     * Shows the cover and play icon, hides all progress UI and logs the play time. Only then is
     * the shared position zeroed, so the event carries the final position and the next play counts
     * as a first play from the start.
     */
    private fun resetVideoViewWhenComplete() {
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
        progressBar?.visibility = View.GONE
        seekBarExt?.visibility = View.GONE
        seekBarTimeLeftTv?.visibility = View.GONE
        seekBarTimeRightTv?.visibility = View.GONE
        FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayTimeUbcEvent(skuId,"goodsmainvideo",  GoodsDetailVideoPlayerManger.currentPosition.toString(), GoodsDetailVideoPlayerManger.currentPosition.toString())
        GoodsDetailVideoPlayerManger.currentPosition = 0
        videoMuteTop?.visibility = View.GONE
        videoMuteBottom?.visibility = View.GONE
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.abandonAudioFocus()
    }

    /**
     * During a drag this hides the bar instead of showing it.
     */
    private fun showProgressBar() {
      if(!isDragging) {
          if (progressBar?.visibility==null||progressBar?.visibility != View.VISIBLE) {
              progressBar?.visibility = View.VISIBLE
              hideLoading()
          }
      }else{
          progressBar?.visibility = View.GONE
          progressBar?.clearAnimation()
      }
    }
    private fun hideProgressBar() {
            if (progressBar?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.GONE
            }
    }

    private fun showSeekBar() {
        seekBarExt?.alpha = 1f
        seekBarExt?.visibility = View.VISIBLE
    }
    private fun hideSeekBar() {
        seekBarExt?.alpha = 0f
        seekBarExt?.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Bus registration follows window attachment, and onDetachedFromWindow unregisters, so
        // only an attached controller gets state events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops the progress animation first so the bar stops moving. The pause also applies while
     * preparing or buffering, not only during playback.
     */
    fun doPause() {
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()
        if (mediaPlayer.isPlaying ||isPreparing()||isBuffing()) {
            mediaPlayer.pause()
        }
    }

    fun doResume() {

        mediaPlayer.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsDetailStateEventEvent(event: GoodsDetailVideoFullScreenStateEvent) {
        if(event.isPause){
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause();
                isManualPauseState = true;
            }
        }else{
            if (!mediaPlayer.isPlaying&&isManualPauseState) {
                doResume();
                isManualPauseState = false;
            }

        }
    }

    /**
     * A null entity changes nothing. The cover loads only when the context is an Activity that is
     * not finishing; the block below then shows the playing or the idle layout.
     */
    fun setVideoCardEntity(videoEntity: VideoEntity?) {

        if(videoEntity==null){
            return
        }
        this.videoUrl = videoEntity.url

        this.videoEntity = videoEntity
        val value = videoEntity.cover
        val coverImgSrc = value?.imageUrl
        val activity = context;
        if (activity is Activity) {
            if (!activity.isFinishing) {
            NetImgUtils.mInstance.displayImage(coverImgSrc, findViewById<NetImgView>(R.id.iv_video_cover), COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
            }
        }
        // Any exception in this block is caught and ignored.
        try {
            if (mediaPlayer!=null&&mediaPlayer.isPlaying) {
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
                videoMuteTop?.visibility = View.VISIBLE
            } else {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                videoMuteTop?.visibility = View.GONE
            }
        }catch (e:Exception){
           }
    }

    private fun showErrorView() {
        initErrorView()
        errorView?.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    /**
     * Uses the url from the last setVideoCardEntity, applies the player options again, toggles
     * playback and applies the shared mute flag.
     */
    private fun retryPlay() {
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setUrl(videoUrl)
        updateVideoPlayerOptions()
        doPauseResume()
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setMute( GoodsDetailVideoPlayerManger.isMute)
    }

    /**
     * Inflates the stub only once and reuses errorView after that. Retry runs only with a network
     * connection; otherwise an offline toast is shown.
     */
    private fun initErrorView() {
        if (errorView == null) {
            errorView =  findViewById<ViewStub>(R.id.error_stub)?.inflate()

            errorView?.findViewById<View>(R.id.btn_error_retry)?.setOnClickListener {
                if (NetWorkUtils.isNetworkConnected(context)) {
                    errorView?.visibility = View.GONE
                    retryPlay()
                } else {
                    UniversalToast.makeText(context, "你好像断网了").showToast()
                }
            }

        }

    }

    private fun updateVideoPlayerOptions() {

        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setBackgroundColor(Color.BLACK)
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setLooping(false)
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setAutoRotate(false)
    }

}
