/*
 * Asks the user to accept a mic link, with a prompt that ends in a tappable agreement title which
 * opens its web page. Cancel fires onRefusedClickCallback and dismisses; confirm only fires
 * onAcceptClickCallback and leaves the dialog open. Back presses and outside touches cannot close
 * it.
 */
package com.baidu.fortunecat.ui.live.widget.dialog.identify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.openWebPage
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.padding

class LiveIdentifyLinkMicDialog : Dialog {
    constructor(ctx: Context) : super(ctx, R.style.live_default_dialog_style)

    /**
     * Window sizing follows super.show(), which runs onCreate on first show.
     */
    override fun show() {
        super.show()
        resizeWindow()
    }

    var onAcceptClickCallback: (() -> Unit)? = null
    var onRefusedClickCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_live_identify_link_mic)

        // Builds the prompt text and the agreement title into one spanned string.
        val builder = SpannableStringBuilder()
        builder.append("点击“接受”表示您已同意")

        val signSpannable = SpannableString("《直播服务协议》").apply {
            // Opens the agreement page through openWebPage, passing its title.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebPage(context, "直播服务协议", "https://www.app-host.example/web/na/liveagree")
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Only restyles: the title is drawn in its own colour with the underline turned off.
            setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.apply {
                        color = Color.parseColor("#CCAA8B")
                        isUnderlineText = false
                    }
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        builder.append(signSpannable)

        findViewById<TextView>(R.id.tv_privacy).let {
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT // prevent TextView change background when highlight
            it.text = builder
        }


        findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            onRefusedClickCallback?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
            onAcceptClickCallback?.invoke()
        }

        setCanceledOnTouchOutside(false)

        setCancelable(false)

    }

    private fun resizeWindow() {
        window?.getAttributes()?.apply {
            // Fixed at 287 by 168 dp, with a transparent background and a 65% dim behind it.
            width = 287.dp2px()
            height = 168.dp2px()
            window?.decorView?.let { it.padding = 0 }
            window?.attributes = this
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setDimAmount(0.65f)
        }
    }
}
