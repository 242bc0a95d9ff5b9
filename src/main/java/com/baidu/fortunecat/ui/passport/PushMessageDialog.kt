/*
 * A fixed-width dialog that asks the user to turn on push notifications and logs a view event each
 * time it is shown. The layout is inflated in init, so the other methods can use the binding right
 * after construction. The close button only dismisses the dialog. A tap on the tip dismisses it,
 * logs a click event and opens the notification settings page. Set dialogType before calling
 * show() so that both events carry it.
 */
package com.baidu.fortunecat.ui.passport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.databinding.OpenPushMessageTipsBinding
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.jumpNotificationSettingPage

class PushMessageDialog(context: Context) : AppCompatDialog(context) {

    /**
     * This is set once in initView and never cleared, but it is declared nullable, so every access
     * uses a safe call.
     */
    private var openPushMessageTipsBinding: OpenPushMessageTipsBinding? = null
    /**
     * This is sent as the last argument of both the view event and the click event, so a change
     * after show() only affects the click event.
     */
    var dialogType = "1"

    override fun show() {
        // The background and width are applied after super.show(). The width is 287dp converted to
        // pixels, for example 861 px at density 3, and the height keeps its current value.
        super.show()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = DeviceUtil.ScreenInfo.dp2px(context, 287F)
        window?.attributes = params

        // This runs on every show() call, so showing the same dialog twice logs two view events.
        FortuneCatUbcUtils.mInstance.guideOpenPushEvent(
            "3856",
            "malldiscover",
            "view",
            "notifications",
            "other",
            dialogType
        )
    }

    init {
        initView()
    }

    private fun initView() {
        openPushMessageTipsBinding = OpenPushMessageTipsBinding.inflate(LayoutInflater.from(context))
        openPushMessageTipsBinding?.root?.let { setContentView(it) }
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false)

        openPushMessageTipsBinding?.btnClose?.setOnClickListener {
            this@PushMessageDialog.safeDismiss()
        }

        openPushMessageTipsBinding?.openPushMessageTips?.setOnClickListener {
            // Repeated fast taps are dropped here, so the click event and the settings jump are
            // not duplicated.
            if (isFastClick()) {
                return@setOnClickListener
            }
            safeDismiss()
            FortuneCatUbcUtils.mInstance.guideOpenPushEvent(
                "3857",
                "malldiscover",
                "clk",
                "notifications",
                "other",
                dialogType
            )
            jumpNotificationSettingPage(context)
        }
    }

    /**
     * This hides the shop row, the anchor-dynamic row and both divider lines. Nothing in this
     * class makes them visible again.
     */
    fun setIdentityStyle() {
        openPushMessageTipsBinding?.apply {
            llShop.visibility = View.GONE
            llAnchorDynamic.visibility = View.GONE
            viewLine.visibility = View.GONE
            viewLine2.visibility = View.GONE
        }
    }

}
