/*
 * Shows the live room player in a draggable system overlay window and tears it down again.
 * addFloatingView builds one LiveRoomFloatingView with a shared LayoutParams anchored to the
 * bottom-right corner, so params.x and params.y are distances from the right and bottom edges.
 * Drags and the snap-to-edge animation both change that same params and clamp it to bounds that
 * initRangeXY sets on each add, so addFloatingView must run before any move.
 * stopFloatingViewService sets isStopAddFloatingView, which makes later addFloatingView calls stop
 * the service instead of showing the view.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.receiver.SystemStatusReceiver
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.screenHeight
import com.baidu.fortunecat.utils.extensions.screenWidth
import kotlin.math.abs

const val ANIMATION_FLOATING_TO_BORDER_TIME = 350L

object LiveRoomFloatingViewManager {
private var windowManager: WindowManager? = null

    /**
     * Pixel sizes are read from resources once, on first use, without locking.
     */
    private val floatingViewWidth by lazy(LazyThreadSafetyMode.NONE) {
        FortuneCatApplication.context.resources.getDimensionPixelOffset(R.dimen.dimens_107dp)
    }
    private val floatingViewHeight by lazy(LazyThreadSafetyMode.NONE) {
        FortuneCatApplication.context.resources.getDimensionPixelOffset(R.dimen.dimens_161dp)
    }
    private val marginWidth by lazy(LazyThreadSafetyMode.NONE) {
        FortuneCatApplication.context.resources.getDimensionPixelOffset(R.dimen.dimens_15dp)
    }

    /**
     * Clamp bounds for params.x and params.y, which stay zero until addFloatingView calls
     * initRangeXY.
     */
    private var minWidthX = 0
    private var maxWidthX = 0
    private var minHeightY = 0
    private var maxHeightY = 0

    private var systemStatusReceiver: SystemStatusReceiver? = null

    var playView: View? = null
    private var floatingView: LiveRoomFloatingView? = null

    /**
     * One LayoutParams instance is shared by adding, dragging and the border animation, so each of
     * them sees the others' position changes.
     */
    private val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
    //浮动窗事否添加到窗口中
    var isFloatingViewAdded = false
    //是否添加浮动窗成功
    var isAddFloatingViewSuccess = false
    //是否停止添加浮动窗
    var isStopAddFloatingView = false

    /**
     * Holds only the latest snap animator, which removeFloatingViewFromWindow cancels.
     */
    private var moveToBorderAnimation: ValueAnimator? = null

    var onClickViewListener: (() -> Unit)? = null
    var onClickCloseViewListener: (() -> Unit)? = null

    internal fun getWindowManager(): WindowManager? {
        if (windowManager == null) {
            windowManager = FortuneCatApplication.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }
        return windowManager
    }

    /**
     * Because x counts from the right edge, minWidthX keeps the view one margin from the right and
     * maxWidthX keeps it one margin from the left; the screen size is read again on each call.
     */
    private fun initRangeXY() {
        minWidthX = marginWidth
        maxWidthX = screenWidth - floatingViewWidth - marginWidth
        minHeightY = 0
        maxHeightY = screenHeight - floatingViewHeight
    }

    /**
     * Runs only when the floating view is first created, so there is one registration per view
     * until stopFloatingViewService unregisters it.
     */
    private fun registerSystemStatusReceiver() {
        systemStatusReceiver = SystemStatusReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        FortuneCatApplication.context.registerReceiver(systemStatusReceiver, filter)
    }




    /**
     * The isFloatingViewAdded check prevents a second removeView, and cancelling the animator
     * stops it from calling updateViewLayout on a view that is no longer attached.
     */
    private fun removeFloatingViewFromWindow() {
        if (isFloatingViewAdded) {
            windowManager?.removeView(floatingView)
            isFloatingViewAdded = false
        }
        moveToBorderAnimation?.cancel()
    }

    /**
     * Repeated calls are harmless: the view is built once, added to the window once, and only the
     * click forwarding is set again.
     */
    fun addFloatingView() {
        if (isStopAddFloatingView) {
            FortuneCatApplication.context.stopService(Intent(FortuneCatApplication.context, LiveRoomFloatingService::class.java))
            return
        }
        initRangeXY()

        if (floatingView == null) {
            floatingView = LiveRoomFloatingView(FortuneCatApplication.context)
            params.width = floatingViewWidth
            params.height = floatingViewHeight
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            // The negative start value is clamped to minWidthX, which puts the view one margin
            // from the right edge; e.g. width 1080, view 321, margin 45 gives -714, which becomes
            // 45.
            params.x = fitRangeToParamsX(-(screenWidth - floatingViewWidth - marginWidth))
            params.y = FortuneCatApplication.context
                .resources.getDimensionPixelOffset(R.dimen.dimens_60dp)
            // Android O and later need TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT.
            params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            params.format = PixelFormat.RGBA_8888
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

            // playView is attached only when the view is first built; a playView set later is not
            // picked up by an existing view.
            playView?.let {
                floatingView?.addLiveRoomPlayerView(it)
            }

            registerSystemStatusReceiver()
        }

        windowManager = getWindowManager()
        if (!isFloatingViewAdded) {
            windowManager?.addView(floatingView, params)
            isFloatingViewAdded = true
            isAddFloatingViewSuccess = true
        }

        // These lambdas read the manager's listener fields when they run, so reassigning those
        // fields later still takes effect.
        floatingView?.onClickCloseViewListener = { onClickCloseViewListener?.invoke() }
        floatingView?.onClickViewListener = { onClickViewListener?.invoke() }


    }


    /**
     * The cancel slot shows the confirm text and calls onClickConfirmListener, while the do-now
     * slot shows the cancel text and calls onClickCancelListener; with a null context no dialog is
     * shown.
     */
    fun showOverlayPermissionDialog(context: Context?,
                                    onClickConfirmListener: (() -> Unit)?,
                                    onClickCancelListener: (() -> Unit)?) {
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mCancelText = context?.getString(R.string.live_room_floating_overlay_confirm)
            mDoNowText = context?.getString(R.string.live_room_floating_overlay_cancel)
            mTitle = context?.getString(R.string.live_room_floating_overlay_title)
            mCancelTextColor = context?.getColor(R.color.color_CCAA8B) ?: 0
            mDoNowTextColor = context?.getColor(R.color.color_000000) ?: 0
            mCancelListener = View.OnClickListener {
                onClickConfirmListener?.invoke()
            }
            mDoNowListener = View.OnClickListener {
                onClickCancelListener?.invoke()
            }
        }
        val appDialog = context?.let {
            AppDialog.Builder(it).create(params)
        }
        appDialog?.setCanceledOnTouchOutside(false)
        appDialog?.show()
    }

    /**
     * On Android O and later the service is started as a foreground service; any exception is
     * printed and not passed on.
     */
    fun startFloatBallService(context: Context?) {
        try {
            val intent = Intent(context, LiveRoomFloatingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopFloatingViewService(context: Context?) {
        // The flag is set first so that an addFloatingView call that comes after it stops the
        // service instead of adding the view again.
        isStopAddFloatingView = true
        removeFloatingViewFromWindow()
        context?.stopService(Intent(context, LiveRoomFloatingService::class.java))
        playView = null
        floatingView = null
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second stop, and that exception is ignored here.
        try {
            systemStatusReceiver?.let {
                context?.unregisterReceiver(it)
            }
        } catch (e: IllegalArgumentException) {

        }
    }





    /**
     * With the view's x counted from the right, a point in the left half sends it to the left
     * edge; e.g. with width 1080 and a view of 321, point.x 300 targets 920, which
     * fitRangeToParamsX clamps to 714. Taps are disabled while the view moves.
     */
    fun moveFloatingToBorder(point: Point) {
        moveToBorderAnimation = ValueAnimator.ofInt(params.x,
            if (point.x <= screenWidth / 2) screenWidth - floatingViewWidth / 2 else -floatingViewWidth / 2)
        moveToBorderAnimation?.duration = ANIMATION_FLOATING_TO_BORDER_TIME
        moveToBorderAnimation?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            params.x = fitRangeToParamsX(value)
            getWindowManager()?.updateViewLayout(floatingView, params)
        }
        moveToBorderAnimation?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                floatingView?.isClickable = true
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                floatingView?.isClickable = false
            }
        })
        moveToBorderAnimation?.start()
    }

    fun moveFloatingView(dx: Float, dy: Float) {
        // The deltas are subtracted because params are measured from the right and bottom, so a
        // drag to the right lowers x.
        params.x = (params.x - dx).toInt()
        params.y = (params.y - dy).toInt()
        fitRangeToParams(params.x, params.y)
        floatingView?.let {
            getWindowManager()?.updateViewLayout(it, params)
        }
    }

    /**
     * Values are clamped to [minWidthX, maxWidthX]; if the screen is narrower than the view plus
     * two margins, max is below min and the first branch returns maxWidthX.
     */
    internal fun fitRangeToParamsX(x: Int): Int {
        return when {
            x > maxWidthX -> {
                maxWidthX
            }
            x < minWidthX -> {
                minWidthX
            }
            else -> {
                x
            }
        }
    }

    /**
     * Writes into params directly, clamping y to [0, screenHeight minus view height] in the same
     * way as x.
     */
    private fun fitRangeToParams(x: Int, y: Int) {
        params.x = when {
            x > maxWidthX -> {
                maxWidthX
            }
            x < minWidthX -> {
                minWidthX
            }
            else -> {
                x
            }
        }
        params.y = when {
            y > maxHeightY -> {
                maxHeightY
            }
            y < minHeightY -> {
                minHeightY
            }
            else -> {
                y
            }
        }
    }

}
