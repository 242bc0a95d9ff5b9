/*
 * A video player view that keeps a transparent FrameLayout holding a TextureView, which renders
 * the video, and the current controller above it. initPlayer rebuilds the TextureView and hands
 * its first SurfaceTexture to mMediaPlayer; later reattachments reuse the cached texture. Play
 * state, player state and scale are stored here and forwarded to the controller or the TextureView
 * when they exist. Full screen moves the whole container into the activity's content view and
 * back, with system bars and the orientation listener toggled alongside.
 */
package com.baidu.fortunecat.videoplayer.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.cyberplayer.sdk.CyberPlayer
import com.baidu.fortunecat.videoplayer.activity
import com.baidu.fortunecat.videoplayer.hideSystemBar
import com.baidu.fortunecat.videoplayer.showSystemBar
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController

open class FortuneCatVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseVideoView(context, attrs, defStyleAttr) {

    /**
     * 视频的根容器，BaseVideoController和TextureView都要添加在playerContainer中
     */
    lateinit var playerContainer: FrameLayout

    /**
     * SurfaceTexture用于缓存画面
     */
    var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Set only by startFullScreen and stopFullScreen, and read by the window-focus handler to
     * re-hide the system bars.
     */
    var fullScreen = false
    var mAllowPlayOnMobileNetwork = false
    /**
     * Kept so the scale can be applied again to a TextureView built later and on each video size
     * change; release resets it to 0.
     */
    var mCurrentScreenScale: Int = 0
    open var textureView: ResizeTextureView? = null

    /**
     * Creates playerContainer first, because every other member that touches the lateinit
     * container assumes it already exists.
     */
    init {
        initView()
    }

    /**
     * Releases any cached SurfaceTexture before building a fresh TextureView, so a new player
     * never draws into the old texture.
     */
    private fun addTextureView() {
        playerContainer.removeView(textureView)
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        textureView = ResizeTextureView(context)
        textureView!!.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // When a texture is already cached, it is put back on the view so the last frame
                // survives the view being detached and reattached. Only the first texture is
                // passed to the player as a Surface.
                if (mSurfaceTexture != null) {
                    textureView?.surfaceTexture=mSurfaceTexture!!
                } else {
                    mSurfaceTexture = surfaceTexture
                    mMediaPlayer?.setSurface(Surface(surfaceTexture))
                }
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning true lets the framework release the texture. That happens only when
            // nothing is cached here; otherwise this class keeps ownership and releases it in
            // release or addTextureView.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return mSurfaceTexture == null
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
        // Index 0 keeps the video under the controller, which is added on top of it.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        //将textureView添加到容器中
        playerContainer.addView(textureView, 0, layoutParams)
    }
    override fun doScreenShot():Bitmap?{
        return textureView?.bitmap
    }

    fun addDisplay() {
        addTextureView()
    }

    /**
     * 检查网络
     * 提示用户正在使用流量
     * @return 是否正在使用流量
     */
    fun checkNetwork(): Boolean {
        // Returns true whenever a mobile network is connected and a listener exists, even when
        // mobile playback is allowed. The listener receives true only when it is not allowed.
        if (NetWorkUtils.isMobileNetworkConnected(context) && mVideoController?.networkChangeListener != null) {
            mVideoController!!.networkChangeListener!!.onNetworkChanged(! allowPlayOnMobileNetwork)
            return true
        }
        return false
    }

    override fun getAllowPlayOnMobileNetwork(): Boolean {
        return mAllowPlayOnMobileNetwork
    }

    val videoPlayer: CyberPlayer?
        get() = (mMediaPlayer as? FortuneCatPlayer)?.getVideoPlayer()

    override fun initPlayer() {
        super.initPlayer()
        addDisplay()
    }

    fun initView() {
        playerContainer = FrameLayout(context)
        playerContainer.setBackgroundColor(Color.TRANSPARENT)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        addView(playerContainer, layoutParams)
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    open fun onBackPressed(): Boolean {
        return mVideoController != null && mVideoController!!.onBackPressed()
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        // View.rotation takes degrees, so extra is applied to the TextureView as a rotation in
        // degrees whenever the info code is 10001.
        if (what == 10001) {
            textureView?.rotation = extra.toFloat()
        }
    }

    /**
     * The stored scale is applied before the new size, so the resize uses the current scale mode.
     */
    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        if (textureView != null) {
            textureView!!.setScreenScale(mCurrentScreenScale)
        }
        if (textureView != null) {
            textureView!!.setVideoSize(videoWidth, videoHeight)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus && fullScreen) {
            hideSystemBar()
        }
    }

    /**
     * The container drops the TextureView and the cached texture is released here, because the
     * destroy callback declines to free it while it is still cached.
     */
    override fun release() {
        super.release()
        playerContainer.removeView(textureView)
        if (mSurfaceTexture != null) {
            mSurfaceTexture!!.release()
            mSurfaceTexture = null
        }
        mCurrentScreenScale = 0
    }

    fun removeVideoController() {
        playerContainer.removeView(mVideoController)
    }

    /**
     * initPlayer also rebuilds the display through addDisplay, so a retry always starts on a new
     * TextureView.
     */
    override fun retry() {
        initPlayer()
        startPrepare(true)
    }

    override fun setAllowPlayOnMobileNetwork(value: Boolean) {
        mAllowPlayOnMobileNetwork = value
    }

    /**
     * 镜像旋转
     *
     */
    override fun setMirrorRotation(enable: Boolean) {
        if (textureView == null) {
            return
        }
        val matrix = Matrix()
        if (enable) {
            // The scale of -1 pivots on half the width, truncated by integer division, which flips
            // the image left to right; a width of 1081 gives a pivot of 540.
            matrix.setScale(-1f, 1f, (textureView!!.width / 2).toFloat(), 0f)
        } else {
            matrix.setScale(1f, 1f, (textureView!!.width / 2).toFloat(), 0f)
        }
        textureView!!.setTransform(matrix)
        textureView!!.invalidate()
    }

    override fun setPlayState(playState: Int) {
        mCurrentPlayState = playState
        if (null != mVideoController) {
            mVideoController!!.setPlayState(playState)
        }
    }

    override fun setPlayerState(playerState: Int) {
        mCurrentPlayerState = playerState
        if (null != mVideoController) {
            mVideoController!!.setPlayerState(playerState)
        }
    }

    override fun setScreenScale(screenScale: Int) {
        mCurrentScreenScale = screenScale
        if (textureView != null) {
            textureView!!.setScreenScale(screenScale)
        }
    }

    /**
     * The old controller is removed even when null is passed, so null detaches it. A new
     * controller gets this view as its mediaPlayer and sits above the TextureView.
     */
    fun setVideoController(mediaController: BaseVideoController?) {
        playerContainer.removeView(mVideoController)
        mVideoController = mediaController
        if (mediaController != null) {
            mediaController.mediaPlayer = this
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            playerContainer.addView(mVideoController, layoutParams)
        }
    }

    /**
     * Does nothing without a controller or a host activity, or when already full screen. Otherwise
     * the container leaves this view and fills the activity's content view on a white background.
     */
    override fun startFullScreen() {
        if (mVideoController == null) {
            return
        }
        val activity = activity ?: return
        if (fullScreen) {
            return
        }
        hideSystemBar()
        removeView(playerContainer)
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        contentView.addView(playerContainer, params)
        playerContainer.setBackgroundColor(Color.WHITE)
        orientationEventListener.enable()
        fullScreen = true
        // 全屏状态
        setPlayerState(11)
    }

    override fun startPlay() {
        super.startPlay()
    }

    override fun stopFullScreen() {
        if (mVideoController == null) {
            return
        }
        val activity = activity ?: return
        if (!fullScreen) {
            return
        }
        // The orientation listener stays enabled when auto-rotate is on, so rotation can still
        // drive the player after leaving full screen.
        if (!isAutoRotate) {
            orientationEventListener.disable()
        }
        showSystemBar()
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        // The container must leave the content view before it is added back here, because a view
        // can have only one parent.
        contentView.removeView(playerContainer)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        addView(playerContainer, params)
        playerContainer.setBackgroundColor(Color.TRANSPARENT)
        fullScreen = false
        // 普通（非全屏）状态
        setPlayerState(10)
    }
}
