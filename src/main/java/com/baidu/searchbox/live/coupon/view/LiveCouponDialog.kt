/*
 * Builds and drives a centered, transparent-background coupon dialog that shows one task's coupon,
 * a spinner while a request runs, and stamps for received or used-up states. The constructor
 * inflates the layout and wires the clicks. Callers must then pass a task to setDate before
 * showDialog puts the view in the window. Clicks on the main button are turned into store actions
 * by comparing the button's current text with string resources, so whatever text updateFollowData
 * or setDate writes decides what a click does. Show and click events are also passed to the
 * Callback for reporting.
 */
package com.baidu.searchbox.live.coupon.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.LiveCouponAction
import com.baidu.searchbox.live.coupon.data.LiveCouponTaskInfo
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveCouponDialog(context: Context, callback: LiveCouponDialog.Callback) : Dialog(context), View.OnClickListener {

    private var view: View? = null
    private var mContext: Context = context

    private var useBackground: LinearLayout? = null//红包样式背景
    private var couponBackground: ViewGroup? = null//已领取、未领取的背景

    private var taskType: TextView? = null//任务类型
    private var taskInfo: TextView? = null//任务信息
    private var couponValue: TextView? = null//金额数字
    private var couponUnit: TextView? = null//元
    private var couponTitle: TextView? = null//标题：**品类红包
    private var couponDesc: TextView? = null//描述
    private var couponTime: TextView? = null//红包有效时间
    private var couponFinish: TextView? = null//完成按钮
    private var couponMore: TextView? = null//更多红包
    private var couponClose: ImageView? = null//关闭icon
    /**
     * Assigned in initView, so it is ready once the constructor returns; showLoading and
     * cancelLoading depend on it.
     */
    private lateinit var followProgress: View//关注hover
    /**
     * Late-initialized by setDate; a click on the finish button before setDate throws, because
     * onClick reads taskType from it.
     */
    private lateinit var mCouponTaskInfo: LiveCouponTaskInfo //当前任务对象
    private var mCallback: Callback? = null
    /**
     * Set from outside; while it is null the dialog's clicks still close it but no store actions
     * are dispatched.
     */
    var liveStore: Store<LiveState>? = null

    /**
     * Built on first use, by showLoading or by cancelLoading, and kept for the dialog's lifetime,
     * so every loading run reuses the same animation.
     */
    private val followAnim: RotateAnimation by lazy {
            // A full turn about the view's own centre every 500 ms, repeated until cancelled.
            val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 500
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            animation
    }

    init {
        setCanceledOnTouchOutside(true)
        // Must run before any content view is set, and the content view is only set later in
        // showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        initView()
        // Assigned after initView; no click can arrive before the dialog is shown, so the listener
        // never sees a null callback from this ordering.
        mCallback = callback
    }

    private fun initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.liveshow_coupon_dialog, null)

        view?.apply {
            useBackground = findViewById(R.id.coupon_use_background)
            couponBackground = findViewById(R.id.coupon_background)

            taskType = findViewById(R.id.task_type)
            taskInfo = findViewById(R.id.task_info)
            couponValue = findViewById(R.id.coupon_value)
            couponUnit = findViewById(R.id.coupon_unit)
            couponTitle = findViewById(R.id.coupon_title)
            couponDesc = findViewById(R.id.coupon_desc)
            couponTime = findViewById(R.id.coupon_time)
            couponFinish = findViewById(R.id.coupon_finish)
            couponMore = findViewById(R.id.coupon_more)
            couponClose = findViewById(R.id.coupon_close)

            followProgress = findViewById(R.id.loading)
        }
        couponFinish?.setOnClickListener(this)
        couponClose?.setOnClickListener(this)
        couponMore?.setOnClickListener(this)
    }

    /**
     * Hides the spinner and stops its rotation; showDialog and close both call it, so a dialog
     * never reopens or closes with a spinning loader.
     */
    fun cancelLoading() {
        followProgress.visibility = View.GONE
        followProgress.clearAnimation()
        followAnim.cancel()

    }

    /**
     * cancel is skipped when the dialog is already hidden, so close is harmless to call more than
     * once.
     */
    fun close() {
        cancelLoading()
        if (isShowing) {
            cancel()
        }
    }

    override fun onClick(view: View?) {
        var clickType = 0
        // Every click first clears any received or used-up stamp and resets the card to the common
        // background.
        setBackgroudBottom(0)
        if (view == couponFinish) {
            // button actions: 0 receive, 1 next, 2 use, 3 no use
            when (mCouponTaskInfo.taskType) {
                1 -> { // watch
                    clickType = 2
                    val finish = couponFinish?.text.toString()
                    if (finish == mContext.getString(R.string.liveshow_watch_get)) {
                        liveStore?.dispatch(LiveCouponAction.ClickWatch(0))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_get_at_once)) {
                        liveStore?.dispatch(LiveCouponAction.ClickWatch(1))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_use_fast)) {
                        liveStore?.dispatch(LiveCouponAction.ClickWatch(2))
                        close()
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_no_use)) {
                        liveStore?.dispatch(LiveCouponAction.ClickWatch(3))
                        close()
                    }

                }
                3 -> { // follow
                    clickType = 4
                    val finish = couponFinish?.text.toString()
                    if (finish == mContext.getString(R.string.liveshow_follow_get)) {
                        liveStore?.dispatch(LiveCouponAction.ClickFollow(0))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_get_at_once)) {
                        liveStore?.dispatch(LiveCouponAction.ClickFollow(1))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_use_fast)) {
                        liveStore?.dispatch(LiveCouponAction.ClickFollow(2))
                        close()
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_no_use)) {
                        liveStore?.dispatch(LiveCouponAction.ClickFollow(3))
                        close()
                    }
                }
                2 -> { // share
                    clickType = 3
                    val finish = couponFinish?.text.toString()
                    if (finish == mContext.getString(R.string.liveshow_share_get)) {
                        liveStore?.dispatch(LiveCouponAction.ClickShare(0))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_get_at_once)) {
                        liveStore?.dispatch(LiveCouponAction.ClickShare(1))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_use_fast)) {
                        liveStore?.dispatch(LiveCouponAction.ClickShare(2))
                        close()
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_no_use)) {
                        liveStore?.dispatch(LiveCouponAction.ClickShare(3))
                        close()
                    }
                }
                4 -> { // praise
                    clickType = 1
                    val finish = couponFinish?.text.toString()
                    if (finish == mContext.getString(R.string.liveshow_praise_get)) {
                        liveStore?.dispatch(LiveCouponAction.ClickPraise(0))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_get_at_once)) {
                        liveStore?.dispatch(LiveCouponAction.ClickPraise(1))
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_use_fast)) {
                        liveStore?.dispatch(LiveCouponAction.ClickPraise(2))
                        close()
                    } else if (finish == mContext.getString(R.string.liveshow_coupon_no_use)) {
                        liveStore?.dispatch(LiveCouponAction.ClickPraise(3))
                        close()
                    }
                }
            }
            // Reported for every finish click, even when no action was dispatched.
            mCallback?.clickReport(clickType)

        } else if (view == couponMore) {
            close()
            // The dialog is closed before the store is asked to show more awards.
            liveStore?.dispatch(LiveCouponAction.LookMoreAward)

        } else if (view == couponClose) {
            close()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Fills every text field except the unit from the task and returns the dialog so calls can be
     * chained. The finish text set here is what onClick later matches against.
     */
    fun setDate(couponTaskInfo: LiveCouponTaskInfo): LiveCouponDialog? {
        mCouponTaskInfo = couponTaskInfo
        taskType?.text = couponTaskInfo.taskTitle
        taskInfo?.text = couponTaskInfo.taskSub
        couponValue?.text = couponTaskInfo.couponValue.toString()
        couponTitle?.text = couponTaskInfo.couponTitle
        couponDesc?.text = couponTaskInfo.couponDesc
        couponTime?.text = couponTaskInfo.couponTime
        couponFinish?.text = couponTaskInfo.finishText
        return this
    }

    /**
     * Removes the stamp only when the last child of couponBackground is a SimpleDraweeView, so
     * repeated calls replace the stamp instead of stacking them. Only 2 and 3 add a new stamp; any
     * other value resets useBackground to the common background.
     */
    fun setBackgroudBottom(which: Int) {
        if (couponBackground != null) {
            if (couponBackground?.getChildAt(couponBackground!!.childCount - 1) is SimpleDraweeView) {
                couponBackground?.removeViewAt(couponBackground!!.childCount - 1)
            }

        }
        // Created on every call but only attached for 2 or 3; for other values it is simply
        // dropped.
        val image = SimpleDraweeView(mContext)
        when (which) {
            2 -> image.setBackgroundResource(R.drawable.liveshow_coupon_received_seal_icon)
            3 -> image.setBackgroundResource(R.drawable.liveshow_coupon_use_up)
            else -> {
                useBackground?.setBackgroundResource(R.drawable.coupon_common_bg)
            }
        }
        if (which == 2 || which == 3) {
            // For example, which = 3 attaches the used-up image as a 50 by 50 dp square aligned to
            // the bottom and end of its parent.
            val params = RelativeLayout.LayoutParams(LiveUIUtils.dp2px(50f), LiveUIUtils.dp2px(50f))
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            couponBackground?.addView(image, -1, params)
        }
    }

    fun setTypeText(text: String) {
        taskType?.text = text
    }

    /**
     * The content view is set here rather than in the constructor, and any leftover spinner is
     * stopped before the dialog appears; the action value is only forwarded to showReport.
     */
    fun showDialog(action: Int) {
        window?.setContentView(view)
        cancelLoading()
        show()
        mCallback?.showReport(action)
    }


    /**
     * Clearing the button text leaves room for the spinner and makes finish clicks match no branch
     * in onClick until new text arrives.
     */
    fun showLoading() {
        couponFinish?.text = ""
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
    }

    /**
     * 更新领取数据：优惠卷类型、任务信息、任务按钮文字、领取状态
     */
    fun updateFollowData(type: String, info: String, finish: String, which: Int) {
        taskType?.text = type
        taskInfo?.text = info
        couponFinish?.text = finish
        when (which) {
            2 -> {
                useBackground?.setBackgroundResource(R.drawable.coupon_success_bg)
                setBackgroudBottom(2)
            }
            3 -> {
                useBackground?.setBackgroundResource(R.drawable.coupon_common_bg)
                setBackgroudBottom(3)
            }
        }

    }

    /**
     * The two branches differ only in couponValue's color; the title, description, time and unit
     * get the same colors in both states.
     */
    fun updateUI(hasReceive: Boolean) {
        if (hasReceive) {
            couponTitle?.setTextColor(Color.parseColor("#1F1F1F"))
            couponValue?.setTextColor(Color.parseColor("#858585"))
            couponDesc?.setTextColor(Color.parseColor("#858585"))
            couponTime?.setTextColor(Color.parseColor("#858585"))
            couponUnit?.setTextColor(Color.parseColor("#858585"))
        } else {
            couponTitle?.setTextColor(Color.parseColor("#1F1F1F"))
            couponValue?.setTextColor(Color.parseColor("#FF3355"))
            couponDesc?.setTextColor(Color.parseColor("#858585"))
            couponTime?.setTextColor(Color.parseColor("#858585"))
            couponUnit?.setTextColor(Color.parseColor("#858585"))
        }
    }


    /**
     * showReport receives showDialog's action value, and clickReport receives the per-task click
     * code worked out in onClick.
     */
    interface Callback {
        fun showReport(type: Int)

        fun clickReport(type: Int)
    }

}
