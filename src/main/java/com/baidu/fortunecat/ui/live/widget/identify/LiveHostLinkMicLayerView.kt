/*
 * An overlay for the host's side of a link-mic call with a user: assigning userEntity shows the
 * user's portrait and name and starts a one-second wait counter with a looping animation. The
 * three outcome methods, linkMicSuccess, acceptLinkFail and rejectLinkMic, each stop the counter
 * and leave the waiting state. The close button reads the shared isWaitingLink and waitTime fields
 * to choose one of three paths: block an early close, cancel the call, or confirm a hang-up. The
 * overlay never hides itself on cancel or hang-up; it only invokes the two callbacks and leaves
 * the rest to its owner.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.utils.TimeUtils
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import java.util.Timer
import java.util.TimerTask

class LiveHostLinkMicLayerView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Invoked when the host closes while still waiting, once at least 30 ticks have passed.
     */
    var liveHostCancelCallClickListener: (() -> Unit)? = null

    /**
     * Invoked only from the confirmation dialog that showHangupDialog builds.
     */
    var liveHostHangupClickListener: (() -> Unit)? = null

    /**
     * 是否在等待用户接通连麦
     */
    private var isWaitingLink = true


    /**
     * 等待时长
     */
    private var waitTime = 0L

    /**
     * 计时器
     */
    private var tickTimer: Timer? = null

    private fun setupViews() {
        View.inflate(context, R.layout.live_link_mic_layer_layout, this)
        val closeBtn = findViewById<TextView>(R.id.close_btn)
        closeBtn?.setOnClickListener {
            // waitTime counts timer ticks, one per second. At 29 ticks a close shows the toast; at
            // 30 it reaches the cancel callback. After acceptLinkFail or rejectLinkMic,
            // isWaitingLink is false, so a close click takes the hang-up dialog path.
            if (isWaitingLink && waitTime < 30) {
                UniversalToast.makeText(context, "至少要等待用户30秒噢").showToast()
            } else {
                if (!isWaitingLink) {
                    showHangupDialog()
                } else {
                    liveHostCancelCallClickListener?.invoke()
                }
            }
        }
    }

    private fun showHangupDialog() {
        val appDialogParams = AppDialog.AppDialogParams()
        appDialogParams.apply {
            // The roles are swapped on purpose: the cancel slot holds the confirm-hang-up text and
            // the hang-up listener, while the do-now slot holds the cancel text and has no
            // listener, so it only closes the dialog.
            setMBtnCount(2)
            setMTitle(resources.getString(R.string.hang_up_link_mic_dialog_title))
            setMCancelText(resources.getString(R.string.sure_to_hang_up_link_mic))
            setMDoNowText(resources.getString(R.string.cancel))
            setMCancelListener {
                liveHostHangupClickListener?.invoke()
            }
        }
        context ?: return
        val appDialog = AppDialog.Builder(context).create(appDialogParams)
        // Outside touches are ignored, so the host must pick one of the two buttons.
        appDialog.setCanceledOnTouchOutside(false)
        appDialog.show()
    }

    /**
     * Any assignment, including null, restarts the waiting state and the counter. The setter does
     * not compare the new value with the old one, so assigning the same user again also restarts
     * it. The view fields are updated before the new value is stored.
     */
    var userEntity: UserEntity? = null
        set(value) {
            NetImgUtils.mInstance.displayCircleImage(
                value?.iconUrl,
                findViewById<NetImgView>(R.id.portrait),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )
            findViewById<TextView?>(R.id.name)?.text = value?.name
            beginLinkMic()
            field = value
        }

    private fun beginLinkMic() {
        isWaitingLink = true
        // 连麦开始要重置计时器
        waitTime = 0
        findViewById<LinearLayout?>(R.id.waiting_ll)?.visibility = View.VISIBLE
        findViewById<FcLottieAnimationView?>(R.id.link_mic_lottie)?.playAnimation()
        // A cancelled java.util.Timer cannot be scheduled again, so a fresh Timer is created each
        // time. Cancelling the old one first keeps only one counter ticking.
        tickTimer?.cancel()
        val newTimer = Timer()
        tickTimer = newTimer
        // A delay of 0 makes the first tick run at once, so the display starts at 1 second:
        // waitTime goes from 0 to 1, and 1000 ms is formatted.
        newTimer.schedule(object: TimerTask() {
            override fun run() {
                // The counter and the text are updated inside dispatchMainLoopWork rather than
                // directly on the Timer's own thread.
                dispatchMainLoopWork {
                    waitTime++
                    findViewById<TextView?>(R.id.wait_time)?.text = TimeUtils.getFormatHMS(waitTime * 1000)
                }
            }
        }, 0, 1000)
    }

    /**
     * This switches the close button into hang-up mode and swaps the root background. Nothing here
     * restores the close button text or the background, so a later userEntity assignment brings
     * back the waiting UI but keeps both.
     */
    fun linkMicSuccess() {
        isWaitingLink = false
        tickTimer?.cancel()
        waitTime = 0
        findViewById<FcLottieAnimationView?>(R.id.link_mic_lottie)?.cancelAnimation()
        findViewById<LinearLayout?>(R.id.waiting_ll)?.visibility = View.GONE
        findViewById<TextView?>(R.id.close_btn)?.text = resources.getString(R.string.hang_up_link_mic)
        findViewById<FrameLayout?>(R.id.ll_link_mic_root)?.background = resources.getDrawable(R.drawable.live_link_mic_layer_tran_bg)
    }

    /**
     * 接受连麦失败
     */
    fun acceptLinkFail() {
        // waitTime is not reset here; beginLinkMic resets it when the next call starts.
        isWaitingLink = false
        tickTimer?.cancel()
        findViewById<FcLottieAnimationView?>(R.id.link_mic_lottie)?.cancelAnimation()
        visibility = View.GONE
        UniversalToast.makeText(context, resources.getString(R.string.live_host_accept_call_fail)).showToast()
    }

    fun rejectLinkMic() {
        isWaitingLink = false
        tickTimer?.cancel()
        findViewById<FcLottieAnimationView?>(R.id.link_mic_lottie)?.cancelAnimation()
        visibility = View.GONE
        UniversalToast.makeText(context, "持宝人已拒绝连麦鉴定").showToast()
    }

    /**
     * This cancels the timer so its thread stops when the view leaves the window. Reattaching does
     * not restart the timer; only a new userEntity assignment does.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<FrameLayout?>(R.id.player_layout)?.removeAllViews()
        isWaitingLink = false
        tickTimer?.cancel()
    }

}
