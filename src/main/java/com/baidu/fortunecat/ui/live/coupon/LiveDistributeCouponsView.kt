/*
 * Shows a panel where a coupon id is typed and a distribution mode is picked, then sends that
 * coupon to the live room in liveId. A distribute tap checks both inputs and asks the server
 * whether a coupon is already active. It then either sends at once or hides the panel and asks for
 * confirmation in a dialog first. show() clears the inputs and animates the panel in. dismiss()
 * hides it and fires onDismissCallback, which runs after a successful send, on the close button
 * and before the replace dialog opens.
 */
package com.baidu.fortunecat.ui.live.coupon

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveCouponCheck
import com.baidu.fortunecat.core.base.reqLiveCouponSend
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import kotlinx.android.synthetic.main.view_live_distribute_coupons.view.*

class LiveDistributeCouponsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // Read when each request is made, so it must be set before the distribute button is tapped.
    var liveId: String = ""
    var onDismissCallback:(() -> Unit)? = null

    // Null means no mode is chosen yet; distribute() stops with a toast until the radio listener
    // sets it.
    private var couponType: Int? = null

    private var replaceCouponDialog: AppDialog? = null

    init {
        setupView()
    }

    private fun setupView() {
        FrameLayout.inflate(context, R.layout.view_live_distribute_coupons, this)

        rg_distribute_type?.setOnCheckedChangeListener { _, checkedId ->
            couponType = when(checkedId) {
                R.id.btn_count_down_coupon -> 2
                R.id.btn_sky_falls_coupon -> 3
                else -> 1
            }
        }

        btn_distribute?.setOnClickListener {
            distribute()
        }

        btn_close?.setOnClickListener {
            dismiss()
        }

        // Tapping the panel background hides the soft keyboard the id field may have opened.
        distribute_coupon_root?.setOnClickListener {
            (context as? Activity).hideInputMethod()
        }
    }

    private fun dismiss() {
        visibility = View.GONE
        onDismissCallback?.invoke()
    }

    fun show() {
        // Returning early stops resetData from wiping the typed id and chosen mode of a panel that
        // is already showing.
        if( visibility == View.VISIBLE) {
            return
        }
        resetData()
        visibility = View.VISIBLE
        // Grows from 80% to full size about the panel centre while fading in over 200 ms; the
        // close button stays invisible until the animation ends.
        val scaleAnimation = ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(0f,1f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    btn_close?.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animation?) {
                    btn_close?.visibility = View.INVISIBLE
                }
            })
        }
        content_ll?.startAnimation(animationSet)
    }

    private fun distribute() {
        val id = et_coupon_id?.text?.toString()?.trim()
        if( id.isNullOrEmpty()) {
            UniversalToast.makeText(context, "请填写优惠券id").showToast()
            return
        }

        val type = couponType
        if (type == null) {
            UniversalToast.makeText(context, "请选择发放方式").showToast()
            return
        }

        requestCouponCheck(id, type)
    }

    private fun requestCouponCheck(id: String, type: Int) {
        FCHttpRequestUtility.reqLiveCouponCheck(liveId, id, type, {
            // type 3 may be sent even while another coupon is active
            if (it.data.hasCoupon && type != 3) {
                // The panel is hidden before the dialog opens, so cancelling leaves it hidden, and
                // the next show() starts from cleared inputs.
                dismiss()
                showReplaceCouponDialog(id, type)
            } else  {
                requestDistributeCoupon(id, type)
            }
        }, {
            UniversalToast.makeText(context, it?.errorMsg).setMaxLines(2).showToast()
        })
    }

    private fun requestDistributeCoupon(id: String, type: Int) {
        val loadingDialog = AppLoadingDialog(context)
                .setTextVisible(false)
        // Both request callbacks dismiss this loading dialog before showing their toast.
        loadingDialog.show()
        FCHttpRequestUtility.reqLiveCouponSend(liveId, id, type, {
            loadingDialog.dismiss()
            UniversalToast.makeText(context, "发券成功").showToast()
            dismiss()
        }, {
            loadingDialog.dismiss()
            UniversalToast.makeText(context, "网络不给力，请稍后重试").showToast()
        })
    }

    private fun showReplaceCouponDialog(id: String, type: Int) {
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mTitle = "当前有发放中的优惠券，\n确定替换么？"
            mDoNowText = context.getString(R.string.cancel)
            mDoNowListener = View.OnClickListener {
                replaceCouponDialog?.dismiss()
            }
            // The button labelled with the confirm string sits in the cancel slot and is the one
            // that sends the coupon; the cancel-labelled button only closes the dialog.
            mCancelText = context.getString(R.string.confirm)
            mCancelListener = View.OnClickListener {
                requestDistributeCoupon(id, type)
                replaceCouponDialog?.dismiss()
            }
        }
        // A new dialog is built on each call and stored so the button listeners can close it;
        // tapping outside does not dismiss it.
        replaceCouponDialog = AppDialog.Builder(context).create(params).apply {
            setCanceledOnTouchOutside(false)
        }
        replaceCouponDialog?.show()
    }

    private fun resetData()  {
        et_coupon_id?.setText("")
        // clearCheck reports -1 to the change listener, which sets couponType to 1, so the null
        // assignment must come after it.
        rg_distribute_type?.clearCheck()
        couponType = null
    }

}
