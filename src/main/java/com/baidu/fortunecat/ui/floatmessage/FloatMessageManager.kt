/*
 * Shows one floating message card over the content area of the most recently attached activity,
 * with a delayed show and a delayed auto-hide. notify clears any earlier message, keeps the
 * activity weakly and schedules a task. That task inflates the card, fills it from WhiteParams or
 * BlackParams, adds it below the status bar, hands it to FloatViewController and then schedules a
 * hide task. The hide task, a tap, the controller's move-up listener and detach all end in
 * stopNotify. A daily show count and a last show time kept in KvStorge feed the check in
 * couldNotifyNow.
 */
package com.baidu.fortunecat.ui.floatmessage

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.utils.TimeUtils
import com.baidu.fortunecat.utils.async.CommonTask
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.util.UIUtils
import java.lang.ref.WeakReference

/**
 * The constructor is private, so the only instance is the one Inner builds lazily with the
 * application context on the first get().
 */
class FloatMessageManager private constructor(var context: Context) {

    object Inner {
        val instance: FloatMessageManager by lazy { FloatMessageManager(AppRuntime.getAppContext()) }
    }

    companion object {
        fun get() = Inner.instance
    }

    /**
     * Non-null only while a card is on screen, and removeViewOnWindow and stopNotify treat it as
     * the is-showing flag.
     */
    private var floatMessageView: FloatMessageView? = null
    /**
     * Weak, so the singleton does not keep a finished activity reachable; detach clears it.
     */
    private var activityReference: WeakReference<Activity>? = null

    /**
     * Handles returned by dispatchMainLoopWork, kept so resetAutoTask can cancel a pending show or
     * hide.
     */
    private var autoShowTask: CommonTask? = null
    private var autoHideTask: CommonTask? = null

    /**
     * Nothing happens for a null view or a finishing or destroyed activity. The wrapper is full
     * width with wrapped height. Its first child gets offsetY as its top margin, which is 0 when
     * offsetY is null, and only when that child's params are MarginLayoutParams.
     */
    private fun addViewOnWindow(activity: Activity, view: View?, offsetY: Int? = null) {
        view ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val targetView = (view as? ViewGroup)?.getChildAt(0)
        if (targetView != null) {
            val finalOffsetY = offsetY ?: 0
            val marginLayoutParams = targetView.layoutParams as? ViewGroup.MarginLayoutParams
            marginLayoutParams?.topMargin = finalOffsetY
        }

        // The index argument MATCH_PARENT is -1, which ViewGroup treats as "append", so the card
        // is drawn above the existing content children.
        content?.addView(
            view,
            FrameLayout.LayoutParams.MATCH_PARENT,
            layoutParams
        )
    }

    private fun removeViewOnWindow(activity: Activity) {
        if (floatMessageView == null) {
            return
        }

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        activity.findViewById<ViewGroup>(android.R.id.content)
            ?.removeView(floatMessageView)
    }

    private fun resetAutoTask() {
        autoShowTask?.cancelTask()
        autoShowTask = null

        autoHideTask?.cancelTask()
        autoHideTask = null
    }

    /**
     * Inflated with no parent, so the wrapper's size comes from addViewOnWindow. If the layout
     * root is not a FloatMessageView, no card is added and showCallback is not run, but the
     * move-up listener below is still replaced.
     */
    private fun startNotify(activity: Activity, params: BaseParams) {
        val inflater = LayoutInflater.from(activity)
        floatMessageView =
            inflater.inflate(R.layout.layout_float_message, null) as? FloatMessageView
        floatMessageView?.let { messageView ->
            messageView.backgroundColor = Color.TRANSPARENT
            updateMessage(messageView, params)

            val statusBarHeightPx = UIUtils.getStatusBarHeight()
            addViewOnWindow(activity, messageView, statusBarHeightPx)
            (messageView as? FloatView)?.setDraggedViewClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    params.clickCallback?.invoke()
                    stopNotify()
                }

            })

            // 初始化悬浮消息控制器
            FloatViewController.init(
                messageView,
                -(statusBarHeightPx + 92).dp2px().toFloat(),
                statusBarHeightPx.toFloat()
            )
            FloatViewController.start()

            // showCallback runs only after the card is attached and the controller has started.
            params.showCallback?.invoke()
        }

        // When the controller reports the end of its move up, the card is torn down the same way
        // as on timeout.
        FloatViewController.moveUpEndListener = {
            stopNotify()
        }
    }

    internal fun stopNotify() {
        // This runs before the null check, so a show task still waiting is cancelled even when no
        // card is visible yet.
        resetAutoTask()

        if (floatMessageView == null) {
            return
        }

        // The controller is stopped and released before the view is detached from the window.
        FloatViewController.stop()
        FloatViewController.release()

        activityReference?.get()?.let {
            removeViewOnWindow(it)
        }

        // Cleared last, because removeViewOnWindow returns early when this is null.
        floatMessageView = null
    }

    /**
     * A BaseParams that is neither WhiteParams nor BlackParams matches no branch and keeps the
     * inflated defaults. Both styles build a fresh background with 10dp corners and load the cover
     * with a 7.8dp corner radius.
     */
    private fun updateMessage(view: FloatMessageView, params: BaseParams) {
        when (params) {
            is WhiteParams -> {
                // White style shows the author row instead of the title, on a white card with
                // black text. A null author gives a null name and a null icon url.
                view.title.visibility = View.GONE
                view.userInfo.visibility = View.VISIBLE

                view.infoLayout.background = GradientDrawable().apply {
                    cornerRadius = 10.dp2px().toFloat()
                    setColor(Color.WHITE)
                }

                view.content.text = params.content
                view.content.textColor = Color.BLACK

                view.userName.text = params.author?.name
                NetImgUtils.mInstance.displayRoundImage(
                    params.author?.iconUrl,
                    view.userAvatar,
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                    7.8f.dp2px().toFloat()
                )

                NetImgUtils.mInstance.displayRoundImage(
                    params.coverUrl,
                    view.cover,
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                    7.8f.dp2px().toFloat()
                )

                // 正在直播标识
                view.liveView.isGoodsShopLiving = true
            }

            is BlackParams -> {
                // Black style shows the title instead of the author row, on a black card with
                // white text.
                view.title.visibility = View.VISIBLE
                view.userInfo.visibility = View.GONE

                view.infoLayout.background = GradientDrawable().apply {
                    cornerRadius = 10.dp2px().toFloat()
                    setColor(Color.BLACK)
                }

                view.title.text = params.title

                view.content.text = params.content
                view.content.textColor = Color.WHITE

                NetImgUtils.mInstance.displayRoundImage(
                    params.coverUrl,
                    view.cover,
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                    7.8f.dp2px().toFloat()
                )

                // 正在直播标识
                view.liveView.isGoodsShopLiving = true
            }
        }
    }

    /**
     * Follows the same rules as couldNotifyNow. The first show of a day, or a negative stored
     * count, resets the count to 1 and stores the time. Otherwise the count grows only while it is
     * below 2 and the gap exceeds 1800000. For example, count 1 with a gap of 2400000 becomes
     * count 2 with a new time, and a gap of 600000 leaves both keys unchanged.
     */
    private fun updateNotifyRecord() {
        val latestShowTime = KvStorge.instance.getLong(KvStorge.KEY_FLOAT_MESSAGE_SHOW_LAST_TIME)
        val currentTime = TimeUtils.getNowTime(System.currentTimeMillis())

        if (!TimeUtils.isToday(latestShowTime)) {
            KvStorge.instance.setInt(KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS, 1)
            KvStorge.instance.setLong(KvStorge.KEY_FLOAT_MESSAGE_SHOW_LAST_TIME, currentTime)
        } else {
            val count = KvStorge.instance.getInt(KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS)
            if (count < 0) {
                KvStorge.instance.setInt(KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS, 1)
                KvStorge.instance.setLong(KvStorge.KEY_FLOAT_MESSAGE_SHOW_LAST_TIME, currentTime)
            } else if (count < 2 && currentTime - latestShowTime > 1800000L) {
                KvStorge.instance.setInt(
                    KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS,
                    KvStorge.instance.getInt(KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS) + 1
                )
                KvStorge.instance.setLong(KvStorge.KEY_FLOAT_MESSAGE_SHOW_LAST_TIME, currentTime)
            }
        }
    }

    /**
     * 用于传入最近的 activity
     *
     * @param activity 最新激活的 activity
     */
    fun attach(activity: Activity) {
        // Overwrites the earlier reference without removing a card shown there; notify calls
        // stopNotify first for that reason.
        activityReference = WeakReference(activity)
        // The observer detaches only if the destroyed activity is still the current one, so
        // destroying an older activity does not cancel a message on a newer one. Each call adds
        // one more observer.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    if (get().activityReference?.get() === activity) {
                        get().detach()
                    }
                }
            })
        }
    }

    /**
     * 是否可以立即展示消息，满足以下最小两个条件
     * 1、若每天展示超过两次则等待新的一天
     * 2、若距离上次展示未超过半小时等待半小时后
     *
     * @return true为可以立即展示，false为不可立即展示
     */
    fun couldNotifyNow(): Boolean {
        // Example: shown today with count 1 and a gap of 2400000 gives true. Count 2 gives false
        // whatever the gap. A last time that is not today gives true without reading the count.
        val latestShowTime = KvStorge.instance.getLong(KvStorge.KEY_FLOAT_MESSAGE_SHOW_LAST_TIME)
        val currentTime = TimeUtils.getNowTime(System.currentTimeMillis())

        return if (!TimeUtils.isToday(latestShowTime)) {
            // 首次展示或非当日首次展示
            true
        } else {
            val count = KvStorge.instance.getInt(KvStorge.KEY_FLOAT_MESSAGE_SHOW_COUNTS)
            count < 0 || (count < 2 && currentTime - latestShowTime > 1800000L)
        }
    }

    /**
     * 用于移除当前 activity
     */
    fun detach() {
        // Tears down the card and tasks before dropping the activity, because stopNotify needs the
        // reference to remove the view.
        stopNotify()

        activityReference?.clear()
        activityReference = null
    }

    /**
     * 悬浮消息样式展示
     *
     * @param activity Activity
     * @param params BaseParams
     */
    fun notify(activity: Activity, params: BaseParams) {
        // Clears any card or pending task from an earlier call, so only the newest notify is
        // scheduled. notify itself does not consult couldNotifyNow.
        stopNotify()
        attach(activity)

        // 展示悬浮消息
        autoShowTask = dispatchMainLoopWork(
            {
                // The activity is read again when the task runs. If detach cleared it, or it is
                // finishing or destroyed, no card is shown and no record is written.
                activityReference?.get()?.let {
                    val delegate = this@FloatMessageManager
                    if (it.isFinishing || it.isDestroyed) {
                        return@let
                    }

                    delegate.startNotify(it, params)

                    // The show is recorded when it happens, not when notify was called.
                    delegate.updateNotifyRecord()

                    // 自动消失
                    delegate.autoHideTask = dispatchMainLoopWork(
                        {
                            stopNotify()
                        },
                        5000L
                    )
                }
            },
            5000L
        )
    }
}
