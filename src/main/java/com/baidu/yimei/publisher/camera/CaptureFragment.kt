/*
 * Runs a camera screen that previews, takes a photo, saves it to a temporary JPEG and hands the
 * path on. A button click or the orientation listener feeds RecordManager and CameraManager, and
 * the bitmap comes back through the EventBus event OnPhotoCapturedEvent. It is then saved, and the
 * path is either sent at once or held until "next" is clicked, depending on
 * needConfirmAfterCapture. The isCaptured flag is shared by the buttons, the lifecycle callbacks
 * and changeState, and it decides whether RecordManager follows the lifecycle.
 */
package com.baidu.yimei.publisher.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.android.util.media.ImageUtils
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.ugc.record.OnRecordListener
import com.baidu.yimei.lib.publisher.R
import com.baidu.yimei.publisher.EditCompleteEvent
import com.baidu.yimei.publisher.PublisherFragmentInterface
import com.baidu.yimei.publisher.views.AlbumNoPermissionView

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拍照
 */
class CaptureFragment : Fragment(), PublisherFragmentInterface {
    /**
     * Created and enabled in onActivityCreated, disabled in onPause and re-enabled in onResume, so
     * orientation updates stop while paused.
     */
    private var mScreenOrientationEventListener: OrientationEventListener? = null
    var isSquare: Boolean = true
    var showRateSwitch: Boolean = true
    /**
     * When false, the screen never enters the captured state, and saveBitmapToTempFile delivers
     * the path as soon as the file is written.
     */
    var needConfirmAfterCapture: Boolean = true
    /**
     * Only the capture click sets this to true, and only reset sets it back to false; each change
     * should go through changeState so the buttons and the callback follow.
     */
    var isCaptured: Boolean = false
        private set

    var onCapturedStateChangedCallback: ((Boolean) -> Unit)? = null

    /**
     * Selects the delivery route for a saved path: true calls onCaptureNextClickCallback, which
     * may receive null, while false posts an EditCompleteEvent only for a non-empty path.
     */
    var callbackWhenFinish: Boolean = false

    var onCaptureNextClickCallback: ((String?) -> Unit)? = null

    private var mCurrentCapturedPhotoPath: String? = null

    /**
     * Lazy without locking, so it must only be touched from the main thread, which holds for the
     * lifecycle and click code here.
     */
    private val mRecordManager: RecordManager by lazy(LazyThreadSafetyMode.NONE) { RecordManager() }

    /**
     * Reads the context on first use, so it must not be accessed before the fragment is attached;
     * onActivityCreated is its first reader.
     */
    private val screenWidth: Int by lazy(LazyThreadSafetyMode.NONE) {
        DeviceUtil.ScreenInfo.getDisplayWidth(context)
    }
    /**
     * For a width of 1080 this gives 1080 / 3.0 * 4 = 1440.
     */
    private val height_4_3: Int by lazy(LazyThreadSafetyMode.NONE) {
        (screenWidth / 3.0 * 4).toInt()
    }
    private var surfaceView: AspectGLSurfaceView? = null
    private var isViewInit = false

    /**
     * Always one of 0, 90, 180 or 270, and passed to takePhoto so the photo can be rotated to
     * match how the device is held.
     */
    private var mCurrentOrientation: Int = 0

    private fun changeBackIcon(isLight: Boolean, isCaptured: Boolean) {
        if (isCaptured) {
            view?.findViewById<FCImageView>(R.id.btn_close)?.setImageResource(R.drawable.ugc_capture_back_light)
        } else {
            view?.findViewById<FCImageView>(R.id.btn_close)?.setImageResource(R.drawable.ugc_album_close_btn_light)
        }
    }

    /**
     * Switches between two layouts: camera buttons and the double-tap area while previewing, or
     * only the "next" button once captured. Capture is disabled while captured, and the change is
     * then reported to onCapturedStateChangedCallback.
     */
    private fun changeState() {
        if (isCaptured) {
            view?.findViewById<RelativeLayout>(R.id.camera_buttons)?.visibility = View.GONE
            view?.findViewById<FCImageView>(R.id.btn_capture_next)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.double_tap_view)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.camera_buttons)?.visibility = View.VISIBLE
            view?.findViewById<FCImageView>(R.id.btn_capture_next)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.double_tap_view)?.visibility = View.VISIBLE
        }
        view?.findViewById<FCImageView>(R.id.btn_capture)?.isEnabled = !isCaptured
        changeBackIcon(!isSquare, isCaptured)
        onCapturedStateChangedCallback?.invoke(isCaptured)
    }

    /**
     * Restarts the preview before clearing the captured state, since the RecordManager lifecycle
     * calls are skipped while isCaptured is true.
     */
    private fun handleBack() {
        mRecordManager.startPreview()
        reset()
    }

    /**
     * Returns true, consuming the back key, only when it leaves the captured state; otherwise the
     * host handles back as usual.
     */
    override fun onBackKeyPressed(): Boolean {
        if (isCaptured) {
            handleBack()
            return true
        }
        return false
    }

    override fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_capture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRecordManager.onDestroy()
    }

    /**
     * setupViews runs first so the GL surface exists inside the wrapper before the wrapper is
     * resized to a screenWidth square and the listeners are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        view?.findViewById<RecordPreviewContainer>(R.id.surface_view_wrapper)?.layoutParams?.height = screenWidth
        view?.findViewById<RecordPreviewContainer>(R.id.surface_view_wrapper)?.layoutParams?.width = screenWidth
        view?.findViewById<RecordPreviewContainer>(R.id.surface_view_wrapper)
            ?.setOnPreviewStateChangedListener(object : RecordPreviewContainer.OnPreviewStateChangedListener {
                override fun onFocus(event: MotionEvent, fcW: Int, fcH: Int, fx: Int, fy: Int) {
                    // Focus and zoom are ignored unless a preview is running, for example after
                    // capture or after an error stop.
                    if (mRecordManager.isPreviewing) {
                        CameraManager.getInstance().doFocus(fcW, fcH, fx, fy)
                    }
                }

                override fun onZoom(event: MotionEvent, delta: Int) {
                    if (mRecordManager.isPreviewing) {
                        CameraManager.getInstance().zoom(delta)
                    }
                }

                override fun onZoomFinish() {
                }
            })
        view?.findViewById<FrameLayout>(R.id.double_tap_view)?.setOnTouchListener(object :
            OnDoubleTapListener(context) {
            // A double tap switches the camera like btn_switch does, turning the flash off and
            // updating the icon without a tip.
            override fun onDoubleTap() {
                mRecordManager.onCameraChange()
                CameraManager.getInstance().setFlash(false)
                updateFlashState(false)
            }
        })
        view?.findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            if (isCaptured) {
                handleBack()
            } else {
                activity?.finish()
            }
        }
        view?.findViewById<FCImageView>(R.id.btn_capture)?.setOnClickListener {
            // The requested size is screenWidth by screenWidth, a square; the bitmap arrives later
            // through onPhotoCaptured.
            mRecordManager.takePhoto(mCurrentOrientation, screenWidth, screenWidth)
            if (needConfirmAfterCapture) {
                // isCaptured turns true before the bitmap arrives. mCurrentCapturedPhotoPath is
                // only set later, in onPhotoCaptured, so "next" can run while the path is still
                // null.
                isCaptured = true
                changeState()
            }
        }
        view?.findViewById<FCImageView>(R.id.btn_flash)?.setOnClickListener {
            val cameraManager = CameraManager.getInstance()
            // Clicks are ignored on the front camera; on the back camera the flash toggles and a
            // tip shows the new state.
            if (!cameraManager.isCameraFront) {
                CameraManager.getInstance().setFlash(!CameraManager.getInstance().isFlashOpen)
                updateFlashState(true)
            }
        }
        view?.findViewById<FCImageView>(R.id.btn_switch)?.setOnClickListener {
            mRecordManager.onCameraChange()
            CameraManager.getInstance().setFlash(false)
            updateFlashState(false)
        }

        if (!showRateSwitch) {
            view?.findViewById<FCImageView>(R.id.btn_rate)?.visibility = View.GONE
        }

        view?.findViewById<FCImageView>(R.id.btn_capture_next)?.setOnClickListener {
            if (callbackWhenFinish) {
                onCaptureNextClickCallback?.invoke(mCurrentCapturedPhotoPath)
            } else if (!mCurrentCapturedPhotoPath.isNullOrEmpty()) {
                onCaptureNextClick(mCurrentCapturedPhotoPath!!)
            }
            // Runs on every click, so the path is cleared even when no event was posted.
            reset()
        }

        mScreenOrientationEventListener = object : OrientationEventListener(activity) {

            override fun onOrientationChanged(orientation: Int) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                // 吸附到最近的 0/90/180/270 度，其他角度保持上一次的值
                if (orientation > 350 || orientation < 10) {
                    mCurrentOrientation = 0
                } else if (81 > orientation || 99 < orientation) {
                    if (171 <= orientation && 189 >= orientation) {
                        mCurrentOrientation = 180
                    } else if (261 <= orientation && 279 >= orientation) {
                        mCurrentOrientation = 270
                    }
                } else {
                    mCurrentOrientation = 90
                }
            }
        }
        mScreenOrientationEventListener?.enable()
        updateCaptureRate()
        isViewInit = true
    }

    /**
     * Wraps the single path in a list, because EditCompleteEvent takes a list of paths.
     */
    private fun onCaptureNextClick(imageSavedPath: String) {
        val paths = ArrayList<String>()
        paths.add(imageSavedPath)
        EventBus.getDefault().post(EditCompleteEvent(paths))
    }

    private fun saveBitmapToTempFile(bitmap: Bitmap) {
        // Each file is named after the current time in milliseconds, such as 1700000000000.jpg, so
        // successive captures get separate files.
        val filepath = File(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis().toString() + ".jpg").absolutePath
        ImageUtils.saveBitmap(bitmap, filepath)

        // The path is stored before delivery so a later "next" click in the confirm flow can read
        // it.
        mCurrentCapturedPhotoPath = filepath
        if (!needConfirmAfterCapture) {
            if (callbackWhenFinish) {
                onCaptureNextClickCallback?.invoke(filepath)
            } else if (!filepath.isNullOrEmpty()) {
                onCaptureNextClick(mCurrentCapturedPhotoPath!!)
            }
        }
    }

    private fun setupViews() {
        val context = context ?: return
        surfaceView = AspectGLSurfaceView(context)
        // Inserted at index 0 so the preview sits below the wrapper's other children.
        view?.findViewById<FrameLayout>(R.id.surface_view_wrapper)?.addView(surfaceView, 0)
        mRecordManager.setGLSurfaceView(surfaceView)

        mRecordManager.setOnRecordListener(object : OnRecordListener {
            override fun onInitSuccess() {
            }

            override fun onStartSuccess() {
            }

            override fun onStopSuccess() {
            }

            override fun onSDKCertificateError() {
            }

            // On any recorder error, recording is stopped and the no-permission view is shown with
            // the flag marking it as not denied by the system.
            override fun onError(errorCode: Int, info: String) {
                mRecordManager.onStop()
                view?.findViewById<AlbumNoPermissionView>(R.id.no_permission_view)?.isPermissionDeniedNotBySystem = true
                view?.findViewById<AlbumNoPermissionView>(R.id.no_permission_view)?.visibility = View.VISIBLE
            }

            override fun onCameraOpenResult(isSuccess: Boolean) {
                if (!isSuccess) {
                    view?.findViewById<AlbumNoPermissionView>(R.id.no_permission_view)?.isPermissionDeniedNotBySystem = true
                    view?.findViewById<AlbumNoPermissionView>(R.id.no_permission_view)?.visibility = View.VISIBLE
                }
            }

            override fun onCameraSizeChange(w: Int, h: Int) {
                // Zero or negative sizes are skipped. For w = 1920 and h = 1080 the ratio is 1080
                // / 1920 = 0.5625.
                if (w > 0 && h > 0) {
                    surfaceView?.setAspectRatio(h * 1.0 / w, 1)
                }
            }

            override fun onCameraSwitchResult(isSuccess: Boolean) {
            }
        })
        // This is the 16:9 height for the screen width, for example 1080 / 9.0 * 16 = 1920.0, so
        // the initial ratio is 1080 / 1920.0 = 0.5625.
        val width = screenWidth / 9.0 * 16
        mRecordManager.init(activity, 1920, 1080, 30, false)
        surfaceView?.setAspectRatio(screenWidth * 1.0 / width, 1)
    }

    /**
     * The tip scales and fades in over 280 ms, waits 100 ms, then fades out over 320 ms, about 700
     * ms in total. It stays VISIBLE at alpha 0 afterwards, so the next call restarts the animation
     * from scale 0.
     */
    private fun showTipToast(toast: String) {
        view?.findViewById<TextView>(R.id.tip_text_toast)?.text = toast
        view?.findViewById<TextView>(R.id.tip_text_toast)?.visibility = View.VISIBLE
        val animatorX = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tip_text_toast), "scaleX", 0f, 1f)
        val animatorY = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tip_text_toast), "scaleY", 0f, 1f)
        val animatorAlp = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tip_text_toast), "alpha", 0f, 1f)
        val animationSet = AnimatorSet()
        animationSet.play(animatorX).with(animatorY).with(animatorAlp)
        animationSet.duration = 280
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                val animAlp = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tip_text_toast), "alpha", 1f, 0f)
                animAlp.startDelay = 100
                animAlp.duration = 320
                animAlp.start()
            }
        })
        animationSet.start()
    }

    /**
     * The preview wrapper and the tip text are both placed 61 dp below the top and given a height
     * of screenWidth, so the tip is centered over the preview.
     */
    private fun updateCaptureRate() {
        val wrapper_layout_param = view?.findViewById<FrameLayout>(R.id.surface_view_wrapper)?.layoutParams as? FrameLayout.LayoutParams
        wrapper_layout_param?.height = screenWidth
        wrapper_layout_param?.topMargin = DeviceUtil.ScreenInfo.dp2px(context, 61f)
        view?.findViewById<FrameLayout>(R.id.surface_view_wrapper)?.layoutParams = wrapper_layout_param
        view?.findViewById<FrameLayout>(R.id.surface_view_wrapper)?.requestLayout()

        val textLayoutParams = view?.findViewById<TextView>(R.id.tip_text_toast)?.layoutParams as? FrameLayout.LayoutParams
        textLayoutParams?.topMargin = DeviceUtil.ScreenInfo.dp2px(context, 61f)
        textLayoutParams?.height = screenWidth

        view?.findViewById<TextView>(R.id.tip_text_toast)?.layoutParams = textLayoutParams
        view?.findViewById<TextView>(R.id.tip_text_toast)?.requestLayout()
        // A square preview uses rate 1, and otherwise 1.3333334, which is 4 / 3.
        mRecordManager.setTargetRate(if (isSquare) 1f else 1.3333334f)
    }

    override fun onPause() {
        super.onPause()
        // The flash is turned off whenever the screen pauses or stops, and onResume redraws the
        // icon from CameraManager so it matches.
        CameraManager.getInstance().setFlash(false)
        mScreenOrientationEventListener?.disable()
        // While captured the preview is already held, so pausing the recorder is skipped;
        // handleBack restarts it.
        if (!isCaptured) {
            mRecordManager.onPause()
        }
    }

    override fun onPermissionDeny() {
        view?.findViewById<ViewGroup>(R.id.no_permission_view)?.visibility = View.VISIBLE
    }

    override fun onPermissionGrant() {
        view?.findViewById<ViewGroup>(R.id.no_permission_view)?.visibility = View.GONE
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, when the fragment is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoCaptured(event: RecordManager.OnPhotoCapturedEvent) {
        val bitmap = event.getBitmap()
        saveBitmapToTempFile(bitmap)
    }

    override fun onResume() {
        super.onResume()
        mScreenOrientationEventListener?.enable()
        if (!isCaptured) {
            mRecordManager.onResume()
        }
        surfaceView?.requestLayout()
        updateFlashState()
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unregister in onStop; registering a second time without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this)
        if (!isCaptured) {
            mRecordManager.onStart()
        }
        surfaceView?.requestLayout()
        updateFlashState()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        CameraManager.getInstance().setFlash(false)
        if (!isCaptured) {
            mRecordManager.onStop()
        }
    }

    /**
     * With the default false, this only redraws the icon, as in the lifecycle callbacks; only the
     * flash button passes true to show a tip.
     */
    private fun updateFlashState(showTip: Boolean = false) {
        if (CameraManager.getInstance().isFlashOpen) {
            view?.findViewById<FCImageView>(R.id.btn_flash)?.setImageResource(R.drawable.ugc_capture_flash_enable_light)
            if (showTip) showTipToast(getString(R.string.flash_state_open))
        } else {
            view?.findViewById<FCImageView>(R.id.btn_flash)?.setImageResource(R.drawable.ugc_capture_flash_disabled_light)
            if (showTip) showTipToast(getString(R.string.flash_state_close))
        }
    }

    var isSelected = false

    /**
     * Also called from outside the class; it clears both the flag and the stored path, then
     * refreshes the views through changeState.
     */
    fun reset() {
        isCaptured = false
        mCurrentCapturedPhotoPath = null
        changeState()
    }

    /**
     * A touch listener that runs every event through a GestureDetector and calls the overridable
     * onDoubleTap when a double tap is recognized.
     */
    open class OnDoubleTapListener(ctx: Context?) :
        View.OnTouchListener {
        private val gestureDetector: GestureDetector = GestureDetector(
            ctx,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    onDoubleTap()
                    return true
                }
            }
        )

        open fun onDoubleTap() {}

        /**
         * Always returns true, so the view receiving it takes every touch, and views beneath the
         * double-tap area get none.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            gestureDetector.onTouchEvent(event)
            return true
        }
    }

}
