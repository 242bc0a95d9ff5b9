/*
 * Shows a popup that lets the user claim an activity's coupons and then follow its link. Assigning
 * activityPopupEntity loads either the not-claimed or the claimed image. Tapping the image while
 * unclaimed logs in if needed and requests the coupon list. On success it marks the data claimed
 * and swaps in the claimed image at full size, so a later tap opens the scheme and closes the
 * popup. show() records that the home dialog was shown and sizes the window.
 */
package com.baidu.fortunecat.ui.home.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.HomeDialogShowManager
import com.baidu.fortunecat.bean.ActivityPopupResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsDetailReceiveCouponList
import com.baidu.fortunecat.databinding.NewcommerGetCouponDialogBinding
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.isActivityActive
import com.baidu.fortunecat.utils.extensions.getActivity
import com.bumptech.glide.Glide

class GetActivityCouponDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Every assignment reloads the image through setBasicDialogInfo; assigning null takes the
     * not-claimed branch and loads a null URL.
     */
    var activityPopupEntity: ActivityPopupResult? = null
        set(value) {
            field = value
            setBasicDialogInfo(value)
        }

    private var newcomerGetCouponDialogBinding: NewcommerGetCouponDialogBinding? = null

    // 领取成功后的图片
    private var receivedUrl: String? = null

    /**
     * Inflating here means the binding exists before the activityPopupEntity setter touches the
     * image view.
     */
    init {
        initView()
    }

    /**
     * The request is sent only if already logged in or login reports true; a failed login does
     * nothing, and the user must tap again.
     */
    private fun getActivityCoupon() {
        PassportManager.apply {
            if (!isLogin()) {
                login { result ->
                    if (result) {
                        getActivityCouponRequest()
                    }
                }
            } else {
                getActivityCouponRequest()
            }
        }
    }

    private fun getActivityCouponRequest() {
        // The request is skipped when isReceived is true or null (false == null is false), or when
        // the list is null; an empty list is skipped below.
        if (false == activityPopupEntity?.data?.isReceived && activityPopupEntity?.data?.couponList != null) {
            val couponList: ArrayList<String>? = activityPopupEntity?.data?.couponList
            if (couponList?.isNotEmpty() == true) {
                FCHttpRequestUtility.reqGoodsDetailReceiveCouponList(
                    couponList,
                    {
                        // Marking the data claimed first sends the next tap on the image to the
                        // scheme branch instead of another request.
                        activityPopupEntity?.data?.isReceived = true
                        setReceivedUrl(activityPopupEntity?.data?.imgReceive)
                    },
                    {
                        // Errors are shown only while the host activity is active; otherwise they
                        // are dropped.
                        if (context.getActivity().isActivityActive()) {
                            UniversalToast.makeText(context, it.errorMsg).show()
                        }
                    }
                )
            }
        }
    }

    private fun initView() {
        newcomerGetCouponDialogBinding = NewcommerGetCouponDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(newcomerGetCouponDialogBinding?.root as LinearLayout)
        // A touch outside does not close the popup; the close icon does.
        setCanceledOnTouchOutside(false)

        newcomerGetCouponDialogBinding?.ivClose?.setOnClickListener {
            dismiss()
        }

        newcomerGetCouponDialogBinding?.ivImageView?.setOnClickListener {
            // Taps for which isFastClick() returns true are ignored.
            if (isFastClick()) {
                return@setOnClickListener
            }

            // isReceived false claims the coupons; true or null (for example, missing data) goes
            // to navigation and dismisses.
            if (false == activityPopupEntity?.data?.isReceived) {
                // 未领取,去领取
                getActivityCoupon()
            } else {
                // 已领取,去跳转路由
                val scheme = activityPopupEntity?.data?.scheme
                if (scheme?.isNotEmpty() == true) {
                    parseSchemeIntentData(context, Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME))
                }
                // 点击后关闭弹窗
                this@GetActivityCouponDialog.dismiss()
            }
        }
    }

    private fun loadUrlIntoImageView(url: String?) {
        // Glide.with fails on a destroyed activity, so loading is skipped unless the activity is
        // active.
        if (context.getActivity().isActivityActive()) {
            newcomerGetCouponDialogBinding?.ivImageView?.let {
                Glide.with(context)
                    .load(url)
                    .into(it)
            }
        }
    }

    /**
     * A claimed state loads imgReceive and stretches the view; anything else, including null data,
     * loads imgNotReceive with the layout's own size.
     */
    private fun setBasicDialogInfo(result: ActivityPopupResult?) {
        if (true == result?.data?.isReceived) {
            // 已领券
            setReceivedUrl(result?.data?.imgReceive)
        } else {
            // 未领券
            loadUrlIntoImageView(result?.data?.imgNotReceive)
        }
    }

    private fun setReceivedUrl(value: String?) {
        receivedUrl = value
        // Only a FrameLayout parent's params are resized to MATCH_PARENT, so the claimed picture
        // fills the card.
        var layoutParams = newcomerGetCouponDialogBinding?.ivImageView?.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        newcomerGetCouponDialogBinding?.ivImageView?.layoutParams = layoutParams

        // icon动态显示逻辑，幂等操作
        if (context.getActivity().isActivityActive()) {
            newcomerGetCouponDialogBinding?.ivImageView?.let {
                Glide.with(context)
                    .load(receivedUrl)
                    .into(it)
            }
        }
    }

    override fun show() {
        super.show()
        // The flag is set after super.show(), so it is recorded only once the dialog has been
        // shown.
        HomeDialogShowManager.setAlreadyShowHomeActivityDialog(true)

        window?.apply {
            // A transparent background leaves only the layout's own image visible, without the
            // default dialog frame.
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParamsWindow = attributes
            // dialog宽
            layoutParamsWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 262f)
            attributes = layoutParamsWindow
        }
    }
}
