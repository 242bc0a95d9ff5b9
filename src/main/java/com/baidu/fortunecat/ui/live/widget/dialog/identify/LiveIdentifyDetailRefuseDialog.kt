/*
 * Shows one applicant's identification request and lets the host accept or reject it. The host
 * sets position and entity to fill the title and image, and supplies the callbacks. Refusing first
 * reveals the reason view, whose submit passes the chosen reason on and dismisses.
 */
package com.baidu.fortunecat.ui.live.widget.dialog.identify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.live.getApplyInfo
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.padding
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.lemon.live.model.LiveUserInfoEntity

class LiveIdentifyDetailRefuseDialog : Dialog {
    constructor(ctx: Context) : super(ctx)

    /**
     * Sizing follows super.show(), which runs onCreate on first show, so the content already
     * exists.
     */
    override fun show() {
        super.show()
        resizeWindow()
    }

    private fun resizeWindow() {
        // The window becomes 262 dp wide, with no decor padding and a transparent background, so
        // only the layout's own background shows.
        window?.getAttributes()?.apply {
            width = 262.dp2px()
            window?.decorView?.let { it.padding = 0 }
            window?.attributes = this
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    var entity: LiveUserInfoEntity? = null
        set(value) {
            field = value
            // The title is the position, a dot and the nickname, e.g. 3 and Ann gives 3.Ann. Set
            // position first, since changing it later does not redraw the title.
            findViewById<TextView>(R.id.tv_username)?.text = "${position}.${getLiveUserNickName(value)}"
            val applyInfo = getApplyInfo(entity)
            NetImgUtils.mInstance
                .displayRoundImage(applyInfo?.imageUrl, findViewById<NetImgView>(R.id.iv_identify_img), COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 5.dp2px())
        }

    var position: Int = 1
        set(value) {
            field = value
            // Only position 1 gets the active accept style, matching the guard in the accept
            // listener.
            if (value == 1) {
                findViewById<TextView>(R.id.btn_accept)?.backgroundResource = R.drawable.live_prev_positive_bg
            } else {
                findViewById<TextView>(R.id.btn_accept)?.backgroundResource = R.drawable.live_prev_positive_disable_bg
            }
        }

    var onAcceptClickCallback: ((LiveUserInfoEntity?) -> Unit)? = null
    var onRejectClickCallback: ((LiveUserInfoEntity?, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_identify_detail)

        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.btn_accept)?.setOnClickListener {
            if (position != 1) {
                return@setOnClickListener
            }
            onAcceptClickCallback?.invoke(entity)
            dismiss()
        }

        findViewById<TextView>(R.id.btn_refuse)?.setOnClickListener {
            // Swaps the styles so refuse looks active and accept inactive, then shows the reason
            // picker; no callback fires yet.
            findViewById<TextView>(R.id.btn_refuse)?.backgroundResource = R.drawable.live_prev_positive_bg
            findViewById<TextView>(R.id.btn_refuse)?.textColor = Color.WHITE

            findViewById<TextView>(R.id.btn_accept)?.backgroundResource = R.drawable.live_prev_negative_bg
            findViewById<TextView>(R.id.btn_accept)?.textColor = Color.parseColor("#333333")

            findViewById<LinearLayout>(R.id.reason_view)?.visibility = View.VISIBLE
        }

        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }

        // This is the only path to onRejectClickCallback: it forwards the reason with the entity,
        // then closes the dialog.
        findViewById<LiveIdentifyDetailRefuseReasonView>(R.id.reason_view)?.onSubmitClickCallback = {
            onRejectClickCallback?.invoke(entity, it)
            dismiss()
        }
    }
}
